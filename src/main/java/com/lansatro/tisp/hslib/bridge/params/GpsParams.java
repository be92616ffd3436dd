/*
 * Carries GPS bridge parameters (start and stop flags that begin false, a GpsInfo payload, a type
 * string and the inherited callback) and turns them into JSON with fastjson.
 */
package com.lansatro.tisp.hslib.bridge.params;

import com.alibaba.fastjson.JSON;
import com.lansatro.tisp.hslib.bridge.domain.GpsInfo;

public class GpsParams extends CallBackParams {
    private boolean startGps = false;
    private boolean stopGps = false;
    private GpsInfo gpsInfo;
    private String type;

    public boolean isStartGps() {
        return startGps;
    }

    public void setStartGps(boolean startGps) {
        this.startGps = startGps;
    }

    public boolean isStopGps() {
        return stopGps;
    }

    public void setStopGps(boolean stopGps) {
        this.stopGps = stopGps;
    }

    public GpsInfo getGpsInfo() {
        return gpsInfo;
    }

    public void setGpsInfo(GpsInfo gpsInfo) {
        this.gpsInfo = gpsInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toJsonString() {
        // fastjson reads the getters, so both flags are always written, while a null gpsInfo, type
        // or callback is left out under its default settings.
        return JSON.toJSONString(this);
    }
}
