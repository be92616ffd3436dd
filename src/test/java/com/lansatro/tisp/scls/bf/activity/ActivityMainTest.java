/*
 * Starts the app's web screens and checks what they load and expose: the main screen and the push
 * form each load their page address with H5 query params, and the main screen adds its bridge
 * under the name AppJsBridge. The main screen's bridge is also driven through its redirect and
 * app-info calls, which open screens, store the user and server address, and send the page to a
 * new H5 view through a JavaScript call. webViewOf runs queued main-thread work first, so each URL
 * read afterwards is what the screen loaded during setup.
 */
package com.lansatro.tisp.scls.bf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.activity.ActivityWeb;
import com.lansatro.tisp.hslib.bridge.AppJsBridge;
import com.lansatro.tisp.hslib.db.TestDb;
import com.lansatro.tisp.hslib.util.UrlUtil;
import com.lansatro.tisp.scls.bf.bridge.FrmNativeMethod;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Map;

/** D1, D2, D4: the app's web screens load their pages with the H5 params and expose the bridge. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Before
    public void freshDatabase() {
        // Each test starts from an empty local database so users stored by syncAppInfo do not
        // carry over.
        TestDb.reset();
    }

    static WebView webViewOf(ActivityWeb activity) {
        // Runs work queued on the main looper so the page load started during setup has happened
        // before the web view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.appJsBridge.getAppNativeMethod().getWebView();
    }

    @Test
    public void launchLoadsMainAddressWithH5ParamsAndExposesBridge() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain activity = controller.get();
        WebView webView = webViewOf(activity);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The URL is the failure message, so a wrong address shows in the report.
        assertTrue(url, url.startsWith("https://service.example/dist/#/home?"));
        // Splits the query part of the URL into a map of names to values.
        Map<String, String> query = UrlUtil.URLRequest(url);
        assertEquals("com.lansatro.tisp.scls.bf", query.get("appCode"));
        assertEquals("com.lansatro.tisp.scls.bf", query.get("jpushToApp"));
        // The main screen does not ask for a user from the app, unlike the push form below.
        assertEquals("false", query.get("requireAppOAuthUser"));
        AppJsBridge bridge = (AppJsBridge) shadowOf(webView).getJavascriptInterface("AppJsBridge");
        // The bridge's native side is this app's FrmNativeMethod.
        assertTrue(bridge.getAppNativeMethod() instanceof FrmNativeMethod);
        // config.xml lets the page navigate inside the WebView
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://service.example/dist/other.html"));
        assertEquals(activity, CmApp.getCurrentActivity());
        // The native method is subscribed to EventBus while the screen lives, and destroying the
        // screen unsubscribes it.
        assertTrue(EventBus.getDefault().isRegistered(bridge.getAppNativeMethod()));
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(bridge.getAppNativeMethod()));
    }

    @Test
    public void pushFormLoadsItsAddressAsking() {
        ActivityController<ActivityPushForm> controller = Robolectric.buildActivity(ActivityPushForm.class).setup();
        String url = shadowOf(webViewOf(controller.get())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://app.example/dist/#/home?"));
        // The push form loads another address and asks for a user from the app, with
        // requireAppOAuthUser set to true.
        assertEquals("true", UrlUtil.URLRequest(url).get("requireAppOAuthUser"));
        controller.destroy();
    }

    @Test
    public void redirectAndSyncAppInfoThroughBridge() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain activity = controller.get();
        AppJsBridge bridge = (AppJsBridge) shadowOf(webViewOf(activity)).getJavascriptInterface("AppJsBridge");

        // activityUrl names the screen class to start, and customParams go with it as a map in the
        // ARG_H5_PARAMS extra.
        bridge.redirectActivity("{\"activityUrl\":\"com.lansatro.tisp.scls.bf.activity.ActivityPushForm\",\"customParams\":{\"billNo\":\"B1\"}}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPushForm.class.getName(), started.getComponent().getClassName());
        assertEquals("B1", ((Map<?, ?>) started.getSerializableExtra("ARG_H5_PARAMS")).get("billNo"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // syncAppInfo returns app details as JSON and keeps the user and the server address it was
        // given.
        JSONObject info = JSON.parseObject(bridge.syncAppInfo(
                "{\"serverUrl\":\"http://127.0.0.1:9/as\",\"user\":{\"id\":\"u1\",\"loginName\":\"zhang\"}}"));
        assertEquals("com.lansatro.tisp.scls.bf", info.getString("appCode"));
        assertEquals("Android", info.getString("deviceOsName"));
        assertEquals("zhang", CmApp.getCurrentUser().getLoginName());
        assertEquals("http://127.0.0.1:9/as/", UrlUtil.getURL(activity));
        assertEquals("zhang", JSON.parseObject(bridge.getAppInfo()).getString("accountName"));
        // updateSyncAppInfo can change the server address on its own, with no user given.
        bridge.updateSyncAppInfo("{\"serverUrl\":\"http://127.0.0.1:8/as\"}");
        assertEquals("http://127.0.0.1:8/as/", UrlUtil.getURL(activity));
        bridge.syncAppInfo("{\"user\":{\"id\":\"u1\",\"loginName\":\"zhang\"}}"); // no server address: it stays
        assertEquals("http://127.0.0.1:8/as/", UrlUtil.getURL(activity));

        WebView webView = webViewOf(activity);
        // The page address carries a query, id=7, while the map adds from=push.
        activity.redirectH5View("https://service.example/dist/#/task?id=7", java.util.Collections.singletonMap("from", "push"));
        shadowOf(Looper.getMainLooper()).idle();
        String prefix = "javascript:EulerAppJsBridge.redirectH5View(";
        String url = shadowOf(webView).getLastLoadedUrl();
        // The load is a call to EulerAppJsBridge.redirectH5View, so cutting off the prefix and the
        // closing bracket leaves its JSON argument.
        JSONObject page = JSON.parseObject(url.substring(prefix.length(), url.length() - 1));
        // The query is taken off the address, and its id joins the given map and the appCode in
        // params.
        assertEquals("https://service.example/dist/#/task", page.getString("url"));
        assertEquals("7", page.getJSONObject("params").getString("id"));
        assertEquals("push", page.getJSONObject("params").getString("from"));
        assertEquals("com.lansatro.tisp.scls.bf", page.getJSONObject("params").getString("appCode"));
        controller.destroy();
    }
}
