/*
 * Test helpers for the chart views. A view is attached to a fresh activity at a fixed pixel size
 * and laid out, then rendered into a bitmap. The bitmap is scanned for colours within a small
 * per-channel tolerance, so bar heights can be read as pixel rows. place must run before draw,
 * because draw sizes the bitmap from the laid-out width and height.
 */
package com.yc.pedometer.customview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.yc.pedometer.mood.MoodPressureFatigueInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Puts a chart on a screen at a fixed size and reads what it draws. */
final class Chart {
    static <V extends View> V place(V v, int w, int h) {
        Robolectric.buildActivity(Activity.class).setup().get()
                .addContentView(v, new ViewGroup.LayoutParams(w, h));
        // Idling the looper completes layout, so getWidth and getHeight are non-zero afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static int color(int res) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), res);
    }

    static boolean near(Bitmap b, int x, int y, int c) {
        int p = b.getPixel(x, y);
        // Each of the four 8-bit channels must be within 6 of the target colour, which absorbs
        // anti-aliasing at edges.
        for (int s = 0; s < 32; s += 8)
            if (Math.abs((p >> s & 255) - (c >> s & 255)) > 6) return false;
        return true;
    }

    /** Top row of colour c in the middle column of each run of columns holding c. */
    static int[] tops(Bitmap b, int c) {
        List<Integer> tops = new ArrayList<>();
        int start = -1;
        // x runs up to the width inclusive; at x == width the inner scan is skipped, so top stays
        // -1 and a run touching the right edge is still closed.
        for (int x = 0; x <= b.getWidth(); x++) {
            int top = -1;
            for (int y = 0; x < b.getWidth() && y < b.getHeight() && top < 0; y++)
                if (near(b, x, y, c)) top = y;
            if (top >= 0 && start < 0) start = x;
            if (top < 0 && start >= 0) {
                // x is the first column after the run, so a run over columns 10 to 19 gives mid
                // (10 + 20) / 2 = 15, away from the bar's rounded or blended edges.
                int mid = (start + x) / 2;
                for (int y = 0; ; y++)
                    if (near(b, mid, y, c)) { tops.add(y); break; }
                start = -1;
            }
        }
        int[] a = new int[tops.size()];
        for (int i = 0; i < a.length; i++) a[i] = tops.get(i);
        return a;
    }

    /** Readings carrying the same value as mood, pressure and fatigue, an hour apart. */
    static List<MoodPressureFatigueInfo> infos(int... v) {
        List<MoodPressureFatigueInfo> l = new ArrayList<>();
        // The three values are read from v at the time of the call, so changing the array
        // afterwards does not change readings that were already built.
        for (int i = 0; i < v.length; i++) l.add(new MoodPressureFatigueInfo(i * 60, v[i], v[i], v[i]));
        return l;
    }
}
