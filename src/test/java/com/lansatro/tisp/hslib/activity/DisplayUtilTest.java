/*
 * Checks that setting a font scale on the main screen recreates it and that the new instance runs
 * with that scale in its configuration.
 */
package com.lansatro.tisp.hslib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lansatro.tisp.hslib.db.TestDb;
import com.lansatro.tisp.scls.bf.activity.ActivityMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** D4: the page's font size setting rebuilds the web screen with that font scale. */
@RunWith(RobolectricTestRunner.class)
public class DisplayUtilTest {

    /**
     * fontScale is static, so it is put back to 1 after each test to keep the scale from carrying
     * over into other tests.
     */
    @After
    public void defaultScale() {
        ActivityWeb.fontScale = 1f;
    }

    @Test
    public void setFontScaleRecreatesWithScaledFonts() {
        // The database is reset before the main screen is built.
        TestDb.reset();
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain first = controller.get();
        first.setFontScale(1.3f);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the posted work has run, the controller holds a new activity instance, not the one
        // that was asked to change scale.
        assertNotSame(first, controller.get());
        // A tolerance of 0.001 absorbs float rounding in the configuration value.
        assertEquals(1.3f, controller.get().getResources().getConfiguration().fontScale, 0.001f);
        controller.destroy();
    }
}
