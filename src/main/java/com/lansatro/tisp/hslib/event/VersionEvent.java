/*
 * Carries a Bundle and an integer code from an app version check, with an optional message; all
 * three are set only through the constructors.
 */
package com.lansatro.tisp.hslib.event;

import android.os.Bundle;

/**
 * APP版本检查回调包装
 */

public class VersionEvent {
    private Bundle bundle;
    private int code;
    /**
     * Stays null when the two-argument constructor is used.
     */
    private String msg;

    public VersionEvent(Bundle bundle, int code) {
        this.bundle = bundle;
        this.code = code;
    }

    public VersionEvent(Bundle bundle, int code, String msg) {
        this.bundle = bundle;
        this.code = code;
        this.msg = msg;
    }


    public Bundle getBundle() {
        return bundle;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
