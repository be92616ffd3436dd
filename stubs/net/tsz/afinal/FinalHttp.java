/*
 * Stand-in for afinal's FinalHttp (the library is not served by any registry): download() does a
 * real HTTP GET into the target file on a worker thread. onStart runs at once on the caller's
 * thread; onLoading (every getRate() ms while isProgress()), onSuccess and onFailure are posted
 * to the main thread. A status of 300 or more fails with "response status error code:<status>".
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Copies the response in 8 KB reads on a new thread; while progress is on it posts onLoading at
 * most once per rate interval plus once after the copy, with count -1 when the server gives no
 * length, and an I/O error posts onFailure with code 0.
 */
public class FinalHttp {

    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    final int status = conn.getResponseCode();
                    if (status >= 300) {
                        conn.disconnect();
                        final String msg = "response status error code:" + status;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(new IOException(msg), status, msg);
                            }
                        });
                        return;
                    }
                    final File file = new File(target);
                    final long count = conn.getContentLength();
                    long current = 0;
                    long last = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            if (callBack.isProgress() && now - last >= callBack.getRate()) {
                                last = now;
                                postLoading(main, callBack, count, current);
                            }
                        }
                    }
                    if (callBack.isProgress()) {
                        postLoading(main, callBack, count, current);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, 0, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static void postLoading(Handler main, final AjaxCallBack<File> callBack, final long count, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }
}
