/*
 * Robolectric native-graphics tests render the fatigue, mood and pressure day-bar views at 300 x
 * 200 px and measure them. Bar heights are read from their top rows in the bar colour and compared
 * with the background-bar colour. Timing labels are checked by intercepting the canvas calls. Each
 * test feeds readings through Chart.infos and update, then reads pixels or canvas calls through
 * the shared helpers.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.yc.kumifit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Fatigue, mood and pressure bars: data bars first, then empty background bars. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DayBarChartsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void fatigueBarsScaleToTheLargestValue() {
        DayFatiguePanelBarKumiMain v = Chart.place(new DayFatiguePanelBarKumiMain(ctx), 300, 200);
        // With 160 as the largest value, 80 must reach half height and 0 the baseline; the zero
        // bar must still leave a run of the bar colour for tops to find.
        v.update(Chart.infos(160, 80, 0));
        assertFullHalfZero(Chart.draw(v), R.color.color_a17e, R.color.color_e3d8);
    }

    @Test
    public void pressureAbove100DrawsAsFull() {
        DayPressurePanelBarMain v = Chart.place(new DayPressurePanelBarMain(ctx), 300, 200);
        // 150 draws as a full bar like 100, so 50 lands half way rather than a third of the way.
        v.update(Chart.infos(150, 50, 0));
        assertFullHalfZero(Chart.draw(v), R.color.color_ff99, R.color.color_ff99_30);
    }

    @Test
    public void moodLevelsTwoOneZeroDrawFullTwoThirdsOneThird() {
        DayMoodPanelBarKumiMain v = Chart.place(new DayMoodPanelBarKumiMain(ctx), 300, 200);
        v.update(Chart.infos(2, 1, 0));
        Bitmap b = Chart.draw(v);
        int[] t = Chart.tops(b, Chart.color(R.color.color_00c2));
        assertEquals(3, t.length);
        assertEquals(Chart.tops(b, Chart.color(R.color.color_b2ed))[0], t[0]);
        // Each level must raise the bar by the same step of more than 20 px, so 0 still shows one
        // third of the height.
        assertTrue(t[1] - t[0] > 20);
        assertEquals(t[1] - t[0], t[2] - t[1], 1);
    }

    @Test
    public void listGivenBeforeLayoutKeepsTheNewestThatFit() {
        int[] values = new int[60];
        values[59] = 2;
        DayMoodPanelBarKumiMain mood = new DayMoodPanelBarKumiMain(ctx);
        // The update comes before the view has a size, so the view must later keep the newest
        // readings that fit. The last value is the only non-zero one, which makes the newest bar
        // the high one.
        mood.update(Chart.infos(values));
        // Rewriting the array after mood.update does not affect the mood readings, which were
        // built from the old values.
        values[59] = 100;
        DayFatiguePanelBarKumiMain fatigue = new DayFatiguePanelBarKumiMain(ctx);
        fatigue.update(Chart.infos(values));
        DayPressurePanelBarMain pressure = new DayPressurePanelBarMain(ctx);
        pressure.update(Chart.infos(values));
        assertNewestLast(mood, R.color.color_00c2, R.color.color_b2ed);
        assertNewestLast(fatigue, R.color.color_a17e, R.color.color_e3d8);
        assertNewestLast(pressure, R.color.color_ff99, R.color.color_ff99_30);
    }

    @Test
    public void timeLabelsSitUnderTheBarsTheyName() {
        int[] one = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        DayMoodPanelBarKumiMain mood = Chart.place(new DayMoodPanelBarKumiMain(ctx), 300, 200);
        mood.update(Chart.infos(one));
        DayPressurePanelBarMain pressure = Chart.place(new DayPressurePanelBarMain(ctx), 300, 200);
        pressure.update(Chart.infos(one));
        DayFatiguePanelBarKumiMain fatigue = Chart.place(new DayFatiguePanelBarKumiMain(ctx), 300, 200);
        fatigue.update(Chart.infos(one));
        assertLabelsOnEveryFourthBar(mood, R.color.color_00c2);
        assertLabelsOnEveryFourthBar(pressure, R.color.color_ff99);
        assertLabelsOnEveryFourthBar(fatigue, R.color.color_a17e);
    }

    /** Ten readings a minute apart: labels 00:00, 04:00 and 08:00 at the left of bars 0, 4 and 8. */
    private static void assertLabelsOnEveryFourthBar(View v, int bar) {
        final int c = Chart.color(bar);
        final List<Float> labels = new ArrayList<>(), lefts = new ArrayList<>();
        // The canvas subclass records the x of every hh:00 label and the left edge of every
        // rectangle painted in the bar colour, then still draws as usual.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.matches("\\d\\d:00")) labels.add(x);
                super.drawText(text, x, y, paint);
            }

            @Override
            public void drawRect(float l, float t, float r, float b, Paint paint) {
                if (paint.getColor() == c) lefts.add(l);
                super.drawRect(l, t, r, b, paint);
            }
        });
        assertEquals(10, lefts.size());
        assertEquals(3, labels.size());
        // Labels must sit exactly (tolerance 0) at the left edges of bars 0, 4 and 8.
        for (int i = 0; i < 3; i++) assertEquals(lefts.get(4 * i), labels.get(i), 0);
    }

    /** Three data bars: the first as high as a background bar, the second half way down. */
    private static void assertFullHalfZero(Bitmap b, int bar, int bg) {
        int[] t = Chart.tops(b, Chart.color(bar));
        assertEquals(3, t.length);
        // A full data bar's top matches a background bar's top within 1 px, and the middle bar's
        // top lies half way between the full and zero tops.
        assertEquals(Chart.tops(b, Chart.color(bg))[0], t[0], 1);
        assertEquals((t[0] + t[2]) / 2f, t[1], 1);
    }

    /** Every slot holds data (no background bar) and the last, newest one is the high one. */
    private static void assertNewestLast(View v, int bar, int bg) {
        Bitmap b = Chart.draw(Chart.place(v, 300, 200));
        int[] t = Chart.tops(b, Chart.color(bar));
        // No background colour at all means every slot is filled with data.
        assertEquals(0, Chart.tops(b, Chart.color(bg)).length);
        assertTrue(t[t.length - 1] < t[0]);
    }
}
