/*
 * Queries the local CM_OM_DIVISION table, whose level 5, 6 and 7 rows are linked child-to-parent
 * through PARENT_DIVISION_UNIQUE_CD. One method builds a flat outline of the current user's org
 * areas for a tree. One joins a division's ancestor names into a single string. Two list level-6
 * or level-5 rows as ModuleItemView items, each with an optional header item first. Every query
 * goes through DbUtil.getReadableLocalDB and closes its cursor after reading.
 */
package com.lansatro.tisp.hslib.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.model.PDFOutlineElement;

import java.util.ArrayList;
import java.util.List;

public class DivisionDao {
    /**
     * 查询单位管理区域
     *
     * @param outLines
     * @param all
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void getOrgPDFOutlineElement(ArrayList<PDFOutlineElement> outLines, ArrayList<PDFOutlineElement> all) {
        String orgUniqueCd = CmApp.getCurrentUser().getOrgUniqueCd();
        // The first branch selects level-5 rows whose code is the TOWN_UNIQUE_CD of some row
        // belonging to the user's org. The left join to level-6 children fills the child column
        // with this row's own code when at least one child exists, and leaves it null otherwise.
        // DISTINCT collapses the identical rows that several children would produce.
        String sql = " SELECT distinct c.DIVISION_NAME,c.DIVISION_UNIQUE_CD,c.DIVISION_LEVEL_EK,c.PARENT_DIVISION_UNIQUE_CD,f.PARENT_DIVISION_UNIQUE_CD as child  ";
        sql += " FROM CM_OM_DIVISION c ";
        sql += " left join CM_OM_DIVISION f on   f.PARENT_DIVISION_UNIQUE_CD = c.DIVISION_UNIQUE_CD and f.DIVISION_LEVEL_EK='6'  ";
        sql += " where c.DIVISION_LEVEL_EK ='5' ";
        sql += " and exists (select 1 from  CM_OM_DIVISION d where d.ORG_UNIQUE_CD='" + orgUniqueCd + "'  and  c.DIVISION_UNIQUE_CD=d.TOWN_UNIQUE_CD  ) ";
        sql += " union  ";
        // The second branch does the same for level-6 rows, matched through VILL_UNIQUE_CD, with
        // level-7 rows as children.
        sql += " select distinct c.DIVISION_NAME,c.DIVISION_UNIQUE_CD,c.DIVISION_LEVEL_EK,c.PARENT_DIVISION_UNIQUE_CD,f.PARENT_DIVISION_UNIQUE_CD as child  ";
        sql += " FROM CM_OM_DIVISION c  ";
        sql += " left join CM_OM_DIVISION f on   f.PARENT_DIVISION_UNIQUE_CD = c.DIVISION_UNIQUE_CD and f.DIVISION_LEVEL_EK='7'  ";
        sql += " where c.DIVISION_LEVEL_EK ='6' ";
        sql += " and exists (select 1 from  CM_OM_DIVISION d where d.ORG_UNIQUE_CD='" + orgUniqueCd + "'  and  c.DIVISION_UNIQUE_CD=d.VILL_UNIQUE_CD  ) ";
        sql += " union  ";
        // The third branch selects level-7 rows owned directly by the org. The literal '' in the
        // child column marks them as leaves.
        sql += " select distinct c.DIVISION_NAME,c.DIVISION_UNIQUE_CD,c.DIVISION_LEVEL_EK,c.PARENT_DIVISION_UNIQUE_CD,'' child  ";
        sql += " FROM CM_OM_DIVISION c  ";
        sql += " where c.DIVISION_LEVEL_EK ='7' ";
        sql += " and  c.ORG_UNIQUE_CD='" + orgUniqueCd + "' ";


        Cursor cursor = DbUtil.getReadableLocalDB(null).rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            String cd = cursor.getString(1);
            int level = cursor.getInt(2);
            String parentCd = cursor.getString(3);
            boolean hasParent;
            // Level-5 rows are the roots of the outline; every other level is flagged as having a
            // parent.
            if (5 == level) {
                hasParent = false;
            } else {
                hasParent = true;
            }
            boolean hasChild;
            // An empty child column means a leaf. It is null when the left join found no child,
            // and '' for level-7 rows.
            if (TextUtils.isEmpty(cursor.getString(4))) {
                hasChild = false;
            } else {
                hasChild = true;
            }
            PDFOutlineElement element = new PDFOutlineElement(cd,
                    name, hasParent,
                    hasChild,
                    parentCd, level, false, cd);
            // Only level-5 elements go into outLines, while every element goes into all so
            // children can be found through parentCd. Example: a level-5 row with two level-6
            // children adds 1 element to outLines and 3 to all.
            if (5 == level) {
                outLines.add(element);
            }
            all.add(element);
        }
        cursor.close();

    }

    /**
     * 根据区划编码获取所属单位名称
     *
     * @param divUniqCd
     * @param ctx
     * @return
     */
    public String getPpOrgNameByDivUniqueCd(String divUniqCd, Context ctx) {
        Cursor cursor = null;

        String tname = "";
        String vname = "";
        String gname = "";
        StringBuilder divisionNames = new StringBuilder();

        String sql = "";
        sql += "SELECT t.DIVISION_NAME AS T_DIVISION_NAME, c.DIVISION_NAME AS V_DIVISION_NAME, g.DIVISION_NAME AS G_DIVISION_NAME ";
        sql += "FROM CM_OM_DIVISION obj ";
        // The joins find ancestors from whatever level the code has. For a level-7 code, g is the
        // row itself, c its level-6 parent and t the level-5 grandparent. For a level-6 code, g
        // stays null, c is the row itself and t its parent. For a level-5 code, only t matches.
        sql += "LEFT JOIN CM_OM_DIVISION g  ON g.DIVISION_UNIQUE_CD = obj.DIVISION_UNIQUE_CD AND g.DIVISION_LEVEL_EK ='7' ";
        sql += "LEFT JOIN CM_OM_DIVISION c ON (c.DIVISION_UNIQUE_CD = obj.DIVISION_UNIQUE_CD " +
                "OR c.DIVISION_UNIQUE_CD = g.PARENT_DIVISION_UNIQUE_CD)  AND c.DIVISION_LEVEL_EK ='6' ";
        sql += "LEFT JOIN CM_OM_DIVISION t ON (t.DIVISION_UNIQUE_CD = obj.DIVISION_UNIQUE_CD " +
                " OR t.DIVISION_UNIQUE_CD = c.PARENT_DIVISION_UNIQUE_CD) AND t.DIVISION_LEVEL_EK ='5' ";
        sql += " WHERE obj.DIVISION_UNIQUE_CD = ?";
        cursor = DbUtil.getReadableLocalDB(ctx).rawQuery(sql, new String[]{divUniqCd});

        // Only the first row is read. An unknown code leaves all three names empty.
        if (cursor.moveToFirst()) {//查到乡镇
            tname = cursor.getString(0);
            vname = cursor.getString(1);
            gname = cursor.getString(2);
        }
        cursor.close();

        // Unmatched joins give null from getString, and StringBuilder.append would write the text
        // "null". Each null is therefore turned into "".
        if (TextUtils.isEmpty(tname)) {
            tname = "";
        }
        if (TextUtils.isEmpty(vname)) {
            vname = "";
        }
        if (TextUtils.isEmpty(gname)) {
            gname = "";
        }
        // The names are joined top-down with no separator. Example: level-5 "A", level-6 "B" and
        // level-7 "C" give "ABC"; a level-6 code gives "AB".
        divisionNames.append(tname);
        divisionNames.append(vname);
        divisionNames.append(gname);
        return divisionNames.toString();
    }

