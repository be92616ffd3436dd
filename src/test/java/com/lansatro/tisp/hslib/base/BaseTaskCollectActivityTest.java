/*
 * Drives the collect form in Robolectric over a freshly reset database seeded with one bill of
 * nine field rows and two enum indexes. Each step types or picks values through the form's view
 * holders, taps save, and reads the latest toast and the stored row. Helper records the order in
 * which the addon hooks run, and Form plugs Helper in and stubs the other abstract hooks. setUp
 * must run before every open, because open reads bill B1 from the seeded tables; tearDown clears
 * the user that setUp logs in.
 */
package com.lansatro.tisp.hslib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.adapter.AdapterCollectTask;
import com.lansatro.tisp.hslib.dao.PtTaskCollectDao;
import com.lansatro.tisp.hslib.db.CollectSeed;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.db.TestDb;
import com.lansatro.tisp.hslib.holder.CollectViewHolder;
import com.lansatro.tisp.hslib.holder.EditViewHolder;
import com.lansatro.tisp.hslib.holder.EnumViewHolder;
import com.lansatro.tisp.hslib.holder.GroupTitleViewHolder;
import com.lansatro.tisp.hslib.holder.GroupViewHolder;
import com.lansatro.tisp.hslib.holder.PhotoViewHolder;
import com.lansatro.tisp.hslib.listener.PtTaskCollectHelperEx;
import com.lansatro.tisp.hslib.model.FormSaveParams;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.model.ModuleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Job F1: a task-collect form built from the bill's field rows, checked against its limits and saved. */
@RunWith(RobolectricTestRunner.class)
public class BaseTaskCollectActivityTest {

    /**
     * Addon whose hooks return neutral values; only the load, validate and submit hooks log to
     * calls, so the first test can assert both that they ran and in what order.
     */
    static class Helper extends PtTaskCollectHelperEx {
        /**
         * One entry per logged hook call, in call order; the onAfterSubmit entry carries the save
         * outcome after a colon.
         */
        final List<String> calls = new ArrayList<>();

        Helper(android.content.Context context) { super(context); }
        @Override public int getChildrenViewLayoutId() { return 0; }
        @Override public void onDefindChildrenView(View subView) { }
        @Override public void loadBefore(List<ModuleView> datalist, Map<String, ModuleItemView> itemViewMap) { calls.add("loadBefore"); }
        @Override public void loadAfter(List<ModuleView> datalist) { calls.add("loadAfter"); }
        @Override public void onEnumItemClick(AdapterCollectTask a, ModuleView m, EnumViewHolder vh, String code, String name, int p) { }
        @Override public void onGroupCheckClick(AdapterCollectTask a, ModuleView m, GroupViewHolder vh, String code, String name, int p) { }
        @Override public void addTextChangeListenerToView(AdapterCollectTask a, ModuleView m, EditViewHolder vh, int p) { }
        @Override public void callBack(AdapterCollectTask a, ModuleView m, CollectViewHolder h, int p) { }
        /**
         * Returning true and the same params adds no refusal or change, so each refusal the tests
         * see comes from the form's own field checks.
         */
        @Override public boolean onValidate() { calls.add("onValidate"); return true; }
        @Override public FormSaveParams onBeforeSubmit(FormSaveParams params) { calls.add("onBeforeSubmit"); return params; }
        @Override public boolean onAfterSubmit(boolean ok) { calls.add("onAfterSubmit:" + ok); return ok; }
    }

    /**
     * Activity under test; getFormAddon keeps the Helper it creates, so tests can read its call
     * log and view holders.
     */
    public static class Form extends BaseTaskCollectActivity {
        Helper helper;
        @Override protected int getMenus() { return 0; }
        @Override protected void OnMenuItemClick(MenuItem item) { }
        @Override protected boolean ifUsingHandler() { return false; }
        @Override public void OnHandleMessage(Message msg) { }
        @Override protected void initBizPropValues() { }
        /**
         * The assignment inside the return makes helper the very instance the activity uses.
         */
        @Override protected PtTaskCollectHelperEx getFormAddon() { return helper = new Helper(this); }
        @Override protected void beforeDataAndModelBound() { }
        @Override protected void afterDataAndModelBound() { }
    }

