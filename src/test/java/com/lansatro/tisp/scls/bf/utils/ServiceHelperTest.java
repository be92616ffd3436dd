/*
 * Checks ServiceHelper's queries against what Robolectric's ActivityManager shadow lists. The
 * app's own package counts as a running process with no setup, and another package name does not.
 * With no tasks or services set, the main-activity check and the service check both answer false.
 * After one task with ActivityMain and one running PushService are put on the shadow, both checks
 * answer true. isAppAlive then returns 1 for the app's package and 0 for another.
 */
package com.lansatro.tisp.scls.bf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.lansatro.tisp.scls.bf.activity.ActivityMain;
import com.lansatro.tisp.scls.bf.receiver.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** D8: the checks answer from what the system lists for the app's own process and tasks. */
@RunWith(RobolectricTestRunner.class)
public class ServiceHelperTest {

    @Test
    public void answersForOwnProcessTasksAndServices() {
        Context context = RuntimeEnvironment.getApplication();
        String pkg = context.getPackageName();
        // Passes without any shadow setup, so it relies on the process list Robolectric reports by
        // default for the app's own package.
        assertTrue(ServiceHelper.isProessRunning(context, pkg));
        assertFalse(ServiceHelper.isProessRunning(context, "com.other.app"));

        Class<?> main = ActivityMain.class;
        ActivityManager manager = context.getSystemService(ActivityManager.class);
        assertFalse(ServiceHelper.isExsitMianActivity(context, main));
        assertFalse(ServiceHelper.isServiceRunning(context, PushService.class));

        // Base and top activity are both ActivityMain, so the check passes whichever of the two
        // fields it reads.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(context, main);
        task.topActivity = task.baseActivity;
        shadowOf(manager).setTasks(Collections.singletonList(task));
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(context, PushService.class);
        shadowOf(manager).setServices(Collections.singletonList(service));
        assertTrue(ServiceHelper.isExsitMianActivity(context, main));
        // isAppAlive returns an int rather than a boolean; here the app's own package with a
        // listed task gives 1 and a foreign package gives 0.
        assertEquals(1, ServiceHelper.isAppAlive(context, pkg));
        assertEquals(0, ServiceHelper.isAppAlive(context, "com.other.app"));
        assertTrue(ServiceHelper.isServiceRunning(context, PushService.class));
    }
}
