/*
 * Reads organisation rows from the local CM_OM_MIN_ORG table, filtered by the org level and unique
 * code of the current user from CmApp. One method fills a caller-supplied list with model objects
 * through the DbUtil ORM. The other runs raw SQL and fills a list of string maps. Both clear the
 * list first, so results replace its earlier contents.
 */
package com.lansatro.tisp.hslib.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.model.CmOmMinOrg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CmOmMiniOrgDao {

    public static final String TAG = "CMOMMINIORG";
    public static final String TABLE_NAME = "CM_OM_MIN_ORG";

    /**
     * 根据当前用户（区县，地州）编码 查询所有营业厅
     *
     * @param ctx
     */
    public void getStationOrgByCurrentUniqueCd(Context ctx, List<CmOmMinOrg> dataList) {
        if (dataList == null) { dataList = new ArrayList<>(); }
        dataList.clear();
        String where = "";
        // Level "3" filters on the city code and level "4" on the county code; both keep only
        // STATION rows. For any other level the where string stays empty, no query runs and the
        // list is left empty.
        if ("3".equals(CmApp.getCurrentUser().getOrgLevel())) {
            where = " CITY_UNIQUE_CD='" + CmApp.getCurrentUser().getOrgUniqueCd() + "' and ORG_TYPE_EK='STATION'";
        } else if ("4".equals(CmApp.getCurrentUser().getOrgLevel())) {
            where = " COUN_UNIQUE_CD='" + CmApp.getCurrentUser().getOrgUniqueCd() + "' and ORG_TYPE_EK='STATION'";
        }
        if (!TextUtils.isEmpty(where)) {
            List<CmOmMinOrg> cmOmMinOrgs = DbUtil.getDb(ctx).findAllByWhere(CmOmMinOrg.class, where);
            dataList.addAll(cmOmMinOrgs);
        }
    }

    /**
     * 根据当前用户 编码 查询所有区县（地州（没有含点及其以上权限））
     *
     * @param ctx
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void getCounOrgByCurrentUniqueCd(Context ctx, List<HashMap<String, String>> dataList) {
        if (dataList == null) { dataList = new ArrayList<>(); }
        dataList.clear();
        Cursor cursor = null;
        String sql = "select ORG_NAME,ORG_UNIQUE_CD,PARENT_ORG_UNIQUE_CD from " + TABLE_NAME + " ";
        // Level "2" searches within the province and level "3" within the city; both select only
        // level-4 rows. Any other level returns with the list cleared and no query run.
        if ("2".equals(CmApp.getCurrentUser().getOrgLevel())) { //地州
            sql += " where PROV_UNIQUE_CD='" + CmApp.getCurrentUser().getOrgUniqueCd() + "' and ORG_LEVEL_EK='4'";
        } else if ("3".equals(CmApp.getCurrentUser().getOrgLevel())) { //县分
            sql += " where CITY_UNIQUE_CD='" + CmApp.getCurrentUser().getOrgUniqueCd() + "' and ORG_LEVEL_EK='4'";
        } else {
            return;
        }
        cursor = DbUtil.getReadableLocalDB(ctx).rawQuery(sql, null);
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<>();
            // Callers read these fixed keys. The level is written as "4" without reading it
            // because the query selects only ORG_LEVEL_EK '4' rows.
            map.put("name", cursor.getString(0));
            map.put("cd", cursor.getString(1));
            map.put("parentUniqueCd", cursor.getString(2));
            map.put("level", "4");
            dataList.add(map);
        }
        cursor.close();
    }

}
