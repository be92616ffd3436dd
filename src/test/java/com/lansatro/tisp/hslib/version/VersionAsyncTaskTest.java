package com.lansatro.tisp.hslib.version;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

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
    private final List<VersionEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(VersionEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(folder.getRoot());
        UrlUtil.setUrl(server.url() + "/");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.close();
    }

    private void check(String versionFile) throws Exception {
        File file = new File(folder.getRoot(), "resources/androidUpgrade/Android_SCLS_BF.txt");
        file.getParentFile().mkdirs();
        if (versionFile == null) {
            file.delete();
        } else {
            Files.write(file.toPath(), versionFile.getBytes(StandardCharsets.UTF_8));
        }
        events.clear();
        Context ctx = RuntimeEnvironment.getApplication();
        VersionAsyncTask task = new VersionAsyncTask(ctx);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, UrlUtil.versionInfoUrl(ctx));
        for (int i = 0; i < 250 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }

    @Test
    public void newerVersionPostsItsDetails() throws Exception {
        check("[{\"apkName\":\"scls-2.0.apk\",\"versionName\":\"2.0\",\"remarks\":\"修复问题\",\"force\":true}]");
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).getCode());
        Bundle bundle = events.get(0).getBundle();
        assertEquals("scls-2.0.apk", bundle.getString("APP_VERSION_APK_NAME"));
        assertEquals("2.0", bundle.getString("APP_VERSION_NAME"));
        assertEquals("修复问题", bundle.getString("APP_VERSION_REMARKS"));
        assertTrue(bundle.getBoolean("APP_VERSION_FORCE"));
    }

    @Test
    public void sameVersionOrMissingFilePostsNothingAndEmptyListPostsTheError() throws Exception {
        check("[{\"apkName\":\"scls-1.0.apk\",\"versionName\":\"1.0\"}]");
        assertTrue(events.isEmpty());
        check(null);
        assertTrue(events.isEmpty());

        check("[]");
        assertEquals(1, events.size());
        assertEquals(-1, events.get(0).getCode());
        assertNull(events.get(0).getBundle());
        assertEquals("解析数据出错!", events.get(0).getMsg());
    }
}
