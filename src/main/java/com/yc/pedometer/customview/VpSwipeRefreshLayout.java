/*
 * Adds no behaviour to SwipeRefreshLayout; the two constructors let it be made in code or inflated
 * from a layout.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The weather screen's pull-to-refresh container.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    public VpSwipeRefreshLayout(Context context) {
        super(context);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
