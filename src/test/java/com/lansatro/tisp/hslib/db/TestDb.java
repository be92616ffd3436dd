package com.lansatro.tisp.hslib.db;

import com.lansatro.tisp.hslib.option.FileManageAction;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new app data folder but keeps static fields: this drops DbUtil's
 * cached FinalDb and helper (and the one CmApp handed to FileManageAction) so the next call opens the current test's database, as a fresh
 * process would.
 */
public final class TestDb {
    private TestDb() {
    }

    public static void reset() {
        try {
            for (String name : new String[]{"db", "dbHelper"}) {
                Field field = DbUtil.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            FileManageAction.dbHelper = DbUtil.getDatabase(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
