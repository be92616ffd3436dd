/*
 * Stand-in for JPush's JCommonService (the JPush SDK is not served by any registry): the app
 * subclasses it as its push core service; this plain service keeps no connection.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
