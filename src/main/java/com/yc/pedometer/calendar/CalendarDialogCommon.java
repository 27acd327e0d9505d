/*
 * Shows a month calendar in an AlertDialog and tells one of several screens which day to show,
 * chosen by dialogType. onCreateDialog inflates dialog_date, colours its header and weekday row
 * with BG_COLOR, gives the calendar view its labels and day lists, and installs the date-click
 * callback. setOnlistener wires the arrows, today and cancel. A picked day or the today button
 * writes a day offset into a GlobalVariable page count, sends the broadcast action that matches
 * dialogType through mContext, and posts mRunnable to dismiss. Constructor arguments and setters
 * only fill fields, so a dialog the system rebuilds runs with the default type and colour.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.kumifit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的日历对话框，按类型通知对应页面刷新
 * */
public class CalendarDialogCommon extends android.app.DialogFragment {
	private final String TAG = "CalendarDialogCommon";

	private Context mContext;
	private Handler mHandler;
	private Button cancel;
	private ImageView iv_left;
	private ImageView iv_right;
	private MonthDateView monthDateView;
	private TextView tv_date;
	private TextView tv_week;
	private Button tv_today;
	private RelativeLayout rl_bg;
	private WeekDayView mWeekDayView;
	private AlertDialog.Builder builder;
	
	private List<String> dateList = new ArrayList<String>();
	/**
	 * Read on every click to choose the page count and broadcast action. A value outside TYPE_STEP
	 * to TYPE_OXYGEN writes and sends nothing, but the dismiss is still posted.
	 */
	private int dialogType = TYPE_STEP;
	public static final int TYPE_STEP = 0;
	public static final int TYPE_SLEEP = 1;
	public static final int TYPE_RATE = 2;
	public static final int TYPE_BP = 3;
	public static final int TYPE_TEMPERATURE = 4;
	public static final int TYPE_OXYGEN = 5;

	/**
	 * Applied to rl_bg and mWeekDayView only inside onCreateDialog, so changing it later does not
	 * repaint a dialog that is already built.
	 */
	private int BG_COLOR = 0x1FD36D;//深绿
	
	/**
	 * bgColor replaces the default colour; like every other field here, it is kept only in memory
	 * and not in a Bundle.
	 */
	public CalendarDialogCommon(Context context, List<String> dateList, int bgColor) {
		mContext = context;
		BG_COLOR = bgColor;
		mHandler = new Handler();
		this.dateList = dateList;
	}

	public CalendarDialogCommon() {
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
		
		// A dialog recreated by the system has only run the no-arg constructor.
		if (mContext == null) mContext = getActivity();
		builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_date, null);
		
		rl_bg = (RelativeLayout)view.findViewById(R.id.rl_bg);
		mWeekDayView = (WeekDayView)view.findViewById(R.id.mWeekDayView);
		rl_bg.setBackgroundColor(BG_COLOR);
		mWeekDayView.setBackgroundColor(BG_COLOR);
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
				// A selected day of 0 is ignored: nothing is written or sent, and the dialog stays
				// open.
				if(monthDateView.getmSelDay() == 0){return;}
				
				String month;
		        String day;
		        int year = monthDateView.getmSelYear();
		        // The month is zero-based here, so index 0 becomes 1 and is padded to "01"; days
		        // below 10 get the same padding.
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

		        // Year plus two-digit month and day; month index 11 and day 25 give "12" and "25".
		        // Any year that is not four digits breaks the length-8 check, and the click is
		        // dropped.
		        String date1=year+month+day;
		        if(date1.length() == 8){
		        	int dayDistance = CalendarUtil.getDayDistance(CalendarUtil.getCalendar(0), date1);
		            // A negative distance writes and sends nothing and leaves the dialog open; 0
		            // or more goes on to the type branches.
		            if(dayDistance < 0){
		            }else{
		            	// Each type writes a GlobalVariable page count first and then sends its
		            	// own broadcast action, so the count is set before the broadcast goes out.
		            	if(dialogType == TYPE_STEP){
		            		GlobalVariable.stepDayPageCount = dayDistance;
		            		mContext.sendBroadcast(new Intent("step_calendar_action_kumifit"));//通知刷新页面
		            	}else if(dialogType == TYPE_SLEEP){
		            		GlobalVariable.sleepDayPageCount = dayDistance;
		            		mContext.sendBroadcast(new Intent("sleep_calendar_action_kumifit"));//通知刷新页面
		            	}else if(dialogType == TYPE_RATE){
		            		GlobalVariable.rateDayPageCount = dayDistance;
		            		mContext.sendBroadcast(new Intent("rate_calendar_action_kumifit"));//通知刷新页面
		            	}else if(dialogType == TYPE_BP){
		            		GlobalVariable.bpDayPageCount = dayDistance;
		            		mContext.sendBroadcast(new Intent("Bp_calendar_action_kumifit"));//通知刷新页面
		            	}else if(dialogType == TYPE_TEMPERATURE){
		            		GlobalVariable.rateDayPageCount = dayDistance;
		            		mContext.sendBroadcast(new Intent("temperature_calendar_action_kumifit"));//通知刷新页面
		            	}else if(dialogType == TYPE_OXYGEN){
		            		GlobalVariable.rateDayPageCount = dayDistance;
		            		mContext.sendBroadcast(new Intent("oxygen_calendar_action_kumifit"));//通知刷新页面
		            	}
		            	// Posted after the branches whichever of them ran, closing the dialog 100
		            	// ms later.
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
				monthDateView.setTodayToView();
				// Mirrors the date-click branches but writes 0 for the chosen type's page count
				// instead of a computed distance.
				if(dialogType == TYPE_STEP){
					GlobalVariable.stepDayPageCount = 0;
            		mContext.sendBroadcast(new Intent("step_calendar_action_kumifit"));//通知刷新页面
            	}else if(dialogType == TYPE_SLEEP){
            		GlobalVariable.sleepDayPageCount = 0;
            		mContext.sendBroadcast(new Intent("sleep_calendar_action_kumifit"));//通知刷新页面
            	}else if(dialogType == TYPE_RATE){
            		GlobalVariable.rateDayPageCount = 0;
            		mContext.sendBroadcast(new Intent("rate_calendar_action_kumifit"));//通知刷新页面
            	}else if(dialogType == TYPE_BP){
            		GlobalVariable.bpDayPageCount = 0;
            		mContext.sendBroadcast(new Intent("Bp_calendar_action_kumifit"));//通知刷新页面
            	}else if(dialogType == TYPE_TEMPERATURE){
            		GlobalVariable.rateDayPageCount = 0;
            		mContext.sendBroadcast(new Intent("temperature_calendar_action_kumifit"));//通知刷新页面
            	}else if(dialogType == TYPE_OXYGEN){
            		GlobalVariable.rateDayPageCount = 0;
            		mContext.sendBroadcast(new Intent("oxygen_calendar_action_kumifit"));//通知刷新页面
            	}
				// The today path waits 200 ms before dismissing, longer than the 100 ms used after
				// a date click.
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
			CalendarDialogCommon.this.dismiss();
			mHandler.removeCallbacks(mRunnable);
		}
	};
	
	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Can be called any time before a click, because the handlers read the field when they run
	 * instead of capturing it.
	 */
	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}
	
	/**
	 * Takes effect only if it is called before onCreateDialog builds the views.
	 */
	public void setBackgroundColor(int bgColor){
		BG_COLOR = bgColor;
	}
}
