/*
 * Covers the collapsing-toolbar screen and BaseFragment. Collapsing supplies a head view and an
 * empty-view layout, and the test checks their placement, the title, the menu, and the content's
 * top margin as the toolbar is hidden and shown. Host reuses the BaseActivityTest shell to host a
 * Page fragment, and the test checks the fragment's own toolbar, one data load per shown page,
 * stacking a page with its arguments, and back handling that first pops the stack and then closes
 * the screen.
 */
package com.lansatro.tisp.hslib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.model.FragmentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job E1: collapsing-toolbar screen, BaseFragment toolbar, lazy load and fragment stacking. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * Content comes from layout_empty_view, and the head is a plain TextView so it can be found by
     * its text.
     */
    public static class Collapsing extends BaseCollapsingToolbarActivity {
        @Override protected int getLayoutId() { return R.layout.layout_empty_view; }
        @Override protected View getHeadLayoutView() {
            TextView head = new TextView(this);
            head.setText("head");
            return head;
        }
        @Override protected boolean ifUsingHandler() { return false; }
        @Override protected int setToolbarBackIcon() { return 0; }
        @Override protected int getMenus() { return R.menu.toolbar_default_menu; }
        @Override protected String setToolbarTitle() { return "详情"; }
        @Override protected void OnMenuItemClick(MenuItem item) { }
        @Override public void OnHandleMessage(Message msg) { }
        @Override public void initDefinedView() { }
    }

    public static class Page extends BaseFragment {
        /**
         * Counts only the requestData calls made with ifUsingHide true. The tests expect exactly
         * one such call per page after it is shown.
         */
        int loads;
        @Override protected void requestData(boolean ifUsingHide) { if (ifUsingHide) loads++; }
        @Override protected void initSubFragmentView(View root) { }
        @Override protected FragmentBean initToolbar() { return new FragmentBean("列表", R.menu.toolbar_default_menu); }
        @Override protected int getLayoutId() { return R.layout.layout_empty_view; }
        @Override protected void OnMenuItemClick(MenuItem item) { }
    }

    /**
     * Reuses the BaseActivityTest shell and changes only the fragment it hosts.
     */
    public static class Host extends BaseActivityTest.Screen {
        @Override protected Fragment createFragment(Bundle extras) { return new Page(); }
    }

    @Test
    public void collapsingScreenShowsHeadViewAndContent() {
        Collapsing screen = Robolectric.buildActivity(Collapsing.class).setup().get();
        LinearLayout content = screen.findViewById(R.id.activity_base_collapsing_layout_content);
        // The head view is the first child of the content layout, ahead of the inflated content.
        assertEquals("head", ((TextView) content.getChildAt(0)).getText().toString());
        assertNotNull(screen.findViewById(R.id.layout_empty_view_tv_tip));
        assertEquals("详情", ((TextView) screen.findViewById(R.id.activity_base_collapsing_tv_title)).getText().toString());
        Toolbar toolbar = screen.findViewById(R.id.activity_base_collapsing_toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.toolbar_default_menu_add));

        screen.ifShowToolbar(false);
        // With the toolbar hidden, the content starts at the top with no margin.
        assertEquals(0, ((LinearLayout.LayoutParams) content.getLayoutParams()).topMargin);
        screen.ifShowToolbar(true);
        // With the toolbar shown, the margin is 48dp in pixels, truncated to int: 48 at density
        // 1.0, 72 at density 1.5.
        assertEquals((int) (48 * screen.getResources().getDisplayMetrics().density), ((LinearLayout.LayoutParams) content.getLayoutParams()).topMargin);
    }

    @Test
    public void fragmentShowsToolbarLoadsDataAndStacksFragments() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Page first = (Page) host.getSupportFragmentManager().findFragmentById(R.id.activity_base_frag_container);
        assertEquals("列表", ((TextView) first.getView().findViewById(R.id.inc_toolbar_tv_title)).getText().toString());
        assertEquals(1, first.loads);

        Page second = new Page();
        Bundle args = new Bundle();
        // The page is pushed as one back-stack entry, receives the same Bundle instance as its
        // arguments, and is loaded once when shown.
        first.addFragment(second, args);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isAdded());
        assertSame(args, second.getArguments());
        assertEquals(1, second.loads);
        assertEquals(1, host.getSupportFragmentManager().getBackStackEntryCount());

        // back on the stacked page pops it; back on the first page closes the screen
        clickBack(second);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, host.getSupportFragmentManager().getBackStackEntryCount());
        clickBack(first);
        assertTrue(host.isFinishing());
    }

    /**
     * Clicks the ImageButtons in the fragment's own toolbar, which include its navigation button.
     */
    private static void clickBack(Fragment page) {
        Toolbar toolbar = page.getView().findViewById(R.id.inc_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }
}