    /**
     * 根据管理区域获取行政村
     *
     * @param ctx
     * @param groupManageAreaStr
     * @return
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public List<ModuleItemView> getVillageDivision(Context ctx, String groupManageAreaStr, String title, boolean isAddHeader, String parentCd) {
        List<ModuleItemView> dataList = new ArrayList<>();
        ModuleItemView headItemView;
        // The header carries only a title and is added before the query rows, so it sits at index
        // 0 when requested.
        if (isAddHeader) {
            headItemView = new ModuleItemView();
            headItemView.setTitle(title);
            dataList.add(headItemView);
        }

        // groupManageAreaStr is pasted into IN (...), so it must already be a comma-separated list
        // of SQL literals, such as "'a','b'".
        String sql = "SELECT distinct c.DIVISION_NAME,c.DIVISION_UNIQUE_CD,c.PARENT_DIVISION_UNIQUE_CD,c.DIVISION_LEVEL_EK FROM  CM_OM_DIVISION c WHERE c.DIVISION_UNIQUE_CD IN (" + groupManageAreaStr + ") AND c.DIVISION_LEVEL_EK ='6'";
        String[] args = null;
        // The parent filter is optional. When parentCd is empty, args stays null, matching a query
        // that has no placeholders.
        if (!TextUtils.isEmpty(parentCd)) {
            sql += " AND c.PARENT_DIVISION_UNIQUE_CD = ?";
            args = new String[]{parentCd};
        }
        Cursor cursor = DbUtil.getReadableLocalDB(ctx).rawQuery(sql, args);

        while (cursor.moveToNext()) {
            ModuleItemView itemView = new ModuleItemView();
            itemView.setTitle(cursor.getString(0));
            itemView.setCode(cursor.getString(1));
            itemView.setParentCode(cursor.getString(2));
            itemView.setLevel(cursor.getString(3));
            dataList.add(itemView);
        }
        cursor.close();
        return dataList;
    }

    /**
     * 根据单位/公司编码获取 乡镇
     *
     * @param ctx
     * @param groupManageCdStr
     * @return List<ModuleItemView>
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public List<ModuleItemView> getTownDivision(Context ctx, String groupManageCdStr, String titleStr, boolean isAddHeader, String parentCd) {
        List<ModuleItemView> divisionList = new ArrayList<>();
        ModuleItemView itemView;
        if (isAddHeader) {
            itemView = new ModuleItemView();
            itemView.setTitle(titleStr);
            divisionList.add(itemView);
        }
        // Selects the level-5 parents of the listed level-6 codes; DISTINCT keeps a parent with
        // several listed children to one row. The code comes before the name here, the reverse of
        // getVillageDivision, and the reads below follow this order.
        String sql = "SELECT DISTINCT t.DIVISION_UNIQUE_CD, t.DIVISION_NAME, t.PARENT_DIVISION_UNIQUE_CD, t.DIVISION_LEVEL_EK  "
                + "	FROM CM_OM_DIVISION t,CM_OM_DIVISION c "
                + " WHERE t.DIVISION_UNIQUE_CD = c.PARENT_DIVISION_UNIQUE_CD  AND c.DIVISION_UNIQUE_CD IN (" + groupManageCdStr + ") "
                + " AND c.DIVISION_LEVEL_EK ='6' AND t.DIVISION_LEVEL_EK = '5'";
        String[] args = null;
        // This filter applies to the parent of the level-5 row, not to the listed level-6 rows.
        if (!TextUtils.isEmpty(parentCd)) {
            sql += " AND t.PARENT_DIVISION_UNIQUE_CD = ?";
            args = new String[]{parentCd};
        }
        Cursor cursor = DbUtil.getReadableLocalDB(ctx).rawQuery(sql, args);
        while (cursor.moveToNext()) {
            itemView = new ModuleItemView();
            itemView.setCode(cursor.getString(0));
            itemView.setTitle(cursor.getString(1));
            itemView.setParentCode(cursor.getString(2));
            itemView.setLevel(cursor.getString(3));
            divisionList.add(itemView);
        }
        cursor.close();
        return divisionList;
    }

}
