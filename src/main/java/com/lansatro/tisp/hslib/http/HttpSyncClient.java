/*
 * Collects an RPC call's method name, version, parameters and callback, then hands itself to
 * HttpSyncTask, which reads these back through the getters. Setters return this so calls can be
 * chained before execute.
 */
package com.lansatro.tisp.hslib.http;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lansatro.tisp.hslib.listener.HttpResponseListener;
import com.lansatro.tisp.hslib.util.SysConfigUtils;
import com.lansatro.tisp.hslib.util.ToastUtils;

import java.util.Map;

/**
 * RPC同步请求类
 */
public class HttpSyncClient {
    private Activity activity;
    private String methodName;
    /**
     * Sent with every request unless setMethodVersion replaces it.
     */
    private String methodVersion = "1.0";
    private Map<String, String> params;
    private HttpResponseListener listener;

    /**
     * Read once when the client is created, so a later change to the configured server does not
     * reach an existing client.
     */
    private String serverUrl = SysConfigUtils.getServerUrl();

    /**
     * A client built here needs setMethodName and setListener before execute, or execute only
     * shows a toast.
     */
    public HttpSyncClient(Activity activity) {
        this.activity = activity;
    }

    public HttpSyncClient(Activity activity, String methodName, Map<String, String> params, HttpResponseListener listener) {
        this.activity = activity;
        this.methodName = methodName;
        this.params = params;
        this.listener = listener;
    }

    public String getMethodName() {
        return methodName;
    }

    public HttpSyncClient setMethodName(String methodName) {
        this.methodName = methodName;
        return this;
    }

    public String getMethodVersion() {
        return methodVersion;
    }

    public HttpSyncClient setMethodVersion(String methodVersion) {
        this.methodVersion = methodVersion;
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public HttpSyncClient setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public HttpResponseListener getListener() {
        return listener;
    }

    public HttpSyncClient setListener(HttpResponseListener listener) {
        this.listener = listener;
        return this;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Does nothing once the activity is finishing; otherwise a missing listener, then an empty
     * method name, each show a toast and stop the request.
     */
    public void execute() {
        if (!activity.isFinishing()) {
            if (listener == null) {
                ToastUtils.show("请实现回调接口");
            } else if (TextUtils.isEmpty(methodName)) {
                ToastUtils.show("请指定请求方法");
            } else {
                // The thread pool executor lets several requests run at once instead of queuing
                // behind other AsyncTasks.
                new HttpSyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}
