/*
 * Bridge parameters for an H5 redirect that carry only a prefixed callback, serialized with
 * fastjson.
 */
package com.lansatro.tisp.hslib.bridge.params;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

public class RedirectH5Params extends CallBackParams {
    @Override
    public void setCallback(String callBackFunc) {
        // Null or empty names are ignored and keep any earlier value; "done" becomes
        // "EulerAppJsBridge.done".
        if (!TextUtils.isEmpty(callBackFunc)) {
            super.setCallback("EulerAppJsBridge." + callBackFunc);
        }
    }

    @Override
    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
