/*
 * Shows a full-screen pager of image paths passed in the launching intent, with a toolbar title
 * for the current position and an optional delete button. onCreate prepares the status bar and
 * reads the start position, the path list and a title resource id; init and initView then wire the
 * toolbar and hand the list to the FragPreview fragment declared in the layout. The title id
 * selects the mode: when it equals R.string.wou_home_act, deleting is allowed and leaving the
 * screen reports the remaining paths to the static picOperateListerner before finishing; otherwise
 * the screen simply finishes. Deletion and undo edit the list returned by fragPreview.getPaths()
 * directly and then refresh the pager adapter.
 */
package com.lansatro.tisp.hslib.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.enums.ReqFiled;
import com.lansatro.tisp.hslib.fragment.FragPreview;
import com.lansatro.tisp.hslib.listener.OnPicOperateOverListerner;
import com.lansatro.tisp.hslib.listener.PicOperateListerner;
import com.lansatro.tisp.hslib.util.ScreensUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览
 */
public class ActPreview extends AppCompatActivity {

    private final static String TAG = ActPreview.class.getSimpleName();
    public final static String EXTRA_FROM_HOME = "home_context";
    public static final String EXTRA_CURRENT_ITEM = "current_item";
    public static final String EXTRA_PHOTOS = "photos";
    Toolbar toolbar;
    /**
     * Must be assigned before this screen is opened in home mode, because setResultFinish and the
     * delete dialog invoke it directly.
     */
    public static PicOperateListerner picOperateListerner;
    TextView toolbarTitle;
    ImageView mBtnRight;
    private FragPreview fragPreview;
    private Context mContext;

    //当前的位置
    private int currentItem = 0;
    //所有的图片
    private List<String> paths = new ArrayList<>();

