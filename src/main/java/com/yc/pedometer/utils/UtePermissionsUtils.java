/*
 * Supplies the platform permission names the app requests, from one stateless shared instance.
 */
package com.yc.pedometer.utils;

import android.Manifest;

/**
 * The permission groups the app asks for.
 */
public class UtePermissionsUtils {
    private static UtePermissionsUtils instance;

    public static synchronized UtePermissionsUtils getInstance() {
        if (instance == null) {
            instance = new UtePermissionsUtils();
        }
        return instance;
    }

    /** Location while the app is in the foreground: fine and coarse. */
    public String[] locationPermissionsForeground() {
        // Builds a new array on each call, so a caller can change it without affecting other
        // callers; the fine permission comes first.
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }
}
