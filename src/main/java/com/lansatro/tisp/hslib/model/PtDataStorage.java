/*
 * Bundles the parts of one storage operation: a table name, SQL text, a ContentValues set of
 * columns to write, a primary-key column name and the columns used to select rows.
 */
package com.lansatro.tisp.hslib.model;

import android.content.ContentValues;
import android.text.TextUtils;

public class PtDataStorage {
    private String executeSQL;
    private String storageTable;
    //更新哪些数据
    private ContentValues values;
    /**
     * Declared before whereClause because that array reads primaryKey when the object is built, so
     * the array holds the default name. A later setPrimaryKey does not change the array.
     */
    private String primaryKey = "DATA_STORE_BASE_TBL_ID";
    //过滤相应删除的数据
    private String[] whereClause = {"FEEDBACK_PSN_ID","CLT_OBJ_ID","PT_YEAR","BILL_NO","DATA_STATE",primaryKey};

    public String getStorageTable() {
        return storageTable;
    }

    public void setStorageTable(String storageTable) {
        this.storageTable = storageTable;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        // Null or empty names are ignored, so the key column is never blank.
        if(!TextUtils.isEmpty(primaryKey))
            this.primaryKey = primaryKey;
    }

    public String[] getWhereClause() {
        return whereClause;
    }

    public void setWhereClause(String[] whereClause) {
        // A null or empty array is ignored; any other array is kept by reference, not copied.
        if(whereClause != null && whereClause.length > 0)
            this.whereClause = whereClause;
    }

    public ContentValues getValues() {
        return values;
    }

    public void setValues(ContentValues values) {
        this.values = values;
    }

    /**
     * Does nothing until setValues has supplied a ContentValues, because values starts null.
     */
    public void addValue(String key, String value){
        if(values != null)
            values.put(key,value);
    }

    public String getExecuteSQL() {
        return executeSQL;
    }

    public void setExecuteSQL(String executeSQL) {
        this.executeSQL = executeSQL;
    }
}
