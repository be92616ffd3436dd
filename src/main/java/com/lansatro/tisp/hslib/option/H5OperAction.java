/*
 * Keeps the picture list of one file group for an H5 page and runs the picture operations on it.
 * setContext and then init must come first, because init builds fileManageAction, loads the stored
 * operations and fills imgPaths with the group's file paths. viewImg and chooseImage start the
 * preview, camera or picker activities and place this object in their static listener fields.
 * addData takes an activity result and hands it to PicOperateAsyncTask, which records operations
 * in the background and then updates imgPaths and posts the joined paths to the web view's JS
 * callback. savePic writes both operation lists, and onDestroy releases the static references and
 * temporary files.
 */
package com.lansatro.tisp.hslib.option;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.activity.ActMaskPhoto;
import com.lansatro.tisp.hslib.activity.ActPhotoPicker;
import com.lansatro.tisp.hslib.activity.ActPreview;
import com.lansatro.tisp.hslib.activity.ActScrollPreview;
import com.lansatro.tisp.hslib.bridge.BridgeUtil;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.enums.ReqFiled;
import com.lansatro.tisp.hslib.listener.OnPicOperateOverListerner;
import com.lansatro.tisp.hslib.listener.PicChangeListener;
import com.lansatro.tisp.hslib.listener.PicOperateListerner;
import com.lansatro.tisp.hslib.listener.PicSelectChangeListener;
import com.lansatro.tisp.hslib.listener.PicWaterMarkExpandListener;
import com.lansatro.tisp.hslib.listener.PicWaterMarkListener;
import com.lansatro.tisp.hslib.model.ImageOperation;
import com.lansatro.tisp.hslib.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 拍照、编辑、查看图片 附加操作的实现类
 */
public class H5OperAction implements PicOperateListerner {
    private static final String TAG = H5OperAction.class.getSimpleName();

    private PicSelectChangeListener picSelectChangeListener; //选中图片变更监听器

    private PicChangeListener picChangeListener; //图片变更监听器

    /**
     * Supplies the GPS check and the show-info map that chooseImage reads before it starts the
     * camera or picker.
     */
    private PicWaterMarkListener picWaterMarkListener; //水印接口

    private String groupTable;  //文件组指向数据表明

    private String oprId;       //数据id

    private String appCode = "pt"; // 应用CODE

    private String groupId = ""; // 文件组id编号

    private int maxCount = 1;   // 可选图片最大数量

    private boolean isMulti = true;     // 待选的图片是否能多选

    private boolean isCutPiture = false;     // 是否裁剪图片

    private boolean isNeed = false;     // 是否需要编辑，true-可编辑（可加入文字，水印等），false-不可编辑

    /**
     * Filled by chooseImage from the watermark listener, then passed to the watermark path of
     * PicOperateAsyncTask.
     */
    private Map<String, String> showDatas;

    private int horizontalSpacing = 0; // 横向间距

    private int verticalSpacing = 0; // 纵向间距

    private int numColumns = 5; // 每行显示多少图片，默认显示5列

    private boolean isEditable = true; // 已添加图片是否可编辑，true -- 可编辑，false -- 不可编辑（查看、编辑、添加、更换、删除等操作）

    /**
     * Operations already stored for the group when init ran; savePic and the preview comparison
     * use them as the baseline.
     */
    private List<ImageOperation> originalImageOperations; //初始化 图片-操作集合

    /**
     * Operations added since init; savePic writes them together with the original list.
     */
    private List<ImageOperation> addImageOperations;   //後 新增图片-操作集合

    /**
     * Shared by the preview intent, the H5 callback and getPaths, so each of these sees the same
     * live list.
     */
    private ArrayList<String> imgPaths; // 已添加图片路径

    private Context context;

    private FileManageAction fileManageAction;

    /**
     * Name of the JS function that getfilesh5callback calls through BridgeUtil.parseFunction;
     * OfflineImgOper reassigns it on every request.
     */
    public String callback;

    private boolean ifDirectTakePhoto = false;

    public void setContext(Context context) {
        this.context = context;
    }

    public String getGroupId() {
        return groupId;
    }

    public H5OperAction() {
        this.imgPaths = new ArrayList<String>();
        this.context = null;
        this.ifDirectTakePhoto = false;
    }

