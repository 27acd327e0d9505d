/*
 * Looks up an installed app's display label through the platform PackageManager, reached via the
 * application context. The shared instance holds no state, so every call asks the package manager
 * again.
 */
package com.yc.pedometer.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.yc.pedometer.PedometerApplication;

/**
 * Names of the apps installed on the phone.
 */
public class PhoneInstallApp {
    private static PhoneInstallApp instance;

    /**
     * Creates the one instance on first use; synchronized so two threads can't both see null and
     * build two.
     */
    public static synchronized PhoneInstallApp getInstance() {
        if (instance == null) {
            instance = new PhoneInstallApp();
        }
        return instance;
    }

    /** The installed app's label, or "" when no such app is installed. */
    public String getAppName(String packageName) {
        PackageManager pm = PedometerApplication.getContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
