/*
 * Downloads data from a remote service method through a RopClient request and replaces matching
 * rows in the local SQLite database inside one transaction, reporting progress through optional
 * listener callbacks. The caller sets the method name, parameters and table configurations, then
 * calls downLoad, or downLoadDivisionByCityOrCoun to send one request per local station row. Each
 * successful JSON response, after its envelope is unwrapped, goes to writeToDb. writeToDb first
 * builds delete statements from each table's sync field and delete clause, then parameterised
 * inserts from the JSON arrays keyed by table name. mExeCount is shared across those writes and
 * holds the running number of insert statements for the current run.
 */
package com.lansatro.tisp.hslib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.dao.CmOmMiniOrgDao;
import com.lansatro.tisp.hslib.http.rop.RopClient;
import com.lansatro.tisp.hslib.http.rop.RopConstant;
import com.lansatro.tisp.hslib.http.rop.RopRequest;
import com.lansatro.tisp.hslib.http.rpc.CompositeResponse;
import com.lansatro.tisp.hslib.listener.SynBfAfhttpInterface;
import com.lansatro.tisp.hslib.listener.SynDivisionInterface;
import com.lansatro.tisp.hslib.listener.SynInterface;
import com.lansatro.tisp.hslib.listener.SynNodbInterface;
import com.lansatro.tisp.hslib.model.CmOmMinOrg;
import com.lansatro.tisp.hslib.model.TableConfig;
import com.lansatro.tisp.hslib.model.sqlMap;
import com.lansatro.tisp.hslib.util.UuidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownLoad {
    private Context mContext;
    private SynInterface mSynInterface = null;
    private String serverUrl;
    /**
     * When set, this listener receives the raw successful response in place of the database write
     * path, so nothing is written to the local tables.
     */
    private SynNodbInterface mSynNoDbInterface = null;//是否自行解析数据的回掉。。
    private SynBfAfhttpInterface mSynBeforeAfterHttpInterface = null;//请求前后回调
    private SynDivisionInterface mSynDivisionInterface = null;

    private String methodName;
    private String moduleName;//所属的模块
    private Map<String, String> params;
    private List<TableConfig> tables = null;
    /**
     * Sent with the method name when the request is built; callers override it with
     * setMethodVersion.
     */
    private String methodVersion = "1.0";//默认是1.0

    /**
     * Random identifier created once per instance in the constructor and exposed through getCode.
     */
    private String code;

    private String[] activytUrls;
    private boolean isDownloadDivisionByCityOrCoun = false;

    private SQLiteDatabase db;

    /**
     * Running total of insert statements handled by writeToDb; both download entry points reset it
     * to 0, and each successful write adds to it.
     */
    private int mExeCount = 0;

    public DownLoad(Context mContext, String serverUrl, SynInterface mSynInterface, SynNodbInterface mSynNoDbInterface) {
        this.mContext = mContext;
        this.serverUrl = serverUrl;
        this.mSynInterface = mSynInterface;
        this.mSynNoDbInterface = mSynNoDbInterface;
        // Each DownLoad instance gets its own UUID here, so two instances never share a code.
        code = UuidUtil.createUUID();
    }

    public void addTableConfig(String tableName) {
        // Blank or null table names are ignored, so no TableConfig is ever created without a name.
        if (tableName == null || TextUtils.isEmpty(tableName)) return;
        TableConfig config = new TableConfig(tableName);

        // The table list is created lazily, so tables stays null until the first valid table is
        // added or setTables is called.
        if (tables == null) {
            tables = new ArrayList<TableConfig>();
        }
        tables.add(config);
    }

    /**
     * 添加表格信息
     *
     * @param tableName
     * @param pks
     */
    public void addTableConfig(String tableName, String pks) {
        if (tableName == null || TextUtils.isEmpty(tableName)) return;
        // The primary key string is split on commas, for example "ID,YEAR" gives {"ID","YEAR"}; an
        // empty string gives null keys, so inserts for that table skip the existence check.
        TableConfig config = new TableConfig(tableName, TextUtils.isEmpty(pks) ? null : pks.split(","));
        if (tables == null) {
            tables = new ArrayList<TableConfig>();
        }
        tables.add(config);
    }

    public DownLoad(Context mContext, String serverUrl, SynInterface mSynInterface) {
        // Delegates with no custom-parse listener, so successful responses go down the database
        // write path.
        this(mContext, serverUrl, mSynInterface, null);
    }

    /**
     * Returns names in the order the configs were added, or an empty list when no tables are
     * configured, which makes getSyncDownloadDataSQL produce no inserts.
     */
    private List<String> getTableNames() {
        List<String> tableNameList = new ArrayList<String>();
        if (tables != null) {
            for (TableConfig config : tables) {
                tableNameList.add(config.getTableName());
            }
        }
        return tableNameList;
    }

    /**
     * 下载数据
     */
    public void downLoad(boolean isActivityRunning) {
        // When the flag is false the call does nothing at all, including no start or complete
        // callbacks.
        if (isActivityRunning) {
            // Reset before the request so the count passed to onSucc covers only this run.
            mExeCount = 0;
            if (mSynBeforeAfterHttpInterface != null) {
                mSynBeforeAfterHttpInterface.beforeDownLoad();
            }
            if (db == null) db = DbUtil.getWritableDatabase(mContext);
            if (mSynInterface != null) mSynInterface.onStart(this);
            // A new client and request are built for every call from the current serverUrl,
            // methodName, methodVersion and params, so setters take effect on the next download.
            RopClient ropClient = new RopClient(serverUrl, RopConstant.APP_KEY, RopConstant.APP_SECRET);
            RopRequest ropRequest = (RopRequest) ropClient.buildHttpRequest(methodName, methodVersion);
            ropRequest.addParams(params);
            CompositeResponse comp = ropRequest.post(JSONObject.class);
            if (comp != null && comp.isSuccessful()) {
                JSONObject result = (JSONObject) comp.getSuccessResponse();
                // The custom-parse listener takes priority: when it is present, the result is
                // neither unwrapped nor written, and the before/after hook's afterUpLoad is not
                // called.
                if (mSynNoDbInterface != null) {
                    mSynNoDbInterface.onProceed(result, this);
                } else {
                    if (mSynBeforeAfterHttpInterface != null) {
                        mSynBeforeAfterHttpInterface.afterUpLoad(result, null);
                    }
                    // A body with "successful" plus either "successResponse" or "errorResponse" is
                    // treated as an envelope; any other body, including null, is passed to
                    // writeToDb unchanged.
                    if (result != null && result.containsKey("successful") && (result.containsKey("successResponse") || result.containsKey("errorResponse"))) {//解析返回结果
                        if (result.containsKey("successResponse")) {//成功写入数据库
                            result = (JSONObject) result.get("successResponse");
                            // The success payload is expected to map each table name to a JSON
                            // array of row objects.
                            writeToDb(result);
                        } else {
                            if (mSynInterface != null && result.containsKey("errorResponse")) {
                                mSynInterface.onFail(result.getString("errorResponse"));
                            }
                        }
                    } else {
                        writeToDb(result);
                    }
                }
            } else {
                // On a transport failure or a missing response, SynInterface gets the message; the
                // custom-parse listener is told only when no SynInterface exists, so at most one
                // listener receives each failure.
                if (mSynInterface != null) {
                    mSynInterface.onFail(comp != null ? comp.getErrorResponse().getErrorMessage() : "请求失败");
                }
                if (mSynInterface == null && mSynNoDbInterface != null) {
                    mSynNoDbInterface.onFail(comp != null ? comp.getErrorResponse().getErrorMessage() : "请求失败");
                }
            }
            // These completion callbacks run on both the success and failure paths, so listeners
            // can always release UI state here.
            if (mSynInterface != null) mSynInterface.onComplete();
            if (mSynBeforeAfterHttpInterface != null)
                mSynBeforeAfterHttpInterface.afterDownLoad();
        }
    }

    /***
     * 根据城市和区县下载网点信息。
     * @param isActivityRunning
     */
    public void downLoadDivisionByCityOrCoun(boolean isActivityRunning) {
        // Unlike downLoad, this path reports through SynDivisionInterface, and the general
        // SynInterface.onStart and onComplete are not called.
        if (isActivityRunning) {
            if (mSynBeforeAfterHttpInterface != null)
                mSynBeforeAfterHttpInterface.beforeDownLoad();
            if (mSynDivisionInterface != null) mSynDivisionInterface.onDivisionStart(this);
            if (db == null) db = DbUtil.getWritableDatabase(mContext);
            mExeCount = 0;

            //查询本地数据库中当前机构下的网点信息。
            List<CmOmMinOrg> stationList = new ArrayList<>();
            // The DAO fills the supplied list with the station organisations of the current unit;
            // each one becomes a separate request.
            new CmOmMiniOrgDao().getStationOrgByCurrentUniqueCd(mContext, stationList);
            // Stays true when the list is empty, so an empty station list still ends with
            // onDivisonSucc and a count of 0.
            boolean isSuccess = true;
            if (stationList != null && stationList.size() > 0) {
                for (int i = 0; i < stationList.size(); i++) {
                    CmOmMinOrg cmOmMinOrg = stationList.get(i);
                    // The shared params field is reused and cleared for each station, so any
                    // parameters the caller set beforehand are replaced by these four keys and
                    // stay replaced after the run.
                    if (params == null) params = new HashMap<String, String>();
                    params.clear();
                    params.put("orgUniqueCd", cmOmMinOrg.getOrgUniqueCd());
                    // The business year comes from the application-wide CmApp state rather than
                    // from the station row.
                    params.put("bizYear", CmApp.getScBusinessYear());
                    params.put("parentOrgUniqueCd", cmOmMinOrg.getParentOrgUniqueCd());
                    params.put("orgLevel", cmOmMinOrg.getOrgLevelEk());
                    RopClient ropClient = new RopClient(serverUrl, RopConstant.APP_KEY, RopConstant.APP_SECRET);
                    RopRequest ropRequest = (RopRequest) ropClient.buildHttpRequest(methodName, methodVersion);
                    ropRequest.addParams(params);
                    CompositeResponse comp = ropRequest.post(JSONObject.class);
                    if (comp != null) {
                        if (comp.isSuccessful()) {
                            JSONObject result = (JSONObject) comp.getSuccessResponse();
                            if (mSynNoDbInterface != null) {
                                mSynNoDbInterface.onProceed(result, this);
                            } else {
                                if (mSynBeforeAfterHttpInterface != null) {
                                    mSynBeforeAfterHttpInterface.afterUpLoad(result, null);
                                }
                                if (result != null && result.containsKey("successful") && (result.containsKey("successResponse") || result.containsKey("errorResponse"))) {//解析返回结果
                                    if (result.containsKey("successResponse")) {//成功写入数据库
                                        result = (JSONObject) result.get("successResponse");
                                        // writeToDb also calls SynInterface.onSucc with the
                                        // running count after each station, so a caller holding
                                        // both listeners gets one success per station here.
                                        isSuccess = writeToDb(result);
                                    } else {
                                        if (mSynDivisionInterface != null && result.containsKey("errorResponse")) {
                                            mSynDivisionInterface.onDivisonFail(result.getString("errorResponse"));
                                        }
                                        isSuccess = false;
                                    }
                                } else {
                                    // Non-envelope bodies are written directly, as in downLoad.
                                    isSuccess = writeToDb(result);
                                }
                            }
                        } else {
                            if (mSynDivisionInterface != null)
                                mSynDivisionInterface.onDivisonFail(comp.getErrorResponse().getErrorMessage());
                            isSuccess = false;
                        }
                    } else {
                        // A null response is treated as a network problem and reported with a
                        // fixed message.
                        if (mSynDivisionInterface != null)
                            mSynDivisionInterface.onDivisonFail("请检查当前网络");
                        isSuccess = false;
                    }
                    // Processing stops at the first station whose request or write fails; rows
                    // already committed for earlier stations remain in the database.
                    if (!isSuccess) {
                        break;
                    }
                }
            }
            // mExeCount here is the sum of insert statements over all stations processed in this
            // run.
            if (isSuccess && mSynDivisionInterface != null) {
                mSynDivisionInterface.onDivisonSucc(this, mExeCount);
            }

            if (mSynDivisionInterface != null) mSynDivisionInterface.onDivisonComplete();
            if (mSynBeforeAfterHttpInterface != null)
                mSynBeforeAfterHttpInterface.afterDownLoad();
        }
    }

    /**
     * 将数据写入数据库
     */
    public boolean writeToDb(JSONObject syncDataMap) {
        // Both lists are built before anything runs, so the delete clauses are computed from the
        // same incoming JSON that the inserts use.
        List<sqlMap> delSqlMap = getDeleteUnchangedDataSQL(syncDataMap);
        List<sqlMap> insertSqlMap = getSyncDownloadDataSQL(syncDataMap);
        List<sqlMap> sqlMapList = new ArrayList<com.lansatro.tisp.hslib.model.sqlMap>();

        // When no insert statements result, the deletes are skipped as well and the call counts as
        // success with 0 rows, so an empty payload never clears local data.
        if (insertSqlMap == null || insertSqlMap.size() <= 0) {//判断是否有数据需要更新。
            if (mSynInterface != null) mSynInterface.onSucc(this, 0);
            return true;//若没有不需要更新
        }

        /**
         * 需要更新
         */
        if (delSqlMap != null) {
            for (com.lansatro.tisp.hslib.model.sqlMap deletemap : delSqlMap) {
                sqlMapList.add(deletemap);
            }
        }
        for (com.lansatro.tisp.hslib.model.sqlMap insertmap : insertSqlMap) {
            sqlMapList.add(insertmap);
        }
        //进行写表操作
        boolean ifSuc = true;
        // A writable handle is fetched here on every call instead of using the db field.
        SQLiteDatabase mSqlDb = DbUtil.getWritableDatabase(mContext);
        // Deletes and inserts share one transaction; any failure below leaves it without
        // setTransactionSuccessful, so endTransaction rolls everything back.
        mSqlDb.beginTransaction();
        for (int i = 0; i < delSqlMap.size(); i++) {
            try {
                // A null parameter list means the statement has its values inlined, so it runs
                // without bind arguments.
                Object[] params = _transListToAry(delSqlMap.get(i).params);
                if (params == null) {
                    mSqlDb.execSQL(delSqlMap.get(i).sql);
                } else {
                    mSqlDb.execSQL(delSqlMap.get(i).sql, params);
                }
            } catch (Exception e) {
                // Both listener kinds are told about the failing statement, each with the SQL text
                // and the exception message.
                if (mSynInterface != null && e != null) {
                    mSynInterface.onFail("sql执行出错:" + delSqlMap.get(i).sql + "\n" + e.getMessage());
                }
                if (mSynDivisionInterface != null && e != null) {
                    mSynDivisionInterface.onDivisonFail("sql执行出错:" + delSqlMap.get(i).sql + "\n" + e.getMessage());
                }
                ifSuc = false;
                break;
            }
        }
        if (ifSuc) {
            for (int i = 0; i < insertSqlMap.size(); i++) {
                boolean isInsert = true;
                try {
                    /**
                     * 验证是否已经存在
                     */
                    if (!TextUtils.isEmpty(insertSqlMap.get(i).selectSql)) {
                        // Existence is checked by the primary key query built in _buildInsertSQL,
                        // with the key values bound as string arguments.
                        Cursor cursor = mSqlDb.rawQuery(insertSqlMap.get(i).selectSql, insertSqlMap.get(i).whereClauseParams);
                        // A row with the same key already present, and not removed by the earlier
                        // deletes, is kept as it is and the incoming row is skipped.
                        if (cursor.moveToFirst()) isInsert = false;
                        cursor.close();
                    }
                    if (isInsert) {
                        Object[] params = _transListToAry(insertSqlMap.get(i).params);
                        try {
                            if (params == null) {
                                mSqlDb.execSQL(insertSqlMap.get(i).sql);
                            } else {
                                mSqlDb.execSQL(insertSqlMap.get(i).sql, params);
                            }
                        } catch (Exception e) {
                            // 插入失败时补充缺失的字段后重试
                            String sql = insertSqlMap.get(i).sql;
                            // The table name and column list are cut out of the generated SQL
                            // text; for " INSERT INTO T (a,b) VALUES (?,?)" this yields tableName
                            // "T" and insertFields "a,b", which DbUtil.insertField receives before
                            // the same statement is retried.
                            String tableName = sql.substring(0, sql.indexOf(" (")).replace("INSERT INTO", "").trim();
                            String insertFields = sql.substring(sql.indexOf("(") + 1, sql.indexOf(") VALUES")).trim();
                            DbUtil.insertField(mContext, tableName, insertFields);
                            if (params == null) {
                                // The retry is not guarded here, so a second failure falls through
                                // to the outer catch, which reports it and stops the loop.
                                mSqlDb.execSQL(insertSqlMap.get(i).sql);
                            } else {
                                mSqlDb.execSQL(insertSqlMap.get(i).sql, params);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (mSynInterface != null && e != null) {
                        mSynInterface.onFail("sql执行出错:" + insertSqlMap.get(i).sql + "\n" + e.getMessage());
                    }
                    if (mSynDivisionInterface != null && e != null) {
                        mSynDivisionInterface.onDivisonFail("sql执行出错:" + insertSqlMap.get(i).sql + "\n" + e.getMessage());
                    }
                    ifSuc = false;
                    break;
                }
            }
        }
        if (ifSuc) {
            // The count adds the number of insert statements built, including rows skipped because
            // they already existed, not the number of rows actually inserted.
            mExeCount += insertSqlMap != null ? insertSqlMap.size() : sqlMapList.size();
            if (mSynInterface != null) mSynInterface.onSucc(this, mExeCount);
            // The transaction is committed only on this branch, after onSucc has already been
            // called.
            mSqlDb.setTransactionSuccessful();
            mSqlDb.endTransaction();
        } else {
            mSqlDb.endTransaction();
        }
        return ifSuc;
    }

    /**
     * Converts a bind list into the array form execSQL needs, keeping null so callers can choose
     * the overload that takes no arguments.
     */
    public static Object[] _transListToAry(List<Object> list) {
        if (list == null) return null;
        Object[] objects = new Object[list.size()];
        for (int i = 0; i < list.size(); i++) {
            objects[i] = list.get(i);
        }
        return objects;
    }

    /**
     * 获取需要删除的数据
     *
     * @return
     */
    private List<com.lansatro.tisp.hslib.model.sqlMap> getDeleteUnchangedDataSQL(JSONObject syncDataMap) {
        // With no table configs there are no deletes, and writeToDb's empty-insert check returns
        // before this null list is read.
        if (tables == null) return null;
        List<String> sqlBuffer = new ArrayList<String>();
        List<List<Object>> paramsBuffer = new ArrayList<List<Object>>();
        for (int i = 0; i < tables.size(); i++) {
            TableConfig tableConfig = tables.get(i);
            String tableName = tableConfig.getTableName();
            String deleteWhereClause = tableConfig.getDeleteWhereClause();

            if (tableName == null || TextUtils.isEmpty(tableName)) continue;
            //构建同步条件
            String syncClause = _getSyncClause(tableConfig);

            // This delete removes every local row that matches the table's sync values, whatever
            // the payload holds, so the downloaded rows replace that slice.
            if (syncClause != null && !TextUtils.isEmpty(syncClause)) {
                StringBuilder sql = new StringBuilder(" delete from ").append(tableName).append(" where (").append(syncClause).append(") ");
                sqlBuffer.add(sql.toString());
                paramsBuffer.add(null);
            }
            // The second delete starts from "where 1=1" so each configured condition can simply be
            // appended with " and "; it is added only when a delete clause exists and the payload
            // is non-empty.
            StringBuilder sql = new StringBuilder(" delete from ").append(tableName).append(" where 1=1 ");
            if (deleteWhereClause != null && !TextUtils.isEmpty(deleteWhereClause) && syncDataMap != null && syncDataMap.size() > 0) {
                // Conditions are separated by "@"; each is split on "|" into a raw condition, a
                // field and operator pair, or a field, operator and source-key triple.
                String[] joinDeleteAry = deleteWhereClause.split("@");//此处可能有问题。需要检查类中是否出现@
                for (String joinDelete : joinDeleteAry) {
                    String[] deleteAry = joinDelete.split("\\|");
                    if (deleteAry.length == 1) {
                        // A single part is appended as literal SQL, for example "STATUS='1'" gives
                        // " and STATUS='1' ".
                        sql.append(" and ").append(deleteAry[0]).append(" ");
                    } else if (deleteAry.length == 2 || deleteAry.length == 3) {
                        String fieldValue = deleteAry[0];
                        if (deleteAry.length == 3) {
                            // A third part in the form getFieldValue(key) names the JSON key to
                            // read, so "ORG_CD|in|getFieldValue(orgCd)" gives " and ORG_CD  in
                            // ('x','y')" using the orgCd values of that table's rows; an empty key
                            // falls back to the column name.
                            fieldValue = deleteAry[2].replace("getFieldValue", "").replace("(", "").replace(")", "");
                            if (TextUtils.isEmpty(fieldValue)) fieldValue = deleteAry[0];
                        }
                        // If the table's array is missing or empty, getFieldValue returns "" and
                        // the condition becomes an empty "in ()" list.
                        sql.append(" and ").append(deleteAry[0]).append(" ").append(" ").append(deleteAry[1]).append(" (").append(getFieldValue(fieldValue, syncDataMap.getJSONArray(tableName))).append(")");
                    }
                }
                sqlBuffer.add(sql.toString());
                paramsBuffer.add(null);
            }
        }

        // Every delete statement carries a null parameter list because its values are inlined in
        // the SQL text.
        List<com.lansatro.tisp.hslib.model.sqlMap> sqlMapList = new ArrayList<com.lansatro.tisp.hslib.model.sqlMap>();
        for (int i = 0; i < sqlBuffer.size(); i++) {
            com.lansatro.tisp.hslib.model.sqlMap sqlMap = new com.lansatro.tisp.hslib.model.sqlMap();
            sqlMap.params = paramsBuffer.get(i);
            sqlMap.sql = sqlBuffer.get(i);
            sqlMapList.add(sqlMap);
        }
        return sqlMapList;
    }

    private String getFieldValue(String key, JSONArray syncDataMap) {
        // Returns an empty string for a missing or empty array, which callers place inside
        // parentheses.
        if (syncDataMap == null || syncDataMap.size() == 0) return "";
        StringBuffer buffer = new StringBuffer("");
        List<String> values = new ArrayList<String>();
        // Values are kept in first-seen order with duplicates and nulls dropped, so rows with x,
        // o'k, x produce "'x','o''k'".
        for (int i = 0; i < syncDataMap.size(); i++) {//去重复
            if (syncDataMap.getJSONObject(i).getString(key) != null && !values.contains(syncDataMap.getJSONObject(i).getString(key))) {
                values.add(syncDataMap.getJSONObject(i).getString(key));
            }
        }
        for (int i = 0; i < values.size(); i++) {
            // 转义单引号，避免拼接的SQL被破坏
            String value = values.get(i).replace("'", "''");
            if (i == values.size() - 1) {
                buffer.append("'" + value + "'");
            } else {
                buffer.append("'" + value + "',");
            }
        }
        return buffer.toString();
    }

    /**
     * 构建同步条件
     *
     * @param tableConfig
     * @return
     */
    private String _getSyncClause(TableConfig tableConfig) {
        // Returns null when no sync field is configured, which makes the caller skip the sync
        // delete for that table.
        String syncClause = null;
        String syncField = tableConfig.getSyncField();
        if (syncField != null && !TextUtils.isEmpty(syncField)) {
            String[] syncValues = tableConfig.getSyncValue();
            List<String> syncClaus = new ArrayList<String>();
            for (int i = 0; i < syncValues.length; i++) {
                String syncValue = syncValues[i];
                // Empty strings are dropped, while null and any casing of "null" become an "is
                // null" test; values {"A", null, ""} give " F='A' or  F is null ".
                if (syncValue == null || !"".equals(syncValue)) {
                    if (syncValue == null || "null".equals(syncValue.toLowerCase())) {
                        syncClaus.add(" " + syncField + " is null ");
                    } else {
                        syncClaus.add(" " + syncField + "='" + syncValue + "'");
                    }
                }
            }

            // The collected conditions are joined with " or ", so a row matching any sync value is
            // selected; when every value is empty the result is "", which the caller also skips.
            syncClause = "";
            for (int i = 0; i < syncClaus.size(); i++) {
                if (i == syncClaus.size() - 1) {
                    syncClause += syncClaus.get(i);
                } else {
                    syncClause += syncClaus.get(i) + " or ";
                }
            }
            return syncClause;
        }
        return syncClause;
    }

    private List<com.lansatro.tisp.hslib.model.sqlMap> getSyncDownloadDataSQL(JSONObject syncDataMap) {
        // A null or empty payload yields null, which writeToDb treats the same as no rows.
        if (syncDataMap == null || syncDataMap.size() == 0) return null;
        List<String> tableNameList = getTableNames();
        List<com.lansatro.tisp.hslib.model.sqlMap> sqlMapList = new ArrayList<com.lansatro.tisp.hslib.model.sqlMap>();
        for (String tableName : tableNameList) {
            // Each configured table reads the array stored under its own name; tables absent from
            // the payload contribute no inserts.
            JSONArray dataItems = syncDataMap.getJSONArray(tableName);

            if (tableName == null || TextUtils.isEmpty(tableName) || dataItems == null
                    || dataItems.size() == 0) continue;

            for (int j = 0; j < dataItems.size(); j++) {
                JSONObject dataItem = dataItems.getJSONObject(j);
                com.lansatro.tisp.hslib.model.sqlMap sqlmap = _buildInsertSQL(tableName, dataItem);
                // Rows that produce no statement, such as empty objects, are skipped instead of
                // stopping the batch.
                if (sqlmap != null) sqlMapList.add(sqlmap);
            }
        }
        return sqlMapList;
    }

    /**
     * 构建insert sql语句
     *
     * @param tableName
     * @param dataItem
     * @return
     */
    private com.lansatro.tisp.hslib.model.sqlMap _buildInsertSQL(String tableName, JSONObject dataItem) {
        if (tableName == null || TextUtils.isEmpty(tableName)
                || dataItem == null || dataItem.size() == 0) return null;
        // The column order follows the JSON object's key order, and the same order is used for the
        // placeholders and params below.
        List<String> cols = getColumns(dataItem);//获取字段
        if (cols == null || cols.size() == 0) {
            return null;
        }
        //默认字段
        Map<String, String> default_values = _getDefaultValues(tableName);
        // Configured default values overwrite incoming values for the same key and add new columns
        // when the key is missing, so defaults always win.
        if (default_values != null) {
            Iterator<Map.Entry<String, String>> iterator = default_values.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (dataItem.containsKey(entry.getKey())) {
                    dataItem.put(entry.getKey(), entry.getValue());
                } else {
                    cols.add(entry.getKey());
                    dataItem.put(entry.getKey(), entry.getValue());
                }
            }
        }

        List<String> values = new ArrayList<String>();
        List<Object> params = new ArrayList<Object>();
        String placeholder = "?";
        for (String colName : cols) {
            // Every column value is bound as a string, or as null when getString returns null,
            // with one "?" placeholder per column.
            String value = dataItem.getString(colName);
            values.add(placeholder);
            params.add(value);
        }

        //拼装提取条件
        String[] pkFields = _getPKFields(tableName);
        StringBuffer whereClause = new StringBuffer("");
        String[] whereClauseParams = new String[pkFields == null ? 0 : pkFields.length];
        if (pkFields != null && pkFields.length > 0) {
            for (int i = 0; i < pkFields.length; i++) {
                String pkField = pkFields[i];
                String pkValue = dataItem.getString(pkField);

                if (pkField == null || TextUtils.isEmpty(pkField)) continue;

                if (i == pkFields.length - 1) {
                    whereClause.append(" ").append(pkField).append("=").append(placeholder);
                } else {
                    whereClause.append(" ").append(pkField).append("=").append(placeholder).append(" AND ");
                }

                if (pkValue != null) {
                    whereClauseParams[i] = pkValue.toString();
                } else {
                    whereClauseParams[i] = null;
                }
            }
        }

        com.lansatro.tisp.hslib.model.sqlMap map = new com.lansatro.tisp.hslib.model.sqlMap();
        StringBuffer sql = new StringBuffer("");

        // Both branches build the same INSERT; only a table with key fields also gets the
        // existence query, so without keys every row is inserted.
        if (!TextUtils.isEmpty(whereClause)) {
            sql.append(" INSERT INTO ").append(tableName).append(" (" + join(cols, ",") + ") VALUES (" + join(values, ",") + ")");
            //拼装搜索条件
            String checkSql = "select 1 from " + tableName + " where " + whereClause.toString() + "  limit 1 ";
            map.selectSql = checkSql;
            map.whereClauseParams = whereClauseParams;
        } else {
            sql.append(" INSERT INTO ").append(tableName).append(" (" + join(cols, ",") + ") VALUES (" + join(values, ",") + ")");
        }

        // The bind values are stored alongside the SQL so writeToDb can pass them to execSQL in
        // column order.
        map.params = params;
        map.sql = sql.toString();
        return map;
    }

    /**
     * 拼装列表数组
     *
     * @return
     */
    public static String join(List<String> arys, String unionStr) {
        // Joins in list order with the separator only between items, so {"a","b","c"} with ","
        // gives "a,b,c" and an empty list gives "".
        StringBuffer result = new StringBuffer("");
        for (int i = 0; i < arys.size(); i++) {
            if (i == arys.size() - 1) {
                result.append(arys.get(i));
            } else {
                result.append(arys.get(i) + unionStr);
            }
        }
        return result.toString();
    }

    /**
     * 取得表格的主键信息
     *
     * @return
     */
    private String[] _getPKFields(String tableName) {
        if (tables == null || tables.size() == 0) return null;
        // When several configs share a table name, only the first one added is used for primary
        // keys.
        for (TableConfig config : tables) {
            if (tableName.equals(config.getTableName())) {
                return config.getPk();
            }
        }
        return null;
    }

    /**
     * 取得默认值
     *
     * @param tableName
     * @return
     */
    private Map<String, String> _getDefaultValues(String tableName) {
        if (tables == null || tables.size() == 0) return null;
        // As with primary keys, the first matching config supplies the defaults, and an unknown
        // table gets none.
        for (TableConfig config : tables) {
            if (tableName.equals(config.getTableName())) {
                return config.getDefaultValues();
            }
        }
        return null;
    }

    /**
     * 获取列名
     *
     * @param jsonObject
     * @return
     */
    private List<String> getColumns(JSONObject jsonObject) {
        // The keys are copied into a separate list so _buildInsertSQL can append default columns
        // without touching the JSON key set.
        List<String> keyList = new ArrayList<String>();
        for (String key : jsonObject.keySet()) {
            keyList.add(key);
        }
        return keyList;
    }

    public List<TableConfig> getTables() {
        return tables;
    }

    public void setTables(List<TableConfig> tables) {
        // Replaces the whole list, including configs added earlier through addTableConfig.
        this.tables = tables;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodVersion() {
        return methodVersion;
    }

    public void setMethodVersion(String methodVersion) {
        this.methodVersion = methodVersion;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        // downLoadDivisionByCityOrCoun clears and reuses this same map object, so a map passed in
        // here is changed by that call.
        this.params = params;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public SynInterface getSynInterface() {
        return mSynInterface;
    }

    public void setmSynBeforeAfterHttpInterface(SynBfAfhttpInterface mSynBeforeAfterHttpInterface) {
        this.mSynBeforeAfterHttpInterface = mSynBeforeAfterHttpInterface;
    }

    public void setmSynNoDbInterface(SynNodbInterface mSynNoDbInterface) {
        this.mSynNoDbInterface = mSynNoDbInterface;
    }

    public String[] getActivytUrls() {
        return activytUrls;
    }

    public void setActivytUrls(String[] activytUrls) {
        this.activytUrls = activytUrls;
    }

    public boolean isDownloadDivisionByCityOrCoun() {
        return isDownloadDivisionByCityOrCoun;
    }

    public void setDownloadDivisionByCityOrCoun(boolean downloadDivisionByCityOrCoun) {
        isDownloadDivisionByCityOrCoun = downloadDivisionByCityOrCoun;
    }

    public SynDivisionInterface getmSynDivisionInterface() {
        return mSynDivisionInterface;
    }

    public void setmSynDivisionInterface(SynDivisionInterface mSynDivisionInterface) {
        // Only the division download path and writeToDb's error reporting use this listener.
        this.mSynDivisionInterface = mSynDivisionInterface;
    }

    public String getCode() {
        return code;
    }

    public void setServerUrl(String serverUrl) {
        // Changing the URL affects only requests built after this call.
        this.serverUrl = serverUrl;
    }
}
