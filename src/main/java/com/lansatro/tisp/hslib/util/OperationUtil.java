/*
 * Returns "" for null, "null" or "NULL", and any other value, "Null" included, unchanged.
 */
package com.lansatro.tisp.hslib.util;

/**
 * @ClassName: OperationUtil
 * @Description: 常用操作工具类
 */
public class OperationUtil {
    public static String returnNotNullData(String x) {
        if (x == null || "null".equals(x) || "NULL".equals(x))
            return "";
        else
            return x;
    }

}
