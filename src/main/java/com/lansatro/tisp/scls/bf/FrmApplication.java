/*
 * Application subclass that runs the base app setup, then the app configuration init, and then
 * starts JPush in debug mode, ignoring any exception the push setup throws.
 */
package com.lansatro.tisp.scls.bf;

import cn.jpush.android.api.JPushInterface;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.scls.bf.config.APPConfig;

public class FrmApplication extends CmApp {

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化APP 配置
        APPConfig.init();
        // 注册推送 调试模式

        try {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
        } catch (Exception ex) {

        }

    }
}
