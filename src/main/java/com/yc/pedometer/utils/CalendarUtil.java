/*
 * Converts between the calendar and yyyyMMdd day strings. getCalendar formats in the phone's time
 * zone, while getDayDistance parses two such strings into UTC day numbers and subtracts them.
 */
package com.yc.pedometer.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the app passes them around: days as yyyyMMdd strings.
 */
public class CalendarUtil {

	/** The day offset days after today (0 = today) as yyyyMMdd. */
	public static String getCalendar(int offset) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls over months and years, so an offset of -1 on the first of a month
		// gives the last day of the previous month.
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
	}

	/** Whole days from dateB to dateA, both yyyyMMdd; positive when dateA is the later day. */
	public static int getDayDistance(String dateA, String dateB) {
		// Adjacent days give 1, and the int cast cannot overflow for any two four-digit years.
		return (int) (dayNumber(dateA) - dayNumber(dateB));
	}

	/** Days since 1970-01-01 of a yyyyMMdd day, counted in UTC so that no day is 23 or 25 hours long. */
	private static long dayNumber(String date) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear() zeroes the hour, minute, second and millisecond, so the millis divide evenly
		// into whole days.
		calendar.clear();
		// Calendar months are 0-based, hence the minus one. A string shorter than eight characters
		// throws StringIndexOutOfBoundsException, and because Calendar is lenient by default, a
		// month of 13 rolls into the next year instead of failing.
		calendar.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1,
				Integer.parseInt(date.substring(6, 8)));
		return calendar.getTimeInMillis() / (24 * 60 * 60 * 1000L);
	}

	/** The time (epoch millis) as yyyy-MM-dd HH:mm:ss in the phone's time zone. */
	public static String displayDateTimeSecond2(long updateTime) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(updateTime));
	}
}
