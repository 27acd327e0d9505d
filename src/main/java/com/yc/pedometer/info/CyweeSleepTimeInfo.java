/*
 * Collects a day's sleep figures through setters only, with no getters or computation. The
 * day-level totals sit beside the list of sections, which carry their own totals, and nothing here
 * keeps the two in agreement, so the code that fills it must do so.
 */
package com.yc.pedometer.info;

import java.util.List;

/**
 * A day's sleep: its totals in minutes, every stretch, and the sections.
 */
public class CyweeSleepTimeInfo {
    private List<SleepInfo> allSnoozeSleepInfos;
    private int awakeCount;
    private int awakeTime;
    private int beginTime;
    /**
     * The day as text, in whatever form the caller passes; nothing here parses it.
     */
    private String calendar;
    private int deepTime;
    private int endTime;
    private int lightTime;
    private int remTime;
    private int sleepTotalTime;
    private List<CyweeSleepSectionInfo> snoozeSleepSectionInfos;

    /**
     * Writes allSnoozeSleepInfos even though the setter is named for CyweeSleepInfos, so a search
     * by field name will not find this setter.
     */
    public void setAllCyweeSleepInfos(List<SleepInfo> allSnoozeSleepInfos) {
        this.allSnoozeSleepInfos = allSnoozeSleepInfos;
    }

    public void setAwakeCount(int awakeCount) {
        this.awakeCount = awakeCount;
    }

    public void setAwakeTime(int awakeTime) {
        this.awakeTime = awakeTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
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

    public void setSleepTotalTime(int sleepTotalTime) {
        this.sleepTotalTime = sleepTotalTime;
    }

    /**
     * Likewise fills snoozeSleepSectionInfos under a different name; the list is stored by
     * reference.
     */
    public void setCyweeSleepSectionInfos(List<CyweeSleepSectionInfo> snoozeSleepSectionInfos) {
        this.snoozeSleepSectionInfos = snoozeSleepSectionInfos;
    }
}
