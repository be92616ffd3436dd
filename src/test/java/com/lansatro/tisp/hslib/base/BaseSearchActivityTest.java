/*
 * Runs a BaseSearchActivity subclass over an in-memory FARMER table and a three-level division
 * table. Search records each finished query in queries, each pull refresh in refreshes, and the
 * last result in last, and appends result rows to its adapter. await blocks until a given query
 * count is reached and requires that count exactly, so extra queries fail. The tests walk through
 * the first page, the letter index, paging, keyword search, the village filter and pull refresh,
 * and check that requests made while a query is running are not dropped.
 */
package com.lansatro.tisp.hslib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.lansatro.tisp.hslib.PhotoFixtures;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.buidler.ParamsOptions;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.db.TestDb;
import com.lansatro.tisp.hslib.listener.OnSearchListener;
import com.lansatro.tisp.hslib.model.ModuleData;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.widget.adapter.BaseIndexerAdapter;
import com.lansatro.tisp.hslib.widget.list.BaseRecycleView;
import com.lansatro.tisp.hslib.widget.list.decoration.SimpleIndexer;
import com.lansatro.tisp.hslib.widget.spinner.TextSpinnerViewTest;
import com.lansatro.tisp.hslib.widget.spinner.TextSpinnerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job E2: a local-DB search list with keyword, division filters, paging, pull refresh and letter index. */
@RunWith(RobolectricTestRunner.class)
public class BaseSearchActivityTest {
    /**
     * Twelve names inserted in this order. Even indices go to group G1 and odd ones to G2.
     */
    static final String[] NAMES = {"安", "白", "陈", "丁", "方", "高", "何", "李", "马", "王", "张", "赵"};

    public static class Rows extends BaseIndexerAdapter<ModuleData> {
        Rows(android.content.Context c) { super(new ArrayList<ModuleData>(), c); }
        @Override protected void onBindViewHolder(ViewHolder vh, ModuleData item, int position) { vh.tvName.setText(item.getObjName()); }
    }

    /**
     * Page size is 8 with paging on. Keyword search matches FARMER_NAME, and the result fields map
     * FARMER_ID and FARMER_NAME onto id and name. Pages from OnLoadMore and the rows from
     * QueryResultCallBack are both appended to the adapter.
     */
    public static class Search extends BaseSearchActivity {
        Rows rows;
        int queries, refreshes;
        List<ModuleData> last;

        @Override protected ParamsOptions initParamsConfigure() {
            rows = new Rows(this);
            Map<String, String> fields = new HashMap<>();
            fields.put(ParamsOptions.ID, "FARMER_ID");
            fields.put(ParamsOptions.NAME, "FARMER_NAME");
            return new ParamsOptions.Builder().setStrSql("SELECT * FROM FARMER")
                    .setKeyWords(new String[]{"FARMER_NAME"}).setQueryFields(fields).setAdapter(rows)
                    .setIfUsingLimitQuery(true).setLimitNum(8).setIfDropDownRefresh(true)
                    .setStrHintForDataEmpty("没有农户").setSimpleIndexerBuilder(new SimpleIndexer.Builder())
                    .setOnSearchListener(new OnSearchListener() {
                        @Override public void OnRefresh() { refreshes++; }
                        @Override public void OnLoadMore(List<ModuleData> query, List<Map<String, Object>> search) { rows.addAll(query); }
                    }).create();
        }
        /**
         * Counts finished queries. await relies on this count.
         */
        @Override protected void loadAfter() { queries++; }
        @Override protected void loadBefore() { }
        @Override protected void initDefinitionView() { }
        @Override protected List<ModuleItemView> setTownList() { return null; }
        @Override protected List<ModuleItemView> setVillageList() { return null; }
        @Override protected List<ModuleItemView> setGroupList() { return null; }
        @Override protected void QueryResultCallBack(List<ModuleData> lists, List<Map<String, Object>> itemLists) {
            last = lists;
            // A query with no match passes a null list, which is recorded in last but not added.
            if (lists != null) rows.addAll(lists);
        }
        @Override protected String setToolbarTitle() { return "农户"; }
        @Override protected int getMenus() { return 0; }
        @Override protected void OnMenuItemClick(MenuItem item) { }
        @Override protected int setToolbarBackIcon() { return 0; }
    }

