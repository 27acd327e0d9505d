/*
 * Maps weather condition codes to drawables and PM2.5 readings to localized grade names. The
 * object holds only the application context.
 */
package com.yc.pedometer.weather;

import android.content.Context;

import com.yc.kumifit.R;

/**
 * Weather icons and air-quality grades.
 */
public class WeatherUtil {
    private final Context mContext;

    private WeatherUtil(Context context) {
        // Keeps the application context, so holding an instance does not keep an activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Builds a new object on every call; no instance is shared.
     */
    public static WeatherUtil getInstance(Context context) {
        return new WeatherUtil(context);
    }

    /**
     * The icon for a weather condition code: 100 and 150 clear, 101-104 and 151-153 cloudy, the
     * 300s rain, the 400s snow, the 500s fog, haze and dust, anything else unknown.
     *
     * @param isNight whether the night look is wanted; the app has one set of icons for both
     */
    public int getWeatherIconID(int code, boolean isNight) {
        // The checks run in order. Codes outside every range, such as 154 or 200, fall through to
        // the unknown icon, while 305 gives rain.
        if (code == 100 || code == 150) {
            return R.drawable.weather_icon_clear;
        } else if ((code >= 101 && code <= 104) || (code >= 151 && code <= 153)) {
            return R.drawable.weather_icon_cloudy;
        } else if (code >= 300 && code < 400) {
            return R.drawable.weather_icon_rain;
        } else if (code >= 400 && code < 500) {
            return R.drawable.weather_icon_snow;
        } else if (code >= 500 && code < 600) {
            return R.drawable.weather_icon_fog;
        }
        return R.drawable.weather_icon_unknown;
    }

    /**
     * The air-quality grade of a PM2.5 value (µg/m³): up to 35 excellent, 75 good, 115 lightly,
     * 150 moderately, 250 heavily polluted, above that severely polluted.
     */
    public String gradeOfPm25(int pm25) {
        int id;
        // Each bound is inclusive: 35 is excellent, 36 is good and 50 is good. Negative values
        // fall into excellent.
        if (pm25 <= 35) {
            id = R.string.pm25_excellent;
        } else if (pm25 <= 75) {
            id = R.string.pm25_good;
        } else if (pm25 <= 115) {
            id = R.string.pm25_light;
        } else if (pm25 <= 150) {
            id = R.string.pm25_moderate;
        } else if (pm25 <= 250) {
            id = R.string.pm25_heavy;
        } else {
            id = R.string.pm25_severe;
        }
        return mContext.getString(id);
    }
}
