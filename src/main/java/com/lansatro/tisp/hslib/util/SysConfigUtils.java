/*
 * Keeps a process-wide key/value map of configuration strings with typed getters. initConfig fills
 * it through init, which parses a built-in bracketed text and flattens one nested group so its
 * inner keys sit beside the top-level ones. Until then, or after setSysConfigs(null),
 * getSysConfigs lazily supplies an empty map, so lookups return null or defaults. The server URL
 * comes from SharedPreferencesUtil, with the parsed serverUrl entry or DEFAULT_SERVER_URL as
 * fallback.
 */
package com.lansatro.tisp.hslib.util;

import android.text.TextUtils;

import com.lansatro.tisp.hslib.option.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: SysConfigUtils
 * @Description: 系统配置参数工具类
 */
public class SysConfigUtils {
    /**
     * Shared by all callers; replaced wholesale by setSysConfigs and changed in place by
     * setConfigParas.
     */
    private static Map<String, String> sysConfigs;

    private static final String DEFAULT_SERVER_URL ="10.188.180.211/as";

    /**
     * 初始化配置
     */
    public static void initConfig() {
        SysConfigUtils.init();
    }

    public static Map<String, String> getSysConfigs() {
        if (sysConfigs == null) {
            sysConfigs = new HashMap<>();
        }
        return sysConfigs;
    }

    public static void setSysConfigs(Map<String, String> sysConfigs) {
        SysConfigUtils.sysConfigs = sysConfigs;
    }

    public static String getConfigParams(String key) {
        String result;
        if (TextUtils.isEmpty(key)) {
            result = null;
        } else {
            Map<String, String> sysConfigs = getSysConfigs();
            result = sysConfigs.get(key);
        }
        return result;
    }

    /**
     * @param key
     * @param defaultValue
     * @return
     * @Title: getConfigParams
     * @Description: 根据key值获取SysConfigUtils中的value
     */
    public static Object getConfigParams(String key, Object defaultValue) {
        // An empty key returns null, not defaultValue; an empty or missing value returns
        // defaultValue unchanged.
        if (TextUtils.isEmpty(key)) {
            defaultValue = null;
        } else {
            Map<String, String> sysConfigs = getSysConfigs();
            String value = sysConfigs.get(key);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            } else if (defaultValue instanceof Integer) {
                defaultValue = Integer.parseInt(value);
            } else if (defaultValue instanceof Double) {
                defaultValue = Double.parseDouble(value);
            } else if (defaultValue instanceof Float) {
                defaultValue = Float.parseFloat(value);
            } else if (defaultValue instanceof Long) {
                defaultValue = Long.parseLong(value);
            } else if (defaultValue instanceof String) {
                defaultValue = String.valueOf(value);
            } else if (defaultValue instanceof Boolean) {
                defaultValue = Boolean.parseBoolean(value);
            } else {
                defaultValue = null;
            }
        }
        return defaultValue;
    }

    public static boolean getBooleanConfigParams(String key) {
        boolean result;
        if (TextUtils.isEmpty(key)) {
            result = false;
        } else {
            Map<String, String> sysConfigs = getSysConfigs();
            String value = sysConfigs.get(key);
            // A missing key gives null, which parseBoolean treats as false.
            result = Boolean.parseBoolean(value);
        }
        return result;
    }

    public static void setConfigParas(String key,String value) {
        if(TextUtils.isEmpty(key)) {
            throw new NullPointerException("格式错误,请检查: key is not null");
        }
        Map<String, String> sysConfigs = getSysConfigs();
        // A null value is stored as is, and the typed getter then returns its default for that
        // key.
        sysConfigs.put(key, value);
    }

    public static String getServerUrl(){
        // The fallback handed to SharedPreferencesUtil.get is the parsed serverUrl entry when
        // non-empty, else DEFAULT_SERVER_URL.
        String url = SharedPreferencesUtil.get("DEFAULT_SERVER_URL_FIELD",TextUtils.isEmpty(SysConfigUtils.getConfigParams("serverUrl"))?DEFAULT_SERVER_URL:SysConfigUtils.getConfigParams("serverUrl"));
        return url;
    }

    public static void setServerUrl(String serverUrl){
        // Same preference key that getServerUrl reads.
        SharedPreferencesUtil.save("DEFAULT_SERVER_URL_FIELD",serverUrl);
    }

    /**
     * @Title: init
     * @Description: 解析系统配置
     */
    private static void init() {
        String sysConfig = "[appVersion:stp, org.gradle.jvmargs:-Xmx1536m, android.useDeprecatedNdk:true, rop:[serverUrl:10.200.91.23/as], android.injected.invoked.from.ide:true, android.injected.studio.version:10.4.1.1]";

        if (TextUtils.isEmpty(sysConfig)) {
            setSysConfigs(null);
        } else {
            // E.g. "[a:x, rop:[serverUrl:u], b:y]" becomes "[a:x,rop={serverUrl:u},b:y}"; the
            // opening "[" has no colon before it and survives, and the next line drops the first
            // and last characters.
            sysConfig = sysConfig.replace(":[", "={").replace("]", "}").replace(" ", "");
            sysConfig = sysConfig.substring(1, sysConfig.length() - 1);

            // 去掉嵌套配置的外层key，只保留内部参数
            String[] params = org.apache.commons.lang3.StringUtils.substringsBetween(sysConfig, "={", "}");
            if (params != null) {
                for (int i = 0, length = params.length; i < length; i++) {
                    String param = params[i];
                    // For each inner group the text from the preceding comma to its contents, here
                    // "rop={", is removed, leaving "a:x,serverUrl:u},b:y"; with no earlier comma,
                    // lastIndexOf gives -1 and the cut starts at 0.
                    int indexPosition = sysConfig.indexOf(param);
                    int endPosition = org.apache.commons.lang3.StringUtils.lastIndexOf(sysConfig, ",", indexPosition) + 1;
                    String signChar = org.apache.commons.lang3.StringUtils.substring(sysConfig, endPosition, indexPosition);
                    sysConfig = sysConfig.replace(signChar, "");
                }
            }
            // After the braces are dropped, each comma-separated entry splits on ':'; the first
            // part is the key and the other non-empty parts are rejoined with ':' minus the
            // trailing one, so "host:h:8080" maps host to "h:8080", and an entry without a colon
            // gets an empty value.
            String[] splits = sysConfig.replace("}", "").split(",");
            Map<String, String> sysParams = new HashMap<>();
            for (String split : splits) {
                String[] values = split.split(":");
                StringBuilder sb = new StringBuilder();
                for (int i = 1, length = values.length; i < length; i++) {
                    if (!TextUtils.isEmpty(values[i])) {
                        sb.append(values[i]).append(":");
                    }
                }
                sysParams.put(values[0], org.apache.commons.lang3.StringUtils.substring(sb.toString(), 0, sb.length() - 1));
            }
            setSysConfigs(sysParams);

        }

    }

}
