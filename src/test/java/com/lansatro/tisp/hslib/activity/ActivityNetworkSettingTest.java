/*
 * Checks the server address screen: it shows the stored router URL without its last path segment,
 * rejects blank or malformed input with a tip dialog and leaves the stored URL alone, and on a
 * valid save stores the address with "router" appended, finishes with RESULT_OK and returns the
 * typed text as ARG_SERVER_URL. A second test covers how a port is derived from a URL.
 */
package com.lansatro.tisp.hslib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.util.SysConfigUtils;
import com.lansatro.tisp.hslib.util.UrlValidatorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job C3: the server address setting. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNetworkSettingTest {

    /**
     * Types the URL into the field and presses save, then returns the text of the most recent
     * dialog, or null when no dialog exists or it is no longer showing.
     */
    private static String saveAndGetTip(ActivityNetworkSetting screen, String url) {
        ((EditText) screen.findViewById(R.id.activity_network_setting_ed_url)).setText(url);
        screen.findViewById(R.id.activity_network_setting_btn_save).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        return tip == null || !tip.isShowing() ? null
                : ((TextView) tip.findViewById(R.id.dialog_msg_tip_tv_content)).getText().toString();
    }

    @Test
    public void refusesEmptyAndInvalidUrlAndSavesAValidOneWithRouter() {
        SysConfigUtils.setServerUrl("http://127.0.0.1:9/as/router");
        ActivityNetworkSetting screen = Robolectric.buildActivity(ActivityNetworkSetting.class).setup().get();
        assertEquals("http://127.0.0.1:9/as",
                ((EditText) screen.findViewById(R.id.activity_network_setting_ed_url)).getText().toString());

        assertEquals("移动应用服务地址不允许为空，请输入", saveAndGetTip(screen, "  "));
        // Dismissing the tip means a dialog left showing from the previous step cannot be read as
        // the answer to the next save.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("移动应用服务地址是无效的URL地址，请重新输入", saveAndGetTip(screen, "127.0.0.1 as"));
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(screen.isFinishing());
        // Neither rejected input reached storage, so the value from setup is still there.
        assertEquals("http://127.0.0.1:9/as/router", SysConfigUtils.getServerUrl());

        // The trailing slash is not doubled: "…/as/" is stored as "…/as/router", while the result
        // extra keeps the text exactly as typed.
        saveAndGetTip(screen, "http://127.0.0.1:8080/as/");
        assertEquals("http://127.0.0.1:8080/as/router", SysConfigUtils.getServerUrl());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("http://127.0.0.1:8080/as/", shadowOf(screen).getResultIntent().getStringExtra("ARG_SERVER_URL"));
    }

    @Test
    public void aUrlWithoutPortGivesItsSchemesPort() {
        // With no explicit port, the port comes from the scheme: 80 for http and 443 for https.
        assertEquals("8080", UrlValidatorUtils.getPort("http://127.0.0.1:8080/as/"));
        assertEquals("80", UrlValidatorUtils.getPort("http://www.example.com/as/"));
        assertEquals("443", UrlValidatorUtils.getPort("https://www.example.com/as/"));
    }
}
