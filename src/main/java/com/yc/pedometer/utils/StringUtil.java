/*
 * Fetches string resources through the application context; the shared instance carries no state.
 */
package com.yc.pedometer.utils;

import com.yc.kumifit.R;
import com.yc.pedometer.PedometerApplication;

public class StringUtil {
    private static StringUtil instance;

    public static synchronized StringUtil getInstance() {
        if (instance == null) {
            instance = new StringUtil();
        }
        return instance;
    }

    public String getStringResources(int id) {
        return PedometerApplication.getContext().getString(id);
    }

    /** The humidity as a percent text, such as "65%". */
    public String getStringResourcesPercent(int hum) {
        // Formats the humidity_percent resource with the int as its argument, so the resource
        // decides how the text is laid out.
        return PedometerApplication.getContext().getString(R.string.humidity_percent, hum);
    }
}
