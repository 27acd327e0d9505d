/*
 * Robolectric tests drive the three calendar dialogs (24-hour rate, common and event) through
 * their month grid, arrow buttons, today button and cancel button. Each test shows a dialog
 * through show(), which also stores it in the dialog field that click, text and assertCloses read,
 * so show or recreated must run before those helpers. Taps are synthesised from a Sunday-first 7 x
 * 6 cell grid. Results are checked in three ways: the static page counters in GlobalVariable, the
 * broadcast actions recorded by the shadow application, and whether the dialog has gone. Static
 * counters are preset to sentinel values so that a write, or the lack of one, is visible.
 */
package com.yc.pedometer.calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.yc.kumifit.R;
import com.yc.pedometer.column.GlobalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarDialogTest {
	/**
	 * One set-up host activity is shared by all dialogs in a test; its shadow application records
	 * every broadcast they send.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ShadowApplication app = shadowOf(activity.getApplication());
	private final LocalDate now = LocalDate.now();
	/**
	 * The 15th of last month always exists and is always in the past, so tapping it must be
	 * accepted. For example, if today is the 10th of a month that follows a 28-day month, back =
	 * 13 + 10 = 23.
	 */
	private final LocalDate past = now.minusMonths(1).withDayOfMonth(15);
	private final int back = (int) ChronoUnit.DAYS.between(past, now);
	private DialogFragment dialog;

	/**
	 * Idling the main looper lets the fragment transaction run, so getDialog() and the laid-out
	 * grid exist before the view is looked up.
	 */
	private MonthDateView show(DialogFragment d) {
		dialog = d;
		d.show(activity.getFragmentManager(), "calendar");
		shadowOf(Looper.getMainLooper()).idle();
		return (MonthDateView) d.getDialog().findViewById(R.id.monthDateView);
	}

	private void click(int id) {
		dialog.getDialog().findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
	}

	/** Cell index of a day of the shown month, Sunday first. */
	private static int cell(LocalDate d) {
		// getValue() runs from Monday 1 to Sunday 7, so % 7 turns Sunday into column 0. For
		// example, in a month starting on a Wednesday, day 15 maps to 3 + 14 = 17, which is row 2,
		// column 3.
		return d.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + d.getDayOfMonth() - 1;
	}

	private static void tap(MonthDateView v, LocalDate d) {
		// The point is the centre of the day's cell when the view is split into 7 columns and 6
		// rows; a DOWN followed by an UP at that point acts as a tap.
		float x = (cell(d) % 7 + 0.5f) * v.getWidth() / 7, y = (cell(d) / 7 + 0.5f) * v.getHeight() / 6;
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void assertCloses(boolean closes) {
		// The 200 ms idle gives any delayed dismiss time to run; getDialog() is null only once the
		// dialog has been dismissed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(closes, dialog.getDialog() == null);
	}

	private List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (android.content.Intent i : app.getBroadcastIntents()) actions.add(i.getAction());
		// Clearing the recorded broadcasts after reading means each call reports only what was
		// sent since the previous call.
		app.clearBroadcastIntents();
		return actions;
	}

	private static String ymd(LocalDate d) {
		// Dropping the dashes from the ISO date gives the eight-digit yyyyMMdd form, used both for
		// the data days passed in and for the strings the event listener receives.
		return d.toString().replace("-", "");
	}

	/** Whether a pixel of the circle colour lies in the cell of day d. */
	private boolean marked(Bitmap b, MonthDateView v, LocalDate d) {
		int blue = activity.getResources().getColor(R.color.blue);
		// The scan covers the whole cell of day d and succeeds on the first pixel that exactly
		// equals the blue colour resource.
		int w = v.getWidth() / 7, h = v.getHeight() / 6, x0 = cell(d) % 7 * w, y0 = cell(d) / 7 * h;
		for (int x = x0; x < x0 + w; x++)
			for (int y = y0; y < y0 + h; y++)
				if (b.getPixel(x, y) == blue) return true;
		return false;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void monthGridShowsMonthTodayAndDataDaysAndArrowsMoveIt() {
		// The data day and the plain day are pushed off today (and off each other) so that today's
		// own mark cannot satisfy or break their checks.
		LocalDate data = now.withDayOfMonth(now.getDayOfMonth() == 1 ? 2 : 1);
		LocalDate plain = now.withDayOfMonth(now.getDayOfMonth() == 3 ? 4 : 3);
		MonthDateView v = show(new CalendarDialog24HourRate(activity, Arrays.asList(ymd(data))));
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		assertTrue(marked(b, v, now));
		assertTrue(marked(b, v, data));
		assertFalse(marked(b, v, plain));
		// The header shows yyyy-MM, the first seven characters of the ISO date, and the week text
		// starts with the selected day's ISO date.
		assertEquals(now.toString().substring(0, 7), text(R.id.date_text));
		assertTrue(text(R.id.week_text).startsWith(now.toString()));
		click(R.id.iv_left);
		assertEquals(now.minusMonths(1).toString().substring(0, 7), text(R.id.date_text));
		// After the month moves, no day is selected until one is tapped, so the week text is
		// empty.
		assertEquals("", text(R.id.week_text));
		tap(v, past);
		assertTrue(text(R.id.week_text).startsWith(past.toString()));
		click(R.id.iv_right);
		click(R.id.iv_right);
		assertEquals(now.plusMonths(1).toString().substring(0, 7), text(R.id.date_text));
	}

	@Test
	public void rate24TapOnPastDaySetsPageCountBroadcastsAndCloses() {
		MonthDateView v = show(new CalendarDialog24HourRate(activity, new ArrayList<String>()));
		click(R.id.iv_left);
		tap(v, past);
		// A past day sets the step counter to its distance in days from today.
		assertEquals(back, GlobalVariable.stepDayPageCount);
		assertEquals(Arrays.asList("rate_24_hour_calendar_action_kumifit"), broadcasts());
		assertCloses(true);
	}

	@Test
	public void rate24FutureDayIgnoredTodayCellTodayButtonAndCancel() {
		GlobalVariable.stepDayPageCount = 7;
		MonthDateView v = show(new CalendarDialog24HourRate(activity, new ArrayList<String>()));
		click(R.id.iv_right);
		// The 1st of next month is in the future. The tap must leave the preset 7 in place, send
		// nothing and keep the dialog open.
		tap(v, now.plusMonths(1).withDayOfMonth(1));
		assertEquals(7, GlobalVariable.stepDayPageCount);
		assertEquals(0, broadcasts().size());
		assertCloses(false);
		click(R.id.iv_left);
		// Tapping today's cell counts as day 0, which is accepted, broadcast and closes the
		// dialog.
		tap(v, now);
		assertEquals(0, GlobalVariable.stepDayPageCount);
		assertEquals(1, broadcasts().size());
		assertCloses(true);

		GlobalVariable.stepDayPageCount = 7;
		show(new CalendarDialog24HourRate(activity, new ArrayList<String>()));
		click(R.id.iv_left);
		// The today button works even while another month is shown, writing 0 rather than the
		// visible month's offset.
		click(R.id.tv_today);
		assertEquals(0, GlobalVariable.stepDayPageCount);
		assertEquals(Arrays.asList("rate_24_hour_calendar_action_kumifit"), broadcasts());
		assertCloses(true);

		show(new CalendarDialog24HourRate(activity, new ArrayList<String>()));
		// Cancel only closes the dialog, with no broadcast.
		click(R.id.cancel);
		assertCloses(true);
		assertEquals(0, broadcasts().size());
	}

	@Test
	public void commonWritesThePageCountAndBroadcastOfItsTypeOnDayAndToday() {
		String[] actions = {"step", "sleep", "rate", "Bp", "temperature", "oxygen"};
		// Each entry maps a dialog type to the counter it must write, in the order step, sleep,
		// rate, bp. Types 4 and 5 share the rate counter, and type 6 writes none and has no
		// broadcast action.
		int[] field = {0, 1, 2, 3, 2, 2, -1};
		for (int type = 0; type < 7; type++) {
			for (boolean today : new boolean[] {false, true}) {
				// -1 is a sentinel: every counter that the type does not own must still hold it
				// afterwards.
				GlobalVariable.stepDayPageCount = GlobalVariable.sleepDayPageCount = -1;
				GlobalVariable.rateDayPageCount = GlobalVariable.bpDayPageCount = -1;
				CalendarDialogCommon d = new CalendarDialogCommon(activity, new ArrayList<String>(), 0xFF00FF00);
				d.setDialogType(type);
				MonthDateView v = show(d);
				click(R.id.iv_left);
				if (today) click(R.id.tv_today); else tap(v, past);
				int[] counts = {GlobalVariable.stepDayPageCount, GlobalVariable.sleepDayPageCount,
						GlobalVariable.rateDayPageCount, GlobalVariable.bpDayPageCount};
				for (int i = 0; i < 4; i++)
					assertEquals("type " + type, i == field[type] ? (today ? 0 : back) : -1, counts[i]);
				assertEquals(type < 6 ? Arrays.asList(actions[type] + "_calendar_action_kumifit")
						: new ArrayList<String>(), broadcasts());
				assertCloses(true);
			}
		}
	}

	@Test
	public void commonIgnoresFutureDayAndCancelCloses() {
		GlobalVariable.sleepDayPageCount = 7;
		CalendarDialogCommon d = new CalendarDialogCommon(activity, new ArrayList<String>(), 0xFF00FF00);
		d.setDialogType(CalendarDialogCommon.TYPE_SLEEP);
		MonthDateView v = show(d);
		click(R.id.iv_right);
		tap(v, now.plusMonths(1).withDayOfMonth(1));
		assertEquals(7, GlobalVariable.sleepDayPageCount);
		assertCloses(false);
		click(R.id.cancel);
		assertCloses(true);
		assertEquals(0, broadcasts().size());
	}

	@Test
	public void eventHandsTappedDayAndTodayToItsListener() {
		final List<String> days = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			CalendarDialogEvent d = new CalendarDialogEvent(activity, 0xFF00FF00);
			d.setCalenarChangeListener(new CalendarDialogEvent.CalenarChangeListener() {
				@Override
				public void OnCalenarChange(int type, String dateStr) {
					days.add(dateStr);
				}
			});
			MonthDateView v = show(d);
			click(i == 0 ? R.id.iv_left : R.id.iv_right);
			// Run 0 taps the past day in last month, run 1 taps the 5th of next month (a future
			// day, which this dialog accepts), and run 2 presses the today button; the listener
			// must get the three days in that order.
			if (i == 2) click(R.id.tv_today); else tap(v, i == 0 ? past : now.plusMonths(1).withDayOfMonth(5));
			assertCloses(true);
		}
		assertEquals(Arrays.asList(ymd(past), ymd(now.plusMonths(1).withDayOfMonth(5)), ymd(now)), days);
	}

	/** Shows d on a screen, turns the screen (recreating both) and returns the screen's new dialog. */
	private DialogFragment recreated(DialogFragment d) {
		// A separate controller is used because the test needs its handle to recreate the
		// activity.
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		d.show(screen.get().getFragmentManager(), "calendar");
		shadowOf(Looper.getMainLooper()).idle();
		// Recreating the activity rebuilds its fragments, so the instance passed in is no longer
		// the one on screen.
		screen.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// The recreated fragment is found by its tag and stored in dialog, so later clicks and
		// close checks reach the new instance.
		return dialog = (DialogFragment) screen.get().getFragmentManager().findFragmentByTag("calendar");
	}

	@Test
	public void dialogsRecreatedWithTheirScreenStillReportTodayAndClose() {
		recreated(new CalendarDialogCommon(activity, new ArrayList<String>(), 0xFF00FF00));
		click(R.id.tv_today);
		assertEquals(Arrays.asList("step_calendar_action_kumifit"), broadcasts());
		assertCloses(true);

		recreated(new CalendarDialog24HourRate(activity, new ArrayList<String>()));
		click(R.id.tv_today);
		assertEquals(Arrays.asList("rate_24_hour_calendar_action_kumifit"), broadcasts());
		assertCloses(true);

		// The listener is attached to the fragment returned after recreation, since that is the
		// one the today button click reaches.
		final List<String> days = new ArrayList<String>();
		((CalendarDialogEvent) recreated(new CalendarDialogEvent(activity, 0xFF00FF00)))
				.setCalenarChangeListener(new CalendarDialogEvent.CalenarChangeListener() {
					@Override
					public void OnCalenarChange(int type, String dateStr) {
						days.add(dateStr);
					}
				});
		click(R.id.tv_today);
		assertEquals(Arrays.asList(ymd(now)), days);
		assertCloses(true);
	}
}
