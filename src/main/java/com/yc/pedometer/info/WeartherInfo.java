/*
 * An immutable value: the constructor sets five final fields and the getters only read them, so a
 * changed forecast needs a new object.
 */
package com.yc.pedometer.info;

/**
 * One day of the forecast list: date, weather text and code, high and low in °C.
 */
public class WeartherInfo {
    private final String date;
    private final String text;
    private final int code;
    private final int max;
    private final int min;

    /**
     * Stores the arguments unchecked: a null date or text stays null, and a max below min is kept
     * as it is.
     */
    public WeartherInfo(String date, String text, int code, int max, int min) {
        this.date = date;
        this.text = text;
        this.code = code;
        this.max = max;
        this.min = min;
    }

    public String getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public int getCode() {
        return code;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }
}
