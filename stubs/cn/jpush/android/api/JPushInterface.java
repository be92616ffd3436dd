/*
 * Stand-in for the JPush client SDK (not served by any registry, and a push service is not rebuilt
 * here): it only records what the app asks of it, so the app's own code runs.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
