/*
 * Builds SQL UPDATE statements from JSON rows, using the values of given primary-key fields as the
 * WHERE condition. buildBatchUpdateSQLByPrimaryKey loops over the rows, and for each row
 * buildUpdateSQLByPrimaryKey collects the key values into a condition object. That row then goes
 * either to buildUpdateSQL, which writes values inline as quoted literals, or to
 * buildPrepareUpdateSQL, which writes ? placeholders and returns the values in sqlMap.params in
 * the same order. Column names are wrapped by quoteIdentifier, and clause lists are joined with
 * DownLoad.join.
 */
package com.lansatro.tisp.hslib.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lansatro.tisp.hslib.model.sqlMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于SQL语句生成引擎
 */
public class SQLUtils{
    /**
     * Created on the first getInstance call and reused afterwards. The class keeps no other
     * fields, so calls share no data.
     */
    static SQLUtils sqlUtils;

    public static SQLUtils getInstance() {
        if(sqlUtils == null){
            sqlUtils = new SQLUtils();
        }
        return sqlUtils;
    }




    /**
     * 自动生成批量批式更新记录的SQL语句
     *
     * @see #buildUpdateSQLByPrimaryKey(String, JSONObject, String[], boolean)
     * @param tableName 表名
     * @param dataItems table_name结构的数据列表
     * @param pkFields 主键值，这里是多个主键
     * @return 生成的需要执行SQL
     */
    public List<sqlMap> buildBatchUpdateSQLByPrimaryKey(String tableName, JSONArray dataItems, String[] pkFields, boolean isPrepare){
        // Invalid input returns null rather than an empty list. Valid input whose rows all lack a
        // key value returns an empty list.
        if(tableName == null || TextUtils.isEmpty(tableName)
                || dataItems == null || dataItems.size() == 0
                || pkFields == null || pkFields.length == 0){
            return null;
        }

        List<sqlMap> batchSQLs = new ArrayList<>();
        for(int i=0;i<dataItems.size();i++){
            // isPrepare decides whether the helper returns a sqlMap or a String, so the cast must
            // match the flag.
            JSONObject contentValue = dataItems.getJSONObject(i);
            if(isPrepare){
                // In either mode a row that yields no statement, for example because a key value
                // is missing, is left out of the batch.
                sqlMap ele = (sqlMap) buildUpdateSQLByPrimaryKey(tableName,contentValue,pkFields,isPrepare);
                if(ele != null){
                    batchSQLs.add(ele);
                }
            }else{
                String sql = (String) buildUpdateSQLByPrimaryKey(tableName,contentValue,pkFields,isPrepare);
                // In literal mode the SQL string is wrapped in a sqlMap with only its sql field
                // set by this code.
                sqlMap ele = new sqlMap();
                ele.sql = sql;
                if(sql != null){
                    batchSQLs.add(ele);
                }
            }

        }
        return batchSQLs;
    }

    /**
     * 自动生成更新记录的SQL语句
     *
     * @param tableName 需要更新表名
     * @param contentValues 字段-值，这里是能放多个ContentValues
     * @param pkFields 主键字段数组，这里是多个主键字段
     * @return 生成的需要执行SQL或SQLMAP
     */
    private Object buildUpdateSQLByPrimaryKey(String tableName, JSONObject contentValues, String[] pkFields,boolean isPrepare){

        if(pkFields == null || pkFields.length == 0 || contentValues == null){
            return null;
        }

        //依据主键构建Where条件
        JSONObject whereClause = new JSONObject();
        // Every key field must be present with a non-empty value, or the whole row gives null. The
        // key fields also stay in contentValues, so they appear in SET as well. For example, keys
        // {ID} and row {ID:7, NAME:"a"} give SET "ID"='7',"NAME"='a' WHERE "ID"='7'.
        for (String pkField:pkFields){
            Object pkValue = contentValues.get(pkField);
            if(pkValue != null && !TextUtils.isEmpty(pkValue.toString())){
                whereClause.put(pkField,pkValue);
            }else{
                return null;
            }
        }

        if(isPrepare){
            return buildPrepareUpdateSQL(tableName,contentValues,whereClause);
        }

        return buildUpdateSQL(tableName,contentValues,whereClause);
    }


