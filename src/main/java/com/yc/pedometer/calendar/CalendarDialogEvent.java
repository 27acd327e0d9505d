/*
 * Shows a month calendar in an AlertDialog and reports the chosen day to a caller-supplied
 * CalenarChangeListener, with no shared page count or broadcast. onCreateDialog inflates
 * dialog_date, colours the header and weekday row with BG_COLOR, gives the calendar view its
 * labels and day lists, and installs the date-click callback. setOnlistener wires the arrows,
 * today and cancel. A picked day or the today button passes a year-month-day string to the
 * listener and then posts mRunnable to dismiss. setCalenarChangeListener must be called before the
 * user can pick a day, because both handlers call the listener directly.
 */
package com.yc.pedometer.calendar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.kumifit.R;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历对话框，通过监听回调选中的日期
 * */
public class CalendarDialogEvent extends android.app.DialogFragment {
	private final String TAG = "CalendarDialogEvent";

	private Context mContext;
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
	 * Set only through setCalenarChangeListener and called by both the date-click and today
	 * handlers.
	 */
	private CalenarChangeListener mCalenarChangeListener;
	private RelativeLayout rl_bg;
	private WeekDayView mWeekDayView;
	
	private List<String> dateList = new ArrayList<String>();
	private int dialogType = TYPE_STEP;
	public static final int TYPE_STEP = 0;
	public static final int TYPE_SLEEP = 1;
	public static final int TYPE_RATE = 2;
	public static final int TYPE_BP = 3;

	private int BG_COLOR = 0x1FD36D;//深绿
	
	/**
	 * bgColor replaces the default colour for the header and weekday row; dateList goes to
	 * setDaysHasDataList.
	 */
	public CalendarDialogEvent(Context context, List<String> dateList, int bgColor) {
		mContext = context;
		BG_COLOR = bgColor;
		mHandler = new Handler();
		this.dateList = dateList;
	}

	/**
	 * Leaves dateList as the empty list, so setDaysHasDataList receives no days.
	 */
	public CalendarDialogEvent(Context context, int bgColor) {
		mContext = context;
		BG_COLOR = bgColor;
		mHandler = new Handler();
	}
	
	public CalendarDialogEvent() {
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
		
		// The builder, the inflater and getResources() all go through the activity, so the
		// fragment must be attached, which holds while onCreateDialog runs.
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
				// A selected day of 0 is ignored: the listener is not called and the dialog stays
				// open.
				if(monthDateView.getmSelDay() == 0){return;}
				
				String month;
		        String day;
		        int year = monthDateView.getmSelYear();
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

		        // Zero-padded year, month and day; month index 0 and day 9 become "01" and "09".
		        // Unlike the broadcasting dialogs, no distance test follows, so any day with an
		        // 8-character string reaches the listener.
		        String date1=year+month+day;
		        if(date1.length() == 8){
		        	CalendarUtil.getDayDistance(CalendarUtil.getCalendar(0), date1);
	            	// The listener runs before the dismiss is posted, and the dialog closes 100 ms
	            	// later.
	            	mCalenarChangeListener.OnCalenarChange(TYPE_STEP, date1);
	            	mHandler.postDelayed(mRunnable, 100);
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
				// After jumping to today, the selection is read back from the view and formatted
				// the same way as a click, but without the zero-day or length checks.
				monthDateView.setTodayToView();
				int year = monthDateView.getmSelYear();
		        int dateM = monthDateView.getmSelMonth()+1;
		        int dateD = monthDateView.getmSelDay();
		        String month;
		        String day;
		        if(dateM < 10){
		            month = "0"+dateM;
		        }else{
		            month = "" + dateM;
		        }
		        
		        if(dateD < 10){
		            day = "0"+dateD;
		        }else{
		            day = "" + dateD;
		        }

		        String date=year+month+day;
		        mCalenarChangeListener.OnCalenarChange(TYPE_STEP, date);
				// The today path waits 200 ms before dismissing, longer than the 100 ms after a
				// date click.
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
			CalendarDialogEvent.this.dismiss();
			mHandler.removeCallbacks(mRunnable);
		}
	};
	
	public void setContext(Context context) {
		mContext = context;
	}

	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}
	
	/**
	 * Takes effect only if it is called before onCreateDialog builds the views.
	 */
	public void setBackgroundColor(int bgColor){
		BG_COLOR = bgColor;
	}
	
	public void setCalenarChangeListener(CalenarChangeListener mCalenarChangeListener){
		this.mCalenarChangeListener = mCalenarChangeListener;
		
	}
	
	/**
	 * The caller implements this; both handlers pass TYPE_STEP as type and a four-digit year plus
	 * two-digit month and day as dateStr.
	 */
	public interface CalenarChangeListener {
		void OnCalenarChange(int type, String dateStr);
	}
}
