/*
 * A plain holder with no checks: both fields stay null until set, and the getters return exactly
 * what was set.
 */
package com.yc.pedometer.column;

/**
 * One day's raw sleep record from the band, as hex text.
 */
public class SleepStateInfo {
    private String mCalendar;
    private String rawData;

    public String getCalendar() {
        return mCalendar;
    }

    public void setCalendar(String calendar) {
        mCalendar = calendar;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
