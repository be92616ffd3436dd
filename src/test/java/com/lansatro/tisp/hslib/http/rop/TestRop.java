package com.lansatro.tisp.hslib.http.rop;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields across tests: this forgets RopClient's crypt flag and server
 * clock so the next request looks both up again from the current test's server, as a fresh
 * process would.
 */
public final class TestRop {
    private TestRop() {
    }

    public static void reset() {
        try {
            for (String name : new String[]{"cryptEnable", "clientTimestamp", "serverTimestamp"}) {
                Field field = RopClient.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
