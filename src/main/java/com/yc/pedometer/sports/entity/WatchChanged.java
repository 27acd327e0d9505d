/*
 * changePos is meant to hold one of the two constants, 1 or 2, but the constructor accepts any
 * int.
 */
package com.yc.pedometer.sports.entity;

/**
 * EventBus event: the band's link changed; changePos is connected or disconnected.
 */
public class WatchChanged {
    public static final int connected = 1;
    public static final int disconnected = 2;

    public int changePos;

    public WatchChanged(int changePos) {
        this.changePos = changePos;
    }
}
