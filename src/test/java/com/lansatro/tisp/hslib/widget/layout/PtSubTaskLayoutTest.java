/*
 * Runs PtSubTaskLayout against a test database seeded with a login, bill S1 with three fields, and
 * two child rows of PARENT1 in PT_DC_STAT_DATA_A. init copies those children into
 * PT_DC_STAT_DATA_TEMP and lists them. The first test refuses an add, opens a row for editing,
 * sums a field, and deletes a row. It then passes the layout's statements, with a parent row, to
 * PtDbUtil.insertOrUpdateTransToTaskCollect and checks the main and temp tables. The second test
 * checks that a repeated init keeps one set of columns and that a layout with no task reports an
 * empty list.
 */
package com.lansatro.tisp.hslib.widget.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.db.CollectSeed;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.db.PtDbUtil;
import com.lansatro.tisp.hslib.db.TestDb;
import com.lansatro.tisp.hslib.model.TaskListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job F2: the sub-task table of a parent record, from the copy into PT_DC_STAT_DATA_TEMP to the parent save. */
@RunWith(RobolectricTestRunner.class)
public class PtSubTaskLayoutTest {

    @Before
    public void setUp() {
        TestDb.reset();
        CollectSeed.login("ORG1", "5");
        CollectSeed.tables("F_NAME", "F_KG", "F_NOTE");
        CollectSeed.bill("S1", "采收记录", "0", "P1", "0");
        CollectSeed.field("S1", "NAME", "品种", "F_NAME", "CHAR", "1");
        CollectSeed.field("S1", "KG", "重量", "F_KG", "NUMBER", "2");
        CollectSeed.field("S1", "NOTE", "备注", "F_NOTE", "CHAR", "3");
        child("R1", "云烟87", "10.5", "2026-05-01");
        child("R2", "K326", "4", "2026-05-02");
    }

    @After
    public void tearDown() {
        // Clears the user that CollectSeed.login set, so it does not carry into other test
        // classes.
        CmApp.setCurrentUser(null);
    }

    /**
     * Every child shares bill S1, PARENT_REC_ID PARENT1 and CLT_OBJ_ID OBJ1 with state "1"; R1
     * holds F_KG 10.5 and R2 holds 4.
     */
    private static void child(String id, String name, String kg, String date) {
        CollectSeed.insert("PT_DC_STAT_DATA_A", "DATA_STORE_BASE_TBL_ID", id, "BILL_NO", "S1", "PT_YEAR", CollectSeed.YEAR,
                "DATA_STATE", "1", "FEEDBACK_PSN_ID", CollectSeed.USER, "PARENT_REC_ID", "PARENT1", "CLT_OBJ_ID", "OBJ1",
                "FEEDBACK_DATE", date, "F_NAME", name, "F_KG", kg);
    }

    /**
     * Reads only column 0 of each row and joins the values with spaces; no rows gives "" after
     * trim.
     */
    private static String column(String sql) {
        Cursor c = DbUtil.getReadableLocalDB(null).rawQuery(sql, null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append(c.getString(0)).append(' ');
        c.close();
        return sb.toString().trim();
    }

    @Test
    public void listsDeletesSumsAndHandsTheParentSaveItsStatements() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtSubTaskLayout layout = new PtSubTaskLayout(activity);
        activity.setContentView(layout);
        Intent parent = new Intent().putExtra("ARG_OBJ_ID", "OBJ1").putExtra("ARG_OBJ_CD", "C1").putExtra("ARG_OBJ_NAME", "张三");
        // "PARENT1" is the PARENT_REC_ID of the seeded children, so these are the rows init
        // copies.
        layout.init("S1", null, parent, "PARENT1", false, Activity.class);
        shadowOf(Looper.getMainLooper()).idle();

        // copied into the temp table and listed newest first
        assertEquals("R1 R2", column("SELECT DATA_STORE_BASE_TBL_ID FROM PT_DC_STAT_DATA_TEMP ORDER BY 1"));
        assertEquals("采收记录", layout.getTitle());
        RecyclerView list = layout.findViewById(R.id.layout_sub_task_recycle);
        TextView firstCell = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_sub_task_content_tv);
        // R2 has the later feedback date, so it fills position 0.
        assertEquals("K326", firstCell.getText().toString());

