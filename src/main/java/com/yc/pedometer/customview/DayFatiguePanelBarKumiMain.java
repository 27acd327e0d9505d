/*
 * Draws a vertical-bar chart of fatigue values. It has dashed horizontal grid lines with evenly
 * spaced value labels, one rounded bar per value, pale placeholder bars filling the remaining
 * slots, and time labels under every fourth bar. Construction sets sizes, paints and a built-in
 * sample series. onLayout derives the vertical geometry and the slot count max from the measured
 * size, and only then can update(List) place data. A list passed before layout is held in listTemp
 * and replayed from initBg, and every update rescales the top value and rewrites the value labels
 * before invalidating.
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

public class DayFatiguePanelBarKumiMain extends View {
    private final String TAG = "DayFatiguePanelBarKumiMain";
    private Context mContext;
    //Y轴宽度
    private int textWidth;
    //Y轴高度
    private int textHeight;
    //画笔
    private Paint linePaint;
    //线路
    private Path linePath;

    /**
     * Set to circleR in initBg, so bar tops start one cap radius below graphicalTop and the
     * rounded top cap stays inside the view.
     */
    private int maxHeight;
    /**
     * Height in pixels that a value equal to fatigueValueMax spans from bar top to bottom; set in
     * initBg from the measured height.
     */
    private int lineMaxHeight;
    /**
     * One entry per data bar, drawn left to right starting at the first slot.
     */
    private List<Integer> fatigueValue;
    //疲劳值最大值
    private int fatigueValueMax;
    //间距
    private int interval;
    //线宽度
    private int lineWidth;
    //圆的半径
    private int circleR;
    //分割线距离
    private int dp2px;

    //控件绘图区域顶部
    private int graphicalTop;
    //控件绘图区域底部
    private int graphicalBottom;
    //控件绘图区域起始位置
    private int graphicalStart;
    //控件绘图区域末尾位置
    private int graphicalEnd;
    //控件底端
    private int bottom;

    //画布宽度
    private int viewWidth;
    //画布高度
    private int viewHeight;

    //绘图区域背景颜色1
    private int colorGraphicalBg1;
    //线的颜色
    private int lineColor;

    private Paint paint = null;
    /**
     * Number of bar slots that fit the width; it stays 0 until the first layout, and update uses
     * that 0 to tell that the view is not laid out yet.
     */
    private int max = 0;
    /**
     * Index of the first placeholder slot: drawGraphicalBg fills slots progress through max - 1,
     * so after update(List) it equals the number of data bars.
     */
    private int progress;
    //时间值
    private ArrayList<String> textX;
    //数字值
    private ArrayList<String> textY;
    private Paint textPaint;

    /**
     * One time label per this many bars; update and drawTextBg must use the same step for labels
     * to line up with their bars.
     */
    private int timeInterval = 4;

    public DayFatiguePanelBarKumiMain(Context context) {
        super(context);
        this.mContext = context;
        init(null, 0);
    }

    public DayFatiguePanelBarKumiMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs, 0);
    }

    public DayFatiguePanelBarKumiMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(attrs, defStyle);
    }

    /**
     * 初始化属性值
     *
     * @param attrs
     * @param defStyle
     */
    private void init(AttributeSet attrs, int defStyle) {
        circleR = ScreenUtils.dp2px(mContext, 3);
        interval = ScreenUtils.dp2px(mContext, 6);
        lineWidth = ScreenUtils.dp2px(mContext, 6);
        dp2px = ScreenUtils.dp2px(mContext, 2);

        graphicalStart = ScreenUtils.dp2px(mContext, 15);
        // This 20dp is replaced in initPainText once the label height is known.
        graphicalBottom = ScreenUtils.dp2px(mContext, 20);
        graphicalTop = ScreenUtils.dp2px(mContext, 10);
        graphicalEnd = ScreenUtils.dp2px(mContext, 15);
        colorGraphicalBg1 = ContextCompat.getColor(mContext, R.color.color_e3d8);
        lineColor = ContextCompat.getColor(mContext, R.color.color_a17e);

        paint = new Paint();
        paint.setAntiAlias(true);
        progress = 6;
        // initPainText measures the default labels and widens graphicalStart by their width, so it
        // must follow the margin assignments above.
        initPainText();
        initLinePaint();
    }

    /**
     * 初始化Y轴字体值
     */
    private void initPainText() {
        fatigueValue = new ArrayList<>();
        textX = new ArrayList<>();
        textY = new ArrayList<>();
        initTextY(100);
        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(mContext, R.color.color_b1));//字体颜色
        textPaint.setTextSize(ScreenUtils.dp2px(mContext, 12));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        getInitTextWidth();
        // Reserves two label heights plus 2.5dp below the bars for the time labels and the bottom
        // line.
        graphicalBottom = textHeight * 2 + ScreenUtils.dp2px(mContext, 2.5f);
        // Shifts the first bar right by the widest value label, whose centre is later drawn at
        // graphicalStart / 2.
        graphicalStart = graphicalStart + textWidth;
        initData();
    }

    /**
     * textWidth only grows to the widest label, while textHeight is overwritten on each pass and
     * so holds the last label's height.
     */
    private void getInitTextWidth() {
        for (String textStr : textY) {
            Rect rectF = new Rect();
            textPaint.getTextBounds(textStr, 0, textStr.length(), rectF);
            int w = rectF.right - rectF.left;
            textHeight = rectF.bottom - rectF.top;
            if (textWidth < w) {
                textWidth = w;
            }
        }
    }

    /**
     * Sample series shown until update(List) is first called; progress 6 matches its six bars.
     */
    private void initData() {
        progress = 6;
        fatigueValue.add(30);
        fatigueValue.add(50);
        fatigueValue.add(35);
        fatigueValue.add(58);
        fatigueValue.add(78);
        fatigueValue.add(45);
        textX.add("01:00");
        textX.add("03:00");
        textX.add("05:00");
        fatigueValueMax = 90;
    }

    /**
     * Builds four labels from the top down using integer division: 100 gives "100", "75", "50",
     * "25", while 90 gives 88, 66, 44, 22 since 90 / 4 is 22.
     */
    private void initTextY(int maxValue) {
        if (textY == null)
            textY = new ArrayList<>();
        textY.clear();
        for (int i = 4; i > 0; i--) {
            textY.add((maxValue / 4) * i + "");
        }
    }

    /**
     * 初始化虚线规则
     */
    private void initLinePaint() {
        linePath = new Path();
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(dip2px(mContext, 0.5f));
        linePaint.setColor(ContextCompat.getColor(mContext, R.color.color_b1));//线的颜色
        linePaint.setStyle(Paint.Style.STROKE);
        // 虚线的样式
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dip2px(mContext, 3), dip2px(mContext, 3)}, 0);
        linePaint.setPathEffect(dashPathEffect);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        //绘制底色
        drawTextBg(canvas);

        // The grid and labels are drawn first, so the placeholder bars and then the data bars
        // cover the dashed lines.
        drawGraphicalBg(canvas);

        drawProgress(canvas);
    }

    private void drawTextBg(Canvas canvas) {
        // With maxHeight equal to circleR after layout this is simply graphicalTop, the line a
        // full-scale bar top reaches.
        int textYStart = graphicalTop + maxHeight - circleR;
        if (textY.size() >= 2) {
            // Divides the span from the top line to just below bottom by the label count, so four
            // labels get four lines a quarter-span apart and none is drawn at the baseline itself.
            int intervalTextY = (bottom - textYStart + circleR * 2) / textY.size();
            for (int i = 0; i < textY.size(); i++) {
                String str = textY.get(i);
                // Labels are centred at graphicalStart / 2 and moved down by half the text height
                // to sit on their grid line.
                canvas.drawText(str, graphicalStart / 2, i * intervalTextY + textYStart + textHeight / 2, textPaint);
                //加线
                linePath.reset();
                linePath.moveTo(graphicalStart, i * intervalTextY + textYStart);
                linePath.lineTo(viewWidth - graphicalEnd, i * intervalTextY + textYStart);
                canvas.drawPath(linePath, linePaint);
            }
        } else if (textY.size() == 1) {
            String str = textY.get(0);
            canvas.drawText(str, graphicalStart / 2, textYStart + textHeight / 2, textPaint);
        }

        int textStart = graphicalStart;
        LogUtils.i(TAG, "drawProgress textX.size() ==== " + textX.size());
        if (textX.size() >= 2) {
            // Label i names entry i * timeInterval, so it sits at the left of that entry's bar.
            int intervalText = (lineWidth + interval) * timeInterval;
            for (int i = 0; i < textX.size(); i++) {
                String str = textX.get(i);
                canvas.drawText(str, intervalText * i + textStart, bottom + textHeight + circleR * 2 + textHeight / 2, textPaint);
            }
        } else if (textX.size() == 1) {
            String str = textX.get(0);
            canvas.drawText(str, textStart, bottom + textHeight + circleR * 2 + textHeight / 2, textPaint);
        }
        //底部长线
        canvas.drawLine(graphicalStart - textWidth, bottom + circleR, viewWidth - graphicalEnd, bottom + circleR, textPaint);
    }

    private void drawProgress(Canvas canvas) {
        paint.setColor(lineColor);
        LogUtils.i(TAG, "drawProgress fatigueValue.size() = " + fatigueValue.size());
        if (fatigueValue.size() > 0) {
            for (int i = 0; i < fatigueValue.size(); i++) {
                // Each slot is lineWidth plus interval wide, so bar i starts at graphicalStart + i
                // * 12dp with the sizes set in init.
                int start = graphicalStart + (lineWidth + interval) * i;
                // Scales the value against fatigueValueMax: with lineMaxHeight 200, value 50 and
                // max 100 the top lands 100px below graphicalTop + circleR; value 0 puts the top
                // at bottom, leaving just the two caps.
                float heightStart = maxHeight + lineMaxHeight - (int) (lineMaxHeight * (fatigueValue.get(i) * 1f / fatigueValueMax)) + graphicalTop;

                canvas.drawRect(start, heightStart, start + lineWidth, bottom, paint);//画疲劳值线条
                // Cap circles are centred circleR from the bar's left edge; with circleR half of
                // lineWidth they round off both ends.
                canvas.drawCircle(start + circleR, heightStart, circleR, paint);//画上面的圆弧
                canvas.drawCircle(start + circleR, bottom, circleR, paint);//画下面的圆弧
            }
        }
    }

    private void drawGraphicalBg(Canvas canvas) {
        paint.setColor(colorGraphicalBg1);
        // Starts at progress so placeholders fill only the slots not used by data bars; when
        // progress is at least max nothing is drawn.
        for (int i = progress; i < max; i++) {
            int start = graphicalStart + (lineWidth + interval) * i;
            canvas.drawRect(start, maxHeight + graphicalTop, start + lineWidth, bottom, paint);//画背景线条
            canvas.drawCircle(start + circleR, maxHeight + graphicalTop, circleR, paint);//画上面的圆弧
            canvas.drawCircle(start + circleR, bottom, circleR, paint);//画下面的圆弧
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry depends on the size, so it is recomputed on each layout pass.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        initBg();
    }

    private void initBg() {
        if (viewWidth != 0) {
            // For example, 300px between the margins with 36px slots gives 8 slots; the remainder
            // stays empty.
            max = (viewWidth - graphicalStart - graphicalEnd) / (interval + lineWidth);
        }
        if (fatigueValue == null)
            fatigueValue = new ArrayList<>();

        // bottom is where bar bottoms, the centre of the lower cap, sit, leaving a radius plus
        // graphicalBottom for the time labels.
        bottom = viewHeight - circleR - graphicalBottom;
        maxHeight = circleR;
        lineMaxHeight = viewHeight - circleR * 2 - graphicalBottom - graphicalTop;

        // Replays a list given to update before layout; because max is now non-zero update does
        // not cache it again, and it is cleared after the call.
        if (listTemp != null) {
            update(listTemp);
            listTemp = null;
        } else {
            invalidate();
        }
    }

    /**
     * Sets how many leading slots count as data without changing the values; slots from progress
     * on get placeholder bars.
     */
    public void update(int progress) {
        this.progress = progress;
        invalidate();
    }

    private List<MoodPressureFatigueInfo> listTemp;

    /**
     * fatigueValueMax restarts at 100 and only grows, so the scale never drops below 100.
     */
    public void update(List<MoodPressureFatigueInfo> list) {
        fatigueValue.clear();
        textX.clear();
        fatigueValueMax = 100;
        // 尚未完成布局时先缓存数据，布局后再刷新
        if (max == 0) listTemp = list;
        if (list != null) {
            LogUtils.i(TAG, "MoodPressureFatigueInfo size = " + list.size() + " max = " + max);
            int index = 0;
            // When more items arrive than slots, only the newest max items are kept: 30 items with
            // max 24 use items 6 to 29.
            if (list.size() <= max) {
                for (MoodPressureFatigueInfo item : list) {
                    setFatigueValueMax(filterFatigue(item.getFatigueValue()));
                    fatigueValue.add(filterFatigue(item.getFatigueValue()));
                    // index counts from the first kept item, so labels fall on the 1st, 5th, 9th
                    // bar drawn, whatever the item's position in the list.
                    if (index % timeInterval == 0) {
                        textX.add(getTimeStringInSecond(item.getTime()));
                    }
                    index++;
                }
            } else {
                for (int i = list.size() - max; i < list.size(); i++) {
                    MoodPressureFatigueInfo item = list.get(i);
                    setFatigueValueMax(filterFatigue(item.getFatigueValue()));
                    fatigueValue.add(filterFatigue(item.getFatigueValue()));
                    if (index % timeInterval == 0) {
                        textX.add(getTimeStringInSecond(item.getTime()));
                    }
                    index++;
                }
            }
        } else {
            LogUtils.i(TAG, "MoodPressureFatigueInfo size = null ");
        }
        // Data bars fill slots 0 to size - 1, and placeholders take the rest.
        progress = fatigueValue.size();
        LogUtils.i(TAG, "MoodPressureFatigueInfo progress =  " + progress);
        // Value labels follow the new top, e.g. a peak of 120 gives 120, 90, 60, 30.
        initTextY(fatigueValueMax);
        invalidate();
    }

    /**
     * 改变疲劳值显示最大值
     *
     * @param sp
     */
    private void setFatigueValueMax(int sp) {
        // Only raises the ceiling, never lowers it.
        if (sp > fatigueValueMax)
            fatigueValueMax = sp;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round: 0.5dp at density 3 gives 1.5 + 0.5 = 2px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 整数转换为时间格式
     */
    public String getTimeStringInSecond(int time) {
        String result;
        // Splits the integer by 60 into two zero-padded fields, e.g. 125 gives "02:05"; if
        // formatting throws, the catch builds unpadded text instead.
        int minute = time / 60;
        int second = time % 60;
        try {
            result = String.format("%1$02d:%2$02d", minute, second);
        } catch (Exception ex) {
            result = minute + ":" + second;
        }
        return result;
    }

    private int filterFatigue(int value) {
        // Passes values through unchanged, so update draws the raw fatigue values.
        return value;
    }
}
