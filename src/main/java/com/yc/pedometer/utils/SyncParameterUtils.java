/*
 * Keeps an ordered list of command indexes without duplicates in one shared instance, and logs the
 * whole list after each change.
 */
package com.yc.pedometer.utils;

import android.content.Context;

import com.yc.pedometer.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands that wait while a sync with the band runs; the sync sequence sends them after it.
 */
public class SyncParameterUtils {
    private static SyncParameterUtils instance;
    /**
     * Touched only inside the synchronized addCommandIndex.
     */
    private final List<Integer> commandIndexes = new ArrayList<>();

    public static synchronized SyncParameterUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SyncParameterUtils();
        }
        return instance;
    }

    /** Queues (add true) or drops (add false) the command with this index. */
    public synchronized void addCommandIndex(int index, boolean add) {
        // Integer.valueOf selects remove(Object), so this removes the value rather than the
        // element at that position. Removing before adding keeps one copy and moves it to the end:
        // [3, 5] with (3, true) becomes [5, 3], and (5, false) then leaves [3].
        commandIndexes.remove(Integer.valueOf(index));
        if (add) {
            commandIndexes.add(index);
        }
        LogUtils.i("SyncParameterUtils", "commandIndexes=" + commandIndexes);
    }
}
