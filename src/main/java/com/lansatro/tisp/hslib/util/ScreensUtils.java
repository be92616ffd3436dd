/*
 * Reads screen measurements from the context's resources: status bar height, density, and screen
 * width and height in pixels.
 */
package com.lansatro.tisp.hslib.util;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class ScreensUtils {

    /**
     * 状态栏高度（像素），系统未给出时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimen.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static float getDensity(Context context) {
        // Pixels per dp; for example, a density of 2.0 turns 24 dp into 48 px.
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
