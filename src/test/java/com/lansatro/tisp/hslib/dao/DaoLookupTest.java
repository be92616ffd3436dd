/*
 * Each test resets the database, seeds rows with raw inserts, logs in a user when the lookup
 * depends on the user's org, and checks what the DAOs and CmOmDivisionAction return. Where a table
 * is not created by CollectSeed.tables, findAll on its model class runs first so the table exists
 * before the raw inserts. tearDown clears the logged-in user.
 */
package com.lansatro.tisp.hslib.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lansatro.tisp.hslib.action.CmOmDivisionAction;
import com.lansatro.tisp.hslib.db.CollectSeed;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.db.TestDb;
import com.lansatro.tisp.hslib.model.CmOmDivision;
import com.lansatro.tisp.hslib.model.CmOmMinOrg;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.model.PDFOutlineElement;
import com.lansatro.tisp.hslib.model.PtAsParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Job F4: the DAO look-ups over rows the test inserts. */
@RunWith(RobolectricTestRunner.class)
public class DaoLookupTest {

    @Before
    public void setUp() {
        TestDb.reset();
    }

    @After
    public void tearDown() {
        com.lansatro.tisp.hslib.CmApp.setCurrentUser(null);
    }

    @Test
    public void enumNamesByCodeListAndDiySql() {
        // Called with no data columns, only for the definition and enum tables.
        CollectSeed.tables();
        // Codes 1, 10 and 2 go in out of order, and IX2 reuses code 2 with another name, to show
        // that lookups stay within one index.
        CollectSeed.enumRow("IX1", "1", "一");
        CollectSeed.enumRow("IX1", "10", "十");
        CollectSeed.enumRow("IX1", "2", "二");
        CollectSeed.enumRow("IX2", "2", "别的");
        PtIxEnumDataDao dao = new PtIxEnumDataDao();

        // Code 2 under IX1 gives IX1's name, not IX2's.
        assertEquals("二", dao.getPtIxEnumNameByCd(null, "IX1", "2"));
        // Each comma-separated code is looked up on its own, so "1" does not pick up "10"; the
        // names come back comma-joined.
        assertEquals("一,十", dao.getPtIxEnumNameByCdMuti(null, "IX1", "1,10"));
        List<ModuleItemView> items = dao.getPtIxEnumNameListByCd(null, "IX1");
        // The list is ordered 1, 2, 10, as numbers, not in insert order or as strings, which would
        // give 1, 10, 2.
        assertEquals("1 2 10", items.get(0).getCode() + " " + items.get(1).getCode() + " " + items.get(2).getCode());
        assertEquals("十", dao.getEnumItemByValue(items, "10", "F1").getTitle());

        // The configured SQL must name its columns CD and NAME, which become each item's code and
        // title.
        List<ModuleItemView> diy = dao.getEnumListByDiyExp(null,
                "SELECT ENUM_CD CD, ENUM_NAME NAME FROM PT_IX_ENUM_DATA WHERE IDX_ID='IX2'");
        assertEquals("2别的", diy.get(0).getCode() + diy.get(0).getTitle());
        // a broken configured SQL gives no items and a message instead of a crash
        assertTrue(dao.getEnumListByDiyExp(null, "SELECT NOPE FROM NOWHERE").isEmpty());
        assertEquals("枚举项数据异常,详细请查看错误日志或联系管理员.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stationAndCountyOrgsOfTheUsersOrg() {
        // Creates CM_OM_MIN_ORG before the raw inserts.
        DbUtil.getDb(null).findAll(CmOmMinOrg.class);
        // O1 and O2 are stations in cities C1 and C2; O3 is a level-4 county K1 under C1.
        CollectSeed.insert("CM_OM_MIN_ORG", "ORG_MAIN_ID", "O1", "ORG_NAME", "一站", "CITY_UNIQUE_CD", "C1", "ORG_TYPE_EK", "STATION");
        CollectSeed.insert("CM_OM_MIN_ORG", "ORG_MAIN_ID", "O2", "ORG_NAME", "二站", "CITY_UNIQUE_CD", "C2", "ORG_TYPE_EK", "STATION");
        CollectSeed.insert("CM_OM_MIN_ORG", "ORG_MAIN_ID", "O3", "ORG_NAME", "县", "CITY_UNIQUE_CD", "C1",
                "ORG_LEVEL_EK", "4", "ORG_UNIQUE_CD", "K1", "PARENT_ORG_UNIQUE_CD", "C1");
        CmOmMiniOrgDao dao = new CmOmMiniOrgDao();

        // A level-3 user at C1 gets only the station in C1, not O2 in C2.
        CollectSeed.login("C1", "3");
        List<CmOmMinOrg> stations = new ArrayList<>();
        dao.getStationOrgByCurrentUniqueCd(null, stations);
        assertEquals(1, stations.size());
        assertEquals("O1", stations.get(0).getOrgMainId());
        List<HashMap<String, String>> counties = new ArrayList<>();
        // Each county comes back as a map with the keys name, cd, parentUniqueCd and level.
        dao.getCounOrgByCurrentUniqueCd(null, counties);
        assertEquals("县 K1 C1 4", counties.get(0).get("name") + " " + counties.get(0).get("cd") + " "
                + counties.get(0).get("parentUniqueCd") + " " + counties.get(0).get("level"));

        // a county user has no county list: empty, not an SQL error
        CollectSeed.login("K1", "4");
        // The same list, holding one county from the previous call, comes back empty, so the
        // method clears the list it is given before filling it.
        dao.getCounOrgByCurrentUniqueCd(null, counties);
        assertTrue(counties.isEmpty());
    }

    @Test
    public void divisionNamesAndTreeOfTheUsersOrg() {
        DbUtil.getDb(null).findAll(CmOmDivision.class);
        // Three levels: town T1 (5) holds village V1 (6), which holds group G1 (7); only G1
        // carries ORG1 and its town and village codes.
        CollectSeed.insert("CM_OM_DIVISION", "DIVISION_ID", "1", "DIVISION_UNIQUE_CD", "T1", "DIVISION_NAME", "城关镇",
                "DIVISION_LEVEL_EK", "5", "PARENT_DIVISION_UNIQUE_CD", "K1");
        CollectSeed.insert("CM_OM_DIVISION", "DIVISION_ID", "2", "DIVISION_UNIQUE_CD", "V1", "DIVISION_NAME", "东村",
                "DIVISION_LEVEL_EK", "6", "PARENT_DIVISION_UNIQUE_CD", "T1");
        CollectSeed.insert("CM_OM_DIVISION", "DIVISION_ID", "3", "DIVISION_UNIQUE_CD", "G1", "DIVISION_NAME", "一组",
                "DIVISION_LEVEL_EK", "7", "PARENT_DIVISION_UNIQUE_CD", "V1", "ORG_UNIQUE_CD", "ORG1",
                "TOWN_UNIQUE_CD", "T1", "VILL_UNIQUE_CD", "V1");
        CollectSeed.login("ORG1", "5");

        // The name joins the ancestors from the town down to the given division: G1 gives town,
        // village and group, and V1 gives town and village.
        assertEquals("城关镇东村一组", new CmOmDivisionAction().getPpOrgNameByDivUniqueCd("G1", null));
        assertEquals("城关镇东村", new CmOmDivisionAction().getPpOrgNameByDivUniqueCd("V1", null));

        ArrayList<PDFOutlineElement> roots = new ArrayList<>();
        ArrayList<PDFOutlineElement> all = new ArrayList<>();
        // For the user's org ORG1, only the town is a root, and all three divisions appear in the
        // flat list.
        new DivisionDao().getOrgPDFOutlineElement(roots, all);
        assertEquals(1, roots.size());
        assertEquals("城关镇", roots.get(0).getOutlineTitle());
        assertTrue(roots.get(0).isMhasChild());
        assertEquals(3, all.size());
        for (PDFOutlineElement e : all) {
            if (e.getLevel() == 7) {
                assertEquals("V1", e.getParent());
                assertFalse(e.isMhasChild());
            }
        }

        // The second argument is a quoted SQL value list; with the flag true, a first item titled
        // "全部" comes before the villages of T1.
        List<ModuleItemView> villages = new DivisionDao().getVillageDivision(null, "'V1'", "全部", true, "T1");
        assertEquals("全部", villages.get(0).getTitle());
        assertEquals("V1", villages.get(1).getCode());
        // With an empty title and the flag false, no extra item is added, so the town comes first.
        assertEquals("T1", new DivisionDao().getTownDivision(null, "'V1'", "", false, null).get(0).getCode());
    }

    @Test
    public void diyParams() {
        DbUtil.getDb(null).findAll(PtAsParam.class);
        // Only rows whose EXT_COL2 is "DIY" are counted, so P2 is left out.
        CollectSeed.insert("PT_AS_PARAM", "PARAM_ID", "P1", "EXT_COL2", "DIY");
        CollectSeed.insert("PT_AS_PARAM", "PARAM_ID", "P2", "EXT_COL2", "SYS");
        assertEquals(1, new PtAsParamDao().getDiyPtAsParamList(null).size());
    }
}
