/*
 * Mirrors every weather log line both to logcat and to a per-day file, so the i and e forms differ
 * only in their logcat level. write() is static and synchronized, so lines written from different
 * threads do not interleave inside the file.
 */
package com.yc.pedometer.log;

import android.content.Context;
import android.util.Log;

import com.yc.pedometer.PedometerApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Weather log: each line also goes to getExternalFilesDir("logs/weather")/yyyy-MM-dd_weather.txt,
 * the file that the weather screen uploads after a failure.
 */
public class LogWeather {
    private static final String TAG = "LogWeather";

    public static void i(String msg) {
        // Goes through the two-argument form so that the line also lands in the file under the
        // LogWeather tag.
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        write(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        write(tag, msg);
    }

    private static synchronized void write(String tag, String msg) {
        Context context = PedometerApplication.getContext();
        // Until the application context exists, lines reach logcat only.
        if (context == null) return;
        File dir = context.getExternalFilesDir("logs/weather");
        // When there is no external storage, or the directory cannot be created, the file copy is
        // dropped without any error.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) return;
        Date now = new Date();
        // One Date feeds both the file name and the timestamp, so a line written at midnight goes
        // into the file whose date matches its time.
        String fileName = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + "_weather.txt";
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        // Opened in append mode and closed again for every line; a write failure is only reported
        // to logcat.
        try (FileWriter writer = new FileWriter(new File(dir, fileName), true)) {
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, "write log failed " + e);
        }
    }
}
