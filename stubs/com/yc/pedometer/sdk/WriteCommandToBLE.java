package com.yc.pedometer.sdk;

import android.content.Context;
import android.util.Log;

import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.weather.CityInfo;

/**
 * Stand-in for the band SDK's command writer (a device, not rebuilt here): it writes nothing over
 * Bluetooth and logs each command with its arguments under the tag "WriteCommandToBLE".
 */
public class WriteCommandToBLE {
    private static final String TAG = "WriteCommandToBLE";
    private static WriteCommandToBLE instance;

    public static synchronized WriteCommandToBLE getInstance(Context context) {
        if (instance == null) {
            instance = new WriteCommandToBLE();
        }
        return instance;
    }

    /** Sends the profile settings, the step goal and the temperature unit among them. */
    public void sendStepLenAndWeightToBLE(boolean isSync) {
        Log.i(TAG, "sendStepLenAndWeightToBLE goal=" + SPUtil.getInstance().getTodayStepsTarget()
                + ",unit=" + SPUtil.getInstance().getTemperatureUnitStatus());
    }

    public void syncWeatherToBLE(int type, CityInfo cityInfo) {
        Log.i(TAG, "syncWeatherToBLE type=" + type + "," + cityInfo);
    }

    public void syncWeatherToBLEOld(CityInfo cityInfo) {
        Log.i(TAG, "syncWeatherToBLEOld " + cityInfo);
    }
}
