/*
 * Reads and writes the local SQLite data behind task collection forms. Bill header settings from
 * PT_DS_BILL_SET_MAS become a TaskListBean, field settings from PT_DS_BILL_TBL_BODY_SET become
 * ModuleView lists, and stored record values become ModuleItemView maps keyed by field id. Record
 * editing goes through PT_DC_STAT_DATA_TEMP: getInitDataShowInList copies a bill's rows from its
 * main table into it, the list, update and delete methods then work on those copies, and
 * convertPtDataStorageList turns them back into a delete-then-insert batch of PtDataStorage for
 * the bill's table. Most queries are scoped by bill number, the business year and technician id
 * taken from CmApp, and the object and parent record ids passed in. The class holds no fields, so
 * calls share state only through the database tables.
 */
package com.lansatro.tisp.hslib.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.text.TextUtils;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.model.ModuleView;
import com.lansatro.tisp.hslib.model.PtDataStorage;
import com.lansatro.tisp.hslib.model.TaskListBean;
import com.lansatro.tisp.hslib.util.DateUtil;
import com.lansatro.tisp.hslib.util.LogUtils;
import com.lansatro.tisp.hslib.util.StringUtils;
import com.lansatro.tisp.hslib.util.UuidUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 采集数据dao
 *
 */
public class PtTaskCollectDao {

