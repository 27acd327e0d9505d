package com.yc.pedometer.weather;

/**
 * The older forecast list's adapter; the weather screen keeps only a field of this type and
 * shows the forecast with WeatherRecyclerAdapter.
 */
public class WeatherListAdapter {
}
