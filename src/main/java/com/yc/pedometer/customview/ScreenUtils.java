/*
 * Converts dp to physical pixels with the display's density.
 */
package com.yc.pedometer.customview;

import android.content.Context;

public class ScreenUtils {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values, so 10dp at density 1.5 gives 15.
        return (int) (dpValue * scale + 0.5f);
    }
}
