/*
 * Main screen of the app. It extends ActivityWeb, loads the H5 home page from the configured
 * service address and supplies this app's bridge object and table setup through the base class's
 * hooks.
 */
package com.lansatro.tisp.scls.bf.activity;

import android.os.Bundle;

import com.lansatro.tisp.hslib.activity.ActivityWeb;
import com.lansatro.tisp.hslib.bridge.js.AppNativeMethod;
import com.lansatro.tisp.hslib.db.BaseTable;
import com.lansatro.tisp.scls.bf.bridge.FrmNativeMethod;
import com.lansatro.tisp.scls.bf.config.APPConfig;

import java.util.Map;

/**
 * 主界面：加载H5主页，页面调用本应用的原生服务(FrmNativeMethod)
 */
public class ActivityMain extends ActivityWeb {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page address is the service URL followed by the index path, after the base class's
        // onCreate has run.
        loadUrl(APPConfig.SERVICE_URL + APPConfig.MAIN_INDEX);
    }

    @Override
    public AppNativeMethod getAppNativeMethod() {
        // Each call returns a new FrmNativeMethod bound to this activity.
        return new FrmNativeMethod(this);
    }

    /** 本应用的表即库的默认表 */
    @Override
    public BaseTable getTableConfig() {
        // Both hooks leave their maps empty, so this app registers no table classes or names of
        // its own.
        return new BaseTable() {
            @Override
            protected void initTableClazz(Map<Class<?>, String> tablesClazz) {
            }

            @Override
            protected void initTableName(Map<String, String> tableNames) {
            }
        };
    }
}