        // a second record is refused for a bill that allows one; a tap opens the record for editing
        layout.findViewById(R.id.layout_sub_task_tv_add).performClick();
        assertEquals("采收记录: 只允许采集一次,不允许多次采集", ShadowToast.getTextOfLatestToast());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // The edit screen must be started for result with request code 8904, on R1 and on the temp
        // table rather than the main one.
        assertEquals(8904, edit.requestCode);
        assertEquals("R1", edit.intent.getStringExtra("ARG_DATA_STORE_BASE_TBL_ID"));
        assertEquals("PT_DC_STAT_DATA_TEMP", ((TaskListBean) edit.intent.getParcelableExtra("ARG_ITEM")).getTableName());

        // The sum covers both listed rows: 10.5 + 4 = 14.5.
        assertEquals("14.5", layout.getTlbBodyValueByQuery("F_KG").toPlainString());
        // Long-pressing position 0 (R2) and confirming the dialog deletes it, leaving R1 alone, so
        // the sum falls to 10.5.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tip_btn_commit).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, layout.getSubTaskList().size());
        assertEquals("10.5", layout.getTlbBodyValueByQuery("F_KG").toPlainString());

        // the parent save runs the statements: the deleted row is written back as deleted, temp is emptied
        List<String> statements = layout.getSubPtDataStorageSQL();
        // The deletion and the removal of the temp rows yield two statements here.
        assertEquals(2, statements.size());
        ContentValues parentRow = new ContentValues();
        parentRow.put("DATA_STORE_BASE_TBL_ID", "PARENT1");
        parentRow.put("BILL_NO", "P1");
        parentRow.put("PT_YEAR", CollectSeed.YEAR);
        parentRow.put("DATA_STATE", "1");
        parentRow.put("FEEDBACK_PSN_ID", CollectSeed.USER);
        parentRow.put("CLT_OBJ_ID", "OBJ1");
        // The parent row and the statements are passed in one call; afterwards R2 has DATA_STATE
        // 0, R1 keeps 1, PARENT1 is inserted, and the temp table is empty.
        assertTrue(PtDbUtil.insertOrUpdateTransToTaskCollect("PT_DC_STAT_DATA_A", parentRow, statements));
        assertEquals("PARENT1:1 R1:1 R2:0", column("SELECT DATA_STORE_BASE_TBL_ID || ':' || DATA_STATE FROM PT_DC_STAT_DATA_A ORDER BY 1"));
        assertEquals("", column("SELECT 1 FROM PT_DC_STAT_DATA_TEMP"));
    }

    @Test
    public void initAgainKeepsOneSetOfColumnsAndNoTaskAsksForRecords() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent parent = new Intent().putExtra("ARG_OBJ_ID", "OBJ1").putExtra("ARG_OBJ_CD", "C1");
        PtSubTaskLayout layout = new PtSubTaskLayout(activity);
        layout.init("S1", null, parent, "PARENT1", false, Activity.class);
        // The column count after the first init; a second init with the same bill must not append
        // another set.
        int columns = layout.getSubTaskTlbBodyList().size();
        layout.init("S1", null, parent, "PARENT1", false, Activity.class);
        assertEquals(columns, layout.getSubTaskTlbBodyList().size());

        // not yet given its task
        assertTrue(new PtSubTaskLayout(activity).ifEmptyListByTip());
        // ifEmptyListByTip returns true for a layout never given a task and shows a toast asking
        // for sub-task records.
        assertEquals("请采集子任务单数据", ShadowToast.getTextOfLatestToast());
    }
}
