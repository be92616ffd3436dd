/*
 * Empties the app's internal cache directory and, when external storage is mounted, its external
 * cache directory, keeping both directories themselves.
 */
package com.lansatro.tisp.hslib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除应用缓存
 */
public class DataCleanUtil {

    /**
     * 清除内部缓存及外部缓存(sd卡可用时)
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    // 删除目录下的文件与子目录，保留目录本身
    private static void deleteDir(File dir) {
        // A null directory, or one that cannot be listed, ends the walk without error.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete does not remove a non-empty
                // directory. Delete results are not checked.
                deleteDir(file);
            }
            file.delete();
        }
    }
}
