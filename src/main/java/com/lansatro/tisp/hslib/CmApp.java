/*
 * Application subclass that holds process-wide static state shared by all screens: a stack of live
 * activities, the logged-in user, the locate mode and the last longitude and latitude. onCreate
 * stores the application context and then sets up strict-mode checks, the crash handler, the
 * package name, image loading, shared preferences, the database helper and configuration, in that
 * order. getCurrentUser later uses the stored context to load the user lazily. Activities are
 * pushed by addActivity and finished by the kill methods or by exit.
 */
package com.lansatro.tisp.hslib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.lansatro.tisp.hslib.crash.CrashHandler;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.enums.EnumUtil;
import com.lansatro.tisp.hslib.model.PdaUser;
import com.lansatro.tisp.hslib.option.FileManageAction;
import com.lansatro.tisp.hslib.option.SharedPreferencesUtil;
import com.lansatro.tisp.hslib.util.ImageLoaderUtils;
import com.lansatro.tisp.hslib.util.LogUtils;
import com.lansatro.tisp.hslib.util.SysConfigUtils;

import java.util.Iterator;
import java.util.Stack;

/**
 * Application，每个Activity共享数据
 */
public class CmApp extends Application {

    /**
     * Activities in the order they were added, with the current one on top; the methods that
     * change it are synchronized on the class.
     */
    private static Stack<Activity> mActivitiesStack = new Stack<Activity>();
    public static PdaUser currentUser;
    /**
     * Set in onCreate and cleared by exit; getCurrentUser queries the database only while this is
     * non-null.
     */
    private static Context mContext;
    // 定位的模式
    private static LocateMode mode;
    // 当前的经纬度
    private static double currentLng;
    private static double currentLat;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the try block, so getApplicationCtx and getCurrentUser still work if the
        // setup inside it throws.
        mContext = getApplicationContext();
        try {
            // The thread policy only logs disk and network access on the thread that applies it.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build());
            // penaltyDeath makes a leaked SQLite object crash the process after it is logged.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());

            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(getApplicationContext());

            // 获取 package
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // Any exception in this block, such as a missing package, is ignored and setup
            // continues below.
            FileManageAction.AppName = packInfo.packageName;
        } catch (Exception e) {
        }

        // These calls are outside the try, so a failure here propagates out of onCreate.
        ImageLoaderUtils.init(getApplicationContext());
        // 支持xml属性存取
        SharedPreferencesUtil.initContext(getApplicationContext());

        // 获取数据库实例
        FileManageAction.dbHelper = DbUtil.getDatabase(mContext);

        // 获取配置初始化
        SysConfigUtils.initConfig();

    }

    /**
     * 增加activity
     */
    public static synchronized void addActivity(Activity activity) {
        // Null is ignored; the same activity pushed twice appears twice on the stack.
        if (activity != null) {
            mActivitiesStack.push(activity);
        }
    }

    /**
     * 获取当前activity
     */
    public static Activity getCurrentActivity() {
        // Returns null for an empty stack instead of throwing; otherwise it returns the most
        // recently pushed activity.
        if (mActivitiesStack == null || mActivitiesStack.size() <= 0)
            return null;
        return mActivitiesStack.get(mActivitiesStack.size() - 1);
    }

    /**
     * 移除并finish指定activity
     */
    public static synchronized void killActivities(Activity... activities) {
        // Each given activity is finished even if it was never added, because remove just returns
        // false in that case.
        for (Activity activity : activities) {
            mActivitiesStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 移除并finish指定activity
     */
    public static synchronized void killActivities(Class<?>... cls) {
        if (cls != null && cls.length != 0) {
            // Matches by fully qualified class name, and removes through the iterator so the
            // iteration stays valid while entries are dropped.
            Iterator<Activity> itr = mActivitiesStack.iterator();
            while (itr.hasNext()) {
                Activity activity = itr.next();
                for (Class<?> cl : cls) {
                    if (activity.getClass().getName().equals(cl.getName())) {
                        itr.remove();
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * 移除并finish当前list中所有的activity
     */
    public static synchronized void killAllActivities() {
        // Pops from the top, so activities finish newest first and the stack ends empty.
        while (!mActivitiesStack.isEmpty()) {
            Activity activity = mActivitiesStack.pop();
            activity.finish();
            System.out.println(activity.getClass().getSimpleName()
                    + "is finishing...");

        }
    }

    /**
     * Finishes all tracked activities, clears the stored context so getCurrentUser stops reading
     * the database, then kills the process.
     */
    public static synchronized void exit(Context ctx) {
        killAllActivities();
        mContext = null;
        Process.killProcess(Process.myPid());
        System.exit(0);
        ActivityManager am = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        am.restartPackage(ctx.getPackageName());
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    public static Context getApplicationCtx() {
        return mContext;
    }

    /**
     * 网络异常测试
     *
     * @return true 正常、false异常
     */
    public static boolean ConnectnetworkState(Context context) {
        // Returns true only when an active network exists and reports itself available; an
        // exception, such as from a null context, is logged and yields false.
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                result = true;
            }
        } catch (Exception e) {
            LogUtils.d("网络异常", e.getMessage());

        }

        return result;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    /**
     * 获取当前用户
     */
    public static PdaUser getCurrentUser() {
        // 判断当前
        if (currentUser == null && mContext != null) {
            // 从共享文件中获取当前登录用户
            String userName = SharedPreferencesUtil.get(
                    EnumUtil.PDA_USER_LOGIN_NAME, "");
            // 查询数据库中的用户信息
            currentUser = DbUtil.getDb(mContext).findById(userName,
                    PdaUser.class);
        }

        // If no saved login name or matching row is found, an empty PdaUser is cached and
        // returned, so callers never get null, and later calls skip the lookup until
        // setCurrentUser replaces it.
        if (currentUser == null) {
            currentUser = new PdaUser();
        }
        return currentUser;
    }

    /**
     * 获取当前技术人员
     */
    public static String getCurrentTechnicianId() {
        // Relies on getCurrentUser never returning null, so no null check is needed here or in
        // getScBusinessYear.
        PdaUser pdaUser = getCurrentUser();
        return pdaUser.getId();
    }

    // 获取当前的年
    public static String getScBusinessYear() {
        PdaUser pdaUser = getCurrentUser();
        return pdaUser.getPtYear();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex before onCreate runs, so classes in secondary dex files can be loaded
        // during application setup.
        MultiDex.install(base);
    }

    public static void setCurrentUser(PdaUser currentUser) {
        CmApp.currentUser = currentUser;
    }

    public static void setLocateMode(LocateMode locateMode) {
        CmApp.mode = locateMode;
    }

    public static LocateMode getMode() {
        return CmApp.mode;
    }

    public static double getCurrentLng() {
        return currentLng;
    }

    public static void setCurrentLng(double currentLng) {
        CmApp.currentLng = currentLng;
    }

    public static double getCurrentLat() {
        return currentLat;
    }

    public static void setCurrentLat(double currentLat) {
        CmApp.currentLat = currentLat;
    }

    // 清除经纬度的数据 退出登录使用
    public static void clearLngAndLat() {
        // Both coordinates return to 0.0, the same values they hold before any setter is called.
        currentLng = 0.0;
        currentLat = 0.0;
    }

    // 定位的模式
    public static enum LocateMode {
        NOT_GPS_COLLECT_MODE, NORMAL_MODE
    }

}
