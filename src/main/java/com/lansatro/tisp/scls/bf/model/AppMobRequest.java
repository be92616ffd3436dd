/*
 * Plain data holder for the app information request, with a getter and setter for each text field.
 * There is no validation or defaulting, so any field stays null until it is set.
 */
package com.lansatro.tisp.scls.bf.model;

/*
 * App信息提交接口请求
 */
public class AppMobRequest {
    private String appName;
    private String appCode;

    private String staffId;

    private String userName;

    private String appDbVersion;

    private String appVersionName;

    private String appVersionUpgradePath;

    /**
     * Written through setAppTime, whose parameter is named updateTime; the string is stored with
     * no format check.
     */
    private String appTime;

    private String appPakage;

    private String staffName;
    private String portalUserId;

    /**
     * Kept separate from appTime, with its own accessors; neither value is derived from the other.
     */
    private String appSynTime;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAppDbVersion() {
        return appDbVersion;
    }

    public void setAppDbVersion(String appDbVersion) {
        this.appDbVersion = appDbVersion;
    }

    public String getAppPakage() {
        return appPakage;
    }

    public void setAppPakage(String appPakage) {
        this.appPakage = appPakage;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getAppTime() {
        return appTime;
    }

    public void setAppTime(String updateTime) {
        this.appTime = updateTime;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getAppVersionUpgradePath() {
        return appVersionUpgradePath;
    }

    public void setAppVersionUpgradePath(String appVersionUpgradePath) {
        this.appVersionUpgradePath = appVersionUpgradePath;
    }

    public String getPortalUserId() {
        return portalUserId;
    }

    public void setPortalUserId(String portalUserId) {
        this.portalUserId = portalUserId;
    }
    /**
     * phoneNo has no access modifier, so classes in the same package can read and write it
     * directly, bypassing its getter and setter.
     */
    String phoneNo;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }


    public String getAppSynTime() {
        return appSynTime;
    }

    public void setAppSynTime(String appSynTime) {
        this.appSynTime = appSynTime;
    }
}
