/*
 * Pairs a server address with a SynInterface listener, both fixed at construction; activytUrls is
 * optional and stays null until setActivytUrls is called, and the array is stored and returned as
 * the same reference.
 */
package com.lansatro.tisp.hslib.db;

import com.lansatro.tisp.hslib.listener.SynInterface;

/**
 * 上传模块：所属菜单（活动URL）、服务器地址与同步监听
 */
public class Upload {
    private String serverUrl;
    private SynInterface mSynInterface;
    private String[] activytUrls;

    public Upload(String serverUrl, SynInterface mSynInterface) {
        this.serverUrl = serverUrl;
        this.mSynInterface = mSynInterface;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public SynInterface getSynInterface() {
        return mSynInterface;
    }

    public String[] getActivytUrls() {
        return activytUrls;
    }

    public void setActivytUrls(String[] activytUrls) {
        this.activytUrls = activytUrls;
    }
}
