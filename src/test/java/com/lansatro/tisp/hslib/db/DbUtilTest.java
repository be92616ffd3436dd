/*
 * Runs DbUtil's table set-up from a BaseTable, its key-matching upsert, the rollback of failed
 * batches, and the SQLUtils batch UPDATE builder against a reset database. Each test first makes
 * its own tables with raw SQL. The column helper flattens the first column of a query into one
 * string, so whole results can be compared with a single assertion.
 */
package com.lansatro.tisp.hslib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lansatro.tisp.hslib.model.PtDataStorage;
import com.lansatro.tisp.hslib.model.sqlMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Job G4: table set-up from a BaseTable, the transactional upsert and the batch UPDATE builder. */
@RunWith(RobolectricTestRunner.class)
public class DbUtilTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        TestDb.reset();
        db = DbUtil.getWritableDatabase(ctx);
    }

    /**
     * Joins every row's first value with a trailing ";"; an empty result gives "", and the cursor
     * is closed by try-with-resources.
     */
    private String column(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            StringBuilder sb = new StringBuilder();
            while (c.moveToNext()) sb.append(c.getString(0)).append(";");
            return sb.toString();
        }
    }

    @Test
    public void initTablesCreatesTheNamedTablesAddsColumnsAndRunsTheSql() {
        // an older PT_AS_PARAM, from before its other columns
        db.execSQL("CREATE TABLE PT_AS_PARAM (PARAM_ID TEXT PRIMARY KEY)");

        // With an empty BaseTable, the listed standard tables are still created, the existing
        // PT_AS_PARAM gains EXT_COL2, and both ;-separated statements run.
        DbUtil.initTables(ctx, new BaseTable() {
            protected void initTableClazz(Map<Class<?>, String> tables) { }
            protected void initTableName(Map<String, String> tables) { }
        }, "CREATE TABLE PT_EXTRA (A);INSERT INTO PT_EXTRA VALUES ('x');");

        String tables = column("SELECT name FROM sqlite_master WHERE type='table'");
        for (String table : new String[]{"FILE_META", "CM_OM_MIN_ORG", "PDA_USER", "PT_DC_STAT_DATA_TEMP", "PT_IX_IDX"}) {
            assertTrue(table, tables.contains(table + ";"));
        }
        assertTrue(column("SELECT name FROM pragma_table_info('PT_AS_PARAM')").contains("EXT_COL2;"));
        assertEquals("x;", column("SELECT A FROM PT_EXTRA"));
    }

    @Test
    public void insertOrUpdateTransUpdatesAMatchOrInsertsWithANewKey() {
        db.execSQL("CREATE TABLE PT_T (ID, CODE, NAME)");
        db.execSQL("INSERT INTO PT_T VALUES ('k1', 'A', 'old')");
        ContentValues match = new ContentValues();
        match.put("CODE", "A");
        match.put("NAME", "new");
        ContentValues other = new ContentValues();
        other.put("CODE", "B");
        other.put("NAME", "b");

        // The arrays run in parallel, one entry per row: table, match columns, key column and
        // values. match finds CODE A and updates it in place; other matches nothing and is
        // inserted.
        assertTrue(DbUtil.insertOrUpdateTrans(new String[]{"PT_T", "PT_T"}, new String[][]{{"CODE"}, {"CODE"}},
                new String[]{"ID", "ID"}, new ContentValues[]{match, other}));

        // The match keeps its key k1 and takes the new NAME.
        assertEquals("k1 A new;", column("SELECT ID || ' ' || CODE || ' ' || NAME FROM PT_T WHERE CODE='A'"));
        // The inserted row gets a generated 32-character key; subtracting 1 removes the trailing
        // ";".
        assertEquals(32, column("SELECT ID FROM PT_T WHERE CODE='B'").length() - 1);
    }

    private static ContentValues code(String code) {
        ContentValues values = new ContentValues();
        values.put("CODE", code);
        return values;
    }

    @Test
    public void aFailedBatchIsRolledBackEndedOnceAndReportedFalse() {
        db.execSQL("CREATE TABLE PT_T (ID PRIMARY KEY, CODE)");
        // An item with a table but no values makes the call return false, with no transaction left
        // open.
        PtDataStorage noValues = new PtDataStorage(); // an item given no values
        noValues.setStorageTable("PT_T");
        assertFalse(DbUtil.insertOrUpdateTransToTaskCollect(Collections.singletonList(noValues), null));
        assertFalse(db.inTransaction());

        // the middle row names a table that is not there
        assertFalse(DbUtil.insertOrUpdate(new String[]{"PT_T", "PT_NONE", "PT_T"}, new String[][]{{"CODE"}, {"CODE"}, {"CODE"}},
                new String[]{"ID", "ID", "ID"}, new ContentValues[]{code("A"), code("B"), code("C")}));
        assertFalse(db.inTransaction());
        assertEquals("", column("SELECT CODE FROM PT_T"));

        // a key given twice fails its insert, then a missing row throws
        ContentValues row = code("A");
        row.put("ID", "1");
        assertFalse(DbUtil.insertIntoBybatch(Arrays.asList(Collections.singletonMap("PT_T", row),
                Collections.singletonMap("PT_T", row), null)));
        assertFalse(db.inTransaction());
        assertEquals("", column("SELECT CODE FROM PT_T"));
    }

    @Test
    public void batchUpdateStatementsByPrimaryKey() {
        db.execSQL("CREATE TABLE PT_T (ID, NAME)");
        db.execSQL("INSERT INTO PT_T VALUES ('1', 'a'), ('2', 'b')");
        // The rows test quote doubling, a row without a key, and non-ASCII text.
        JSONArray rows = JSON.parseArray("[{\"ID\":\"1\",\"NAME\":\"O'Brien\"},{\"NAME\":\"no key\"},{\"ID\":\"2\",\"NAME\":\"二\"}]");

        List<sqlMap> inline = SQLUtils.getInstance().buildBatchUpdateSQLByPrimaryKey("PT_T", rows, new String[]{"ID"}, false);
        assertEquals(2, inline.size()); // the row without a key gives no statement
        // Values are inlined with quotes doubled, column names are double-quoted, and the key
        // column appears in SET as well as in WHERE.
        assertEquals("UPDATE PT_T SET \"ID\"='1',\"NAME\"='O''Brien' WHERE \"ID\"='1'", inline.get(0).sql);
        db.execSQL(inline.get(0).sql);

        List<sqlMap> prepared = SQLUtils.getInstance().buildBatchUpdateSQLByPrimaryKey("PT_T", rows, new String[]{"ID"}, true);
        assertEquals(2, prepared.size());
        // The second statement belongs to the row with ID 2, since the keyless row gave none;
        // values go in params, in the order of the ? marks.
        assertEquals("UPDATE PT_T SET \"ID\"=?,\"NAME\"=? WHERE \"ID\"=?", prepared.get(1).sql);
        db.execSQL(prepared.get(1).sql, prepared.get(1).params.toArray());

        // Both updates applied: row 1 holds the quoted name and row 2 the non-ASCII one.
        assertEquals("O'Brien;二;", column("SELECT NAME FROM PT_T ORDER BY ID"));
    }
}
