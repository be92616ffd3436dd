/*
 * Returns "" for null, empty, "null" or "NULL" input and any other string unchanged.
 */
package com.lansatro.tisp.hslib.util;

import android.text.TextUtils;

/**
 * @ClassName: StringUtils
 * @Description: 字符串类型转换工具类
 */
public class StringUtils {
    public static String convertToStr(String x){
        if (TextUtils.isEmpty(x)){
            x = "";
        }else if ("null".equals(x) || "NULL".equals(x)){
            x = "";
        }
        return x;
    }
}
