/*
 * A JPush receiver whose static helper binds this device to a user alias so the server can push to
 * that alias.
 */
package com.lansatro.tisp.scls.bf.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 推送别名：把当前设备绑定到用户别名，服务端按别名推送；操作结果由推送SDK发回本接收器
 */
public class MessageService extends JPushMessageReceiver {
    private static int sequence;

    public static void setAlias(Context context, String alias) {
        // The counter is increased before each call, so every alias request has its own sequence
        // number to match with its result.
        JPushInterface.setAlias(context, ++sequence, alias);
    }
}