    /**
     * 自动生成更新记录的SQL语句
     *
     * @param tableName 需要更新表名
     * @param contentValues 字段-值
     * @param whereClause 条件，也是字段-值这样的格式
     * @return 生成的需要执行SQL
     */
    private String buildUpdateSQL(String tableName, JSONObject contentValues, JSONObject whereClause){
        if(tableName == null || TextUtils.isEmpty(tableName)
                || contentValues == null || contentValues.size() == 0){
            return null;
        }

        List<String> updateValues = new ArrayList<>();
        for (String fieldName:contentValues.keySet()){
            Object fieldValue = contentValues.get(fieldName);
            // Each value is turned into text and quoted, with single quotes doubled: O'Neil
            // becomes 'O''Neil'. A null value becomes the text 'null' through String.valueOf.
            String updateSQL = quoteIdentifier(fieldName) + "='"+ String.valueOf(fieldValue).replace("'", "''") +"'";
            updateValues.add(updateSQL);
        }

        String updateValueSQL = DownLoad.join(updateValues,",");

        //上面生成set 语句部分

        String whereCondition = _parseWhereClauseToWhereSQL(whereClause);
        if(whereCondition != null && !TextUtils.isEmpty(whereCondition)){
            whereCondition = " WHERE " +whereCondition;
        }
        if(whereCondition == null){
            whereCondition = "";
        }
        // The table name is inserted as given. Only column names go through quoteIdentifier.
        return "UPDATE " + tableName + " SET "+ updateValueSQL + whereCondition;
    }

    /**
     * 内部方法，用于将JSONObject结构转换这样的格式
     * @param whereClause 结构为{ field1:value1,field2:value2}
     * @return 结构为 field1='value1' AND field2='value2'
     */
    private String _parseWhereClauseToWhereSQL(JSONObject whereClause) {
        // An empty or null condition yields null, and the caller then adds no WHERE clause at all.
        if(whereClause !=null && whereClause.size() != 0){
            List<String> result = new ArrayList<>();
            for (String field:whereClause.keySet()){
                String value = whereClause.getString(field);
                result.add(quoteIdentifier(field) +"='" +String.valueOf(value).replace("'", "''") + "'");
            }
            return DownLoad.join(result," AND ");
        }
        return null;
    }

    /**
     * 自动生成批量批式更新Prepare记录的SQL语句
     *
     * @param tableName 需要更新的表
     * @param contentValues 字段-值
     * @param whereClause 条件，也是字段-值这样的格式
     * @return 生成的需要执行SQL或SQLMAP
     */
    sqlMap buildPrepareUpdateSQL(String tableName, JSONObject contentValues, JSONObject whereClause){


        if(tableName == null || TextUtils.isEmpty(tableName)
                || contentValues == null || contentValues.size() == 0){
            return null;
        }

        List<String> updateValues = new ArrayList<>();
        String placeholderStr = "?";
        List<Object> param = new ArrayList<>();
        for (String fieldName:contentValues.keySet()){
            Object fieldValue = contentValues.get(fieldName);
            // Each column gets a ? and its value is appended to param in the same keySet order, so
            // placeholder positions line up with the parameter list.
            String updateSQL =  quoteIdentifier(fieldName) +"="+placeholderStr+"";
            updateValues.add(updateSQL);
            param.add(fieldValue);
        }

        String updateValueSQL = DownLoad.join(updateValues,",");
        //上面生成set 语句部分

        sqlMap whereSQLMap = _parseWhereClauseToWherePrepareSQL(whereClause);
        if(whereSQLMap != null){
            String whereCondition = whereSQLMap.sql;
            List<Object> whereParam = whereSQLMap.params;
            if(whereCondition != null && !TextUtils.isEmpty(whereCondition)){
                whereSQLMap.sql =  " WHERE " + whereCondition;
                // Condition values are added after all SET values, matching the order in which
                // their ? marks appear in the final SQL.
                for(Object o:whereParam){
                    param.add(o);
                }
            }
        }

        if(whereSQLMap.sql == null){
            whereSQLMap.sql = " ";
        }

        // For example, table T with row {NAME:"a"} and condition {ID:7} gives UPDATE T SET
        // "NAME"=? WHERE "ID"=? with params [a, 7].
        String sql = "UPDATE " + tableName + " SET "+ updateValueSQL + whereSQLMap.sql;
        sqlMap result = new sqlMap();
        result.sql = sql;
        result.params = param;
        return result;
    }

    /**
     * 内部方法，用于将JSONObject结构转换这样的格式
     * @param whereClause 结构为{ field1:value1,field2:value2}
     * @return 结构为 field1=? AND field2=?
     */
    private sqlMap _parseWhereClauseToWherePrepareSQL(JSONObject whereClause){

        // Returns null for an empty or null condition. Otherwise it returns conditions joined with
        // AND, with values in params in key order.
        if(whereClause !=null && whereClause.size() != 0){
            sqlMap result = new sqlMap();
            String placeholderStr = "=?";
            List<String> buffer = new ArrayList<>();
            List<Object> param = new ArrayList<>();
            for (String field:whereClause.keySet()){
                Object value = whereClause.get(field);
                buffer.add(quoteIdentifier(field) + placeholderStr);
                param.add(value);
            }
            result.params = param;
            result.sql = DownLoad.join(buffer," AND ");
            return result;
        }

        return null;
    }

    /**
     * 将字段名包装为SQLite标识符
     * @param name 字段名
     * @return 带双引号的字段名
     */
    private static String quoteIdentifier(String name) {
        // Any double quote inside the name is doubled, so a"b becomes "a""b".
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

}
