/*
 * Tests three maintenance jobs against a real SMTP server on loopback: copying the database file
 * to a backup, zipping the crash logs into one mail with that backup, and running numbered SQL
 * upgrade scripts from the app's assets. setUp resets the test database and starts a Wiser server
 * on a free port. It then points the config keys for log path, backup path, subject prefix, host
 * and port at temporary folders and that server. tearDown stops the server and calls initConfig
 * after these overrides. The mail jobs report their outcome only as a toast, which toastAfter
 * waits for and returns.
 */
package com.lansatro.tisp.hslib.sys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;
import android.database.Cursor;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.PhotoFixtures;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.db.TestDb;
import com.lansatro.tisp.hslib.email.SendEmail;
import com.lansatro.tisp.hslib.util.SysConfigUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.subethamail.smtp.server.SMTPServer;
import org.subethamail.wiser.Wiser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

/** Job G5: back up the DB, zip the crash logs and mail both to the SMTP test server. */
@RunWith(RobolectricTestRunner.class)
public class SysOperationUtilsTest {
    /**
     * JUnit creates a fresh root for each test and deletes it afterwards, so log and backup
     * folders never carry files between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * In-memory SMTP receiver; getMessages holds every mail it accepted during the test, which the
     * send-count assertions rely on.
     */
    private Wiser wiser;
    private File logs;
    private File backups;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        // Gives the freshly reset database a table so its file exists with content; the backup is
        // later compared with this file byte for byte.
        DbUtil.getWritableDatabase(null).execSQL("CREATE TABLE PT_T (A)");
        // Port 0 lets the OS pick a free port, bound to loopback only; the real port is known only
        // after start(), so start must come before getPortAllocated.
        wiser = Wiser.create(SMTPServer.port(0).bindAddress(InetAddress.getByName("127.0.0.1")));
        wiser.start();
        logs = tmp.newFolder("crash");
        backups = tmp.newFolder("bak");
        SysConfigUtils.setConfigParas("logPath", logs.getPath() + "/");
        SysConfigUtils.setConfigParas("dbBackupPath", backups.getPath() + "/");
        // The subject assertion expects this prefix at the front of the mail subject.
        SysConfigUtils.setConfigParas("emailTitlePrefix", "测试");
        SysConfigUtils.setConfigParas("emailServerHost", "127.0.0.1");
        SysConfigUtils.setConfigParas("emailServerPort", String.valueOf(wiser.getServer().getPortAllocated()));
    }

    @After
    public void tearDown() {
        wiser.stop();
        SysConfigUtils.initConfig();
    }

    /**
     * Clears earlier toasts first so an old one cannot end the wait, runs the job, polls until a
     * toast exists because the jobs post it asynchronously, then returns that toast's text.
     */
    private String toastAfter(Runnable start) {
        ShadowToast.reset();
        start.run();
        PhotoFixtures.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void backupAndLogsAreMailed() throws Exception {
        // Two logs with different contents; the zip attachment must contain exactly these two
        // names.
        Files.write(new File(logs, "crash-1.log").toPath(), "NullPointerException".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(logs, "crash-2.log").toPath(), "OutOfMemoryError".getBytes(StandardCharsets.UTF_8));
        // The jobs take an Activity, so a fully set-up one is built for them to show their toast
        // from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals("发送成功！", toastAfter(() -> SysOperationUtils.executeDbBackupAndSendMail(activity)));

        // The backup is expected under the configured backup folder as bk.b, identical to the live
        // database file.
        File backup = new File(backups, "bk.b");
        assertArrayEquals(Files.readAllBytes(CmApp.getApplicationCtx().getDatabasePath(DbUtil.dbName).toPath()),
                Files.readAllBytes(backup.toPath()));
        // Exactly one message: logs and backup travel in the same mail.
        assertEquals(1, wiser.getMessages().size());
        // The raw SMTP data is parsed back into a MimeMessage so subject and attachments can be
        // inspected.
        MimeMessage mail = new MimeMessage(Session.getInstance(System.getProperties()),
                new ByteArrayInputStream(wiser.getMessages().get(0).getData()));
        assertEquals("测试移动应用系统日志", mail.getSubject());
        Multipart parts = (Multipart) mail.getContent();
        // Three parts; the test checks part 1 as the crash zip and part 2 as the backup, and
        // leaves part 0 unchecked.
        assertEquals(3, parts.getCount());
        assertEquals("crash.zip", parts.getBodyPart(1).getFileName());
        List<String> zipped = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(parts.getBodyPart(1).getInputStream())) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) zipped.add(e.getName());
        }
        // The order of entries inside the zip is not asserted, so the names are sorted before
        // comparing.
        zipped.sort(null);
        assertEquals(List.of("crash-1.log", "crash-2.log"), zipped);
        assertEquals("bk.b", parts.getBodyPart(2).getFileName());
        // A successful send empties the log folder.
        assertEquals(0, logs.list().length);
    }

    @Test
    public void sqlScriptsRunInVersionOrder() throws Exception {
        // The zip uses an APK's layout, with entries under assets/sql_scripts, so adding it to the
        // AssetManager makes the scripts readable through getAssets().
        File apk = tmp.newFile("scripts.apk"); // the app's assets with two upgrade scripts
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Prefixes 2 and 10 sort as "10" before "2" as text; the insert needs the table made
            // by script 2, so the data check passes only if scripts run in numeric order.
            zip.putNextEntry(new ZipEntry("assets/sql_scripts/2_create.sql"));
            zip.write("CREATE TABLE PT_V (N)".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/sql_scripts/10_insert.sql"));
            zip.write("INSERT INTO PT_V VALUES ('10')".getBytes(StandardCharsets.UTF_8));
        }
        // addAssetPath is not public API, so it is reached through reflection on the app's
        // AssetManager.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(CmApp.getApplicationCtx().getAssets(), apk.getPath());
        // The configured database version equals the highest script number.
        SysConfigUtils.setConfigParas("dbVersion", "10");

        SysOperationUtils.executeSqlScripts();

        // A row with value "10" proves both scripts ran with the create first; had script 10 run
        // first, its insert would hit a missing table.
        try (Cursor c = DbUtil.getReadableLocalDB(null).rawQuery("SELECT N FROM PT_V", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("10", c.getString(0));
        }
    }

    @Test
    public void noLogsSaySoAndAFailedSendKeepsTheLogs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With an empty log folder the send fails with the no-logs message instead of mailing
        // anything.
        assertEquals("发送失败！没有可发送的日志", toastAfter(() -> SysOperationUtils.executeSendMail(activity)));
        // a log path that is a file holds no logs
        SysConfigUtils.setConfigParas("logPath", tmp.newFile("crash.log").getPath() + "/");
        // With the path pointing at a plain file, executeSendLogEmail(false) reports 0.
        assertEquals(0, new SendEmail("测试").executeSendLogEmail(false));
        // Restores the real log folder before the failing-send case.
        SysConfigUtils.setConfigParas("logPath", logs.getPath() + "/");

        Files.write(new File(logs, "crash-1.log").toPath(), "NullPointerException".getBytes(StandardCharsets.UTF_8));
        // Stopping the server makes the SMTP connection fail; the job must report failure, keep
        // the log file and deliver nothing.
        wiser.stop();
        assertEquals("发送失败！", toastAfter(() -> SysOperationUtils.executeSendMail(activity)));
        assertTrue(new File(logs, "crash-1.log").exists());
        assertEquals(0, wiser.getMessages().size());
    }
}
