/*
 * Draws a day's mood readings as a row of vertical bars with rounded ends. Each reading is mapped
 * to one of three levels and scaled against a fixed ceiling. Empty slots after the data are filled
 * with full-height background bars, up to as many slots as fit the width. Three mood-status labels
 * with dashed guide lines mark the left axis, and time labels sit under every fourth bar. onLayout
 * computes the slot count and vertical bounds through initBg, and update(List) needs that slot
 * count, so a list given before layout is held and replayed from initBg. onDraw paints labels and
 * guides first, then background bars, then data bars.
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

public class DayMoodPanelBarKumiMain extends View {
    private final String TAG = "DayMoodPanelBarKumiMain";
    private Context mContext;
    private Paint paint;
    /**
     * Radius of the end caps. It is half of lineWidth (3dp against 6dp), so circles centered at
     * left + circleR round off each bar exactly.
     */
    private int circleR;
    private int dp2px;
    private int lineWidth;
    private int interval ;
    private int progress ;// 曲线最新的值
    /**
     * Set in initBg to the number of bar slots that fit the width. It stays 0 until layout, and
     * update(List) checks for that to defer its list.
     */
    private int max = 0;  // 曲线的最多长度的值
    private int viewWidth,viewHeight;
    private int graphicalStart, graphicalTop, graphicalEnd, graphicalBottom;
    private int colorGraphicalBg1,lineColor;

    private List<Integer> moodValues;
    private int moodValueMax;

    private int maxHeight; // 可绘制曲线图的最大值的区域
    /**
     * Y of the bars' lower edge and the center of their lower caps; the time labels and the base
     * line are placed below it.
     */
    private int bottom;
    private int lineMaxHeight;
    private int timeInterval = 4;// 时间的间隔

    private Paint textPaint;
    private int textWidth,textHeight;
    private ArrayList<String> textX;
    private ArrayList<String> textY;
    private Paint linePaint;
    private Path linePath;
    /**
     * List passed to update(List) while max was still 0; initBg replays it once and then clears
     * it.
     */
    private List<MoodPressureFatigueInfo> listTemp;

    public DayMoodPanelBarKumiMain(Context context) {
        super(context);
        this.mContext = context;
        init(null, 0);
    }

    public DayMoodPanelBarKumiMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs, 0);
    }

    public DayMoodPanelBarKumiMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        circleR = ScreenUtils.dp2px(mContext, 3);
        interval = ScreenUtils.dp2px(mContext, 6);
        lineWidth = ScreenUtils.dp2px(mContext, 6);

        dp2px = ScreenUtils.dp2px(mContext, 2);
        graphicalStart = ScreenUtils.dp2px(mContext, 15);
        graphicalBottom = ScreenUtils.dp2px(mContext, 20);
        graphicalTop = ScreenUtils.dp2px(mContext, 10);
        graphicalEnd = ScreenUtils.dp2px(mContext, 15);

        colorGraphicalBg1 = ContextCompat.getColor(mContext, R.color.color_b2ed);
        lineColor = ContextCompat.getColor(mContext, R.color.color_00c2);

        paint = new Paint();
        paint.setAntiAlias(true);

        progress = 6;
        // Must follow the graphicalStart assignment above, since initPainText widens it by the
        // widest axis label and replaces graphicalBottom with room for two text lines.
        initPainText();
        initLinePaint();
    }

    private void initPainText() {
        moodValues = new ArrayList<>();
        textX = new ArrayList<>();
        textY = new ArrayList<>();
        textY.add(mContext.getString(R.string.mood_status_1));
        textY.add(mContext.getString(R.string.mood_status_2));
        textY.add(mContext.getString(R.string.mood_status_3));

        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(mContext, R.color.color_b1));

        textPaint.setTextSize(ScreenUtils.dp2px(mContext, 12));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        getInitTextWidth();

        graphicalBottom = textHeight * 2 + ScreenUtils.dp2px(mContext, 2.5f);
        graphicalStart = (graphicalStart + textWidth);

        initData();
    }

    /**
     * textWidth ends as the widest of the y labels, while textHeight is taken from whichever label
     * is measured last.
     */
    private void getInitTextWidth() {
        for (String textYT : textY) {
            Rect rect = new Rect();
            textPaint.getTextBounds(textYT, 0, textYT.length(), rect);
            int textWidthT = rect.right - rect.left;
            this.textHeight = rect.bottom - rect.top;
            if (textWidth < textWidthT)
                textWidth = textWidthT;
        }
    }

    /**
     * Content drawn until update(List) replaces it: six bars scaled against 90 and three time
     * labels.
     */
    private void initData() {
        progress = 6;
        moodValues.add(30);
        moodValues.add(50);
        moodValues.add(35);
        moodValues.add(58);
        moodValues.add(78);
        moodValues.add(45);
        textX.add("01:00");
        textX.add("03:00");
        textX.add("05:00");
        moodValueMax = 90;
    }

    private void initLinePaint() {
        linePath = new Path();
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(dip2px(mContext,0.5f));
        linePaint.setColor(ContextCompat.getColor(mContext, R.color.color_b1));
        linePaint.setStyle(Paint.Style.STROKE);
        // Dashes and gaps are 3dp each, converted with dip2px.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dip2px(mContext, 3), dip2px(mContext, 3)}, 0);
        linePaint.setPathEffect(dashPathEffect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) return;

        drawTextBg(canvas);
        drawGraphicalBg(canvas);
        drawProgress(canvas);
    }

    private void drawTextBg(Canvas canvas) {
        int bottomT = bottom ;
        // maxHeight equals circleR, so top reduces to graphicalTop, the upper edge of a
        // full-height bar.
        int top = maxHeight + graphicalTop - circleR;

        if (textY.size() >= 2){
            // Spreads the labels from top down across the bar area. With top 30, bottom 330,
            // circleR 9 and three labels, the gap is (330 - 30 + 18) / 3 = 106, giving rows at 30,
            // 136 and 242.
            int YGap =  (bottomT - top + circleR*2)/(textY.size());

            for (int i = 0; i < textY.size(); i++) {
                String textYT = textY.get(i);
                // textPaint is center-aligned, so the label is centered horizontally at
                // graphicalStart/2, and shifting the baseline down by half the text height centers
                // it vertically on its guide line.
                canvas.drawText(textYT, graphicalStart/2 ,  top + YGap * i + textHeight/2, textPaint);

                // The shared path is reset each row so only the current guide is stroked.
                linePath.reset();
                linePath.moveTo(graphicalStart, top + YGap * i);
                linePath.lineTo(viewWidth - graphicalEnd, top + YGap * i);
                canvas.drawPath(linePath, linePaint);
            }
        } else if (textY.size() == 1){
            canvas.drawText(textY.get(0), graphicalStart/2 ,  top + textHeight/2, textPaint);
        }


        int textXLeft = graphicalStart;
        LogUtils.i(TAG, "drawProgress textX.size() ==== " + textX.size());
         if (textX.size() >= 2) {
            // Label i names bar i * timeInterval, so labels are timeInterval bar pitches apart.
            int xGap = (lineWidth + interval) * timeInterval;
            for (int i = 0; i < textX.size(); i++) {
                String textXStr = textX.get(i);
                canvas.drawText(textXStr, textXLeft + xGap * i, bottom + textHeight + circleR*2 + textHeight/2, textPaint);
            }
        } else if (textX.size() == 1) {
            String textXStr = textX.get(0);
            canvas.drawText(textXStr, textXLeft, bottom + textHeight + circleR*2 + textHeight/2, textPaint);
        }

        // 绘制最下层的线
        canvas.drawLine(graphicalStart - textWidth, bottom + circleR, viewWidth - graphicalEnd, bottom + circleR, textPaint);
    }

    private void drawProgress(Canvas canvas) {
        paint.setColor(lineColor);
        LogUtils.i(TAG, "drawProgress moodValues.size() = " + moodValues.size());
        if (moodValues.size() > 0) {
            for (int i = 0; i < moodValues.size(); i++) {
                int left = graphicalStart + (lineWidth + interval) * i;
                int barHeight = (int) (lineMaxHeight * (moodValues.get(i) * 1.0f / moodValueMax));// 绘制的y的最大值减去绘制曲线的高度+边界
                // Bars are bottom-aligned. A full-scale value (90 of 90) puts the top at
                // graphicalTop + circleR, while 60 with lineMaxHeight 300 gives barHeight 200 and
                // a top 100 px lower.
                float topT = maxHeight + lineMaxHeight - barHeight + graphicalTop;
                canvas.drawRect(left, topT, left + lineWidth, bottom, paint);
                // Caps at both ends are circles of radius circleR centered on the bar's axis,
                // which round the 6dp-wide rectangle.
                canvas.drawCircle(left+circleR, topT, circleR, paint);
                canvas.drawCircle(left+circleR, bottom, circleR, paint);
            }
        }
    }

    private void drawGraphicalBg(Canvas canvas) {
        paint.setColor(colorGraphicalBg1);
        // Fills slots from progress up to max - 1 with full-height bars, so after update(List) the
        // background starts right after the last data bar; with max 24 and 10 values, slots 10 to
        // 23 are drawn.
        for (int i = progress; i < max; i++) {
            int left = graphicalStart + (lineWidth + interval)*i;
            float top = maxHeight + graphicalTop ;
            canvas.drawRect(left, top, left+lineWidth, bottom, paint);
            canvas.drawCircle(left+circleR, top, circleR, paint);
            canvas.drawCircle(left+circleR, bottom, circleR, paint);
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
        if (viewWidth != 0){
            // Slot count is the usable width divided by the bar pitch: with width 1080,
            // graphicalStart 150, graphicalEnd 45 and a 36 px pitch, (1080 - 150 - 45) / 36 = 24.
            max = (viewWidth - graphicalStart - graphicalEnd) / (interval+lineWidth);
        }
        if (moodValues == null)
            moodValues = new ArrayList<>();

        // bottom and lineMaxHeight together leave circleR above and below the bars for the caps,
        // graphicalTop above them and graphicalBottom below them for the time labels.
        bottom = viewHeight - circleR - graphicalBottom;
        maxHeight = circleR;
        lineMaxHeight = viewHeight - circleR*2 - graphicalBottom - graphicalTop; // 减去 可能展示一个的高度
        // A list deferred by update(List) is replayed now that max is known; update invalidates on
        // its own, so only the other branch calls invalidate().
        if (listTemp != null) {
            update(listTemp);
            listTemp = null;
        } else {
            invalidate();
        }

    }

    //更新进度
    public void update(int value) {
        // Moves only where the background bars begin; data bars and labels keep their current
        // values.
        this.progress = value;
        invalidate();
    }

    /**
     * Rebuilds bars and time labels from the list: each mood code goes through filterMood, only
     * the last max entries are kept when the list is longer, and progress then equals the bar
     * count so background bars continue after the data. While max is 0 the list is stored for
     * initBg, and since no entry passes the size checks below, no bars result yet.
     */
    public void update(List<MoodPressureFatigueInfo> list){
        moodValues.clear();
        textX.clear();
        moodValueMax = 0 ;
        int indexTextTemp = 0;
        if (max == 0){
            listTemp = list;
        }

        if (list != null){
            LogUtils.i(TAG, "MoodPressureFatigueInfo size = " + list.size() + " max = " + max);
            if (list.size() <= max){
                for(MoodPressureFatigueInfo info : list){
                    setMoodValueMax(filterMood(info.getMoodValue()));
                    moodValues.add(filterMood(info.getMoodValue()));
                    // indexTextTemp counts kept entries, so labels fall on bars 0, 4, 8 and so on,
                    // matching the xGap spacing in drawTextBg.
                    if (indexTextTemp % timeInterval == 0)
                        textX.add(getTimeStringInSecond(info.getTime()));
                    indexTextTemp ++;
                }
            }else {
                // Starting at size - max keeps the newest max entries; with 30 entries and max 24,
                // indices 6 to 29 are drawn, and the label counter starts from the first kept one.
                for(int i = list.size() - max ; i < list.size(); i++){
                    MoodPressureFatigueInfo info = list.get(i);
                    setMoodValueMax(filterMood(info.getMoodValue()));
                    moodValues.add(filterMood(info.getMoodValue()));
                    if (indexTextTemp % timeInterval == 0)
                        textX.add(getTimeStringInSecond(info.getTime()));
                    indexTextTemp ++;
                }
            }
        } else {
            LogUtils.i(TAG, "MoodPressureFatigueInfo size = null ");

        }
        progress = moodValues.size();

        LogUtils.i(TAG, "MoodPressureFatigueInfo progress =  " + progress);

        invalidate();
    }

    /**
     * Any value above the current maximum sets the scale to 90, the highest filterMood output.
     * The scale is therefore 90 for any non-empty list and stays 0 for an empty one, which draws
     * no bars.
     */
    private void setMoodValueMax(int value){
        if (value > moodValueMax)
            moodValueMax = 90;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 0.5dp at density 3 gives 1.5 +
        // 0.5 = 2 px.
        return (int) (dpValue * scale + 0.5f);
    }



    /**
     * 获取格式化时间
     *
     * @param second 传入秒
     * @return 格式 00:00
     */
    public String getTimeStringInSecond(int second) {
        // Splits the seconds into whole minutes and leftover seconds, both zero-padded: 3725 gives
        // 62 and 5, formatted as 62:05. The fallback joins them without padding.
        String hms = "";
        int minute = second / 60;
        int seTemp = second % 60;
        try {
            hms = String.format("%1$02d:%2$02d", minute, seTemp);
        } catch (Exception e) {
            hms = minute + ":" + seTemp;
        }
        return hms;
    }

    /**
     * Maps mood codes to bar values: 2 gives 90, full height against the 90 scale, 1 gives 60, and
     * any other code gives 30, so bars reach one, two or three thirds of the bar area.
     */
    private int filterMood(int moodValue){
        if (moodValue == 2)
            return 90;
        else if (moodValue == 1)
            return 60;
        else
            return 30;
    }





}
