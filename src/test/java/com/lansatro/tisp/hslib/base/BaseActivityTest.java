/*
 * Defines minimal BaseActivity subclasses and checks the shell they get. The first test covers the
 * toolbar title, navigation icon and menu, registration as the current activity, message delivery
 * through sendHandleMsg, the progress calls, and closing from the back button. The second checks
 * that a subclass returning a fragment has it placed in the fragment container.
 */
package com.lansatro.tisp.hslib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.widget.TextView;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job B1: the base screen shell. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Shell with no layout and no fragment. Because ifUsingHandler is true, sendHandleMsg messages
     * reach OnHandleMessage, which stores their what and data for the assertions.
     */
    public static class Screen extends BaseActivity {
        int handledWhat;
        Bundle handledData;

        @Override protected String setToolbarTitle() { return "采集"; }
        @Override protected int getMenus() { return R.menu.toolbar_default_menu; }
        @Override protected void OnMenuItemClick(MenuItem item) { }
        @Override protected int getLayoutId() { return 0; }
        @Override protected Fragment createFragment(Bundle savedInstanceState) { return null; }
        @Override protected boolean ifUsingHandler() { return true; }
        @Override protected int setToolbarBackIcon() { return 0; }
        @Override public void initDefinedView() { }
        @Override public void OnHandleMessage(Message msg) { handledWhat = msg.what; handledData = msg.getData(); }
    }

    /**
     * Differs only by returning a fragment, which the base places in activity_base_frag_container.
     */
    public static class FragmentScreen extends Screen {
        @Override protected Fragment createFragment(Bundle savedInstanceState) { return new Fragment(); }
    }

    @Test
    public void shellShowsTitleBackIconMenuAndDeliversMessages() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals("采集", ((TextView) screen.findViewById(R.id.inc_toolbar_tv_title)).getText().toString());
        assertNotNull(screen.getToolbar().getNavigationIcon());
        assertEquals(screen, CmApp.getCurrentActivity());

        assertNotNull(screen.getMenuItemById(R.id.toolbar_default_menu_add));

        Bundle data = new Bundle();
        data.putString("k", "v");
        // Delivery is asynchronous: the fields are only set once the main looper has run.
        screen.sendHandleMsg(7, data);
        ShadowLooper.idleMainLooper();
        assertEquals(7, screen.handledWhat);
        assertEquals("v", screen.handledData.getString("k"));

        // showProgress and hideProgress are called back to back, and only their completion without
        // error is checked.
        screen.showProgress(true, "loading");
        screen.hideProgress();
        // Clicks every ImageButton in the toolbar, which includes the navigation button. That
        // click finishes the screen.
        for (int i = 0; i < screen.getToolbar().getChildCount(); i++) {
            if (screen.getToolbar().getChildAt(i) instanceof android.widget.ImageButton) {
                screen.getToolbar().getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fragmentScreenHostsTheFragment() {
        FragmentScreen screen = Robolectric.buildActivity(FragmentScreen.class).setup().get();
        assertNotNull(screen.getSupportFragmentManager().findFragmentById(R.id.activity_base_frag_container));
    }
}