    /**
     * isMulti is passed to FileManageAction only here, so setIsMulties must be called before init
     * for it to take effect. Calling init again rebuilds both operation lists and reloads
     * imgPaths.
     */
    public void init(String appCode, String groupId, int maxCount, boolean isNeed, String groupTable, String oprId, PicWaterMarkListener picWaterMarkListener) {
        // The database helper is static and shared, so it is created only once, by whichever
        // instance runs init first.
        if (FileManageAction.dbHelper == null) {
            FileManageAction.dbHelper = DbUtil.getDatabase(null);
        }
        this.appCode = appCode;
        this.groupId = groupId;
        setMaxCount(maxCount);
        this.isNeed = isNeed;
        this.groupTable = groupTable;
        this.picWaterMarkListener = picWaterMarkListener;
        fileManageAction = new FileManageAction(appCode,groupId,groupTable,oprId,context);
        fileManageAction.setMul(this.isMulti);
        originalImageOperations = fileManageAction.getImageOperations(groupId);
        addImageOperations = new ArrayList<>();

        if(imgPaths != null && imgPaths.size() > 0){
            imgPaths.clear();
        }
        imgPaths.addAll(fileManageAction.getFilesUrl(groupId));
    }

    /**
     * Reports a change if anything was added, or if the path count differs from the stored count,
     * e.g. 3 stored and 2 left after a preview deletion.
     */
    public boolean isModify() {
        if (addImageOperations.size() > 0 || imgPaths.size() != originalImageOperations.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Passes both operation lists to FileManageAction, which decides what to write.
     */
    public void savePic(){
        fileManageAction.saveOperater(originalImageOperations, addImageOperations);
    }

    /**
     * 点击缩略图， 查看大图
     *
     * @param position
     */
    public void viewImg(int position) {
        Intent intent = new Intent(context, ActPreview.class);
        Bundle bundle = new Bundle();
        // 图片下标，查看哪一张
        bundle.putInt("current_item", position);
        // 全部图片的url地址
        bundle.putStringArrayList("photos", imgPaths);
        // The preview activity reaches this object through a static field, so only the most
        // recently opened group receives its result.
        ActPreview.picOperateListerner = this;
        if (isEditable) {
            bundle.putInt("title", R.string.wou_home_act);
        } else {
            // -1 tells the preview there is no edit title, which matches the read-only mode set by
            // setIsEditable(false).
            bundle.putInt("title", -1);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 点击添加图片
     */
    public void chooseImage() {
        Intent intent = null;
        if (isNeed && picWaterMarkListener != null) {
            if(picWaterMarkListener instanceof PicWaterMarkExpandListener){
                // If the expanded listener's GPS check fails, nothing is launched and showDatas is
                // not updated.
                if(!((PicWaterMarkExpandListener)picWaterMarkListener).ifGPS()){
                    return;
                }
            }
            showDatas = picWaterMarkListener.getShowInfo();
        } 
        
        // Direct mode goes straight to the camera screen and sends no count limit or title.
        if(ifDirectTakePhoto){
            ActMaskPhoto.picOperateListerner = this;
            intent = new Intent(context, ActMaskPhoto.class);
            context.startActivity(intent);
        }else{
            intent = new Intent(context, ActPhotoPicker.class);
            ActPhotoPicker.picOperateListerner = this;
            // 调用相册
            Bundle bundle = new Bundle();
            // Remaining slots, e.g. maxCount 5 with 2 pictures gives 3. This is zero or negative
            // once the list is full.
            bundle.putInt("MAX_COUNT", maxCount - imgPaths.size());
            // Cropping takes precedence: the single-choose title is sent only when neither
            // multi-select nor cropping is on, and otherwise no title is sent.
            if(!isMulti && !isCutPiture){
                bundle.putInt("title", ReqFiled.ActReq.SINGLE_CHOOSE);
            }else if(isCutPiture){
                bundle.putInt("title", ReqFiled.ActReq.CUT_PICTURE);
            }
             intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setDirectTakePhoto(boolean ifDirectTakePhoto) {
        this.ifDirectTakePhoto = ifDirectTakePhoto;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setIsMulties(boolean is) {
        this.isMulti = is;
    }

    public void setIsCutPiture(boolean is) {
        this.isCutPiture = is;
    }

    /*
     * 点击预览，点击拍照，点击修改图片，操作完成后，更新数据
     */
    @Override
    public List<String> addData(int requestCode, int resultCode, Intent data, OnPicOperateOverListerner onPicOperateOverListerner) {
        // The returned list is the empty one created here. The task reassigns its own reference,
        // so results arrive only via imgPaths, picChangeListener and the H5 callback.
        final List<String> photos = new ArrayList<>();     //图片路径
        // Cancelled or failed results start no task and return the empty list.
        if (resultCode == Activity.RESULT_OK) {         //code为-1，则为成功
            try {
                PicOperateAsyncTask picOperateAsyncTask = new PicOperateAsyncTask(requestCode, data, photos, onPicOperateOverListerner);
                picOperateAsyncTask.execute("");
            } catch (Exception ex) {
                // Only an exception thrown while building or starting the task lands here; if no
                // listener was passed, it is dropped without a toast.
                if (onPicOperateOverListerner != null) {
                    onPicOperateOverListerner.isOver();
                    ToastUtils.show(context, "操作异常:"+ex.getMessage());
                    onPicOperateOverListerner.isFail(ex.getMessage());
                }
            }
        }
        return photos;
    }

    /**
     * 判断所有图片是否存在
     *
     * @return
     */
    public boolean allPicexist() {
        // An empty list counts as not existing, so the result is true only when there is at least
        // one path and every one is on disk.
        if (imgPaths.size() != 0) {
            for (String path : imgPaths) {
                File file = new File(path);
                if (!file.exists()) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * This overrides the maxCount given to init.
     */
    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
        //如果不可编辑，设置MaxCount等于当前图片数量
        if (!isEditable) {
            // Read-only mode sets the limit to the current count, so chooseImage computes zero
            // free slots.
            setMaxCount(imgPaths.size());
        } else {
            // Editable mode uses the current count, or 1 when there are none: 3 pictures give 3,
            // and 0 gives 1.
            setMaxCount(imgPaths.size() > 0 ? imgPaths.size() : 1);
        }
    }

    public boolean isEditable() {
        return isEditable;
    }

    public ArrayList<String> getPaths() {
        return imgPaths;
    }

    /**
     * Clears the static listeners on the preview, picker and scroll-preview activities, then
     * removes the temporary root folder through FileManageAction.
     */
    public void onDestroy() {
        //activity 销毁 解除关联
        ActPreview.picOperateListerner = null;
        ActPhotoPicker.picOperateListerner = null;
        ActScrollPreview.picOperateListerner = null;
        fileManageAction.deleteTemRootFile();
    }

    public void setNeed(boolean need) {
        isNeed = need;
    }

    /*
     * 异步操作数据
     */
    private class PicOperateAsyncTask extends AsyncTask<String, Void, String> {
        private int requestCode;
        private Intent data;
        private OnPicOperateOverListerner picOperateOverListerner;
        private boolean isModify = false;
        private List<String> photos;

        PicOperateAsyncTask(int requestCode, Intent data, List<String> photos, final OnPicOperateOverListerner picOperateOverListerner) {
            this.requestCode = requestCode;
            this.data = data;
            this.photos = photos;
            this.picOperateOverListerner = picOperateOverListerner;
        }

        @Override
        protected String doInBackground(String... arg0) {
            String result = null;
            boolean isNeedWater = false;
            if (data != null) {
                // The returned selection replaces the list handed in; without data the empty list
                // from addData is kept.
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // A missing "tag" extra defaults to true, so the watermark path is taken unless
                // the activity sends false.
                isNeedWater = data.getBooleanExtra("tag", true);
            }
            // 9003: 预览返回
            if (requestCode == ReqFiled.ActReq.MODIFY_PHOTO) {
                // imgPaths is cleared and refilled on the UI thread in onPostExecute from the
                // compared result.
                photos = fileManageAction.compareImageOperations(photos, originalImageOperations, addImageOperations);
            } else {
                // Only results other than preview count as a change and notify picChangeListener.
                isModify = true;
                // When watermarking is chosen, isNeed and showDatas decide what is drawn.
                if (isNeedWater) {
                    photos = fileManageAction.addImageOperations(photos, addImageOperations, isNeed, showDatas);
                } else {
                    photos = fileManageAction.addImageOperations(photos, addImageOperations);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only a preview result clears imgPaths; pick and camera results are appended, e.g. 2
            // existing plus 1 new gives 3.
            if (isModify && picChangeListener != null) {
                picChangeListener.getChangePhotos(photos);
            }

            if (requestCode == ReqFiled.ActReq.MODIFY_PHOTO) {
                imgPaths.clear();
            }
            if (photos != null) {
                imgPaths.addAll(photos);
            }

            if (picOperateOverListerner != null) {
                picOperateOverListerner.isOver();
            }
            // The web page is sent the whole list after every result, not only the new paths.
            getfilesh5callback();
            super.onPostExecute(result);
        }
    }

    /**
     * H5字符串回调
     */
    public void getfilesh5callback() {
        // Uses the static web view from OfflineImgOper and posts to its thread, so the JS call
        // runs on the UI thread. Paths are joined with commas, e.g. "a.jpg,b.jpg".
        OfflineImgOper.mWebView.post(new Runnable() {
            @Override
            public void run() {
                OfflineImgOper.mWebView.loadUrl(BridgeUtil.parseFunction(callback, StringUtils.join(
                        imgPaths, ",")));
            }
        });
    }
}
