/*
 * Checks that the Application named in the manifest starts the shared library: its context,
 * database helper, config values and upgrade address. It also covers how the current user is
 * loaded from a saved login name and the user table, the activity stack kept by CmApp, the crash
 * handler writing a report file, and server URL and config values read back after they are
 * written. The database is reset before each test so rows saved by one test are not seen by
 * another.
 */
package com.lansatro.tisp.scls.bf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.db.TestDb;
import com.lansatro.tisp.hslib.model.PdaUser;
import com.lansatro.tisp.hslib.option.FileManageAction;
import com.lansatro.tisp.hslib.option.SharedPreferencesUtil;
import com.lansatro.tisp.hslib.crash.CrashHandler;
import com.lansatro.tisp.hslib.util.HsConfig;
import com.lansatro.tisp.hslib.util.SysConfigUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Jobs A1-A4: the Application from the manifest starts the library and the app's config. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void freshDatabase() {
        // Clears the local database so the PDA_USER row saved below starts from an empty table.
        TestDb.reset();
    }

    @Test
    public void applicationStartsWithContextDatabaseAndConfig() {
        // Robolectric builds the application class declared in the manifest, so this proves the
        // manifest names FrmApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof FrmApplication);
        assertNotNull(CmApp.getApplicationCtx());
        assertEquals("com.lansatro.tisp.scls.bf", FileManageAction.AppName);
        assertTrue(FileManageAction.dbHelper.getWritableDatabase().isOpen());
        // Config values as loaded at startup, before any test writes to them.
        assertEquals("stp", SysConfigUtils.getConfigParams("appVersion"));
        assertEquals("10.200.91.23/as", SysConfigUtils.getConfigParams("serverUrl"));
        assertEquals("http://203.0.113.10:9200/as", HsConfig.URL_ADDR);
        assertEquals("resources/androidUpgrade/Android_SCLS_BF.txt", HsConfig.getUpgradeVersion());
    }

    @Test
    public void currentUserComesFromPreferencesAndTheUserTable() {
        // Clearing the user makes getCurrentUser build a user with no login name, not return null.
        CmApp.setCurrentUser(null);
        assertNull(CmApp.getCurrentUser().getLoginName());

        PdaUser user = new PdaUser();
        user.setLoginName("zhang");
        user.setUserName("Zhang San");
        DbUtil.getDb(null).save(user);
        SharedPreferencesUtil.save("PDA_USER_LOGIN_NAME", "zhang");
        // Saving the login name alone does not change the user already held, which still has a
        // null login name.
        assertNull(CmApp.getCurrentUser().getLoginName());
        // Clearing again makes the next getCurrentUser look up the saved login name "zhang" in
        // PDA_USER, giving the user name "Zhang San".
        CmApp.setCurrentUser(null);
        assertEquals("Zhang San", CmApp.getCurrentUser().getUserName());

        // Reads the row back with plain SQL to show that save wrote to the PDA_USER table with
        // loginName and userName columns.
        Cursor cursor = DbUtil.getReadableLocalDB(null).rawQuery("SELECT userName FROM PDA_USER WHERE loginName=?", new String[]{"zhang"});
        assertTrue(cursor.moveToFirst());
        assertEquals("Zhang San", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void activityStackFinishesWhatItHolds() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        CmApp.addActivity(first);
        CmApp.addActivity(second);
        // The last activity added is the current one.
        assertSame(second, CmApp.getCurrentActivity());
        // Killing second finishes it and takes it off the stack, so first is current again.
        CmApp.killActivities(second);
        assertTrue(second.isFinishing());
        assertSame(first, CmApp.getCurrentActivity());
        // Finishes every held activity and leaves the stack empty, so there is no current
        // activity.
        CmApp.killAllActivities();
        assertTrue(first.isFinishing());
        assertNull(CmApp.getCurrentActivity());
        assertFalse(CmApp.ConnectnetworkState(null));
    }

    @Test
    public void uncaughtExceptionLeavesReportInCrashFolder() throws Exception {
        File dir = Files.createTempDirectory("crash").toFile();
        // Reports go to the configured log path, so pointing it at a fresh temp folder lets the
        // test count what was written.
        SysConfigUtils.setConfigParas("logPath", dir.getPath() + "/");
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        });
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The application installs its CrashHandler as the process default handler while starting.
        assertTrue(previous instanceof CrashHandler);
        // Gives the worker the same handler directly, so the exception below is handled by
        // CrashHandler on that thread.
        thread.setUncaughtExceptionHandler(previous);
        thread.start();
        // Waiting for the thread to end means the handler has run before the folder is listed.
        thread.join();
        File[] reports = dir.listFiles();
        // Exactly one report is written for one uncaught exception, and its text holds the
        // exception message.
        assertEquals(1, reports.length);
        String text = new String(Files.readAllBytes(reports[0].toPath()), "UTF-8");
        assertTrue(text.contains("boom in worker"));
    }

    @Test
    public void serverUrlRoundTripsThroughPreferences() {
        // Robolectric gives each test a fresh application and preferences, so the URL is still the
        // config value here.
        assertEquals("10.200.91.23/as", SysConfigUtils.getServerUrl());
        SysConfigUtils.setServerUrl("http://127.0.0.1:8080/as/router");
        assertEquals("http://127.0.0.1:8080/as/router", SysConfigUtils.getServerUrl());
        SysConfigUtils.setConfigParas("flag", "true");
        // The stored string "true" reads back as a boolean.
        assertTrue(SysConfigUtils.getBooleanConfigParams("flag"));
        // A key with no value returns the given default, here 3.
        assertEquals(Integer.valueOf(3), SysConfigUtils.getConfigParams("missing", 3));
    }
}
