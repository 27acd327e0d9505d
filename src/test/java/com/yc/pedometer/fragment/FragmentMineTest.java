/*
 * Drives MainActivity under Robolectric and checks the Mine tab: what it shows and hides, the
 * dialogs and screens its entries open, and what it stores, broadcasts, logs or posts. Each test
 * first writes the shared preferences and system properties it needs, then calls start to create
 * and resume the activity. The fragment rereads its state on resume, so again (pause, resume, then
 * drain the main looper) is how a test makes a later preference change take effect. Network
 * answers come from a local HttpServer opened by serve, whose address is passed in a system
 * property, and tearDown undoes the activity, server, properties and locale.
 */
package com.yc.pedometer.fragment;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.yc.kumifit.R;
import com.yc.pedometer.*;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.feedback.Feedback_Content_New;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.entity.SportItemChanged;
import com.yc.pedometer.sports.entity.WatchChanged;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentMineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = app.getSharedPreferences(SPUtil.SP_NAME, Context.MODE_PRIVATE);
    /**
     * The default locale is saved because some tests switch it and tearDown puts it back.
     */
    private final Locale locale = Locale.getDefault();
    private ActivityController<MainActivity> controller;
    private MainActivity a;
    private HttpServer server;

    @Before
    public void setUp() {
        // These static flags are read by the code under test and changed by some tests, so each
        // test resets them first.
        GlobalVariable.IS_CHANGE_INFO = false;
        GlobalVariable.SYNC_CLICK_ENABLE = true;
        GlobalVariable.CONNECTION_STATUS = 0;
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        if (server != null) server.stop(0);
        System.clearProperty("kumifit.update_server");
        System.clearProperty("kumifit.account_server");
        System.clearProperty("kumifit.real_fit_project");
        Locale.setDefault(locale);
    }

    private void start() {
        // setup runs create, start and resume, so the fragment is laid out and has resumed before
        // any assertion.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
    }

    private void again() {
        controller.pause().resume();
        // Work posted to the main looper during resume runs only once the paused looper is idled.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shown(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private String started() {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Returns the class name of the next activity started since the last call, or null when
        // none was started, which is how tests detect that a tap was refused.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String texts(View v) {
        // Walks the view tree depth first and joins the text of every TextView, each followed by a
        // bar, so a dialog's message can be searched without knowing its layout.
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    private String notice() {
        // Fails with a null pointer if no dialog has been shown since the last ShadowDialog.reset.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private String serve(String path, HttpHandler handler) throws Exception {
        // Port 0 lets the system pick a free port, and the returned base URL carries it; only the
        // one given path is handled.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        server.createContext(path, handler);
        server.start();
        return "http://localhost:" + server.getAddress().getPort();
    }

    @Test
    public void launcherActivityShowsTheMineTab() {
        // The launcher intent must resolve to MainActivity, and after setup the shared
        // FragmentMine instance sits in the main container with the sport goal row on screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        start();
        assertSame(FragmentMine.getInstance(), a.getSupportFragmentManager().findFragmentById(R.id.main_container));
        assertTrue(a.findViewById(R.id.rl_sport_goal).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsNicknameHeadPhotoAndStepGoal() throws Exception {
        sp.edit().putString("personage_nicks", "Ann").putString("today_steps_target", "9000").commit();
        start();
        assertEquals("Ann", text(R.id.person_name));
        assertEquals("9000 " + app.getString(R.string.step_unit), text(R.id.sport_goals_value));
        ImageView head = a.findViewById(R.id.person_head);
        Bitmap male = ((BitmapDrawable) a.getDrawable(R.drawable.head_portrait_default_male)).getBitmap();
        Bitmap female = ((BitmapDrawable) a.getDrawable(R.drawable.head_portrait_default_female)).getBitmap();
        // With no gender stored, the male default head is shown.
        assertTrue(((BitmapDrawable) head.getDrawable()).getBitmap().sameAs(male));

        // The head photo is read from this file in the app's pictures folder. Three bytes are not
        // a decodable image, so the default head for the stored gender is shown instead, female
        // here.
        File photo = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "personage_head_kumifit.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        sp.edit().putBoolean("personage_gender", false).commit();
        again();
        assertTrue(((BitmapDrawable) head.getDrawable()).getBitmap().sameAs(female));

        // A real 800 x 600 image is shown at half size, 400 x 300.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", photo);
        again();
        Bitmap bitmap = ((BitmapDrawable) head.getDrawable()).getBitmap();
        assertEquals(400, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
    }

    @Test
    public void entriesFollowDeviceLocaleFunctionsGenderBindingEditionAndLink() {
        int[] typeOne = {R.id.rl_training_plan, R.id.rl_weekly, R.id.rl_friends, R.id.rl_physiological, R.id.rl_third_party_program};
        // Under the Chinese locale with these values, device_type alone decides the five typeOne
        // entries: 1 hides them all and 0 shows them all.
        sp.edit().putInt("device_type", 1).putBoolean("personage_gender", false).putInt("function_list_third", 32768).commit();
        Locale.setDefault(Locale.CHINA);
        start();
        for (int id : typeOne) assertFalse(shown(id));
        sp.edit().putInt("device_type", 0).commit();
        again();
        for (int id : typeOne) assertTrue(shown(id));

        // Under the US locale with gender true, weekly stays but friends, physiological and
        // third-party hide; third-party returns once support_wechat is true.
        Locale.setDefault(Locale.US);
        sp.edit().putBoolean("personage_gender", true).commit();
        again();
        assertTrue(shown(R.id.rl_weekly));
        assertFalse(shown(R.id.rl_friends));
        assertFalse(shown(R.id.rl_physiological));
        assertFalse(shown(R.id.rl_third_party_program));
        sp.edit().putBoolean("support_wechat", true).commit();
        again();
        assertTrue(shown(R.id.rl_third_party_program));

        // Under the Japanese locale, with function_list_fourth set and bind_device_status 1,
        // weekly, third-party and help centre are hidden. Help centre shows once
        // bind_device_status is 0 and the watch is connected, and user guide also needs the
        // real_fit_project property.
        Locale.setDefault(Locale.JAPAN);
        sp.edit().putInt("function_list_fourth", 32768).putInt("bind_device_status", 1).commit();
        again();
        assertFalse(shown(R.id.rl_weekly));
        assertFalse(shown(R.id.rl_third_party_program));
        assertFalse(shown(R.id.rl_help_center));
        sp.edit().putInt("bind_device_status", 0).putBoolean("ble_connect_status", true).commit();
        again();
        assertTrue(shown(R.id.rl_help_center));
        assertFalse(shown(R.id.rl_user_guide));
        System.setProperty("kumifit.real_fit_project", "true");
        again();
        assertTrue(shown(R.id.rl_user_guide));
    }

    @Test
    public void stepGoalWheelStoresShowsAndSendsTheGoal() {
        sp.edit().putBoolean("ble_connect_status", true).commit();
        start();
        tap(R.id.rl_sport_goal);
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker wheel = d.findViewById(R.id.count_set_wheel);
        String[] values = wheel.getDisplayedValues();
        // The wheel runs from 2000 to 30000 in steps of 1000, giving (30000 - 2000) / 1000 + 1 =
        // 29 values; 8000, at index 6, is picked when no goal is stored.
        assertEquals(29, values.length);
        assertEquals("2000", values[0]);
        assertEquals("30000", values[28]);
        assertEquals("8000", values[wheel.getValue()]);
        assertTrue(((View) wheel.getParent()).getWidth() >= 280 * app.getResources().getDisplayMetrics().density); // title and buttons fit
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A second tap while the dialog is showing must not open another.
        tap(R.id.rl_sport_goal);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // Index 10 is 2000 + 10 * 1000 = 12000. Confirming stores it, updates the label and
        // broadcasts the task change, and with the watch connected it logs exactly one write
        // containing goal=12000.
        wheel.setValue(10);
        d.findViewById(R.id.count_set_confirm).performClick();
        assertFalse(d.isShowing());
        assertEquals("12000", SPUtil.getInstance().getTodayStepsTarget());
        assertEquals("12000 " + app.getString(R.string.step_unit), text(R.id.sport_goals_value));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> GlobalVariable.TADAY_TASK_CHANGE_ACTION.equals(i.getAction())));
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("WriteCommandToBLE");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).msg.contains("goal=12000"));

        // With syncing disabled, the picker opens anew each time: cancel and back keep 12000 and
        // confirm stores index 0, which is 2000. No further WriteCommandToBLE log appears, and the
        // last SyncParameterUtils log contains 3 instead.
        GlobalVariable.SYNC_CLICK_ENABLE = false;
        for (int button : new int[]{R.id.count_set_cancel, 0, R.id.count_set_confirm}) {
            tap(R.id.rl_sport_goal);
            assertNotSame(d, ShadowDialog.getLatestDialog());
            d = ShadowDialog.getLatestDialog();
            ((NumberPicker) d.findViewById(R.id.count_set_wheel)).setValue(0);
            if (button == 0) d.onBackPressed();
            else d.findViewById(button).performClick();
            idle();
            assertFalse(d.isShowing());
            assertEquals(button == 0 || button == R.id.count_set_cancel ? "12000" : "2000", SPUtil.getInstance().getTodayStepsTarget());
        }
        assertEquals(1, ShadowLog.getLogsForTag("WriteCommandToBLE").size());
        List<ShadowLog.LogItem> queued = ShadowLog.getLogsForTag("SyncParameterUtils");
        assertTrue(queued.get(queued.size() - 1).msg.contains("3"));
    }

    @Test
    public void renameStoresTheNewNameAndKeepsTheDialogOnEmpty() {
        sp.edit().putString("personage_nicks", "Ann").commit();
        start();
        tap(R.id.person_name);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText name = d.findViewById(R.id.rename_new_name);
        assertEquals("Ann", name.getText().toString());
        // An empty name shows a toast, keeps the dialog open and leaves IS_CHANGE_INFO false.
        name.setText("");
        d.findViewById(R.id.rename_positive).performClick();
        assertEquals(app.getString(R.string.app_user_name_null), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertFalse(GlobalVariable.IS_CHANGE_INFO);

        // A non-empty name is stored and shown, and it marks the profile as changed so a later
        // pause can upload it.
        name.setText("Bob");
        d.findViewById(R.id.rename_positive).performClick();
        assertFalse(d.isShowing());
        assertEquals("Bob", SPUtil.getInstance().getPersonageNicks());
        assertEquals("Bob", text(R.id.person_name));
        assertTrue(GlobalVariable.IS_CHANGE_INFO);
    }

    @Test
    public void entriesOpenTheirScreens() {
        start();
        // ids and screens are parallel arrays: tapping ids[i] must start screens[i].
        int[] ids = {R.id.rl_friends, R.id.rl_permissions, R.id.rl_training_plan, R.id.rl_weekly, R.id.rl_feedback,
                R.id.rl_help_center, R.id.rl_user_guide, R.id.rl_settings, R.id.rl_person_head,
                R.id.rl_third_party_program, R.id.rl_personal_setting};
        Class<?>[] screens = {FriendsActivity.class, PermissionSettingsActivity.class, TrainingGoalActivity.class,
                FragmentWeekly.class, Feedback_Content_New.class, HelpActivity.class, UserGuideActivity.class,
                SystemSettingsActivity.class, PersonageActivity.class, ThirdPartyProgramActivity.class, GuideActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(ids[i]);
            assertEquals(screens[i].getName(), started());
        }
        // Once the training_plan table holds a row, the same entry opens TrainingPlanActivity
        // instead of TrainingGoalActivity.
        UTESQLOperate.getInstance(app).getWritableDatabase()
                .execSQL("INSERT INTO training_plan (plan_json) VALUES (?)", new Object[]{"{}"});
        tap(R.id.rl_training_plan);
        assertEquals(TrainingPlanActivity.class.getName(), started());

        // About opens only when the package manager reports the BLE feature; otherwise nothing
        // starts and a toast says BLE is unsupported.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        tap(R.id.rl_about);
        assertEquals(AboutActivity.class.getName(), started());
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", false);
        tap(R.id.rl_about);
        assertNull(started());
        assertEquals(app.getString(R.string.not_support_ble), ShadowToast.getTextOfLatestToast());

        // Physiological needs a connected watch. Disconnected shows the not-connected notice and
        // CONNECTION_STATUS 1 shows the connecting notice. Once connected, the first visit opens
        // PhysiologicalSetting and later ones open Physiological.
        tap(R.id.rl_physiological);
        assertNull(started());
        assertTrue(notice().contains(app.getString(R.string.have_not_connect_ble)));
        GlobalVariable.CONNECTION_STATUS = 1;
        tap(R.id.rl_physiological);
        assertTrue(notice().contains(app.getString(R.string.YC_Dolen_connecting)));
        sp.edit().putBoolean("ble_connect_status", true).commit();
        tap(R.id.rl_physiological);
        assertEquals(PhysiologicalSetting.class.getName(), started());
        sp.edit().putBoolean("first_open_physiological", false).commit();
        tap(R.id.rl_physiological);
        assertEquals(Physiological.class.getName(), started());

        // With no active network, feedback, help centre and user guide each refuse to start and
        // show the network notice.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int id : new int[]{R.id.rl_feedback, R.id.rl_help_center, R.id.rl_user_guide}) {
            // Reset so that notice reads the dialog from this tap and fails if none appeared.
            ShadowDialog.reset();
            tap(id);
            assertNull(started());
            assertTrue(notice().contains(app.getString(R.string.network_disable)));
        }
    }

    @Test
    public void changedProfileGoesToTheAccountServerOnPauseWhenLoggedInAndOnline() throws Exception {
        // AsyncTask work runs inline, so the upload has finished by the time again returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        List<String> requests = new CopyOnWriteArrayList<>();
        String base = serve("/account/profile", ex -> {
            // Records the method and body joined, such as POST followed by the JSON; -1 in
            // sendResponseHeaders means no response body.
            requests.add(ex.getRequestMethod() + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        System.setProperty("kumifit.account_server", base + "/account");
        sp.edit().putString("personage_nicks", "Ann").putBoolean("personage_gender", false)
                .putInt("personage_age", 30).putString("today_steps_target", "9000").commit();
        start();
        GlobalVariable.IS_CHANGE_INFO = true;
        again();
        sp.edit().putBoolean("is_login", true).commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Whether not yet logged in or logged in but offline, a pause sends nothing and the flag
        // stays set, so a later pause can still upload.
        shadowOf(cm).setActiveNetworkInfo(null);
        again();
        assertTrue(requests.isEmpty());
        assertTrue(GlobalVariable.IS_CHANGE_INFO);

        // Back online, the pause posts once: the body is the profile from preferences, with gender
        // false as "female", and the flag is cleared.
        shadowOf(cm).setActiveNetworkInfo(online);
        again();
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).startsWith("POST{"));
        // substring(4) drops the leading POST so only the JSON remains.
        JsonObject profile = JsonParser.parseString(requests.get(0).substring(4)).getAsJsonObject();
        assertEquals("Ann", profile.get("nickname").getAsString());
        assertEquals("female", profile.get("gender").getAsString());
        assertEquals(30, profile.get("age").getAsInt());
        assertEquals(9000, profile.get("stepGoal").getAsInt());
        assertFalse(GlobalVariable.IS_CHANGE_INFO);
    }

    @Test
    public void updateAnswerShowsOrHidesTheNewVersionDot() throws Exception {
        // The handler answers with whatever newest holds, so the test can change the answer
        // between checks.
        String[] newest = {"2"};
        String base = serve("/update/app", ex -> {
            byte[] body = newest[0].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        System.setProperty("kumifit.update_server", base + "/update");
        start();
        awaitNewVersionDot(true);
        newest[0] = "1";
        // A second check sees 1 and the dot must go away again.
        Updates.getInstance(a).checkUpdate();
        awaitNewVersionDot(false);
    }

    private void awaitNewVersionDot(boolean visible) throws InterruptedException {
        // The answer arrives on another thread, so the dot is polled up to 250 times, 20 ms apart
        // (about 5 seconds), draining the main looper each time.
        for (int i = 0; i < 250 && shown(R.id.iv_has_new_version_apk) != visible; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(visible, shown(R.id.iv_has_new_version_apk));
    }

    @Test
    public void eventsRecheckHelpCenterAndUserGuide() {
        System.setProperty("kumifit.real_fit_project", "true");
        start();
        sp.edit().putInt("bind_device_status", 1).putInt("function_list_fourth", 32768)
                .putBoolean("ble_connect_status", true).commit();
        // SportItemChanged is handled within post, so help centre follows it without idling: 1
        // shows it and 0 hides it.
        EventBus.getDefault().post(new SportItemChanged(1));
        assertTrue(shown(R.id.rl_help_center));
        EventBus.getDefault().post(new SportItemChanged(0));
        assertFalse(shown(R.id.rl_help_center));

        // WatchChanged reaches the views only after the main looper is idled. The user guide
        // follows the connected state, and on disconnect the stored connection flag is already
        // false.
        EventBus.getDefault().post(new WatchChanged(0));
        idle();
        assertFalse(shown(R.id.rl_user_guide));
        EventBus.getDefault().post(new WatchChanged(WatchChanged.connected));
        idle();
        assertTrue(shown(R.id.rl_user_guide));
        sp.edit().putBoolean("ble_connect_status", false).commit();
        EventBus.getDefault().post(new WatchChanged(WatchChanged.disconnected));
        idle();
        assertFalse(shown(R.id.rl_user_guide));
    }

    @Test
    public void cyweeSleepRecordIsSavedAsTheDaysSleep() {
        start();
        // Writes one day's record: 1 + 28 = 29 light minutes make the total, while the plain sleep
        // columns stay 0 and empty.
        FragmentMine.getInstance().saveCyweeSleepBleData();
        String infos = "[{\"colorIndex\":1,\"diffTime\":1,\"endTime\":757,\"startTime\":756},"
                + "{\"colorIndex\":1,\"diffTime\":28,\"endTime\":785,\"startTime\":757}]";
        String totals = "\"awakeCount\":0,\"awakeTime\":0,\"deepTime\":0,\"endTime\":785,\"lightTime\":29,"
                + "\"remTime\":0,\"sleepTotalTime\":29,";
        String expected = "{\"allSnoozeSleepInfos\":" + infos + "," + totals + "\"beginTime\":756,\"calendar\":\"20230516\","
                + "\"snoozeSleepSectionInfos\":[{" + totals + "\"sleepInfoList\":" + infos + ",\"startTime\":756}]}";
        try (Cursor c = UTESQLOperate.getInstance(app).getReadableDatabase().rawQuery(
                "SELECT sleep_total_time, sleep_data, cywee_sleep_total_time, cywee_sleep_json FROM sleep_data WHERE calendar = ?",
                new String[]{"20230516"})) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
            assertEquals("", c.getString(1));
            assertEquals(29, c.getInt(2));
            // Both sides are parsed, so key order and whitespace in the stored JSON do not matter.
            assertEquals(JsonParser.parseString(expected), JsonParser.parseString(c.getString(3)));
        }
    }

    @Test
    public void gridHeightIsOneItemPerRowOfThree() {
        GridView grid = new GridView(app);
        // The grid is 100 px wide. Seven items of heights 10 to 70 in rows of three form the rows
        // {10, 20, 30}, {40, 50, 60} and {70}.
        grid.setLayoutParams(new ViewGroup.LayoutParams(100, 10));
        grid.setAdapter(new ArrayAdapter<Integer>(app, 0, Arrays.asList(10, 20, 30, 40, 50, 60, 70)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = new View(app);
                item.setMinimumHeight(getItem(position));
                return item;
            }
        });
        FragmentMine.setListViewHeightBasedOnChildren(grid);
        // The height adds only the first item of each row, 10 + 40 + 70 = 120, so taller items
        // later in a row are not counted.
        assertEquals(10 + 40 + 70, grid.getLayoutParams().height);
    }
}
