/*
 * Stand-in for the Baidu location SDK (com.baidu.location; not served by any registry): the
 * options the app sets. The device stand-in (LocationClient) uses the coordinate type and the scan
 * span; the other settings only matter to the real SDK and are accepted as given.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    String coorType = "gcj02";
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void disableCache(boolean disableCache) {
    }
}
