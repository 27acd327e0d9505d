/*
 * A plain event object whose only data is the public, mutable position of the changed item.
 */
package com.yc.pedometer.sports.entity;

/**
 * EventBus event: the sport item at changePos changed.
 */
public class SportItemChanged {
    public int changePos;

    public SportItemChanged(int changePos) {
        this.changePos = changePos;
    }
}
