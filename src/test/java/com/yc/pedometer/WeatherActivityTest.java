/*
 * Exercises the weather screen under Robolectric. The tests seed the settings file and the
 * seven-day weather table, and supply location fixes, geocoder answers, permissions and
 * connectivity. They then read back views, dialogs and the band commands the app logs under the
 * WriteCommandToBLE tag, each naming its command and its CityInfo text. Every Geocoder's reverse
 * lookup answers from one shared address list, which setUp empties. The tests change static
 * globals, the default locale and a system property, and tearDown puts them back.
 */
package com.yc.pedometer;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.yc.kumifit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.customview.SwitchCityDialog;
import com.yc.pedometer.customview.WeatherExceptionDialog;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Through GeoShadow, getFromLocation on every Geocoder in this class's tests answers without
 * leaving the process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherActivityTest.GeoShadow.class)
public class WeatherActivityTest {
    /** Every Geocoder answers with {@link #places}. */
    @Implements(Geocoder.class)
    public static class GeoShadow {
        /**
         * Static, so every Geocoder shares it and it has to be reset between tests.
         */
        static List<Address> places = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Ignores the coordinates and the result limit, so any fix resolves to the same place.
            return places;
        }
    }

    /**
     * A fixed update timestamp. The opening test compares the shown time with
     * CalendarUtil.displayDateTimeSecond2 of this same value, so the check holds in any time zone.
     */
    private static final long UPDATED = 1714540000000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same file SPUtil uses, opened with mode 0 (MODE_PRIVATE), so tests seed and check
     * settings directly. commit writes before the screen reads.
     */
    private final SharedPreferences sp = app.getSharedPreferences(SPUtil.SP_NAME, 0);
    /**
     * Lets tests set last-known fixes, push live fixes and count registered update listeners.
     */
    private final ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    /**
     * Captured before any test changes the default locale, so tearDown can restore it.
     */
    private final Locale locale = Locale.getDefault();
    private WeatherActivity activity;

    @Before
    public void setUp() {
        // Otherwise a place left by the previous test would answer this test's geocoding.
        GeoShadow.places = Collections.emptyList();
    }

    @After
    public void tearDown() {
        // These are plain statics and a JVM property, which outlive a single test; left changed,
        // they would alter later tests.
        Locale.setDefault(locale);
        GlobalVariable.SYNC_CLICK_ENABLE = true;
        GlobalVariable.CONNECTION_STATUS = 0;
        System.clearProperty("kumifit.log_server");
    }

    /** A seven-day record: now 21 °C, light rain (305), PM2.5 50, 65 %; day i is 30+i / 20 °C. */
    private void store(String sunrise, String sunset, int uv) {
        JsonObject w = new JsonObject();
        w.addProperty("cityName", "Nanshan");
        w.addProperty("updateTime", UPDATED);
        w.addProperty("nowWeatherTxt", "Light rain");
        // Given as a JSON string, while the daily codes below are numbers.
        w.addProperty("nowWeatherCode", "305");
        w.addProperty("todayTmpCurrent", 21);
        w.addProperty("todayPm25", 50);
        w.addProperty("hum", 65);
        w.addProperty("uv", uv);
        // The sunrise and sunset pick day or night: 00:00 to 23:59 puts nearly any clock time in
        // daylight, and the reverse order puts it at night. Each call inserts another row, and the
        // opening test expects the newer one to show after the weather-ok broadcast.
        w.addProperty("todaySunrise", sunrise);
        w.addProperty("todaySunset", sunset);
        String[] days = {"today", "secondDay", "thirdDay", "fourthDay", "fifthDay", "sixthDay", "seventhDay"};
        for (int i = 0; i < 7; i++) {
            // Dates run from 05-01 to 05-07 and highs from 30 to 36, so row 5 reads 05-06 and 35°
            // / 20°.
            w.addProperty(days[i] + "Date", "05-0" + (i + 1));
            w.addProperty(days[i] + "WeatherTxt", "Sunny");
            w.addProperty(days[i] + "WeatherCode", 100);
            w.addProperty(days[i] + "TmpMax", 30 + i);
            w.addProperty(days[i] + "TmpMin", 20);
        }
        // Written straight into the app's own table, which the screen reads on opening.
        UTESQLOperate.getInstance(app).getWritableDatabase()
                .execSQL("INSERT INTO seven_day_weather(weather_json) VALUES (?)", new Object[]{w.toString()});
    }

    private WeatherActivity start() {
        // setup brings the activity to the resumed state; idle then runs the work it posted and
        // delivers pending broadcasts.
        activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // getCreatedFromResId gives the resource a drawable was loaded from, so icons and
        // backgrounds are checked by id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String row(int position, int id) {
        // Reads the laid-out child at that index. With all seven rows on screen and no scrolling,
        // child i is day i.
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** The band commands sent so far, one a line. */
    private static String ble() {
        StringBuilder sb = new StringBuilder();
        // ShadowLog keeps every line logged during the test, so an empty result means no command
        // was sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WriteCommandToBLE")) sb.append(item.msg).append('\n');
        return sb.toString();
    }

    private static String texts(View view) {
        // Each level of the recursion checks only the view's own visibility, so a hidden group
        // drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Each non-empty text ends with "|", so a dialog reads like "You are in Nanshan|Switch
            // the weather to this place?|Cancel|OK|".
            return text.length() == 0 ? "" : text + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private static Dialog dialog() {
        // The most recent dialog, which may already be dismissed; tests check isShowing where that
        // matters.
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText() {
        return texts(dialog().getWindow().getDecorView());
    }

    private void grant() {
        // Without both grants the screen does not locate, as the opening test shows by expecting
        // no command.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    private void offline() {
        // A null active network reads as no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static Location fix(double lat, double lon) {
        Location location = new Location(NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Every Geocoder's answer: this place, in the province Guangdong. */
    private static void place(String country, String city, String district) {
        Address address = new Address(Locale.US);
        address.setCountryName(country);
        address.setAdminArea("Guangdong");
        address.setSubAdminArea("Guangdong");
        // The locality becomes the CityInfo leader and the subLocality its city, as the expected
        // "city=Nanshan,leader=Shenzhen" shows; the admin area gives the province.
        address.setLocality(city);
        address.setSubLocality(district);
        GeoShadow.places = Collections.singletonList(address);
    }

    /**
     * The CityInfo text for the fix at 22.53, 113.93 in China; commands are matched on this tail
     * after their type and cityId.
     */
    private static final String NANSHAN = "inChina=true,countryCode=CN,city=Nanshan,leader=Shenzhen,province=Guangdong,lat=22.53,lon=113.93";

    @Test
    public void openingRendersStoredWeather() {
        // Sunrise at 00:00 and sunset at 23:59 give the day background, and UV 5 is expected as
        // "High".
        store("00:00", "23:59", 5);
        // A fix and a place are ready, but without permission grants neither is used.
        lm.setLastKnownLocation(NETWORK_PROVIDER, fix(22.53, 113.93));
        place("China", "Shenzhen", "Nanshan");
        start();
        assertEquals("Nanshan", text(R.id.weather_address));
        assertEquals(CalendarUtil.displayDateTimeSecond2(UPDATED), text(R.id.weather_update_time));
        assertEquals("21°", text(R.id.temperature));
        assertEquals("High 30°", text(R.id.tv_weather_temperature_highest));
        assertEquals("Low 20°", text(R.id.tv_weather_temperature_lowest));
        assertEquals("Light rain", text(R.id.climate));
        assertEquals(R.drawable.weather_icon_rain, image(R.id.iv_climate));
        // PM2.5 50 falls in the 36–75 band, hence Good.
        assertEquals("Good", text(R.id.pm2_5));
        assertEquals("65%", text(R.id.humidity));
        assertEquals("High", text(R.id.uv));
        assertEquals(R.drawable.weather_day_bg, image(R.id.iv_weather_bg));
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getChildCount());
        assertEquals("05-06", row(5, R.id.tv_day_date));
        assertEquals("35° / 20°", row(5, R.id.tv_day_temperature));
        assertEquals("", ble()); // no location permission: nothing located

        // A second record with the night order and UV 10; the weather-ok broadcast makes the
        // screen reload and show it.
        store("23:59", "00:00", 10);
        app.sendBroadcast(new Intent("get_weather_ok_action_kumifit"));
        idle();
        assertEquals(R.drawable.weather_night_bg, image(R.id.iv_weather_bg));
        assertEquals("Extreme", text(R.id.uv));
    }

    @Test
    public void openingWithNothingStoredKeepsLayout() {
        // An empty weather table leaves the placeholder texts and no forecast rows.
        start();
        assertEquals("--", text(R.id.temperature));
        assertEquals("--", text(R.id.weather_address));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getChildCount());
    }

    @Test
    public void unitControlFlipsWhenConnected() {
        store("00:00", "23:59", 5);
        // Marked as connected, so the unit control acts at once instead of refusing.
        sp.edit().putBoolean("ble_connect_status", true).commit();
        start().findViewById(R.id.settings).performClick();
        idle();
        // The toggle goes from the default 0 (Celsius) to 1 and is stored.
        assertEquals(1, sp.getInt("temperature_unit_status", 0));
        assertEquals(R.drawable.icon_fahrenheit, image(R.id.settings));
        assertTrue(dialog() instanceof CustomAutoQuitDialog);
        // 21 °C is expected as 70° (21 × 9 / 5 + 32 = 69.8), 30 °C as 86° and 20 °C as 68°.
        assertEquals("70°", text(R.id.temperature));
        assertEquals("High 86°", text(R.id.tv_weather_temperature_highest));
        assertEquals("86° / 68°", row(0, R.id.tv_day_temperature));
        // The unit goes out in the step-length command, together with the default goal of 8000.
        assertTrue(ble().contains("sendStepLenAndWeightToBLE goal=8000,unit=1"));
    }

    @Test
    public void unitControlQueuesSkipsOrRefuses() {
        sp.edit().putBoolean("ble_connect_status", true).commit();
        // With a sync in progress, the click queues the command through SyncParameterUtils, whose
        // last log line must hold its index 3.
        GlobalVariable.SYNC_CLICK_ENABLE = false;
        View unit = start().findViewById(R.id.settings);
        unit.performClick();
        List<ShadowLog.LogItem> queue = ShadowLog.getLogsForTag("SyncParameterUtils");
        assertTrue(queue.get(queue.size() - 1).msg.contains("3"));
        GlobalVariable.SYNC_CLICK_ENABLE = true;
        // Device type 1 takes no unit command, so this click sends nothing. The stored unit is
        // still 0 after both clicks.
        sp.edit().putInt("device_type", 1).commit();
        unit.performClick();
        assertEquals(0, sp.getInt("temperature_unit_status", -1));
        assertEquals("", ble());

        // When disconnected, the click shows a notice instead; CONNECTION_STATUS 1 switches it to
        // the connecting text.
        sp.edit().putBoolean("ble_connect_status", false).commit();
        unit.performClick();
        assertEquals("The band is not connected|", dialogText());
        GlobalVariable.CONNECTION_STATUS = 1;
        unit.performClick();
        assertEquals("Connecting to the band…|", dialogText());
        assertEquals(0, sp.getInt("temperature_unit_status", -1));
    }

    @Test
    public void locatingPushesPlaceOnOpeningAndRefresh() {
        grant();
        lm.setLastKnownLocation(NETWORK_PROVIDER, fix(22.53, 113.93));
        // Chinese resources and a country name written in Chinese still yield inChina=true and the
        // code CN.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        place("中国", "Shenzhen", "Nanshan");
        start();
        // Opening with permission and a fix sends the located place as type 7.
        assertTrue(ble().contains("syncWeatherToBLE type=7,cityId=null," + NANSHAN));

        // A stored name that adds a suffix to the located "Nanshan" still counts as the same
        // place, and the refresh sends type 8.
        sp.edit().putString("weather_last_city", "Nanshan District").commit();
        activity.onRefresh();
        idle();
        assertTrue(ble().contains("syncWeatherToBLE type=8,cityId=null," + NANSHAN));

        // Offline, the refresh shows the network notice and sends nothing, so the count stays at
        // two commands.
        offline();
        activity.onRefresh();
        idle();
        assertEquals("No network, please check your connection|", dialogText());
        assertEquals(2, ShadowLog.getLogsForTag("WriteCommandToBLE").size());
    }

    @Test
    public void amapFailureUsesPlatformLocation() {
        grant();
        place("China", "Shenzhen", "Nanshan");
        // With no last-known fix, the first attempt fails and the screen falls back to listening
        // on the network provider.
        start(); // no fix: the AMap stand-in fails
        // The live fix goes out as type 11, and after it the listener must be removed.
        lm.simulateLocation(fix(22.53, 113.93));
        idle();
        assertTrue(ble().contains("syncWeatherToBLE type=11,cityId=null,inChina=true,countryCode=CN,city=Nanshan,leader=Shenzhen,province=Guangdong"));
        assertTrue(lm.getLocationUpdateListeners(NETWORK_PROVIDER).isEmpty());
    }

    @Test
    public void emptyOrForeignAmapPlaceAndUsersAbroadUsePlatformLocation() {
        grant();
        // Each case must register one more network listener and send nothing: a place with no
        // city, a place abroad, and a user marked outside China. Activities from earlier
        // iterations stay alive, so the count is compared with the one taken before each start,
        // and the country names the failing case.
        lm.setLastKnownLocation(NETWORK_PROVIDER, fix(35.66, 139.70));
        String[][] cases = {{"China", null, null, "true"}, {"Japan", "Tokyo", "Shibuya", "true"}, {"China", "Shenzhen", "Nanshan", "false"}};
        for (String[] c : cases) {
            sp.edit().putBoolean("user_in_china", Boolean.parseBoolean(c[3])).commit();
            place(c[0], c[1], c[2]);
            int listening = lm.getLocationUpdateListeners(NETWORK_PROVIDER).size();
            start();
            assertEquals(c[0], listening + 1, lm.getLocationUpdateListeners(NETWORK_PROVIDER).size());
            assertEquals(c[0], "", ble());
        }
    }

    @Test
    public void platformPlaceMatchedAgainstStoredCity() {
        grant();
        // A user abroad with Shibuya stored: a platform fix that matches it sends type 12, with
        // inChina=false and no country code.
        sp.edit().putBoolean("user_in_china", false).putString("weather_last_city", "Shibuya").commit();
        place("Japan", "Tokyo", "Shibuya");
        start();
        lm.simulateLocation(fix(35.66, 139.70));
        idle();
        assertTrue(ble().contains("syncWeatherToBLE type=12,cityId=null,inChina=false,countryCode=null,city=Shibuya,leader=Tokyo"));

        // After a refresh, a different district brings up the switch dialog naming it.
        place("Japan", "Tokyo", "Minato");
        activity.onRefresh();
        idle();
        lm.simulateLocation(fix(35.66, 139.75));
        idle();
        assertTrue(dialog() instanceof SwitchCityDialog);
        assertTrue(dialogText().contains("You are in Minato|"));
    }

    @Test
    public void switchDialogConfirmStoresAndCancelResendsStored() {
        grant();
        // With Futian stored and Nanshan located, the switch dialog appears on opening.
        sp.edit().putString("weather_last_city", "Futian").commit();
        lm.setLastKnownLocation(NETWORK_PROVIDER, fix(22.53, 113.93));
        place("China", "Shenzhen", "Nanshan");
        start();
        assertEquals("You are in Nanshan|Switch the weather to this place?|Cancel|OK|", dialogText());
        // Confirming sends type 9 and stores the new city and its coordinates. The latitude is
        // compared with delta 0 because the raw-bits storage is exact.
        dialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(ble().contains("syncWeatherToBLE type=9,cityId=null," + NANSHAN));
        assertEquals("Nanshan", sp.getString("weather_last_city", ""));
        assertEquals(22.53, SPUtil.getInstance().getWeatherLastLatitude(), 0);

        lm.setLastKnownLocation(NETWORK_PROVIDER, fix(22.54, 114.05));
        place("China", "Shenzhen", "Futian");
        activity.onRefresh();
        idle();
        // Cancelling sends type 10 with the stored Nanshan place rather than the Futian fix, and
        // closes the dialog.
        dialog().findViewById(R.id.dialog_negative).performClick();
        assertTrue(ble().contains("syncWeatherToBLE type=10,cityId=null," + NANSHAN));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void switchDialogOfflineOnlyNotifies() {
        grant();
        sp.edit().putString("weather_last_city", "Futian").commit();
        lm.setLastKnownLocation(NETWORK_PROVIDER, fix(22.53, 113.93));
        place("China", "Shenzhen", "Nanshan");
        start();
        Dialog switchDialog = dialog();
        // Connectivity drops while the dialog is up, so confirming only closes it and shows the
        // network notice, storing and sending nothing.
        offline();
        switchDialog.findViewById(R.id.dialog_positive).performClick();
        assertFalse(switchDialog.isShowing());
        assertEquals("No network, please check your connection|", dialogText());
        assertEquals("", ble());
        assertEquals("Futian", sp.getString("weather_last_city", ""));
    }

    private ListView pickerList(ShadowActivity.IntentForResult request) {
        // Builds the picker from the same intent the screen started; the first child of its
        // content view is taken to be the list.
        ActivitySwitchCity picker = Robolectric.buildActivity(ActivitySwitchCity.class, request.intent).setup().get();
        return (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Picks the city in the picker and hands its result to the weather screen. */
    private void pick(String name) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivitySwitchCity.class.getName(), request.intent.getComponent().getClassName());
        ListView list = pickerList(request);
        for (int i = 0; i < list.getCount(); i++) {
            // The trailing space makes the whole name match, so a longer name that starts the same
            // isn't picked. Every matching item is clicked, with its position passed as the id.
            if (list.getItemAtPosition(i).toString().startsWith(name + " ")) list.performItemClick(null, i, i);
        }
        ActivitySwitchCity picker = (ActivitySwitchCity) list.getContext();
        // The picker must finish after a pick; its result code and intent then go to the weather
        // screen as an activity result.
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void addressOpensCityPickerAndPushesChoice() {
        // The picker opens only in Chinese locales.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        View address = start().findViewById(R.id.weather_address);
        address.performClick();
        pick("南山");
        // Picking a city that has coordinates sends type 13 with the picker's place and stores its
        // name.
        assertTrue(ble().contains("syncWeatherToBLE type=13,cityId=null,inChina=true,countryCode=CN,city=南山,leader=深圳,province=广东,lat=22.5329,lon=113.9305"));
        assertEquals("南山", sp.getString("weather_last_city", ""));

        address.performClick();
        // This city goes out as the older command keyed by city id, and its name is stored as
        // well.
        pick("拉萨");
        assertTrue(ble().contains("syncWeatherToBLEOld cityId=101140101,"));
        assertEquals("拉萨", sp.getString("weather_last_city", ""));
    }

    @Test
    public void cityPickerOnlyInChineseLocalesAndOnline() {
        Locale.setDefault(Locale.US);
        // In a US locale the address has no click listener at all.
        assertFalse(start().findViewById(R.id.weather_address).hasOnClickListeners());
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        start().findViewById(R.id.weather_address).performClick();
        // Offline at pick time, the notice shows and nothing is sent or stored.
        offline();
        pick("南山");
        assertEquals("No network, please check your connection|", dialogText());
        assertEquals("", ble());
        assertEquals("", sp.getString("weather_last_city", ""));
    }

    @Test
    public void weatherFailureShowsErrorAndUploadsTodaysLog() throws Exception {
        CompletableFuture<String> upload = new CompletableFuture<>();
        // A local HTTP server on the loopback address, at a free port (0), records the first
        // request's method, path and body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            upload.complete(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Answers 200; -1 means no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Points the app's log upload at this server; tearDown clears the property.
        System.setProperty("kumifit.log_server", "http://localhost:" + server.getAddress().getPort() + "/logs");
        try {
            start();
            // A failure broadcast with code 5 and the description "busy"; both appear in the
            // dialog.
            app.sendBroadcast(new Intent("get_weather_fail_action_kumifit")
                    .putExtra("get_weather_error_code_key", 5).putExtra("get_weather_error_des_key", "busy"));
            idle();
            assertEquals("Failed to get the weather(5,busy)|OK|", dialogText());
            // The upload happens off the test thread, so the test waits up to ten seconds for it.
            String got = upload.get(10, TimeUnit.SECONDS);
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            // The upload must be a PUT of a file under weatherLog named for today's date as
            // yyyy-MM-dd, and its body must hold the failure line with code 5.
            assertTrue(got, got.startsWith("PUT /logs/weatherLog/" + today + "_weather.txt\n"));
            assertTrue(got, got.contains("获取天气失败5"));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void oneErrorDialogAtATime() {
        start();
        // Without extras, the dialog shows the defaults -2 and null. The location failure sent
        // right after opens no second dialog while the first is up.
        app.sendBroadcast(new Intent("get_weather_fail_action_kumifit"));
        app.sendBroadcast(new Intent("get_location_fail_action_kumifit").putExtra("amap_location_error_code_key", 3));
        idle();
        Dialog first = dialog();
        assertEquals("Failed to get the weather(-2,null)|OK|", dialogText());
        first.findViewById(R.id.dialog_positive).performClick();
        assertFalse(first.isShowing());
        // Once the first dialog is dismissed, a location failure with code -1 gets its own dialog.
        app.sendBroadcast(new Intent("get_location_fail_action_kumifit").putExtra("amap_location_error_code_key", -1));
        idle();
        assertTrue(dialog() instanceof WeatherExceptionDialog);
        assertEquals("Location failed(-1)|OK|", dialogText());
    }

    @Test
    public void backClosesScreen() {
        // The back control must finish the activity.
        start().findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
