/*
 * A lazily created, stateless singleton; getInstance is synchronized so two threads can't each
 * create an instance.
 */
package com.yc.pedometer.column;

import java.util.Calendar;

/**
 * Temperature and time-of-day helpers for the weather screen.
 */
public class TempratureUtils {
    private static TempratureUtils instance;

    public static synchronized TempratureUtils getInstance() {
        if (instance == null) {
            instance = new TempratureUtils();
        }
        return instance;
    }

    /** Rounded to the nearest degree. */
    public int celsiusToFahrenheit(int celsius) {
        // Float division keeps the fraction until rounding: 21 °C gives 189/5 = 37.8, plus 32 is
        // 69.8, rounded to 70.
        return Math.round(celsius * 9 / 5f + 32);
    }

    /** "HH:mm" as minutes of the day. */
    public int timeStringToMinite(String time) {
        String[] parts = time.split(":");
        // "07:05" gives 7*60+5 = 425; text without a colon or with non-digit parts throws.
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /** The phone's time now, as minutes of the day. */
    public int getPhoneCurrentMinute() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }
}
