/*
 * Static seeding helpers for the collect tests. login sets a fixed user as CmApp's current user;
 * tables makes the model tables and adds data columns; bill, field and enumRow build fixed column
 * lists and pass them to insert. tables should run right after the database is reset, because
 * insert writes to tables that findAll on each model class is relied on to create, and adding a
 * column twice fails.
 */
package com.lansatro.tisp.hslib.db;

import android.content.ContentValues;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.model.FileMeta;
import com.lansatro.tisp.hslib.model.PdaUser;
import com.lansatro.tisp.hslib.model.PtDcStatDataA;
import com.lansatro.tisp.hslib.model.PtDcStatDataTemp;
import com.lansatro.tisp.hslib.model.PtDsBillSetMas;
import com.lansatro.tisp.hslib.model.PtDsBillTblBodySet;
import com.lansatro.tisp.hslib.model.PtIxEnumData;

/** Rows the collect tests insert: a logged-in user, the form-definition tables and two bill tables. */
public final class CollectSeed {
    /**
     * Tests compare stored PT_YEAR and FEEDBACK_PSN_ID values against these.
     */
    public static final String YEAR = "2026";
    public static final String USER = "U1";

    private CollectSeed() {
    }

    /**
     * Returns the user so callers can change it further.
     */
    public static PdaUser login(String orgUniqueCd, String orgLevel) {
        PdaUser user = new PdaUser();
        user.setId(USER);
        user.setPtYear(YEAR);
        user.setOrgUniqueCd(orgUniqueCd);
        user.setOrgLevel(orgLevel);
        CmApp.setCurrentUser(user);
        return user;
    }

    /** Inserts one row given as column, value, column, value ... */
    public static void insert(String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Reads the arguments in pairs; an odd count throws ArrayIndexOutOfBoundsException on the
        // last column.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        // insertOrThrow throws SQLException instead of returning -1 when the row cannot be
        // written, for example when the table is missing.
        DbUtil.getWritableDatabase(null).insertOrThrow(table, null, values);
    }

    /** The definition tables, FILE_META (photo rows) and PT_DC_STAT_DATA_A / _TEMP with the same extra data columns, in the same order. */
    public static void tables(String... dataColumns) {
        for (Class<?> c : new Class<?>[]{PtDsBillSetMas.class, PtDsBillTblBodySet.class, PtIxEnumData.class,
                PtDcStatDataA.class, PtDcStatDataTemp.class, FileMeta.class}) {
            DbUtil.getDb(null).findAll(c);
        }
        // Each column is added without a declared type, to both data tables in the same order.
        for (String table : new String[]{"PT_DC_STAT_DATA_A", "PT_DC_STAT_DATA_TEMP"}) {
            for (String column : dataColumns) {
                DbUtil.getWritableDatabase(null).execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
            }
        }
    }

    public static void bill(String billNo, String name, String photoType, String upOrgBillNo, String allowMore) {
        // The master row id is "M" plus the bill number, and each bill stores its data in
        // PT_DC_STAT_DATA_A through CLT_TBL_NAME.
        insert("PT_DS_BILL_SET_MAS", "BILL_SET_MAS_ID", "M" + billNo, "BILL_NO", billNo, "BILL_NAME", name,
                "PT_YEAR", YEAR, "DATA_STATE", "1", "CLT_TBL_NAME", "PT_DC_STAT_DATA_A", "DC_CLT_OBJ_TYPE_EK", "OTHER",
                "PHOTO_REQUIRE_TYPE", photoType, "UP_ORG_BILL_NO", upOrgBillNo, "IS_ALLOW_RECORD_MORE", allowMore);
    }

    /** One field of a bill; more gives extra column, value pairs (limits, rate, enum index ...). */
    public static void field(String billNo, String id, String name, String column, String dataType, String dispNo,
                             String... more) {
        // The field id serves both as the row id and as CLT_FLD_NO, the key the form and DAO look
        // fields up by.
        String[] base = {"BILL_TBL_BODY_SET_ID", id, "BILL_NO", billNo, "NAME", name, "CLT_FLD_NO", id,
                "CLT_TBL_FLD_NAME", column, "IDX_DATA_TYPE_EK", dataType, "DISP_NO", dispNo, "PT_YEAR", YEAR,
                "DATA_STATE", "1", "IS_APP_LIST_DISP", "1"};
        // The extra pairs follow the base ones, so a column repeated in more overrides its base
        // value, because a later put on the same key replaces the earlier one.
        String[] all = new String[base.length + more.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(more, 0, all, base.length, more.length);
        insert("PT_DS_BILL_TBL_BODY_SET", all);
    }

    public static void enumRow(String idxId, String cd, String name) {
        // The row id joins index and code, so "IX_LV" and "1" give "IX_LV1".
        insert("PT_IX_ENUM_DATA", "ENUM_DATA_ID", idxId + cd, "IDX_ID", idxId, "ENUM_CD", cd, "ENUM_NAME", name,
                "DATA_STATE", "1");
    }
}
