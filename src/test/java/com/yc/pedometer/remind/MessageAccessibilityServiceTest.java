/*
 * Feeds notification events to MessageAccessibilityService and reads back the broadcasts it sends
 * for the watch. setUp moves the clock past zero, connects the service and turns on the watch
 * connection and the WECHAT and WHATSAPP switches. Each test then changes preferences, installed
 * packages, the other_push_app table or the clock before calling send, and sent lists and clears
 * what went out. Because messages from one app close together are dropped, tests that send to one
 * app again advance the clock or vary the text.
 */
package com.yc.pedometer.remind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.accessibility.AccessibilityEvent;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that the service reads Robolectric's clock, which the tests move.
@Config(instrumentedPackages = "com.yc.pedometer.remind")
public class MessageAccessibilityServiceTest {
    private static final String WECHAT = "com.tencent.mm";
    private static final String WHATSAPP = "com.whatsapp";
    /**
     * This package is neither installed nor listed in other_push_app until a test does so.
     */
    private static final String CHAT = "org.example.chat";

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = app.getSharedPreferences(SPUtil.SP_NAME, Context.MODE_PRIVATE);
    private MessageAccessibilityService service;

    @Before
    public void setUp() {
        ShadowSystemClock.advanceBy(Duration.ofDays(1)); // a phone's clock is far past 0
        service = Robolectric.setupService(MessageAccessibilityService.class);
        service.onServiceConnected();
        sp.edit().putBoolean("ble_connect_status", true).putBoolean("wechat_remind_switch", true)
                .putBoolean("whatsapp_remind_switch", true).commit();
    }

    @After
    public void tearDown() {
        // One test sets this static flag false to block sending; restoring it keeps later tests
        // unaffected.
        GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG = true;
    }

