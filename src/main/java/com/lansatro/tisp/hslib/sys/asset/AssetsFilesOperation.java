/*
 * Lists file names under an assets folder through the application context's AssetManager.
 */
package com.lansatro.tisp.hslib.sys.asset;

import android.content.res.AssetManager;

import com.lansatro.tisp.hslib.CmApp;

import java.io.IOException;

/**
 * assets目录下文件的操作
 */
public class AssetsFilesOperation {

    public static AssetManager getAssetManager() {
        return CmApp.getApplicationCtx().getAssets();
    }

    /**
     * 列出assets下某目录中的文件名
     */
    public static String[] getFilesFromAssets(String path) throws IOException {
        // Returns bare names relative to path, not full paths, and throws IOException if the
        // listing fails.
        return getAssetManager().list(path);
    }
}
