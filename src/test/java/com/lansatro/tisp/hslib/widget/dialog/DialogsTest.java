/*
 * Drives four dialog widgets inside a live activity and checks what their listeners receive. Each
 * listener appends a string to the shared results list, so later assertions index into it by call
 * order within a test. tapRow idles the main looper before and after a click, so the RecyclerView
 * has laid out its rows and the click's posted work has run. The division tree test seeds
 * CM_OM_DIVISION and a current user, and holds the dialog's AsyncTask in a list through a replaced
 * executor so the loading state can be observed; the executor and the shared instance are restored
 * in finally.
 */
package com.lansatro.tisp.hslib.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.PhotoFixtures;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.db.TestDb;
import com.lansatro.tisp.hslib.listener.OnTreeOrgListener;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.model.PdaUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Job E3: list picker, division tree and date picker dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Rebuilt for each test, after the database reset.
     */
    private Activity activity;
    /**
     * One entry per listener call, in call order.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        TestDb.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows not yet laid out, hence the idle
     * before the lookup; the idle after lets the click's posted work finish.
     */
    private static void tapRow(Dialog dialog, int listId, int rowId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records code=names/count, so one string captures codes, names and selection size.
     */
    private DialogListPicker picker(List<ModuleItemView> items) {
        return new DialogListPicker(activity, items, "品种", new DialogListPicker.OnListSelectedListener() {
            @Override
            public void OnListItemSelected(String code, String codeName, List<ModuleItemView> selected) {
                results.add(code + "=" + codeName + "/" + selected.size());
            }
        });
    }

    @Test
    public void listPickerPicksOneOrSeveralAndFiltersBySearch() {
        List<ModuleItemView> items = new ArrayList<>();
        // 21 items with codes c0 to c20 and names 项0 to 项20.
        for (int i = 0; i < 21; i++) {
            ModuleItemView item = new ModuleItemView("项" + i);
            item.setCode("c" + i);
            items.add(item);
        }
        // single: the search box filters, a tap returns the row and leaves the caller's list whole
        DialogListPicker single = picker(items);
        // Single selection with c3 already chosen.
        single.show("c3", false);
        EditText search = single.findViewById(R.id.dialog_list_selected_ed_search);
        // The filter matches by substring: 项2 and 项20, two rows, with 项20 at position 1.
        search.setText("项2");
        assertEquals(2, ((RecyclerView) single.findViewById(R.id.dialog_list_selected_recycle)).getAdapter().getItemCount());
        tapRow(single, R.id.dialog_list_selected_recycle, R.id.item_dialog_list_layout, 1);
        assertEquals(List.of("c20=项20/1"), results);
        assertFalse(single.isShowing());
        // Filtering and picking leave the caller's list at its full 21 items.
        assertEquals(21, items.size());

        // multi: pre-checked codes plus a tapped row come back joined on commit
        DialogListPicker multi = picker(items);
        // c0 and c2 start checked; tapping row 5 adds c5, and commit joins codes and names with
        // commas in list order, count 3.
        multi.show("c0,c2", true);
        tapRow(multi, R.id.dialog_list_selected_recycle, R.id.item_dialog_list_layout, 5);
        multi.findViewById(R.id.dialog_list_selected_btn_commit).performClick();
        assertEquals("c0,c2,c5=项0,项2,项5/3", results.get(1));

        // without a list: the context-only form opens, and a null list commits and cancels
        DialogListPicker bare = new DialogListPicker(activity);
        // The context-only form shows the default title.
        assertEquals("请选择", ((TextView) bare.findViewById(R.id.dialog_list_selected_tv_title)).getText().toString());
        DialogListPicker none = picker(null);
        // With no list, a commit and a cancel on another null-list picker add just one entry
        // between them: empty code, empty name and zero count.
        none.show(null, true);
        none.findViewById(R.id.dialog_list_selected_btn_commit).performClick();
        picker(null).findViewById(R.id.dialog_list_selected_btn_cancel).performClick();
        assertEquals(List.of("=/0"), results.subList(2, results.size()));
    }

    @Test
    public void divisionTreeReportsThePickedGroup() {
        SQLiteDatabase db = DbUtil.getWritableDatabase(null);
        // T1 is the parent of V1, and V1 is the parent of G1 and G9; G9 alone belongs to org O2.
        db.execSQL("CREATE TABLE CM_OM_DIVISION (DIVISION_UNIQUE_CD TEXT, DIVISION_NAME TEXT, DIVISION_LEVEL_EK TEXT,"
                + " PARENT_DIVISION_UNIQUE_CD TEXT, TOWN_UNIQUE_CD TEXT, VILL_UNIQUE_CD TEXT, ORG_UNIQUE_CD TEXT)");
        String[][] rows = {{"T1", "甲镇", "5", "", "", "", "O1"}, {"V1", "一村", "6", "T1", "T1", "", "O1"},
                {"G1", "一组", "7", "V1", "T1", "V1", "O1"}, {"G9", "外组", "7", "V1", "T1", "V1", "O2"}};
        for (String[] row : rows) {
            db.execSQL("INSERT INTO CM_OM_DIVISION VALUES (?,?,?,?,?,?,?)", row);
        }
        // The current user is in O1, so G9 from O2 must not appear among the rows.
        PdaUser user = new PdaUser();
        user.setOrgUniqueCd("O1");
        CmApp.setCurrentUser(user);

        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is captured instead of run, so the dialog shows before its load starts.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        // A shared instance, which is why finally calls onDestroy.
        DialogFreeView tree = DialogFreeView.getInstance(true);
        try {
            tree.show(activity, "区域", new OnTreeOrgListener() {
                @Override
                public void OnTreeOrgItemClick(String orgName, String orgCd) {
                    results.add(orgName + "/" + orgCd);
                }
            });
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView list = dialog.findViewById(R.id.dialog_tree_org_recycle);
            // shown while loading: the load's rows reach the shown list only on the UI thread
            loads.get(0).run();
            // Right after the load runs the shown list is still empty; it fills only once the
            // UI-thread update is processed, which the wait covers.
            assertEquals(0, list.getAdapter().getItemCount());
            PhotoFixtures.waitFor(() -> list.getAdapter().getItemCount() != 0);
            // Tapping the town and then the village expands the tree to three rows: town, village
            // and the O1 group, with G9 left out.
            tapRow(dialog, R.id.dialog_tree_org_recycle, R.id.item_tree_org_layout, 0);
            tapRow(dialog, R.id.dialog_tree_org_recycle, R.id.item_tree_org_layout, 1);
            assertEquals(3, list.getAdapter().getItemCount());
            // Picking the group reports the town, village and group names joined, with the group's
            // code, and closes the dialog.
            tapRow(dialog, R.id.dialog_tree_org_recycle, R.id.item_tree_org_layout, 2);
            assertEquals(List.of("甲镇一村一组/G1"), results);
            assertFalse(tree.isShowing());
        } finally {
            // Puts back normal AsyncTask execution for other tests.
            ShadowPausedAsyncTask.overrideExecutor(null);
            tree.onDestroy();
        }
    }

    private DialogDatePicker datePicker(String format, boolean withTime) {
        return new DialogDatePicker(activity, format, withTime, new DialogDatePicker.OnDateSelectedListener() {
            @Override
            public void OnDateSelected(String dateTime) {
                results.add(dateTime);
            }
        });
    }

    /**
     * Clicks OK, then idles so the work posted by the click runs.
     */
    private static void ok(android.app.AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void datePickerReturnsThePickedDateWithinTheLimit() {
        datePicker("yyyy-MM-dd", false).show("2024-05-06");
        DatePickerDialog dateDialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so May reads as 4.
        assertEquals(4, dateDialog.getDatePicker().getMonth());
        // Month index 6 is July, reported as 07.
        dateDialog.updateDate(2024, 6, 1);
        ok(dateDialog);
        assertEquals(List.of("2024-07-01"), results);

        // an unreadable current value opens at today
        datePicker(null, false).show("not a date");
        dateDialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), dateDialog.getDatePicker().getYear());
        ok(dateDialog);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), results.get(1));

        // date and time, later than the limit: refused
        DialogDatePicker limited = datePicker("yyyy-MM-dd HH:mm", true);
        // A limit applies only with setOpenMaxTime on; confirming the date then opens the time
        // dialog.
        limited.setMaxTime("2024-07-01 08:00");
        limited.setOpenMaxTime(true);
        limited.show("2024-07-01 07:00");
        ok(((DatePickerDialog) ShadowDialog.getLatestDialog()));
        TimePickerDialog timeDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 09:30 is after the 08:00 limit, so the toast appears and no result is added.
        timeDialog.updateTime(9, 30);
        ok(timeDialog);
        assertEquals("不能晚于2024-07-01 08:00", ShadowToast.getTextOfLatestToast());
        assertEquals(2, results.size());
        // OK dismissed the dialog, so it is shown again for a time inside the limit.
        timeDialog.show();
        timeDialog.updateTime(7, 45);
        ok(timeDialog);
        // 07:45 is within the limit and is returned.
        assertEquals("2024-07-01 07:45", results.get(2));
        assertEquals(3, results.size());
    }

    @Test
    public void sharedProgressDialogIsClosedThroughTheSharedInstance() {
        // getIntance returns the shared instance, so cancle on a second call closes the dialog
        // shown here.
        ProgressDialog.getIntance().show(activity, true, "加载中");
        Dialog shown = ShadowDialog.getLatestDialog();
        ProgressDialog.getIntance().cancle();
        assertFalse(shown.isShowing());
    }
}
