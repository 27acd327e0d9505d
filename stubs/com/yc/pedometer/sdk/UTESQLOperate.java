package com.yc.pedometer.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.yc.pedometer.info.SevenDayWeatherInfo;

/**
 * Stand-in for the band SDK's database: a small working SQLite store with the tables the app
 * reads and writes. The band link (outside this project) fills the weather, training and
 * "other push" tables.
 */
public class UTESQLOperate extends SQLiteOpenHelper {
    public static final String DB_NAME = "ute_sql.db";
    private static UTESQLOperate instance;
    private final Context mContext;

    private UTESQLOperate(Context context) {
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    /** One store per application context. */
    public static synchronized UTESQLOperate getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.mContext != appContext) {
            instance = new UTESQLOperate(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE seven_day_weather (id INTEGER PRIMARY KEY AUTOINCREMENT, weather_json TEXT NOT NULL)");
        db.execSQL("CREATE TABLE training_plan (id INTEGER PRIMARY KEY AUTOINCREMENT, plan_json TEXT)");
        db.execSQL("CREATE TABLE other_push_app (package_name TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE sleep_data (calendar TEXT PRIMARY KEY, sleep_total_time INTEGER, sleep_data TEXT, "
                + "cywee_sleep_total_time INTEGER, cywee_sleep_json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The newest stored seven-day weather, or null when none is stored. */
    public SevenDayWeatherInfo querySevenDayWeather() {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT weather_json FROM seven_day_weather ORDER BY id DESC LIMIT 1", null)) {
            return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), SevenDayWeatherInfo.class) : null;
        }
    }

    public boolean trainingHasBeenSet() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM training_plan", null)) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    /** Whether the user added this app for "other" message pushes. */
    public boolean isPackageNameExit(String packageName) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT 1 FROM other_push_app WHERE package_name = ?", new String[]{packageName})) {
            return cursor.moveToFirst();
        }
    }

    /** Stores one day's sleep, replacing what that day had. */
    public void saveSleepData(String calendar, int sleepTotalTime, String sleepData, int cyweeSleepTotalTime, String cyweeSleepJson) {
        ContentValues values = new ContentValues();
        values.put("calendar", calendar);
        values.put("sleep_total_time", sleepTotalTime);
        values.put("sleep_data", sleepData);
        values.put("cywee_sleep_total_time", cyweeSleepTotalTime);
        values.put("cywee_sleep_json", cyweeSleepJson);
        getWritableDatabase().insertWithOnConflict("sleep_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
