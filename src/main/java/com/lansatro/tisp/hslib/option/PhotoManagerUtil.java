/*
 * Keeps the photos a user has picked in one shared singleton list and launches the system crop
 * activity. The selection methods change selectlists directly, and getSelectPath copies out only
 * the paths. CutPictureResult creates an empty output file, stores it in filePath and mUri, and
 * starts the crop for a result. When the crop returns, the caller reads the result through
 * getmUri, getBitmapFromUri or getFilePath.
 */
package com.lansatro.tisp.hslib.option;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lansatro.tisp.hslib.model.PhotoPath;
import com.lansatro.tisp.hslib.util.TakePicUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图的已选集合（单例）与裁剪
 */
public class PhotoManagerUtil {
    private static PhotoManagerUtil instance;
    private ArrayList<PhotoPath> selectlists = new ArrayList<>();
    private Uri mUri;
    private String filePath;

    public static PhotoManagerUtil getInstance() {
        if (instance == null) {
            instance = new PhotoManagerUtil();
        }
        return instance;
    }

    /**
     * Duplicates are not checked, so adding the same instance twice counts it twice in
     * getSelectListSize.
     */
    public void addSelected(PhotoPath path) {
        selectlists.add(path);
    }

    public void delSelected(PhotoPath path) {
        // PhotoPath does not override equals, so only the exact instance that was added is
        // removed. A new PhotoPath with the same path leaves the list unchanged.
        selectlists.remove(path);
    }

    public void clearSelected() {
        selectlists.clear();
    }

    public int getSelectListSize() {
        return selectlists.size();
    }

    public List<PhotoPath> getSelectlists() {
        return selectlists;
    }

    public List<String> getSelectPath() {
        ArrayList<String> paths = new ArrayList<>();
        for (PhotoPath p : selectlists) {
            paths.add(p.getPath());
        }
        return paths;
    }

    /**
     * 打开系统裁剪，结果写到 getFilePath()（即 getmUri()），裁剪取消时该文件由调用方删除
     */
    public void CutPictureResult(Context context, String path, int requestCode) {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is ignored. If the directory cannot be made, createNewFile below
        // fails and only prints a stack trace, but the crop is still launched.
        dir.mkdirs();
        File out = new File(dir, "CROP_" + System.currentTimeMillis() + ".jpg");
        filePath = out.getAbsolutePath();
        try {
            out.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 本进程读回用 file://，交给裁剪应用的用 ImageCaptureManager.getUri
        mUri = Uri.fromFile(out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(ImageCaptureManager.getUri(context, new File(path)), "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values request a square crop.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Requests the result in the output file rather than as bitmap data in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureManager.getUri(context, out));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public Uri getmUri() {
        return mUri;
    }

    public String getFilePath() {
        return filePath;
    }

    public Bitmap getBitmapFromUri(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            // The finally block closes the stream even when decoding throws. decodeStream returns
            // null for data it cannot decode.
            in.close();
        }
    }

    /**
     * 文件保存或删除后通知媒体库
     */
    public void sendMessage(Context context, String path) {
        TakePicUtil.addPicToGallery(context, new File(path));
    }
}
