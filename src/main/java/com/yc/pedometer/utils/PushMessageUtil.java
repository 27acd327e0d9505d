/*
 * Tests stored display masks from the shared settings file, with each public method reading one
 * key through the same check.
 */
package com.yc.pedometer.utils;

import android.content.Context;

import com.yc.pedometer.PedometerApplication;

/**
 * The band's per-app message display bits, stored by the band link as "push_message_display_1"
 * and "push_message_display_2". Nothing stored means no app is displayed.
 */
public class PushMessageUtil {

    /**
     * Every set bit of the mask must be stored: stored 5 with bit 4 gives true, with bit 2 false,
     * and with 6 false. A mask of 0 always gives true, and a missing key reads as 0.
     */
    private static boolean isDisplay(String key, int bit) {
        int bits = PedometerApplication.getContext()
                .getSharedPreferences(SPUtil.SP_NAME, Context.MODE_PRIVATE)
                .getInt(key, 0);
        return (bits & bit) == bit;
    }

    public static boolean isPushMessageDisplay1(int bit) {
        return isDisplay("push_message_display_1", bit);
    }

    public static boolean isPushMessageDisplay2(int bit) {
        return isDisplay("push_message_display_2", bit);
    }
}
