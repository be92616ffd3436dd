/*
 * Records the logins made on this device, one row per login name, which the afinal ORM stores in
 * table PDA_USER_RECORD. Each field is mapped to the column named in its @Property annotation,
 * such as LAST_LOGIN_TIME. The fields are protected, so subclasses can use them directly.
 */
package com.lansatro.tisp.hslib.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 同一设备上登录的用户记录表
 */
@Table(name = "PDA_USER_RECORD")
public class PdaUserRecord{
    /**
     * 登录名
     */
    @Id
    @Property(column = "LOGIN_NAME")
    protected String loginName;
    /**
     * 密码
     */
    @Property(column = "PASSWORD")
    protected String password;
    /**
     * 上次登录时间
     */
    @Property(column = "LAST_LOGIN_TIME")
    protected String lastLoginTime;
    /**
     * 是否保存密码
     */
    @Property(column = "IS_SAVE_PASSWORD")
    protected String isSavePassword;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the stored column text as is; the flag is a String, not a boolean, so callers
     * compare its value themselves.
     */
    public String getIsSavePassword() {
        return isSavePassword;
    }

    public void setIsSavePassword(String isSavePassword) {
        this.isSavePassword = isSavePassword;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
