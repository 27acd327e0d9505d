/*
 * Draws one month as a grid and lets a tap pick a day. The shown month and selected day live in
 * mSelYear, mSelMonth and mSelDay, and today's date in the mCurr fields. onDraw, taps, month
 * paging and setInfo all read this state, and each change rewrites the header TextViews and
 * redraws. setTextView must come before any tap, page or setTodayToView call, because setInfo
 * writes straight into those views.
 */
package com.yc.pedometer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 月历视图：6行7列，周日开始。今天画圈，选中的日子填色，有数据的日子下方画点
 * */
public class MonthDateView extends View {
	private static final int NUM_COLUMNS = 7;
	/**
	 * Six rows always suffice: at most 6 leading empty cells plus 31 days is 37 cells, within 42.
	 */
	private static final int NUM_ROWS = 6;
	private static final int TEXT_COLOR = 0xFF333333;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Pixels per dp, used for the outline width and the dot size.
	 */
	private float mDensity;
	/**
	 * A touch that moves less than this many pixels between down and up still counts as a tap.
	 */
	private int mTouchSlop;
	private int mCircleColor = Color.BLUE;
	/** The shown month; mSelDay is the selected day in it, 0 when none is. */
	private int mSelYear, mSelMonth, mSelDay;
	/**
	 * Today's date, set only in the constructor and by setTodayToView, so it stays fixed while the
	 * view lives.
	 */
	private int mCurrYear, mCurrMonth, mCurrDay;
	/**
	 * Where the current touch went down; ACTION_UP compares against it.
	 */
	private float mDownX, mDownY;
	private TextView tv_date, tv_week;
	private DateClick dateClick;
	/** Day numbers handed in by the dialogs; kept only, nothing is drawn for them. */
	private List<Integer> daysHasThingList = new ArrayList<Integer>();
	/** Days (yyyyMMdd) that have data; each gets a dot under its number. */
	private List<String> daysHasDataList = new ArrayList<String>();

