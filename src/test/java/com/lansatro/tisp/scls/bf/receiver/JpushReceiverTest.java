/*
 * Calls JpushReceiver.onReceive directly with JPush notification intents under Robolectric, then
 * reads which activity it started from the application's shadow. freshDatabase runs before each
 * test, so each test starts logged out with a reset database. The first test covers the logged-out
 * paths and the manifest entries for the push service and receiver. The second builds ActivityMain
 * and has its page ask the bridge for syncTaskList with a callback. It then logs in and checks
 * that opening a notification starts the push form and calls that callback.
 */
package com.lansatro.tisp.scls.bf.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.bridge.AppJsBridge;
import com.lansatro.tisp.hslib.db.TestDb;
import com.lansatro.tisp.hslib.model.PdaUser;
import com.lansatro.tisp.scls.bf.activity.ActivityMain;
import com.lansatro.tisp.scls.bf.activity.ActivityPushForm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** D6: an opened notification sends a user who is not logged in to ActivityMain as a new task, a logged-in one to the push form with the page told to resync its tasks; the push services are registered. */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {
    /**
     * The application Robolectric creates for each test; it is passed to the receiver as its
     * Context, so any activity the receiver starts is recorded on this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabase() {
        // Clearing the current user makes the receiver see a logged-out app; the second test sets
        // a user itself after building ActivityMain.
        TestDb.reset();
        CmApp.setCurrentUser(null);
        CmApp.killAllActivities();
    }

    /**
     * Builds an opened-notification intent, adding the JSON payload when one is given, and hands
     * it straight to a new receiver. Returns the next activity the app started, or null if it
     * started none.
     */
    private Intent open(String extra) {
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        if (extra != null) {
            intent.putExtra("cn.jpush.android.EXTRA", extra);
        }
        new JpushReceiver().onReceive(app, intent);
        // getNextStartedActivity removes the intent from the shadow's queue, so later calls in the
        // same test see only starts made after this one.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationWithoutLoginStartsMainAsNewTask() {
        // With no current user, the payload is not acted on: the receiver is expected to show a
        // login toast and return to ActivityMain.
        Intent started = open("{\"portalUserId\":\"p1\",\"bindMsgUrl\":\"/notice?oprType=NONE\"}");
        assertEquals(ActivityMain.class.getName(), started.getComponent().getClassName());
        // The flags are compared exactly, so any flag the receiver adds beyond NEW_TASK and
        // CLEAR_TASK fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // An opened notification carrying only an alert and no EXTRA payload still leads a
        // logged-out user to ActivityMain.
        new JpushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.ALERT", "hi"));
        assertEquals(ActivityMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A merely received notification, as opposed to an opened one, must start no activity.
        new JpushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // These lookups check the manifest. The service answering the JPush user-service action in
        // the app's own package must be PushService. The receiver for RECEIVE_MESSAGE, the
        // broadcast JPushInterface.setAlias sends, must be MessageService.
        Intent push = new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName());
        assertEquals(PushService.class.getName(), app.getPackageManager().resolveService(push, 0).serviceInfo.name);
        Intent result = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName());
        // get(0) throws if no receiver is declared for the action, so a missing entry fails the
        // test.
        assertEquals(MessageService.class.getName(), app.getPackageManager().queryBroadcastReceivers(result, 0).get(0).activityInfo.name);
    }

    @Test
    public void openedNotificationForLoggedInUserTellsPageAndOpensPushForm() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = controller.get();
        // Runs whatever ActivityMain posted to the main looper during setup, before its WebView is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Calls the object registered on the WebView under the name AppJsBridge, the way the page
        // would, asking for syncTaskList with onTasks as the callback.
        WebView webView = main.appJsBridge.getAppNativeMethod().getWebView();
        ((AppJsBridge) shadowOf(webView).getJavascriptInterface("AppJsBridge"))
                .requestAppService("{\"serviceName\":\"syncTaskList\",\"callback\":\"onTasks\"}");
        PdaUser user = new PdaUser();
        user.setId("u1");
        CmApp.setCurrentUser(user);
        Intent started = open("{\"portalUserId\":\"p1\",\"bindMsgUrl\":\"/notice?oprType=NONE\"}");
        assertEquals(ActivityPushForm.class.getName(), started.getComponent().getClassName());
        // Idles again so that work the receiver posted to the main looper runs before the last
        // loaded URL is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The callback named in the earlier request is invoked through a javascript: URL with the
        // string "{}" as its argument.
        assertEquals("javascript:onTasks(\"{}\")", shadowOf(webView).getLastLoadedUrl());
        // Destroys the activity so it does not remain alive into the next test.
        controller.destroy();
    }
}
