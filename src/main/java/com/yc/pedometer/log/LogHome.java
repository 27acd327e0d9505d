/*
 * A thin wrapper over Log.i that logs under the fixed tag LogHome, or under the tag the caller
 * passes.
 */
package com.yc.pedometer.log;

import android.util.Log;

public class LogHome {
    private static final String TAG = "LogHome";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
