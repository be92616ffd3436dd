/*
 * Writes a Bitmap to a file path as JPEG.
 */
package com.lansatro.tisp.hslib.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 把图片以 JPEG 保存到 path
     */
    public static void saveMyBitmap(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(path));
        try {
            // Quality 100 is the top of the 0–100 scale. The finally block closes the stream even
            // if compress or flush throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
