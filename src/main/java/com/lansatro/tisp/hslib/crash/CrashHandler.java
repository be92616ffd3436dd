/*
 * Process-wide crash logger. init installs the single instance as the default uncaught-exception
 * handler and remembers whichever handler was installed before the first init. On a crash it
 * writes the package, device model, SDK level and stack trace to a new file in the configured log
 * directory. It then passes the same thread and exception on to the remembered handler.
 */
package com.lansatro.tisp.hslib.crash;

import android.content.Context;
import android.os.Build;

import com.lansatro.tisp.hslib.sys.common.DefaultParamManage;
import com.lansatro.tisp.hslib.util.SysConfigUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃报告写入崩溃日志目录（配置 logPath），日志邮件随后发送该目录，
 * 再交给系统默认的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    private boolean mInited;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        // 只在第一次初始化时记下原来的处理器，重复初始化不会把自己或之后装上的处理器串成环
        if (!mInited) {
            mInited = true;
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        // Installed on every call, so a later init makes this the default handler again even if
        // something else replaced it.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        // With no earlier handler recorded, writing the report is the only action taken.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println("package=" + (mContext == null ? "" : mContext.getPackageName()));
        printWriter.println("model=" + Build.MODEL + ", sdk=" + Build.VERSION.SDK_INT);
        ex.printStackTrace(printWriter);
        printWriter.close();
        // The configured value is cast to String, so logPath must be stored as text.
        String path = (String) SysConfigUtils.getConfigParams("logPath", DefaultParamManage.DEFAULT_CRASH_LOG_PATH);
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(new Date());
        File dir = new File(path);
        dir.mkdirs();
        // The millisecond suffix keeps two crashes within the same second in separate files.
        try (FileOutputStream fos = new FileOutputStream(new File(dir, "crash-" + time + "-" + System.currentTimeMillis() + ".log"))) {
            fos.write(writer.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            // 写日志失败时仍交给默认处理器
        }
    }
}
