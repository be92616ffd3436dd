/*
 * Stand-in for the AMap location SDK (com.amap.api.location; not served by any registry): a fix,
 * or an error code (0 is success) with its text.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(Location fix) {
        super(fix);
    }

    public AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return getProvider() + " " + errorInfo;
    }
}
