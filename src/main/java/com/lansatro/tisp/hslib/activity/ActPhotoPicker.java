/*
 * Shows the device's photos, grouped into albums, in a three-column grid and lets the user choose
 * from them in one of three modes taken from the "title" extra. Single-choice mode returns the
 * tapped photo at once, cut mode sends it to cropping, and any other value allows multi-select up
 * to MAX_COUNT. ScanImgAsyncTask finds the albums off the UI thread and its callback fills the
 * grid. The PhotoManagerUtil singleton holds the selection; grid taps, camera shots and crop
 * results add to it, and onDestroy clears it. Results leave through the static picOperateListerner
 * rather than setResult, with the chosen paths under KEY_SELECTED_PHOTOS.
 */
package com.lansatro.tisp.hslib.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.adapter.AdapterPhotoList;
import com.lansatro.tisp.hslib.adapter.AdapterPhotoShow;
import com.lansatro.tisp.hslib.asynctask.ScanImgAsyncTask;
import com.lansatro.tisp.hslib.enums.Enumeration;
import com.lansatro.tisp.hslib.enums.ReqFiled;
import com.lansatro.tisp.hslib.listener.OnPicOperateOverListerner;
import com.lansatro.tisp.hslib.listener.PhotoSelectedListerner;
import com.lansatro.tisp.hslib.listener.PicOperateListerner;
import com.lansatro.tisp.hslib.listener.ScanResultListener;
import com.lansatro.tisp.hslib.model.PhotoDir;
import com.lansatro.tisp.hslib.model.PhotoPath;
import com.lansatro.tisp.hslib.option.ImageCaptureManager;
import com.lansatro.tisp.hslib.option.PhotoManagerUtil;
import com.lansatro.tisp.hslib.util.FileUtils;
import com.lansatro.tisp.hslib.util.LogUtils;
import com.lansatro.tisp.hslib.util.ScreensUtils;
import com.lansatro.tisp.hslib.util.ToastUtils;
import com.lansatro.tisp.hslib.widget.dialog.ProgressDialog;
import com.lansatro.tisp.hslib.widget.list.BaseRecycleView;
import com.lansatro.tisp.hslib.widget.list.SpacesItemDecoration;
import com.lansatro.tisp.hslib.widget.popwindow.ListPopUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片
 * *      MAX_COUNT   -最大选择图片数   - int
 * *      title       -模式     - int
 * *               9002 单选;
 * *               9005 裁剪;
 */
