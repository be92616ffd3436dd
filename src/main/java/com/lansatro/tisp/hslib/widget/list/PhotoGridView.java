/*
 * Shows the photo paths of one group in a grid and lets the user view, add or remove photos,
 * recording each change through a FileManageAction. One of the init methods must run first: it
 * loads the group's original operations and paths, which the adapter reads from the shared
 * imgPaths list. Tapping an existing photo opens a preview, and tapping past the last path opens a
 * picker, camera or map screen; each launched activity receives this view through a static
 * picOperateListerner field. Those activities call addData, whose background task updates
 * addImageOperations and then refreshes imgPaths on the UI thread. savePic persists the changes,
 * and onDestroy clears the static references.
 */
package com.lansatro.tisp.hslib.widget.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.GridView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.activity.ActMaskPhoto;
import com.lansatro.tisp.hslib.activity.ActPhotoPicker;
import com.lansatro.tisp.hslib.activity.ActPreview;
import com.lansatro.tisp.hslib.activity.ActScrollPreview;
import com.lansatro.tisp.hslib.adapter.AdapterPhotoGridView;
import com.lansatro.tisp.hslib.enums.ReqFiled;
import com.lansatro.tisp.hslib.listener.ExpandMapListener;
import com.lansatro.tisp.hslib.listener.OnItemImgClickListener;
import com.lansatro.tisp.hslib.listener.OnPicOperateOverListerner;
import com.lansatro.tisp.hslib.listener.PicChangeListener;
import com.lansatro.tisp.hslib.listener.PicOperateListerner;
import com.lansatro.tisp.hslib.listener.PicSelectChangeListener;
import com.lansatro.tisp.hslib.listener.PicWaterMarkExpandListener;
import com.lansatro.tisp.hslib.listener.PicWaterMarkListener;
import com.lansatro.tisp.hslib.model.ImageOperation;
import com.lansatro.tisp.hslib.option.FileManageAction;
import com.lansatro.tisp.hslib.util.ScreensUtils;
import com.lansatro.tisp.hslib.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图片选择器
 */
public class PhotoGridView extends GridView implements PicOperateListerner {
    private final static String TAG = PhotoGridView.class.getSimpleName();
    //基本参数
    private String appCode = "";
    private String groupId = "";
    private String permission = "";
    /**
     * Cap on the total number of photos; the picker is told only the slots still free, and the
     * adapter gets the same value through setMaxCount.
     */
    private int MaxCount = 1;       //最大照片张数
    /**
     * isMulti is forwarded to FileManageAction.setMul, and together with isCutPiture it picks the
     * picker title extra.
     */
    private boolean isMulti = true, isCutPiture = false;
    /**
     * When true, a tap past the last path calls expandMapListener instead of opening the picker or
     * camera.
     */
    private boolean isMap = false;
    /**
     * When true, the watermark listener is asked for showDatas at tap time, and the flag is passed
     * on when added photos are processed.
     */
    private boolean isNeed = false;

    //预览模式
    private int horizontalSpacing = 0, verticalSpacing = 0;
    //相册模式
    private int numColumns = 5;
    /**
     * Decides the preview title, and through setIsEditable it also sets the photo cap.
     */
    private boolean isEditable = true;

    //数据集
    private ArrayList<String> imgPaths = new ArrayList<String>();
    /**
     * Loaded by every init method; it is the baseline for isModify, for saving and for working out
     * deletions.
     */
    private List<ImageOperation> originalImageOperations;  //原始结构关系
    /**
     * Collects operations for photos added since init; it is emptied only when an init method runs
     * again.
     */
    private List<ImageOperation> addImageOperations;          //新增结构关系
    private FileManageAction fileManageAction;

    //适配器
    private AdapterPhotoGridView adapter;

    //监听器
    public PicChangeListener picChangeListener;
    private PicSelectChangeListener picSelectChangeListener;
    private ExpandMapListener expandMapListener;
    /**
     * initGridView stores a PicSelectChangeListener here, and onPostExecute checks for that
     * subtype to report each change.
     */
    private PicWaterMarkListener picWaterMarkListener;

