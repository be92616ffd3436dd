/*
 * Static checks on ActivityManager results: whether a service class, a process name, a package or
 * an activity appears among the running services, processes or tasks. On newer Android versions
 * getRunningTasks returns only the caller's own tasks, which narrows the task-based checks.
 */
package com.lansatro.tisp.scls.bf.utils;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;

/**
 * <p>功能：判断服务、进程、应用及Activity的运行状态</p>
 */
public final class ServiceHelper {

    /**
     *
     * Description：判断某个服务是否正在运行
     *
     * @param context
     * @param serviceClass
     *            判断的是哪个服务
     * @return
     */
    public static boolean isServiceRunning(Context context,
                                           Class<? extends Service> serviceClass) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Checks up to 1024 running services, matching on the fully qualified class name.
        List<ActivityManager.RunningServiceInfo> runningService = manager
                .getRunningServices(1024);

        for (int i = 0; i < runningService.size(); i++) {
            if (serviceClass.getName().equals(
                    runningService.get(i).service.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * Returns 1 when the package owns the top activity of the most recent task, 2 when it owns the
     * top of another of the first 20 tasks, and 0 otherwise.
     */
    public static int isAppAlive(Context context, String packageName) {
        int result = 0;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> listInfos = activityManager
                .getRunningTasks(20);

        if (!listInfos.get(0).topActivity.getPackageName()
                .equals(packageName)) {
            for (ActivityManager.RunningTaskInfo info : listInfos) {
                if (info.topActivity.getPackageName().equals(packageName)) {
                    result = 2;
                    break;
                }
            }
        } else {
            result = 1;
        }
        return result;
    }

    /**
     *
     * Description：判断某个进程是否正在运行
     *
     * @param context
     * @param processName
     *            判断的是哪个进程的名称（包名）
     * @return
     */
    public static boolean isProessRunning(Context context, String processName) {

        // The loop does not stop at a match; any process whose name equals processName makes the
        // result true.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = activityManager
                .getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = lists.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = iterator
                    .next();
            if (appProcess.processName.equals(processName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * 判断Activity是否已在运行的任务中启动
     *
     * @param mainClass
     * @return true:已启动 false:未启动
     */
    public static boolean isExsitMianActivity(Context context, Class<?> mainClass) {
        boolean flag = false;
        Intent intent = new Intent(context, mainClass);
        // A null result means no installed activity matches, so false is returned without looking
        // at the tasks.
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);  //获取最多10个正在运行的任务
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                // Only the root activity of each of up to 10 tasks is compared, so an activity
                // sitting above another root is not found.
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

}