    /**
     * 根据表头的billNo   查询可显示的表体字段数量
     */
    public int getSubTblBodySetCount(TaskListBean taskListBean){
        // Counts the same rows that getSubTblBodySet returns in form mode. These are the active
        // settings of this bill and year that are not hidden and that name a real column other
        // than CLT_OBJ_CD and CLT_OBJ_NAME. The ORDER BY does not change the count.
        String sqlCount = " select 1 from PT_DS_BILL_TBL_BODY_SET d " +
                "  where d.bill_no=? " +
                "  and (d.IS_HIDE_FLAG <> '1' or d.IS_HIDE_FLAG is null) " +
                "  and d.DATA_STATE='1' " +
                "  and d.PT_YEAR=? " +
                "  and (d.CLT_TBL_FLD_NAME is not null " +
                "   and d.CLT_TBL_FLD_NAME != 'null' " +
                "  and d.CLT_TBL_FLD_NAME != '' " +
                "  and d.CLT_TBL_FLD_NAME != 'CLT_OBJ_CD' " +
                "  and d.CLT_TBL_FLD_NAME != 'CLT_OBJ_NAME' ) " +
                " order by cast(d.DISP_NO as double) ASC ";
        // args turns each value into text with String.valueOf, so a null bill number is bound as
        // the text "null" and matches only rows storing that text.
        Cursor cursor = DbUtil.getReadableLocalDB(null).rawQuery(sqlCount, args(taskListBean.getBillNo(), CmApp.getScBusinessYear()));
        // getCount walks the whole result and each row adds one, so an empty result gives 0.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Builds one ModuleView per field setting of the bill, in DISP_NO order compared as a number,
     * so "10" sorts after "9". ifOnlyShowInList picks the list-column set: only IS_APP_LIST_DISP =
     * '1' rows, with the three RELA_OBJECT columns also dropped and no enum items loaded.
     * Otherwise every non-hidden field is returned for the edit form, with its enum choices
     * attached. ifReadOnly is copied unchanged onto each view.
     */
    public List<ModuleView> getSubTblBodySet(TaskListBean taskListBean, boolean ifOnlyShowInList, boolean ifReadOnly) {
        List<ModuleView> moduleViews = new ArrayList<>();
        String sql;

        // This branch does not test IS_HIDE_FLAG, so a field appears in the list on
        // IS_APP_LIST_DISP alone.
        if (ifOnlyShowInList) {
            sql = " select d.* from PT_DS_BILL_TBL_BODY_SET d " +
                    " where d.bill_no=? " +
                    " and d.IS_APP_LIST_DISP = '1' " +
                    " and d.DATA_STATE='1' " +
                    " and d.PT_YEAR=? " +
                    " and (d.CLT_TBL_FLD_NAME is not null " +
                    " and d.CLT_TBL_FLD_NAME != 'null' " +
                    " and d.CLT_TBL_FLD_NAME != '' " +
                    " and d.CLT_TBL_FLD_NAME != 'CLT_OBJ_CD' " +
                    " and d.CLT_TBL_FLD_NAME != 'RELA_OBJECT_ID' " +
                    " and d.CLT_TBL_FLD_NAME != 'RELA_OBJECT_CD' " +
                    " and d.CLT_TBL_FLD_NAME != 'RELA_OBJECT_NAME' " +
                    " and d.CLT_TBL_FLD_NAME != 'CLT_OBJ_NAME' ) " +
                    " order by cast(d.DISP_NO as double) ASC ";
        } else {
            sql = " select d.* from PT_DS_BILL_TBL_BODY_SET d " +
                    " where d.bill_no=? " +
                    " and (d.IS_HIDE_FLAG <> '1' or d.IS_HIDE_FLAG is null) " +
                    " and d.DATA_STATE='1' " +
                    " and d.PT_YEAR=? " +
                    " and (d.CLT_TBL_FLD_NAME is not null " +
                    " and d.CLT_TBL_FLD_NAME != 'null' " +
                    " and d.CLT_TBL_FLD_NAME != '' " +
                    " and d.CLT_TBL_FLD_NAME != 'CLT_OBJ_CD' " +
                    " and d.CLT_TBL_FLD_NAME != 'CLT_OBJ_NAME' ) " +
                    " order by cast(d.DISP_NO as double) ASC ";
        }

        // Column indices are looked up once before the loop; getColumnIndex gives -1 for a column
        // the result lacks.
        Cursor cursor = DbUtil.getReadableLocalDB(null).rawQuery(sql, args(taskListBean.getBillNo(), CmApp.getScBusinessYear()));
        int IndexBILL_TBL_BODY_SET_ID = cursor.getColumnIndex("BILL_TBL_BODY_SET_ID");
        int IndexunitName = cursor.getColumnIndex("UNIT_NAME");
        int IndexDECIMAL_NUM = cursor.getColumnIndex("DECIMAL_NUM");
        int IndexNAME = cursor.getColumnIndex("NAME");
        int IndexIDX_DATA_TYPE_EK = cursor.getColumnIndex("IDX_DATA_TYPE_EK");
        int IndexCLT_TBL_FLD_NAME = cursor.getColumnIndex("CLT_TBL_FLD_NAME");
        int IndexUSE_IDX_NO = cursor.getColumnIndex("USE_IDX_NO");
        int IndexUSE_DC_BILL_NO = cursor.getColumnIndex("USE_DC_BILL_NO");
        int IndexBIND_IDX_TYPE_EK = cursor.getColumnIndex("BIND_IDX_TYPE_EK");
        int IndexDEFAULT_CONV_RATE = cursor.getColumnIndex("DEFAULT_CONV_RATE");
        int IndexCHECK_UP_VALUE_IN = cursor.getColumnIndex("CHECK_UP_VALUE_IN");
        int IndexCHECK_DOWN_VALUE_IN = cursor.getColumnIndex("CHECK_DOWN_VALUE_IN");
        int IndexCHECK_UP_VALUE_DISP = cursor.getColumnIndex("CHECK_UP_VALUE_DISP");
        int IndexCHECK_DOWN_VALUE_DISP = cursor.getColumnIndex("CHECK_DOWN_VALUE_DISP");
        int cltFldNoIndex = cursor.getColumnIndex("CLT_FLD_NO");
        int IndexIS_NOT_NULL = cursor.getColumnIndex("IS_NOT_NULL");
        int viewCtrlTypeEkIndex = cursor.getColumnIndex("VIEW_CTRL_TYPE_EK");
        int IndexPARENT_ID = cursor.getColumnIndex("PARENT_ID");
        int IndexENUM_DEFAULT_VALUE = cursor.getColumnIndex("ENUM_DEFAULT_VALUE");
        int IndexDIY_EXP_DISP = cursor.getColumnIndex("DIY_EXP_DISP");

        // One ModuleView per row, in query order; an empty result gives an empty list.
        while(cursor.moveToNext()){
            String BILL_TBL_BODY_SET_ID = StringUtils.convertToStr(cursor.getString(IndexBILL_TBL_BODY_SET_ID));
            String UNIT_NAME = StringUtils.convertToStr(cursor.getString(IndexunitName));
            String DECIMAL_NUM = StringUtils.convertToStr(cursor.getString(IndexDECIMAL_NUM));
            String NAME = StringUtils.convertToStr(cursor.getString(IndexNAME));
            String IDX_DATA_TYPE_EK = StringUtils.convertToStr(cursor.getString(IndexIDX_DATA_TYPE_EK));
            String CLT_TBL_FLD_NAME = StringUtils.convertToStr(cursor.getString(IndexCLT_TBL_FLD_NAME));
            String USE_IDX_NO = StringUtils.convertToStr(cursor.getString(IndexUSE_IDX_NO));
            StringUtils.convertToStr(cursor.getString(IndexUSE_DC_BILL_NO));
            StringUtils.convertToStr(cursor.getString(IndexBIND_IDX_TYPE_EK));
            String DEFAULT_CONV_RATE = StringUtils.convertToStr(cursor.getString(IndexDEFAULT_CONV_RATE));
            String CHECK_UP_VALUE_IN = StringUtils.convertToStr(cursor.getString(IndexCHECK_UP_VALUE_IN));
            String CHECK_DOWN_VALUE_IN = StringUtils.convertToStr(cursor.getString(IndexCHECK_DOWN_VALUE_IN));
            String CHECK_UP_VALUE_DISP = StringUtils.convertToStr(cursor.getString(IndexCHECK_UP_VALUE_DISP));
            String CHECK_DOWN_VALUE_DISP = StringUtils.convertToStr(cursor.getString(IndexCHECK_DOWN_VALUE_DISP));
            String IS_NOT_NULL = StringUtils.convertToStr(cursor.getString(IndexIS_NOT_NULL));
            String cltFldNo = StringUtils.convertToStr(cursor.getString(cltFldNoIndex));
            String viewCtrlTypeEk = StringUtils.convertToStr(cursor.getString(viewCtrlTypeEkIndex));
            String PARENT_ID = StringUtils.convertToStr(cursor.getString(IndexPARENT_ID));
            String ENUM_DEFAULT_VALUE = StringUtils.convertToStr(cursor.getString(IndexENUM_DEFAULT_VALUE));
            String DIY_EXP_DISP = StringUtils.convertToStr(cursor.getString(IndexDIY_EXP_DISP));

            ModuleView moduleView = new ModuleView();
            moduleView.setFieldId(BILL_TBL_BODY_SET_ID);
            moduleView.setTitle(NAME);
            moduleView.setFieldTitle(NAME);
            moduleView.setUnitName(UNIT_NAME);
            // In list mode the editor type is always the raw IDX_DATA_TYPE_EK. In form mode a
            // non-empty VIEW_CTRL_TYPE_EK overrides it, so a field with data type ENUM and view
            // type RADIO_GROUP gets editor type RADIO_GROUP. The raw view type is kept separately
            // as enumViewType, which getDataShowInList uses to choose between single-value and
            // multi-value enum titles.
            if (ifOnlyShowInList) moduleView.setEditorType(IDX_DATA_TYPE_EK);
            else moduleView.setEditorType(TextUtils.isEmpty(viewCtrlTypeEk)?IDX_DATA_TYPE_EK : viewCtrlTypeEk);
            moduleView.setEnumViewType(viewCtrlTypeEk);
            // DECIMAL_NUM must be empty or an integer string. Empty means 0 decimal places, and
            // any other text makes Integer.parseInt throw.
            moduleView.setDecimalNum(TextUtils.isEmpty(DECIMAL_NUM)? 0 : Integer.parseInt(DECIMAL_NUM));
            moduleView.setCltTblFldName(CLT_TBL_FLD_NAME);
            moduleView.setUseIdxNo(USE_IDX_NO);
            moduleView.setCheckDownValueIn(CHECK_DOWN_VALUE_IN);
            moduleView.setCheckDownValueDisp(CHECK_DOWN_VALUE_DISP);
            moduleView.setCheckUpValueIn(CHECK_UP_VALUE_IN);
            moduleView.setCheckUpValueDisp(CHECK_UP_VALUE_DISP);
            // Only the exact text "1" marks the field as required; empty, "0" or any other value
            // leaves it optional.
            moduleView.setNotNull(!TextUtils.isEmpty(IS_NOT_NULL) && "1".equals(IS_NOT_NULL));
            moduleView.setCltFldNo(cltFldNo);
            moduleView.setConvRate(DEFAULT_CONV_RATE);
            moduleView.setParentId(PARENT_ID);
            moduleView.setDefaultValue(ENUM_DEFAULT_VALUE);
            moduleView.setBillNo(taskListBean.getBillNo());
            moduleView.setReadonly(ifReadOnly);
            moduleView.setTableName(taskListBean.getTableName());
            moduleView.setDiyExpDisp(DIY_EXP_DISP);
            moduleViews.add(moduleView);

            // Enum choices are loaded only for the edit form, and only when the raw data type is
            // ENUM, even if a view type overrides the editor type. "#SQL#" in USE_IDX_NO takes the
            // list from getEnumListByDiyExp with DIY_EXP_DISP; otherwise USE_IDX_NO is passed as
            // the code to getPtIxEnumNameListByCd. A new PtIxEnumDataDao is created for each enum
            // field.
            if (!ifOnlyShowInList && "ENUM".equals(IDX_DATA_TYPE_EK)) {
                PtIxEnumDataDao ptIxEnumDataDao = new PtIxEnumDataDao();
                if ("#SQL#".equals(USE_IDX_NO)) {
                    moduleView.setItems(ptIxEnumDataDao.getEnumListByDiyExp(null, DIY_EXP_DISP));
                } else {
                    moduleView.setItems(ptIxEnumDataDao.getPtIxEnumNameListByCd(null, USE_IDX_NO));
                }
            }
        }

        cursor.close();
        return moduleViews;
    }

    /**
     * 单子基本信息
     * @param billNo
     * @return
     */
    public TaskListBean getTaskListBean(String billNo, boolean tempTable){
        // An empty billNo, or no active header row for the business year, returns a bean on which
        // no setter was called, so callers always get a non-null bean.
        TaskListBean taskListBean = new TaskListBean();
        if (!TextUtils.isEmpty(billNo)) {
            // The selected columns are read by position below, so this list's order must not
            // change. Index 3 is CLT_TBL_NAME, 7 and 8 are the begin and end dates, 9 is the
            // second WARN_TIME, and 10 to 15 hold the remaining settings in order.
            String sql = "SELECT BILL_NAME, BILL_NO, BILL_SET_MAS_ID, CLT_TBL_NAME, "+
                    " DC_CLT_OBJ_TYPE_EK, WARN_TIME, IS_OBSERVE_FLAG, BEGIN_DATE, END_DATE, WARN_TIME, "+
                    " GPS_FIELD_DISTANCE, PHOTO_REQUIRE_TYPE, IS_ALLOW_RECORD_MORE, REQUIRE_BLOCK_POSITION, BILL_CATEGORY_ID, UP_ORG_BILL_NO" +
                    " FROM PT_DS_BILL_SET_MAS"+
                    " WHERE PT_YEAR = ? " +
                    "AND DATA_STATE='1'" +
                    " AND BILL_NO = ?";
            Cursor cursor = DbUtil.getReadableLocalDB(null).rawQuery(sql, args(CmApp.getScBusinessYear(), billNo));
            if (cursor.moveToFirst()) {
                taskListBean.setBillName(cursor.getString(0));
                taskListBean.setBillNo(cursor.getString(1));
                taskListBean.setBillMasId(cursor.getString(2));
                // With tempTable set, every method that later queries getTableName() for this bean
                // works on PT_DC_STAT_DATA_TEMP instead of the bill's own CLT_TBL_NAME.
                if (tempTable) {
                    taskListBean.setTableName("PT_DC_STAT_DATA_TEMP");
                } else {
                    taskListBean.setTableName(cursor.getString(3));
                }
                taskListBean.setCollectType(cursor.getString(4));
                // Date texts longer than 10 characters keep only their first 10, so a 19-character
                // timestamp becomes a 10-character date. Empty values leave the bean's begin, end
                // and warn dates unset.
                String beginDate = cursor.getString(7);
                if (!TextUtils.isEmpty(beginDate)) {
                    if (beginDate.length() > 10) {
                        beginDate = beginDate.substring(0, 10);
                    }
                    taskListBean.setBeginDate(beginDate);
                }
                String endDate = cursor.getString(8);
                if (!TextUtils.isEmpty(endDate)) {
                    if (endDate.length() > 10) {
                        endDate = endDate.substring(0, 10);
                    }
                    taskListBean.setEndDate(endDate);
                }
                String warnDate = cursor.getString(9);
                if (!TextUtils.isEmpty(warnDate)) {
                    if (warnDate.length() > 10) {
                        warnDate = warnDate.substring(0, 10);
                    }
                    taskListBean.setWarnDate(warnDate);
                }
                taskListBean.setGpsDistince(cursor.getString(10));
                // PHOTO_REQUIRE_TYPE must be empty or an integer. getTblBodySet adds a photo field
                // when the parsed value is above 0 and makes it required when it equals 2.
                if (!TextUtils.isEmpty(cursor.getString(11))) {
                    taskListBean.setPicture(Integer.parseInt(cursor.getString(11)));
                }
                String isAllowMore = cursor.getString(12);
                // Only "1" sets the flag; any other value leaves the bean's default untouched.
                if ("1".equals(isAllowMore)) {
                    taskListBean.setIsAllowRecordMore(1);
                }
                taskListBean.setRequireBlockPosition(cursor.getString(13));
                taskListBean.setBillCategoryId(cursor.getString(14));
                taskListBean.setUpOrgBillNo(cursor.getString(15));
            }
            cursor.close();
        }
        return taskListBean;
    }
    /**
     * 删除数据临时表中的数据
     * @param masId
     * @return
     */
    public boolean delDataById(String masId) {
        // Physically removes the temp-table row with this id. Returns false on an empty id, when
        // no row matched, or when the delete throws. updateDataById instead keeps the row and
        // marks it inactive.
        boolean flag = false;
        if (!TextUtils.isEmpty(masId)) {
            try {
                // delete returns the number of rows removed, and any count above zero counts as
                // success.
                int delRow = DbUtil.getWritableDatabase(null).delete("PT_DC_STAT_DATA_TEMP", "DATA_STORE_BASE_TBL_ID = ?", new String[]{ masId });
                if (delRow > 0) flag = true;
            } catch (Exception e) {
                flag = false;
            }
        }
        return flag;
    }
    /**
     * 返回主表里面的数据
     * @param taskListBean
     * @param id
     * @param parentId
     * @return
     */
    public boolean ifExistById(TaskListBean taskListBean, String id, String parentId, String objId) {
        // Checks whether an active row with exactly this record id, parent record and object
        // exists for the bill, year and technician. An empty id answers false without querying.
        // The table comes from the bean, so it may be the bill's table or the temp table.
        boolean ifExist = false;
        if (TextUtils.isEmpty(id)) {
            return ifExist;
        }
        // Only the table name is concatenated; every filter value is bound as an argument.
        String sql = "SELECT 1 FROM "+ taskListBean.getTableName() +
                " WHERE BILL_NO = ? AND DATA_STATE = '1'" +
                " AND PT_YEAR = ? AND FEEDBACK_PSN_ID = ?" +
                " AND PARENT_REC_ID = ? AND DATA_STORE_BASE_TBL_ID = ?" +
                " AND CLT_OBJ_ID = ?";

        // Arguments follow the placeholder order: bill, year, technician, parent, record id,
        // object.
        Cursor cursor = DbUtil.getReadableLocalDB(null).rawQuery(sql, args(taskListBean.getBillNo(), CmApp.getScBusinessYear(), CmApp.getCurrentTechnicianId(), parentId, id, objId));
        if (cursor.moveToFirst()) ifExist = true;
        cursor.close();
        return ifExist;
    }
    /**
     * 多条记录
     */
    public String getNeedDelIds(TaskListBean taskListBean, String parentId, String objId) {
        // Collects the ids of every temp-table row for this bill, year, technician, parent and
        // object as a quoted, comma-separated list ready for an SQL IN clause. No DATA_STATE
        // filter applies, so rows marked inactive are included. Returns null when no row has an
        // id.
        String ids = null;
        String sql = "SELECT DATA_STORE_BASE_TBL_ID FROM PT_DC_STAT_DATA_TEMP " +
                "WHERE BILL_NO = ?  " +
                "AND PT_YEAR = ? AND FEEDBACK_PSN_ID = ? " +
                "AND PARENT_REC_ID = ? AND CLT_OBJ_ID = ?";
        StringBuilder sb = new StringBuilder();
        Cursor cursor = DbUtil.getReadableLocalDB(null).rawQuery(sql, args(taskListBean.getBillNo(), CmApp.getScBusinessYear(), CmApp.getCurrentTechnicianId(), parentId, objId));
        while (cursor.moveToNext()){
            String masId = cursor.getString(0);
            if (!TextUtils.isEmpty(masId)) {
                // sqlEscapeString wraps each id in single quotes and doubles any quote inside it,
                // so ids a and b end up as 'a','b'.
                sb.append(DatabaseUtils.sqlEscapeString(masId)).append(",");
            }
        }
        cursor.close();

        // Drops the trailing comma left by the loop.
        if (sb.length() > 0) ids = sb.substring(0, sb.length() - 1);
        return ids;
    }
    /**
     * 更新数据Sql
     * @param masId
     * @return
     */
    public boolean updateDataById(String masId) {
        // Keeps the temp row but sets DATA_STATE and the three sync and send flags to '0'. The
        // list and lookup queries filter on DATA_STATE = '1', so the row drops out of them.
        // getNeedDelIds and convertPtDataStorageList do not filter on state, so they still see it.
        // Returns false on an empty id, no match, or an exception.
        boolean flag = false;
        if (!TextUtils.isEmpty(masId)) {
            try {
                ContentValues values = new ContentValues();
                // The id is written back unchanged and also serves as the WHERE value, so the key
                // never moves.
                values.put("DATA_STORE_BASE_TBL_ID", masId);
                values.put("DT_SYNC_FLAG", "0");
                values.put("DT_SYNC_SERVER", "0");
                values.put("SEND_STATE", "0");
                values.put("DATA_STATE", "0");
                int upRow = DbUtil.getWritableDatabase(null).update("PT_DC_STAT_DATA_TEMP", values, "DATA_STORE_BASE_TBL_ID = ?", new String[] { masId });
                if (upRow > 0) flag = true;
            } catch (Exception e) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 1 获取指定出产主表中的数据到临时表中
     * 2 根据编码字段，查询名称
     * @return
     */
    public List<Map<String, ModuleItemView>> getInitDataShowInList(TaskListBean taskListBean, String objId, String parentId, List<ModuleView> tlbBodys) {
        // An empty or null field list returns an empty list before the temp table is touched, so
        // nothing is copied.
        List<Map<String, ModuleItemView>> datas = new ArrayList<>();
        if (tlbBodys == null ||tlbBodys.size() <= 0) return datas;

        // SELECT * on the bill's table is inserted straight into PT_DC_STAT_DATA_TEMP, so both
        // tables must have the same columns in the same order. The filters match the later read in
        // getDataShowInList, except that objId is optional here.
        String sql = "SELECT * FROM "+ taskListBean.getTableName() +
                " WHERE BILL_NO = ?   " +
                "AND DATA_STATE = '1'  " +
                "AND PT_YEAR = ? " +
                "AND FEEDBACK_PSN_ID = ?" +
                " AND PARENT_REC_ID = ?";
        List<String> selectionArgs = new ArrayList<>();
        // String.valueOf binds a null bill number or parentId as the text "null".
        selectionArgs.add(String.valueOf(taskListBean.getBillNo()));
        selectionArgs.add(String.valueOf(CmApp.getScBusinessYear()));
        selectionArgs.add(String.valueOf(CmApp.getCurrentTechnicianId()));
        selectionArgs.add(String.valueOf(parentId));
        // Without objId, every object's rows of this parent are copied. getDataShowInList below
        // still filters by CLT_OBJ_ID and binds "null" for a missing objId.
        if (!TextUtils.isEmpty(objId)) {
            sql += " AND CLT_OBJ_ID = ?";
            selectionArgs.add(objId);
        }

        String insertTableSQL = "INSERT INTO PT_DC_STAT_DATA_TEMP " + sql;
        Object[] bindArgs = selectionArgs.toArray();

        try {
            // If the insert raises an SQLException, the whole temp table is emptied, not only this
            // bill's rows, and the insert runs once more. A second failure propagates to the
            // caller.
            DbUtil.getWritableDatabase(null).execSQL(insertTableSQL, bindArgs);
        } catch (SQLException e) {
            DbUtil.getWritableDatabase(null).execSQL("DELETE FROM PT_DC_STAT_DATA_TEMP");
            DbUtil.getWritableDatabase(null).execSQL(insertTableSQL, bindArgs);
        }
        // datas is the list created above, so the rows read back are appended to it.
        datas = getDataShowInList(taskListBean, objId, tlbBodys, datas, null, parentId);
        return datas;
    }

    /**
     * 直接插值，获取部分datamasId的数据
     * @return
     */
    public List<Map<String, ModuleItemView>> getDataShowInList(TaskListBean taskListBean, String objId, List<ModuleView> tlbBodys, String dataMasId, String parentId) {
        // Public entry for reading rows that are already copied. A non-empty dataMasId narrows the
        // result to that one record; an empty one returns all of them.
        return getDataShowInList(taskListBean, objId, tlbBodys, null, dataMasId, parentId);
    }

    /**
     * 共同获取数据的方法
     * @param taskListBean
     * @param objId
     * @param tlbBodys
     * @param dataMasId
     * @return
     */
    private List<Map<String, ModuleItemView>> getDataShowInList(TaskListBean taskListBean, String objId, List<ModuleView> tlbBodys, List<Map<String, ModuleItemView>> datas, String dataMasId, String parentId) {
        // Reads the active temp-table rows for the bill, year, object, technician and parent, and
        // turns each into a map from field id to a display item. Field columns come from tlbBodys,
        // so it must be non-null. An empty list still yields valid SQL because the fixed columns
        // follow.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // One enum dao serves every row and field.
        PtIxEnumDataDao ptIxEnumDataDao = new PtIxEnumDataDao();

        // Each field column name is followed by a comma and the fixed columns complete the list,
        // so fields A and B give SELECT A,B, DATA_STORE_BASE_TBL_ID, IS_RETURN_FLAG,
        // DT_SYNC_SERVER.
        StringBuilder sb = new StringBuilder();
        for (ModuleView moduleView : tlbBodys) {
            sb.append(moduleView.getCltTblFldName()).append(",");
        }

        String valueSQL = " SELECT "+ sb.toString() +" DATA_STORE_BASE_TBL_ID, IS_RETURN_FLAG, DT_SYNC_SERVER" +
                " FROM PT_DC_STAT_DATA_TEMP" +
                " WHERE PT_YEAR = ? AND BILL_NO = ?" +
                " AND DATA_STATE = '"+"1"+"' AND CLT_OBJ_ID = ?" +
                " AND FEEDBACK_PSN_ID = ?" +
                " AND PARENT_REC_ID = ?";
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(CmApp.getScBusinessYear()));
        selectionArgs.add(String.valueOf(taskListBean.getBillNo()));
        selectionArgs.add(String.valueOf(objId));
        selectionArgs.add(String.valueOf(CmApp.getCurrentTechnicianId()));
        selectionArgs.add(String.valueOf(parentId));

        // dataMasId narrows the result to one record; when empty, all matching records are
        // returned.
        if (!TextUtils.isEmpty(dataMasId)) {
            valueSQL +=  " AND DATA_STORE_BASE_TBL_ID = ?";
            selectionArgs.add(dataMasId);
        }

        // Newest feedback first; rows with a NULL FEEDBACK_DATE sort last, since SQLite ranks NULL
        // lowest.
        valueSQL += " ORDER BY FEEDBACK_DATE DESC ";

        Cursor cursor = DbUtil.getReadableLocalDB(null).rawQuery(valueSQL, selectionArgs.toArray(new String[0]));
        while(cursor.moveToNext()){
            Map<String, ModuleItemView> itemViewMap = new HashMap<>();

            for (ModuleView moduleView : tlbBodys) {
                ModuleItemView itemView = new ModuleItemView();
                // Values are read as text whatever the column type, and a SQL NULL arrives as
                // null. The branch below is chosen by the field's editor type, which for list-mode
                // views from getSubTblBodySet is always the raw data type.
                String value = cursor.getString(cursor.getColumnIndex(moduleView.getCltTblFldName()));

                // 根据类型，转换
                if ("ENUM".equals(moduleView.getEditorType())) {
                    // "#SQL#" enum fields rebuild their choice list from DIY_EXP_DISP for every
                    // row. The map stores whatever item getEnumItemByValue picks from that list
                    // for the value.
                    if ("#SQL#".equals(moduleView.getUseIdxNo())) {
                        List<ModuleItemView> enumList = ptIxEnumDataDao.getEnumListByDiyExp(null, moduleView.getDiyExpDisp());
                        itemViewMap.put(moduleView.getFieldId(), ptIxEnumDataDao.getEnumItemByValue(enumList,value,moduleView.getCltFldNo()));
                    }else{
                        String title;
                        // RADIO_GROUP, CHECK_GROUP and COMBOX_MULTI use the multi-value name
                        // lookup, and every other enum view uses the single-code lookup. The
                        // stored value stays as the item code, and the resolved name becomes its
                        // title.
                        if ("RADIO_GROUP".equals(moduleView.getEnumViewType()) || "CHECK_GROUP".equals(moduleView.getEnumViewType()) || "COMBOX_MULTI".equals(moduleView.getEnumViewType())) {
                            title = ptIxEnumDataDao.getPtIxEnumNameByCdMuti(null, moduleView.getUseIdxNo(), value);
                        } else {
                            title = ptIxEnumDataDao.getPtIxEnumNameByCd(null, moduleView.getUseIdxNo(), value);
                        }
                        itemView.setCode(value);
                        itemView.setTitle(title);
                        itemView.setCltNo(moduleView.getCltFldNo());
                        itemViewMap.put(moduleView.getFieldId(), itemView);
                    }
                } else
                if ("NUMBER".equals(moduleView.getEditorType()) || "INT".equals(moduleView.getEditorType())) {
                    // Numbers with a conversion rate are divided by it for display, using half-up
                    // rounding. A stored "2500" with rate "1000" and 2 decimals gives "2.50". An
                    // empty value, an empty rate, or a rate that parses to zero leaves the stored
                    // text as it is. The rate must be numeric text, or Double.parseDouble and the
                    // BigDecimal constructor throw.
                    if (!StringUtils.convertToStr(value).equals("")) {
                        // 值不为空的话，才需要转
                        if (!"".equals(value) && !TextUtils.isEmpty(moduleView.getConvRate()) && 0 != Double.parseDouble(moduleView.getConvRate())) {
                            BigDecimal decimal = new BigDecimal(value);
                            BigDecimal convRate = new BigDecimal(moduleView.getConvRate());
                            value = decimal.divide(convRate, moduleView.getDecimalNum(), BigDecimal.ROUND_HALF_UP).toPlainString();
                        }
                    }
                    itemView.setCode(value);
                    itemView.setTitle(value);
                    itemView.setCltNo(moduleView.getCltFldNo());
                    itemViewMap.put(moduleView.getFieldId(), itemView);
                } else
                if ("DATE".equals(moduleView.getEditorType())) {
                    if (!"".equals(StringUtils.convertToStr(value))) {
                        // Date values of 10 or more characters keep their first 10, so a
                        // 19-character timestamp shows as a 10-character date. Shorter or empty
                        // values pass through unchanged.
                        if (value.length() > 9) value = value.substring(0,10);
                        itemView.setTitle(value);
                        itemView.setCode(value);
                        itemView.setCltNo(moduleView.getCltFldNo());
                        itemViewMap.put(moduleView.getFieldId(), itemView);
                    } else {
                        itemView.setTitle(value);
                        itemView.setCode(value);
                        itemView.setCltNo(moduleView.getCltFldNo());
                        itemViewMap.put(moduleView.getFieldId(), itemView);
                    }
                } else
                if ("DATETIME".equals(moduleView.getEditorType())) {
                    // DATETIME and all remaining types show exactly the stored text, which serves
                    // as both code and title.
                    itemView.setTitle(value);
                    itemView.setCode(value);
                    itemView.setCltNo(moduleView.getCltFldNo());
                    itemViewMap.put(moduleView.getFieldId(), itemView);
                } else {
                    itemView.setCode(value);
                    itemView.setTitle(value);
                    itemView.setCltNo(moduleView.getCltFldNo());
                    itemViewMap.put(moduleView.getFieldId(), itemView);
                }
            }

            //masId id
            String masId = cursor.getString(cursor.getColumnIndex("DATA_STORE_BASE_TBL_ID"));
            // Three bookkeeping entries sit beside the field ids under fixed keys: the record id
            // under ARG_DATA_STORE_BASE_TBL_ID, the server sync flag, and the returned flag. Each
            // carries only a code.
            ModuleItemView masIdItem = new ModuleItemView();
            masIdItem.setCode(masId);
            itemViewMap.put("ARG_DATA_STORE_BASE_TBL_ID", masIdItem);

            //同步服务器标识
            String DT_SYNC_SERVER = cursor.getString(cursor.getColumnIndex("DT_SYNC_SERVER"));
            ModuleItemView dtSyncServerItem = new ModuleItemView();
            dtSyncServerItem.setCode(DT_SYNC_SERVER);
            itemViewMap.put("DT_SYNC_SERVER", dtSyncServerItem);

            //退回标识
            String IS_RETURN_FLAG = cursor.getString(cursor.getColumnIndex("IS_RETURN_FLAG"));
            ModuleItemView isReturnFlagItem = new ModuleItemView();
            isReturnFlagItem.setCode(IS_RETURN_FLAG);
            itemViewMap.put("IS_RETURN_FLAG", isReturnFlagItem);
            // One map per row, added in query order.
            datas.add(itemViewMap);
        }

        cursor.close();
        return datas;
    }

    /**
     * 设置表头 isStatFlag  isReturnFlag  checkState modifyTime
     * @param values
     */
    public void setBillValuesCommonData(ContentValues values) {
        // Resets the statistics, returned and check flags to "0" and stamps MODIFY_TIME and
        // LAST_TIME; existing entries under these keys in values are replaced.
        values.put("IS_STAT_FLAG", "0");
        values.put("IS_RETURN_FLAG", "0");
        values.put("CHECK_STATE", "0");
        values.put("MODIFY_TIME", DateUtil.getCurrentTime());
        values.put("LAST_TIME", DateUtil.getCurrentTime());
    }
    /**
     * 设置初始值
     * @param values
     */
    public void setBillValuesData(Context ctx, String typeEk, String billNo,  String businessYear, String objId, String objCd, String frmUniqueId, ContentValues values) {
        // Fills the related-object and division columns according to the object type; any other
        // typeEk leaves values untouched. For FARMER, only the division code is looked up, by the
        // farmer code objCd.
        if ("FARMER".equals(typeEk)) {
            values.put("V_DIVISION_UNIQUE_CD", getValueBySql(ctx, getDivisionUniqueCdSql(objCd, businessYear)));
        } else if ("FIELD_BLOCK".equals(typeEk)) {
            // For FIELD_BLOCK, each hidden field setting whose CLT_FLD_NO is STAT_FIELD_AREA
            // receives the block's planned area in its own column, so several such settings all
            // get the same area.
            String sql = getHiddenTblBodySetSql(billNo, businessYear);
            Cursor c = DbUtil.getReadableLocalDB(ctx).rawQuery(sql, null);
            int IndexCLT_TBL_FLD_NAME = c.getColumnIndex("CLT_TBL_FLD_NAME");
            int IndexCLT_FLD_NO = c.getColumnIndex("CLT_FLD_NO");
            // objId is used as the block id and frmUniqueId as the farmer fund id. Keys missing
            // from the map put null into values.
            HashMap<String, String> fieldAndfrmInfo = getFieldBlockAndFrmInfo(objId,frmUniqueId);
            while (c.moveToNext()) {
                String CLT_FLD_NO = StringUtils.convertToStr(c.getString(IndexCLT_FLD_NO));
                String CLT_TBL_FLD_NAME = StringUtils.convertToStr(c.getString(IndexCLT_TBL_FLD_NAME));
                if ("STAT_FIELD_AREA".equals(CLT_FLD_NO)) {
                    values.put(CLT_TBL_FLD_NAME, fieldAndfrmInfo.get("ARG_FIELD_AREA"));
                }
            }
            c.close();
            values.put("RELA_OBJECT_ID", fieldAndfrmInfo.get("ARG_FRM_ID"));
            values.put("RELA_OBJECT_CD", fieldAndfrmInfo.get("ARG_FRM_CD"));
            values.put("RELA_OBJECT_NAME", fieldAndfrmInfo.get("ARG_FRM_NAME"));
            values.put("V_DIVISION_UNIQUE_CD", fieldAndfrmInfo.get("ARG_DIVISION"));
        } else if ("ROAST_HOUSE".equals(typeEk)) {
            HashMap<String, String> frmInfo = getFrm(frmUniqueId,businessYear);
            values.put("RELA_OBJECT_ID", frmInfo.get("ARG_FRM_ID"));
            values.put("RELA_OBJECT_CD", frmInfo.get("ARG_FRM_CD"));
            values.put("RELA_OBJECT_NAME", frmInfo.get("ARG_FRM_NAME"));
            values.put("V_DIVISION_UNIQUE_CD", frmInfo.get("ARG_DIVISION"));
        } else if ("GROW_SHACK".equals(typeEk)) {
            // GROW_SHACK uses the grow point behind shack objId. A null map, returned for an empty
            // objId, writes nothing.
            Map<String, String> growMap = getPtSaveInfo(ctx, objId);
            if (growMap != null) {
                values.put("RELA_OBJECT_ID", growMap.get("ARG_OBJ_ID"));
                values.put("RELA_OBJECT_CD", growMap.get("ARG_OBJ_CD"));
                values.put("RELA_OBJECT_NAME", growMap.get("ARG_OBJ_NAME"));
                values.put("V_DIVISION_UNIQUE_CD", growMap.get("ARG_DIVISION"));
            }
        }
    }

    /**
     * 保存地获取
     * @param objId
     * @return
     */
    private Map<String,String> getPtSaveInfo(Context context, String objId) {
        Map<String, String> map;
        // Returns null for an empty objId; otherwise returns a map, which is empty when no row
        // matches.
        if (TextUtils.isEmpty(objId)) {
            return null;
        }
        map = new HashMap<>();
        // The grow point must be assigned to the current technician for the business year. The IN
        // subquery limits it to the grow point of shack objId, which must also be assigned to that
        // technician. Columns are read by position: 0 village code, 1 logo code, 2 grow point id,
        // 3 grow point code.
        String sql = "SELECT grow.VILLAGE_UNIQUE_CD, grow.LOGO_CODE, grow.GROW_POINT_ID, grow.GROW_POINT_CD" +
                " FROM TP_GROW_POINT grow, PT_AS_TLG_FACILITY tlg" +
                " WHERE grow.DATA_STATE = '1'" +
                " AND tlg.PT_YEAR = ?" +
                " AND tlg.DATA_STATE = '1' AND tlg.FACILITY_TYPE_EK = 'GROW_SITE'" +
                " AND tlg.LEAF_GUIDER_ID = ? AND tlg.FACILITY_ID = grow.GROW_POINT_ID" +
                " AND grow.GROW_POINT_ID IN (SELECT tp.GROW_POINT_ID FROM TP_BIG_CANOPY tp, PT_AS_TLG_FACILITY tlg " +
                "WHERE tp.DATA_STATE = '1'" +
                " AND tlg.PT_YEAR = ?" +
                " AND tlg.DATA_STATE = '1' AND tlg.FACILITY_TYPE_EK = 'GROW_SHACK'" +
                " AND tlg.LEAF_GUIDER_ID = ? AND tlg.FACILITY_ID = tp.BIG_CANOPY_ID " +
                "AND tp.BIG_CANOPY_ID = ?)";
        Cursor cursor = DbUtil.getReadableLocalDB(context).rawQuery(sql, args(CmApp.getScBusinessYear(), CmApp.getCurrentTechnicianId(), CmApp.getScBusinessYear(), CmApp.getCurrentTechnicianId(), objId));
        // Every row overwrites the same four keys, so with several matches the last row wins. The
        // name key is filled from LOGO_CODE.
        while(cursor.moveToNext()){
            map.put("ARG_OBJ_ID", cursor.getString(2));
            map.put("ARG_OBJ_NAME", cursor.getString(1));
            map.put("ARG_OBJ_CD", cursor.getString(3));
            map.put("ARG_DIVISION", cursor.getString(0));
        }
        cursor.close();
        return map;
    }
    /**
     * 获取临时表中某一个字段在表体中的合计值
     * @return
     */
    public BigDecimal getTlbBodyValueByQuery(String billNo, String objId, String parentId, String query) {
        // query is placed verbatim in the select list, so it must be a column or expression over
        // PT_DC_STAT_DATA_TEMP. Each active matching row adds its value, with empty counted as 0,
        // so rows holding "1.5", null and "2" sum to 3.5. Non-numeric text makes the BigDecimal
        // constructor throw.
        String sql = "SELECT "+query+" FROM PT_DC_STAT_DATA_TEMP WHERE BILL_NO = ?" +
                " AND DATA_STATE = '1'" +
                " AND PT_YEAR = ?" +
                " AND FEEDBACK_PSN_ID = ?" +
                " AND CLT_OBJ_ID = ?" +
                " AND PARENT_REC_ID = ?";
        Cursor cursor = DbUtil.getReadableLocalDB(null).rawQuery(sql, args(billNo, CmApp.getScBusinessYear(), CmApp.getCurrentTechnicianId(), objId, parentId));
        // The sum starts at zero, so no matching rows return 0.
        BigDecimal bd = new BigDecimal(0);
        while (cursor.moveToNext()) {
            String result = cursor.getString(0);
            if (TextUtils.isEmpty(result)) {
                result = "0";
            }
            bd = bd.add(new BigDecimal(result));
        }
        cursor.close();
        return bd;
    }

    /**
     * 根据dataMasId排除当前记录，判断cltName是否已经存在同样的数据
     * @param taskListBean
     * @param objId
     * @param cltName
     * @param value
     * @param dataMasId
     * @return
     */
    public boolean getCollectDataExistByCltName(TaskListBean taskListBean, String objId, String parentId, String cltName, String value, String dataMasId) {
        // Tells whether any other active record of this bill, object, year and technician already
        // holds value in column cltName. An empty value answers false without a query. parentId
        // and dataMasId are optional filters, and dataMasId excludes the record being edited.
        boolean exists = false;
        if (TextUtils.isEmpty(value)) {
            return exists;
        }
        // cltName and the table name are concatenated into the SQL, so cltName must be a real
        // column of that table.
        String sql = " SELECT " + cltName + " FROM " + taskListBean.getTableName() +
                " WHERE BILL_NO = ?" +
                " AND CLT_OBJ_ID=?" +
                " AND PT_YEAR=?" +
                " AND DATA_STATE='1'" +
                " AND FEEDBACK_PSN_ID=? ";
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(taskListBean.getBillNo()));
        selectionArgs.add(String.valueOf(objId));
        selectionArgs.add(String.valueOf(CmApp.getScBusinessYear()));
        selectionArgs.add(String.valueOf(CmApp.getCurrentTechnicianId()));
        if (!TextUtils.isEmpty(parentId)) {
            sql += " AND PARENT_REC_ID = ?";
            selectionArgs.add(parentId);
        }
        if (!TextUtils.isEmpty(dataMasId)) {
            sql += " AND DATA_STORE_BASE_TBL_ID <> ?";
            selectionArgs.add(dataMasId);
        }
        Cursor cursor = DbUtil.getReadableLocalDB(null).rawQuery(sql, selectionArgs.toArray(new String[0]));
        while (cursor.moveToNext()) {
            String code = cursor.getString(0);
            if (!TextUtils.isEmpty(code)) {
                // For column names beginning with D, stored text of at least 10 characters is
                // compared on its first 10, so a stored timestamp matches a 10-character date
                // value.
                if (cltName.startsWith("D") && code.length() >= 10)
                    code = code.substring(0, 10);
                if (value.equals(code)) {
                    exists = true;
                }
            }
        }
        cursor.close();
        return exists;
    }

    /**
     * 是否已经存在采集数据
     * @param taskListBean
     * @param objId
     * @return
     */
    public boolean ifDataExist(TaskListBean taskListBean, String parentId,  String objId) {
        // Returns true as soon as one active row exists for the bill, object, year and technician,
        // and for the parent when parentId is given. An empty parentId checks across all parents.
        boolean ifExist = false;
        String sql = " SELECT 1 FROM "+ taskListBean.getTableName() +
                " WHERE BILL_NO = ?" +
                " AND CLT_OBJ_ID=?" +
                " AND PT_YEAR=?" +
                " AND DATA_STATE='1'" +
                " AND FEEDBACK_PSN_ID=? ";
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(taskListBean.getBillNo()));
        selectionArgs.add(String.valueOf(objId));
        selectionArgs.add(String.valueOf(CmApp.getScBusinessYear()));
        selectionArgs.add(String.valueOf(CmApp.getCurrentTechnicianId()));
        if (!TextUtils.isEmpty(parentId)) {
            sql += " AND PARENT_REC_ID = ?";
            selectionArgs.add(parentId);
        }
        Cursor cursor = DbUtil.getReadableLocalDB(null).rawQuery(sql, selectionArgs.toArray(new String[0]));
        if (cursor.moveToFirst()) {
            ifExist = true;
        }
        cursor.close();
        return ifExist;
    }

