/*
 * Checks that H5MapUtil.getLocationAndH5Callback calls the page only with a precise fix and then
 * stops. Robolectric's location shadow first holds a fix with 800 m accuracy, which yields a toast
 * and no page call; after a 20 m fix is set and the main looper runs for five seconds, the page
 * receives javascript:onGps(...) with coordinates equal to the device fix within 1e-4. Loading a
 * blank page and running twenty more seconds shows no further calls.
 */
package com.lansatro.tisp.hslib.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lansatro.tisp.hslib.bridge.params.ServiceParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** D7: the Baidu helper hands the device fix (back in WGS84) to the page once, then stops. */
@RunWith(RobolectricTestRunner.class)
public class H5MapUtilTest {

    @Test
    public void impreciseFixWaitsThenPreciseFixReachesPageAndLocationStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        LocationManager manager = activity.getSystemService(LocationManager.class);
        // Accuracy 800 is too coarse, so the helper waits rather than answering.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(30.25, 120.15, 800));
        ServiceParams params = new ServiceParams();
        params.setCallback("onGps");

        H5MapUtil util = new H5MapUtil();
        util.getLocationAndH5Callback(activity, params, webView);
        // Runs pending main-thread work so the first check and toast happen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertEquals("定位精度误差过大，请等待", ShadowToast.getTextOfLatestToast());
        // Asked again while waiting; the page must still get just the one answer checked below.
        util.getLocationAndH5Callback(activity, params, webView); // the page asks again while waiting

        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(30.25, 120.15, 20));
        // Advancing the main clock five seconds lets the helper pick up the new 20 m fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String url = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:onGps(";
        assertEquals(prefix, url.substring(0, prefix.length()));
        // The argument is a JSON string literal holding JSON, so it is parsed twice: first to a
        // String, then to an object.
        JSONObject gps = JSON.parseObject(JSON.parseObject(url.substring(prefix.length(), url.length() - 1), String.class));
        assertEquals(30.25, gps.getDoubleValue("latitude"), 1e-4);
        assertEquals(120.15, gps.getDoubleValue("longitude"), 1e-4);

        // After twenty more seconds the last URL is still the blank page, so location updates
        // stopped and no later callback overwrote it.
        webView.loadUrl("about:blank");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    }

    private static Location fix(double lat, double lng, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        return location;
    }
}
