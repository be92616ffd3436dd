/*
 * Exposes native calls to a WebView page. Each entry point parses its JSON argument with fastjson
 * into a params bean and hands it to AppNativeMethod, and the synchronous queries return JSON
 * strings. A service request stores its callback name under the service name before it runs on the
 * UI thread. When onActivityResult later receives a result, it looks up the matching stored name
 * and passes the native result back to the page through AppNativeMethod.
 */
package com.lansatro.tisp.hslib.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.lansatro.tisp.hslib.bridge.js.AppNativeMethod;
import com.lansatro.tisp.hslib.bridge.params.AppInfoParams;
import com.lansatro.tisp.hslib.bridge.params.RedirectParams;
import com.lansatro.tisp.hslib.bridge.params.ServiceParams;
import com.lansatro.tisp.hslib.enums.EnumUtil;

import java.io.File;

/**
 * 平台js桥接对象：页面通过 window.AppJsBridge 调用原生方法，参数为JSON字符串
 */
public class AppJsBridge {
    private Context mContext;
    private AppNativeMethod appNativeMethod;

    /**
     * context must be an Activity, because requestAppService casts it to post work to the UI
     * thread.
     */
    public AppJsBridge(Context context, AppNativeMethod appNativeMethod) {
        this.mContext = context;
        this.appNativeMethod = appNativeMethod;
    }

    public AppNativeMethod getAppNativeMethod() {
        return appNativeMethod;
    }

    /**
     * 请求原生服务 {serviceName, callback, options, bizParams}，在界面线程执行；
     * 回调名按服务名储存，界面返回结果时(onActivityResult)取用
     */
    @JavascriptInterface
    public void requestAppService(String json) {
        final ServiceParams serviceParams = JSON.parseObject(json, ServiceParams.class);
        // JavascriptInterface methods run on a WebView background thread, so the service itself is
        // posted to the UI thread; the callback name is stored first, under the service name, so
        // it is in place before any result for that service arrives.
        appNativeMethod.setCallbackMethod(serviceParams.getServiceName(), serviceParams.getCallback());
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appNativeMethod.requestAppService(serviceParams);
            }
        });
    }

    @JavascriptInterface
    public void redirectActivity(String json) {
        // Unlike requestAppService, this runs directly on the thread the WebView calls in on.
        appNativeMethod.redirectActivity(JSON.parseObject(json, RedirectParams.class));
    }

    @JavascriptInterface
    public String syncAppInfo(String json) {
        return JSON.toJSONString(appNativeMethod.syncAppInfo(JSON.parseObject(json, AppInfoParams.class)));
    }

    @JavascriptInterface
    public void updateSyncAppInfo(String json) {
        appNativeMethod.updateSyncAppInfo(JSON.parseObject(json, AppInfoParams.class));
    }

    @JavascriptInterface
    public String getAppInfo() {
        // Passes null params, unlike syncAppInfo, and returns the result as a JSON string.
        return JSON.toJSONString(appNativeMethod.getAppInfo(null));
    }

    /**
     * 界面返回结果交给页面回调：221 图片选择，224 拍照，223 录像(base64)，5000 扫码
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped, so the page's stored callback is not called.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        ServiceParams params = new ServiceParams();
        switch (requestCode) {
            case 221:
                params.setCallback(appNativeMethod.getCallbackMethod("chooseImage"));
                appNativeMethod.doCommonCallBack(params, data.getData().toString());
                break;
            case 224:
                String callback = appNativeMethod.getCallbackMethod("takeAppPhoto");
                // Falls back to the chooseImage callback when no takeAppPhoto callback was stored;
                // the reported path is a fixed file under external storage and is not read from
                // the intent.
                params.setCallback(callback != null ? callback : appNativeMethod.getCallbackMethod("chooseImage"));
                File photo = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/icsshs", "aaaa.jpg");
                appNativeMethod.doCommonCallBack(params, photo.getPath());
                break;
            case 223:
                params.setCallback(appNativeMethod.getCallbackMethod("recordVideo"));
                appNativeMethod.doVideoCallBack(params, data.getStringExtra("videoPath"));
                break;
            case EnumUtil.REQUEST_QR_CODE:
                params.setCallback(appNativeMethod.getCallbackMethod("scanQRCode"));
                appNativeMethod.doCommonCallBack(params, data.getStringExtra("ARG_QR_CODE"));
                break;
            default:
                break;
        }
    }

    public void destroyEvents() {
        appNativeMethod.destroyEvents();
    }
}
