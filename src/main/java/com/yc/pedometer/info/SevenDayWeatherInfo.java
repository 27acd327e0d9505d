/*
 * Carries one fetched forecast as read-only data. The class has only getters, with no setters and
 * no constructor arguments, so the private fields can be filled only by reflection-based
 * deserialization such as Gson. When a JSON key is missing, an int or long field stays 0 and a
 * String field stays null. The today block holds the current conditions plus the day's range, and
 * each later day repeats the same five values (date, text, code, max, min) under an ordinal
 * prefix.
 */
package com.yc.pedometer.info;

/**
 * Seven days of weather for one place, as the band link stores it (Gson JSON in the
 * seven_day_weather table). Temperatures are in °C; weather codes are the weather service's
 * condition codes (100 clear, 101-104 cloudy, 300s rain, 400s snow, 500s fog and haze).
 */
public class SevenDayWeatherInfo {
    private String cityName;
    /** When the weather was fetched, epoch milliseconds. */
    private long updateTime;
    private String nowWeatherTxt;
    /**
     * The current code is a String while every per-day code is an int, so it has to be parsed
     * before it can be compared with the day codes.
     */
    private String nowWeatherCode;
    /**
     * Current temperature, kept apart from todayTmpMax and todayTmpMin; nothing checks that it
     * lies between them.
     */
    private int todayTmpCurrent;
    /**
     * A missing value reads as 0 and cannot be told apart from a real reading of 0.
     */
    private int todayPm25;
    /** Relative humidity, percent. */
    private int hum;
    /** UV index. */
    private int uv;
    /** "HH:mm". */
    private String todaySunrise;
    /**
     * Kept as text like todaySunrise; nothing in this class parses it.
     */
    private String todaySunset;
    /**
     * Dates are strings in whatever form the source sent, and the class never parses or orders
     * them.
     */
    private String todayDate;
    private String todayWeatherTxt;
    /**
     * For example, 305 falls in the 300s rain range described above.
     */
    private int todayWeatherCode;
    /**
     * High and low for the day in °C; nothing checks that max is at least min, and both read 0
     * when the key is absent.
     */
    private int todayTmpMax;
    private int todayTmpMin;
    /**
     * Days two to seven follow the same five-field pattern with no array, so code that handles
     * every day must call each getter by name.
     */
    private String secondDayDate;
    private String secondDayWeatherTxt;
    private int secondDayWeatherCode;
    private int secondDayTmpMax;
    private int secondDayTmpMin;
    private String thirdDayDate;
    private String thirdDayWeatherTxt;
    private int thirdDayWeatherCode;
    private int thirdDayTmpMax;
    private int thirdDayTmpMin;
    private String fourthDayDate;
    private String fourthDayWeatherTxt;
    private int fourthDayWeatherCode;
    private int fourthDayTmpMax;
    private int fourthDayTmpMin;
    private String fifthDayDate;
    private String fifthDayWeatherTxt;
    private int fifthDayWeatherCode;
    private int fifthDayTmpMax;
    private int fifthDayTmpMin;
    private String sixthDayDate;
    private String sixthDayWeatherTxt;
    private int sixthDayWeatherCode;
    private int sixthDayTmpMax;
    private int sixthDayTmpMin;
    private String seventhDayDate;
    private String seventhDayWeatherTxt;
    private int seventhDayWeatherCode;
    private int seventhDayTmpMax;
    private int seventhDayTmpMin;

    public String getCityName() {
        return cityName;
    }

    /**
     * Epoch milliseconds, the kind of value CalendarUtil.displayDateTimeSecond2 formats for
     * display.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public String getNowWeatherTxt() {
        return nowWeatherTxt;
    }

    /**
     * Returns the code as text; a caller that maps it onto the numeric ranges must parse it first.
     */
    public String getNowWeatherCode() {
        return nowWeatherCode;
    }

    public int getTodayTmpCurrent() {
        return todayTmpCurrent;
    }

    public int getTodayPm25() {
        return todayPm25;
    }

    public int getHum() {
        return hum;
    }

    public int getUv() {
        return uv;
    }

    public String getTodaySunrise() {
        return todaySunrise;
    }

    public String getTodaySunset() {
        return todaySunset;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public String getTodayWeatherTxt() {
        return todayWeatherTxt;
    }

    public int getTodayWeatherCode() {
        return todayWeatherCode;
    }

    public int getTodayTmpMax() {
        return todayTmpMax;
    }

    public int getTodayTmpMin() {
        return todayTmpMin;
    }

    public String getSecondDayDate() {
        return secondDayDate;
    }

    public String getSecondDayWeatherTxt() {
        return secondDayWeatherTxt;
    }

    public int getSecondDayWeatherCode() {
        return secondDayWeatherCode;
    }

    public int getSecondDayTmpMax() {
        return secondDayTmpMax;
    }

    public int getSecondDayTmpMin() {
        return secondDayTmpMin;
    }

    public String getThirdDayDate() {
        return thirdDayDate;
    }

    public String getThirdDayWeatherTxt() {
        return thirdDayWeatherTxt;
    }

    public int getThirdDayWeatherCode() {
        return thirdDayWeatherCode;
    }

    public int getThirdDayTmpMax() {
        return thirdDayTmpMax;
    }

    public int getThirdDayTmpMin() {
        return thirdDayTmpMin;
    }

    public String getFourthDayDate() {
        return fourthDayDate;
    }

    public String getFourthDayWeatherTxt() {
        return fourthDayWeatherTxt;
    }

    public int getFourthDayWeatherCode() {
        return fourthDayWeatherCode;
    }

    public int getFourthDayTmpMax() {
        return fourthDayTmpMax;
    }

    public int getFourthDayTmpMin() {
        return fourthDayTmpMin;
    }

    public String getFifthDayDate() {
        return fifthDayDate;
    }

    public String getFifthDayWeatherTxt() {
        return fifthDayWeatherTxt;
    }

    public int getFifthDayWeatherCode() {
        return fifthDayWeatherCode;
    }

    public int getFifthDayTmpMax() {
        return fifthDayTmpMax;
    }

    public int getFifthDayTmpMin() {
        return fifthDayTmpMin;
    }

    /**
     * Returns sixthDayDate, although the name reads getSixDayDate, unlike the other sixth-day
     * getters.
     */
    public String getSixDayDate() {
        return sixthDayDate;
    }

    public String getSixthDayWeatherTxt() {
        return sixthDayWeatherTxt;
    }

    public int getSixthDayWeatherCode() {
        return sixthDayWeatherCode;
    }

    public int getSixthDayTmpMax() {
        return sixthDayTmpMax;
    }

    public int getSixthDayTmpMin() {
        return sixthDayTmpMin;
    }

    public String getSeventhDayDate() {
        return seventhDayDate;
    }

    public String getSeventhDayWeatherTxt() {
        return seventhDayWeatherTxt;
    }

    public int getSeventhDayWeatherCode() {
        return seventhDayWeatherCode;
    }

    public int getSeventhDayTmpMax() {
        return seventhDayTmpMax;
    }

    public int getSeventhDayTmpMin() {
        return seventhDayTmpMin;
    }
}
