/*
 * Immutable holder for one form save: the three values are set only by the constructor and are
 * kept as the references passed in, with no copies.
 */
package com.lansatro.tisp.hslib.model;

import android.content.ContentValues;

import java.util.List;

/**
 * 表单保存参数：主表名、主表字段值，以及子任务数据（SQL 语句或 PtDataStorage 列表）
 */
public class FormSaveParams {
    private String tableName;
    /**
     * ContentValues for the main table's row, keyed by column name.
     */
    private ContentValues contentValues;
    /** 元素为 String（后续任务SQL）或 PtDataStorage，保存时按第一个元素的类型选择 */
    private List subValues;

    public FormSaveParams(String tableName, ContentValues contentValues, List subValues) {
        this.tableName = tableName;
        this.contentValues = contentValues;
        this.subValues = subValues;
    }

    public String getTableName() {
        return tableName;
    }

    public ContentValues getContentValues() {
        return contentValues;
    }

    public List getSubValues() {
        return subValues;
    }
}
