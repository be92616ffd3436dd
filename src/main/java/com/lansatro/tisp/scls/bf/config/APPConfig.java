/*
 * Fills the shared HsConfig with the server base address and the relative paths used for app
 * upgrades. init must run before any code reads these HsConfig fields, or that code sees their
 * earlier values.
 */
package com.lansatro.tisp.scls.bf.config;

import com.lansatro.tisp.hslib.util.HsConfig;

public class APPConfig {

    public static final String MAIN_INDEX = "/dist/#/home"; //主页地址
    public static final String SERVICE_URL = "https://service.example"; //服务请求地址

    public static void init() {
        HsConfig.URL_ADDR = "http://203.0.113.10:9200/as" + "";

        //app更新
        HsConfig.UPDATE_APKNAME = "resources/androidUpgrade/";
        HsConfig.UPDATE_VERSION = "resources/androidUpgrade/Android_SCLS_BF.txt";
    }
}