public class ActPhotoPicker extends AppCompatActivity
        implements AdapterView.OnItemClickListener {
    private static final String TAG = ActPhotoPicker.class.getSimpleName();
    /**
     * dirs.get(0) is treated as the album of all photos; only in that album is grid position 0 the
     * camera tile.
     */
    private static final int INDEX_ALL_PHOTOS = 0;
    /**
     * Grid position where a fresh camera shot is inserted, right after the camera tile.
     */
    private static final int FIRST_PHOTOS = 1;
    private static final int DEFAULT_MAX_COUNT = 1;
    /**
     * Static, so it keeps the last value read; an intent without extras leaves it unchanged.
     */
    private static int maxCount = DEFAULT_MAX_COUNT;
    /**
     * Compared with ReqFiled.ActReq.SINGLE_CHOOSE and CUT_PICTURE; any other value means
     * multi-select.
     */
    private Integer pickMode = 0;
    /**
     * Key for the ArrayList of chosen file paths in the result intent; ActMaskPhoto uses it too.
     */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";


    private Toolbar toolbar;
    private Context mContext;
    private TextView toolbarTitle;
    private TextView toolbarBtnRight;
    private GridLayoutManager layoutManager;
    private BaseRecycleView recycler;
    private TextView allPic;//全部图片
    private AdapterPhotoShow adapter;
    private AdapterPhotoList adapterPhotoList;
    private List<String> paths;
    private Button done;

    private RelativeLayout relPhoto;
    private RelativeLayout bottomLine;


    /**
     * Filled by the scan callback; the camera-result and album-pick code read it by index.
     */
    private List<PhotoDir> dirs = new ArrayList<>();

    private ScanImgAsyncTask asyncTask;
    private ImageCaptureManager captureManager = ImageCaptureManager.getInstance();
    private PhotoManagerUtil util = PhotoManagerUtil.getInstance();

    /**
     * Top padding for the bar view; it stays 0 except on API 19 to 23, where the status bar is
     * made translucent.
     */
    private int mStatusBarHeight = 0;

    public static PicOperateListerner picOperateListerner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place when the window is built.
        setTheme(R.style.AppBaseTheme);
        super.onCreate(savedInstanceState);
        // The status bar is made translucent only when its height is known, because initView pads
        // the bar by that height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mStatusBarHeight = ScreensUtils.getStatusBarHeight(this);
            if (mStatusBarHeight > 0) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        // On N and above a hidden DecorView field is set by reflection to make the status bar
        // fully transparent; any failure is ignored and the default tint stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
            } catch (Exception e) {
            }
        }

        setContentView(R.layout.act_photo_picker);

        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Without a bundle, pickMode stays 0, which means multi-select.
                maxCount = bundle.getInt("MAX_COUNT", DEFAULT_MAX_COUNT);
                pickMode = bundle.getInt("title", 0);
            }
        }

        // init must run before initData, because the scan callback fills the adapter that init
        // creates.
        init();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera shot: it is added to the gallery first, then handled according to the mode.
        if (requestCode == ReqFiled.ActReq.REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            captureManager.galleryAddPic(null);

            if (ReqFiled.ActReq.SINGLE_CHOOSE == pickMode) {
                final String path = captureManager.getCurrentPhotoPath();
                // The path's hashCode serves as the PhotoPath id; the shot is selected and
                // returned immediately.
                PhotoPath shot = new PhotoPath(path.hashCode(), path);
                util.addSelected(shot);
                setResultFinish();
            } else {

                // In the other modes the shot is handled only once the scan has produced albums.
                // It goes to the front of the all-photos album and of the album named
                // Environment.DIRECTORY_PICTURES, and becomes the cover of each.
                if (dirs.size() > 0 && dirs != null) {
                    String path = captureManager.getCurrentPhotoPath();
                    LogUtils.i(TAG, "path------------==" + path);
                    PhotoDir all = dirs.get(0);
                    PhotoPath shot = new PhotoPath(path.hashCode(), path);
                    all.getPhotos().add(0, shot);
                    all.setCoverPath(path);


                    for (PhotoDir dir : dirs) {
                        if (dir.getName().equals(Environment.DIRECTORY_PICTURES)) {
                            dir.getPhotos().add(0, shot);
                            dir.setCoverPath(path);
                            break;
                        }
                    }

                    // The shot is checked only if there is room: with maxCount 3 and 3 already
                    // selected, the toast appears and the shot is added unchecked.
                    if (util.getSelectListSize() >= maxCount) {
                        ToastUtils.show(getApplicationContext(),
                                getString(R.string.wou_over_max_count_tips, maxCount));
                    } else {
                        shot.setCheck(Enumeration.PhotoSelected.CHECKED.getType());
                        util.addSelected(shot);
                    }


                    // Placed at grid position 1, after the camera tile.
                    adapter.add(FIRST_PHOTOS, shot);
                    adapter.notifyDataSetChanged();
                    // In cut mode the selection is emptied and the shot goes straight to cropping;
                    // that result comes back below as CUT_PICTURE.
                    if (ReqFiled.ActReq.CUT_PICTURE == pickMode) {
                        util.clearSelected();
                        util.CutPictureResult(mContext, path, ReqFiled.ActReq.CUT_PICTURE);
                    } else {
                        upRightDone();
                    }
                }
            }
        } else if (requestCode == ReqFiled.ActReq.CUT_PICTURE && resultCode == RESULT_OK) {
            // Crop succeeded: the bitmap is read from the URI util prepared, saved to util's file
            // path, announced through sendMessage, then recycled. If the bitmap is null, an error
            // toast shows and the picker stays open.
            if (util.getmUri() != null) {
                try {
                    Bitmap bit = util.getBitmapFromUri(mContext, util.getmUri());
                    if (bit == null) {
                        ToastUtils.show(getApplicationContext(), R.string.wou_picture_error);
                        return;
                    }
                    FileUtils.saveMyBitmap(bit, util.getFilePath());
                    util.sendMessage(mContext, util.getFilePath());
                    bit.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The cropped file's path is selected and returned even if saving threw.
                PhotoPath item = new PhotoPath();
                item.setPath(util.getFilePath());
                util.getSelectlists().add(item);
                setResultFinish();
            }
        } else if (requestCode == ReqFiled.ActReq.CUT_PICTURE && resultCode == RESULT_CANCELED) {
            // Crop cancelled: the output file prepared for it is deleted if present, and
            // sendMessage is told about the path.
            if (!TextUtils.isEmpty(util.getFilePath())) {
                File imgfile = new File(util.getFilePath());
                if (imgfile.exists()) {
                    imgfile.delete();
                    util.sendMessage(mContext, util.getFilePath());
                }
            }
        }

    }

    private void initData() {
        // The callback replaces the albums, shows album 0 in the grid and builds the album-list
        // adapter used by the popup.
        asyncTask = new ScanImgAsyncTask(mContext, new ScanResultListener() {
            @Override
            public void onScanResult(List<PhotoDir> directories) {
                dirs.clear();
                dirs.addAll(directories);
                getPhotoListData(INDEX_ALL_PHOTOS);
                initList();
            }
        });
        // The thread-pool executor lets this scan run in parallel with other AsyncTasks instead of
        // queuing on the serial executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initList() {
        adapterPhotoList = new AdapterPhotoList(mContext, dirs);
    }

    private void init() {
        initView();
        // Single and cut modes return on tap, so both done buttons are hidden; this runs after
        // initToolbar has made the right button visible.
        if (ReqFiled.ActReq.SINGLE_CHOOSE == pickMode || ReqFiled.ActReq.CUT_PICTURE == pickMode) {
            toolbarBtnRight.setVisibility(View.GONE);
            done.setVisibility(View.GONE);
        }
    }

    private void initView() {
        captureManager.setmContext(getApplicationContext());
        toolbar = findViewById(R.id.wou_toolbar);
        toolbarTitle = findViewById(R.id.wou_title);
        toolbarBtnRight = findViewById(R.id.wou_right);
        toolbarBtnRight.setOnClickListener(new RightListerner());
        recycler = findViewById(R.id.wou_recycle);
        allPic = findViewById(R.id.wou_all_pic);
        allPic.setOnClickListener(new AllpicListerner());
        done = findViewById(R.id.wou_done);
        done.setOnClickListener(new DoneListerner());
        relPhoto = findViewById(R.id.wou_rel_photo);
        bottomLine = findViewById(R.id.wou_bottom_line);

        LinearLayout mStatusBar = findViewById(R.id.wou_picker_bar);
        if (mStatusBar != null) {
            // Pushes the bar's content below the translucent status bar; the padding is 0 when the
            // status bar was not made translucent.
            mStatusBar.setPadding(0, mStatusBarHeight, 0, 0);
        }

        initToolbar();
        // The adapter must exist before initListerner attaches the tap listener to it.
        initAdapter();
        initLayoutManager();
        initListerner();
        // Sets the buttons from whatever the singleton selection holds now.
        upRightDone();
    }

    private void initListerner() {
        adapter.setListerner(new PhotoSelectedListerner() {
            @Override
            public void onItemClick(PhotoPath path, Integer position) {
                //如果第一张图片打开相机
                if (position == 0 && INDEX_ALL_PHOTOS == adapter.getCurrentview()) {
                    if (util.getSelectListSize() >= maxCount) {
                        ToastUtils.show(getApplicationContext(), mContext.getResources()
                                .getString(R.string.wou_over_max_count_tips, maxCount));
                    } else {
                        try {
                            Intent intent = captureManager.dispatchTakePictureIntent();
                            startActivityForResult(intent, ReqFiled.ActReq.REQUEST_TAKE_PHOTO);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (ReqFiled.ActReq.CUT_PICTURE == pickMode) {

                    util.CutPictureResult(mContext, path.getPath(), ReqFiled.ActReq.CUT_PICTURE);

                } else if (ReqFiled.ActReq.SINGLE_CHOOSE == pickMode) {
                    util.addSelected(path);
                    setResultFinish();
                } else {
                    // Multi-select toggle, where a null check counts as unchecked. Checking is
                    // refused at the limit (with maxCount 9 and 9 selected, the toast shows);
                    // unchecking is always allowed.
                    if (null == path.getCheck() || path.getCheck() == Enumeration.PhotoSelected.UNCHECK.getType()) {
                        if (util.getSelectListSize() >= maxCount) {
                            ToastUtils.show(getApplicationContext(), mContext.getResources()
                                    .getString(R.string.wou_over_max_count_tips, maxCount));
                        } else {
                            path.setCheck(Enumeration.PhotoSelected.CHECKED.getType());
                            util.addSelected(path);
                            adapter.notifyItemChanged(position);
                            upRightDone();
                        }
                    } else if (path.getCheck() == Enumeration.PhotoSelected.CHECKED.getType()) {
                        path.setCheck(Enumeration.PhotoSelected.UNCHECK.getType());
                        util.delSelected(path);
                        adapter.notifyItemChanged(position);
                        upRightDone();
                    }

                }
            }
        });
    }

    private void initLayoutManager() {
        // Three columns with 1dp spacing between items.
        layoutManager = new GridLayoutManager(mContext, 3);
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        SpacesItemDecoration decoration = new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp1));
        decoration.setMyType(SpacesItemDecoration.RecyclerViewDiverType.DOUBLE, true, false);
        recycler.addItemDecoration(decoration);
    }

    private void initAdapter() {
        // Starts with no data; getPhotoListData fills it once the scan finishes.
        adapter = new AdapterPhotoShow(null, mContext);
        adapter.setMaxcount(maxCount);
        recycler.setAdapter(adapter);
    }

    private void initToolbar() {

        if (toolbar != null) {
            toolbarTitle.setText("请选择图片");
            toolbarBtnRight.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(R.drawable.icon_right);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection lives in a singleton, so it is emptied here and the next picker starts
        // with nothing selected.
        PhotoManagerUtil.getInstance().clearSelected();
        // An album popup still open is closed, so the shared ListPopUtil lets go of this screen.
        ListPopUtil.getInstance().closePop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Album chosen in the popup: the popup closes, the label shows the album name, and the
        // grid is cleared and refilled from that album.
        ListPopUtil.getInstance().closePop();
        PhotoDir pic = dirs.get(position);
        allPic.setText(pic.getName());
        if (dirs != null) {
            adapter.clear();
        }
        getPhotoListData(position);
    }

    private void getPhotoListData(int position) {
        // The adapter records the album index so its tap handler can tell whether position 0 is
        // the camera tile.
        adapter.setCurrentview(position);
        if (position == INDEX_ALL_PHOTOS) {
            // For the all-photos album, an empty PhotoPath is put at index 0 as the camera tile
            // before the photos are handed to the adapter, then removed from the album again.
            dirs.get(position).addPhoto(INDEX_ALL_PHOTOS, new PhotoPath());
            adapter.addAll(dirs.get(position).getPhotos());
            dirs.get(position).remove(INDEX_ALL_PHOTOS);
        } else {
            adapter.addAll(dirs.get(position).getPhotos());
        }
    }

    private void upRightDone() {
        // With nothing selected, both buttons are disabled and grey. Otherwise they are enabled
        // and white, and the right button shows the count against the limit, for example 2 of 9.
        if (util.getSelectListSize() <= 0) {
            toolbarBtnRight.setEnabled(false);
            done.setEnabled(false);
            toolbarBtnRight.setText(getString(R.string.wou_done));
            toolbarBtnRight.setTextColor(getResources().getColor(R.color.tv_grey_light_9));
            done.setTextColor(getResources().getColor(R.color.tv_grey_light_9));
        } else {
            toolbarBtnRight.setEnabled(true);
            done.setEnabled(true);
            toolbarBtnRight.setText(getString(R.string.wou_done_with_count, util.getSelectListSize(), maxCount));
            toolbarBtnRight.setTextColor(getResources().getColor(R.color.md_white_1000));
            done.setTextColor(getResources().getColor(R.color.md_white_1000));
        }
    }

    /**
     * 结束当前
     */
    private void setResultFinish() {
        // The progress dialog stays up while the listener handles the paths; every mode uses the
        // MULTI_CHOOSE request code. Only isOver closes the dialog and finishes, while isFail does
        // nothing.
        ProgressDialog.getIntance().show(ActPhotoPicker.this);
        Intent intent = new Intent();
        intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS,
                (ArrayList<String>) util.getSelectPath());
        picOperateListerner.addData(ReqFiled.ActReq.MULTI_CHOOSE,
                RESULT_OK, intent, new OnPicOperateOverListerner() {
                    @Override
                    public void isOver() {
                        ProgressDialog.getIntance().cancle();
                        finish();

                    }

                    @Override
                    public void isFail(String msg) {

                    }
                });

    }

    class RightListerner implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The button is disabled before sending so a second tap cannot deliver the result
            // twice.
            view.setEnabled(false);
            setResultFinish();
        }
    }

    class DoneListerner implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Opens ActPreview with the selected paths under "photos" and a title string resource
            // id; with an empty selection the tap does nothing.
            if (PhotoManagerUtil.getInstance().getSelectListSize() > 0) {
                Intent intent = new Intent();
                intent.setClass(ActPhotoPicker.this, ActPreview.class);
                Bundle b = new Bundle();
                b.putStringArrayList("photos",
                        (ArrayList<String>) PhotoManagerUtil.getInstance().getSelectPath());
                b.putInt("title", R.string.wou_preview_photo);
                intent.putExtras(b);
                startActivity(intent);
            }
        }
    }

    class AllpicListerner implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Shows the album popup anchored on the grid; this activity is the item listener, so
            // the chosen album arrives in onItemClick.
            ListPopUtil.getInstance().showPhotLists(ActPhotoPicker.this, recycler, adapterPhotoList, ActPhotoPicker.this);
        }
    }
}
