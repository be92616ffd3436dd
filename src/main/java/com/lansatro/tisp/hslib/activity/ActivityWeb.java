/*
 * Hosts an H5 page in a Cordova WebView and exposes an AppJsBridge object to the page's
 * JavaScript. onCreate registers the activity with CmApp and EventBus, and onDestroy undoes both.
 * loadUrl rewrites every URL so the page also gets the fields of h5UrlInfo as query parameters,
 * unless the URL already sets them. redirectH5View merges parameters the same way but returns them
 * to the page through a bridge callback instead of loading anything. A Handler that exists only
 * between onStart and onStop reports log-sending progress, and a static font scale is applied to
 * every instance's resources.
 */
package com.lansatro.tisp.hslib.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.bridge.AppJsBridge;
import com.lansatro.tisp.hslib.bridge.domain.H5Info;
import com.lansatro.tisp.hslib.bridge.js.AppNativeMethod;
import com.lansatro.tisp.hslib.bridge.params.RedirectH5Params;
import com.lansatro.tisp.hslib.bridge.params.ServiceParams;
import com.lansatro.tisp.hslib.db.BaseTable;
import com.lansatro.tisp.hslib.event.VersionEvent;
import com.lansatro.tisp.hslib.util.ToastUtils;
import com.lansatro.tisp.hslib.util.UrlUtil;
import com.lansatro.tisp.hslib.widget.dialog.ProgressDialog;

import java.io.File;
import java.util.Map;

