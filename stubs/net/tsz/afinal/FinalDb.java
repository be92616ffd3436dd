/*
 * Stand-in for afinal's FinalDb (the library is not served by any registry): a small ORM over the
 * app's SQLite file with only the calls this project makes. Each call first creates the entity's
 * table when it is missing (key column first: TEXT PRIMARY KEY for a String key, else INTEGER
 * PRIMARY KEY AUTOINCREMENT), then runs real SQL.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import net.tsz.afinal.db.table.Property;
import net.tsz.afinal.db.table.TableInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Opens the SQLite database once and maps entities to rows by reflection: table() creates each
 * entity's table on first use per instance, query() builds entities column by column from string
 * values converted by set(), and save() inserts every non-null field with booleans stored as 1 or
 * 0.
 */
public class FinalDb {
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<String> checked = new HashSet<>();

    private FinalDb(Context context, String dbName, boolean isDebug, int version) {
        this.debug = isDebug;
        this.db = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * The listener and both upgrade hooks above do nothing in this stub, unlike afinal, which
     * hands version upgrades to the given listener.
     */
    public static FinalDb create(Context context, String dbName, boolean isDebug, int version,
                                 DbUpdateListener listener) {
        return new FinalDb(context, dbName, isDebug, version);
    }

    private TableInfo table(Class<?> clazz) {
        TableInfo info = TableInfo.get(clazz);
        if (checked.add(info.getTableName())) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(info.getTableName())
                    .append(" (").append(info.getId().getColumn()).append(' ')
                    .append(info.getId().getDataType() == String.class ? "TEXT PRIMARY KEY" : "INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Property p : info.propertyMap.values()) {
                sql.append(',').append(p.getColumn());
            }
            exec(sql.append(')').toString());
        }
        return info;
    }

    private void exec(String sql) {
        if (debug) Log.d("FinalDb", sql);
        db.execSQL(sql);
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args) {
        TableInfo info = table(clazz);
        String sql = "SELECT * FROM " + info.getTableName() + (where == null ? "" : " WHERE " + where);
        if (debug) Log.d("FinalDb", sql);
        List<T> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                T entity = clazz.getDeclaredConstructor().newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i);
                    Property p = column.equals(info.getId().getColumn()) ? info.getId() : info.propertyMap.get(column);
                    if (p != null && !cursor.isNull(i)) set(entity, p, cursor.getString(i));
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static void set(Object entity, Property p, String value) throws IllegalAccessException {
        Class<?> t = p.getDataType();
        Object v = value;
        if (t == int.class || t == Integer.class) v = Integer.valueOf(value);
        else if (t == long.class || t == Long.class) v = Long.valueOf(value);
        else if (t == double.class || t == Double.class) v = Double.valueOf(value);
        else if (t == float.class || t == Float.class) v = Float.valueOf(value);
        else if (t == boolean.class || t == Boolean.class) v = "1".equals(value) || "true".equalsIgnoreCase(value);
        else if (t != String.class) return;
        p.setValue(entity, v);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return query(clazz, strWhere, null);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        if (id == null) return null;
        List<T> list = query(clazz, TableInfo.get(clazz).getId().getColumn() + " = ?",
                new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    public void save(Object entity) {
        TableInfo info = table(entity.getClass());
        ContentValues values = new ContentValues();
        List<Property> all = new ArrayList<>(info.propertyMap.values());
        all.add(info.getId());
        try {
            for (Property p : all) {
                Object v = p.getValue(entity);
                if (v != null) values.put(p.getColumn(), v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (debug) Log.d("FinalDb", "INSERT INTO " + info.getTableName() + " " + values);
        db.insertOrThrow(info.getTableName(), null, values);
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        exec("DELETE FROM " + table(clazz).getTableName() + (strWhere == null ? "" : " WHERE " + strWhere));
    }

    public void deleteAll(Class<?> clazz) {
        deleteByWhere(clazz, null);
    }
}
