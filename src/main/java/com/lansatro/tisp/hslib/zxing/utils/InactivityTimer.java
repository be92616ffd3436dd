/*
 * Closes the scan screen after five minutes without a scan. The constructor starts the countdown,
 * and onActivity or onResume restart it from zero. onPause and shutdown cancel it. All of this
 * runs through a main-thread Handler, so finish always runs on the UI thread.
 */
package com.lansatro.tisp.hslib.zxing.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 闲置计时:一段时间内没有扫码则关闭界面
 */
public class InactivityTimer {
    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public InactivityTimer(final Activity activity) {
        finishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        // The old callback is removed before the new one is posted, so only one finish is ever
        // pending and each call restarts the full delay.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finishTask);
    }

    public void onResume() {
        onActivity();
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
