/*
 * Stand-in for the Baidu location SDK (com.baidu.location; not served by any registry): a result
 * with its type (61 GPS fix, 161 network fix, 62 no fix), radius in metres and coordinates.
 */
package com.baidu.location;

public class BDLocation {
    private final int locType;
    private final float radius;
    private final double latitude;
    private final double longitude;

    public BDLocation(int locType, float radius, double latitude, double longitude) {
        this.locType = locType;
        this.radius = radius;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public float getRadius() {
        return radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
