/*
 * Receives a sleep section's figures through setters only and offers no getters or computation.
 * Whoever fills it must keep the totals in agreement with the stretches in sleepInfoList, because
 * nothing ties them together.
 */
package com.yc.pedometer.info;

import java.util.List;

/**
 * One section of a night's sleep, with its totals in minutes.
 */
public class CyweeSleepSectionInfo {
    private int awakeCount;
    private int awakeTime;
    private int deepTime;
    private int endTime;
    private int lightTime;
    private int remTime;
    /**
     * The stretches inside this section, stored by reference exactly as passed in.
     */
    private List<SleepInfo> sleepInfoList;
    /**
     * Set on its own; nothing checks that it equals the deep, light and REM times added together.
     */
    private int sleepTotalTime;
    private int startTime;

    public void setAwakeCount(int awakeCount) {
        this.awakeCount = awakeCount;
    }

    public void setAwakeTime(int awakeTime) {
        this.awakeTime = awakeTime;
    }

    public void setDeepTime(int deepTime) {
        this.deepTime = deepTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setLightTime(int lightTime) {
        this.lightTime = lightTime;
    }

    public void setRemTime(int remTime) {
        this.remTime = remTime;
    }

    public void setSleepInfoList(List<SleepInfo> sleepInfoList) {
        this.sleepInfoList = sleepInfoList;
    }

    public void setSleepTotalTime(int sleepTotalTime) {
        this.sleepTotalTime = sleepTotalTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
