/*
 * Wraps one private SharedPreferences file in typed getters and setters, each naming its key and
 * default inline. Every call fetches the preferences again from the application context. All
 * writes go through put, which picks the typed editor method by the value's runtime class and
 * applies the change asynchronously. Other classes, such as PushMessageUtil, open the same file by
 * SP_NAME, so the name and the keys must stay in step with them.
 */
package com.yc.pedometer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.pedometer.PedometerApplication;

/**
 * The app's settings, in one SharedPreferences file. Getters without a setter here read what
 * other parts of the app (the band link, login, the remind settings) store under the same key.
 */
public class SPUtil {
    /**
     * The tests and other classes open the file directly under this name, so renaming it strands
     * every stored setting.
     */
    public static final String SP_NAME = "kumifit_sp";
    private static SPUtil instance;

    /**
     * Builds the instance on first use. It holds no state of its own, so the lock only ensures it
     * is created once.
     */
    public static synchronized SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil();
        }
        return instance;
    }

    /**
     * Looked up on every call rather than cached. The platform returns the same object for a name
     * within the process, so reads see writes made through any handle.
     */
    private SharedPreferences sp() {
        return PedometerApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Dispatches on the boxed type: Boolean, Integer and Long each get their own editor call.
     * Everything else, null included, is cast to String and passed to putString, so a Double here
     * throws ClassCastException. apply updates the in-memory values at once and writes to disk in
     * the background.
     */
    private void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    // Band and account state
    public boolean getBleConnectStatus() {
        return sp().getBoolean("ble_connect_status", false);
    }

    /** 1 is the device type that takes neither weather nor unit commands. */
    public int getDeviceType() {
        // 0 when nothing is stored.
        return sp().getInt("device_type", 0);
    }

    /** 1 while a band is bound. */
    public int getBindDeviceStatus() {
        return sp().getInt("bind_device_status", 0);
    }

    public boolean isLogin() {
        return sp().getBoolean("is_login", false);
    }

    public boolean getSupportWechat() {
        return sp().getBoolean("support_wechat", false);
    }

    public boolean getUserInChina() {
        // Defaults to true, so a fresh install counts as a user in China until something stores
        // otherwise.
        return sp().getBoolean("user_in_china", true);
    }

    public boolean getShowPhysiological() {
        return sp().getBoolean("show_physiological", false);
    }

    public boolean getFirstOpenPhysiological() {
        // True until something stores false under this key.
        return sp().getBoolean("first_open_physiological", true);
    }

    // Profile
    public String getPersonageNicks() {
        return sp().getString("personage_nicks", "");
    }

    public void setPersonageNicks(String nicks) {
        put("personage_nicks", nicks);
    }

    /** True is male. */
    public boolean getPersonageGender() {
        return sp().getBoolean("personage_gender", true);
    }

    public int getPersonageAge() {
        // 25 when no age was stored.
        return sp().getInt("personage_age", 25);
    }

    public String getTodayStepsTarget() {
        // Kept as text; the default "8000" applies until a target is stored.
        return sp().getString("today_steps_target", "8000");
    }

    public int getTodayStepsTargetInt() {
        // Parses the stored text, so a non-numeric value throws NumberFormatException; with
        // nothing stored it returns 8000.
        return Integer.parseInt(getTodayStepsTarget());
    }

    public void setTodayStepsTarget(String target) {
        put("today_steps_target", target);
    }

    // Weather
    /** 0 is Celsius, 1 Fahrenheit. */
    public int getTemperatureUnitStatus() {
        return sp().getInt("temperature_unit_status", 0);
    }

    public void setTemperatureUnitStatus(int status) {
        put("temperature_unit_status", status);
    }

    public String getWeatherLastCity() {
        return sp().getString("weather_last_city", "");
    }

    /**
     * Reads the same key as getWeatherLastCity; only the fallback differs, so the caller chooses
     * what an empty store yields.
     */
    public String getWeatherLastCity2(String defaultCity) {
        return sp().getString("weather_last_city", defaultCity);
    }

    public void setWeatherLastCity(String city) {
        put("weather_last_city", city);
    }

    public String getWeatherLastLeaderCity(String defaultCity) {
        return sp().getString("weather_last_leader_city", defaultCity);
    }

    public void setWeatherLastLeaderCity(String city) {
        put("weather_last_leader_city", city);
    }

    public String getWeatherLastProvince(String defaultProvince) {
        return sp().getString("weather_last_province", defaultProvince);
    }

    public void setWeatherLastProvince(String province) {
        put("weather_last_province", province);
    }

    public String getWeatherLastCountryCode() {
        return sp().getString("weather_last_country_code", "");
    }

    public void setWeatherLastCountryCode(String countryCode) {
        put("weather_last_country_code", countryCode);
    }

    /**
     * True when nothing is stored.
     */
    public boolean getWeatherLastCountryChina() {
        return sp().getBoolean("weather_last_country_china", true);
    }

    public void setWeatherLastCountryChina(boolean china) {
        put("weather_last_country_china", china);
    }

    public double getWeatherLastLongitude() {
        // A double is kept as its raw 64-bit pattern in a long, which round-trips exactly: 22.53
        // comes back as 22.53, and the absent default 0 reads as 0.0.
        return Double.longBitsToDouble(sp().getLong("weather_last_longitude", 0));
    }

    public void setWeatherLastLongitude(double longitude) {
        // doubleToRawLongBits keeps every bit, so the getter returns exactly the double that was
        // stored.
        put("weather_last_longitude", Double.doubleToRawLongBits(longitude));
    }

    public double getWeatherLastLatitude() {
        return Double.longBitsToDouble(sp().getLong("weather_last_latitude", 0));
    }

    public void setWeatherLastLatitude(double latitude) {
        put("weather_last_latitude", Double.doubleToRawLongBits(latitude));
    }

    // Message pushes
    public boolean getDoNotDisturbMessageSwitch() {
        return sp().getBoolean("do_not_disturb_message_switch", false);
    }

    /**
     * The three content setters only store text; nothing in this class reads those keys back.
     */
    public void setQqContent(String content) {
        put("qq_content", content);
    }

    public void setWechatContent(String content) {
        put("wechat_content", content);
    }

    public void setOtherAppContent(String content) {
        put("other_app_content", content);
    }

    /**
     * Every per-app remind switch below is read-only here and defaults to off, so an app counts as
     * on only after something stores true under its key.
     */
    public boolean getFacebookMessengerRemindSwitch() {
        return sp().getBoolean("facebook_messenger_remind_switch", false);
    }

    public boolean getFacebookRemindSwitch() {
        return sp().getBoolean("facebook_remind_switch", false);
    }

    public boolean getFlickrRemindSwitch() {
        return sp().getBoolean("flickr_remind_switch", false);
    }

    public boolean getGmailRemindSwitch() {
        return sp().getBoolean("gmail_remind_switch", false);
    }

    public boolean getGooglePlusRemindSwitch() {
        return sp().getBoolean("google_plus_remind_switch", false);
    }

    public boolean getHangoutsRemindSwitch() {
        return sp().getBoolean("hangouts_remind_switch", false);
    }

    public boolean getImoRemindSwitch() {
        return sp().getBoolean("imo_remind_switch", false);
    }

    public boolean getInstagramRemindSwitch() {
        return sp().getBoolean("instagram_remind_switch", false);
    }

    public boolean getKakaoTalkRemindSwitch() {
        return sp().getBoolean("kakao_talk_remind_switch", false);
    }

    public boolean getLineRemindSwitch() {
        return sp().getBoolean("line_remind_switch", false);
    }

    public boolean getLinkedinRemindSwitch() {
        return sp().getBoolean("linkedin_remind_switch", false);
    }

    public boolean getMicrosoftTeamsRemindSwitch() {
        return sp().getBoolean("microsoft_teams_remind_switch", false);
    }

    public boolean getPaytmRemindSwitch() {
        return sp().getBoolean("paytm_remind_switch", false);
    }

    public boolean getPinterestRemindSwitch() {
        return sp().getBoolean("pinterest_remind_switch", false);
    }

    public boolean getQQRemindSwitch() {
        return sp().getBoolean("qq_remind_switch", false);
    }

    public boolean getSkypeRemindSwitch() {
        return sp().getBoolean("skype_remind_switch", false);
    }

    public boolean getSnapchatRemindSwitch() {
        return sp().getBoolean("snapchat_remind_switch", false);
    }

    public boolean getTelegramRemindSwitch() {
        return sp().getBoolean("telegram_remind_switch", false);
    }

    public boolean getTruecallerRemindSwitch() {
        return sp().getBoolean("truecaller_remind_switch", false);
    }

    public boolean getTumblrRemindSwitch() {
        return sp().getBoolean("tumblr_remind_switch", false);
    }

    public boolean getTwitterRemindSwitch() {
        return sp().getBoolean("twitter_remind_switch", false);
    }

    public boolean getViberRemindSwitch() {
        return sp().getBoolean("viber_remind_switch", false);
    }

    public boolean getVkontakteRemindSwitch() {
        return sp().getBoolean("vkontakte_remind_switch", false);
    }

    public boolean getWechatRemindSwitch() {
        return sp().getBoolean("wechat_remind_switch", false);
    }

    public boolean getWhatsappRemindSwitch() {
        return sp().getBoolean("whatsapp_remind_switch", false);
    }

    public boolean getYoutubeRemindSwitch() {
        return sp().getBoolean("youtube_remind_switch", false);
    }

    public boolean getZaloRemindSwitch() {
        return sp().getBoolean("zalo_remind_switch", false);
    }
}
