/*
 * Draws a day chart of pressure values as vertical bars with rounded ends on a dashed grid, with y
 * labels on the left and time labels below. update(List) clamps each sample to 0..100, keeps at
 * most as many samples as there are slots across the width, and records a time label for every
 * fourth sample. onDraw then paints the labels and grid, then faded background slots from progress
 * to max, then the filled bars. The slot count and vertical geometry are set only when onLayout
 * calls initBg, so a list passed before layout is parked in listTemp and replayed there. Until
 * update runs, six fixed sample bars and placeholder labels are shown.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.yc.kumifit.R;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.mood.MoodPressureFatigueInfo;

import java.util.ArrayList;
import java.util.List;

public class DayPressurePanelBarMain extends View {
    private final String TAG = "DayPressurePanelBarMain";
    private int viewWidth;
    private int viewHeight;
    private Context mContext;
    /**
     * Number of bar slots that fit between graphicalStart and graphicalEnd; it stays 0 until a
     * layout with nonzero width, and update(List) treats 0 as not yet laid out.
     */
    private int max;
    private Paint paint = null;
    private int interval;
    private int lineWidth;
    private int lineMaxHeight;
    private int colorGraphicalBg1;
    private int lineColor;

    /**
     * Index of the first slot drawn as a faded background bar; update(List) sets it to the number
     * of bars, so the background fills only the slots to the right of the data.
     */
    private int progress;
    private int graphicalBottom;
    private int graphicalTop;
    private int graphicalStart;
    private int graphicalEnd;
    private int bottom;
    /**
     * Radius of the caps drawn at both ends of every bar; at 3 dp it is half the 6 dp bar width,
     * so the circles round off the bar ends exactly.
     */
    private int circleR;

    private List<Integer> pressureValues;
    private int maxHeight;

    private Paint textPaint;
    private Path linePath;
    private ArrayList<String> textY;
    private ArrayList<String> textX;
    private int textHeight;
    private int textWidth;
    /**
     * Value that maps to a full-height bar; it is reset to 100 on each update and raised only by
     * setPressureValueMax.
     */
    private int pressureValueMax;

    /**
     * List received before layout; initBg replays it once max and the heights are known, then
     * clears it.
     */
    private List<MoodPressureFatigueInfo> listTemp;

    /**
     * A time label is recorded for every this many samples, and drawTextBg spaces the labels by
     * the same number of slots.
     */
    private int timeInterval = 4;
    private Paint linePaint;

    public DayPressurePanelBarMain(Context context) {
        super(context);
        mContext = context;
        init(null, 0);
    }

    public DayPressurePanelBarMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs, 0);
    }

    public DayPressurePanelBarMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        circleR = ScreenUtils.dp2px(mContext, 3);
        interval = ScreenUtils.dp2px(mContext, 6);
        lineWidth = ScreenUtils.dp2px(mContext, 6);
        graphicalStart = ScreenUtils.dp2px(mContext, 15);
        // initPainText replaces this value with one based on the measured text height, so the 20
        // dp lasts only until that call.
        graphicalBottom = ScreenUtils.dp2px(mContext, 20);
        graphicalTop = ScreenUtils.dp2px(mContext, 10);
        graphicalEnd = ScreenUtils.dp2px(mContext, 15);

        colorGraphicalBg1 = ContextCompat.getColor(mContext, R.color.color_ff99_30);

        lineColor = ContextCompat.getColor(mContext, R.color.color_ff99);

        paint = new Paint();
        paint.setAntiAlias(true);
        progress = 6;

        initPainText();
        initLinePaint();
    }

    private void initPainText() {
        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(mContext, R.color.color_b1));
        textPaint.setTextSize(ScreenUtils.dp2px(mContext, 12));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Rect rect = new Rect();
        // The bounds of "100" size the left label column: its width pushes graphicalStart right,
        // and twice its height plus 2.5 dp reserves room below the bars for the time labels.
        textPaint.getTextBounds("100", 0, 3, rect);
        textWidth = rect.right - rect.left;
        textHeight = rect.bottom - rect.top;
        graphicalBottom = textHeight * 2 + ScreenUtils.dp2px(mContext, 2.5f);
        graphicalStart += textWidth;
        pressureValues = new ArrayList<>();
        textX = new ArrayList<>();
        textY = new ArrayList<>();
        initData();
    }

    private void initData() {
        // Sample data shown until update(List) replaces it; textY stays the fixed 100/75/50/25
        // scale because update never changes it.
        progress = 6;
        pressureValues.add(30);
        pressureValues.add(50);
        pressureValues.add(35);
        pressureValues.add(58);
        pressureValues.add(78);
        pressureValues.add(45);
        textX.add("01:00");
        textX.add("03:00");
        textX.add("05:00");
        textY.add("100");
        textY.add("75");
        textY.add("50");
        textY.add("25");
        pressureValueMax = 100;
    }

    private void initLinePaint() {
        linePath = new Path();
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(dip2px(mContext, 0.5f));
        linePaint.setColor(ContextCompat.getColor(mContext, R.color.color_b1));
        linePaint.setStyle(Paint.Style.STROKE);
        // 3 dp dashes with 3 dp gaps for the horizontal grid lines.
        DashPathEffect effect = new DashPathEffect(new float[]{dip2px(mContext, 3), dip2px(mContext, 3)}, 0);
        linePaint.setPathEffect(effect);
    }


    @Override
    public void onDraw(final Canvas canvas) {
        if (canvas == null) return;
        // Labels and grid go first, then background slots, then bars, so the bars paint over the
        // dashed lines.
        drawTextBg(canvas);
        drawGraphicalBg(canvas);
        drawProgress(canvas);
    }

    private void drawTextBg(final Canvas canvas) {
        // After layout maxHeight equals circleR, so diffTop reduces to graphicalTop, the top of a
        // full-height bar.
        int diffTop = maxHeight + graphicalTop - circleR;
        if (textY.size() >= 2) {
            // Rows are spread evenly from diffTop down; e.g. bottom 300, graphicalTop 30, circleR
            // 9 and four labels give yHeight (300 - 30 + 18) / 4 = 72, putting rows at 30, 102,
            // 174 and 246.
            int yHeight = (bottom - diffTop + circleR * 2) / textY.size();
            for (int i = 0; i < textY.size(); i++) {
                String tempY = textY.get(i);
                float textOffsetX = textWidth;
                int textOffsetY = diffTop + yHeight * i;
                canvas.drawText(tempY, textOffsetX, textOffsetY + textHeight / 2, textPaint);
                linePath.reset();
                linePath.moveTo(graphicalStart, textOffsetY);
                linePath.lineTo(viewWidth - graphicalEnd, textOffsetY);
                canvas.drawPath(linePath, linePaint);
            }
        } else if (textY.size() == 1) {
            canvas.drawText(textY.get(0), textWidth, diffTop + textHeight / 2, textPaint);
        }
        int startLeft = graphicalStart;
        LogUtils.i(TAG, "drawProgress textX.size() ==== " + textX.size());
        if (textX.size() >= 2) {
            // Label i names sample i * timeInterval, so it sits at the left of that sample's bar.
            int xGap = (interval + lineWidth) * timeInterval;
            for (int i = 0; i < textX.size(); i++) {
                String s = textX.get(i);
                canvas.drawText(s, startLeft + xGap * i, bottom + textHeight + circleR * 2 + textHeight / 2, textPaint);
            }
        } else if (textX.size() == 1) {
            String s = textX.get(0);
            canvas.drawText(s, startLeft, bottom + textHeight + circleR * 2 + textHeight / 2, textPaint);
        }
        // Solid baseline one cap radius below bottom, touching the lower caps of the bars and
        // extending under the label column.
        canvas.drawLine(graphicalStart - textWidth, bottom + circleR, viewWidth - graphicalEnd, bottom + circleR, textPaint);
    }

    private void drawProgress(Canvas canvas) {
        paint.setColor(lineColor);
        LogUtils.i(TAG, "drawProgress pressureValues.size() = " + pressureValues.size());
        if (pressureValues.size() > 0) {
            for (int i = 0; i < pressureValues.size(); i++) {
                // Same slot formula as drawGraphicalBg, so bar i occupies background slot i.
                int left = graphicalStart + (interval + lineWidth) * i;
                // Heights scale against pressureValueMax, which is never below 100 here. With
                // lineMaxHeight 200 and a value of 50, barHeight is 100, so the top sits 100 px
                // above bottom.
                int barHeight = (int) (lineMaxHeight * (pressureValues.get(i) * 1f / pressureValueMax));
                int top = maxHeight + lineMaxHeight - barHeight + graphicalTop;
                canvas.drawRect(left, top, left + lineWidth, bottom, paint);
                canvas.drawCircle(left + circleR, top, circleR, paint);
                canvas.drawCircle(left + circleR, bottom, circleR, paint);
            }
        }
    }

    private void drawGraphicalBg(Canvas canvas) {
        paint.setColor(colorGraphicalBg1);
        // Only slots from progress up to max get a faded full-height bar; before the first layout
        // max is 0 and none are drawn.
        for (int i = progress; i < max; i++) {
            int left = graphicalStart + (interval + lineWidth) * i;
            int top = maxHeight + graphicalTop;
            canvas.drawRect(left, top, left + lineWidth, bottom, paint);
            canvas.drawCircle(left + circleR, top, circleR, paint);
            canvas.drawCircle(left + circleR, bottom, circleR, paint);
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
        initBg();
    }

    private void initBg() {
        if (viewWidth != 0) {
            // E.g. 900 px between the margins and a 36 px pitch (interval plus lineWidth) give 25
            // slots; integer division drops any leftover width.
            this.max = (viewWidth - graphicalStart - graphicalEnd) / (interval + lineWidth);
        }
        if (pressureValues == null) {
            pressureValues = new ArrayList<>();
        }
        // These three values make maxHeight + graphicalTop + lineMaxHeight equal bottom. A bar at
        // pressureValueMax then reaches the same top as a background slot, and a bar at 0 collapses
        // onto bottom.
        this.bottom = this.viewHeight - this.circleR - this.graphicalBottom;
        this.maxHeight = circleR;
        this.lineMaxHeight = this.viewHeight - this.circleR * 2 - this.graphicalBottom - this.graphicalTop;
        if (listTemp != null) {
            update(listTemp);
            listTemp = null;
        } else {
            invalidate();
        }
    }

    public void update(int progress) {
        // This moves only the point where empty background slots begin; the bars still come from
        // pressureValues.
        this.progress = progress;
        invalidate();
    }

    public void update(List<MoodPressureFatigueInfo> list) {
        pressureValues.clear();
        textX.clear();
        pressureValueMax = 100;

        // Before layout the list is saved, and the code below still runs: with max 0 a nonempty
        // list takes the else branch, whose loop starts at list.size() and adds nothing, so
        // progress becomes 0 until initBg replays the list.
        if (max == 0) {
            listTemp = list;
        }
        if (list != null) {
            LogUtils.i(TAG, "MoodPressureFatigueInfo size = " + list.size() + " max = " + max);
            if (list.size() <= max) {
                int index = 0;
                for (MoodPressureFatigueInfo info : list) {
                    // Values are clamped to 0..100 first, so pressureValueMax stays at 100.
                    setPressureValueMax(filterPressure(info.getPressureValue()));
                    pressureValues.add(filterPressure(info.getPressureValue()));
                    // With timeInterval 4, ten samples give labels for samples 0, 4 and 8.
                    if (index % timeInterval == 0) {
                        String timeString = getTimeStringInSecond(info.getTime());
                        textX.add(timeString);
                    }
                    index++;
                }
            } else {
                int index = 0;
                // Keeps only the newest max samples; e.g. 30 samples and 25 slots draw indices 5
                // to 29, and label counting restarts at index 5.
                for (int i = list.size() - max; i < list.size(); i++) {
                    MoodPressureFatigueInfo info = list.get(i);
                    setPressureValueMax(filterPressure(info.getPressureValue()));
                    pressureValues.add(filterPressure(info.getPressureValue()));
                    if (index % timeInterval == 0) {
                        String timeString = getTimeStringInSecond(info.getTime());
                        textX.add(timeString);
                    }
                    index++;
                }
            }
        } else {
            LogUtils.i(TAG, "MoodPressureFatigueInfo size = null ");
        }
        // Background slots start right after the last bar.
        progress = pressureValues.size();
        LogUtils.i(TAG, "MoodPressureFatigueInfo progress =  " + progress);
        invalidate();
    }

    private void setPressureValueMax(int pressureValue) {
        if (pressureValue > pressureValueMax) {
            pressureValueMax = pressureValue;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25 + 0.5, truncated to 8.
        return (int) (dpValue * scale + 0.5f);
    }

    public String getTimeStringInSecond(int time) {
        String showTime;
        // Splits the value into two zero-padded fields of 60; e.g. 125 gives "02:05".
        int min = time / 60;
        int sec = time % 60;
        try {
            showTime = String.format("%1$02d:%2$02d", min, sec);
        } catch (Exception e) {
            showTime = min + ":" + sec;
        }
        return showTime;
    }

    /**
     * 过滤压力值
     */
    private int filterPressure(int pressureValue) {
        // Clamps to 0..100, e.g. 130 becomes 100 and -5 becomes 0, which keeps bars within
        // lineMaxHeight.
        if (pressureValue > 100) {
            pressureValue = 100;
        } else if (pressureValue < 0) {
            pressureValue = 0;
        }
        return pressureValue;
    }

}
