/*
 * Plain latitude/longitude pair; toJsonString serializes it through the getters with fastjson, so
 * the output has exactly the keys lat and lng.
 */
package com.lansatro.tisp.hslib.bridge.domain;

import com.alibaba.fastjson.JSON;

/**
 * 定位信息 {lat, lng}
 */
public class GpsInfo {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
