package com.lansatro.tisp.hslib.bridge;

import com.alibaba.fastjson.JSON;

/**
 * 原生调用页面回调：生成 WebView.loadUrl 使用的 javascript: 语句
 */
public class BridgeUtil {

    /**
     * callback(data)：字符串作为 JS 字符串传入，其他对象转为 JSON
     */
    public static String parseFunction(String callback, Object data) {
        return "javascript:" + callback + "(" + JSON.toJSONString(data) + ")";
    }
}
