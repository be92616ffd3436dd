/*
 * Drives the main screen's bridge as the page does: each call passes a JSON request to
 * requestAppService and reads the answer from the javascript: URL the WebView then loads. launch
 * starts a fresh screen and takes its web view and bridge, call blanks the WebView so a missing
 * answer reads as null, and resultOf hands a result back to a screen the bridge started for a
 * result. Tests cover direct answers, answers that arrive later through EventBus, photo, picker,
 * scan and video screens, location sent to the page and to a local ROP server, and a push alias
 * broadcast, bank payment link and log email.
 */
package com.lansatro.tisp.scls.bf.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lansatro.tisp.hslib.PhotoFixtures;
import com.lansatro.tisp.hslib.activity.ActivityScanQRCode;
import com.lansatro.tisp.hslib.bridge.AppJsBridge;
import com.lansatro.tisp.hslib.db.TestDb;
import com.lansatro.tisp.hslib.event.ParamsEvent;
import com.lansatro.tisp.hslib.http.rop.RopConstant;
import com.lansatro.tisp.hslib.http.rop.TestRop;
import com.lansatro.tisp.hslib.util.SysConfigUtils;
import com.lansatro.tisp.hslib.util.UrlUtil;
import com.lansatro.tisp.scls.bf.activity.ActivityMain;
import com.lansatro.tisp.scls.bf.activity.RecordActivity;
import com.lansatro.tisp.server.LocalServer;
import com.lansatro.tisp.server.RopRouter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.subethamail.smtp.server.SMTPServer;
import org.subethamail.wiser.Wiser;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** D3, D5: the page's service calls through AppJsBridge answer its callbacks or start screens whose results reach it. */
@RunWith(RobolectricTestRunner.class)
public class FrmNativeMethodTest {
    /**
     * Set up again before each test and shared by the helpers below.
     */
    private ActivityController<ActivityMain> controller;
    private ActivityMain activity;
    private WebView webView;
    private AppJsBridge bridge;

    @Before
    public void launch() {
        // Each test starts with an empty local database, which the SQL and user calls depend on.
        TestDb.reset();
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        activity = controller.get();
        // The web view and bridge exist only once work queued during setup has run.
        shadowOf(Looper.getMainLooper()).idle();
        webView = activity.appJsBridge.getAppNativeMethod().getWebView();
        bridge = (AppJsBridge) shadowOf(webView).getJavascriptInterface("AppJsBridge");
    }

    /** The screen is destroyed, which cancels its page-load timeout before a later test can see its error dialog. */
    @After
    public void destroyScreen() {
        controller.destroy();
    }

    /** Calls the service as the page does and returns the argument the page's callback got. */
    private Object call(String json, String callback) {
        // Blanking first means a call with no callback leaves about:blank as the last URL, which
        // argOf turns into null.
        webView.loadUrl("about:blank");
        bridge.requestAppService(json);
        shadowOf(Looper.getMainLooper()).idle();
        return argOf(shadowOf(webView).getLastLoadedUrl(), callback);
    }

    /**
     * Takes the JSON argument from a load such as javascript:onClear("true"), giving the string
     * "true"; any URL that is not a call to this callback gives null.
     */
    private static Object argOf(String url, String callback) {
        String prefix = "javascript:" + callback + "(";
        return url.startsWith(prefix) ? JSON.parse(url.substring(prefix.length(), url.length() - 1)) : null;
    }

    private Intent resultOf(int requestCode, Intent result) {
        // Takes the next screen started for a result and checks it was started with the expected
        // request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // Sends RESULT_OK with the given data back to the main screen, then runs queued work so
        // its answer to the page is loaded.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        return started.intent;
    }

