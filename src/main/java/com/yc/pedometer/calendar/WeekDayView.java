/*
 * Draws seven short weekday names centred in equal columns, Sunday first like MonthDateView's
 * grid. Both views must have the same width for the names to sit over their columns.
 */
package com.yc.pedometer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * 日历上方的星期栏，周日开始，与 MonthDateView 的列对应
 * */
public class WeekDayView extends View {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Short weekday names of the phone's language; index Calendar.SUNDAY .. Calendar.SATURDAY. */
	private String[] mWeekNames = new DateFormatSymbols().getShortWeekdays();

	public WeekDayView(Context context) {
		this(context, null);
	}

	public WeekDayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float columnWidth = getWidth() / 7f;
		// The baseline is half the height minus half of ascent plus descent, which centres the
		// text vertically.
		float y = getHeight() / 2f - (mPaint.ascent() + mPaint.descent()) / 2;
		for (int i = 0; i < 7; i++) {
			// getShortWeekdays leaves slot 0 empty, so indexes Calendar.SUNDAY (1) through
			// SUNDAY+6 (7) pick Sunday through Saturday.
			canvas.drawText(mWeekNames[Calendar.SUNDAY + i], columnWidth * (i + 0.5f), y, mPaint);
		}
	}
}
