/*
 * Checks DayRateChartView by drawing it into a 1080 x 600 bitmap and asking Chart.near whether a
 * given colour appears at the pixel where each rate should land. Every test relies on setUp, which
 * gives the view the 1080 x 1920 screen metrics that the point positions in the class comment
 * assume.
 */
package com.yc.pedometer.customview;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.yc.kumifit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A 1080 px wide screen: points at x 88 + 134 i, value v at y 530 - 4 v. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DayRateChartViewTest {
    private final DayRateChartView chart =
            Chart.place(new DayRateChartView(RuntimeEnvironment.getApplication()), 1080, 600);
    private final int green = Chart.color(R.color.rate_line_green);

    @Before
    public void setUp() {
        DisplayMetrics dm = new DisplayMetrics();
        dm.widthPixels = 1080;
        dm.heightPixels = 1920;
        chart.setCurrentPix(dm);
    }

    @Test
    public void drawsEachRateAtItsPoint() {
        // Seven rates fill the seven points; the fourth, 97, is expected at x 88 + 134 * 3 = 490
        // and y 530 - 388 = 142.
        int[] rates = {62, 75, 88, 97, 70, 55, 66};
        chart.SetInfo(rates);
        Bitmap b = Chart.draw(chart);
        for (int i = 0; i < 7; i++)
            assertTrue(Chart.near(b, 88 + 134 * i, 530 - 4 * rates[i], green));
    }

    @Test
    public void ratesAbove100DrawWithin20AboveTheHighLine() {
        // 160 is expected at the y of 120 (530 - 480 = 50) and 120 at the y of 115 (70), not at
        // the high line's y 130, so values past 100 are squeezed into the 20 above it.
        chart.SetInfo(new int[]{160, 120, 60, 60, 60, 60, 60});
        Bitmap b = Chart.draw(chart);
        assertTrue(Chart.near(b, 88, 530 - 4 * 120, green));
        assertTrue(Chart.near(b, 222, 530 - 4 * 115, green));
        assertFalse(Chart.near(b, 222, 530 - 4 * 100, green));
    }

    @Test
    public void shortDataStillDrawsAndAllZeroDrawsNothing() {
        chart.SetInfo(new int[]{60, 80});
        Bitmap b = Chart.draw(chart);
        assertTrue(Chart.near(b, 222, 530 - 4 * 80, green));
        // Blue and red lines at the values 50 (y 330) and 100 (y 130) are drawn even for two
        // points, checked left of the first point at x 40.
        assertTrue(Chart.near(b, 40, 530 - 4 * 50, Chart.color(R.color.rate_line_blue)));
        assertTrue(Chart.near(b, 40, 530 - 4 * 100, Chart.color(R.color.rate_line_red)));
        chart.SetInfo(new int[7]);
        b = Chart.draw(chart);
        // With every rate zero not even those lines appear: the picture must equal a fresh, fully
        // transparent bitmap of the same size.
        assertTrue(b.sameAs(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)));
    }
}
