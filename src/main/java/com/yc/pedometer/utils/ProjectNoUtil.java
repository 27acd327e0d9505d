/*
 * Reads the build-edition flag, letting the JVM system property override the string resource.
 * parseBoolean makes any text other than "true" (in any case) false.
 */
package com.yc.pedometer.utils;

import com.yc.kumifit.R;
import com.yc.pedometer.PedometerApplication;

public class ProjectNoUtil {

    /** Whether this build is the RealFit edition: the setting real_fit_project. */
    public static boolean isRealFitProject() {
        return Boolean.parseBoolean(System.getProperty("kumifit.real_fit_project",
                PedometerApplication.getContext().getString(R.string.real_fit_project)));
    }
}
