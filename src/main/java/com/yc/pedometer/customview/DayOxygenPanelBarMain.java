/*
 * Draws a horizontal gauge for a 0 to 100 reading. A wide background band covers 0 to 80 and a
 * narrower band in another color covers 80 to 100, with a gap between them. A vertical marker line
 * capped by a circle shows the current value, and the labels 0, 80 and 100 sit underneath.
 * onLayout computes both bands and the marker from the measured size, and update(int) recomputes
 * only the marker, so the stored progress fraction is the state that ties them together.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.yc.kumifit.R;

public class DayOxygenPanelBarMain extends View {
    private final String TAG = "DayOxygenPanelBarMain";
    private Paint paint = null;
    private Context mContext;
    private Rect bg1,bg2,lineRect;
    private int distance,circleR,interval, lineWidth; // 参照第一个区域的区偏移顶部的距离,绘制圆的半径,间距,线的宽度
    private int colorBg1,colorBg2, colorLine;
    /**
     * Reading as a fraction from 0 to 1; compared with intervalP to pick the band the marker sits
     * in.
     */
    private float progress = 0.5f;
    private int textWidth,textHeight;
    private Paint textPaint;
    private float intervalP = 0.8f;  // 第一个范围的比值
    /**
     * Center of the marker circle, recomputed by setProgressDraw.
     */
    private float circleIndexX,circleIndexY;
    private int graphicalBottom = 0; // 图形的底部距离
    private int viewWidth,viewHeight;

    public DayOxygenPanelBarMain(Context context) {
        super(context);
        this.mContext = context;
        init(null, 0);
    }

    public DayOxygenPanelBarMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs, 0);
    }

    public DayOxygenPanelBarMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        distance = ScreenUtils.dp2px(mContext, 15);
        circleR = ScreenUtils.dp2px(mContext, 6);
        interval = ScreenUtils.dp2px(mContext, 6);
        lineWidth = ScreenUtils.dp2px(mContext, 2.5f);
        graphicalBottom = ScreenUtils.dp2px(mContext, 1);
        colorBg1 = ContextCompat.getColor(mContext, R.color.color_ff99);
        colorBg2 = ContextCompat.getColor(mContext, R.color.color_00c2_30);
        colorLine = ContextCompat.getColor(mContext, R.color.color_00c2);
        bg1 = new Rect();
        bg2 = new Rect();
        lineRect = new Rect();

        paint = new Paint();
        paint.setAntiAlias(true);

        progress = 0.5f;
        initPainText();
    }

    private void initPainText() {
        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(mContext, R.color.color_b1));
        textPaint.setTextSize(ScreenUtils.dp2px(mContext, 12));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Rect rect = new Rect();
        // Text is measured on "100", the widest label, and graphicalBottom is replaced by two text
        // heights plus 2.5dp to leave room below the bands for the labels.
        textPaint.getTextBounds("100", 0, 3, rect);
        textWidth = rect.right - rect.left;
        textHeight = rect.bottom - rect.top;
        graphicalBottom = textHeight*2 + ScreenUtils.dp2px(mContext, 2.5f);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) return;

        drawBg(canvas);
        drawProgress(canvas);
        drawText(canvas);
    }

    private void drawBg(Canvas canvas){
        paint.setColor(colorBg1);

        canvas.drawRect(bg1, paint);
        paint.setColor(colorBg2);
        canvas.drawRect(bg2, paint);
    }


    private void drawProgress(Canvas canvas){
        paint.setColor(colorLine);
        canvas.drawRect(lineRect, paint);
        canvas.drawCircle(circleIndexX, circleIndexY, circleR, paint);
    }
    private void drawText(Canvas canvas){
        // textWidth is the width of "100": "0" is shifted right by half of it from the left band
        // edge, "80" is centered on the second band's start, and "100" ends at the right band
        // edge.
        canvas.drawText("0", bg1.left + textWidth/2 , viewHeight - textHeight, textPaint);
        canvas.drawText("80", bg2.left, viewHeight - textHeight, textPaint);
        canvas.drawText("100",  bg2.right - textWidth/2, viewHeight - textHeight, textPaint);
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
        invalidate();
    }

    private void initBg(){
        // bgWidth is the width left for both bands after one circle radius on each side and the
        // gap. With viewWidth 500, circleR 18 and interval 18 it is 446, so bg1 spans 18 to 374
        // and bg2 spans 393 to 482.
        int bgWidth = viewWidth - circleR*2 - interval;
        bg1.left = circleR;
        // Bands start distance below the circle center, so the marker circle at y = circleR stands
        // above them.
        bg1.top = distance + circleR;
        bg1.right = circleR + (int) (bgWidth*intervalP);
        bg1.bottom = viewHeight - graphicalBottom;

        bg2.top = distance + circleR;
        bg2.right = viewWidth - circleR;
        bg2.left = viewWidth - (int) (bgWidth*(1 - intervalP)) - circleR;
        bg2.bottom = viewHeight - graphicalBottom;
        setProgressDraw();
    }

    private void setProgressDraw(){
        int bgWidth = viewWidth - circleR*2 - interval;
        lineRect.top = circleR ;
        // Past the 80 mark the x position is pushed right by interval to skip the gap between
        // bands: with the numbers in initBg, 0.9 gives 446 * 0.9 + 18 + 18 = 437.4, and 1.0 lands
        // on bg2.right at 482.
        if (progress < intervalP) {
            // Subtracting half the line width centers the line on the same x as the circle.
            lineRect.left = (int) (bgWidth * progress) + circleR  - lineWidth/2;
            lineRect.right = lineRect.left + lineWidth;
        } else {
            lineRect.left = (int) (bgWidth * progress) + circleR + interval - lineWidth/2;
            lineRect.right = lineRect.left + lineWidth ;
        }
        lineRect.bottom = viewHeight - graphicalBottom;

        if (progress < intervalP) {
            circleIndexX = bgWidth * progress + circleR;
        } else {
            circleIndexX = bgWidth * progress + circleR + interval;
        }
        circleIndexY = circleR;
    }


    //更新进度
    public void update(int value) {
        // Clamps to 0..100 before scaling, so 150 draws as 1.0 and -5 as 0. Before layout the
        // geometry uses a zero size, but onLayout recomputes it from the stored progress.
        value = value <0 ? 0 : value;
        value = value > 100 ? 100 : value;
        this.progress = (float) value / 100.0f;
        setProgressDraw();
        invalidate();
    }

}