    @Before
    public void setUp() {
        TestDb.reset();
        SQLiteDatabase db = DbUtil.getWritableDatabase(null);
        // Divisions form two chains through their parent codes: T1→V1→G1 and T2→V2→G2, at levels
        // 5, 6 and 7 (town, village, group).
        db.execSQL("CREATE TABLE CM_OM_DIVISION (DIVISION_UNIQUE_CD TEXT, DIVISION_NAME TEXT, DIVISION_LEVEL_EK TEXT,"
                + " PARENT_DIVISION_UNIQUE_CD TEXT, TOWN_UNIQUE_CD TEXT, VILL_UNIQUE_CD TEXT, ORG_UNIQUE_CD TEXT)");
        String[][] divisions = {{"T1", "甲镇", "5", ""}, {"T2", "乙镇", "5", ""}, {"V1", "一村", "6", "T1"},
                {"V2", "二村", "6", "T2"}, {"G1", "一组", "7", "V1"}, {"G2", "二组", "7", "V2"}};
        for (String[] d : divisions) {
            db.execSQL("INSERT INTO CM_OM_DIVISION VALUES (?,?,?,?,NULL,NULL,NULL)", d);
        }
        db.execSQL("CREATE TABLE FARMER (FARMER_ID TEXT, FARMER_NAME TEXT, DIVISION_UNIQUE_CD TEXT)");
        for (int i = 0; i < NAMES.length; i++) {
            // For example, index 1 gives ("F1", "白农", "G2") and index 0 gives ("F0", "安农", "G1").
            db.execSQL("INSERT INTO FARMER VALUES (?,?,?)", new Object[]{"F" + i, NAMES[i] + "农", i % 2 == 0 ? "G1" : "G2"});
        }
    }

    /**
     * Waits for at least the given number of queries, then requires exactly that number, so an
     * extra query also fails the check.
     */
    static void await(Search s, int queries) {
        PhotoFixtures.waitFor(() -> s.queries >= queries);
        assertEquals(queries, s.queries);
    }

    private static List<String> names(Search s) {
        List<String> names = new ArrayList<>();
        for (ModuleData d : s.rows.getLists()) names.add(d.getObjName());
        return names;
    }

    @Test
    public void listsFiltersPagesRefreshesAndJumpsByLetter() throws Exception {
        Search s = Robolectric.buildActivity(Search.class).setup().get();
        await(s, 1);
        // The first page holds 8 of the 12 farmers, starting with the first name inserted.
        assertEquals(8, s.rows.getLists().size());
        assertEquals("安农", s.rows.getLists().get(0).getObjName());

        // letter index: touching "F" on the bar scrolls the list to 方
        BaseRecycleView list = s.findViewById(R.id.activity_base_search_recycle);
        // The bar is treated as 27 equal sections. y = 6.5 section heights is the middle of
        // section index 6, and x two pixels from the right edge lands on the bar.
        float sectionHeight = list.getHeight() / 27f;
        long t = 0;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 2, sectionHeight * 6.5f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, list.getWidth() - 2, sectionHeight * 6.5f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("方农", ((TextView) list.getChildAt(0).findViewById(R.id.item_base_search_tv_name)).getText().toString());

        // paging: scrolling to the end asks for the next page, then for one that is empty
        list.smoothScrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(s, 2);
        assertEquals(12, s.rows.getLists().size());
        list.smoothScrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(s, 3);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());

        // keyword
        EditText search = s.findViewById(R.id.activity_base_search_ed_search);
        // Each text change starts one query. Only one farmer name contains 张.
        search.setText("张");
        await(s, 4);
        assertEquals(List.of("张农"), names(s));
        // No name matches, so the callback receives null and the empty hint from the options is
        // shown.
        search.setText("钱");
        await(s, 5);
        assertNull(s.last);
        assertEquals("没有农户", ((TextView) s.findViewById(R.id.activity_base_search_tv_tip)).getText().toString());
        // Clearing the keyword brings back the unfiltered first page of 8.
        search.setText("");
        await(s, 6);
        assertEquals(8, s.rows.getLists().size());

        // village 二村 (V2, under 乙镇) keeps the six G2 farmers and selects the town
        TextSpinnerView village = s.findViewById(R.id.activity_base_search_sp_village);
        TextSpinnerViewTest.pick(village, 2);
        await(s, 7);
        // Farmers in G2 are the odd indices 1, 3, 5, 7, 9 and 11, which matches this list. Picking
        // the village also sets the town spinner to its parent, T2.
        assertEquals(List.of("白农", "丁农", "高农", "李农", "王农", "赵农"), names(s));
        assertEquals("T2", ((TextSpinnerView) s.findViewById(R.id.activity_base_search_sp_town)).getValue());

        // pull to refresh reruns the same filter
        // the pull gesture ends in SwipeRefreshLayout calling its refresh listener
        java.lang.reflect.Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(s.findViewById(R.id.activity_base_search_swipe))).onRefresh();
        await(s, 8);
        assertEquals(1, s.refreshes);
        // The refresh kept the village filter and still returns the six G2 rows.
        assertEquals(6, s.rows.getLists().size());
    }

    @Test
    public void loadMoreAndTypingWhileAQueryRunsAreNotLost() {
        Search s = Robolectric.buildActivity(Search.class).setup().get();
        await(s, 1);
        // The refresh and the LoadMore issued during it end in two counted queries in total.
        s.Refresh();
        s.LoadMore(); // the refresh still runs
        await(s, 2);
        s.LoadMore();
        await(s, 3);
        // After the second LoadMore completes, all 12 farmers are loaded.
        assertEquals(12, s.rows.getLists().size());

        EditText search = s.findViewById(R.id.activity_base_search_ed_search);
        search.setText("张");
        search.setText("赵"); // typed on before the first answer
        // Both keystrokes run their own query, 4 and 5, and the list ends up matching only the
        // later text.
        await(s, 5);
        assertEquals(List.of("赵农"), names(s));
    }
}
