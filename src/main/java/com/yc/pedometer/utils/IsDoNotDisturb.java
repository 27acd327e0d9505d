/*
 * Reads the system interruption filter; any filter other than allow-all, such as priority-only or
 * alarms-only, counts as Do Not Disturb. It needs PedometerApplication's context to be set, or the
 * call throws NullPointerException.
 */
package com.yc.pedometer.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.yc.pedometer.PedometerApplication;

/**
 * Whether the phone is in Do Not Disturb.
 */
public class IsDoNotDisturb {

    public static boolean isDoNotDisturbMode() {
        NotificationManager manager = (NotificationManager) PedometerApplication.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL;
    }
}
