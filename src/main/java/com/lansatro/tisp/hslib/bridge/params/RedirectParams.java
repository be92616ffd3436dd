/*
 * Parsed from the page's JSON for redirectActivity; customParams is typed Object, so fastjson
 * keeps whatever JSON value arrives, such as an object, array or string, without converting it.
 */
package com.lansatro.tisp.hslib.bridge.params;

/**
 * 跳转原生界面的参数 {activityUrl: 类名, customParams: 传给界面的参数}
 */
public class RedirectParams {
    private String activityUrl;
    private Object customParams;

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public Object getCustomParams() {
        return customParams;
    }

    public void setCustomParams(Object customParams) {
        this.customParams = customParams;
    }
}