    //是否直接拍照
    private boolean ifDirectTakePhoto = false;

    //case数据库字段
    private String groupTable;
    private String oprId;

    //成员变量
    private Context mContext;

    /**
     * Captured when the add cell is tapped and read later by the background task, so the values in
     * use are the ones from that moment.
     */
    private Map<String, String> showDatas;

    /**
     * 根据构造函数使用Styleable属性——在View种使用自定义属性
     */
    public PhotoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        // setAttrs must run before init, because init applies numColumns, which setAttrs reads
        // from XML.
        super(context, attrs, defStyleAttr);
        mContext = context;

        /* 获得我们所定义的自定义样式属性  */
        setAttrs(attrs);
        init();
    }

    public PhotoGridView(Context context) {
        this(context, null);
    }

    public PhotoGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setAttrs(AttributeSet attrs) {
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.PhotoGridView);
        // The maxNumber attribute sets the column count, and the default is 5.
        numColumns = array.getInt(R.styleable.PhotoGridView_maxNumber, 5);
        array.recycle();
    }

    /**
     * 初始化
     */
    private void init() {
        /*禁止越界滚动效果*/
        setOverScrollMode(OVER_SCROLL_NEVER);
        /* 设置首次不会显示滚动条 */
        setVerticalScrollBarEnabled(false);

        setNumColumns(numColumns);
        // Both spacings are still 0 here, so the grid has no gaps until setHorizontalSpace or
        // setVerticalSpace is called.
        setHorizontalSpacing(setSpacing(horizontalSpacing));
        setVerticalSpacing(setSpacing(verticalSpacing));

        // The adapter keeps this same list object, so later code clears and refills imgPaths
        // instead of replacing it. setMaxCount needs this adapter to exist, which is why it is
        // created in the constructor.
        adapter = new AdapterPhotoGridView(imgPaths, getContext().getApplicationContext(), MaxCount);

        //设置监听
        initListener();
    }

    /**
     * 当首次使用，初始化（拍照 相册选择 删除）
     */
    public void initGridView(FileManageAction fileManageAction, String groupId, int maxNumber, boolean isMulti,PicSelectChangeListener picSelectChangeListener) {
        // Unlike the initCGridView overloads, this reuses the caller's FileManageAction instead of
        // building one.
        this.appCode = fileManageAction.getAppCode();
        this.groupId = groupId;
        setMaxCount(maxNumber);
        this.isMulti = isMulti;
        this.permission = null;
        this.groupTable = fileManageAction.getGroupTable();

        // The select-change listener is stored as the watermark listener, so onPostExecute sends
        // it OnPicChange after every add or delete.
        this.picWaterMarkListener =picSelectChangeListener;
        this.fileManageAction = fileManageAction;
        this.fileManageAction.setMul(isMulti);

        originalImageOperations = this.fileManageAction.getImageOperations(groupId);
        addImageOperations = new ArrayList<>();

        // Refilled in place because the adapter holds this list.
        if(imgPaths != null && imgPaths.size() > 0) imgPaths.clear();
        imgPaths.addAll(this.fileManageAction.getFilesUrl(groupId));

        adapter.notifyDataSetChanged();
    }

    /**
     * 当首次使用，初始化（拍照 相册选择 删除 压缩 检查权限）
     */
    public void initCGridView(String appCode, String groupId, int maxNum, boolean isMulti, String groupTable, String oprId, String permission) {
        this.appCode = appCode;
        this.groupId = groupId;
        setMaxCount(maxNum);
        this.isMulti = isMulti;
        this.permission = permission;
        this.groupTable = groupTable;

        fileManageAction = new FileManageAction(appCode, groupId, groupTable, oprId, getContext());
        fileManageAction.setMul(isMulti);

        originalImageOperations = fileManageAction.getImageOperations(groupId);
        addImageOperations = new ArrayList<>();

        if(imgPaths != null && imgPaths.size() > 0)
            imgPaths.clear();
        imgPaths.addAll(fileManageAction.getFilesUrl(groupId));

        adapter.notifyDataSetChanged();
    }


    public void initCGridView(String appCode, String groupId, boolean isMap, String groupTable, String oprId, String permission, ExpandMapListener expandMapListener) {
        this.appCode = appCode;
        this.groupId = groupId;
        // Re-applies the current cap, since this overload takes no maximum. setMul is not called
        // here, so the action keeps its own default.
        setMaxCount(MaxCount);
        this.isMap = isMap;
        this.permission = permission;
        this.groupTable = groupTable;

        this.expandMapListener = expandMapListener;

        fileManageAction = new FileManageAction(appCode, groupId, groupTable, oprId, getContext());

        originalImageOperations = fileManageAction.getImageOperations(groupId);
        addImageOperations = new ArrayList<>();

        if(imgPaths != null && imgPaths.size() > 0)
            imgPaths.clear();
        imgPaths.addAll(fileManageAction.getFilesUrl(groupId));

        adapter.notifyDataSetChanged();
    }

    public void initCGridView(String appCode, String groupId, int maxNum, boolean isNeed, String groupTable, String oprId, String permission, PicWaterMarkListener picWaterMarkListener) {
        this.appCode = appCode;
        this.groupId = groupId;
        setMaxCount(maxNum);
        this.isNeed = isNeed;
        this.permission = permission;
        this.groupTable = groupTable;

        this.picWaterMarkListener = picWaterMarkListener;

        fileManageAction = new FileManageAction(appCode, groupId, groupTable, oprId, getContext());
        // Uses the isMulti field as it stands (true unless setIsMulties changed it), because this
        // overload has no isMulti parameter.
        fileManageAction.setMul(isMulti);

        originalImageOperations = fileManageAction.getImageOperations(groupId);
        addImageOperations = new ArrayList<>();

        if(imgPaths != null && imgPaths.size() > 0)
            imgPaths.clear();
        imgPaths.addAll(fileManageAction.getFilesUrl(groupId));

        adapter.notifyDataSetChanged();
    }

    /**
     * 是否图片有更新
     */
    public boolean isModify() {
        // Reports true if anything was added, or if the count differs from the original. For
        // example, with 3 original photos and one deleted, imgPaths holds 2, which is not 3, so
        // this returns true.
        return (addImageOperations.size() > 0 || imgPaths.size() != originalImageOperations.size());
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * 保存照片
     */
    public void savePic() {
        // Needs an init method to have run first, since fileManageAction is set only there.
        fileManageAction.saveOperater(originalImageOperations, addImageOperations);
    }

    private void initListener() {
        adapter.setListerner(new OnItemImgClickListener() {
            @Override
            public void onItemImgClick(int position) {
                // Positions inside the list open a preview of the whole list at that index, and
                // any other position is treated as the add action.
                if(position < imgPaths.size()){
                    Intent intent= new Intent(getContext(), ActPreview.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("current_item", position);
                    bundle.putStringArrayList("photos", imgPaths);
                    ActPreview.picOperateListerner = PhotoGridView.this;
                    if (isEditable) {
                        // The preview gets a title resource while editing is allowed, and -1 when
                        // it is not.
                        bundle.putInt("title", R.string.wou_home_act);
                    }else{
                        bundle.putInt("title",-1);
                    }
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }else{
                    if (isMap){
                        if (null != expandMapListener){
                            expandMapListener.toIntent();
                        }
                    }else {
                        if (isNeed && picWaterMarkListener != null) {
                            // An expand-type listener that reports no GPS cancels the tap
                            // entirely, so no picker or camera opens.
                            if (picWaterMarkListener instanceof PicWaterMarkExpandListener &&  !((PicWaterMarkExpandListener) picWaterMarkListener).ifGPS()) {
                                return;
                            }
                            showDatas = picWaterMarkListener.getShowInfo();
                        }
                        if (ifDirectTakePhoto) {
                            ActMaskPhoto.picOperateListerner = PhotoGridView.this;
                            Intent intent = new Intent(getContext(), ActMaskPhoto.class);
                            getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(getContext(), ActPhotoPicker.class);
                            ActPhotoPicker.picOperateListerner = PhotoGridView.this;
                            Bundle bundle = new Bundle();
                            // Passes the slots still free; for example, with MaxCount 9 and 4
                            // paths, the picker allows 5.
                            bundle.putInt("MAX_COUNT", MaxCount - imgPaths.size());
                            // Neither multi nor cut gives single choice, and cut always gives the
                            // cut title. Multi without cut sends no title at all.
                            if (!isMulti && !isCutPiture) {
                                bundle.putInt("title", ReqFiled.ActReq.SINGLE_CHOOSE);
                            } else if (isCutPiture) {
                                bundle.putInt("title", ReqFiled.ActReq.CUT_PICTURE);
                            }
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        }
                    }

                }
            }
        });
        // Attached only after the click listener is set on the adapter.
        setAdapter(adapter);
    }

    /**
     * 高度按全部内容展开
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets the grid take the height of all its rows instead of
        // scrolling. The value is shifted right by 2 because the top two bits of a MeasureSpec
        // hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 根据屏幕像素密度 设置像素
     */
    private int setSpacing(int pixel) {
        // Scales by screen density and truncates; for example, 8 at density 2.0 gives 16 pixels.
        return (int)(pixel * ScreensUtils.getDensity(getContext()));
    }

    public void setMaxCount(int maxCount) {
        this.MaxCount = maxCount;
        adapter.setMaxNum(this.MaxCount);
    }

    public void setNeed(boolean isNeed) {
        this.isNeed = isNeed;
    }

    public void setDirectTakePhoto(boolean ifDirectTakePhoto) {
        this.ifDirectTakePhoto = ifDirectTakePhoto;
    }

    public int getMaxCount() {
        return MaxCount;
    }

    public void setIsMulties(boolean isMulti) {
        this.isMulti = isMulti;

    }

    public void setIsCutPiture(boolean isCutPiture) {
        this.isCutPiture = isCutPiture;

    }

    public void setHorizontalSpace(int pixel) {
        this.horizontalSpacing = pixel;
        // The unscaled value is stored, and the scaled one is applied.
        setHorizontalSpacing(setSpacing(horizontalSpacing));
        requestLayout();
    }

    public void setVerticalSpace(int pixel) {
        this.verticalSpacing = pixel;
        setVerticalSpacing(setSpacing(verticalSpacing));
        requestLayout();
    }

    public void setColumnNum(int numColumn) {
        this.numColumns = numColumn;
        setNumColumns(numColumns);
        requestLayout();
    }

    public void refreshWidget() {
        // Call this after changing the list returned by getPaths, because the adapter is not told
        // about such changes.
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加照片
     * @param requestCode                           请求码
     * @param resultCode                         返回码
     * @param data                                    数据
     * @param picOperateOverListerner         照片导入完成回调
     */
    @Override
    public List<String> addData(int requestCode, int resultCode, Intent data, OnPicOperateOverListerner picOperateOverListerner) {
        // This list is returned at once, before the background task runs; the results reach the UI
        // through imgPaths and the listeners.
        List<String> photos = new ArrayList<>();

        // Any other result code does nothing, and the completion listener is not called.
        if (resultCode == Activity.RESULT_OK) {
            try {
                PicOperateAsyncTask picOperateAsyncTask = new PicOperateAsyncTask(requestCode, data, photos ,picOperateOverListerner);
                picOperateAsyncTask.execute("");

            } catch (Exception e) {
                if (picOperateOverListerner != null) {
                    picOperateOverListerner.isOver();
                    ToastUtils.show(getContext(), "操作异常:" + e.getMessage());
                    picOperateOverListerner.isFail(e.getMessage());
                }
            }
        }
        return photos;
    }

    private class PicOperateAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Set only on the add path, so picChangeListener hears about additions and not deletions.
         */
        private boolean isModify = false;
        private int requestCode;
        private Intent data;
        private List<String> photos;//改变后的数据
        private OnPicOperateOverListerner picOperateOverListerner;

        PicOperateAsyncTask(int requestCode, Intent data, List<String> photos, OnPicOperateOverListerner picOperateOverListerner) {
            this.requestCode = requestCode;
            this.data = data;
            this.photos = photos;
            this.picOperateOverListerner = picOperateOverListerner;
        }

        @Override
        protected String doInBackground(String... strings) {
            boolean withWatermark = false;
            if (data != null) {
                // If data is null, photos stays the empty list given by addData, and withWatermark stays
                // false.
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Defaults to true, so a result without the tag extra takes the watermark branch.
                withWatermark = data.getBooleanExtra("tag", true);
            }

            // On delete, compareImageOperations returns the paths that remain, and onPostExecute
            // empties imgPaths on the UI thread and adds them back.
            if (requestCode == ReqFiled.ActReq.MODIFY_PHOTO) { //删除操作
                photos= fileManageAction.compareImageOperations(photos,originalImageOperations, addImageOperations);
            } else {    //添加操作
                    isModify = true;
                    if (withWatermark){
                        // Passes isNeed and the showDatas captured when the add cell was tapped.
                        photos = fileManageAction.addImageOperations(photos, addImageOperations, isNeed, showDatas);
                    }else {
                        photos = fileManageAction.addImageOperations(photos, addImageOperations);
                    }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // On delete, the list is rebuilt from the remaining paths; on add, the new paths are
            // appended to those already shown.
            if (requestCode == ReqFiled.ActReq.MODIFY_PHOTO) imgPaths.clear();
            if (isModify && picChangeListener != null) {
                picChangeListener.getChangePhotos(photos);
            }
            if (picWaterMarkListener != null&&picWaterMarkListener instanceof PicSelectChangeListener){
                ((PicSelectChangeListener) picWaterMarkListener).OnPicChange(PhotoGridView.this, photos);
            }
            if (photos != null) imgPaths.addAll(photos);
            adapter.notifyDataSetChanged();
            if (picOperateOverListerner != null) {
                // Called last, after the grid has been refreshed.
                picOperateOverListerner.isOver();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * 检查所有照片是否存在
     */
    public boolean allPicexist(){
        // Returns false for an empty list, returns false at the first missing file, and returns
        // true only when every path exists on disk.
        boolean allExist = false;
        if (imgPaths.size()!=0){
            for (String path: imgPaths){
                File file = new File(path);
                if (!file.exists()){
                    return allExist;
                }
            }
            allExist = true;
        }
        return allExist;
    }

    /**
     * 设置照片是否可编辑
     */
    public void setIsEditable(boolean isEdit) {
        this.isEditable = isEdit;
        // When not editable, the cap equals the current count, so the picker would get 0 free
        // slots. When editable, the cap is at least 1; for example, 0 photos gives a cap of 1.
        if (!isEdit){
            setMaxCount(imgPaths.size());
        }else{
            setMaxCount(imgPaths.size()<=0?1:imgPaths.size());
        }
    }

    public boolean isEditable() {
        return isEditable;
    }

    public ArrayList<String> getPaths() {
        // Returns the live list that the adapter shows, not a copy.
        return imgPaths;
    }

    public boolean isEmpty(){
        return imgPaths==null || imgPaths.size()<=0 ;
    }

    public void onDestroy(){
        // Clears the static references the activities hold to this view. It needs an init method
        // to have run first, because it uses fileManageAction.
        ActPreview.picOperateListerner = null;
        ActPhotoPicker.picOperateListerner = null;
        ActScrollPreview.picOperateListerner = null;
        ActMaskPhoto.picOperateListerner = null;
        fileManageAction.deleteTemRootFile();
    }
}
