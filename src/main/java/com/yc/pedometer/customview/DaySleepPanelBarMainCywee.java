/*
 * Draws one night of sleep as a horizontal strip in which each sleep stage sits in its own band
 * between the top and bottom margins, with the start and end clock times written under the strip's
 * ends. update() stores durations, segment end times in minutes of the day, stage indices and a
 * maximum time, then schedules a redraw. onLayout() records the size, and onDraw() calls convert()
 * for pixel widths before drawing the segments left to right. The number of bands is four or
 * three, depending on GetFunctionList.isSupportFunction_Seven(8), which is checked for each
 * segment at draw time. colorIndex and timePoint need at least as many entries as timeArray.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.yc.kumifit.R;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.log.LogHome;

import java.util.Arrays;

public class DaySleepPanelBarMainCywee extends View {
    private final String TAG = "DaySleepPanelBar";

    private Rect mBound;
    private Paint[] arrPaintArc;
    private Paint arrPaintArc2;
    private int[] timeArray;// 一个一个的时间间隔
    private int[] timePoint;// 睡眠点 的具体时间
    private int[] colorIndex;// 每段的颜色索引
    private float maxTimeInterval;// 最大时间

    /**
     * Pixel width of each segment, at the same index as timeArray; onDraw() reallocates it and
     * convert() fills it.
     */
    private float[] end_px_Interval;
    private float ScrWidth;
    private int viewHeight;
    private int viewWidth;
    private int marginTopOrBottom;
    private float effectiveWidth;



    private Paint paint = null;
    private Paint paintStartTime = null;

    private Context mContext;

    /**
     * Color resources looked up by colorIndex values; init() builds one paint per entry in this
     * order, so index 0 is deep, 1 shallow, 2 awake, 3 REM and 4 green.
     */
    final int[] colors = {
            R.color.sleep_deep, // 深
            R.color.sleep_shallow, //浅
            R.color.sleep_active,//醒
            R.color.sleep_rem,//眼动
            R.color.green
    };

    private int textPadding = 0;
    private int textSize = 25;

    public DaySleepPanelBarMainCywee(Context context) {
        super(context);
        mContext = context;
        init(null, 0);
    }

    public DaySleepPanelBarMainCywee(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs, 0);
    }

    public DaySleepPanelBarMainCywee(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs, defStyle);
    }

    //按屏幕高度设置文字间距
    public void setCurrentPix(String lab[], DisplayMetrics dm) {
        // lab is ignored here, and only the height matters. Example: a 900-pixel-high screen gets
        // a padding of 4.
        if (dm.heightPixels >= 1500) {
            textPadding = 0;
        } else if (dm.heightPixels < 1500 && dm.heightPixels >= 1000) {
            textPadding = 6;
        } else if (dm.heightPixels < 1000) {
            textPadding = 4;
        }
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Software rendering is needed for the BlurMaskFilter on the bar paints to take effect,
        // since mask filters are not applied under hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ScrWidth = getResources().getDisplayMetrics().widthPixels;
        mBound = new Rect();


        BlurMaskFilter blur = new BlurMaskFilter(1, BlurMaskFilter.Blur.INNER);//边缘模糊宽度为1的内模糊

        // There are ten slots, but only the first colors.length (five) receive paints below; slots
        // 5 to 9 stay null.
        arrPaintArc = new Paint[10];

        Resources res = getResources();
        for (int i = 0; i < colors.length; i++) {
            arrPaintArc[i] = new Paint();
            arrPaintArc[i].setColor(res.getColor(colors[i]));
            arrPaintArc[i].setStyle(Paint.Style.FILL);
            arrPaintArc[i].setStrokeWidth(8);
            arrPaintArc[i].setMaskFilter(blur);
        }

        arrPaintArc2 = new Paint();
        arrPaintArc2.setColor(res.getColor(colors[2]));
        arrPaintArc2.setStyle(Paint.Style.FILL);
        arrPaintArc2.setStrokeWidth(8);
        arrPaintArc2.setMaskFilter(blur);

        paint = new Paint();
        paint.setAntiAlias(true);// 取消锯齿
        paint.setColor(res.getColor(R.color.xyColor));// 画笔颜色
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 需要定义字体的种类
        paint.setTextSize(textSize);// 画笔字体大小

        paintStartTime = new Paint();
        paintStartTime.setAntiAlias(true);// 取消锯齿
        paintStartTime.setColor(Color.WHITE);// 画笔颜色
        paintStartTime.setTypeface(Typeface.DEFAULT_BOLD); // 需要定义字体的种类
        paintStartTime.setTextSize(10);// 画笔字体大小


    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        if (canvas == null) return;
        arrPaintArc[0].setTextSize(ScrWidth / 25);
        arrPaintArc[1].setTextSize(ScrWidth / 15);
        //睡眠深浅描绘
        if (timeArray != null) {
            // The array is rebuilt on every draw so that its length follows the latest timeArray
            // passed to update().
            end_px_Interval = new float[timeArray.length];
            convert();
            float ux = 0;
            // markTime1 starts at the first segment's start (its end minus its duration) and then
            // tracks the previous segment's end, so ttime is the number of minutes from one
            // segment's end to the next segment's end.
            int markTime1 = timePoint[0] - timeArray[0], ttime = 0;
            for (int i = 0, endvalue = timeArray.length; i < endvalue; i++) {
                if (i != 0) {
                    ttime = timePoint[i] - markTime1;
                }
                // bar is the pixel width of two minutes: a 960-pixel view with maxTime 480 gives
                // 4, so the marker is 8 pixels wide and centered on the segment start.
                float bar = 2.0f * effectiveWidth / maxTimeInterval;
                // Only stages 0 to 3 are drawn. Any other index leaves an empty gap of its width,
                // because ux still advances below.
                if (colorIndex[i] >= 0 && colorIndex[i] <= 3) {
                    float height;
                    // y1 and y2 start as the inner area between the margins and are then narrowed
                    // to the band for this stage.
                    float y1 = marginTopOrBottom;
                    float y2 = viewHeight - marginTopOrBottom;
                    // 按睡眠类型分层：支持眼动时分四层，否则分三层
                    if (GetFunctionList.isSupportFunction_Seven(8)) {
                        if (colorIndex[i] == 0) {
                            height = (y2 - y1) / 4;
                            y1 = y2 - height;
                        } else if (colorIndex[i] == 1) {
                            height = (y2 - y1) / 4;
                            y1 = (y2 - 2 * height);
                            y2 = y2 - height;
                        } else if (colorIndex[i] == 2) {
                            height = (y2 - y1) / 4;
                            y1 = (y2 - 3 * height);
                            y2 = y2 - (2 * height);
                        } else if (colorIndex[i] == 3) {
                            height = (y2 - y1) / 4;
                            y2 = y2 - (3 * height);
                        } else {
                            y1 = 0;
                            y2 = 0;
                        }
                    } else {
                        // For the same view there are three 50-pixel bands: index 0 gets 125 to
                        // 175, 1 gets 75 to 125, and 2 gets 25 to 75. Index 3 falls to the last
                        // branch and gets zero height, so it is not visible.
                        if (colorIndex[i] == 0) {
                            height = (y2 - y1) / 3;
                            y1 = y2 - height;
                        } else if (colorIndex[i] == 1) {
                            height = (y2 - y1) / 3;
                            y1 = (y2 - 2 * height);
                            y2 = y2 - height;
                        } else if (colorIndex[i] == 2) {
                            height = (y2 - y1) / 3;
                            y2 = y2 - (2 * height);
                        } else {
                            y1 = 0;
                            y2 = 0;
                        }
                    }

                    // The marker flags a segment whose start does not meet the previous end,
                    // allowing for a 1440-minute wrap, and it is drawn in the segment's own band.
                    // At i = 0, ttime is still 0, so a marker appears at the left edge unless the
                    // first duration is 0 or 1440.
                    if (ttime != timeArray[i] && ttime != timeArray[i] - 1440) {
                        canvas.drawRect(ux - bar, y1, ux + bar, y2, arrPaintArc[colorIndex[i]]);
                    }

                    // The segment rectangle starts at ux and is as wide as convert() computed for
                    // it.
                    canvas.drawRect(ux, y1, ux + end_px_Interval[i], y2, arrPaintArc[colorIndex[i]]);
                }

                // ux advances even when a segment is not drawn, so later segments keep their
                // position in time.
                ux += end_px_Interval[i];
                markTime1 = timePoint[i];
            }

            int h1, m2;
            String m1;
            // The start label is the first segment's start in minutes of the day, wrapped forward
            // by one day if negative. Example: an end of 30 with a duration of 60 gives -30, which
            // becomes 1410, shown as 23:30.
            int ts = timePoint[0] - timeArray[0];
            ts = ts < 0 ? ts + 1440 : ts;
            h1 = ts / 60;
            m2 = ts % 60;
            m1 = String.valueOf(m2);
            // Minutes below 10 get a leading zero. The negative branch is reached only when ts is
            // still negative after the one-day wrap; it moves the hour and minute back into clock
            // range.
            if (m2 < 10 && m2 >= 0)
                m1 = "0" + m2;
            else if (m2 < 0 && h1 <= 0) {
                h1 = 23 + h1;
                m2 = 60 + m2;
                if (m2 < 10 && m2 >= 0)
                    m1 = "0" + m2;
                else
                    m1 = String.valueOf(m2);
            }
            String t1 = h1 + ":" + m1;
            // Only the first character's bounds are measured. Half of its height puts the baseline
            // just above the bottom edge, inside the bottom margin.
            paint.getTextBounds(t1, 0, String.valueOf(0).length(), mBound);
            float posy = viewHeight - mBound.height() / 2.0f;
            canvas.drawText(t1, 5, posy, paint);

            // The end label uses the last segment's end time directly, wraps it the same way, and
            // is right-aligned 5 pixels from the right edge.
            int te = timePoint[timeArray.length - 1];
            te = te < 0 ? te + 1440 : te;
            h1 = te / 60;
            m2 = te % 60;
            if (m2 < 10 && m2 >= 0)
                m1 = "0" + m2;
            else
                m1 = String.valueOf(m2);
            if (m2 < 0 && h1 <= 0) {
                h1 = 23 + h1;
                m2 = 60 + m2;
                if (m2 < 10 && m2 >= 0)
                    m1 = "0" + m2;
                else
                    m1 = String.valueOf(m2);
            }
            String t2 = h1 + ":" + m1;
            canvas.drawText(t2, viewWidth - paint.measureText(t2) - 5, posy, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Example: a 200-pixel-high view gets 25-pixel margins, so the bands share y=25 to y=175.
        // The whole width is used for scaling.
        marginTopOrBottom = (viewHeight / 8);
        effectiveWidth = viewWidth;
    }

    /**
     * 更新图表的数据
     */
    public synchronized void update(int maxTime, int[] timeArrayM, int[] colorIndexM, int[] timePointM) {
        // The arrays are stored by reference, not copied, so changes the caller makes later show
        // up on the next draw.
        timeArray = timeArrayM;
        timePoint = timePointM;
        colorIndex = colorIndexM;
        maxTimeInterval = maxTime;
        LogHome.i("timeArray=" + Arrays.toString(timeArray));
        LogHome.i("timePoint=" + Arrays.toString(timePoint));
        LogHome.i("colorIndex=" + Arrays.toString(colorIndex));
        LogHome.i("maxTimeInterval=" + maxTime);
        // postInvalidate, and the lock shared with onDraw, let this be called off the UI thread.
        postInvalidate();
    }

    private void convert() {

        // timeArray 每一段时间长度作=>实际像素effectiveWidth
        for (int i = 0; i < timeArray.length; i++) {
            // Example: a 90-minute segment with maxTime 480 in a 960-pixel view becomes 180 pixels
            // wide. Segments that sum to maxTime fill the width exactly.
            end_px_Interval[i] = timeArray[i] * (effectiveWidth) / (maxTimeInterval);
        }

    }
}
