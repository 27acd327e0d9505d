/*
 * Each public method reads one stored bit list from the shared preferences through the application
 * context and tests the caller's mask against it. The methods only work after
 * PedometerApplication.onCreate has stored that context.
 */
package com.yc.pedometer.column;

import android.content.Context;

import com.yc.pedometer.PedometerApplication;
import com.yc.pedometer.utils.SPUtil;

/**
 * The band reports what it supports as numbered bit lists; the band link stores each list in the
 * settings as "function_list_second", "function_list_third" and so on. Nothing stored means
 * nothing supported.
 */
public class GetFunctionList {

    private static boolean isSupport(String list, int bit) {
        int functions = PedometerApplication.getContext()
                .getSharedPreferences(SPUtil.SP_NAME, Context.MODE_PRIVATE)
                .getInt("function_list_" + list, 0);
        // Every bit of the mask must be set: stored 0b0110 with mask 0b0010 gives true, with mask
        // 0b0011 false; a mask of 0 always gives true.
        return (functions & bit) == bit;
    }

    public static boolean isSupportFunction_Second(int bit) {
        return isSupport("second", bit);
    }

    public static boolean isSupportFunction_Third(int bit) {
        return isSupport("third", bit);
    }

    public static boolean isSupportFunction_Fourth(int bit) {
        return isSupport("fourth", bit);
    }

    public static boolean isSupportFunction_Fifth(int bit) {
        return isSupport("fifth", bit);
    }

    public static boolean isSupportFunction_Seven(int bit) {
        return isSupport("seven", bit);
    }
}
