/*
 * Filled by fastjson from the page's JSON for syncAppInfo and updateSyncAppInfo; only the keys
 * serverUrl and user are bound, and an absent key leaves its field null.
 */
package com.lansatro.tisp.hslib.bridge.params;

import com.lansatro.tisp.hslib.model.PdaUser;

/**
 * H5同步给app的信息 {serverUrl, user}
 */
public class AppInfoParams {
    private String serverUrl;
    private PdaUser user;

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public PdaUser getUser() {
        return user;
    }

    public void setUser(PdaUser user) {
        this.user = user;
    }
}
