/*
 * Runs DownLoad against a LocalServer whose RopRouter serves rows of PT_TEST_ITEM for one download
 * method, then checks the local table and the listener's calls. setUp clears the static database
 * and ROP caches, seeds three local rows, and gives the router two rows that carry a REMARK column
 * the local table lacks. Each test builds its DownLoad through downLoad(), runs it, and compares
 * the recorded events and the rows() dump at once, so the assertions rely on the work having
 * finished when the call returns. Both listener kinds append to the one events list, so order is
 * checked as start, then succ or fail, then complete.
 */
package com.lansatro.tisp.hslib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.http.rop.RopConstant;
import com.lansatro.tisp.hslib.http.rop.TestRop;
import com.lansatro.tisp.hslib.listener.SynDivisionInterface;
import com.lansatro.tisp.hslib.listener.SynInterface;
import com.lansatro.tisp.hslib.model.CmOmMinOrg;
import com.lansatro.tisp.hslib.model.TableConfig;
import com.lansatro.tisp.server.LocalServer;
import com.lansatro.tisp.server.RopRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Job G2: DownLoad writes the router stand-in's rows into the local tables. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadTest {
    /**
     * The router only answers this method with table rows; the per-station test filters recorded
     * requests by it so other calls the router logs are not counted.
     */
    private static final String METHOD = "mobile.sync.table.download";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Each callback appends one entry, so a single list equality checks both the order and the
     * number of calls.
     */
    private final List<String> events = new ArrayList<>();
    private LocalServer server;
    private RopRouter router;
    private SQLiteDatabase db;

    /**
     * onSucc keeps only the count, so two written rows give "succ 2"; the result object is not
     * checked.
     */
    private final SynInterface listener = new SynInterface() {
        public void onStart(DownLoad down) { events.add("start"); }
        public void onSucc(Object obj, int count) { events.add("succ " + count); }
        public void onFail(String error) { events.add("fail " + error); }
        public void onComplete() { events.add("complete"); }
    };

    @Before
    public void setUp() throws Exception {
        // Both resets must run before anything opens the database or sends a request, since
        // Robolectric keeps static fields between tests and DbUtil or RopClient would otherwise
        // reuse the previous test's state.
        TestDb.reset();
        TestRop.reset();
        server = new LocalServer(tmp.getRoot());
        // Built with the same RopConstant key and secret the client side uses, so signed requests
        // from DownLoad are accepted.
        router = new RopRouter(RopConstant.APP_KEY, RopConstant.APP_SECRET);
        router.serveTables(METHOD);
        server.handle("/as/router", router);
        db = DbUtil.getWritableDatabase(ctx);
        // Untyped columns and no REMARK: the downloaded rows must add that column, which is why
        // old rows later print a fourth value of null.
        db.execSQL("CREATE TABLE PT_TEST_ITEM (ITEM_ID, ORG_UNIQUE_CD, NAME)");
        // Item 1 of S1 shares its key with a server row; items 9 (S1) and 5 (S3) are never sent by
        // the server and must survive.
        db.execSQL("INSERT INTO PT_TEST_ITEM VALUES ('1','S1','旧'),('9','S1','其他'),('5','S3','别处')");
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row("1", "S2", "新"));
        rows.add(row("2", "S2", "二"));
        // The server holds items 1 and 2, both of station S2, with REMARK values built by row().
        router.tables.put("PT_TEST_ITEM", rows);
    }

    @After
    public void stopServer() {
        server.close();
        CmApp.setCurrentUser(null);
    }

    /**
     * Uses LinkedHashMap so the columns keep the order ITEM_ID, ORG_UNIQUE_CD, NAME, REMARK when
     * sent.
     */
    private static Map<String, Object> row(String id, String org, String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ITEM_ID", id);
        row.put("ORG_UNIQUE_CD", org);
        row.put("NAME", name);
        row.put("REMARK", "备注" + id);
        return row;
    }

    private DownLoad downLoad(SynInterface synInterface) {
        DownLoad down = new DownLoad(ctx, server.url() + "/as/router", synInterface);
        down.setMethodName(METHOD);
        return down;
    }

    /**
     * Dumps every row ordered by ITEM_ID as text, columns joined by spaces and rows ended by ';';
     * a null column appends as "null" through StringBuilder.append(String).
     */
    private String rows() {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = db.rawQuery("SELECT * FROM PT_TEST_ITEM ORDER BY ITEM_ID", null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : " ").append(c.getString(i));
                sb.append(";");
            }
        }
        return sb.toString();
    }

    @Test
    public void rowsAreWrittenWithNewColumnsAfterTheDeleteWhere() {
        DownLoad down = downLoad(listener);
        // local rows of the downloaded items' keys go first
        down.setTables(Collections.singletonList(new TableConfig("PT_TEST_ITEM", new String[]{"ITEM_ID"}, "ITEM_ID|in")));
        // Traced: the ITEM_ID|in delete removes local item 1 (S1 旧), then items 1 and 2 of S2 are
        // written with their remarks, while items 5 and 9 stay with REMARK null.
        down.downLoad(true);

        assertEquals(List.of("start", "succ 2", "complete"), events);
        assertEquals("1 S2 新 备注1;2 S2 二 备注2;5 S3 别处 null;9 S1 其他 null;", rows());
    }

    @Test
    public void keysGivenAsTextKeepExistingRowsAndErrorsAreReported() {
        DownLoad down = downLoad(listener);
        // Keys given as text alone: the result keeps local item 1 as S1 旧 with no remark, so an
        // existing row with the same key is not overwritten, and only item 2 is added.
        down.addTableConfig("PT_TEST_ITEM", "ITEM_ID");
        down.downLoad(true);
        assertEquals("1 S1 旧 null;2 S2 二 备注2;5 S3 别处 null;9 S1 其他 null;", rows());

        events.clear();
        // With the server closed the same DownLoad still reports start and complete, with the
        // connection-failure message in between.
        server.close();
        down.downLoad(true);
        assertEquals(List.of("start", "fail 服务连接失败,请确认IP设置是否正确或与管理员联系", "complete"), events);
    }

    @Test
    public void perStationDownloadGoesStationByStation() {
        // The login and the two STATION orgs saved under C1 give downLoadDivisionByCityOrCoun its
        // stations, S1 and S2.
        CollectSeed.login("C1", "3");
        for (String station : new String[]{"S1", "S2"}) {
            CmOmMinOrg org = new CmOmMinOrg();
            org.setOrgMainId("M" + station);
            org.setOrgUniqueCd(station);
            org.setParentOrgUniqueCd("C1");
            org.setCityUniqueCd("C1");
            org.setOrgTypeEk("STATION");
            org.setOrgLevelEk("5");
            DbUtil.getDb(ctx).save(org);
        }
        // Emptying the table leaves only what this download writes in the dump.
        db.execSQL("DELETE FROM PT_TEST_ITEM");
        // No SynInterface here; all events come from the division listener set below, in the same
        // text format.
        DownLoad down = downLoad(null);
        down.addTableConfig("PT_TEST_ITEM", "ITEM_ID");
        down.setmSynDivisionInterface(new SynDivisionInterface() {
            public void onDivisionStart(DownLoad d) { events.add("start"); }
            public void onDivisonSucc(Object obj, int count) { events.add("succ " + count); }
            public void onDivisonFail(String error) { events.add("fail " + error); }
            public void onDivisonComplete() { events.add("complete"); }
        });

        // the stand-in holds rows of S2 only, so S1's answer is empty
        down.downLoadDivisionByCityOrCoun(true);

        // One start, one succ and one complete for the whole run; succ 2 matches the two S2 rows,
        // since S1's answer is empty.
        assertEquals(List.of("start", "succ 2", "complete"), events);
        List<String> asked = new ArrayList<>();
        // Only download calls count; each records its station and business year, and stations are
        // asked in order, S1 then S2.
        for (Map<String, String> request : router.requests) {
            if (METHOD.equals(request.get("_method"))) asked.add(request.get("orgUniqueCd") + "/" + request.get("bizYear"));
        }
        assertEquals(List.of("S1/2026", "S2/2026"), asked);
        assertEquals("1 S2 新 备注1;2 S2 二 备注2;", rows());

        // a statement of S1 fails: its error ends the download, with no success reported
        db.execSQL("CREATE UNIQUE INDEX PT_TEST_ITEM_NAME ON PT_TEST_ITEM (NAME)");
        // Row 3 of S1 has the name 新, which row 1 already holds, so the new unique index makes
        // S1's insert fail.
        router.tables.get("PT_TEST_ITEM").add(row("3", "S1", "新"));
        events.clear();
        down.downLoadDivisionByCityOrCoun(true);
        // Exactly start, the SQL error and complete: S1's failure stops the run before S2 is asked
        // again, and no succ is reported.
        assertEquals(3, events.size());
        assertTrue(events.get(1).startsWith("fail sql执行出错"));
        assertEquals("complete", events.get(2));
        // Row 3 is absent and the earlier rows are unchanged.
        assertEquals("1 S2 新 备注1;2 S2 二 备注2;", rows());
    }
}