    @Before
    public void setUp() {
        TestDb.reset();
        CollectSeed.login("ORG1", "5");
        // Adds these eight columns to both data tables; each CLT_TBL_FLD_NAME given to a field
        // below is one of them.
        CollectSeed.tables("F_NAME", "F_AREA", "D_PLANT", "D_STORE", "D_HARVEST", "F_LEVEL", "F_PEST", "F_CHECK");
        // Bill B1 takes photo type "1", has no upper-org bill, and allows one record, "0", per
        // object.
        CollectSeed.bill("B1", "烟田调查", "1", "", "0");
        CollectSeed.field("B1", "NAME", "地块名", "F_NAME", "CHAR", "1");
        // AREA is stored as the typed value times the rate: 12.5 is saved as 1250.0 and 20 as
        // 2000.0. The 0..100 limit applies to the typed value, so 150 is refused with the unit
        // shown in the message.
        CollectSeed.field("B1", "AREA", "面积", "F_AREA", "NUMBER", "2", "DEFAULT_CONV_RATE", "100", "DECIMAL_NUM", "1",
                "UNIT_NAME", "亩", "CHECK_DOWN_VALUE_IN", "0", "CHECK_UP_VALUE_IN", "100", "CHECK_UP_VALUE_DISP", "100");
        // PLANT has fixed date limits, so both 2026-02-01 and 2026-07-01 are refused, while
        // 2026-04-01 passes.
        CollectSeed.field("B1", "PLANT", "种植日期", "D_PLANT", "DATE", "3",
                "CHECK_DOWN_VALUE_IN", "2026-03-01", "CHECK_UP_VALUE_IN", "2026-06-30");
        // DISP_NO "3.2" and "3.5" place STORE and HARV between PLANT (3) and LEVEL (4).
        CollectSeed.field("B1", "STORE", "入库日期", "D_STORE", "DATE", "3.2");
        // HARV's limits are column names rather than dates, so HARV is checked against the values
        // picked for PLANT and STORE, and the refusal names that field instead of a date.
        CollectSeed.field("B1", "HARV", "采收日期", "D_HARVEST", "DATE", "3.5", "CHECK_DOWN_VALUE_IN", "D_PLANT", "CHECK_UP_VALUE_IN", "D_STORE");
        CollectSeed.field("B1", "LEVEL", "等级", "F_LEVEL", "ENUM", "4", "USE_IDX_NO", "IX_LV");
        // PEST uses a multi-select combo box, so it stores comma-joined codes such as "1,3" and
        // shows the names joined the same way.
        CollectSeed.field("B1", "PEST", "病虫", "F_PEST", "ENUM", "5", "USE_IDX_NO", "IX_PS", "VIEW_CTRL_TYPE_EK", "COMBOX_MULTI");
        // G1 has no column and no data type; it only titles the group that CHECK joins through
        // PARENT_ID.
        CollectSeed.field("B1", "G1", "病害", "", "", "6");
        // CHECK reuses PEST's enum index but is shown as a check group under G1.
        CollectSeed.field("B1", "CHECK", "病害种类", "F_CHECK", "ENUM", "7", "USE_IDX_NO", "IX_PS",
                "VIEW_CTRL_TYPE_EK", "CHECK_GROUP", "PARENT_ID", "G1");
        CollectSeed.enumRow("IX_LV", "1", "一级");
        CollectSeed.enumRow("IX_LV", "2", "二级");
        CollectSeed.enumRow("IX_PS", "1", "蚜虫");
        CollectSeed.enumRow("IX_PS", "2", "黑胫病");
        CollectSeed.enumRow("IX_PS", "3", "烟青虫");
    }

    @After
    public void tearDown() {
        CmApp.setCurrentUser(null);
    }

