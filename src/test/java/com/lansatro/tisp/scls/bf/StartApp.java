/*
 * Prints what the started app holds, as a run command rather than as checks: the application class
 * Robolectric built from the manifest, the package, server URL, upgrade file address and the
 * current user's login name. It then starts the main screen, runs queued main-thread work so the
 * page load has happened, and prints the launcher class, the URL its WebView loaded and the object
 * the page can reach as AppJsBridge.
 */
package com.lansatro.tisp.scls.bf;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.util.HsConfig;
import com.lansatro.tisp.hslib.util.SysConfigUtils;
import com.lansatro.tisp.scls.bf.activity.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start command: Robolectric creates the manifest's Application and this prints what
 * the started app holds. Not part of the test suite (run it with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Package: " + CmApp.getApplicationCtx().getPackageName());
        System.out.println("Server URL: " + SysConfigUtils.getServerUrl());
        // The upgrade file address is the upgrade URL base joined with the upgrade version path by
        // a slash.
        System.out.println("Upgrade file: " + HsConfig.URL_ADDR + "/" + HsConfig.getUpgradeVersion());
        System.out.println("Current user: " + CmApp.getCurrentUser().getLoginName());
        // setup takes the activity through create, start and resume.
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = controller.get();
        // The web view is reached through the activity's bridge only after queued work has run.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = main.appJsBridge.getAppNativeMethod().getWebView();
        System.out.println("Launcher: " + main.getClass().getName());
        System.out.println("Loaded URL: " + shadowOf(webView).getLastLoadedUrl());
        // The JavaScript interface the WebView exposes to the page under the name AppJsBridge.
        System.out.println("JS object AppJsBridge: " + shadowOf(webView).getJavascriptInterface("AppJsBridge"));
        // Destroying the screen ends its lifecycle once the printing is done.
        controller.destroy();
    }
}
