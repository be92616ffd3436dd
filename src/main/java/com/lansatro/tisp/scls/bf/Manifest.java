/*
 * Holds the app's custom push message permission name as a string constant.
 */
package com.lansatro.tisp.scls.bf;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.lansatro.tisp.scls.bf.permission.JPUSH_MESSAGE";
    }
}
