package com.yc.pedometer.column;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TempratureUtilsTest {
    private final TempratureUtils utils = TempratureUtils.getInstance();

    @Test
    public void sunTimesAreMinutesOfTheDay() {
        assertEquals(0, utils.timeStringToMinite("00:00"));
        assertEquals(425, utils.timeStringToMinite("07:05"));
        assertEquals(1439, utils.timeStringToMinite("23:59"));
    }

    @Test
    public void fahrenheitRoundsToNearestDegree() {
        assertEquals(-40, utils.celsiusToFahrenheit(-40));
        assertEquals(70, utils.celsiusToFahrenheit(21));
        assertEquals(-4, utils.celsiusToFahrenheit(-20));
        assertEquals(-9, utils.celsiusToFahrenheit(-23));
    }
}
