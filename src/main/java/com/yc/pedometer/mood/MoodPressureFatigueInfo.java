/*
 * Fixed once built: the constructor sets four ints and only getters follow. The ranges of the
 * mood, pressure and fatigue values are not checked here.
 */
package com.yc.pedometer.mood;

/**
 * One mood, pressure and fatigue reading of the day, as the day charts draw it. time is minutes
 * from midnight; the charts show it as time / 60 : time % 60 ("HH:mm").
 */
public class MoodPressureFatigueInfo {
    /**
     * For example, 615 shows as 10:15, because 615 / 60 = 10 and 615 % 60 = 15.
     */
    private int time;
    private int moodValue;
    private int pressureValue;
    private int fatigueValue;

    public MoodPressureFatigueInfo(int time, int moodValue, int pressureValue, int fatigueValue) {
        this.time = time;
        this.moodValue = moodValue;
        this.pressureValue = pressureValue;
        this.fatigueValue = fatigueValue;
    }

    public int getTime() {
        return time;
    }

    public int getMoodValue() {
        return moodValue;
    }

    public int getPressureValue() {
        return pressureValue;
    }

    public int getFatigueValue() {
        return fatigueValue;
    }
}
