/*
 * Static fields read and written directly by other classes, with no locking around them. They
 * start again from these values each time the process starts.
 */
package com.yc.pedometer.column;

/**
 * State shared between screens and the band link while the app runs.
 */
public class GlobalVariable {
    /** True while no sync with the band runs; commands then go out at once. */
    public static boolean SYNC_CLICK_ENABLE = true;
    /** 1 while the band is connecting. */
    public static int CONNECTION_STATUS = 0;

    /** Days back from today that the day screens show. */
    public static int stepDayPageCount = 0;
    /**
     * Same meaning as stepDayPageCount, for the sleep, rate and bp day screens.
     */
    public static int sleepDayPageCount = 0;
    public static int rateDayPageCount = 0;
    public static int bpDayPageCount = 0;

    /** The profile changed and is still to be sent to the account server. */
    public static boolean IS_CHANGE_INFO = false;
    public static boolean IS_TMALL_NICK_CHANGE = false;
    public static boolean IS_APK_HAS_NEW_VERSION = false;
    public static boolean IS_BLE_HAS_NEW_VERSION = false;
    /** False while a message push is still being sent to the band. */
    public static boolean IS_MESSAGE_PUSH_FINISH_FLAG = true;

    /**
     * Intent action string; senders and receivers must use exactly this value.
     */
    public static final String TADAY_TASK_CHANGE_ACTION = "taday_task_change_action_kumifit";
}
