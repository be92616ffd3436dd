/*
 * Runs the update screen against a LocalServer serving the temporary folder, with UrlUtil pointed
 * at it. Each test places an APK under resources/androidUpgrade, or leaves it out, and starts the
 * screen with the APK name and version "2.0". start waits until the screen either finishes or
 * shows its done button. The tests cover three cases: a download to the SD card path with full
 * progress and an install intent; a download into the app's files folder without an SD card, which
 * also resets the file mode; and a 404 that shows an error and a back button.
 */
package com.lansatro.tisp.hslib.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansatro.tisp.hslib.PhotoFixtures;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.util.UrlUtil;
import com.lansatro.tisp.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.HashMap;
import java.util.Random;

/** Job C5: the update screen downloads the APK from the server and offers to install it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityUpdateVersionTest {
    /**
     * Gives each test a fresh folder, which is also the root the server serves.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // The server is started before each test and its URL is set as the app's base URL, so
        // every download in the test goes to this folder.
        server = new LocalServer(folder.getRoot());
        UrlUtil.setUrl(server.url());
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * The wait ends on either outcome: success finishes the screen, and failure shows the done
     * button.
     */
    private static ActivityUpdateVersion start(String apkName) {
        Intent intent = new Intent().putExtra("APP_VERSION_APK_NAME", apkName).putExtra("APP_VERSION_NAME", "2.0");
        ActivityUpdateVersion screen = Robolectric.buildActivity(ActivityUpdateVersion.class, intent).setup().get();
        PhotoFixtures.waitFor(() -> screen.isFinishing()
                || screen.findViewById(R.id.activity_update_version_btn_done).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void downloadsApkToTheSdCardWithProgressThenOffersInstall() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A nanoTime-based name keeps a file left on the fixed SD card path by another run from
        // matching.
        String apkName = "app-" + System.nanoTime() + ".apk";
        // 300 × 1024 = 307200 bytes, filled from a seeded Random so the content is the same on
        // every run.
        byte[] apk = new byte[300 * 1024];
        new Random(1).nextBytes(apk);
        File upgrade = new File(folder.getRoot(), "resources/androidUpgrade");
        upgrade.mkdirs();
        Files.write(new File(upgrade, apkName).toPath(), apk);

        ActivityUpdateVersion screen = start(apkName);

        // This location lies outside the temporary folder, so it is deleted in finally even when
        // an assertion fails.
        File saved = new File("/mnt/sdcard/icsshs/pda/apps/" + apkName);
        try {
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
            ProgressBar pb = screen.findViewById(R.id.activity_update_version_pb);
            // Progress counts bytes, so both the maximum and the final value equal 307200, and the
            // label reads 100%.
            assertEquals(apk.length, pb.getMax());
            assertEquals(apk.length, pb.getProgress());
            assertEquals("正在下载新的版本2.0...(100%)",
                    ((TextView) screen.findViewById(R.id.activity_update_version_tv_des)).getText().toString());
            // The install request is a VIEW intent with the APK MIME type and a content URI whose
            // authority is the app's file provider.
            Intent install = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.lansatro.tisp.scls.bf.fileprovider", install.getData().getAuthority());
            assertTrue(screen.isFinishing());
        } finally {
            saved.delete();
        }
    }

    @Test
    public void withoutSdCardTheApkInTheAppFolderIsReadableButNotWritableByOthers() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // FileProvider keeps the roots it read first; each test has its own app folder
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // The same server layout as the SD card case, but the package is only three bytes.
        File upgrade = new File(folder.getRoot(), "resources/androidUpgrade");
        upgrade.mkdirs();
        Files.write(new File(upgrade, "app.apk").toPath(), new byte[]{1, 2, 3});
        // an earlier attempt left the package, private to the app
        Path saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app.apk").toPath();
        // A one-byte file with owner-only permissions stands in for the earlier attempt.
        Files.write(saved, new byte[]{0});
        Files.setPosixFilePermissions(saved, PosixFilePermissions.fromString("rw-------"));

        assertTrue(start("app.apk").isFinishing());
        // The download replaces the old content rather than appending to it or skipping the
        // existing file.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved));
        // The mode can change after the screen has finished, so the check waits for it to leave
        // rw------- before asserting rw-r--r--: the owner can read and write, while group and
        // others can only read.
        PhotoFixtures.waitFor(() -> !mode(saved).equals("rw-------"));
        assertEquals("rw-r--r--", mode(saved));
    }

    /**
     * Returns the POSIX mode as a string such as "rw-r--r--". An IOException becomes an
     * AssertionError, so the helper can be called from the wait condition without a checked
     * exception.
     */
    private static String mode(Path file) {
        try {
            return PosixFilePermissions.toString(Files.getPosixFilePermissions(file));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void missingApkShowsTheErrorAndABackButton() throws Exception {
        // No file is written to the served folder, so the server answers 404.
        ActivityUpdateVersion screen = start("missing.apk");

        Button done = screen.findViewById(R.id.activity_update_version_btn_done);
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals("返回", done.getText().toString());
        assertEquals("新安装包下载失败",
                ((TextView) screen.findViewById(R.id.activity_update_version_tv_des)).getText().toString());
        // The HTTP status reaches the user through a toast, while the description shows the
        // failure text.
        assertEquals("response status error code:404", ShadowToast.getTextOfLatestToast());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