    /**
     * Builds the launch intent from B1's task bean, the object id, a code derived from it and a
     * name; setup() runs the activity through create, start and resume. Opening the same id again
     * loads the record already saved for it.
     */
    private static Form open(String objId) {
        Intent intent = new Intent(CmApp.getApplicationCtx(), Form.class)
                .putExtra("ARG_ITEM", new PtTaskCollectDao().getTaskListBean("B1", false))
                .putExtra("ARG_OBJ_ID", objId).putExtra("ARG_OBJ_CD", "CD-" + objId).putExtra("ARG_OBJ_NAME", "张三");
        return Robolectric.buildActivity(Form.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the field's holder is not an EditViewHolder.
     */
    private static String input(Form form, String cltFldNo) {
        return ((EditViewHolder) form.getViewHolder(cltFldNo)).mEdInput.getText().toString();
    }

    private static void type(Form form, String cltFldNo, String text) {
        ((EditViewHolder) form.getViewHolder(cltFldNo)).mEdInput.setText(text);
    }

    /**
     * Sets the shown title and the stored code straight on the enum control, as if a choice were
     * made; for date fields both are the same date string.
     */
    private static void pick(Form form, String cltFldNo, String title, String code) {
        ((EnumViewHolder) form.getViewHolder(cltFldNo)).mSpEnum.setTextField(title, code);
    }

    /** Taps save and, when the confirm dialog opens, confirms it. */
    private static void save(Form form) {
        // Reset so that a dialog from an earlier save is not taken for this one; if this save
        // opens no dialog, nothing is confirmed and the caller checks the toast.
        ShadowDialog.reset();
        form.getBtnSave().performClick();
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tip_btn_commit).performClick();
        }
    }

    /**
     * Asserts that exactly one row exists for the object, so a second save must update rather than
     * insert; the result holds the eight selected columns as strings, in query order.
     */
    private static String[] savedRow(String objId) {
        Cursor c = DbUtil.getReadableLocalDB(null).rawQuery("SELECT F_NAME, F_AREA, D_PLANT, F_LEVEL, F_PEST, F_CHECK,"
                + " BILL_NO, FEEDBACK_PSN_ID FROM PT_DC_STAT_DATA_A WHERE CLT_OBJ_ID = ?", new String[]{objId});
        assertEquals(1, c.getCount());
        c.moveToFirst();
        String[] row = new String[c.getColumnCount()];
        for (int i = 0; i < row.length; i++) row[i] = c.getString(i);
        c.close();
        return row;
    }

