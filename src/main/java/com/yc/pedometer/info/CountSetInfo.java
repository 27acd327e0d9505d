/*
 * A plain mutable holder of four ints with no checks: nothing here keeps count between min and max
 * or keeps scale above zero, so callers must set all four consistently.
 */
package com.yc.pedometer.info;

/**
 * What a count wheel offers: min to max in steps of scale, with count selected.
 */
public class CountSetInfo {
    private int count;
    private int min;
    private int max;
    /**
     * The step between offered values; for example min 0, max 10 and scale 2 give 0, 2, 4, 6, 8
     * and 10.
     */
    private int scale;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }
}
