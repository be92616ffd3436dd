/*
 * Sends tagged messages to Logcat at debug, info and error level, and appends timestamped lines to
 * log.txt in a configured directory.
 */
package com.lansatro.tisp.hslib.util;

import android.util.Log;

import com.lansatro.tisp.hslib.sys.common.DefaultParamManage;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具：d/i/e 写 Logcat，writeLog 追加到日志目录（配置 logPath）下的 log.txt
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void writeLog(String msg) {
        // The directory comes from the logPath config entry, or DEFAULT_CRASH_LOG_PATH if it is
        // absent, and the value must be a String.
        File dir = new File((String) SysConfigUtils.getConfigParams("logPath", DefaultParamManage.DEFAULT_CRASH_LOG_PATH));
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "log.txt"), true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + msg + "\n");
        } catch (Exception e) {
            Log.e("LogUtils", String.valueOf(e.getMessage()));
        }
    }
}
