/*
 * Compares the installed app's versionName, read from PackageManager through CmApp's application
 * context, with a given version string. Both public isNewVersion and isGreaterThanOrEqualToVersion
 * go through the private isNewVersion, which fetches the name and hands it to compareVersion for
 * ordering by VersionComparator. isEqualToCurrentVersion instead tests exact string equality. A
 * failed package lookup or an empty vsnCode yields false.
 */
package com.lansatro.tisp.hslib.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.version.VersionComparator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 比较当前版本和参数版本的helper类。
 *
 * @category [工具类]
 */
public class VersionCheckUtils {

    /**
     * 用当前版本号和参数的版本号进行比较（不含相等）
     *
     * @param vsnCode 需要进行比对的版本号
     * @return 按VersionComparator排序后参数版本号排在后面时为true
     */
    public static boolean isNewVersion(String vsnCode) {
        // Strict form, where identical version strings give false.
        return isNewVersion(vsnCode, false);
    }
    /**
     * 用当前版本号和参数的版本号进行比较，可包含相等
     *
     * @param vsnCode 需要进行比对的版本号
     * @return 按VersionComparator排序后参数版本号排在后面时为true
     */
    public static boolean isGreaterThanOrEqualToVersion(String vsnCode, boolean includeEqual) {
        return isNewVersion(vsnCode, includeEqual);
    }

    /**
     * 确定参数版本号是否和当前版本号相等
     * @param vsnCode 参数的版本号
     * @return true-相等，false-不相等
     */
    public static boolean isEqualToCurrentVersion(String vsnCode) {
        boolean result = false;
        if (!TextUtils.isEmpty(vsnCode)) {
            try {
                PackageInfo pi=CmApp.getApplicationCtx().getPackageManager().getPackageInfo(CmApp.getApplicationCtx().getPackageName(), 0);
                String currVsnName = pi.versionName;
                // Plain case-sensitive string equality; VersionComparator is not consulted.
                result = vsnCode.equals(currVsnName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 比较两个版本：用VersionComparator排序appVsnName和vsnCode。
     *
     * @param appVsnName 当前版本号
     * @param vsnCode 需要比对的版本数
     * @return true：排序后vsnCode排在后面
     */
    public static boolean compareVersion(String appVsnName, String vsnCode, boolean includeEqual) {
        boolean result = false;
        if (!TextUtils.isEmpty(vsnCode)) {
            // When includeEqual is false, identical strings return false without sorting.
            if (includeEqual || (!appVsnName.equals(vsnCode))) {
                String[] versions = {vsnCode, appVsnName};
                List<String> versionList = Arrays.asList(versions);
                // Sorting is stable, so on a comparator tie vsnCode stays first and get(1) is
                // appVsnName, making the result true only if the two strings are identical.
                // Otherwise index 1 holds whichever value the comparator orders later. For
                // example, the list becomes ["1.2", "1.3"] when 1.3 sorts after 1.2, which gives
                // true for vsnCode "1.3".
                Collections.sort(versionList, new VersionComparator());
                result = versionList.get(1).equals(vsnCode);
            }

        }
        return result;
    }

    private static boolean isNewVersion(String vsnCode, boolean includeEqual) {
        boolean isNewVsn = false;
        try {
            PackageInfo pi=CmApp.getApplicationCtx().getPackageManager().getPackageInfo(CmApp.getApplicationCtx().getPackageName(), 0);
            String currVsnName = pi.versionName;
            isNewVsn = compareVersion(currVsnName, vsnCode, includeEqual);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return isNewVsn;
    }

}
