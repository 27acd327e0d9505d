/*
 * Checks for a newer app by fetching one number from the update server and comparing it with the
 * installed versionCode. Each checkUpdate call starts a fresh worker thread. Every result, success
 * or failure, is posted to the main looper, where the single registered listener receives it. The
 * listener must be set before the result runs; a result that arrives while it is null is dropped.
 */
package com.yc.pedometer.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yc.kumifit.R;
import com.yc.pedometer.listener.OnServerCallbackListener;
import com.yc.pedometer.log.LogUpdate;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Response format: GET <update_server>/app answers with the newest app's versionCode as plain text, e.g. "12".
 * The check asks off the main thread and tells the Mine screen's listener on the main thread.
 */
public class Updates {
    private static Updates instance;
    private final Context mContext;
    /**
     * A single listener slot: setting a new listener replaces the old one, and the slot is read on
     * the main thread when each posted result runs.
     */
    private OnServerCallbackListener mServerCallbackListener_mine;
    /**
     * Bound to the main looper so that listener callbacks run on the UI thread, whichever thread
     * produced the result.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Updates(Context context) {
        mContext = context;
    }

    /** One per application context. */
    public static synchronized Updates getInstance(Context context) {
        // Keying on the application context means every activity that calls this shares one
        // instance, and the singleton never holds an activity.
        Context appContext = context.getApplicationContext();
        // A different application context replaces the instance, which loses any listener set on
        // the old one.
        if (instance == null || instance.mContext != appContext) {
            instance = new Updates(appContext);
        }
        return instance;
    }

    public void setOnServerCallbackListener_mine(OnServerCallbackListener listener) {
        mServerCallbackListener_mine = listener;
    }

    public void checkUpdate() {
        // Read on the calling thread, so the worker only has to build the final URL; the system
        // property overrides the resource.
        final String server = System.getProperty("kumifit.update_server", mContext.getString(R.string.update_server));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(server + "/app").openConnection();
                    try {
                        final int code = connection.getResponseCode();
                        // Any status other than 200, including other 2xx codes, is reported as a
                        // server failure carrying that code.
                        if (code != HttpURLConnection.HTTP_OK) {
                            tellServerCallback(code, connection.getResponseMessage());
                            return;
                        }
                        String body;
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                            // Only the first line is used; an empty body leaves body null, so trim
                            // throws and the catch below reports -1.
                            body = reader.readLine();
                        }
                        // For example, a body of " 12 " trims to 12; text that is not a number
                        // throws NumberFormatException and is reported as -1.
                        int newestVersion = Integer.parseInt(body.trim());
                        int installedVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
                        LogUpdate.i("newest app version=" + newestVersion + ",installed=" + installedVersion);
                        // With 11 installed and 12 on the server this reports true; an equal or
                        // older server version reports false.
                        tellUpdateCallBack(newestVersion > installedVersion);
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    LogUpdate.i("update check failed: " + e);
                    // -1 marks a failure on the phone's side (network, parsing or package lookup),
                    // which keeps it apart from real HTTP status codes.
                    tellServerCallback(-1, String.valueOf(e));
                }
            }
        }).start();
    }

    private void tellServerCallback(final int code, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mServerCallbackListener_mine != null) {
                    mServerCallbackListener_mine.OnServerCallback(code, msg);
                }
            }
        });
    }

    private void tellUpdateCallBack(final boolean apkNewVersion) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mServerCallbackListener_mine != null) {
                    // Only the app flag is computed here: the band flag is always false and
                    // hasUpdateInfo is always true.
                    mServerCallbackListener_mine.OnUpdateCallBack(apkNewVersion, false, true);
                }
            }
        });
    }
}