    /**
     * 可能是已有id，可能创建id
     * @param tableName
     * @param billNo
     * @param objId
     * @param dataMasId
     * @return
     */
    public String getCollectDataId(String tableName, String billNo, String objId, String dataMasId) {
        // Returns the id of the first matching active record, narrowed to dataMasId when given, or
        // a new UUID when none is found. Callers cannot tell the two cases apart from the result.
        String id = "";
        String sql = " select DATA_STORE_BASE_TBL_ID from "+tableName+" where bill_no = ?" +
                " and CLT_OBJ_ID=?" +
                " and pt_year=?" +
                " and data_state='1'" +
                " and FEEDBACK_PSN_ID=? ";
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(billNo));
        selectionArgs.add(String.valueOf(objId));
        selectionArgs.add(String.valueOf(CmApp.getScBusinessYear()));
        selectionArgs.add(String.valueOf(CmApp.getCurrentTechnicianId()));
        if (!TextUtils.isEmpty(dataMasId)) {
            sql += " and DATA_STORE_BASE_TBL_ID = ? ";
            selectionArgs.add(dataMasId);
        }
        Cursor cursor = DbUtil.getReadableLocalDB(null).rawQuery(sql, selectionArgs.toArray(new String[0]));
        if (cursor.moveToFirst()) {
            id = cursor.getString(0);
        }
        cursor.close();
        // A matching row whose id column is null or empty also leads to a fresh UUID.
        if (TextUtils.isEmpty(id)) {
            id = UuidUtil.createUUID();
        }
        return id;
    }
    /**
     * 获取相关的作业日期
     * @return
     */
    public String getDate(String id, String billNO, String tableName, String objId, String cltName) {
        // Reads column cltName for the record and falls back to today's date from DateUtil when
        // the value is empty or no row exists.
        String date = getBillValuesData(null, tableName, billNO, objId, id, cltName);
        if (TextUtils.isEmpty(date)) {
            date = DateUtil.getCurrentDate();
        }
        return date;
    }


    /**
     * 获取表头与表体相关信息的数据
     * @return
     */
    public String getBillValuesData(Context ctx, String tableName, String billNo, String objId, String data_store_base_tbl_id, String clName) {
        String value = "";
        String sql;
        String[] selectionArgs;
        // Without a record id, the first active row for the bill, object, year and technician is
        // used, and with no ORDER BY SQLite does not fix which one. With an id, that exact record
        // is used. Returns "" when no row matches, and null when the column itself is NULL.
        if (TextUtils.isEmpty(data_store_base_tbl_id)) {
            sql = "select "+clName+" from "+tableName+" where bill_no = ? "+
                    " and CLT_OBJ_ID = ? "+
                    " and pt_year = ? "+
                    " and data_state = '1' "+
                    " and FEEDBACK_PSN_ID = ? ";
            selectionArgs = args(billNo, objId, CmApp.getScBusinessYear(), CmApp.getCurrentTechnicianId());
        } else {
            sql = "select "+clName+" from "+tableName+" where bill_no = ? "+
                    " and CLT_OBJ_ID = ? "+
                    " and pt_year = ? "+
                    " and data_state = '1' "+
                    " and FEEDBACK_PSN_ID = ? "+
                    " and DATA_STORE_BASE_TBL_ID = ? ";
            selectionArgs = args(billNo, objId, CmApp.getScBusinessYear(), CmApp.getCurrentTechnicianId(), data_store_base_tbl_id);
        }

        Cursor c = DbUtil.getReadableLocalDB(ctx).rawQuery(sql, selectionArgs);
        if (c.moveToFirst()){
            value = c.getString(0);
        }
        c.close();
        return value;
    }

    /**
     * 获取表体信息
     * @param taskListBean 表头信息相关的数据
     * @param objId    获取的数据对象Id
     * @return
     */
    public List<ModuleView> getTblBodySet(Context ctx, TaskListBean taskListBean, String objId, String data_store_base_tbl_id, Map<String, ModuleItemView> data, boolean ifReadOnly) {
        // Builds the edit form for one record: every active field setting of the bill, with hidden
        // ones included and marked not visible, then the group title blocks, then an optional
        // photo field. Each field's current value is put into the caller's data map under the
        // field id, so data must be mutable, and entries with the same key are replaced.
        PtIxEnumDataDao ptIxEnumDataDao = new PtIxEnumDataDao();
        List<ModuleView> moduleViews = new ArrayList<>();
        // Unlike getSubTblBodySet, this query keeps hidden fields and also excludes CLT_OBJ_ID and
        // the three RELA_OBJECT columns.
        String sql = "select d.* from PT_DS_BILL_TBL_BODY_SET d " +
                " where d.bill_no=? " +
                " and d.DATA_STATE='1' " +
                " and d.PT_YEAR=? " +
                " and (d.CLT_TBL_FLD_NAME is not null " +
                " and d.CLT_TBL_FLD_NAME != 'null' " +
                " and d.CLT_TBL_FLD_NAME != '' " +
                " and d.CLT_TBL_FLD_NAME != 'CLT_OBJ_ID' " +
                " and d.CLT_TBL_FLD_NAME != 'RELA_OBJECT_ID' " +
                " and d.CLT_TBL_FLD_NAME != 'RELA_OBJECT_CD' " +
                " and d.CLT_TBL_FLD_NAME != 'RELA_OBJECT_NAME' " +
                " and d.CLT_TBL_FLD_NAME != 'CLT_OBJ_CD' " +
                " and d.CLT_TBL_FLD_NAME != 'CLT_OBJ_NAME' ) " +
                " order by cast(d.DISP_NO as double) ASC ";

        Cursor cursor = DbUtil.getReadableLocalDB(null).rawQuery(sql, args(taskListBean.getBillNo(), CmApp.getScBusinessYear()));
        int IndexBILL_TBL_BODY_SET_ID = cursor.getColumnIndex("BILL_TBL_BODY_SET_ID");
        int IndexunitName = cursor.getColumnIndex("UNIT_NAME");
        int IndexDECIMAL_NUM = cursor.getColumnIndex("DECIMAL_NUM");
        int IndexNAME = cursor.getColumnIndex("NAME");
        int IndexIDX_DATA_TYPE_EK = cursor.getColumnIndex("IDX_DATA_TYPE_EK");
        int IndexCLT_TBL_FLD_NAME = cursor.getColumnIndex("CLT_TBL_FLD_NAME");
        int IndexUSE_IDX_NO = cursor.getColumnIndex("USE_IDX_NO");
        int IndexUSE_DC_BILL_NO = cursor.getColumnIndex("USE_DC_BILL_NO");
        int IndexBIND_IDX_TYPE_EK = cursor.getColumnIndex("BIND_IDX_TYPE_EK");
        int IndexDEFAULT_CONV_RATE = cursor.getColumnIndex("DEFAULT_CONV_RATE");
        int IndexCHECK_UP_VALUE_IN = cursor.getColumnIndex("CHECK_UP_VALUE_IN");
        int IndexCHECK_DOWN_VALUE_IN = cursor.getColumnIndex("CHECK_DOWN_VALUE_IN");
        int IndexCHECK_UP_VALUE_DISP = cursor.getColumnIndex("CHECK_UP_VALUE_DISP");
        int IndexCHECK_DOWN_VALUE_DISP = cursor.getColumnIndex("CHECK_DOWN_VALUE_DISP");
        int cltFldNoIndex = cursor.getColumnIndex("CLT_FLD_NO");
        int IndexIS_NOT_NULL = cursor.getColumnIndex("IS_NOT_NULL");
        int viewCtrlTypeEkIndex = cursor.getColumnIndex("VIEW_CTRL_TYPE_EK");
        int IndexPARENT_ID = cursor.getColumnIndex("PARENT_ID");
        int IndexENUM_DEFAULT_VALUE = cursor.getColumnIndex("ENUM_DEFAULT_VALUE");
        int IndexDIY_EXP_DISP = cursor.getColumnIndex("DIY_EXP_DISP");
        // The extra IS_HIDE_FLAG index decides visibility below.
        int IndexIS_HIDE_FLAG = cursor.getColumnIndex("IS_HIDE_FLAG");

        while(cursor.moveToNext()){
            String BILL_TBL_BODY_SET_ID = StringUtils.convertToStr(cursor.getString(IndexBILL_TBL_BODY_SET_ID));
            String UNIT_NAME = StringUtils.convertToStr(cursor.getString(IndexunitName));
            String DECIMAL_NUM = StringUtils.convertToStr(cursor.getString(IndexDECIMAL_NUM));
            String NAME = StringUtils.convertToStr(cursor.getString(IndexNAME));
            String IDX_DATA_TYPE_EK = StringUtils.convertToStr(cursor.getString(IndexIDX_DATA_TYPE_EK));
            String CLT_TBL_FLD_NAME = StringUtils.convertToStr(cursor.getString(IndexCLT_TBL_FLD_NAME));
            String USE_IDX_NO = StringUtils.convertToStr(cursor.getString(IndexUSE_IDX_NO));
            StringUtils.convertToStr(cursor.getString(IndexUSE_DC_BILL_NO));
            StringUtils.convertToStr(cursor.getString(IndexBIND_IDX_TYPE_EK));
            String DEFAULT_CONV_RATE = StringUtils.convertToStr(cursor.getString(IndexDEFAULT_CONV_RATE));
            String CHECK_UP_VALUE_IN = StringUtils.convertToStr(cursor.getString(IndexCHECK_UP_VALUE_IN));
            String CHECK_DOWN_VALUE_IN = StringUtils.convertToStr(cursor.getString(IndexCHECK_DOWN_VALUE_IN));
            String CHECK_UP_VALUE_DISP = StringUtils.convertToStr(cursor.getString(IndexCHECK_UP_VALUE_DISP));
            String CHECK_DOWN_VALUE_DISP = StringUtils.convertToStr(cursor.getString(IndexCHECK_DOWN_VALUE_DISP));
            String IS_NOT_NULL = StringUtils.convertToStr(cursor.getString(IndexIS_NOT_NULL));
            String cltFldNo = StringUtils.convertToStr(cursor.getString(cltFldNoIndex));
            String viewCtrlTypeEk = StringUtils.convertToStr(cursor.getString(viewCtrlTypeEkIndex));
            String PARENT_ID = StringUtils.convertToStr(cursor.getString(IndexPARENT_ID));
            String ENUM_DEFAULT_VALUE = StringUtils.convertToStr(cursor.getString(IndexENUM_DEFAULT_VALUE));
            String DIY_EXP_DISP = StringUtils.convertToStr(cursor.getString(IndexDIY_EXP_DISP));
            String IS_HIDE_FLAG = StringUtils.convertToStr(cursor.getString(IndexIS_HIDE_FLAG));

            ModuleView moduleView = new ModuleView();
            moduleView.setFieldId(BILL_TBL_BODY_SET_ID);
            moduleView.setTitle(NAME);
            moduleView.setFieldTitle(NAME);
            moduleView.setUnitName(UNIT_NAME);
            // The branches below test the raw IDX_DATA_TYPE_EK, not this editor type. A field
            // typed ENUM therefore always gets its choices and titles, even when a view type
            // overrides its editor.
            moduleView.setEditorType(TextUtils.isEmpty(viewCtrlTypeEk)?IDX_DATA_TYPE_EK : viewCtrlTypeEk);
            moduleView.setDecimalNum(TextUtils.isEmpty(DECIMAL_NUM)? 0 : Integer.parseInt(DECIMAL_NUM));
            moduleView.setCltTblFldName(CLT_TBL_FLD_NAME);
            moduleView.setUseIdxNo(USE_IDX_NO);
            moduleView.setCheckDownValueIn(CHECK_DOWN_VALUE_IN);
            moduleView.setCheckDownValueDisp(CHECK_DOWN_VALUE_DISP);
            moduleView.setCheckUpValueIn(CHECK_UP_VALUE_IN);
            moduleView.setCheckUpValueDisp(CHECK_UP_VALUE_DISP);
            moduleView.setNotNull(!TextUtils.isEmpty(IS_NOT_NULL) && "1".equals(IS_NOT_NULL));
            moduleView.setCltFldNo(cltFldNo);
            moduleView.setConvRate(DEFAULT_CONV_RATE);
            moduleView.setReadonly(ifReadOnly);
            moduleView.setParentId(PARENT_ID);
            moduleView.setDefaultValue(ENUM_DEFAULT_VALUE);
            moduleView.setBillNo(taskListBean.getBillNo());
            moduleView.setTableName(taskListBean.getTableName());
            moduleView.setDiyExpDisp(DIY_EXP_DISP);
            // Anything other than "1", including empty, keeps the field visible.
            moduleView.setVisible(!"1".equals(IS_HIDE_FLAG));
            moduleViews.add(moduleView);

            ModuleItemView itemView = new ModuleItemView();
            if ("ENUM".equals(IDX_DATA_TYPE_EK)) {
                // Each field runs its own getBillValuesData query, so a record with n fields costs
                // n single-column reads.
                String value = getBillValuesData(ctx, taskListBean.getTableName(), taskListBean.getBillNo(), objId, data_store_base_tbl_id, CLT_TBL_FLD_NAME);

                // For "#SQL#" fields, the choice list built from DIY_EXP_DISP is kept on the view,
                // and the item for the stored value is looked up in that same list.
                if ("#SQL#".equals(USE_IDX_NO)) {
                    moduleView.setItems(ptIxEnumDataDao.getEnumListByDiyExp(ctx, DIY_EXP_DISP));
                    data.put(BILL_TBL_BODY_SET_ID, ptIxEnumDataDao.getEnumItemByValue(moduleView.getItems(),value, cltFldNo));
                }else{
                    moduleView.setItems(ptIxEnumDataDao.getPtIxEnumNameListByCd(ctx, USE_IDX_NO));
                    String title;
                    // This follows the same title rule as getDataShowInList, but the choice rests
                    // on this row's raw view type. The code is the stored value and the title the
                    // resolved name.
                    if ("RADIO_GROUP".equals(viewCtrlTypeEk) || "CHECK_GROUP".equals(viewCtrlTypeEk) || "COMBOX_MULTI".equals(viewCtrlTypeEk)) {
                        title = ptIxEnumDataDao.getPtIxEnumNameByCdMuti(ctx, USE_IDX_NO, value);
                    } else {
                        title = ptIxEnumDataDao.getPtIxEnumNameByCd(ctx, USE_IDX_NO, value);
                    }
                    itemView.setCode(value);
                    itemView.setTitle(title);
                    itemView.setCltNo(cltFldNo);
                    data.put(BILL_TBL_BODY_SET_ID, itemView);
                }

            } else
            if ("NUMBER".equals(IDX_DATA_TYPE_EK) || "INT".equals(IDX_DATA_TYPE_EK)) {
                String value = getBillValuesData(ctx, taskListBean.getTableName(), taskListBean.getBillNo(), objId, data_store_base_tbl_id, CLT_TBL_FLD_NAME);
                if (!StringUtils.convertToStr(value).equals("")) {
                    // 值不为空的话，才需要转
                    if (!"".equals(value) && !TextUtils.isEmpty(DEFAULT_CONV_RATE) && 0 != Double.parseDouble(DEFAULT_CONV_RATE)) {
                        BigDecimal decimal = new BigDecimal(value);
                        BigDecimal convRate = new BigDecimal(DEFAULT_CONV_RATE);
                        if (TextUtils.isEmpty(DECIMAL_NUM)) DECIMAL_NUM = "0";
                        value = decimal.divide(convRate, Integer.parseInt(DECIMAL_NUM), BigDecimal.ROUND_HALF_UP).toPlainString();
                    }
                }
                itemView.setCode(value);
                itemView.setCltNo(cltFldNo);
                data.put(BILL_TBL_BODY_SET_ID, itemView);
            } else
            if ("DATE".equals(IDX_DATA_TYPE_EK)) {
                String value = getBillValuesData(ctx, taskListBean.getTableName(), taskListBean.getBillNo(), objId, data_store_base_tbl_id, CLT_TBL_FLD_NAME);
                if (!"".equals(StringUtils.convertToStr(value))) {
                    // Values of 10 or more characters are cut to their first 10; shorter ones stay
                    // as stored.
                    if (value.length() >= 10) value = value.substring(0,10);
                    itemView.setTitle(value);
                    itemView.setCode(value);
                    itemView.setCltNo(cltFldNo);
                    data.put(BILL_TBL_BODY_SET_ID, itemView);
                } else {
                    itemView.setTitle(value);
                    itemView.setCode(value);
                    itemView.setCltNo(cltFldNo);
                    data.put(BILL_TBL_BODY_SET_ID, itemView);
                }
            } else
            if ("DATETIME".equals(IDX_DATA_TYPE_EK)) {
                String value = getBillValuesData(ctx, taskListBean.getTableName(), taskListBean.getBillNo(), objId, data_store_base_tbl_id, CLT_TBL_FLD_NAME);
                itemView.setTitle(value);
                itemView.setCode(value);
                itemView.setCltNo(cltFldNo);
                data.put(BILL_TBL_BODY_SET_ID, itemView);
            } else {
                // Other types store only the code and leave the item's title unset.
                String value = getBillValuesData(ctx, taskListBean.getTableName(), taskListBean.getBillNo(), objId, data_store_base_tbl_id, CLT_TBL_FLD_NAME);
                itemView.setCode(value);
                itemView.setCltNo(cltFldNo);
                data.put(BILL_TBL_BODY_SET_ID, itemView);
            }
        }
        cursor.close();

        // 添加group标题
        String sqlGroup = "select * from PT_DS_BILL_TBL_BODY_SET  where bill_no = ? " +
                "  and (IDX_DATA_TYPE_EK is null or IDX_DATA_TYPE_EK = '') " +
                " and CLT_FLD_NO <> 'ROOT' " +
                " and data_state = '1' and pt_year = ? " +
                " and CLT_FLD_NO in ( select CLT_FLD_NO from PT_DS_BILL_TBL_BODY_SET d where d.bill_no = ? " +
                " and (d.IS_HIDE_FLAG <> '1' or d.IS_HIDE_FLAG is null) " +
                " and pt_year = ? and d.DATA_STATE = '1' ) order by cast(DISP_NO as double) ASC ";
        // Group titles are setting rows with no data type, other than ROOT, whose CLT_FLD_NO is
        // shared by at least one non-hidden active row of the bill. A non-hidden group row
        // satisfies this by itself.
        Cursor cursorGroup = DbUtil.getReadableLocalDB(ctx).rawQuery(sqlGroup, args(taskListBean.getBillNo(), CmApp.getScBusinessYear(), taskListBean.getBillNo(), CmApp.getScBusinessYear()));
        while (cursorGroup.moveToNext()) {
            // The column indices from the first cursor are reused. Both queries select every
            // column of PT_DS_BILL_TBL_BODY_SET, so the positions match.
            String BILL_TBL_BODY_SET_ID = StringUtils.convertToStr(cursorGroup.getString(IndexBILL_TBL_BODY_SET_ID));
            String NAME = StringUtils.convertToStr(cursorGroup.getString(IndexNAME));
            String cltFldNo = StringUtils.convertToStr(cursorGroup.getString(cltFldNoIndex));

            // A group title view gets only an id, a field title, a field number and the read-only
            // flag, with no parent id. Group views added for earlier groups are therefore never
            // pulled into later groups.
            ModuleView moduleView = new ModuleView();
            moduleView.setFieldId(BILL_TBL_BODY_SET_ID);
            moduleView.setFieldTitle(NAME);
            moduleView.setCltFldNo(cltFldNo);
            moduleView.setReadonly(ifReadOnly);

            moduleView.setEditorType("GROUP_TITLE");
            // Every field whose PARENT_ID equals the group's CLT_FLD_NO is moved, in order, out of
            // moduleViews into a block headed by the title view. insertIndex records the 1-based
            // position of the first moved field. For [A, B, C, D] with B and D in the group,
            // insertIndex is 2, the list becomes [A, C] and the block is [title, B, D].
            Iterator<ModuleView> iterator = moduleViews.iterator();
            List<ModuleView> groupLists = null;
            int index = 0, insertIndex = -1;
            while (iterator.hasNext()) {
                index++;
                ModuleView item = iterator.next();

                // Items without a parent id are never grouped.
                if (!TextUtils.isEmpty(item.getParentId()) && item.getParentId().equals(cltFldNo)) {
                    if (groupLists == null) {
                        groupLists = new ArrayList<>();
                        groupLists.add(0,  moduleView);
                    }
                    groupLists.add(item);
                    iterator.remove();
                    if (-1 == insertIndex) {
                        insertIndex = index;
                    }
                }
            }
            // A group with no member fields adds nothing, not even its title.
            if (-1 != insertIndex) {
                // 添加一个结束holder
                ModuleView endView = new ModuleView();
                endView.setFieldId(BILL_TBL_BODY_SET_ID);
                endView.setEditorType("GROUP_TITLE");
                endView.setGroupBar(false);
                // The closing view repeats the group id and has groupBar false, marking the end of
                // the block.
                groupLists.add(groupLists.size(), endView);
                // insertIndex - 1 converts back to a 0-based position, so the block lands where
                // its first member was. Continuing the example, [A, C] becomes [A, title, B, D,
                // end, C].
                moduleViews.addAll(insertIndex - 1, groupLists);
            }
        }
        cursorGroup.close();
        // 拍照
        if(taskListBean.getPicture() > 0){
            // A photo field is appended last when the header's picture type is above 0. Its id is
            // the record's FILE_GROUP_ID or a new UUID, and the data map entry uses that same
            // value as both key and code.
            ModuleItemView itemView = new ModuleItemView();
            String value = getPtDataFileGroupId(taskListBean.getTableName(), taskListBean.getBillNo(), data_store_base_tbl_id);
            itemView.setCode(value);
            data.put(value, itemView);

            ModuleView moduleView = new ModuleView();
            moduleView.setFieldId(value);
            moduleView.setEditorType("PHOTO");
            // Picture type 2 makes the photo required; any other positive value leaves it
            // optional.
            moduleView.setNotNull(taskListBean.getPicture() == 2);
            moduleView.setReadonly(ifReadOnly);
            moduleView.setBillNo(taskListBean.getBillNo());
            moduleView.setTableName(taskListBean.getTableName());
            moduleViews.add(moduleView);
        }

        return moduleViews;
    }
    /**
     * 获取图片相关的FileId
     * @param tableName
     * @param billNo
     * @param data_store_base_tbl_id
     * @return
     */
    public String getPtDataFileGroupId(String tableName, String billNo, String data_store_base_tbl_id){
        // The year here comes from the current user's PT year rather than the business year used
        // elsewhere. Returns the stored FILE_GROUP_ID of the active record, or a new UUID when the
        // record or its group id is missing. A null record id is bound as the text "null".
        String fileGroupId = "";
        String sql = "SELECT FILE_GROUP_ID FROM "+tableName
                +" WHERE DATA_STATE='1' "
                + "AND PT_YEAR = ? "
                + "AND BILL_NO = ? "
                + "AND DATA_STORE_BASE_TBL_ID = ?";

        Cursor cursor=DbUtil.getReadableLocalDB(null).rawQuery(sql, args(CmApp.getCurrentUser().getPtYear(), billNo, data_store_base_tbl_id));
        if(cursor.moveToFirst()) {
            fileGroupId = cursor.getString(0);
        }
        cursor.close();

        if (TextUtils.isEmpty(fileGroupId)) {
            fileGroupId = UuidUtil.createUUID();
        }
        return fileGroupId;
    }

    /**
     * 农户编码获取division值
     * @param bizYear
     * @param objCd
     * @return
     */
    private String getDivisionUniqueCdSql(String objCd, String bizYear) {
        // getValueBySql runs this text with no bind arguments, so the values are escaped with
        // sqlEscapeString and inlined. A null objCd becomes the quoted text 'null'.
        return "select DIVISION_UNIQUE_CD from PT_AS_TLG_FRM_RELA where FRM_CD="+DatabaseUtils.sqlEscapeString(String.valueOf(objCd))+" and pt_year="+DatabaseUtils.sqlEscapeString(String.valueOf(bizYear))+" and data_state='1'";
    }

    /**
     * Converts each value with String.valueOf for rawQuery binding. A null element becomes the
     * four-letter text "null", not an SQL NULL, so it matches only rows storing that text.
     */
    private static String[] args(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    /**
     * 获取隐藏字段的SQL
     * @param billNo
     * @param bizYear
     * @return
     */
    private String getHiddenTblBodySetSql(String billNo, String bizYear) {
        // Selects the bill's hidden field settings, ordered by PARENT_ID and then CLT_FLD_NO as
        // text. The caller runs it without bind arguments, so the bill number and year are escaped
        // and inlined.
        return "select d.* from "+
                " PT_DS_BILL_TBL_BODY_SET d "+
                " where d.bill_no="+DatabaseUtils.sqlEscapeString(String.valueOf(billNo))+" "+
                " and d.IS_HIDE_FLAG = '1' "+
                " and d.DATA_STATE = '1' "+
                "                                                                           and d.PT_YEAR = "+DatabaseUtils.sqlEscapeString(String.valueOf(bizYear))+" "+
                "                                                                           and (d.CLT_TBL_FLD_NAME is not null "+
                "                                                                            and d.CLT_TBL_FLD_NAME != 'null' "+
                "                                                                           and d.CLT_TBL_FLD_NAME != '' "+
                "                                                                           and d.CLT_TBL_FLD_NAME != 'CLT_OBJ_CD' "+
                "                                                                           and d.CLT_TBL_FLD_NAME != 'CLT_OBJ_NAME' ) "+
                "  order by d.PARENT_ID ASC , d.CLT_FLD_NO ASC  ";
    }

    /**
     * 获取表值
     * @param sql
     * @return
     */
    private String getValueBySql(Context ctx, String sql) {
        // Returns the first column of the first row: "" when there is no row, and null when that
        // column is NULL.
        Cursor c = DbUtil.getReadableLocalDB(ctx).rawQuery(sql, null);
        String value = "";
        if (c.moveToFirst()){
            value = c.getString(0);
        }
        c.close();
        return value;
    }


    /**
     * 根据编码，获取相关信息
     * @param fieldBlockId
     * @param frmId
     * @return
     */
    private HashMap<String, String> getFieldBlockAndFrmInfo(String fieldBlockId, String frmId){
        // Three independent lookups fill the map: the planned area from the land detail for the
        // block and year, the farmer name and code from the fund record, and the block's village
        // code as division. A lookup that finds nothing leaves its keys out, so callers read null
        // for them.
        HashMap<String, String> map = new HashMap<>();

        //PC 当年面积
        String pcFieldDetailSQL = "SELECT INTENT_PLANT_AREA FROM PC_AI_LAND_IMPL_FIELD_DETAIL" +
                " WHERE BELONG_FIELD_NO = ?" +
                " AND BIZ_YEAR = ?" +
                " AND DATA_STATE = '1'";
        // Only the first detail row of the block is used.
        Cursor pcFieldDetailCursor = DbUtil.getReadableLocalDB(null).rawQuery(pcFieldDetailSQL, args(fieldBlockId, CmApp.getScBusinessYear()));
        if (pcFieldDetailCursor.moveToFirst()) {
            map.put("ARG_FIELD_AREA", pcFieldDetailCursor.getString(0));
        }
        pcFieldDetailCursor.close();

        //CM 农户相关信息
        String frmSQL = "SELECT FRM_NAME, FRM_CD FROM CM_PM_FRM_FUND" +
                " WHERE FRM_FUND_UNIQUE_ID = ?" +
                " AND BIZ_YEAR = ?" +
                " AND DATA_STATE = '1'";
        // ARG_FRM_ID is set only when the fund record is found, even though frmId is already
        // known.
        Cursor frmCursor = DbUtil.getReadableLocalDB(null).rawQuery(frmSQL, args(frmId, CmApp.getScBusinessYear()));
        if (frmCursor.moveToFirst()) {
            map.put("ARG_FRM_ID", frmId);
            map.put("ARG_FRM_NAME", frmCursor.getString(0));
            map.put("ARG_FRM_CD", frmCursor.getString(1));
        }
        frmCursor.close();

        //BA 获取编码
        String fieldSQL = "SELECT VILLAGE_UNIQUE_CD FROM BA_OA_LEAF_BLOCK" +
                " WHERE LEAF_BLOCK_ID = ?" +
                " AND DATA_STATE = '1'";
        // This lookup is not limited by year.
        Cursor fieldCursor = DbUtil.getReadableLocalDB(null).rawQuery(fieldSQL, args(fieldBlockId));
        if (fieldCursor.moveToFirst()) {
            map.put("ARG_DIVISION", fieldCursor.getString(0));
        }
        fieldCursor.close();

        return map;
    }
    /**
     * 获取农户相关信息
     * @param frmFundUniqueId
     * @param bizYear
     * @return
     */
    private HashMap<String, String> getFrm(String frmFundUniqueId, String bizYear) {
        // Uses the same keys as the farmer part of getFieldBlockAndFrmInfo, with the division
        // taken from the fund record itself. The year is the bizYear argument, not CmApp's.
        // Returns an empty map when no row matches.
        HashMap<String, String> map = new HashMap<>();
        String sql = "SELECT FRM_NAME, FRM_CD, DIVISION_UNIQUE_CD FROM CM_PM_FRM_FUND " +
                "WHERE FRM_FUND_UNIQUE_ID = ? " +
                "AND BIZ_YEAR = ? " +
                "AND DATA_STATE = '1'";
        Cursor cursor = DbUtil.getReadableLocalDB(null).rawQuery(sql, args(frmFundUniqueId, bizYear));
        if (cursor.moveToFirst()) {
            map.put("ARG_FRM_ID", frmFundUniqueId);
            map.put("ARG_FRM_NAME", cursor.getString(0));
            map.put("ARG_FRM_CD", cursor.getString(1));
            map.put("ARG_DIVISION", cursor.getString(2));
        }
        cursor.close();
        return map;
    }


    /**
     * 根据taskListBean获取对应的临时表中数据
     * @param taskListBean
     * @param primaryKey
     * @param whereClause
     * @return
     */
    public List<PtDataStorage> getSubPtDataStorageList(TaskListBean taskListBean, String primaryKey, String[] whereClause, String parentId, String objId) {
        // The primary key and where clause are set on every PtDataStorage produced, though the
        // leading delete entry does not get them.
        return convertPtDataStorageList(taskListBean, primaryKey, whereClause, parentId, objId);
    }

    /**
     * Variant whose produced entries carry no primary key or where clause.
     */
    public List<PtDataStorage> getSubPtDataStorageList(TaskListBean taskListBean, String parentId, String objId) {
        return convertPtDataStorageList(taskListBean, null, null, parentId, objId);
    }

    /**
     * Turns every temp-table row of this bill, year, technician, object and parent into a
     * PtDataStorage aimed at the bean's table. A DELETE of those record ids from that table is
     * placed at index 0, so running the list in order removes the old rows before the copies are
     * written. Rows are not filtered by DATA_STATE, so rows marked inactive are written back with
     * DATA_STATE '0'. Any failure returns null instead of a partial list.
     */
    private List<PtDataStorage> convertPtDataStorageList(TaskListBean taskListBean, String primaryKey, String[] whereClause, String parentId, String objId) {
        List<PtDataStorage> ptDataStorageList = new ArrayList<>();
        String sql = "SELECT * FROM PT_DC_STAT_DATA_TEMP " +
                "WHERE BILL_NO = ? " +
                " AND PT_YEAR = ? " +
                "AND FEEDBACK_PSN_ID = ? " +
                "AND CLT_OBJ_ID = ? AND PARENT_REC_ID = ?";
        Cursor cursor = DbUtil.getReadableLocalDB(null).rawQuery(sql, args(taskListBean.getBillNo(), CmApp.getScBusinessYear(), CmApp.getCurrentTechnicianId(), objId, parentId));

        // Each row must yield exactly this many values.
        int columnSize = cursor.getColumnCount();
        boolean ifSuccess = true;
        StringBuilder sb = new StringBuilder();
        try {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                for (int i = 0; i < columnSize; i++) {
                    String fieldName = cursor.getColumnName(i);
                    // Looking the index up again by name gives the first column with that name.
                    int index = cursor.getColumnIndex(fieldName);
                    String id = null;
                    if (-1 != index) {
                        id = cursor.getString(index);
                        // Every column is copied as text, whatever its stored type.
                        values.put(fieldName, cursor.getString(index));
                    }
                    // Non-empty record ids are collected and quoted as in getNeedDelIds for the
                    // DELETE below.
                    if ("DATA_STORE_BASE_TBL_ID".equals(fieldName) && !TextUtils.isEmpty(id)) {
                        sb.append(DatabaseUtils.sqlEscapeString(id)).append(",");
                    }
                }
                // A row that yields fewer values than columns, for example when two columns share
                // a name, stops the loop and makes the whole result null.
                if (values.size() != columnSize) {
                    ifSuccess = false;
                    break;
                }
                PtDataStorage ptDataStorage = new PtDataStorage();
                ptDataStorage.setStorageTable(taskListBean.getTableName());
                ptDataStorage.setValues(values);
                ptDataStorage.setPrimaryKey(primaryKey);
                ptDataStorage.setWhereClause(whereClause);
                ptDataStorageList.add(ptDataStorage);
            }
            // With no collected id, the substring end is -1 and this line throws. The catch below
            // turns that into a null result, which includes the case of no rows at all. The table
            // is the bean's, which is the temp table itself when the bean was built with tempTable
            // true.
            String delSql = " DELETE FROM " + taskListBean.getTableName() + " " +
                    "WHERE DATA_STORE_BASE_TBL_ID IN (" + sb.substring(0, sb.length() -1) + ")";
            PtDataStorage delPtDataStorage = new PtDataStorage();
            delPtDataStorage.setExecuteSQL(delSql);
            ptDataStorageList.add(0, delPtDataStorage);
        } catch (Exception e) {
            // The exception is only logged at debug level, and the caller sees null.
            LogUtils.d("获取生产保存的数据异常", e.getMessage());
            ifSuccess = false;
        }
        cursor.close();

        // A false ifSuccess, from the size check or an exception, replaces the list with null.
        if(!ifSuccess){
            ptDataStorageList = null;
        }
        return ptDataStorageList;
    }
}
