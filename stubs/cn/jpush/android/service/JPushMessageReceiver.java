/*
 * Stand-in for JPush's JPushMessageReceiver (the JPush SDK is not served by any registry): the
 * receiver the SDK hands operation results to; the app overrides none of its callbacks.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