    /**
     * String resource id read from the "title" extra, or 0 when absent; compared against
     * R.string.wou_home_act to decide home mode.
     */
    private int mTitle = 0;
    /**
     * Stays 0 unless the API level is 19 to 23; init uses it as the top padding of the preview bar
     * so the content starts below the translucent status bar.
     */
    private int mStatusBarHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppBaseTheme);
        super.onCreate(savedInstanceState);
        // The status bar is made translucent only when a positive height is known, so the padding
        // applied later always matches the space the bar takes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            mStatusBarHeight = ScreensUtils.getStatusBarHeight(this);
            if (mStatusBarHeight > 0)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // From Nougat the decor view paints a semi-transparent status bar colour; its hidden field
        // is set to transparent by reflection, and any exception (class or field absent on a
        // build) is swallowed, leaving the default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
            } catch (Exception e) {

            }
        }
        setContentView(R.layout.act_preview);
        mContext = this;

        //获取启动参数
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bd = intent.getExtras();
            if (bd != null) {
                currentItem = bd.getInt(EXTRA_CURRENT_ITEM, 0);
                // getStringArrayList returns null when the extra is missing, and that value
                // replaces the empty default list before it is passed to fragPreview.setPhotos.
                paths = bd.getStringArrayList(EXTRA_PHOTOS);
                mTitle = bd.getInt("title");
            }
        }
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 返回键处理
     */
    @Override
    public void onBackPressed() {
        // In home mode setResultFinish hands the remaining paths to the listener first; super then
        // runs the normal back handling.
        setResultFinish();
        super.onBackPressed();
    }

    private void init() {
        toolbar = findViewById(R.id.wou_toolbar);
        toolbarTitle = findViewById(R.id.wou_title);
        mBtnRight = findViewById(R.id.wou_right);
        mBtnRight.setOnClickListener(new RightListerner());
        LinearLayout mStatusBar = findViewById(R.id.wou_preview_bar);
        if (mStatusBar != null)
            mStatusBar.setPadding(0, mStatusBarHeight, 0, 0);
        initView();
    }

    private void initView() {
        initToolbar();
        // The fragment comes from the layout, so it exists after setContentView; it receives the
        // list and start page before the page listener is attached.
        fragPreview = (FragPreview) getSupportFragmentManager().findFragmentById(R.id.wou_frag);
        fragPreview.setPhotos(paths, currentItem);
        fragPreview.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The title is rebuilt on each scroll callback from the pager's current item and
                // the path count.
                upToolbarTile();
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
    }

    private void initToolbar() {
        if (toolbar != null) {
            // The delete button is shown only in home mode; other callers get a read-only preview.
            if (mTitle == R.string.wou_home_act) {
                mBtnRight.setVisibility(View.VISIBLE);
            } else {
                mBtnRight.setVisibility(View.GONE);
            }
            //设置ToolBar图标
            toolbar.setNavigationIcon(R.drawable.icon_right);
            //从首页进入时回传结果，否则直接销毁Activity
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTitle == R.string.wou_home_act) {
                        setResultFinish();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    private void upToolbarTile() {
        // The pager index is zero-based, so 1 is added; for example item 2 of five paths fills the
        // format with 3 and 5.
        toolbarTitle.setText(getString(R.string.wou_image_index, fragPreview.getViewPager().getCurrentItem() + 1, fragPreview.getPaths().size()));
    }

    private void setResultFinish() {
        // In home mode the remaining paths are sent as SELECTED_PHOTOS under MODIFY_PHOTO, and the
        // activity finishes only when the listener calls isOver; isFail does nothing, so the
        // screen stays open.
        if (mTitle == R.string.wou_home_act) {
            Intent its = new Intent();
            its.putStringArrayListExtra("SELECTED_PHOTOS", fragPreview.getPaths());
            picOperateListerner.addData(ReqFiled.ActReq.MODIFY_PHOTO, RESULT_OK, its, new OnPicOperateOverListerner() {
                @Override
                public void isOver() {
                    finish();
                }

                @Override
                public void isFail(String msg) {

                }
            });
        }else{
            finish();
        }
    }

    /**
     * Deletes the page on screen: with two or more paths it removes the path at once and offers
     * undo in a snackbar; with one path left it asks for confirmation and, on yes, reports to the
     * listener with no intent data and finishes when isOver is called.
     */
    class RightListerner implements View.OnClickListener {
        public RightListerner() {
        }
        @Override
        public void onClick(View v) {
            // The index and path are captured before any removal so that undo can put the same
            // path back at the same position.
            final int index = fragPreview.getCurrentItem();
            final String deletedPath = fragPreview.getPaths().get(index);
            final Snackbar snackbar = Snackbar.make(fragPreview.getView(), R.string.wou_deleted_a_photo, Snackbar.LENGTH_LONG);
            if (fragPreview.getPaths().size() <= 1) {//最后一页删完就结束当前页
                new AlertDialog.Builder(ActPreview.this)
                        .setTitle(R.string.wou_confirm_to_delete).setPositiveButton(R.string.wou_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        picOperateListerner.addData(ReqFiled.ActReq.MODIFY_PHOTO, RESULT_OK, null, new OnPicOperateOverListerner() {
                            @Override
                            public void isOver() {
                                finish();
                            }

                            @Override
                            public void isFail(String msg) {

                            }
                        });
                    }
                }).setNegativeButton(R.string.wou_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                        .show();
            } else {
                snackbar.show();
                // Removing from the fragment's list and then notifying the adapter updates the
                // pager; deleting index 1 of [a, b, c] leaves [a, c].
                fragPreview.getPaths().remove(index);
                fragPreview.getViewPager().getAdapter().notifyDataSetChanged();
            }
            snackbar.setAction(R.string.wou_undo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Undo inserts at the saved index while the list still has items, otherwise
                    // appends; undoing the removal of b from [a, c] restores [a, b, c].
                    if (fragPreview.getPaths().size() > 0) {
                        fragPreview.getPaths().add(index, deletedPath);
                    } else {
                        fragPreview.getPaths().add(deletedPath);
                    }
                    fragPreview.getViewPager().getAdapter().notifyDataSetChanged();
                    // The pager then scrolls back to the restored page with animation.
                    fragPreview.getViewPager().setCurrentItem(index, true);
                }
            });
        }
    }

}
