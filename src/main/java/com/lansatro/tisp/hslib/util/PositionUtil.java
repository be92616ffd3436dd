/*
 * Converts a bd09ll latitude and longitude to WGS84 in two steps and returns the result as a Gps.
 */
package com.lansatro.tisp.hslib.util;

import com.lansatro.tisp.hslib.model.Gps;

/**
 * 坐标转换：百度坐标(bd09ll) -> 火星坐标(gcj02) -> WGS84
 */
public class PositionUtil {
    private static final double pi = Math.PI;
    private static final double x_pi = Math.PI * 3000.0 / 180.0;
    private static final double a = 6378245.0;
    private static final double ee = 0.00669342162296594323;

    /**
     * bd09ll 转 WGS84
     */
    public static Gps bd09_To_Gps84(double bd_lat, double bd_lon) {
        // bd09 -> gcj02
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        // Removes the bd09 offset in polar form: z is the distance and theta the angle of the
        // shifted point, each corrected by a small periodic term.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double lat = z * Math.sin(theta);
        double lon = z * Math.cos(theta);
        Gps gps = new Gps();
        gps.setLatitude(lat);
        gps.setLongitude(lon);
        // Points outside this longitude and latitude box skip the second step and are returned
        // still in gcj02.
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return gps;
        }
        // gcj02 -> WGS84：减去该点的偏移量
        double tx = lon - 105.0, ty = lat - 35.0;
        // dLat and dLon are polynomial-plus-sine terms in tx and ty, the point's offsets from
        // longitude 105 and latitude 35.
        double dLat = -100.0 + 2.0 * tx + 3.0 * ty + 0.2 * ty * ty + 0.1 * tx * ty + 0.2 * Math.sqrt(Math.abs(tx))
                + (20.0 * Math.sin(6.0 * tx * pi) + 20.0 * Math.sin(2.0 * tx * pi)) * 2.0 / 3.0
                + (20.0 * Math.sin(ty * pi) + 40.0 * Math.sin(ty / 3.0 * pi)) * 2.0 / 3.0
                + (160.0 * Math.sin(ty / 12.0 * pi) + 320 * Math.sin(ty * pi / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + tx + 2.0 * ty + 0.1 * tx * tx + 0.1 * tx * ty + 0.1 * Math.sqrt(Math.abs(tx))
                + (20.0 * Math.sin(6.0 * tx * pi) + 20.0 * Math.sin(2.0 * tx * pi)) * 2.0 / 3.0
                + (20.0 * Math.sin(tx * pi) + 40.0 * Math.sin(tx / 3.0 * pi)) * 2.0 / 3.0
                + (150.0 * Math.sin(tx / 12.0 * pi) + 300.0 * Math.sin(tx / 30.0 * pi)) * 2.0 / 3.0;
        // The offsets are converted to degrees using the ellipsoid's curvature at this latitude:
        // along the meridian for latitude, and along the parallel (scaled by cos latitude) for
        // longitude.
        double radLat = lat / 180.0 * pi;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        // Subtracts the offset computed at the gcj02 point, a single correction with no iteration.
        gps.setLatitude(lat - dLat * 180.0 / ((a * (1 - ee)) / (magic * Math.sqrt(magic)) * pi));
        gps.setLongitude(lon - dLon * 180.0 / (a / Math.sqrt(magic) * Math.cos(radLat) * pi));
        return gps;
    }
}
