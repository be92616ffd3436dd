/*
 * Seeds a bill with two NUMBER fields and one stored row, then reads the row back through
 * PtTaskCollectDao as list values keyed by field number. Each number is divided by its field's
 * rate unless the rate is zero: 12345 / 1000 = 12.345, rounded to two decimals as 12.35, while the
 * rate "0.0" leaves 7 as it is.
 */
package com.lansatro.tisp.hslib.dao;

import static org.junit.Assert.assertEquals;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.db.CollectSeed;
import com.lansatro.tisp.hslib.db.TestDb;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.model.ModuleView;
import com.lansatro.tisp.hslib.model.TaskListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The list values of a bill: numbers are divided by their conversion rate unless it is zero. */
@RunWith(RobolectricTestRunner.class)
public class PtTaskCollectDaoTest {

    @Before
    public void setUp() {
        TestDb.reset();
        CollectSeed.login("ORG1", "5");
    }

    @After
    public void tearDown() {
        CmApp.setCurrentUser(null);
    }

    @Test
    public void listDividesByRateAndKeepsValuesOfZeroRate() {
        CollectSeed.tables("F_KG", "F_CNT");
        CollectSeed.bill("B1", "测产", "", "", "1");
        CollectSeed.field("B1", "S1", "重量", "F_KG", "NUMBER", "1", "DEFAULT_CONV_RATE", "1000", "DECIMAL_NUM", "2");
        CollectSeed.field("B1", "S2", "数量", "F_CNT", "NUMBER", "2", "DEFAULT_CONV_RATE", "0.0");
        // The row carries the current year, the logged-in user, parent P1 and object OBJ, the
        // values that getInitDataShowInList is given below.
        CollectSeed.insert("PT_DC_STAT_DATA_A", "DATA_STORE_BASE_TBL_ID", "R1", "BILL_NO", "B1", "PT_YEAR", CollectSeed.YEAR,
                "DATA_STATE", "1", "FEEDBACK_PSN_ID", CollectSeed.USER, "PARENT_REC_ID", "P1", "CLT_OBJ_ID", "OBJ",
                "F_KG", "12345", "F_CNT", "7");

        PtTaskCollectDao dao = new PtTaskCollectDao();
        TaskListBean bean = dao.getTaskListBean("B1", false);
        // The columns found here decide which fields the row reader returns.
        List<ModuleView> columns = dao.getSubTblBodySet(bean, true, true);
        List<Map<String, ModuleItemView>> rows = dao.getInitDataShowInList(bean, "OBJ", "P1", columns);

        assertEquals(1, rows.size());
        assertEquals("12.35", rows.get(0).get("S1").getCode());
        assertEquals("7", rows.get(0).get("S2").getCode());
        // Each row also carries its record id under ARG_DATA_STORE_BASE_TBL_ID.
        assertEquals("R1", rows.get(0).get("ARG_DATA_STORE_BASE_TBL_ID").getCode());
    }
}
