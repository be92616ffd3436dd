/*
 * Static entry points for batch insert-or-update of feedback records, each delegating to
 * DbUtil.insertOrUpdateTransToTaskCollect. The overloads only fill in defaults: a null follow-up
 * SQL list, a master record placed first in the batch, or a fixed set of key column names for a
 * single table with DATA_STORE_BASE_TBL_ID as the generated ID column.
 */
package com.lansatro.tisp.hslib.db;

import android.content.ContentValues;

import com.lansatro.tisp.hslib.model.PtDataStorage;

import java.util.List;

/**
 * 评议记录数据库工具类
 */
public class PtDbUtil {

    /**
     * 批量插入或更新评议反馈记录
     * @param ptDataStorageList 上传到服务器的数据所在的PtDataStorage列表
     * @param subTaskSQL 后续任务SQL列表
     * @return true 成功 false 失败
     */
    public static boolean insertOrUpdateTransToTaskCollect(List<PtDataStorage> ptDataStorageList,List<String> subTaskSQL){
        return com.lansatro.tisp.hslib.db.DbUtil.insertOrUpdateTransToTaskCollect(ptDataStorageList,subTaskSQL);
    }

    /**
     * 批量插入或更新评议反馈记录（兼容功能，不带后续任务SQL参数的方法）
     * @param ptDataStorageList 上传到服务器的数据所在的PtDataStorage列表
     * @return true 成功 false 失败
     */
    public static boolean insertOrUpdateTransToTaskCollect(List<PtDataStorage> ptDataStorageList){
        // Same as the overload above with subTaskSQL passed as null.
        return com.lansatro.tisp.hslib.db.DbUtil.insertOrUpdateTransToTaskCollect(ptDataStorageList,null);
    }
    /**
     * Wraps the master table name and values in a new PtDataStorage and inserts it at index 0, so
     * DbUtil sees it before the detail rows. The caller's list is changed in place and must
     * therefore be modifiable.
     */
    public static boolean insertOrUpdateTransToTaskCollect(List<PtDataStorage> ptDataStorageList,String masTableName,ContentValues masContentValues){
        PtDataStorage masPtDataStorage = new PtDataStorage();
        masPtDataStorage.setStorageTable(masTableName);
        masPtDataStorage.setValues(masContentValues);
        ptDataStorageList.add(0,masPtDataStorage);
        return com.lansatro.tisp.hslib.db.DbUtil.insertOrUpdateTransToTaskCollect(ptDataStorageList,null);
    }
    /**
     * 批量插入或更新评议反馈记录
     * @param tables 评议立项表所在的表名字列表
     * @param keyValues 评议立项表所在的字段名二维列表
     * @param uuidKey 需要生成的评议立项表ID列表
     * @param contentValues 需要写的表-字段-值列表
     * @param subTaskSQL 后续任务SQL列表
     * @return true 成功 false 失败
     */
    public static boolean insertOrUpdateTransToTaskCollect(String[] tables, String[][] keyValues, String[] uuidKey, ContentValues[] contentValues, List<String> subTaskSQL){
        return com.lansatro.tisp.hslib.db.DbUtil.insertOrUpdateTransToTaskCollect(tables,keyValues,uuidKey,contentValues,subTaskSQL);
    }
    /**
     * 批量插入或更新评议反馈记录（兼容功能，不带后续任务SQL参数的方法）
     * @param tables 评议立项表所在的表名字列表
     * @param keyValues 评议立项表所在的字段名二维列表
     * @param uuidKey 需要生成的评议立项表ID列表
     * @param contentValues 需要写的表-字段-值列表
     * @return true 成功 false 失败
     */
    public static boolean insertOrUpdateTransToTaskCollect(String[] tables, String[][] keyValues, String[] uuidKey, ContentValues[] contentValues){
        return com.lansatro.tisp.hslib.db.DbUtil.insertOrUpdateTransToTaskCollect(tables,keyValues,uuidKey,contentValues,null);
    }
    /**
     * Turns one table and one set of values into one-element arrays. It supplies six fixed key
     * column names and DATA_STORE_BASE_TBL_ID as the uuidKey entry, with no follow-up SQL.
     */
    public static boolean insertOrUpdateTransToTaskCollect(String table, ContentValues contentValues){
        return com.lansatro.tisp.hslib.db.DbUtil.insertOrUpdateTransToTaskCollect(
                new String[]{table},
                new String[][]{
                        {"FEEDBACK_PSN_ID","CLT_OBJ_ID","PT_YEAR","BILL_NO","DATA_STATE","DATA_STORE_BASE_TBL_ID"}
                },
                new String[]{"DATA_STORE_BASE_TBL_ID"},
                new ContentValues[]{contentValues},
                null);
    }

    /**
     * Identical to the overload above except that subTaskSQL is forwarded to DbUtil.
     */
    public static boolean insertOrUpdateTransToTaskCollect(String table, ContentValues contentValues,List<String> subTaskSQL){
        return com.lansatro.tisp.hslib.db.DbUtil.insertOrUpdateTransToTaskCollect(
                new String[]{table},
                new String[][]{
                        {"FEEDBACK_PSN_ID","CLT_OBJ_ID","PT_YEAR","BILL_NO","DATA_STATE","DATA_STORE_BASE_TBL_ID"}
                },
                new String[]{"DATA_STORE_BASE_TBL_ID"},
                new ContentValues[]{contentValues},
                subTaskSQL);
    }
}
