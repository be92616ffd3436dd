/*
 * Stand-in for the Baidu location SDK's internal HTTPS request owner com.baidu.location.i.f (not
 * served by any registry): post() runs one request on a HttpsRequestThread (the XML body, or the
 * form params) and waits for the thread's notifyResult, up to the connect plus read timeouts.
 * It returns the response text, or null on failure.
 */
package com.baidu.location.i;

import java.util.HashMap;
import java.util.Map;

public class f {
    String requestUrl;
    Map<String, Object> params = new HashMap<>();
    String xmlBody;
    String responseText;
    private boolean finished;
    private boolean succeeded;

    void prepare() {
        responseText = null;
    }

    static Map<String, Object> access$3800(f owner) {
        return owner.params;
    }

    synchronized void notifyResult(boolean ok) {
        succeeded = ok;
        finished = true;
        notifyAll();
    }

    public synchronized String post(boolean useXml) throws InterruptedException {
        finished = false;
        new HttpsRequestThread(this, useXml).start();
        long end = System.currentTimeMillis() + b.b + b.c;
        while (!finished && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return finished && succeeded ? responseText : null;
    }
}
