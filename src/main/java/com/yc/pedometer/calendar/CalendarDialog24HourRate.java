/*
 * Shows a month calendar in an AlertDialog for picking which day another screen should show.
 * onCreateDialog inflates the dialog_date layout. It then gives the calendar view its labels, a
 * fixed list of day numbers and the caller's dateList, and installs a date-click callback.
 * setOnlistener wires the arrows, the today button and cancel. Picking a day or pressing today
 * writes a day offset into GlobalVariable.stepDayPageCount, sends the
 * rate_24_hour_calendar_action_kumifit broadcast through mContext, and posts mRunnable so the
 * dialog closes a moment later.
 */
package com.yc.pedometer.calendar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.kumifit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 24小时心率的日历界面
 * */
public class CalendarDialog24HourRate extends android.app.DialogFragment {
	/**
	 * Refresh broadcasts are sent through this context, not through the fragment's activity, unless
	 * the system recreated the dialog without one. setContext replaces it.
	 */
	private Context mContext;
	/**
	 * Each constructor creates it with new Handler(), so it posts to the Looper of the thread that
	 * built the fragment; that thread must have one. mRunnable relies on it for the delayed
	 * dismiss.
	 */
	private Handler mHandler;
	private Button cancel;
	private ImageView iv_left;
	private ImageView iv_right;
	private MonthDateView monthDateView;
	private TextView tv_date;
	private TextView tv_week;
	private Button tv_today;
	private AlertDialog.Builder builder;
	
	/**
	 * Days handed to setDaysHasDataList; the no-arg constructor leaves this empty list in place.
	 */
	private List<String> dateList = new ArrayList<String>();

	
	public CalendarDialog24HourRate(Context context, List<String> dateList) {
		mContext = context;
		mHandler = new Handler();
		this.dateList = dateList;
	}

	/**
	 * The system recreates the dialog with this one after a configuration change.
	 */
	public CalendarDialog24HourRate() {
		mHandler = new Handler();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A fixed set of day numbers for setDaysHasThingList; the same four values are used
		// whatever month is shown.
		List<Integer> dayList=new ArrayList<Integer>();
		dayList.add(10);
		dayList.add(12);
		dayList.add(15);
		dayList.add(16);
		
		if (mContext == null) mContext = getActivity();
		// The builder, the inflater and getResources() all need the fragment to be attached, which
		// holds while onCreateDialog runs.
		builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_date, null);

		iv_left = (ImageView)view.findViewById(R.id.iv_left);
		iv_right = (ImageView)view.findViewById(R.id.iv_right);
		monthDateView = (MonthDateView)view.findViewById(R.id.monthDateView);
        tv_date = (TextView)view.findViewById(R.id.date_text);
        tv_week = (TextView)view.findViewById(R.id.week_text);
		tv_today = (Button)view.findViewById(R.id.tv_today);
		cancel = (Button)view.findViewById(R.id.cancel);
		
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setmCircleColor(getResources().getColor(R.color.blue));
        monthDateView.setDaysHasThingList(dayList);
        monthDateView.setDaysHasDataList(dateList);
		monthDateView.setDateClick(new MonthDateView.DateClick() {
			@Override
			public void onClickOnDate() {
				// A selected day of 0 is ignored: no page count is written, nothing is sent, and
				// the dialog stays open.
				if(monthDateView.getmSelDay() == 0){return;}
				
				String month;
		        String day;
		        int year = monthDateView.getmSelYear();
		        // The view's month is zero-based here, so index 0 becomes 1 and is then padded to
		        // "01".
		        int dateM = monthDateView.getmSelMonth()+1;
		        int dateD = monthDateView.getmSelDay();
		        if(dateM < 10)
		            month = "0"+dateM;
		        else
		            month = "" + dateM;
		        
		        if(dateD < 10)
		            day = "0"+dateD;
		        else
		            day = "" + dateD;

		        // Builds year, two-digit month and two-digit day; month index 2 and day 7 give
		        // "03" and "07". Any year that is not four digits changes the length from 8, so
		        // the check drops it.
		        String date1=year+month+day;
		        if(date1.length() == 8){
		        	int dayDistance = CalendarUtil.getDayDistance(CalendarUtil.getCalendar(0), date1);
		            // Only a distance of 0 or more updates the page count; a negative one sends
		            // nothing and leaves the dialog open.
		            if(dayDistance < 0){
		            }else{
		            	GlobalVariable.stepDayPageCount = dayDistance;
		            	// The shared page count is written before the broadcast is sent, so it
		            	// already holds the new value when the broadcast goes out.
		            	mContext.sendBroadcast(new Intent("rate_24_hour_calendar_action_kumifit"));//通知刷新页面
		            	// The dismiss is delayed by 100 ms instead of happening at once.
		            	mHandler.postDelayed(mRunnable, 100);
		            }
		        }
			}
		});
		
		builder.setView(view);
		
		setOnlistener();
		
		return builder.create();
	}
	/**
	 * 初始化点击监听事件
	 * */
	private void setOnlistener() {
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				monthDateView.onLeftClick();
			}
		});
		
		iv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				monthDateView.onRightClick();
			}
		});
		tv_today.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Today sets the page count to 0 directly, without computing a distance, then
				// broadcasts and closes after 200 ms.
				monthDateView.setTodayToView();
				
				GlobalVariable.stepDayPageCount = 0;
				mContext.sendBroadcast(new Intent("rate_24_hour_calendar_action_kumifit"));//通知刷新页面
				mHandler.postDelayed(mRunnable, 200);

			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * handler定时器，用于关闭对话框
	 * */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			CalendarDialog24HourRate.this.dismiss();
			mHandler.removeCallbacks(mRunnable);
		}
	};
	
	public void setContext(Context context) {
		mContext = context;
	}
}
