/*
 * Declares no members of its own, so it behaves exactly as BaseActivity does.
 */
package com.yc.pedometer.feedback;

import com.yc.pedometer.BaseActivity;

public class Feedback_Content_New extends BaseActivity {
}
