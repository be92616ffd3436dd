/*
 * Shows short toasts from a string or a string resource.
 */
package com.lansatro.tisp.hslib.util;

import android.content.Context;
import android.widget.Toast;

import com.lansatro.tisp.hslib.CmApp;

/**
 * 短提示；不传 Context 时使用应用的 Context
 */
public class ToastUtils {

    public static void show(String msg) {
        show(CmApp.getApplicationCtx(), msg);
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        // resId must be a string resource id; Toast.makeText throws if the resource cannot be
        // found.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
