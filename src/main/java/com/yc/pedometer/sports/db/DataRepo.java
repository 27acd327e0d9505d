/*
 * A lazily created singleton for the whole process; getInstance is synchronized so that concurrent
 * first calls still get one instance. Both values can only be written here, as the class has no
 * getters, and they stay 0 until set.
 */
package com.yc.pedometer.sports.db;

/**
 * The latest weather values shown, kept for the rest of the app while it runs.
 */
public class DataRepo {
    private static DataRepo instance;
    private int currentWeather;
    private int currentWeatherQuality;

    public static synchronized DataRepo getInstance() {
        if (instance == null) {
            instance = new DataRepo();
        }
        return instance;
    }

    /** The current temperature in °C. */
    public void setCurrentWeather(int temperature) {
        currentWeather = temperature;
    }

    /** The current PM2.5. */
    public void setCurrentWeatherQuality(int pm25) {
        currentWeatherQuality = pm25;
    }
}
