/*
 * Holds server host/port and upgrade path strings as static values behind getters. The intranet
 * pair is private and final. The extranet and upgrade fields are public and non-final, so their
 * getters return whatever other code last assigned.
 */
package com.lansatro.tisp.hslib.util;

/**
 * @ClassName: HsConfig
 * @Description: 获取服务地址
 */
public class HsConfig {
    private static final String URL_ADDR_NW = "10.188.180.211/as";//内网地址
    private static final String URL_PORT_NW = "80";

    public static String URL_ADDR = "10.188.180.211/as";//外网地址
    public static String URL_PORT = "80";


    public static String UPDATE_APKNAME = "resources/androidUpgrade/";
    public static String UPDATE_VERSION = "";

    public static String getIntranetIP() {
        return URL_ADDR_NW;
    }

    public static String getIntranetPort() {
        return URL_PORT_NW;
    }

    public static String getExtranetIP() {
        return URL_ADDR;
    }

    public static String getExtranetPort() {
        return URL_PORT;
    }

    public static String getUpgradeFileName() {
        return UPDATE_APKNAME;
    }

    public static String getUpgradeVersion() {
        return UPDATE_VERSION;
    }


}
