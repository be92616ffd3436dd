/*
 * Plain holder for three string settings: an app code, a push-target value and whether an app
 * OAuth user is required.
 */
package com.lansatro.tisp.hslib.bridge.domain;

public class H5Info {

    private String appCode;

    private String jpushToApp;

    /**
     * Kept as the text "true" rather than a boolean, so callers compare strings. A new instance
     * reports "true" until the setter replaces it, possibly with null.
     */
    private String requireAppOAuthUser = "true";

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getJpushToApp() {
        return jpushToApp;
    }

    public void setJpushToApp(String jpushToApp) {
        this.jpushToApp = jpushToApp;
    }

    public String getRequireAppOAuthUser() {
        return requireAppOAuthUser;
    }

    public void setRequireAppOAuthUser(String requireAppOAuthUser) {
        this.requireAppOAuthUser = requireAppOAuthUser;
    }
}
