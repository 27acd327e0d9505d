/*
 * A Robolectric native-graphics test renders the oxygen gauge at 300 x 120 px and finds its marker
 * by averaging the x of marker-coloured pixels. The marker position must match a linear scale of
 * 282 px starting at x 6, with a 6 px jump for values from 80 up, and must stay clamped to the
 * ends of the scale.
 */
package com.yc.pedometer.customview;

import android.graphics.Bitmap;

import com.yc.kumifit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** 300 x 120 px: bands from x 6 to 294, 282 px of scale and a 6 px gap after 80 %. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DayOxygenPanelBarMainTest {
    private final DayOxygenPanelBarMain gauge =
            Chart.place(new DayOxygenPanelBarMain(RuntimeEnvironment.getApplication()), 300, 120);
    private final int line = Chart.color(R.color.color_00c2);

    /** Middle of the marker line across the bands, checked against its circle on top. */
    private float marker(int value) {
        gauge.update(value);
        Bitmap b = Chart.draw(gauge);
        float[] mid = new float[2];
        for (int r = 0; r < 2; r++) {
            int sum = 0, n = 0;
            for (int x = 0; x < 300; x++)
                if (Chart.near(b, x, r == 0 ? 40 : 3, line)) { sum += x; n++; }
            mid[r] = (float) sum / n;
        }
        assertEquals(mid[0], mid[1], 1);
        return mid[0];
    }

    @Test
    public void markerStandsAtTheValue() {
        // 95 maps to 6 + 267.9 + 6 = 279.9, including the 6 px gap.
        assertEquals(6 + 282 * 0.95f + 6, marker(95), 1.5);
    }

    @Test
    public void markerSkipsTheGapFrom80AndStaysOnTheScale() {
        assertEquals(6 + 282 * 0.79f, marker(79), 1.5);
        assertEquals(6 + 282 * 0.80f + 6, marker(80), 1.5);
        // 150 clamps to the right end, 6 + 282 + 6 = 294, and -5 clamps to the left start, 6.
        assertEquals(294, marker(150), 1.5);
        assertEquals(6, marker(-5), 1.5);
    }
}
