/*
 * Stand-in for the JPush client SDK (not served by any registry, and a push service is not rebuilt
 * here): it only records what the app asks of it, so the app's own code runs. setAlias answers, as
 * the SDK does, with a RECEIVE_MESSAGE broadcast to the app carrying the sequence and the alias.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Intent intent = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("sequence", sequence);
        intent.putExtra("alias", alias);
        context.sendBroadcast(intent);
    }
}
