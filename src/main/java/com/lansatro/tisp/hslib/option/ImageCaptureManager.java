/*
 * Prepares a camera capture. createImageFile makes a timestamped JPEG path under the public
 * Pictures directory, dispatchTakePictureIntent builds an ACTION_IMAGE_CAPTURE intent that writes
 * to that path, and galleryAddPic later hands the file to TakePicUtil. The singleton keeps the
 * last path in mCurrentPhotoPath between these calls. For that reason, setmContext must be called
 * before dispatchTakePictureIntent, and galleryAddPic refers only to the most recent capture.
 */
package com.lansatro.tisp.hslib.option;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.lansatro.tisp.hslib.util.TakePicUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照：生成图片文件与相机 Intent（请求码 9004 由调用方使用）
 */
public class ImageCaptureManager {
    private static ImageCaptureManager instance;
    /**
     * Used to build the output URI and as the fallback in galleryAddPic. On Android 7.0 and later,
     * a null context here fails inside getUri.
     */
    private Context mContext;
    private String mCurrentPhotoPath;

    public static ImageCaptureManager getInstance() {
        if (instance == null) {
            instance = new ImageCaptureManager();
        }
        return instance;
    }

    public void setmContext(Context context) {
        this.mContext = context;
    }

    private File createImageFile() throws IOException {
        // The timestamp has one-second resolution, so two captures in the same second get the same
        // file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("cannot create " + storageDir);
        }
        File image = new File(storageDir, "JPEG_" + timeStamp + ".jpg");
        // Overwritten on every call, before the camera has written anything to the file.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    public Intent dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = createImageFile();
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(mContext, photoFile));
        // Lets the receiving camera app read and write the content URI it is given.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return takePictureIntent;
    }

    /**
     * 7.0 起 file:// 不能交给其他应用，改用 FileProvider
     */
    static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider". It must match a FileProvider
            // declared for this app, otherwise getUriForFile throws.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 通知媒体库收录刚拍的照片；context 为空时用 setmContext 给的
     */
    public void galleryAddPic(Context context) {
        if (mCurrentPhotoPath == null) {
            return;
        }
        TakePicUtil.addPicToGallery(context != null ? context : mContext, new File(mCurrentPhotoPath));
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }
}
