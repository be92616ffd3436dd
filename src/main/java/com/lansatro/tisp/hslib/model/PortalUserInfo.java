package com.lansatro.tisp.hslib.model;

/**
 * 门户用户信息，由 PdaUser.portalUser 中的 JSON 解析得到
 */
public class PortalUserInfo {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