import org.apache.cordova.CordovaActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityWeb extends CordovaActivity {


    /**
     * 文字大小
     */
    static float fontScale = 1f;

    /*
     * 平台js桥接对象
     */
    public AppJsBridge appJsBridge;
    public Handler mHandler;
    public ProgressDialog progressDialog;
    protected WebView webView;
    /**
     * Created in onCreate, so setJpushToApp must not be called before onCreate. Its serialized
     * fields become default URL parameters.
     */
    private H5Info h5UrlInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() creates appView, which must exist before it is read below.
        super.init();
        CmApp.addActivity(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        h5UrlInfo = new H5Info();
        h5UrlInfo.setAppCode(getPackageName());
        h5UrlInfo.setJpushToApp(getPackageName());
        // Subclasses change this through getRequireAppOAuthUser.
        h5UrlInfo.setRequireAppOAuthUser(getRequireAppOAuthUser());
        appJsBridge = new AppJsBridge(this, getAppNativeMethod());
        webView = (WebView) appView.getView();
        // The page reaches the bridge through the global JavaScript name "AppJsBridge".
        webView.addJavascriptInterface(appJsBridge, "AppJsBridge");
        //清除缓存和历史
        webView.clearCache(true);
        webView.clearHistory();
    }


    /**
     * 清除缓存，历史
     **/
    public void clearWebCache() {
        webView = (WebView) appView.getView();
        webView.clearCache(true);
        webView.clearHistory();
    }

    public BaseTable getTableConfig() {
        return null;
    }


    /**
     * 是否需要获取App的OAuth授权用户
     */
    public String getRequireAppOAuthUser() {
        // Returned as a String rather than a boolean because it is written directly into the URL
        // query string.
        return "false";
    }

    public void setJpushToApp(String jpushToApp) {
        h5UrlInfo.setJpushToApp(jpushToApp);
    }

    public void H5ToBack(ServiceParams serviceParams) {
        finish();
    }

    public AppNativeMethod getAppNativeMethod() {
        return new AppNativeMethod(this);
    }

    @Override
    public void loadUrl(String url) {
        // A null or empty url is ignored, and nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            //修改url
            //获取参数
            Map<String, String> params = UrlUtil.URLRequest(url);
            // Only keys missing from the URL are added, so values already in the URL win.
            joinH5Params(params);
            StringBuffer stringBuffer = new StringBuffer("");
            String urlPath = UrlUtil.getUrlPath(url) + "?";
            for (String key : params.keySet()) {
                stringBuffer.append("&" + key + "=" + (TextUtils.isEmpty(params.get(key)) ? "" : params.get(key)));
            }
            //刷新url
            super.loadUrl(urlPath + stringBuffer.toString().replaceFirst("&", ""));
        }
    }

    /**
     * 放置H5url参数
     */
    private void joinH5Params(Map<String, String> params) {
        // Serializing and reparsing turns the bean into a key/value map without listing its fields
        // by hand.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(h5UrlInfo));
        for (String key : jsonObject.keySet()) {
            if (!params.containsKey(key)) {
                params.put(key, jsonObject.getString(key));
            }
        }
    }

    @Subscribe
    public void onEventMainThread(VersionEvent event) {
        if (event != null) {
            // Code 1 opens the version description screen with the event's bundle; any other code
            // only shows a toast, and only when a message is present.
            if (event.getCode() == 1) {
                Intent intent = new Intent();
                intent.setClass(this, ActivityVersionDescription.class);
                if (event.getBundle() != null) {
                    intent.putExtras(event.getBundle());
                }
                startActivity(intent);
            } else if (!TextUtils.isEmpty(event.getMsg())) {
                ToastUtils.show(event.getMsg());
            }
        }
    }

    public void redirectH5View(String url, Map<String, String> params) {
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> urlParams = UrlUtil.URLRequest(url);
            // Caller params override the URL's own params, and joinH5Params then fills only the
            // keys still missing.
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    urlParams.put(e.getKey(), e.getValue());
                }
            }
            joinH5Params(urlParams);

            JSONObject result = new JSONObject();
            result.put("url", UrlUtil.getUrlPath(url));
            result.put("params", urlParams);

            RedirectH5Params h5Params = new RedirectH5Params();
            h5Params.setCallback("redirectH5View");

            // The merged result goes back to the page as the "redirectH5View" callback; the page
            // decides what to load.
            appJsBridge.getAppNativeMethod().doCommonCallBack(h5Params, result);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Recreated on every onStart. Message 1 is a finished send, 2 starts a send, and any other
        // value is a failure. Messages that arrive while finishing are ignored.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (isFinishing()) {
                    super.handleMessage(msg);
                    return;
                }
                switch (msg.what) {
                    case 1: {
                        // Crash files are deleted only after a successful send.
                        deleteCrash();
                        ToastUtils.show(ActivityWeb.this, "发送成功");
                        if (progressDialog != null) {
                            progressDialog.cancle();
                        }
                        progressDialog = null;
                        break;
                    }
                    case 2: {
                        if (progressDialog == null)
                            progressDialog = ProgressDialog.getIntance();
                        progressDialog.show(ActivityWeb.this, false, "正在发送日志,请稍后...");
                        break;
                    }
                    default: {
                        ToastUtils.show(ActivityWeb.this, "发送失败");
                        if (progressDialog != null) {
                            progressDialog.cancle();
                        }
                        progressDialog = null;
                    }
                }
            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHandler != null) {
            // Drops pending messages; because the field becomes null, code that posts to it must
            // check for null after onStop.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    /**
     * 清理
     */
    private void deleteCrash() {
        // Fixed directory. Only direct children are deleted, and File.delete fails on a non-empty
        // subdirectory.
        File file = new File("/mnt/sdcard/icsshs/pda/crash/");
        File[] files = file.listFiles();
        // listFiles() returns null when the directory is missing or unreadable
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

    @Override
    public void onDestroy() {
        // Listeners and bridge events are released before Cordova tears down the view.
        CmApp.killActivities(this);
        EventBus.getDefault().unregister(this);
        appJsBridge.destroyEvents();
        super.onDestroy();
        // Done after super.onDestroy, so Cordova's teardown still sees the view.
        this.webView = null;
        this.appView = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cordova handles the result first, then the bridge gets the same result.
        appJsBridge.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Resources getResources() {
        Resources res = super.getResources();
        // Every resource lookup passes the current static fontScale to DisplayUtil.
        return DisplayUtil.getResources(this, res, fontScale);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(DisplayUtil.attachBaseContext(newBase, fontScale));
    }

    /**
     * 设置文字大小
     **/
    public void setFontScale(float fontScale) {
        ActivityWeb.fontScale = fontScale;
        // Recreating the activity runs attachBaseContext and getResources again with the new
        // scale.
        DisplayUtil.recreate(this);
    }

    /**
     * Sends a download URL to whichever app handles ACTION_VIEW instead of downloading in the
     * WebView.
     */
    class MyDownloadStart implements DownloadListener {

        /**
         * 打开下载的出发方法
         */
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {


            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // If no app handles the URI, startActivity throws ActivityNotFoundException.
            startActivity(intent);
        }
    }


}
