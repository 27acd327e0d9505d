/*
 * Fixed once built: the constructor sets all four values, and the class offers no getters or
 * setters.
 */
package com.yc.pedometer.info;

/**
 * One stretch of sleep in minutes of the day; colorIndex is the state (0 deep, 1 light, 2 awake,
 * 3 REM).
 */
public class SleepInfo {
    private int colorIndex;
    private int diffTime;
    private int endTime;
    private int startTime;

    /**
     * diffTime is stored as given; nothing checks that it equals endTime minus startTime, for
     * example 60 for 420 to 480.
     */
    public SleepInfo(int startTime, int endTime, int diffTime, int colorIndex) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.diffTime = diffTime;
        this.colorIndex = colorIndex;
    }
}
