package com.yc.pedometer.weather;

import static org.junit.Assert.assertEquals;

import com.yc.kumifit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherUtilTest {
    private final WeatherUtil util = WeatherUtil.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void iconsFollowCodeGroups() {
        int[][] cases = {{100, R.drawable.weather_icon_clear}, {150, R.drawable.weather_icon_clear},
                {101, R.drawable.weather_icon_cloudy}, {104, R.drawable.weather_icon_cloudy}, {153, R.drawable.weather_icon_cloudy},
                {300, R.drawable.weather_icon_rain}, {399, R.drawable.weather_icon_rain},
                {400, R.drawable.weather_icon_snow}, {499, R.drawable.weather_icon_snow},
                {500, R.drawable.weather_icon_fog}, {515, R.drawable.weather_icon_fog},
                {0, R.drawable.weather_icon_unknown}, {105, R.drawable.weather_icon_unknown}, {999, R.drawable.weather_icon_unknown}};
        for (int[] c : cases) {
            assertEquals("code " + c[0], c[1], util.getWeatherIconID(c[0], false));
        }
    }

    @Test
    public void pm25GradeBandEdges() {
        Object[][] cases = {{35, "Excellent"}, {36, "Good"}, {75, "Good"}, {76, "Lightly polluted"}, {115, "Lightly polluted"},
                {116, "Moderately polluted"}, {150, "Moderately polluted"}, {151, "Heavily polluted"}, {250, "Heavily polluted"},
                {251, "Severely polluted"}};
        for (Object[] c : cases) {
            assertEquals("pm2.5 " + c[0], c[1], util.gradeOfPm25((Integer) c[0]));
        }
    }
}