    @Test
    public void versionCacheSqlDbAndEvents() throws Exception {
        // getAppVersion answers with the package's version name.
        assertEquals(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName,
                call("{\"serviceName\":\"getAppVersion\",\"callback\":\"onVersion\"}", "onVersion"));

        File cached = new File(activity.getCacheDir(), "page.tmp");
        Files.write(cached.toPath(), new byte[]{1});
        // clearAppCache answers "true" after deleting files in the cache folder.
        assertEquals("true", call("{\"serviceName\":\"clearAppCache\",\"callback\":\"onClear\"}", "onClear"));
        assertFalse(cached.exists());

        // Each statement in sqls takes the params list at the same index, and a SELECT answers
        // with rows as objects keyed by column name.
        JSONObject rows = (JSONObject) call("{\"serviceName\":\"executeAppSQL\",\"callback\":\"onSql\",\"bizParams\":{\"sqls\":"
                + "[\"CREATE TABLE T_NOTE(NAME)\",\"INSERT INTO T_NOTE VALUES(?)\",\"SELECT NAME FROM T_NOTE\"],\"params\":[[],[\"tea\"],[]]}}", "onSql");
        assertTrue(rows.getBooleanValue("successful"));
        assertEquals("tea", rows.getJSONArray("successResponse").getJSONObject(0).getString("NAME"));
        // sqls may also be a single string; a failing statement answers successful false with
        // SQLite's message in errorResponse.
        JSONObject error = (JSONObject) call("{\"serviceName\":\"executeAppSQL\",\"callback\":\"onSql\",\"bizParams\":{\"sqls\":\"SELEC NAME FROM T_NOTE\"}}", "onSql");
        assertFalse(error.getBooleanValue("successful"));
        assertTrue(error.getJSONObject("errorResponse").getString("message").contains("syntax error"));

        // These requests give the callback no answer, so the last URL stays blank.
        assertNull(call("{\"serviceName\":\"openAppDB\",\"callback\":\"onDb\"}", "onDb"));
        assertNull(call("{\"serviceName\":\"noSuchService\",\"callback\":\"onX\"}", "onX"));
        assertNull(call("{\"serviceName\":\"OfflineImgOper\",\"callback\":\"onImg\"}", "onImg"));
        // OfflineImgOper needs options with a type; initH5OperAction and saveImage both answer
        // with an empty string.
        assertEquals("", call("{\"serviceName\":\"OfflineImgOper\",\"callback\":\"onImg\",\"options\":{\"type\":\"initH5OperAction\","
                + "\"groupId\":\"G1\",\"groupTable\":\"PT_TASK\",\"appCode\":\"scls\",\"maxNum\":3}}", "onImg"));
        assertEquals("", call("{\"serviceName\":\"OfflineImgOper\",\"callback\":\"onSaved\",\"options\":{\"type\":\"saveImage\"}}", "onSaved"));

        // syncTaskList answers nothing at first; the answer "{}" comes once a ParamsEvent named
        // syncTaskList is posted and main-thread work has run.
        assertNull(call("{\"serviceName\":\"syncTaskList\",\"callback\":\"onTasks\"}", "onTasks"));
        EventBus.getDefault().post(new ParamsEvent("syncTaskList"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{}", argOf(shadowOf(webView).getLastLoadedUrl(), "onTasks"));

        // H5ToBack takes no callback and finishes the screen.
        call("{\"serviceName\":\"H5ToBack\"}", "x");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screensStartedForResultsHandBackToPage() throws Exception {
        // With a camera reported, takeAppPhoto starts the image capture screen for result 224.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        call("{\"serviceName\":\"takeAppPhoto\",\"callback\":\"onPhoto\"}", "onPhoto");
        Intent camera = resultOf(224, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String photo = (String) argOf(shadowOf(webView).getLastLoadedUrl(), "onPhoto");
        // The page gets the path of the file the capture was told to write to.
        assertEquals(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), photo);

        call("{\"serviceName\":\"chooseImage\",\"callback\":\"onPick\"}", "onPick");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 of the choice dialog opens the picker, started for result 221, whose returned URI
        // goes to the page as text.
        shadowOf(dialog).clickOnItem(1);
        resultOf(221, new Intent().setData(Uri.parse("content://media/external/images/7")));
        assertEquals("content://media/external/images/7", argOf(shadowOf(webView).getLastLoadedUrl(), "onPick"));

        call("{\"serviceName\":\"scanQRCode\",\"callback\":\"onScan\"}", "onScan");
        // The scan screen's code comes back in the ARG_QR_CODE extra.
        Intent scan = resultOf(5000, new Intent().putExtra("ARG_QR_CODE", "QR-42"));
        assertEquals(ActivityScanQRCode.class.getName(), scan.getComponent().getClassName());
        assertEquals("QR-42", argOf(shadowOf(webView).getLastLoadedUrl(), "onScan"));

        call("{\"serviceName\":\"recordVideo\",\"callback\":\"onVideo\"}", "onVideo");
        ShadowActivity.IntentForResult record = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(223, record.requestCode);
        assertEquals(RecordActivity.class.getName(), record.intent.getComponent().getClassName());
        // RecordActivity itself starts the video capture, so it is built from the intent the
        // bridge started to see that.
        RecordActivity recorder = Robolectric.buildActivity(RecordActivity.class, record.intent).setup().get();
        Intent capture = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // Writes four bytes where the capture was told to save the video.
        Files.write(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[]{0, 1, 2, 3});
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, null);
        // After the capture returns, the recorder finishes and its result intent carries what the
        // main screen needs.
        assertTrue(recorder.isFinishing());
        shadowOf(activity).receiveResult(record.intent, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The video goes to the page Base64 encoded through evaluateJavascript: bytes 0, 1, 2, 3
        // become "AAECAw==".
        assertEquals("javascript:onVideo(\"" + Base64.encodeToString(new byte[]{0, 1, 2, 3}, Base64.NO_WRAP) + "\")",
                shadowOf(webView).getLastEvaluatedJavascript());

        call("{\"serviceName\":\"recordVideo\",\"callback\":\"onVideo\"}", "onVideo");
        record = shadowOf(activity).getNextStartedActivityForResult();
        // A videoPath naming a file that does not exist gives the page an empty string.
        shadowOf(activity).receiveResult(record.intent, Activity.RESULT_OK, new Intent().putExtra("videoPath", new File(activity.getCacheDir(), "none.mp4").getPath()));
        assertEquals("javascript:onVideo(\"\")", shadowOf(webView).getLastEvaluatedJavascript()); // the camera saved no file
    }

    @Test
    public void locationWithTagReachesPageAndServerThenStops() throws Exception {
        // Location permission and an enabled GPS provider let getCurrentLocation start.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = activity.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        // the location SDK reads the application's LocationManager
        shadowOf(activity.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Counts down once the server gets the saved location, which arrives off the main thread.
        CountDownLatch saved = new CountDownLatch(1);
        // The local server stands in for the ROP endpoint under /as/router and closes when the
        // block ends.
        try (LocalServer server = new LocalServer(Files.createTempDirectory("www").toFile())) {
            TestRop.reset();
            // The router checks requests against the app's ROP key and secret and answers
            // cm.gis.save with success.
            RopRouter router = new RopRouter(RopConstant.APP_KEY, RopConstant.APP_SECRET);
            router.on("cm.gis.save", params -> {
                saved.countDown();
                return "{\"successful\":true}";
            });
            server.handle("/as/router", router);
            // Points the app's server address at the local server.
            UrlUtil.setUrl(server.url() + "/as");
            bridge.requestAppService("{\"serviceName\":\"getCurrentLocation\",\"callback\":\"onGps\",\"options\":{}}"); // asked again before its fix

            // A request with a tagId gets the fix as a JSON string and also sends the location
            // with that tag to cm.gis.save.
            JSONObject gps = JSON.parseObject((String) call("{\"serviceName\":\"getCurrentLocation\",\"callback\":\"onGps\",\"options\":{\"tagId\":\"T1\"}}", "onGps"));
            assertEquals(30.25, gps.getDoubleValue("lat"), 1e-9);
            assertEquals(120.15, gps.getDoubleValue("lng"), 1e-9);
            // The save is asynchronous, so the test waits up to ten seconds for it.
            assertTrue(saved.await(10, TimeUnit.SECONDS));
            // The last request the router got is the one with the tag.
            Map<String, String> sent = router.requests.get(router.requests.size() - 1);
            assertEquals("T1", sent.get("tagId"));
            assertEquals("30.25", sent.get("lat"));
        }
        webView.loadUrl("about:blank");
        // Ten more seconds pass with nothing loaded, so location updates have stopped after the
        // answer.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());

        // Without fine location permission the page gets no answer, a toast explains why, and a
        // dialog is shown.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertNull(call("{\"serviceName\":\"getCurrentLocation\",\"callback\":\"onGps\",\"options\":{}}", "onGps"));
        assertEquals("应用未允许定位权限，无法获取位置信息", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aliasBankPayAndEmail() throws Exception {
        // A non-empty alias is sent as a push RECEIVE_MESSAGE broadcast with an alias extra.
        call("{\"serviceName\":\"setAlias\",\"bizParams\":{\"alias\":\"zhang\"}}", "x");
        Intent alias = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("cn.jpush.android.intent.RECEIVE_MESSAGE", alias.getAction());
        assertEquals("zhang", alias.getStringExtra("alias"));
        call("{\"serviceName\":\"setAlias\",\"bizParams\":{\"alias\":\"\"}}", "x");
        call("{\"serviceName\":\"setAlias\"}", "x");
        // An empty or missing alias sends no broadcast, so the count stays at one.
        assertEquals(1, shadowOf(activity.getApplication()).getBroadcastIntents().size());

        call("{\"serviceName\":\"bankPay\",\"bizParams\":{\"tokenId\":\"tk1\"}}", "x");
        Intent bank = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        // bankPay opens this fixed address with ACTION_VIEW.
        assertEquals("https://download.abchina.com.cn/#/", bank.getDataString());

        // Port 0 lets the system choose a free port, which is then given to the app's mail
        // settings.
        Wiser wiser = Wiser.create(SMTPServer.port(0).bindAddress(InetAddress.getByName("127.0.0.1")));
        wiser.start();
        try {
            File logs = Files.createTempDirectory("crash").toFile();
            // A log file in logPath gives sendEmail something to attach.
            Files.write(new File(logs, "crash-1.log").toPath(), new byte[]{1});
            SysConfigUtils.setConfigParas("logPath", logs.getPath() + "/");
            SysConfigUtils.setConfigParas("dbBackupPath", logs.getPath() + "/bak/");
            SysConfigUtils.setConfigParas("emailServerHost", "127.0.0.1");
            SysConfigUtils.setConfigParas("emailServerPort", String.valueOf(wiser.getServer().getPortAllocated()));
            ShadowToast.reset();
            call("{\"serviceName\":\"sendEmail\",\"bizParams\":{\"emailTile\":\"log\"}}", "x");
            // Sending runs off the main thread, so the test waits for its result toast.
            PhotoFixtures.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
            // The local SMTP server received exactly one message.
            assertEquals(1, wiser.getMessages().size());
        } finally {
            wiser.stop();
            // Reloads the config so the changed paths and mail settings do not carry over.
            SysConfigUtils.initConfig();
        }
    }
}
