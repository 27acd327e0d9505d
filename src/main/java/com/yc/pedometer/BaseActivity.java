/*
 * Common parent of the app's screens; it adds nothing to FragmentActivity.
 */
package com.yc.pedometer;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
