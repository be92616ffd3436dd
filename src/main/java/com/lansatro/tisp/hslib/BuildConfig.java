package com.lansatro.tisp.hslib;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lansatro.tisp.hslib";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String SYS_CONFIG = "[appVersion:stp, org.gradle.jvmargs:-Xmx1536m, android.useDeprecatedNdk:true, rop:[serverUrl:203.0.113.10/as], android.injected.invoked.from.ide:true, android.injected.studio.version:10.4.1.1]";
}
