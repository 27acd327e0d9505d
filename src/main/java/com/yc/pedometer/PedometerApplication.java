/*
 * Saves the application context at process start for static lookup; getContext() returns null
 * until onCreate has run.
 */
package com.yc.pedometer;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the helpers whose getInstance() takes none.
 */
public class PedometerApplication extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
