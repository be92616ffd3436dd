/*
 * Base for bridge parameters: holds a callback name and makes each subclass produce its own JSON
 * string.
 */
package com.lansatro.tisp.hslib.bridge.params;

public abstract class CallBackParams {
    public String callback;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callBackFunc) {
        this.callback = callBackFunc;
    }

    public abstract String toJsonString();
}
