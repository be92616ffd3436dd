/*
 * Callback through which LocationUtils passes the latitude and longitude of each fix whose error
 * code is 0.
 */
package com.lansatro.tisp.scls.bf.utils;

public interface MapLocationListener {
    void onReceiveLocation(double lat, double lng);
}
