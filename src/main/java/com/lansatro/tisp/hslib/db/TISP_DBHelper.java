/*
 * Opens a named SQLite database through SQLiteOpenHelper. The short constructor fixes the schema
 * version at 4 with no cursor factory, and both onCreate and onUpgrade leave the database
 * unchanged.
 */
package com.lansatro.tisp.hslib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TISP_DBHelper extends SQLiteOpenHelper {

    public TISP_DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public TISP_DBHelper(Context context, String name) {
        super(context, name, null, 4);
    }

    /**
     * Creates no tables, so a newly created database file starts empty as far as this helper is
     * concerned.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
