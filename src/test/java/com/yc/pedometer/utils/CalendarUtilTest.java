package com.yc.pedometer.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.TimeZone;

public class CalendarUtilTest {
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void dayDistanceCountsWholeDaysAcrossDaylightSavingAndYears() {
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		assertEquals(1, CalendarUtil.getDayDistance("20260330", "20260329"));
		assertEquals(1, CalendarUtil.getDayDistance("20261026", "20261025"));
		assertEquals(-366, CalendarUtil.getDayDistance("20240101", "20250101"));
	}

	@Test
	public void updateTimeShownInLocalZoneOn24HourClock() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		assertEquals("2026-01-02 15:04:05", CalendarUtil.displayDateTimeSecond2(1767337445000L));
	}
}
