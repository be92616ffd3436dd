/*
 * Queries the external image media store on a background thread, newest first, and puts each image
 * row into one album per bucket name, then hands the list to the listener on the main thread.
 * Index 0 is always a synthetic album holding all images. The other albums follow in the order
 * their bucket first appears, which with the newest-first query means they are sorted by their
 * latest image.
 */
package com.lansatro.tisp.hslib.asynctask;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.listener.ScanResultListener;
import com.lansatro.tisp.hslib.model.PhotoDir;
import com.lansatro.tisp.hslib.model.PhotoPath;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描媒体库中的图片，按相册分组；第 0 个总是“全部图片”
 */
public class ScanImgAsyncTask extends AsyncTask<Void, Void, List<PhotoDir>> {
    private Context mContext;
    private ScanResultListener listener;

    public ScanImgAsyncTask(Context context, ScanResultListener listener) {
        // Keeps only the application context, so the task does not hold an Activity while the
        // query runs.
        this.mContext = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected List<PhotoDir> doInBackground(Void... voids) {
        PhotoDir all = new PhotoDir(mContext.getString(R.string.wou_all_image));
        // LinkedHashMap keeps buckets in first-seen order; rows with no bucket name share one
        // group under a null key.
        Map<String, PhotoDir> dirs = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor c = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // If the query returns no cursor, the result is only the all-images album, empty and
        // without a cover.
        if (c != null) {
            while (c.moveToNext()) {
                String path = c.getString(0);
                String bucket = c.getString(1);
                // 同一个对象放进“全部”和所属相册，两处的选中状态一致
                PhotoPath photo = new PhotoPath(path.hashCode(), path);
                PhotoDir dir = dirs.get(bucket);
                if (dir == null) {
                    dir = new PhotoDir(bucket);
                    // The first row seen for a bucket is its newest image, so that image becomes
                    // the album cover.
                    dir.setCoverPath(path);
                    dirs.put(bucket, dir);
                }
                dir.addPhoto(photo);
                if (all.getCoverPath() == null) {
                    all.setCoverPath(path);
                }
                all.addPhoto(photo);
            }
            c.close();
        }
        List<PhotoDir> result = new ArrayList<>();
        result.add(all);
        result.addAll(dirs.values());
        return result;
    }

    @Override
    protected void onPostExecute(List<PhotoDir> result) {
        if (listener != null) {
            listener.onScanResult(result);
        }
    }
}