    private void send(String pkg, String... texts) {
        // Each text becomes a separate entry of the event's text list; the service joins them in
        // order.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(pkg);
        for (String text : texts) {
            event.getText().add(text);
        }
        service.onAccessibilityEvent(event);
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is the name the service puts in front of the message.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void addOtherApp(String pkg) {
        ContentValues values = new ContentValues();
        values.put("package_name", pkg);
        // A row in other_push_app turns on forwarding for that package.
        UTESQLOperate.getInstance(app).getWritableDatabase().insert("other_push_app", null, values);
    }

    /** Action and content of each broadcast sent so far, then forgets them. */
    private String sent() {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        StringBuilder sb = new StringBuilder();
        for (Intent intent : intents) {
            // The type extra appears as #n only when present, and the content extra's key is
            // chosen by the action's prefix.
            String type = intent.hasExtra("all_app_sms_type_key") ? "#" + intent.getIntExtra("all_app_sms_type_key", 0) : "";
            String key = intent.getAction().startsWith("qq") ? "qq_push_content_kumifit"
                    : intent.getAction().startsWith("wechat") ? "wechat_push_content_kumifit" : "other_push_content_kumifit";
            sb.append(intent.getAction()).append(type).append('=').append(intent.getStringExtra(key)).append(';');
        }
        shadowOf(app).clearBroadcastIntents();
        return sb.toString();
    }

    @Test
    public void wechatMessageGoesOutWithoutEmoji() {
        // Emoji code points are stripped from both texts while the other characters stay. The
        // texts are joined with nothing between them, so the trailing and leading spaces leave two
        // spaces in the result.
        send(WECHAT, "Ann: hi\uD83D\uDE00 ", "\u2764\uFE0F\uD83D\uDC68\u200D\uD83D\uDC69 ok \u4F60\u597D \u00E9");

        assertEquals("wechat_sms_action_kumifit=Ann: hi  ok \u4F60\u597D \u00E9;", sent());
        assertEquals("Ann: hi  ok \u4F60\u597D \u00E9", sp.getString("wechat_content", null));
    }

    @Test
    public void otherAppsCarryTheirNameOrTheirType() {
        // Without an installed package there is no label, so only the text goes out.
        send(WHATSAPP, "one");
        assertEquals("other_sms_action_kumifit=one;", sent());

        install(WHATSAPP, "WhatsApp");
        // Each later WHATSAPP message waits one second, past the window in which messages from the
        // same app are dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        send(WHATSAPP, "two");
        assertEquals("other_sms_action_kumifit=WhatsApptwo;", sent());
        assertEquals("WhatsApptwo", sp.getString("other_app_content", null));

        // With this function_list_third value, the message goes out on the all-app action with
        // type 7 and without the label.
        sp.edit().putInt("function_list_third", 2048).commit();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        send(WHATSAPP, "three");
        assertEquals("all_app_sms_action_kumifit#7=three;", sent());
    }

    @Test
    public void nothingGoesOutWhileBlocked() {
        // Each condition alone blocks sending: the app's switch off, the do-not-disturb preference
        // on, the watch disconnected, a push still in progress, and the system interruption filter
        // on priority. Different texts keep the duplicate check out of it.
        sp.edit().putBoolean("wechat_remind_switch", false).commit();
        send(WECHAT, "a");
        sp.edit().putBoolean("wechat_remind_switch", true).putBoolean("do_not_disturb_message_switch", true).commit();
        send(WECHAT, "b");
        sp.edit().putBoolean("do_not_disturb_message_switch", false).putBoolean("ble_connect_status", false).commit();
        send(WECHAT, "c");
        sp.edit().putBoolean("ble_connect_status", true).commit();
        GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG = false;
        send(WECHAT, "d");
        GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG = true;
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        nm.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
        send(WECHAT, "e");
        assertEquals("", sent());

        // Once all notifications are let through again, the next message goes out.
        nm.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
        send(WECHAT, "f");
        assertEquals("wechat_sms_action_kumifit=f;", sent());
    }

    @Test
    public void addedOtherAppGoesOutWithItsName() {
        install(CHAT, "Chat");
        // An installed app other than WECHAT or WHATSAPP is ignored until it is listed in
        // other_push_app.
        send(CHAT, "a");
        assertEquals("", sent());

        addOtherApp(CHAT);
        send(CHAT, "b");
        assertEquals("other_sms_action_kumifit=Chatb;", sent());
        assertEquals("Chatb", sp.getString("other_app_content", null));
    }

    @Test
    public void perAppDisplayBitsDecide() {
        // With function_list_fifth set, push_message_display_1 decides per app; 4 still lets
        // WECHAT out on its own action.
        sp.edit().putInt("function_list_fifth", 2048).putInt("push_message_display_1", 4).commit();
        send(WECHAT, "a");
        assertEquals("wechat_sms_action_kumifit=a;", sent());

        install(WECHAT, "WeChat");
        addOtherApp(WECHAT);
        // Once WECHAT is also listed as an other app, 0 blocks it and 16 sends it on the other-app
        // action with its label.
        sp.edit().putInt("push_message_display_1", 0).commit();
        send(WECHAT, "b");
        assertEquals("", sent());

        sp.edit().putInt("push_message_display_1", 16).commit();
        send(WECHAT, "c");
        assertEquals("other_sms_action_kumifit=WeChatc;", sent());
    }

    @Test
    public void emptyAndRepeatedMessagesAreDropped() {
        // An event with no text and one with an empty text both send nothing.
        send(WECHAT);
        send(WECHAT, "");
        assertEquals("", sent());

        send(WECHAT, "a");
        // The same text at the same instant is dropped; 200 ms later it goes out again.
        send(WECHAT, "a");
        assertEquals("wechat_sms_action_kumifit=a;", sent());
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        send(WECHAT, "a");
        assertEquals("wechat_sms_action_kumifit=a;", sent());

        // For WHATSAPP, y at 999 ms after x is dropped, while z at 1000 ms after x goes out even
        // though it is only 1 ms after y, so the window counts from the last message sent.
        send(WHATSAPP, "x");
        ShadowSystemClock.advanceBy(Duration.ofMillis(999));
        send(WHATSAPP, "y");
        assertEquals("other_sms_action_kumifit=x;", sent());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        send(WHATSAPP, "z");
        assertEquals("other_sms_action_kumifit=z;", sent());
    }
}
