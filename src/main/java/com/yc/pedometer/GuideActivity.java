/*
 * A screen with no code of its own; everything comes from BaseActivity.
 */
package com.yc.pedometer;

public class GuideActivity extends BaseActivity {
}
