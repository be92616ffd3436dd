/*
 * Stores and reads string values in the private preferences file "share_data" through a static
 * context.
 */
package com.lansatro.tisp.hslib.option;

import android.content.Context;

/**
 * 键值存取（SharedPreferences）
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "share_data";
    /**
     * initContext must be called before save or get, because both dereference this field.
     */
    private static Context mContext;

    public static void initContext(Context context) {
        mContext = context;
    }

    public static void save(String key, String value) {
        // apply writes to disk asynchronously, but get sees the new value immediately.
        mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(String key, String defaultValue) {
        return mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
