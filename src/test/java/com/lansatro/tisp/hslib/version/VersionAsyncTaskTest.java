/*
 * Drives VersionAsyncTask against a LocalServer that serves a temporary folder, and collects the
 * VersionEvents it posts on the default EventBus. setUp points UrlUtil at the server and registers
 * this test; tearDown unregisters and closes, so neither subscriber nor server outlives a test.
 * check writes or deletes the version file, clears the collected events, runs the task on the
 * thread pool and waits for it to finish, so each assertion sees only that run's events. The
 * update test then opens the description screen with the event's bundle to check the forced-update
 * flow.
 */
package com.lansatro.tisp.hslib.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansatro.tisp.hslib.PhotoFixtures;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.activity.ActivityUpdateVersion;
import com.lansatro.tisp.hslib.activity.ActivityVersionDescription;
import com.lansatro.tisp.hslib.event.VersionEvent;
import com.lansatro.tisp.hslib.util.UrlUtil;
import com.lansatro.tisp.server.LocalServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Job C4: the version check against the server's version file. */
@RunWith(RobolectricTestRunner.class)
public class VersionAsyncTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LocalServer server;
    /**
     * Filled by onEvent in posting order; check clears it before each run.
     */
    private final List<VersionEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(VersionEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(folder.getRoot());
        // The task's URL is built from this base, so every version request reaches the local
        // server.
        UrlUtil.setUrl(server.url() + "/");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.close();
    }

    private void check(String versionFile) throws Exception {
        // The task fetches this path under the server root, as built by versionInfoUrl.
        File file = new File(folder.getRoot(), "resources/androidUpgrade/Android_SCLS_BF.txt");
        file.getParentFile().mkdirs();
        // Deleting the file makes the server answer without a version list.
        if (versionFile == null) {
            file.delete();
        } else {
            Files.write(file.toPath(), versionFile.getBytes(StandardCharsets.UTF_8));
        }
        events.clear();
        Context ctx = RuntimeEnvironment.getApplication();
        VersionAsyncTask task = new VersionAsyncTask(ctx);
        // The fetch runs on the thread pool, off the test thread; the wait polls the task's
        // status.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, UrlUtil.versionInfoUrl(ctx));
        PhotoFixtures.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // Fails here, not later, if the wait ended without the task finishing.
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }

    @Test
    public void newerVersionPostsItsDetailsAndTheDescriptionOffersTheUpdate() throws Exception {
        // One entry whose version 2.0 is newer than the installed 1.0, with the force flag set.
        check("[{\"apkName\":\"scls-2.0.apk\",\"versionName\":\"2.0\",\"remarks\":\"修复问题\",\"force\":true}]");
        assertEquals(1, events.size());
        // Code 1 marks the update event, and its bundle carries each field of the entry under its
        // own key.
        assertEquals(1, events.get(0).getCode());
        Bundle bundle = events.get(0).getBundle();
        assertEquals("scls-2.0.apk", bundle.getString("APP_VERSION_APK_NAME"));
        assertEquals("2.0", bundle.getString("APP_VERSION_NAME"));
        assertEquals("修复问题", bundle.getString("APP_VERSION_REMARKS"));
        assertTrue(bundle.getBoolean("APP_VERSION_FORCE"));

        // The web screen opens the description with the event's bundle; a forced update has no cancel.
        ActivityVersionDescription screen = Robolectric.buildActivity(ActivityVersionDescription.class,
                new Intent().putExtras(bundle)).setup().get();
        assertEquals("1.0", text(screen, R.id.activity_version_description_tv_current_version));
        assertEquals("2.0", text(screen, R.id.activity_version_description_tv_update_version));
        // The remark view shows a fixed heading line followed by the server's remarks.
        assertEquals("有新版本可以升级\n修复问题", text(screen, R.id.activity_version_description_tv_remark));
        // Forced update: cancel is hidden and back does not close the screen.
        assertEquals(View.GONE, screen.findViewById(R.id.inc_bottom_btn_cancel).getVisibility());
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        // Commit starts the update screen with the APK name and version, then closes the
        // description.
        screen.findViewById(R.id.inc_bottom_btn_commit).performClick();
        Intent update = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityUpdateVersion.class.getName(), update.getComponent().getClassName());
        assertEquals("scls-2.0.apk", update.getStringExtra("APP_VERSION_APK_NAME"));
        assertEquals("2.0", update.getStringExtra("APP_VERSION_NAME"));
        assertTrue(screen.isFinishing());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void sameVersionOrMissingFilePostsNothingAndEmptyListPostsTheError() throws Exception {
        // The installed version posts no event, and neither does a missing file.
        check("[{\"apkName\":\"scls-1.0.apk\",\"versionName\":\"1.0\"}]");
        assertTrue(events.isEmpty());
        check(null);
        assertTrue(events.isEmpty());

        // An empty list is a parse error: code -1, no bundle, and the error message.
        check("[]");
        assertEquals(1, events.size());
        assertEquals(-1, events.get(0).getCode());
        assertNull(events.get(0).getBundle());
        assertEquals("解析数据出错!", events.get(0).getMsg());
    }
}
