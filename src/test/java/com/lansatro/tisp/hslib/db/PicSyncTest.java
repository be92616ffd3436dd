/*
 * Runs PicSync upload and download of one photo group against a LocalServer with a FileStore
 * mounted under /as/app/. setUp clears the database cache, sets user U1, and saves three FILE_META
 * rows for group G1 in group table PT_TASK001, which joins the table name and bill number given to
 * PicSync. F1 and F2 are live with local bytes; F3 is marked deleted and also has a copy in the
 * store. Listener calls are logged to events and compared as whole lists, and the store's file(id)
 * path lets tests read what the server kept.
 */
package com.lansatro.tisp.hslib.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.listener.SynInterface;
import com.lansatro.tisp.hslib.model.FileMeta;
import com.lansatro.tisp.hslib.model.PdaUser;
import com.lansatro.tisp.hslib.option.FileManageAction;
import com.lansatro.tisp.server.FileStore;
import com.lansatro.tisp.server.LocalServer;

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
import java.util.Collections;
import java.util.List;

/** Job G3: PicSync sends a group's photos to the file store stand-in and fetches them back. */
@RunWith(RobolectricTestRunner.class)
public class PicSyncTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Every callback adds one entry, so lists such as start, succ 2, complete check order and
     * counts together.
     */
    private final List<String> events = new ArrayList<>();
    private LocalServer server;
    private FileStore store;
    private PicSync pic;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        server = new LocalServer(tmp.getRoot());
        // The store gets its own folder so its copies never share paths with the local photo
        // files.
        store = new FileStore(tmp.newFolder("store"));
        server.handle("/as/app/", store);
        PdaUser user = new PdaUser();
        user.setId("U1");
        // Same id as the OprId on each saved photo row.
        CmApp.setCurrentUser(user);
        photo("F1", "1", "jpeg-1");
        photo("F2", "1", "jpeg-2");
        // deleted on the device before it was ever synced: the server copy goes too
        photo("F3", "0", "old");
        // Putting F3's bytes in the store lets the upload test check that the server copy is
        // removed.
        Files.write(store.file("F3").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        pic = new PicSync("照片", server.url() + "/as", new SynInterface() {
            public void onStart(DownLoad down) { events.add("start"); }
            public void onSucc(Object obj, int count) { events.add("succ " + count); }
            public void onFail(String error) { events.add("fail " + error); }
            public void onComplete() { events.add("complete"); }
        }, "CM", "PT_TASK");
        pic.setBillNo("001");
        pic.setGroupIds(Collections.singletonList("G1"));
    }

    @After
    public void tearDown() {
        server.close();
        CmApp.setCurrentUser(null);
    }

    /**
     * Saves a meta row not yet synced (flag 0) with the given data state and writes the bytes to
     * the path getFileUrl builds from the same arguments, so local(id) finds the file again.
     */
    private void photo(String id, String state, String bytes) throws Exception {
        FileMeta meta = FileManageAction.getFileMeta("CM", id, id + ".jpg", "G1");
        meta.setDataState(state);
        meta.setDtSyncFlag("0");
        meta.setOprId("U1");
        meta.setGroupTable("PT_TASK001");
        DbUtil.getDb(ctx).save(meta);
        Files.write(local(id).toPath(), bytes.getBytes(StandardCharsets.UTF_8));
    }

    private static File local(String id) {
        return new File(FileManageAction.getFileUrl("CM", id, id + ".jpg", "G1"));
    }

    @Test
    public void groupPhotosGoUpAndComeBack() throws Exception {
        // succ 2 counts F1 and F2; F3's store copy is gone and exactly two rows end up with sync
        // flag 1.
        pic.upload(true);
        assertEquals(List.of("start", "succ 2", "complete"), events);
        assertArrayEquals("jpeg-1".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(store.file("F1").toPath()));
        assertFalse(store.file("F3").exists());
        try (Cursor c = DbUtil.getReadableLocalDB(ctx).rawQuery("SELECT FILE_ID FROM FILE_META WHERE DT_SYNC_FLAG='1' ORDER BY FILE_ID", null)) {
            assertEquals(2, c.getCount());
        }

        // Removing the local copies forces download to write them back; F2 holding jpeg-2 shows
        // the bytes came from the store.
        local("F1").delete();
        local("F2").delete();
        events.clear();
        pic.downLoad(true);
        assertEquals(List.of("start", "succ 2", "complete"), events);
        assertArrayEquals("jpeg-2".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(local("F2").toPath()));
    }

    @Test
    public void aDeleteSyncDropsOnlyTheRowsItSent() throws Exception {
        // F4 is deleted too but belongs to group G2 and table PT_OTHER, outside this PicSync's
        // group.
        FileMeta other = FileManageAction.getFileMeta("CM", "F4", "F4.jpg", "G2"); // deleted in another table
        other.setDataState("0");
        other.setDtSyncFlag("0");
        other.setOprId("U1");
        other.setGroupTable("PT_OTHER");
        DbUtil.getDb(ctx).save(other);

        pic.upload(true);
        // Only F4 remains deleted, so upload dropped F3's row after sending it and left rows it
        // did not send.
        try (Cursor c = DbUtil.getReadableLocalDB(ctx).rawQuery("SELECT FILE_ID FROM FILE_META WHERE DATA_STATE='0'", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("F4", c.getString(0));
        }
    }

    @Test
    public void serverDownFailsBothWays() {
        // With the server closed, upload fails naming the ids it could not send (":F1,F2") and
        // download fails with its own message, each between start and complete.
        server.close();
        pic.upload(true);
        local("F1").delete();
        pic.downLoad(true);

        assertEquals(List.of("start", "fail :F1,F2", "complete", "start", "fail 图片下载异常,请与管理员联系", "complete"), events);
    }
}