    @Test
    public void formRendersChecksLimitsAndSavesThenUpdates() {
        Form form = open("OBJ1");
        assertEquals("烟田调查", ((android.widget.TextView) form.findViewById(R.id.inc_toolbar_tv_title)).getText().toString());
        // Holders follow DISP_NO order, so G1's title (DISP_NO 6) is the eighth holder, at index
        // 7, and the photo holder is the last of 11.
        assertEquals(11, form.getPtTaskCollectLinearLayout().getChildCount());
        assertEquals("病害", ((GroupTitleViewHolder) form.helper.getViewHolderList().get(7)).mTvName.getText().toString());
        assertTrue(form.helper.getViewHolderList().get(10) instanceof PhotoViewHolder);

        type(form, "NAME", "东坡地");
        type(form, "AREA", "150");
        pick(form, "PLANT", "2026-04-01", "2026-04-01");
        pick(form, "LEVEL", "二级", "2");
        pick(form, "PEST", "蚜虫,烟青虫", "1,3");
        ((GroupViewHolder) form.getViewHolder("CHECK")).mBox.setValue("2");
        // Refused on AREA 150, which is above its upper limit of 100.
        save(form);
        assertEquals("面积不能大于100(亩)", ShadowToast.getTextOfLatestToast());
        // A lone "." is refused by the number-format check, before any limit is tested.
        type(form, "AREA", ".");
        save(form);
        assertEquals("面积输入格式不正确,请重新输入", ShadowToast.getTextOfLatestToast());
        type(form, "AREA", "12.5");
        pick(form, "PLANT", "2026-02-01", "2026-02-01");
        save(form);
        assertEquals("种植日期不能小于2026-03-01", ShadowToast.getTextOfLatestToast());
        pick(form, "PLANT", "2026-07-01", "2026-07-01");
        save(form);
        assertEquals("种植日期不能大于2026-06-30", ShadowToast.getTextOfLatestToast());
        pick(form, "PLANT", "2026-04-01", "2026-04-01");
        // With PLANT back at 2026-04-01, a harvest on 2026-03-15 falls below PLANT's value.
        pick(form, "HARV", "2026-03-15", "2026-03-15");
        save(form);
        assertEquals("采收日期不能小于种植日期", ShadowToast.getTextOfLatestToast());
        // STORE must be set before the next check, since HARV's upper limit reads STORE's value.
        pick(form, "STORE", "2026-07-15", "2026-07-15");
        pick(form, "HARV", "2026-08-01", "2026-08-01");
        save(form);
        assertEquals("采收日期不能大于入库日期", ShadowToast.getTextOfLatestToast());
        // between its lower bound's row and its upper bound's row
        pick(form, "HARV", "2026-07-01", "2026-07-01");
        // Every check now passes: 12.5 is within 0..100, and 2026-04-01 <= 2026-07-01 <=
        // 2026-07-15.
        save(form);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("[loadBefore, loadAfter, onValidate, onBeforeSubmit, onAfterSubmit:true]", form.helper.calls.toString());
        // The row holds 1250.0 (12.5 x 100), the enum codes rather than names, the bill number,
        // and the logged-in user as FEEDBACK_PSN_ID.
        assertEquals("东坡地 1250.0 2026-04-01 2 1,3 2 B1 " + CollectSeed.USER, String.join(" ", savedRow("OBJ1")));

        // the saved record opens with its values, photo group included, and a second save updates it
        DbUtil.getWritableDatabase(null).execSQL("UPDATE PT_DC_STAT_DATA_A SET FILE_GROUP_ID = 'PICS1'");
        Form again = open("OBJ1");
        assertEquals("东坡地", input(again, "NAME"));
        // The stored 1250.0 is shown divided by the rate of 100 with one decimal.
        assertEquals("12.5", input(again, "AREA"));
        assertEquals("2026-04-01", ((EnumViewHolder) again.getViewHolder("PLANT")).mSpEnum.getText().toString());
        assertEquals("二级", ((EnumViewHolder) again.getViewHolder("LEVEL")).mSpEnum.getText().toString());
        assertEquals("蚜虫,烟青虫", ((EnumViewHolder) again.getViewHolder("PEST")).mSpEnum.getText().toString());
        // The stored code "2" is shown under its IX_PS name.
        assertEquals("黑胫病", ((GroupViewHolder) again.getViewHolder("CHECK")).mBox.getTitle());
        assertEquals("PICS1", again.getFileGroupId());
        type(again, "AREA", "20");
        save(again);
        // 20 x 100 gives 2000.0, and savedRow still finds a single row, so the save updated it.
        assertEquals("东坡地 2000.0 2026-04-01 2 1,3 2 B1 " + CollectSeed.USER, String.join(" ", savedRow("OBJ1")));
    }

    @Test
    public void requiredFieldAndMissingTaskAreRefused() {
        // Marks NAME required in the definition before opening, since the form reads its field
        // rows when it opens.
        DbUtil.getWritableDatabase(null).execSQL("UPDATE PT_DS_BILL_TBL_BODY_SET SET IS_NOT_NULL = '1' WHERE CLT_FLD_NO = 'NAME'");
        Form form = open("OBJ2");
        type(form, "AREA", "3");
        save(form);
        assertEquals("地块名必填项不允许为空", ShadowToast.getTextOfLatestToast());

        // An activity started without extras shows the invalid-parameters toast and finishes.
        Form invalid = Robolectric.buildActivity(Form.class).setup().get();
        assertEquals("无效参数", ShadowToast.getTextOfLatestToast());
        assertTrue(invalid.isFinishing());
    }
}
