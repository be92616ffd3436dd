/*
 * Keeps the service base address in shared preferences and builds URLs from it, falling back to
 * HsConfig's external address when none is stored. getURL always ends the result with "/", so
 * versionInfoUrl and versionApkUrl can append a file name directly. getUrlPath and URLRequest
 * split a URL at its first "?" into the path and an ordered map of query parameters.
 */
package com.lansatro.tisp.hslib.util;

import android.content.Context;
import android.text.TextUtils;

import com.lansatro.tisp.hslib.option.SharedPreferencesUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务地址和URL解析工具
 */
public class UrlUtil {
    /**
     * Preference key under which setUrl stores the address and getURL reads it back.
     */
    private static final String APP_URL_FIELD = "APP_URL_FIELD";

    /**
     * 保存H5传入的服务地址(为空时恢复HsConfig的默认地址)
     */
    public static void setUrl(String url) {
        SharedPreferencesUtil.save(APP_URL_FIELD, url);
    }

    /**
     * 服务地址,以"/"结尾
     */
    public static String getURL(Context context) {
        // An empty stored string counts the same as no value, so saving "" brings back the
        // HsConfig default.
        String url = SharedPreferencesUtil.get(APP_URL_FIELD, null);
        if (TextUtils.isEmpty(url)) {
            url = HsConfig.getExtranetIP();
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * 版本文件地址
     */
    public static String versionInfoUrl(Context context) {
        return getURL(context) + HsConfig.getUpgradeVersion();
    }

    /**
     * 安装包下载地址
     */
    public static String versionApkUrl(Context context) {
        return getURL(context) + HsConfig.getUpgradeFileName();
    }

    /**
     * 去掉参数后的地址
     */
    public static String getUrlPath(String url) {
        // A URL with no "?" is returned whole, and so is null.
        if (url == null || url.indexOf("?") < 0) {
            return url;
        }
        return url.substring(0, url.indexOf("?"));
    }

    /**
     * 解析URL中的参数(按出现顺序)
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> mapRequest = new LinkedHashMap<String, String>();
        if (url == null || url.indexOf("?") < 0) {
            return mapRequest;
        }
        // Splits everything after the first "?" on "&" and skips empty pieces, so "a=1&&b" gives
        // two entries.
        for (String strSplit : url.substring(url.indexOf("?") + 1).split("&")) {
            if (TextUtils.isEmpty(strSplit)) {
                continue;
            }
            // Splits each piece at its first "=" only, so "a=1&b&c=x=y" gives a→"1", b→"",
            // c→"x=y"; a repeated key keeps its first position but takes the later value.
            int index = strSplit.indexOf("=");
            if (index < 0) {
                mapRequest.put(strSplit, "");
            } else {
                mapRequest.put(strSplit.substring(0, index), strSplit.substring(index + 1));
            }
        }
        return mapRequest;
    }
}
