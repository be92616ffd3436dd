/*
 * Bean of app, device and session values with one getter/setter pair per field, so fastjson maps
 * JSON keys to the field names exactly as written, such as mbappVersion and deviceSerialNo. Unset
 * values stay null, and by default fastjson leaves null properties out of its output. serverUrl
 * and user have the same names and types as in AppInfoParams.
 */
package com.lansatro.tisp.hslib.bridge.domain;

import com.lansatro.tisp.hslib.model.PdaUser;

/**
 * App与设备信息，返回给H5
 */
public class AppInfo {
    /**
     * Every field except user is a String, so any value set here goes into JSON as a quoted
     * string.
     */
    private String appVersion;
    private String deviceSerialNo;
    private String appCode;
    private String mbappVersion;
    private String accountName;
    private String deviceModel;
    private String deviceName;
    private String deviceOsName;
    private String deviceOsVersion;
    private String manufacturer;
    private String devicePhone;
    private String serverUrl;
    /**
     * Nested user object; its own fields are serialized inside this one under the key user.
     */
    private PdaUser user;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public void setDeviceSerialNo(String deviceSerialNo) {
        this.deviceSerialNo = deviceSerialNo;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getMbappVersion() {
        return mbappVersion;
    }

    public void setMbappVersion(String mbappVersion) {
        this.mbappVersion = mbappVersion;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceOsName() {
        return deviceOsName;
    }

    public void setDeviceOsName(String deviceOsName) {
        this.deviceOsName = deviceOsName;
    }

    public String getDeviceOsVersion() {
        return deviceOsVersion;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getDevicePhone() {
        return devicePhone;
    }

    public void setDevicePhone(String devicePhone) {
        this.devicePhone = devicePhone;
    }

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
