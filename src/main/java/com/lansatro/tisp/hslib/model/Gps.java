/*
 * Latitude/longitude pair whose toJsonString output has only the keys latitude and longitude.
 */
package com.lansatro.tisp.hslib.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 坐标(WGS84)
 */
public class Gps {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * getWgLat and getWgLon return the stored values unchanged and are marked non-serializing, so
     * fastjson adds no wgLat or wgLon keys.
     */
    @JSONField(serialize = false)
    public double getWgLat() {
        return latitude;
    }

    @JSONField(serialize = false)
    public double getWgLon() {
        return longitude;
    }

    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
