/*
 * Applies a font scale either by changing an existing Resources object or by deriving a new
 * Context that carries the scale; recreate rebuilds an Activity so its views use the new scale.
 */
package com.lansatro.tisp.hslib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * 文字大小：按 fontScale 调整界面的字体缩放
 */
public class DisplayUtil {

    public static Resources getResources(Context context, Resources res, float fontScale) {
        Configuration config = res.getConfiguration();
        // Skips updateConfiguration when the scale already matches.
        if (config.fontScale != fontScale) {
            config.fontScale = fontScale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    public static Context attachBaseContext(Context context, float fontScale) {
        // Copies the configuration first so the source context's own configuration is left
        // untouched.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.fontScale = fontScale;
        return context.createConfigurationContext(config);
    }

    public static void recreate(Activity activity) {
        activity.recreate();
    }
}
