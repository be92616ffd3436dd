/*
 * Manages the app's SQLite database through two handles: a lazily created FinalDb for ORM access,
 * and a shared TISP_DBHelper for raw reads and writes. initTables first queries each entity class
 * through FinalDb. If the app version name saved in preferences differs from the installed one, it
 * adds missing columns, runs the caller's SQL script and fires the update listener once. The batch
 * helpers insert or upsert rows inside one transaction, matching existing rows on key columns and
 * keeping or generating a UUID primary key. Column checks rely on getTableFields, which parses a
 * table's stored CREATE statement into an upper-cased list of names with a comma at each end.
 */
package com.lansatro.tisp.hslib.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.listener.DBUpdateListener;
import com.lansatro.tisp.hslib.model.PtDataStorage;
import com.lansatro.tisp.hslib.sys.common.DefaultParamManage;
import com.lansatro.tisp.hslib.util.LogUtils;
import com.lansatro.tisp.hslib.util.SysConfigUtils;
import com.lansatro.tisp.hslib.util.UuidUtil;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.table.Property;
import net.tsz.afinal.db.table.TableInfo;

public class DbUtil {
	/**
	 * Passed to FinalDb.create as the schema version.
	 */
	public static final int VERSION = 4;
	/**
	 * Read from config with a default; getDb and dbHelper both open this name, so the ORM and raw
	 * helpers work on the same database file.
	 */
	public static final String dbName = (String) SysConfigUtils
			.getConfigParams("dbName", DefaultParamManage.DEFAULT_DATABASE_NAME);

	/**
	 * Fired at most once, on the version-changed path of initialSqlField, and then cleared. It is
	 * also cleared when the version is unchanged, so a listener set before initTables on an
	 * unchanged version is dropped without being called.
	 */
	private static DBUpdateListener updateListener;

	public static void setUpdateListener(DBUpdateListener mUpdateListener) {
		updateListener = mUpdateListener;
	}

	/**
	 * Built at class load with the application context; the three getters below rebuild it with
	 * that same context if it is ever null.
	 */
	private static TISP_DBHelper dbHelper = new TISP_DBHelper(
			CmApp.getApplicationCtx(), dbName);

	/**
	 * A null context falls back to the application context. The FinalDb is built only on the first
	 * call, so the context passed on later calls is ignored.
	 */
	public static FinalDb getDb(Context c) {
		if(c == null){
			c = CmApp.getApplicationCtx();
		}
		if (db == null) {
			db = FinalDb.create(c, dbName, true, VERSION, null);
		}
		return db;
	}

	/***
	 * 所有要创建的表
	 *
	 * @param c
	 * @param baseTable
	 */
	public static void initTables(Context c, BaseTable baseTable, String sql) {
		// Each entity class is queried once through FinalDb before the column check; results are
		// discarded, and a failing class is logged without stopping the loop.
		FinalDb db = getDb(c);
		Set<Class<?>> clazz;
		if (baseTable != null) {
			clazz = baseTable.getTablesClazz();
			for (Class<?> cl : clazz) {
				try {
					db.findAll(cl);
				} catch (Exception e) {
					Log.e("DbUtil", e.getMessage());
				}
			}
			// The same class set is passed on, so column upgrades cover exactly the tables FinalDb
			// just handled.
			initialSqlField(c, baseTable.getTablesClazz(), sql);
		}

	}

