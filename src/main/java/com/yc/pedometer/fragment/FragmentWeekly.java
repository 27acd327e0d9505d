/*
 * Adds nothing to BaseActivity, so every behaviour of this screen comes from that base class
 * unchanged.
 */
package com.yc.pedometer.fragment;

import com.yc.pedometer.BaseActivity;

public class FragmentWeekly extends BaseActivity {
}
