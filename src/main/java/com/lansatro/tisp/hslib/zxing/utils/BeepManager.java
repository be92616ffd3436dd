/*
 * Plays a short beep and vibrates when a scan succeeds. The ToneGenerator is made on first use and
 * kept until close releases it; if it cannot be made or played, the phone still vibrates.
 */
package com.lansatro.tisp.hslib.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫码成功的蜂鸣和震动
 */
public class BeepManager {
    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void playBeepSoundAndVibrate() {
        try {
            if (toneGenerator == null) {
                // Created on first use and reused; it plays on the music stream at full volume.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            // The beep lasts 150 ms.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            // 无法播放提示音时只震动
        }
        // The vibrator service can be missing, so the call is guarded.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            // Released and set to null, so a later beep creates a new generator.
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
