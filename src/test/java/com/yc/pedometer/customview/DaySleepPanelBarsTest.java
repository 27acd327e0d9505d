/*
 * Checks the two sleep bar views by drawing them and reading back which of four stage colours sits
 * at given pixels. update takes the total minutes, each stage's length, its stage index and its
 * end minute. The x position follows the running sum of lengths scaled to the view width, while
 * the block's height or band depends on the stage.
 */
package com.yc.pedometer.customview;

import android.graphics.Bitmap;

import com.yc.kumifit.R;
import com.yc.pedometer.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** 480 x 200 px: blocks between y 25 and 175, an eighth of the height left above and below. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DaySleepPanelBarsTest {
    private static final int[] COLORS =
            {R.color.sleep_deep, R.color.sleep_shallow, R.color.sleep_active, R.color.sleep_rem};

    /** Colour index at (x, y), or -1 for nothing drawn. */
    private static int at(Bitmap b, int x, int y) {
        for (int i = 0; i < COLORS.length; i++)
            if (Chart.near(b, x, y, Chart.color(COLORS[i]))) return i;
        // Anything that is none of the four colours must be fully transparent, so a stray colour
        // fails here rather than reading as empty.
        assertEquals(0, b.getPixel(x, y));
        return -1;
    }

    @Test
    public void drawsEachStageAsWideAsItLasts() {
        DaySleepPanelBarMain bar = Chart.place(new DaySleepPanelBarMain(RuntimeEnvironment.getApplication()), 480, 200);
        bar.update(480, new int[]{120, 60, 300}, new int[]{0, 1, 2}, new int[]{120, 180, 480});
        Bitmap b = Chart.draw(bar); // 480 minutes over 480 px
        // Stage 0 covers x 0 to 120; at x 125, stage 1 reaches y 100 but not y 40, so blocks of
        // different stages differ in height.
        assertEquals(0, at(b, 115, 40));
        assertEquals(1, at(b, 125, 100));
        assertEquals(-1, at(b, 125, 40));
        assertEquals(1, at(b, 175, 100));
        assertEquals(2, at(b, 185, 40));
    }

    @Test
    public void stageAfterAGapOverlapsTheStageBeforeButMidnightIsNoGap() {
        // 120 minutes over 480 px: 4 px a minute, so a stage after a gap reaches 8 px back.
        DaySleepPanelBarMain bar = Chart.place(new DaySleepPanelBarMain(RuntimeEnvironment.getApplication()), 480, 200);
        bar.update(120, new int[]{40, 40, 40}, new int[]{0, 2, 0}, new int[]{40, 80, 140});
        Bitmap b = Chart.draw(bar);
        // Lengths alone place the stages at 0-160, 160-320 and 320-480 px. The last stage starts
        // at minute 100 while the one before ended at 80, so it reaches back to x 312, and x 316
        // reads stage 0 rather than 2.
        assertEquals(0, at(b, 156, 100));
        assertEquals(0, at(b, 316, 100));
        // Ends 1420, 20 and 60 put the first stage at 1380-1420 and the second 40 minutes before
        // 20, which wraps to 1420, so no stage follows a gap and x 156 stays stage 0.
        bar.update(120, new int[]{40, 40, 40}, new int[]{0, 2, 0}, new int[]{1420, 20, 60});
        assertEquals(0, at(Chart.draw(bar), 156, 100));
    }

    /** Stages 0, 1, 2, 3 for 120 minutes each; returns the stage filling each band from the bottom. */
    private static int[][] bands(int count) {
        DaySleepPanelBarMainCywee v = Chart.place(new DaySleepPanelBarMainCywee(RuntimeEnvironment.getApplication()), 480, 200);
        v.update(480, new int[]{120, 120, 120, 120}, new int[]{0, 1, 2, 3}, new int[]{120, 240, 360, 480});
        Bitmap b = Chart.draw(v);
        int[][] seen = new int[4][count];
        for (int s = 0; s < 4; s++)
            for (int k = 0; k < count; k++) {
                // Each stage is sampled at its block's centre x; a band counts as the stage's only
                // when its lowest and highest sampled rows agree, else -2. For four bands, band 0
                // is read at y 170 and y 143.
                int low = at(b, 60 + 120 * s, 170 - 150 * k / count);
                seen[s][k] = at(b, 60 + 120 * s, 180 - 150 * (k + 1) / count) == low ? low : -2;
            }
        return seen;
    }

    @Test
    public void cyweeDrawsStagesInFourBandsWhenTheBandHasFunctionSeven8() {
        // The value is written before bands creates the view, so it is in place when the view
        // draws.
        RuntimeEnvironment.getApplication().getSharedPreferences(SPUtil.SP_NAME, 0).edit()
                .putInt("function_list_seven", 8).commit();
        int[][] seen = bands(4);
        for (int s = 0; s < 4; s++)
            for (int k = 0; k < 4; k++)
                assertEquals(s == k ? s : -1, seen[s][k]);
    }

    @Test
    public void cyweeDrawsThreeBandsAndNoStage3Otherwise() {
        // Without that value, three bands are drawn and stage 3 fills none of them, so its column
        // reads -1 throughout.
        int[][] seen = bands(3);
        for (int s = 0; s < 4; s++)
            for (int k = 0; k < 3; k++)
                assertEquals(s == k ? s : -1, seen[s][k]);
    }
}
