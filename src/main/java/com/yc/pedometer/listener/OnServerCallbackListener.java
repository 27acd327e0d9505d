/*
 * The pair Updates calls on the main thread: OnServerCallback on a failed check and
 * OnUpdateCallBack with the version result.
 */
package com.yc.pedometer.listener;

public interface OnServerCallbackListener {
    void OnServerCallback(int code, String msg);

    void OnUpdateCallBack(boolean apkNewVersion, boolean bleNewVersion, boolean hasUpdateInfo);
}
