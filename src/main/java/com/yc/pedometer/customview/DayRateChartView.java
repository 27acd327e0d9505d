/*
 * Draws a seven-point line chart of BPM values with dashed reference lines at 50 and 100 and their
 * labels. SetInfo stores the array and its maximum, and drops the array when no value is above 0,
 * so onDraw then draws nothing. setCurrentPix must be called with the screen metrics to set
 * horizontal spacing and text size; otherwise XScale stays 0 and every point lands at XPoint.
 * YCoord turns a value into a y pixel at YScale pixels per 20 units, measured up from YPoint.
 * Values above 100 are drawn at 100 plus a bump of up to 20 proportional to the array maximum.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.yc.kumifit.R;

public class DayRateChartView extends View {
    private String TAG = "DayRateChartView";
    private Paint referenceTvPaint;
    private Paint endPointPaint;
    private Paint dataLinePaint;
    private Paint hight_rate;
    private Paint slow_rate;
    private Path pathLow;
    private Path pathHigh;
    /**
     * Horizontal pitch between points, XLength / 7; 0 until setCurrentPix runs.
     */
    private int XScale;
    /**
     * Inset of each point within its slot, two fifths of XScale.
     */
    private int XScalePadding;
    private int XLength;
    private PathEffect limiLineEffect;
    // X-axis start offset
    private int XPoint = 35;
    // y-axis start offset of x axis
    private int YPoint = 530;
    // The y-axis scaled offset of each point
    private int YScale = 80;
    // y-axis length (pixels in length)
    private int YLength = 360;
    // Label
    private String[] YLabel = new String[]{"", "20", "40", "60", "80", "100"};
    // Offset between y-axis and coordinates
    private int XTextPadding = 30;
    // Text size
    private int textSize = 25;

    // The data of ordinates
    private int[] Data;

    /**
     * Largest value from the last SetInfo call, used to scale values above 100.
     */
    private int maxData = 0;

    public DayRateChartView(Context context) {
        super(context);
        init();
    }

    public DayRateChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        referenceTvPaint = new Paint();
        referenceTvPaint.setStyle(Style.STROKE);
        referenceTvPaint.setAntiAlias(true);
        referenceTvPaint.setColor(Color.WHITE);
        referenceTvPaint.setTypeface(Typeface.DEFAULT_BOLD);
        referenceTvPaint.setTextSize(textSize);

        endPointPaint = new Paint();
        endPointPaint.setStyle(Style.FILL);
        endPointPaint.setAntiAlias(true);
        endPointPaint.setColor(Color.LTGRAY);
        endPointPaint.setTypeface(Typeface.DEFAULT_BOLD);

        dataLinePaint = new Paint();
        dataLinePaint.setStyle(Style.STROKE);
        dataLinePaint.setAntiAlias(true);
        dataLinePaint.setColor(getResources().getColor(R.color.rate_line_green));
        dataLinePaint.setStrokeWidth(10);

        limiLineEffect = new DashPathEffect(new float[]{15, 5, 15, 5}, 2);

        hight_rate = new Paint();
        hight_rate.setStyle(Style.STROKE);
        hight_rate.setAntiAlias(true);
        hight_rate.setColor(getResources().getColor(R.color.rate_line_red));
        hight_rate.setStrokeWidth(4);
        hight_rate.setPathEffect(limiLineEffect);

        slow_rate = new Paint();
        slow_rate.setStyle(Style.STROKE);
        slow_rate.setAntiAlias(true);
        slow_rate.setColor(getResources().getColor(R.color.rate_line_blue));
        slow_rate.setStrokeWidth(4);
        slow_rate.setPathEffect(limiLineEffect);

        pathLow = new Path();
        pathHigh = new Path();
    }

    public void setCurrentPix(DisplayMetrics dm) {
        XLength = dm.widthPixels - XPoint * 4;
        // E.g. width 1080 gives XLength 940, XScale 134 and XScalePadding 53, so point i sits at x
        // = 35 + 134 * i + 53.
        XScale = XLength / 7;
        XScalePadding = XScale * 2 / 5;

        YLength = 90 * 4;

        if (dm.heightPixels >= 1500) {
            XTextPadding = 30;
            textSize = 35;
        } else if (dm.heightPixels < 1500 && dm.heightPixels >= 1000) {
            XTextPadding = 30;
            textSize = 25;
        } else if (dm.heightPixels < 1000) {
            XTextPadding = 23;
            XLength = dm.widthPixels - (int) (XPoint * 2.5);
        }
    }

    /**
     * setting data
     */
    public void SetInfo(int[] obj) {
        Data = obj;
        if (Data != null) {
            // Look for the maximum value of the array
            maxData = 0;
            for (int i = 0; i < Data.length; i++) {
                if (Data[i] > maxData) {
                    maxData = Data[i];
                }
            }

            // An array whose values are all 0 or below is dropped, so nothing is drawn.
            if (maxData == 0)
                Data = null;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Applied on each draw because setCurrentPix can change textSize after init.
        referenceTvPaint.setTextSize(textSize);

        if (Data == null)
            return;

        int lastData = 0;
        int lastDataScale = 0;
        int tempDataScale = 0;
        for (int i = 0; i < 7; i++) {
            // An array shorter than seven throws on the missing indices, and the catch skips them.
            try {
                tempDataScale = 0;
                // Bump for values over 100: e.g. 150 with maxData 200 gives 150 * 20 / 200 = 15,
                // so the point is drawn at YCoord(115) = 530 - 460 = 70.
                if (Data[i] > 100) {
                    tempDataScale = Data[i] * 20 / maxData;
                }
                int y = -999;
                // The first sample gets only a dot; each later sample draws a segment from the
                // previous point, whose y uses lastData plus that point's bump, and then a dot.
                if (i <= 0 || YCoord(Data[i - 1]) == y || YCoord(Data[i]) == y) {
                    if (i == 0) {
                        if (Data[i] <= 100) {
                            canvas.drawCircle(XPoint + XScale * 0 + XScalePadding, YCoord(Data[i] + tempDataScale), 5,
                                    dataLinePaint);
                            lastData = Data[i];
                        } else {
                            canvas.drawCircle(XPoint + XScale * 0 + XScalePadding, YCoord(100 + tempDataScale), 5,
                                    dataLinePaint);
                            lastData = 100;
                        }
                    }
                } else {
                    if (Data[i] > 100) {
                        canvas.drawLine(XPoint + (i - 1) * XScale + XScalePadding, YCoord(lastData + lastDataScale),
                                XPoint + XScale * i + XScalePadding, YCoord(100 + tempDataScale), dataLinePaint);
                        canvas.drawCircle(XPoint + XScale * i + XScalePadding, YCoord(100 + tempDataScale), 5,
                                dataLinePaint);
                        lastData = 100;
                    } else {
                        canvas.drawLine(XPoint + (i - 1) * XScale + XScalePadding, YCoord(lastData + lastDataScale),
                                XPoint + XScale * i + XScalePadding, YCoord(Data[i] + tempDataScale), dataLinePaint);
                        canvas.drawCircle(XPoint + XScale * i + XScalePadding, YCoord(Data[i] + tempDataScale), 5,
                                dataLinePaint);
                        lastData = Data[i];
                    }
                }

                lastDataScale = tempDataScale;
            } catch (Exception e) {
            }
        }

        // With the default scale the lines sit at YCoord(50) = 330 and YCoord(100) = 130, running
        // from x = XPoint to x = XLength.
        pathLow.moveTo(XPoint, YCoord(50));
        pathLow.lineTo(XLength, YCoord(50));
        canvas.drawPath(pathLow, slow_rate);

        pathHigh.moveTo(XPoint, YCoord(100));
        pathHigh.lineTo(XLength, YCoord(100));
        canvas.drawPath(pathHigh, hight_rate);

        // Text
        canvas.drawText("100BPM", XPoint, YCoord(100) - (YScale / 4), referenceTvPaint);
        canvas.drawText("50BPM", XPoint, YCoord(50) + (YScale / 2), referenceTvPaint);
    }

    /**
     * Converts a data value to a y pixel coordinate.
     */
    private int YCoord(int YVlue) {
        try {
            // Each 20 units (YLabel[1]) is YScale pixels above YPoint; e.g. 60 gives 530 - 240 =
            // 290.
            int YV = YScale * YVlue / Integer.parseInt(YLabel[1]);
            YV = YPoint - YV;
            return YV;
        } catch (Exception e) {
            return YVlue;
        }
    }
}