	public MonthDateView(Context context) {
		this(context, null);
	}

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		setToday();
	}

	private void setToday() {
		Calendar calendar = Calendar.getInstance();
		mCurrYear = mSelYear = calendar.get(Calendar.YEAR);
		mCurrMonth = mSelMonth = calendar.get(Calendar.MONTH);
		mCurrDay = mSelDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/** Column of the shown month's first day (0 = Sunday). */
	private int getFirstColumn() {
		Calendar calendar = Calendar.getInstance();
		// clear() removes the current time of day, so only year, month and day 1 are set.
		calendar.clear();
		calendar.set(mSelYear, mSelMonth, 1);
		// DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so subtracting SUNDAY gives 0..6; a month
		// starting on Wednesday (4) gives column 3.
		return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private int getDaysOfMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(mSelYear, mSelMonth, 1);
		// getActualMaximum gives 28 to 31 and counts leap years, e.g. 29 for a leap-year February.
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Float cell sizes let the seven columns fill the whole width with no leftover pixels.
		float columnSize = getWidth() / (float) NUM_COLUMNS;
		float rowSize = getHeight() / (float) NUM_ROWS;
		// A radius of 40% of the smaller cell side keeps neighbouring circles apart.
		float radius = Math.min(columnSize, rowSize) * 0.4f;
		int firstColumn = getFirstColumn();
		// Today's outline is drawn only when the shown month is the current one.
		boolean isCurrMonth = mSelYear == mCurrYear && mSelMonth == mCurrMonth;
		for (int day = 1; day <= getDaysOfMonth(); day++) {
			// Grid cell of the day: with first column 3, day 10 gets index 12, which is row 1,
			// column 5.
			int index = firstColumn + day - 1;
			float x = columnSize * (index % NUM_COLUMNS + 0.5f);
			float y = rowSize * (index / NUM_COLUMNS + 0.5f);
			boolean selected = day == mSelDay;
			// A selected day gets a filled circle; today, when not selected, gets only an outline.
			if (selected || (isCurrMonth && day == mCurrDay)) {
				mPaint.setColor(mCircleColor);
				mPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
				// Only the outline uses this width; FILL ignores it.
				mPaint.setStrokeWidth(2 * mDensity);
				canvas.drawCircle(x, y, radius, mPaint);
			}
			// Style and colour are reset for every day because the circle step above changed them.
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(selected ? Color.WHITE : TEXT_COLOR);
			// drawText takes a baseline, so shifting by half of ascent plus descent centres the
			// digits on y.
			canvas.drawText(String.valueOf(day), x, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
			// The key is the year, the 0-based month plus 1 and the day, zero-padded to eight
			// digits to match the yyyyMMdd strings; the list is searched once per day drawn.
			if (daysHasDataList.contains(String.format(Locale.US, "%04d%02d%02d", mSelYear, mSelMonth + 1, day))) {
				mPaint.setColor(selected ? Color.WHITE : mCircleColor);
				// The dot sits 70% of the radius below the number's centre, and is white on a
				// selected day so it shows on the filled circle.
				canvas.drawCircle(x, y + radius * 0.7f, 2 * mDensity, mPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			// Returning true on DOWN is what makes the view receive the matching UP.
			return true;
		case MotionEvent.ACTION_UP:
			// Both axes must stay within the touch slop, so a drag or swipe selects nothing.
			if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
				doClickAction((int) event.getX(), (int) event.getY());
			}
			return true;
		}
		// Other actions get View's default handling.
		return super.onTouchEvent(event);
	}

	/** Selects the day under the touch; a touch on an empty cell changes nothing. */
	private void doClickAction(int x, int y) {
		// Maps pixels to a cell by integer arithmetic: width 700 and x 350 give 350*7/700 = 3,
		// column 3.
		int column = x * NUM_COLUMNS / getWidth();
		int row = y * NUM_ROWS / getHeight();
		// The inverse of onDraw's index: row 1, column 5 and first column 3 give 7+5-3+1 = day 10.
		int day = row * NUM_COLUMNS + column - getFirstColumn() + 1;
		// Blank cells before the first day or after the last one give a day out of range and are
		// ignored.
		if (day < 1 || day > getDaysOfMonth()) {
			return;
		}
		mSelDay = day;
		setInfo();
		invalidate();
		// The listener runs after the state and header have changed, so it can read the new day
		// through getmSelDay.
		if (dateClick != null) {
			dateClick.onClickOnDate();
		}
	}

	/** The header: the shown month, and the selected day with its weekday (empty when none). */
	private void setInfo() {
		// The month is printed 1-based, so mSelMonth 0 prints "-01".
		tv_date.setText(String.format(Locale.US, "%04d-%02d", mSelYear, mSelMonth + 1));
		if (mSelDay == 0) {
			tv_week.setText("");
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(mSelYear, mSelMonth, mSelDay);
			// The weekday name follows the phone's language; the digits keep the fixed pattern.
			tv_week.setText(new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.getDefault()).format(calendar.getTime()));
		}
	}

	private void setMonth(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Calendar rolls an out-of-range month over: month -1 becomes December of the year before,
		// and month 12 becomes January of the year after.
		calendar.set(mSelYear, mSelMonth + offset, 1);
		mSelYear = calendar.get(Calendar.YEAR);
		mSelMonth = calendar.get(Calendar.MONTH);
		// Paging clears the selection, so getmSelDay returns 0 until a day is tapped.
		mSelDay = 0;
		setInfo();
		invalidate();
	}

	/** 上一月 */
	public void onLeftClick() {
		setMonth(-1);
	}

	/** 下一月 */
	public void onRightClick() {
		setMonth(1);
	}

	/** Shows the current month with today selected. */
	public void setTodayToView() {
		setToday();
		setInfo();
		invalidate();
	}

	public void setTextView(TextView date, TextView week) {
		tv_date = date;
		tv_week = week;
		// Fills the header at once from the state set up in the constructor.
		setInfo();
	}

	public void setmCircleColor(int circleColor) {
		mCircleColor = circleColor;
		// The redraw makes circles and dots take the new colour.
		invalidate();
	}

	public void setDaysHasThingList(List<Integer> daysHasThingList) {
		this.daysHasThingList = daysHasThingList;
	}

	/** Kept by reference, as the dialogs hand it over. */
	public void setDaysHasDataList(List<String> daysHasDataList) {
		// Later changes the caller makes to this same list show only at the next redraw.
		this.daysHasDataList = daysHasDataList;
		invalidate();
	}

	public void setDateClick(DateClick dateClick) {
		// Null is allowed; doClickAction checks for it before calling.
		this.dateClick = dateClick;
	}

	public int getmSelYear() {
		return mSelYear;
	}

	/** 0-based, as Calendar.MONTH. */
	public int getmSelMonth() {
		return mSelMonth;
	}

	/** 0 when no day of the shown month is selected. */
	public int getmSelDay() {
		return mSelDay;
	}

	/**
	 * The callback has no arguments; the handler reads the selection back through the getters.
	 */
	public interface DateClick {
		void onClickOnDate();
	}
}
