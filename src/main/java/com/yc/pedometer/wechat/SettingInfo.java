/*
 * Builds a JSON profile from the stored settings and posts it to the account server, then logs the
 * response status or the failure. The instance keeps the application context, which supplies the
 * server address resource. The profile values are read from SPUtil at the time of each call.
 */
package com.yc.pedometer.wechat;

import android.content.Context;

import com.google.gson.JsonObject;
import com.yc.kumifit.R;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.utils.SPUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the profile to the account server: an HTTP POST of JSON to <account_server>/profile.
 */
public class SettingInfo {
    private static final String TAG = "SettingInfo";
    private static SettingInfo instance;
    private final Context mContext;

    private SettingInfo(Context context) {
        mContext = context;
    }

    /** One per application context. */
    public static synchronized SettingInfo getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context, such as one from a newly created Application, replaces
        // the instance, so it never keeps an old context.
        if (instance == null || instance.mContext != appContext) {
            instance = new SettingInfo(appContext);
        }
        return instance;
    }

    /** Sends nickname, gender, age and step goal; blocks, so it runs off the main thread. */
    public void setInfo() {
        // When the JVM property kumifit.account_server is set, it overrides the resource;
        // "/profile" is appended to either one.
        String server = System.getProperty("kumifit.account_server", mContext.getString(R.string.account_server));
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", SPUtil.getInstance().getPersonageNicks());
        profile.addProperty("gender", SPUtil.getInstance().getPersonageGender() ? "male" : "female");
        profile.addProperty("age", SPUtil.getInstance().getPersonageAge());
        // This parse runs before the try, so a non-numeric stored target throws
        // NumberFormatException out of setInfo instead of being logged.
        profile.addProperty("stepGoal", SPUtil.getInstance().getTodayStepsTargetInt());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "/profile").openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(profile.toString().getBytes("UTF-8"));
                }
                // getResponseCode completes the exchange. Any failure up to here, including a
                // malformed URL or an I/O error, is caught below and only logged, so the caller
                // gets no signal.
                LogUtils.i(TAG, "profile sent, status=" + connection.getResponseCode());
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "profile not sent: " + e);
        }
    }
}