	private static void initialSqlField(Context context, Set<Class<?>> classSet,
										String sql) {
		// The "packageName" key actually stores the app's versionName; on first run it is empty,
		// so any non-empty version name takes the upgrade path.
		SharedPreferences shareData = context.getSharedPreferences("shareData",
				Context.MODE_PRIVATE);
		String oldPackageName = shareData.getString("packageName", "");

		// keeps the stored value if the version name cannot be read
		String newPackageName = oldPackageName;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			newPackageName = packageInfo.versionName;
		} catch (Exception e) {
		}
		// An unchanged version skips all upgrade work, including the caller's SQL.
		if (oldPackageName.equals(newPackageName)) {
			updateListener = null;
		} else {
			// Missing columns are added first, so the caller's script below can refer to them.
			for (Class<?> cl : classSet) {
				try {
					alterTableSQL(context, cl);
				} catch (Exception e) {
					Log.e("DbUtil", e.getMessage());
				}
			}

			// The new version is saved before the script runs, so a statement that fails below is
			// not retried on the next launch.
			Editor editor = shareData.edit();
			editor.putString("packageName", newPackageName);
			editor.apply();

			SQLiteDatabase sqLiteDb = getWritableDatabase(context);
			if (sql != null) {
				// Statements are split on ";" and each is run with ";" appended. For example,
				// "A;B;" yields "A;" and "B;", because split drops the trailing empty piece. Each
				// failure is ignored, and the next statement still runs.
				for (int i = 0; i < sql.split(";").length; i++) {
					try {
						sqLiteDb.execSQL(sql.split(";")[i] + ";");
					} catch (Exception e) {
					}
				}

			}
			if (updateListener != null) {
				updateListener.updata();
				updateListener = null;
			}
		}
	}

	/**
	 * For each mapped property whose column is missing from the live schema, runs one ALTER TABLE
	 * ADD. The type is INTEGER for int/long, REAL for float/double and NUMERIC for boolean; other
	 * types get no declared type.
	 */
	private static void alterTableSQL(Context ctx, Class<?> clazz) {
		TableInfo table = TableInfo.get(clazz);
		StringBuffer strSQL = new StringBuffer();
		String tableName = table.getTableName();
		Collection<Property> propertys = table.propertyMap.values();
		String tableFields = getTableFields(DbUtil.getReadableLocalDB(ctx),
				tableName);

		Iterator<Property> iterator = propertys.iterator();
		while (iterator.hasNext()) {
			Property property = iterator.next();
			String columnName = property.getColumn();

			// The comparison is upper-cased and wrapped in commas, so "ID" does not match inside
			// ",USER_ID,". For example, with tableFields ",ID,NAME," a column "age" is absent and
			// gets added.
			if (!tableFields.contains("," + columnName.toUpperCase() + ",")) {
				strSQL.append(" ALTER ").append(" TABLE '" + tableName+"'").append(" ADD ");
				strSQL.append("'" + columnName + "' ");
				Class dataType = property.getDataType();
				if (dataType == int.class || dataType == Integer.class
						|| dataType == long.class || dataType == Long.class) {
					strSQL.append(" INTEGER");
				} else if (dataType == float.class || dataType == Float.class
						|| dataType == double.class || dataType == Double.class) {
					strSQL.append(" REAL");
				} else if (dataType == boolean.class
						|| dataType == Boolean.class) {
					strSQL.append(" NUMERIC");
				}
				// Each column is altered on its own, so one failure is printed and the remaining
				// columns are still tried.
				try {
					getWritableDatabase(ctx).execSQL(strSQL.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Clears the buffer so the next missing column starts a fresh statement.
				strSQL.setLength(0);
			}

		}
	}

	/**
	 * ctx is not used; all three getters go through the same helper, built with the application
	 * context.
	 */
	public static SQLiteDatabase getReadableLocalDB(Context ctx) {
		if (dbHelper == null) {
			dbHelper = new TISP_DBHelper(CmApp.getApplicationCtx(), dbName);
		}

		return dbHelper.getReadableDatabase();
	}

	public static SQLiteDatabase getWritableDatabase(Context ctx) {
		if (dbHelper == null) {
			dbHelper = new TISP_DBHelper(CmApp.getApplicationCtx(), dbName);
		}
		return dbHelper.getWritableDatabase();
	}

	public static SQLiteOpenHelper getDatabase(Context ctx) {
		if (dbHelper == null) {
			dbHelper = new TISP_DBHelper(CmApp.getApplicationCtx(), dbName);
		}
		return dbHelper;
	}

	public static void deleteAllTables() {
	}

	/**
	 * 批量操作数据库，插入、更新。主备主键
	 */
	public static boolean insertOrUpdateTrans(String[] tables,
			String[][] keyValues, String[] uuidKey, ContentValues[] values) {
		// Upserts row i of tables, keyValues, uuidKey and values; the arrays are parallel and
		// tables.length drives the loop. All rows share one transaction, which commits only if
		// every row succeeded.
		boolean res = true;
		SQLiteDatabase mSQLiteDB = DbUtil.getWritableDatabase(null);
		mSQLiteDB.beginTransaction();
		String sql = null;
		for (int i = 0; i < tables.length; i++) {
			try {
				ContentValues value = values[i];
				String tableName = tables[i];
				boolean exist = false;

				// A fresh UUID is the default key; it is replaced below by the existing row's key
				// when a match with a non-empty key is found.
				String uuid = UuidUtil.createUUID();
				// The lookup puts values into the SQL as literals, with each single quote doubled,
				// while the update below uses ? placeholders built from the same key columns. A
				// null key value becomes the text 'null' here.
				sql = "SELECT " + uuidKey[i] + " FROM " + tableName
						+ " WHERE ";
				String whereClause = "";
				String[] whereArgs = new String[keyValues[i].length];
				for (int j = 0; j < keyValues[i].length; j++) {
					sql += " " + keyValues[i][j] + "='"
							+ String.valueOf(value.getAsString(keyValues[i][j])).replace("'", "''") + "' AND";
					whereArgs[j] = value.getAsString(keyValues[i][j]);
					if (j == 0) {
						whereClause = whereClause + " " + keyValues[i][j]
								+ " = ? ";
					} else {
						whereClause = whereClause + " and " + keyValues[i][j]
								+ " = ? ";
					}
				}
				// Cuts off the trailing "AND". For example, keys A and B with values 1 and x give
				// "SELECT ID FROM T WHERE  A='1' AND B='x' ".
				sql = sql.substring(0, sql.length() - 3);
				Cursor c = mSQLiteDB.rawQuery(sql, null);
				// Only the first matching row's key is used; a null or empty key there keeps the
				// generated UUID.
				if (c.moveToFirst()) {
					exist = true;
					if (c.getString(0) != null && !"".equals(c.getString(0))) {
						uuid = c.getString(0);
					}
				}
				c.close();
				// On insert, a non-empty key supplied by the caller is kept, and otherwise one is
				// generated. An insert returning -1 fails the batch and stops the loop.
				if (!exist) {
					// 不存在执行插入操作
					if (value.containsKey(uuidKey[i])
							&& value.get(uuidKey[i]) != null
							&& !"".equals(value.getAsString(uuidKey[i]))) {
						// 存在直接插入
					} else {
						value.put(uuidKey[i], UuidUtil.createUUID());
					}
					long rowId = mSQLiteDB.insert(tableName, null, value);
					if (rowId == -1) {
						res = false;
						break;
					}
					continue;
				}
				// 存在执行更新操作
				value.put(uuidKey[i], uuid);
				// Writes the found key into the values and updates every row matching the key
				// columns; zero rows updated fails the batch.
				int result = mSQLiteDB.update(tableName, value, whereClause,
						whereArgs);
				if (result <= 0) {
					res = false;
					break;
				}
			} catch (Exception e) {
				// An exception marks failure, but unlike the break paths the loop goes on to later
				// rows; nothing is committed either way.
				res = false;
			}
		}

		// Without setTransactionSuccessful, endTransaction rolls back every row of this batch.
		if (res == true) {
			mSQLiteDB.setTransactionSuccessful();
		}
		mSQLiteDB.endTransaction();

		return res;
	}

	/**
	 * 数据采集准备环节 计算完成后，update 入库操作
	 *
	 * @param ptDataStorageList
	 * @param subTaskSQL
	 * @return
	 */
	public static boolean insertOrUpdateTransToTaskCollect(List<PtDataStorage> ptDataStorageList, List<String> subTaskSQL) {
		// A null or empty list returns false without opening a transaction. A storage item with
		// non-empty executeSQL runs that SQL directly; the others are upserted, using
		// getWhereClause as the key column names and getPrimaryKey as the key column.
		boolean res = true;
		if (ptDataStorageList != null && ptDataStorageList.size() > 0) {
			SQLiteDatabase mSQLiteDB = DbUtil.getWritableDatabase(null);
			mSQLiteDB.beginTransaction();
			// A single try covers every item and the sub-task SQL, so the first exception skips
			// everything after it and rolls the whole set back.
			try {
				for (PtDataStorage ptDataStorage : ptDataStorageList) {
					String executeSql = ptDataStorage.getExecuteSQL();
					if (!TextUtils.isEmpty(executeSql)) {
						mSQLiteDB.execSQL(executeSql);
					} else {
						ContentValues value = ptDataStorage.getValues();
						String tableName = ptDataStorage.getStorageTable();

						boolean exist = false;

						String uuid = UuidUtil.createUUID();
						String[] keyValues = ptDataStorage.getWhereClause();
						String sql = "SELECT " + ptDataStorage.getPrimaryKey() + " FROM " + tableName
								+ " WHERE ";
						String whereClause = "";
						String[] whereArgs = new String[keyValues.length];
						for (int j = 0; j < keyValues.length; j++) {
							sql += " " + keyValues[j] + "='"
									+ String.valueOf(value.getAsString(keyValues[j])).replace("'", "''") + "' AND";
							whereArgs[j] = value.getAsString(keyValues[j]);
							if (j == 0) {
								whereClause = whereClause + " " + keyValues[j]
										+ " = ? ";
							} else {
								whereClause = whereClause + " AND " + keyValues[j]
										+ " = ? ";
							}
						}
						// Same trailing-"AND" trim as in the array-based upsert.
						sql = sql.substring(0, sql.length() - 3);

						Cursor cursor = mSQLiteDB.rawQuery(sql, null);
						if (cursor.moveToFirst()) {
							exist = true;
							if (!TextUtils.isEmpty(cursor.getString(0))) {
								uuid = cursor.getString(0);
							}
						}
						cursor.close();

						if (exist) {
							// 存在执行更新操作
							value.put(ptDataStorage.getPrimaryKey(), uuid);
							int result = mSQLiteDB.update(tableName, value, whereClause,
									whereArgs);
							if (result <= 0) {
								res = false;
								// A break only leaves the item loop; the sub-task SQL below still
								// runs, but res is false, so none of it is committed.
								break;
							}
						} else {
							// 不存在执行插入操作
							if (value.containsKey(ptDataStorage.getPrimaryKey())
									&& value.get(ptDataStorage.getPrimaryKey()) != null
									&& !"".equals(value.getAsString(ptDataStorage.getPrimaryKey()))) {
								// 存在直接插入
							} else {
								value.put(ptDataStorage.getPrimaryKey(), UuidUtil.createUUID());
							}
							long rowId = mSQLiteDB.insert(tableName, null, value);
							if (rowId == -1) {
								res = false;
								break;
							}
						}
					}
				}
				// The temp table is cleared only when sub-task SQL is given, and inside the same
				// transaction, so it rolls back together with the rest.
				if (subTaskSQL != null && subTaskSQL.size() > 0) {
					for (String sql : subTaskSQL) {
						mSQLiteDB.execSQL(sql);
					}
					mSQLiteDB.execSQL("DELETE FROM PT_DC_STAT_DATA_TEMP");
				}
			} catch (Exception e) {
				res = false;
			}

			if (res == true) {
				mSQLiteDB.setTransactionSuccessful();
			}
			mSQLiteDB.endTransaction();
		} else {
			res = false;
		}
		return res;
	}

	/***
	 * 批量操作数据库，插入、更新 input>> 表名,表主键，属性名，属性值
	 *
	 * @param tables
	 *            表名
	 * @param uniqKeyValues
	 *            唯一键，组成唯一验证条件
	 * @param uuidKey
	 *            表主键 uniqKeyValues和uuidKey一一对应
	 * @param valueMp
	 *            插入或更新的内容
	 */
	public static boolean insertOrUpdateTransToTaskCollect(String[] tables,
			String[][] uniqKeyValues, String[] uuidKey,
			ContentValues[] valueMp, List<String> subTaskSQL) {
		// Same per-row upsert as insertOrUpdateTrans, followed by the sub-task SQL. Sub-task
		// statements run even after a row has failed, but the commit still requires every step to
		// succeed.
		boolean res = true;
		SQLiteDatabase mSQLiteDB = DbUtil.getWritableDatabase(null);
		mSQLiteDB.beginTransaction();
		String sql = null;
		for (int i = 0; i < tables.length; i++) {
			try {
				ContentValues value = valueMp[i];
				String tableName = tables[i];
				boolean exist = false;

				String uuid = UuidUtil.createUUID();
				sql = "SELECT " + uuidKey[i] + " FROM " + tableName
						+ " WHERE ";
				String whereClause = "";
				String[] whereArgs = new String[uniqKeyValues[i].length];
				for (int j = 0; j < uniqKeyValues[i].length; j++) {
					sql += " " + uniqKeyValues[i][j] + "='"
							+ String.valueOf(value.getAsString(uniqKeyValues[i][j])).replace("'", "''") + "' AND";
					whereArgs[j] = value.getAsString(uniqKeyValues[i][j]);
					if (j == 0) {
						whereClause = whereClause + " " + uniqKeyValues[i][j]
								+ " = ? ";
					} else {
						whereClause = whereClause + " and " + uniqKeyValues[i][j]
								+ " = ? ";
					}
				}
				sql = sql.substring(0, sql.length() - 3);
				Cursor c = mSQLiteDB.rawQuery(sql, null);
				if (c.moveToFirst()) {
					exist = true;
					if (c.getString(0) != null && !"".equals(c.getString(0))) {
						uuid = c.getString(0);
					}
				}
				c.close();
				if (!exist) {
					// 不存在执行插入操作
					if (value.containsKey(uuidKey[i])
							&& value.get(uuidKey[i]) != null
							&& !"".equals(value.getAsString(uuidKey[i]))) {
						// 存在直接插入
					} else {
						value.put(uuidKey[i], UuidUtil.createUUID());
					}
					long rowId = mSQLiteDB.insert(tableName, null, value);
					if (rowId == -1) {
						res = false;
						break;
					}
					continue;
				}
				// 存在执行更新操作
				value.put(uuidKey[i], uuid);
				int result = mSQLiteDB.update(tableName, value, whereClause,
						whereArgs);
				if (result <= 0) {
					res = false;
					break;
				}
			} catch (Exception e) {
				res = false;
			}
		}
		// The first failing sub statement ends this loop, marks failure and skips the temp-table
		// delete.
		if (subTaskSQL != null && subTaskSQL.size() > 0) {
			try {
				for (String subSql : subTaskSQL) {
					mSQLiteDB.execSQL(subSql);
				}
				mSQLiteDB.execSQL("DELETE FROM PT_DC_STAT_DATA_TEMP");
			} catch (Exception e) {
				res = false;
			}
		}
		if (res == true) {
			mSQLiteDB.setTransactionSuccessful();
		}
		mSQLiteDB.endTransaction();
		return res;
	}

	/***
	 * 批量操作数据库，插入、更新 input>> 表名,表主键，属性名，属性值
	 *
	 * @param tables
	 *            表名
	 * @param keyValues
	 *            用于from表where条件 keyValues和values一一对应
	 * @param uuidKey
	 *            表主键 keyValues和values一一对应
	 * @param values
	 *            插入或更新的内容
	 */
	@Deprecated
	public static boolean insertOrUpdate(String[] tables, String[][] keyValues,
			String[] uuidKey, ContentValues[] values) {
		// result and rowId keep their values across rows, so they reflect the last update or
		// insert run. An insert of -1 or an update of 0 does not stop the loop or block the
		// commit.
		boolean res = true;
		long rowId = -1;
		int result = 0;
		SQLiteDatabase mSQLiteDB = DbUtil.getWritableDatabase(null);
		mSQLiteDB.beginTransaction();
		String sql = null;
		for (int i = 0; i < tables.length; i++) {
			try {
				ContentValues value = values[i];
				String tableName = tables[i];
				boolean exist = false;

				String uuid = UuidUtil.createUUID();
				sql = "SELECT " + uuidKey[i] + " FROM " + tableName
						+ " WHERE ";
				String whereClause = "";
				String[] whereArgs = new String[keyValues[i].length];
				for (int j = 0; j < keyValues[i].length; j++) {
					sql += " " + keyValues[i][j] + "='"
							+ String.valueOf(value.getAsString(keyValues[i][j])).replace("'", "''") + "' AND";
					whereArgs[j] = value.getAsString(keyValues[i][j]);
					if (j == 0) {
						whereClause = whereClause + " " + keyValues[i][j]
								+ " = ? ";
					} else {
						whereClause = whereClause + " and " + keyValues[i][j]
								+ " = ? ";
					}
				}
				sql = sql.substring(0, sql.length() - 3);
				Cursor c = mSQLiteDB.rawQuery(sql, null);
				if (c.moveToFirst()) {
					exist = true;
					if (c.getString(0) != null && !"".equals(c.getString(0))) {
						uuid = c.getString(0);
					}

				}
				c.close();
				if (exist) {
					// 存在执行更新操作
					value.put(uuidKey[i], uuid);
					result = mSQLiteDB.update(tableName, value, whereClause,
							whereArgs);
				} else {
					// 不存在执行插入操作
					if (value.containsKey(uuidKey[i])
							&& value.get(uuidKey[i]) != null
							&& !"".equals(value.getAsString(uuidKey[i]))) {
						// 存在直接插入
					} else {
						value.put(uuidKey[i], UuidUtil.createUUID());
					}
					rowId = mSQLiteDB.insert(tableName, null, value);
				}
			} catch (Exception e) {
				// The catch ends the transaction itself and sets res to false, so the success
				// branch below does not end it again.
				mSQLiteDB.endTransaction();
				Log.d("DbUtil", "=============" + e.getMessage());
				res = false;
				break;
			}
		}

		if (res == true) {
			mSQLiteDB.setTransactionSuccessful();
			mSQLiteDB.endTransaction();
		}

		// A failed row returns false; otherwise the flag comes from the last update count and the
		// last insert id.
		if (res && (result > 0 || rowId > -1))
			res = true;
		else
			res = false;
		return res;
	}

	/**
	 * 批量更新
	 */
	public static boolean updateBybatch(String[] tables, String[][] keyValues,
			ContentValues[] values) {
		// Counts entries whose update touched at least one row, and commits only when every entry
		// did. An exception is swallowed, leaving count short, so the batch rolls back. An empty
		// tables array gives 0 == 0, so it commits and returns true.
		boolean res = false;
		int count = 0;
		SQLiteDatabase mSQLiteDB = DbUtil.getWritableDatabase(null);
		mSQLiteDB.beginTransaction();

		try {

			for (int i = 0; i < tables.length; i++) {
				ContentValues value = values[i];
				String whereClause = "";
				String[] whereArgs = new String[keyValues[i].length];
				for (int j = 0; j < keyValues[i].length; j++) {
					whereArgs[j] = value.getAsString(keyValues[i][j]);
					if (j == 0) {
						whereClause = whereClause + " " + keyValues[i][j]
								+ " = ? ";
					} else {
						whereClause = whereClause + " and " + keyValues[i][j]
								+ " = ? ";
					}
				}
				int result = mSQLiteDB.update(tables[i], value, whereClause,
						whereArgs);
				if (result > 0) {
					count++;
				}
			}
		} catch (Exception e) {
		}
		if (count == tables.length) {
			res = true;
		}
		if (res == true) {
			mSQLiteDB.setTransactionSuccessful();

		}
		mSQLiteDB.endTransaction();

		return res;
	}

	/***
	 * 批量插入
	 *
	 * @param values
	 *            list中map 的key是表名
	 * @return
	 */
	public static boolean insertIntoBybatch(List<Map<String, ContentValues>> values) {
		// Each map key is a table name and its value is one row. Any row id of 0 or less is
		// counted as failed. A null or empty list logs and returns false without opening a
		// transaction.
		boolean result = true;
		int count = 0;
		if (values != null && values.size() > 0) {
			SQLiteDatabase mSQLiteDB = DbUtil.getWritableDatabase(null);
			mSQLiteDB.beginTransaction();
			try {
				for (Map<String, ContentValues> map : values) {
					Set<String> set = map.keySet();
					for (String key : set) {
						ContentValues value = map.get(key);
						long rowId = mSQLiteDB.insert(key, null, value);
						if (rowId <= 0) {
							count++;
						}
					}
				}
			} catch (Exception e) {
				// After an exception, result is false, so neither branch below ends the
				// transaction a second time.
				result = false;
				mSQLiteDB.endTransaction();
				Log.d(DbUtil.class.getSimpleName(), "=============" + e.getMessage());
			}
			// Any failed insert ends the transaction without marking success, which rolls back
			// every insert in the batch.
			if (result && count > 0) {
				result = false;
				mSQLiteDB.endTransaction();
			}
			if (result) {
				mSQLiteDB.setTransactionSuccessful();
				mSQLiteDB.endTransaction();
			}
		} else {
			LogUtils.i(DbUtil.class.getSimpleName(), "ContentValues为空------");
			result = false;
		}
		return result;
	}

	/**
	 * 插入表 字段
	 */
	public static void insertFieldIfNotExist(Context ctx,ContentValues values, String tableName) {
		// Adds an untyped column for each ContentValues key that the table lacks; each ALTER
		// failure is ignored and the rest continue.
		if (TextUtils.isEmpty(tableName))
			return;
		String tableFields = getTableFields(DbUtil.getReadableLocalDB(ctx),
				tableName);
		Set<String> set = values.keySet();
		for (String key : set) {

			if (!tableFields.contains("," + key.toUpperCase() + ",")) {
				String updateSql = "ALTER TABLE " + tableName + " ADD " + key;
				try {
					getWritableDatabase(ctx).execSQL(updateSql);
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * 插入表 字段
	 */
	public static void insertField(Context ctx,String tableName, String str) {
		if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(str))
			return;
		// Takes a comma-separated list of column names. For example, "A,B" is checked as ",A," and
		// ",B," against the live field list.
		String[] strs = str.split(",");
		String tableFields = getTableFields(DbUtil.getReadableLocalDB(ctx),
				tableName);
		for (String column : strs) {
			if (!tableFields.contains("," + column.toUpperCase() + ",")) {
				String updateSql = "ALTER TABLE " + tableName + " ADD "
						+ column;
				try {
					getWritableDatabase(ctx).execSQL(updateSql);
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Runs only when the column is absent. It adds the column, sets it and DT_SYNC_FLAG to '0' on
	 * every row, then marks as '1' the blocks that have a matching image file. Any exception
	 * silently stops the remaining steps.
	 */
	private static void initYzpc(Context ctx) {
		boolean isExist = isExistField(DbUtil.getReadableLocalDB(ctx),
				"PT_WC_FRM_BLOCK_CENSUS", "IS_RECORD_BY_HAND");
		if (!isExist) {
			try {
				String updateSql = "ALTER TABLE PT_WC_FRM_BLOCK_CENSUS ADD IS_RECORD_BY_HAND";
				getWritableDatabase(ctx).execSQL(updateSql);

				String sql = "update PT_WC_FRM_BLOCK_CENSUS  set IS_RECORD_BY_HAND='0',DT_SYNC_FLAG='0'";
				getWritableDatabase(ctx).execSQL(sql);
				String path = "/mnt/sdcard";
				File file = new File(path);
				for (File img : file.listFiles()) {
					if (img.getName().contains("yzpc_")
							&& img.getName().contains(".png")) {
						// The block id is the second "_"-separated part of the file name; for
						// example, "yzpc_42_a.png" gives "42".
						String fieldId = img.getName().split("_")[1];
						sql = "update PT_WC_FRM_BLOCK_CENSUS  set IS_RECORD_BY_HAND='1' where BLOCK_ID=?";
						getWritableDatabase(ctx).execSQL(sql, new Object[]{fieldId});
					}

				}
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Cached FinalDb returned by getDb; it stays null until the first getDb call.
	 */
	private static FinalDb db = null;

	/***
	 * 判断表是否存在
	 *
	 * @param db
	 * @param tableName
	 * @return
	 */
	public static boolean isExistTable(SQLiteDatabase db, String tableName) {
		// Counts sqlite_master entries of type table with exactly this name. A query error is
		// printed and reported as false.
		String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='"
				+ tableName + "'";
		StringBuilder builderWhere = new StringBuilder();
		builderWhere.append("name = '").append(tableName)
				.append("' AND type='table' ");
		Cursor cursor = null;
		boolean result = false;
		try {
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				if (cursor.getInt(0) > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;

	}

	/**
	 * 返回表所有字段
	 *
	 * @param db
	 * @param strTableName
	 * @return
	 */
	private static String getTableFields(SQLiteDatabase db, String strTableName) {
		// Reads the table's stored CREATE SQL and keeps the first word of each comma-separated
		// part between the first "(" and the last ")". For example, "CREATE TABLE T (id INTEGER
		// PRIMARY KEY, name TEXT)" gives ",ID,NAME,". A missing table gives ",".
		StringBuilder builderWhere = new StringBuilder();
		builderWhere.append("name = '").append(strTableName).append("'");
		Cursor cursor = null;
		StringBuffer tableFields = new StringBuffer(",");
		try {
			cursor = db.query("sqlite_master", new String[]{"sql"},
					builderWhere.toString(), null, null, null, null);
			if (cursor.moveToFirst()) {
				String sql = cursor.getString(0);

				if (sql != null && sql.contains("(")) {
					String[] sqlAry = sql.substring(sql.indexOf("(") + 1,
							sql.lastIndexOf(")")).split(",");
					if (sqlAry != null && sqlAry.length > 0) {
						for (String s : sqlAry) {
							if (s != null && s.length() > 1) {
								// Drops one leading space, so the split on " " yields the column
								// name as words[0] instead of an empty string.
								if (s.indexOf(" ") == 0) {
									s = s.substring(1);
								}
								String[] words = s.split(" ");
								if (words != null && words.length > 0) {
									tableFields.append(words[0].trim().toUpperCase()
											+ ",");
								}
							}
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return tableFields.toString();

	}

	/**
	 * 判断表中是否存在字段
	 *
	 * @param db
	 * @param strTableName
	 * @param strFieldName
	 * @return
	 */
	private static boolean isExistField(SQLiteDatabase db, String strTableName,
			String strFieldName) {
		String strFields = getTableFields(db, strTableName);
		// Relies on the comma-wrapped list from getTableFields, so a name can only match a whole
		// column name, compared in upper case.
		return strFields.contains(
				"," + strFieldName.toUpperCase() + ",");
	}
}
