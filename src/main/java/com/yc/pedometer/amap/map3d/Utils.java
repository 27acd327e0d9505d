/*
 * A stateless coordinate check; the longitude test runs first and alone decides when longitude is
 * out of range.
 */
package com.yc.pedometer.amap.map3d;

/**
 * Map helpers.
 */
public class Utils {
    /** True outside the box of longitude 72.004–137.8347 and latitude 0.8293–55.8271. */
    public static boolean outOfChina(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347) {
            return true;
        }
        return lat < 0.8293 || lat > 55.8271;
    }
}
