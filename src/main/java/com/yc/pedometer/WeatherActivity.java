/*
 * Shows the weather stored in the local database and keeps the device's weather city in step with
 * the phone's position. onCreate binds the views, asks for foreground location permission and
 * draws whatever SevenDayWeatherInfo is stored. A granted permission or a pull-down refresh runs
 * getCityNameforWeather. That method tries a one-shot AMap location first and falls back to the
 * Android LocationManager through USE_GOOGLE_TO_LOCATION_MSG. Both location callbacks compare the
 * result with the last city kept in SPUtil and either pass it to
 * WriteCommandToBLE.syncWeatherToBLE or post WHETHER_TO_SWITCH_MSG so the user can choose. Weather
 * and location results arrive as broadcasts that mReceiver turns into mHandler messages, so
 * redraws, error dialogs and log uploads all run through handleMessage.
 */
package com.yc.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.kumifit.R;
import com.yc.pedometer.amap.map3d.Utils;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.customview.SwitchCityDialog;
import com.yc.pedometer.customview.VpSwipeRefreshLayout;
import com.yc.pedometer.customview.WeatherExceptionDialog;
import com.yc.pedometer.info.SevenDayWeatherInfo;
import com.yc.pedometer.info.WeartherInfo;
import com.yc.pedometer.log.LogWeather;
import com.yc.pedometer.log.upload.OssUploadFile;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.db.DataRepo;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.GPSUtils;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.PermissoinUploadUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.utils.UtePermissionsUtils;
import com.yc.pedometer.weather.CityInfo;
import com.yc.pedometer.weather.WeatherListAdapter;
import com.yc.pedometer.weather.WeatherRecyclerAdapter;
import com.yc.pedometer.weather.WeatherUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

/**
 * The activity is its own click, pull-to-refresh and AMap location listener. getCityNameforWeather
 * registers this instance with the AMap client, so AMap results arrive in
 * onLocationChanged(AMapLocation). The separate locationListener field handles the LocationManager
 * fallback.
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,AMapLocationListener
{
    private TextView weather_address, weather_update_time;
    /**
     * Set by updateWeatherUI from the sunrise/sunset comparison. setUnitIcon reads it, though both
     * of its branches choose the same drawables.
     */
    private boolean weatherDay = true; // false=夜晚, true=白天
    private ListView MyListView;
    private TextView temperature, tv_weather_temperature_highest, tv_weather_temperature_lowest, climate, pm2_5, humidity, uv;
    private ImageView iv_climate;
    private WeatherRecyclerAdapter myRecyclerAdapter;
    private WeatherListAdapter adapter;
    /**
     * The title bar's settings button doubles as the unit toggle; onClick handles it under
     * R.id.settings.
     */
    private ImageView celsiusFahrenheit, iv_weather_bg;  //摄氏和华氏切换，
    /**
     * Application context, assigned in onCreate before mfindViewById. The permission callback
     * started there can call getCityNameforWeather, which needs it at once.
     */
    private Context mContext; //应用上下文
    /**
     * Assigned in initonRefresh. The handler cases and getCityNameforWeather use it without null
     * checks, so any path that reaches them must run after mfindViewById.
     */
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private NestedScrollView scrollView;
    private final String IS_CELSIUS_SP = "is_celsius_sp";
    /**
     * Loaded from SPUtil in onCreate. A value other than 0 or 1 leaves setUnitIcon's image
     * unchanged and makes updateWeatherUI show unconverted values.
     */
    private int celsiusFahrenheitValue = 0; //0=摄氏，1=华氏,默认摄，

    /**
     * All five codes are handled by mHandler. The receiver and both location callbacks post these
     * codes instead of touching views themselves.
     */
    private final int UPDATE_UI_MSG = 0; //请求天气成功，更新UI
    private final int GET_WEATHER_FAIL_MSG = 1; //请求天气失败
    private final int GET_LOCATION_FAIL_MSG = 2;//定位失败
    private final int WHETHER_TO_SWITCH_MSG = 3;//弹框提示是否需要切换城市
    private final int USE_GOOGLE_TO_LOCATION_MSG = 4;//高德定位失败，改用Google定位

    /**
     * Built with the no-argument constructor during field initialisation, so it is bound to the
     * Looper of the thread that creates the activity, which is the main thread. Every view change
     * requested by broadcasts and location callbacks runs here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI_MSG:
                    // Clearing the spinner here ends a pull-to-refresh whichever way the request
                    // finished.
                    swipeRefreshLayout.setRefreshing(false);
                    updateWeatherUI();
                    break;

                case GET_WEATHER_FAIL_MSG:
                    LogWeather.i("4");
                    swipeRefreshLayout.setRefreshing(false);
                    // arg1 holds the code from get_weather_error_code_key, which defaults to -2
                    // when the broadcast lacks it. obj holds the description, which may be null.
                    int errorCode = msg.arg1;
                    String errorDes = (String) msg.obj;
                    // Type 41 selects the weather-failure text. If an exception dialog is already
                    // open, showExceptionDialog returns at once, but the log upload below still
                    // runs.
                    showExceptionDialog(41, errorCode,errorDes);

                    LogWeather.i("获取天气失败"+errorCode);
                    // Each failure attempts to upload today's weather log; see upLoadWeatherLog
                    // for the cases where nothing is sent.
                    upLoadWeatherLog();
                    break;

                case GET_LOCATION_FAIL_MSG:
                    LogWeather.i("5");
                    swipeRefreshLayout.setRefreshing(false);
                    // Location failures come from the get_location_fail broadcast, which
                    // locationListener itself sends with code -1 when it gets a null Location; a
                    // missing extra gives -2.
                    errorCode = msg.arg1;
                    // Type 40 selects the location-failure text, and no description is passed for
                    // this case.
                    showExceptionDialog(40, errorCode,"");

                    LogWeather.i("定位失败"+errorCode);
                    upLoadWeatherLog();
                    break;

                case WHETHER_TO_SWITCH_MSG: //当前定位与之前定位的城市名不一致，是否切换新定位城市
                    // The message can arrive after finish(); skipping it then avoids building a
                    // dialog on a finishing activity.
                    if(isActivityRunning()) {
                        Bundle mBundle = msg.getData();
                        // arg1 is 0 when the location was judged to be in China and 1 otherwise;
                        // showSwitchCityDialog turns it back into a boolean with country==0.
                        int country = mBundle.getInt("arg1");
                        String province = mBundle.getString("province");
                        String city = mBundle.getString("city");
                        String district = mBundle.getString("district");
                        String countryCode = mBundle.getString("countryCode");
                        double longitude = mBundle.getDouble("longitude");
                        double latitude = mBundle.getDouble("latitude");
                        showSwitchCityDialog(country, district, city, province,countryCode,longitude,latitude);
                    }
                    break;

                case USE_GOOGLE_TO_LOCATION_MSG:
                    // startGoolgeLocation also checks isFinishing, but only after it has reset the
                    // location flags and fetched the LocationManager.
                    if(!isFinishing()) {
                        startGoolgeLocation();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Besides binding views, this starts the first location attempt, so it has side effects. It
     * needs mContext already set and must run before setUnitIcon and before anything that uses
     * swipeRefreshLayout.
     */
    private void mfindViewById() {
        // contains() also matches longer locale strings that begin with these forms. Only Chinese
        // locales for mainland China, Taiwan, Macau and Hong Kong make the city name clickable, so
        // only those users can open the city picker.
        String get_language = Locale.getDefault().toString();
        weather_address = (TextView) findViewById(R.id.weather_address);
        if(get_language.contains("zh_CN") || get_language.contains("zh_TW") || get_language.contains("zh_MO") || get_language.contains("zh_HK")) {
            weather_address.setOnClickListener(this);
        }

        weather_update_time = (TextView) findViewById(R.id.weather_update_time);
        temperature = (TextView) findViewById(R.id.temperature);
        tv_weather_temperature_highest = (TextView) findViewById(R.id.tv_weather_temperature_highest);
        tv_weather_temperature_lowest = (TextView) findViewById(R.id.tv_weather_temperature_lowest);
        climate = (TextView) findViewById(R.id.climate);
        iv_climate = (ImageView) findViewById(R.id.iv_climate);
        pm2_5 = (TextView) findViewById(R.id.pm2_5);
        humidity = (TextView) findViewById(R.id.humidity);
        uv = (TextView) findViewById(R.id.uv);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(StringUtil.getInstance().getStringResources(R.string.weather));
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        celsiusFahrenheit = (ImageView) findViewById(R.id.settings); //摄氏和华氏切换
        celsiusFahrenheit.setOnClickListener(this);
        iv_weather_bg = (ImageView) findViewById(R.id.iv_weather_bg);

        MyListView = (ListView) findViewById(R.id.MyListView);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);

        // initonRefresh must come before the permission request and the scroll listener below,
        // because both of them can reach swipeRefreshLayout.
        initonRefresh();

        // The request goes through PermissoinUploadUtil with tag "2". Only a granted result starts
        // getCityNameforWeather, so a refusal leaves the stored weather on screen.
        String[] permissionsLocation = UtePermissionsUtils.getInstance().locationPermissionsForeground();
        PermissoinUploadUtil.getInstance().requestPermission("2", this, permissionsLocation, new PermissoinUploadUtil.PermissionCallback() {
            @Override
            public void OnPermissionCallback(boolean isAlowPermission) {
                if(isAlowPermission) {
                    getCityNameforWeather();
                }
            }
        });

        //监听scrollView，在滚动到顶部时允许刷新，滚动未到顶则不能刷新
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (swipeRefreshLayout != null) {
                    // The null check covers scroll events that arrive before the layout is
                    // assigned. For example, after scrolling down 40 px the refresh layout is
                    // disabled, so a downward drag scrolls the content back. The isEnabled checks
                    // skip redundant setEnabled calls.
                    if (scrollView.getScrollY() == 0) {
                        if (!swipeRefreshLayout.isEnabled())
                            swipeRefreshLayout.setEnabled(true);
                    } else {
                        if (swipeRefreshLayout.isEnabled())
                            swipeRefreshLayout.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Order matters here. mContext is set before mfindViewById, mfindViewById binds
     * celsiusFahrenheit before setUnitIcon uses it, and the stored unit is loaded before the
     * adapter receives it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        mContext = getApplicationContext();
        mfindViewById();
        celsiusFahrenheitValue = SPUtil.getInstance().getTemperatureUnitStatus();
        setUnitIcon();

        // Paired with unRegisterReceiverMethod in onDestroy, so the receiver is live for the
        // activity's whole lifetime.
        registerReceiverMethod();
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        // The adapter starts with null data; the UPDATE_UI_MSG below fills it from the database.
        myRecyclerAdapter = new WeatherRecyclerAdapter(mContext, null,celsiusFahrenheitValue);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(myRecyclerAdapter);
        // Posting instead of calling updateWeatherUI directly defers the first draw until after
        // onCreate returns. It shows the stored weather even before any location succeeds.
        mHandler.sendEmptyMessage(UPDATE_UI_MSG);
    }

    /**
     * Only celsiusFahrenheitValue affects the result: 0 shows icon_celsius, 1 shows
     * icon_fahrenheit, and any other value leaves the current image.
     */
    private void setUnitIcon() {
        if(weatherDay) {
            if (celsiusFahrenheitValue == 0) {
                celsiusFahrenheit.setImageResource(R.drawable.icon_celsius);
            } else if (celsiusFahrenheitValue == 1) {
                celsiusFahrenheit.setImageResource(R.drawable.icon_fahrenheit);
            }
        } else {
            if (celsiusFahrenheitValue == 0) {
                celsiusFahrenheit.setImageResource(R.drawable.icon_celsius);
            } else if (celsiusFahrenheitValue == 1) {
                celsiusFahrenheit.setImageResource(R.drawable.icon_fahrenheit);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiverMethod();
        if (mlocationClient != null) mlocationClient.onDestroy();
        // locationManager is assigned only by startGoolgeLocation, so it stays null when only AMap
        // was used.
        if (locationManager != null) locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.settings:
                // Re-enabling here lets a pull-down start even if the scroll listener had disabled
                // the layout.
                swipeRefreshLayout.setEnabled(true);
                // The unit changes only while SPUtil reports a BLE connection. Otherwise dialog
                // type 1 describes the connection state and nothing is toggled.
                if(SPUtil.getInstance().getBleConnectStatus()) {
                    // Toggle: 0 becomes 1, and any other value becomes 0.
                    if (celsiusFahrenheitValue == 0) celsiusFahrenheitValue = 1;
                    else celsiusFahrenheitValue = 0;
                    setUnitIcon(); //立即改变icon
                    SPUtil.getInstance().setTemperatureUnitStatus(celsiusFahrenheitValue);
                    // For device types other than 1, the new unit goes out with the
                    // step-length/weight command. It is sent at once when
                    // GlobalVariable.SYNC_CLICK_ENABLE is true and otherwise queued through
                    // SyncParameterUtils with index 3.
                    if (SPUtil.getInstance().getDeviceType() != 1) {
                        if(GlobalVariable.SYNC_CLICK_ENABLE) {
                            WriteCommandToBLE.getInstance(mContext).sendStepLenAndWeightToBLE(true);
                        } else {
                            SyncParameterUtils.getInstance(mContext).addCommandIndex(3, true);
                        }
                    }
                    // Type 28 shows only a check-mark image with a 500 ms animation. The
                    // UPDATE_UI_MSG then redraws every temperature in the new unit.
                    showAlphaDismissDialog(28);
                    mHandler.sendEmptyMessage(UPDATE_UI_MSG);
                } else {
                    showAlphaDismissDialog(1);
                }
                break;

            case R.id.weather_address:
                // The city picker opens only on API 21 and above. Its answer comes back in
                // onActivityResult, which switches on resultCode, not on the request code 2.
                if (Build.VERSION.SDK_INT >= 21 ) {
                    Intent intent = new Intent(mContext, ActivitySwitchCity.class);
                    startActivityForResult(intent, 2);
                }

                break;
        }
    }

    /**
     * Registers this activity as the refresh listener, so a pull-down calls onRefresh.
     */
    private void initonRefresh() {
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Setting the colors for the circle
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // setting an action listener for the pull-to-refresh
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        LogWeather.i("下拉刷新页面");
        String[] permissionsLocation = UtePermissionsUtils.getInstance().locationPermissionsForeground();
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(permissionsLocation)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if(granted) {
                            getCityNameforWeather(); //下拉一样可以请求获取定位
                        }
                    }
                });
    }

    /**
     * Redraws everything from the single SevenDayWeatherInfo record in the database rather than
     * from any broadcast payload. The same method therefore serves the first draw, fresh weather
     * and a unit change.
     */
    private void updateWeatherUI() {
        SevenDayWeatherInfo sevenDayWeatherInfo = UTESQLOperate.getInstance(mContext).querySevenDayWeather();
        LogWeather.i("updateWeatherUI info =" + sevenDayWeatherInfo + "," + new Gson().toJson(sevenDayWeatherInfo));

        //直接退出，不更新UI
        if(sevenDayWeatherInfo == null) return;
        // A record without today's date or text is treated as empty. A unit toggle before any
        // weather was fetched also reaches this point through UPDATE_UI_MSG, as the log text
        // notes.
        if( sevenDayWeatherInfo.getTodayDate() == null || sevenDayWeatherInfo.getTodayWeatherTxt() == null) {
            LogWeather.i("第一次进入天气界面，没获取到天气信息就点击C/F切换");
            return;
        }

        // The seven rows are always built in order, from today to the seventh day. The adapter
        // receives the stored values together with celsiusFahrenheitValue.
        List<WeartherInfo> weatherList = new ArrayList<>();
        weatherList.add(new WeartherInfo(sevenDayWeatherInfo.getTodayDate(), sevenDayWeatherInfo.getTodayWeatherTxt(), sevenDayWeatherInfo.getTodayWeatherCode(), sevenDayWeatherInfo.getTodayTmpMax(), sevenDayWeatherInfo.getTodayTmpMin()));
        weatherList.add(new WeartherInfo(sevenDayWeatherInfo.getSecondDayDate(), sevenDayWeatherInfo.getSecondDayWeatherTxt(), sevenDayWeatherInfo.getSecondDayWeatherCode(), sevenDayWeatherInfo.getSecondDayTmpMax(), sevenDayWeatherInfo.getSecondDayTmpMin()));
        weatherList.add(new WeartherInfo(sevenDayWeatherInfo.getThirdDayDate(), sevenDayWeatherInfo.getThirdDayWeatherTxt(), sevenDayWeatherInfo.getThirdDayWeatherCode(), sevenDayWeatherInfo.getThirdDayTmpMax(), sevenDayWeatherInfo.getThirdDayTmpMin()));
        weatherList.add(new WeartherInfo(sevenDayWeatherInfo.getFourthDayDate(), sevenDayWeatherInfo.getFourthDayWeatherTxt(), sevenDayWeatherInfo.getFourthDayWeatherCode(), sevenDayWeatherInfo.getFourthDayTmpMax(), sevenDayWeatherInfo.getFourthDayTmpMin()));
        weatherList.add(new WeartherInfo(sevenDayWeatherInfo.getFifthDayDate(), sevenDayWeatherInfo.getFifthDayWeatherTxt(), sevenDayWeatherInfo.getFifthDayWeatherCode(), sevenDayWeatherInfo.getFifthDayTmpMax(), sevenDayWeatherInfo.getFifthDayTmpMin()));
        weatherList.add(new WeartherInfo(sevenDayWeatherInfo.getSixDayDate(), sevenDayWeatherInfo.getSixthDayWeatherTxt(), sevenDayWeatherInfo.getSixthDayWeatherCode(), sevenDayWeatherInfo.getSixthDayTmpMax(), sevenDayWeatherInfo.getSixthDayTmpMin()));
        weatherList.add(new WeartherInfo(sevenDayWeatherInfo.getSeventhDayDate(), sevenDayWeatherInfo.getSeventhDayWeatherTxt(), sevenDayWeatherInfo.getSeventhDayWeatherCode(), sevenDayWeatherInfo.getSeventhDayTmpMax(), sevenDayWeatherInfo.getSeventhDayTmpMin()));

        myRecyclerAdapter.updateData(weatherList, celsiusFahrenheitValue);

        int temperatureCurrent = sevenDayWeatherInfo.getTodayTmpCurrent();
        int temperatureHighest = sevenDayWeatherInfo.getTodayTmpMax();
        int temperatureLowest = sevenDayWeatherInfo.getTodayTmpMin();

        // DataRepo gets the current temperature before any conversion, so it holds the stored
        // value and never the Fahrenheit display value.
        DataRepo.getInstance().setCurrentWeather(temperatureCurrent);
        // Only the three local display values are converted. The stored record stays as it was, so
        // toggling back shows the original numbers.
        if (celsiusFahrenheitValue == 1) {
            temperatureCurrent = TempratureUtils.getInstance().celsiusToFahrenheit(temperatureCurrent);
            temperatureHighest = TempratureUtils.getInstance().celsiusToFahrenheit(temperatureHighest);
            temperatureLowest = TempratureUtils.getInstance().celsiusToFahrenheit(temperatureLowest);
        }

        temperature.setText(temperatureCurrent + "°"); //当前温度
        tv_weather_temperature_highest.setText(getString(R.string.highest) + temperatureHighest + "°"); //温度高
        tv_weather_temperature_lowest.setText(getString(R.string.lowest) + temperatureLowest + "°"); //温度低

        weather_address.setText(sevenDayWeatherInfo.getCityName()); //城市名
        weather_update_time.setText(CalendarUtil.displayDateTimeSecond2(sevenDayWeatherInfo.getUpdateTime()));//最后一次更新的时间天气
        climate.setText(sevenDayWeatherInfo.getNowWeatherTxt());  //返回最新实时天气现象

        String str_cod = sevenDayWeatherInfo.getNowWeatherCode(); //返回图标代码
        // A null or empty code falls back to 0. A non-empty code goes through Integer.parseInt, so
        // "101" becomes 101, and getWeatherIconID maps the number to a drawable with false as its
        // second argument.
        int cod = 0;
        if(str_cod != null && !str_cod.equals("")) {
            cod = Integer.parseInt(str_cod);
        }
        int icon_weather = WeatherUtil.getInstance(mContext).getWeatherIconID(cod, false); // 天气图标
        // setBounds sizes the drawable to its minimum width and height before it is placed in
        // iv_climate.
        Drawable drawable = getResources().getDrawable(icon_weather);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        iv_climate.setImageDrawable(drawable);

        // The raw PM2.5 value is stored in DataRepo, while the screen shows the grade text
        // returned by gradeOfPm25.
        int pm_25 = sevenDayWeatherInfo.getTodayPm25();
        DataRepo.getInstance().setCurrentWeatherQuality(pm_25);
        pm2_5.setText(WeatherUtil.getInstance(mContext).gradeOfPm25(pm_25)); //返回pm2.5
        humidity.setText(StringUtil.getInstance().getStringResourcesPercent(sevenDayWeatherInfo.getHum()));//返回湿度
        uv.setText(gradeOfUV(sevenDayWeatherInfo.getUv()));  //紫外线
        String todaySunrise = sevenDayWeatherInfo.getTodaySunrise();//今日升起时间
        String todaySunset = sevenDayWeatherInfo.getTodaySunset();
        LogWeather.i("天气界面 todaySunrise=" + todaySunrise + ",todaySunset =" + todaySunset);
        // Sunrise, sunset and phone time are each reduced to an int minute count by
        // TempratureUtils, so the day test is a plain integer range check.
        int todaySunriseMinite = TempratureUtils.getInstance().timeStringToMinite(todaySunrise);
        int todaySunsetMinite = TempratureUtils.getInstance().timeStringToMinite(todaySunset);
        int phoneTimeMinite = TempratureUtils.getInstance().getPhoneCurrentMinute();
        LogWeather.i("天气界面 todaySunriseMinite=" + todaySunriseMinite + ",todaySunsetMinite =" + todaySunsetMinite + ",phoneTimeMinite =" + phoneTimeMinite);

        // Both bounds are inclusive. If sunrise maps to 360 and sunset to 1110, phone minutes 360
        // through 1110 choose the day background and 1111 chooses the night one.
        if(phoneTimeMinite >= todaySunriseMinite && phoneTimeMinite <= todaySunsetMinite) {
            iv_weather_bg.setImageResource(R.drawable.weather_day_bg);

            // setUnitIcon picks the same icons whether weatherDay is true or false, so calling it
            // before or after the assignment gives the same result.
            setUnitIcon();
            weatherDay = true;
            LogWeather.i("天气界面 现在是白天时间");
        } else {
            iv_weather_bg.setImageResource(R.drawable.weather_night_bg);
            weatherDay = false;
            setUnitIcon();
            LogWeather.i("天气界面 现在是夜间时间");
        }
    }

    /**
     * The three action strings must match their senders exactly. locationListener sends
     * get_location_fail_action_kumifit itself when it receives a null Location.
     */
    private void registerReceiverMethod() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("get_weather_ok_action_kumifit");
        intentFilter.addAction("get_weather_fail_action_kumifit");
        intentFilter.addAction("get_location_fail_action_kumifit");
        registerReceiver(mReceiver, intentFilter);
    }

    private void unRegisterReceiverMethod() {
        // Called once from onDestroy. Unregistering a receiver that is not registered makes
        // Android throw IllegalArgumentException, so it must stay paired with
        // registerReceiverMethod.
        unregisterReceiver(mReceiver);
    }

    /**
     * Runs on the main thread and only turns broadcasts into mHandler messages, so all dialog and
     * view work stays in handleMessage.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Message msg;
            int error_code;
            if ("get_weather_ok_action_kumifit".equals(action)) {
                mHandler.sendEmptyMessage(UPDATE_UI_MSG);
            } else if ("get_weather_fail_action_kumifit".equals(action)) {
                LogWeather.i("3");
                // Missing extras give error code -2 and a null description.
                error_code = intent.getIntExtra("get_weather_error_code_key", -2);
                String error_des = intent.getStringExtra("get_weather_error_des_key");

                msg = new Message();
                msg.what = GET_WEATHER_FAIL_MSG;
                msg.arg1 = error_code;
                msg.obj = error_des;
                mHandler.sendMessage(msg);
            } else if ("get_location_fail_action_kumifit".equals(action)) {
                LogWeather.i("2");
                // The location failure reads the amap_location_error_code_key extra even when
                // locationListener is the sender.
                error_code =intent.getIntExtra("amap_location_error_code_key",-2);
                msg = new Message();
                msg.what = GET_LOCATION_FAIL_MSG;
                msg.arg1 = error_code;
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Maps the UV index to a text band: 2 or less is low, 3–4 middle, 5–6 high, 7–9 higher and
     * above 9 highest. For example, 7 returns uv_highter_status, and a negative value counts as
     * low.
     */
    private String gradeOfUV(int uvValue) {
        if ( uvValue <= 2) {
            return getStringResource(R.string.uv_low_status);
        } else if(uvValue > 2 && uvValue <= 4) {
            return getStringResource(R.string.uv_middle_status);
        } else if(uvValue > 4 && uvValue <= 6) {
            return getStringResource(R.string.uv_hight_status);
        } else if(uvValue > 6 && uvValue <= 9) {
            return getStringResource(R.string.uv_highter_status);
        } else if(uvValue > 9) {
            return getStringResource(R.string.uv_hightest_status);
        } else {
            return getStringResource(R.string.uv_middle_status);
        }
    }

    private String getStringResource(int id) {
        return StringUtil.getInstance().getStringResources(id);
    }

    /**
     * Set after a dialog is shown and cleared only by its positive button. Further failures while
     * one dialog is open therefore produce no second dialog.
     */
    private boolean isShowExceptionDialog = false;
    /**
     * Type 40 builds location_fail followed by the code in parentheses, such as "(-1)". Type 41
     * appends code and description, giving "(-2,null)" when the broadcast carried neither extra.
     * Other types show the dialog with no message set.
     */
    private void showExceptionDialog(int type, int errorCode, String errorDes) {
        if(isShowExceptionDialog) return;

        WeatherExceptionDialog.Builder builder = new WeatherExceptionDialog.Builder(this);
        builder.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.hao), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                isShowExceptionDialog = false;
                dialog.dismiss();
            }
        });

        builder.create().show();
        switch (type) {
            case 40:
                LogWeather.i("6");
                String mess = getStringResource(R.string.location_fail) + "("+ errorCode +")";
                builder.setMessage(mess);
                break;
            case 41:
                LogWeather.i("7");
                String mess_weather = getStringResource(R.string.get_weather_fail) + "("+ errorCode +","+ errorDes+")";
                builder.setMessage(mess_weather);
                break;
            default:
                break;
        }
        isShowExceptionDialog = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogWeather.i("requestCode =" + requestCode + ",resultCode =" + resultCode);
        switch (resultCode) {
            case 10:
                // Without a network nothing is stored or synced, and dialog type 2 shows the
                // network-disabled text.
                if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                    String cityId = data.getStringExtra("CityIdKey");//城市ID
                    String selectProvince = data.getStringExtra("selectProvinceKey");//选择省份
                    String selectCity = data.getStringExtra("selectCityKey");//选择城市
                    String leaderProvince = data.getStringExtra("leaderCityKey");//上级城市
                    String countryCode = data.getStringExtra("CountryCodeKey");//国家代码

                    //记录上一次定位城市，和获取成功的定位城市
                    SPUtil.getInstance().setWeatherLastCity(selectCity);
                    SPUtil.getInstance().setWeatherLastLeaderCity(leaderProvince);
                    SPUtil.getInstance().setWeatherLastProvince(selectProvince);
                    SPUtil.getInstance().setWeatherLastCountryCode(countryCode);
                    // An empty country code leaves the stored China flag as it was. "CN" sets it
                    // to true, and any other code sets it to false.
                    if(!TextUtils.isEmpty(countryCode)) {
                        if (countryCode.equals("CN")) {
                            SPUtil.getInstance().setWeatherLastCountryChina(true);
                        } else {
                            SPUtil.getInstance().setWeatherLastCountryChina(false);
                        }
                    }
                    // Devices of type 1 get nothing. Other devices get syncWeatherToBLEOld, which
                    // receives a CityInfo holding only the city id.
                    if(SPUtil.getInstance().getDeviceType() != 1) {
                        CityInfo cityInfo = new CityInfo();
                        cityInfo.setCityId(cityId);
                        WriteCommandToBLE.getInstance(mContext).syncWeatherToBLEOld(cityInfo);
                    }
                } else {
                    //没网络的情况
                    showAlphaDismissDialog(2);
                    LogWeather.i(" onActivityResult 没有网络");
                }
                break;

            case 11:
                if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                    String cityId = data.getStringExtra("CityIdKey");//城市ID
                    String selectProvince = data.getStringExtra("selectProvinceKey");//选择省份
                    String selectCity = data.getStringExtra("selectCityKey");//选择城市
                    String leaderCity = data.getStringExtra("leaderCityKey");//上级城市
                    double longitude = data.getDoubleExtra("longitudeKey", 0.0);
                    double latitude = data.getDoubleExtra("latitudeKey", 0.0);
                    boolean isLanguageCn = data.getBooleanExtra("isLanguageCnKey", true);
                    String countryCode = data.getStringExtra("CountryCodeKey");//国家代码

                    //记录上一次定位城市，和获取成功的定位城市
                    SPUtil.getInstance().setWeatherLastCity(selectCity);
                    SPUtil.getInstance().setWeatherLastLeaderCity(leaderCity);
                    SPUtil.getInstance().setWeatherLastProvince(selectProvince);
                    SPUtil.getInstance().setWeatherLastCountryCode(countryCode);

                    LogWeather.i("requestCode =" + requestCode + ",resultCode =" + resultCode + ",CityId ="+cityId+",leaderCity ="+leaderCity+",selectCity ="+selectCity+",longitude="+longitude+",latitude="+latitude);

                    CityInfo cityInfo = new CityInfo();
                    // An empty code is treated as China for the CityInfo. Unlike "CN", it does not
                    // update the stored China flag.
                    if(TextUtils.isEmpty(countryCode)) {
                        cityInfo.setInChina(true);
                    } else if (countryCode.equals("CN")) {
                        cityInfo.setInChina(true);
                        SPUtil.getInstance().setWeatherLastCountryChina(true);
                    } else {
                        cityInfo.setInChina(false);
                        SPUtil.getInstance().setWeatherLastCountryChina(false);
                    }

                    // For device types other than 1, the full selection including coordinates is
                    // sent through syncWeatherToBLE with tag 13.
                    if(SPUtil.getInstance().getDeviceType() != 1) {
                        cityInfo.setCountryCode(countryCode);
                        cityInfo.setCityZh(selectCity);  //当前定位的城市
                        cityInfo.setLeaderZh(leaderCity); //上级城市
                        cityInfo.setProvinceZh(selectProvince);  //省份
                        cityInfo.setGpsLat(latitude);
                        cityInfo.setGpsLon(longitude);
                        WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(13, cityInfo);
                    }
                } else {
                    //没网络的情况
                    showAlphaDismissDialog(2);
                    LogWeather.i(" onActivityResult 没有网络");
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts each location attempt, from the first permission grant or from a pull-down refresh.
     */
    private void getCityNameforWeather() {
        // With no network, it shows dialog type 2, stops the spinner and returns before any
        // locator starts.
        if (!NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
            //没网络的情况
            showAlphaDismissDialog(2);
            LogWeather.i(" 配置定位信息 没有网络");
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        LogWeather.i("weather配置定位信息");

        // When SPUtil says the user is outside China, AMap is skipped and the LocationManager
        // fallback is started through the handler.
        if(!SPUtil.getInstance().getUserInChina()) {
            mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);
            return;
        }

        try {
            //初始化AMap定位
            if (mlocationClient == null) mlocationClient = new AMapLocationClient(mContext);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置单次定位
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationOption(mLocationOption);
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            //启动定位
            LogWeather.i("启动定位");
            // Both flags are reset before starting, so the first callback of this attempt is
            // always handled; see the trace at isFirstLocationChanged.
            isFirstLocationChanged = true;
            isFirstLocationChangedIN = true;
            mlocationClient.startLocation();

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Null until startGoolgeLocation runs; onDestroy checks it before removing updates.
     */
    private LocationManager locationManager;
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                LogWeather.i("定位成功 onLocationChanged");
                String province = aMapLocation.getProvince();//省信息
                String city = aMapLocation.getCity();//城市信息
                String aMapCountry = aMapLocation.getCountry();//国家信息
                String district = aMapLocation.getDistrict();//区县
                double longitude = aMapLocation.getLongitude();
                double latitude = aMapLocation.getLatitude();

                LogWeather.i("AMap country1 =" + aMapCountry+ ",city = "+ city + ",district ="+ district+",province ="+province);
                // Either a city or a district is enough to continue; only both empty counts as no
                // usable place.
                if(TextUtils.isEmpty(city) && TextUtils.isEmpty(district)) {
                    LogWeather.i("高德地图定位，城市和区都为空，切换到Google地图定位");
                    mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);
                    return;
                }

                // countryCode starts as "CN" and is replaced only by a non-empty geocoder code.
                // The code below continues only when isInChina is true, and that holds only for a
                // "CN" or empty code, so the value used there is always "CN".
                String countryCode = "CN";
                boolean onlyCode = false;//国家CODE和IP都没有，跳转国家代码及中国标记

                boolean isInChina = false; //国内国外标记，true=国内，false=国外
                String countryCodeNet = null; //国家CODE获取
                // The country name is matched against the localized R.string.china text or three
                // spellings of "china". Only when AMap gives no country name is the geocoder asked
                // for a code. If that also yields nothing, the location is assumed to be in China.
                if(!TextUtils.isEmpty(aMapCountry)) {
                    if(aMapCountry.contains(StringUtil.getInstance().getStringResources(R.string.china)) || aMapCountry.equals("china") || aMapCountry.equals("China") || aMapCountry.equals("CHINA")) {
                        isInChina = true;
                    } else {
                        isInChina = false;
                    }
                } else {
                    //实例化Geocoder
                    android.location.Address addressIntl = null;
                    try {
                        // A geocoder exception is logged and treated like a missing address.
                        addressIntl = GPSUtils.getInstance().getAddress(mContext, aMapLocation, Locale.getDefault());
                    } catch (Exception e) {
                        LogWeather.i("AMapLocation onLocationChanged Exception =" + e);
                    }

                    if (addressIntl != null) {
                        countryCodeNet = addressIntl.getCountryCode();
                    }

                    if (!TextUtils.isEmpty(countryCodeNet)) {
                        if (countryCodeNet.equals("CN")) {
                            isInChina = true;
                        } else {
                            isInChina = false;
                        }
                    } else {
                        // IPcode 和网络IP都获取不到，就默认是中国
                        onlyCode = true;
                        isInChina = true;
                    }
                }

                if(!TextUtils.isEmpty(countryCodeNet)) {
                    countryCode = countryCodeNet;
                } else {
                    //没IP，且定位为中国，就代入Code为CN
                    if(onlyCode && isInChina) {
                        countryCode = "CN";
                    }
                }

                if(!isInChina) {
                    mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);
                } else {
                    //只有第一次获取，且城市信息与上一次选择的城市信息不相同，再提示是否需要切换城市提示框
                    if (isFirstLocationChanged) {
                        if (isFirstLocationChangedIN) {  //只进入onLocationChanged进入一次，如果进入两次，就屏蔽其中一次
                            isFirstLocationChanged = false;
                        }

                        String lastCity = SPUtil.getInstance().getWeatherLastCity();
                        // With no stored city yet, the located place is sent with tag 7 without
                        // asking, using district as the city and city as the leader. Only the
                        // China flag is saved; the names are not written to SPUtil.
                        if (TextUtils.isEmpty(lastCity)) {
                            if (SPUtil.getInstance().getDeviceType() != 1) {
                                CityInfo cityInfo = new CityInfo();
                                cityInfo.setInChina(isInChina);
                                cityInfo.setCountryCode(countryCode);
                                cityInfo.setCityZh(district);  //当前定位的城市
                                cityInfo.setLeaderZh(city); //上级城市
                                cityInfo.setProvinceZh(province);  //省份
                                cityInfo.setGpsLat(latitude);
                                cityInfo.setGpsLon(longitude);
                                WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(7, cityInfo);
                            }
                            SPUtil.getInstance().setWeatherLastCountryChina(isInChina);
                        } else {
                            boolean isSameCity = false;
                            // The same-city test is substring containment in either direction,
                            // using district when present and city otherwise. A stored "Xihu
                            // District" matches a located "Xihu", while "Binjiang" does not. If
                            // district is empty, city is non-empty, because the earlier check
                            // returned when both were empty.
                            if (TextUtils.isEmpty(district)) {
                                if (lastCity.contains(city) || city.contains(lastCity)) {
                                    isSameCity = true;
                                } else {
                                    isSameCity = false;
                                }
                            } else {
                                if (lastCity.contains(district) || district.contains(lastCity)) {
                                    isSameCity = true;
                                } else {
                                    isSameCity = false;
                                }
                            }
                            // A different city is handed to the main thread as
                            // WHETHER_TO_SWITCH_MSG, with every field the dialog needs packed into
                            // a Bundle.
                            if (!isSameCity) {
                                Message message = new Message();
                                message.what = WHETHER_TO_SWITCH_MSG;
                                Bundle mBundle = new Bundle();
                                if (isInChina) {
                                    mBundle.putInt("arg1", 0);
                                } else {
                                    mBundle.putInt("arg1", 1);
                                }
                                mBundle.putString("province", province);
                                mBundle.putString("city", city);
                                mBundle.putString("district", district);
                                mBundle.putString("countryCode", countryCode);
                                mBundle.putDouble("longitude", longitude);
                                mBundle.putDouble("latitude", latitude);
                                message.setData(mBundle);
                                mHandler.sendMessage(message);
                            } else {
                                // Same city: the fresh coordinates are still sent, with tag 8, and
                                // the China flag is saved.
                                if (SPUtil.getInstance().getDeviceType() != 1) {
                                    CityInfo cityInfo = new CityInfo();
                                    cityInfo.setInChina(isInChina);
                                    cityInfo.setCountryCode(countryCode);
                                    cityInfo.setCityZh(district);  //当前定位的城市
                                    cityInfo.setLeaderZh(city); //上级城市
                                    cityInfo.setProvinceZh(province);  //省份
                                    cityInfo.setGpsLat(latitude);
                                    cityInfo.setGpsLon(longitude);
                                    WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(8, cityInfo);
                                }
                                SPUtil.getInstance().setWeatherLastCountryChina(isInChina);
                            }
                        }
                    } else {
                        // Skipped callback: this re-arms the flag so the next callback is handled.
                        isFirstLocationChanged = true;
                    }
                    isFirstLocationChangedIN = false;
                }
            } else {
                //定位失败
                LogWeather.i("1");
                // AMap reported a non-zero error code. The fallback is requested before the code
                // and info are logged.
                mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);
                LogWeather.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }
        } else {
            mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);
        }
    }

    /**
     * Set after the dialog is shown and cleared only by its two buttons. A second
     * WHETHER_TO_SWITCH_MSG is ignored while the flag is set.
     */
    private boolean isShowSwitchCityDialog = false; //切换是否需要切换城市弹框
    /**
     * country is 0 for China and 1 otherwise. The title is you_are_in followed by district, so a
     * null district appears in the title as the text "null".
     */
    private void showSwitchCityDialog(int country,String district, String city, String province,String countryCode, double longitude, double latitude) {
        if(isShowSwitchCityDialog) {
            return;
        }
        SwitchCityDialog.Builder builder = new SwitchCityDialog.Builder(this);
        String confirm = StringUtil.getInstance().getStringResources(R.string.hao);
        String cancel = StringUtil.getInstance().getStringResources(R.string.cancel);
        String message = StringUtil.getInstance().getStringResources(R.string.whether_to_switch);
        String title = StringUtil.getInstance().getStringResources(R.string.you_are_in) + district;

        builder.setPositiveButton(confirm, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                // Both buttons check the network first. Without it the dialog closes, dialog type
                // 2 appears, and nothing is synced or stored.
                if (!NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                    //没网络的情况
                    showAlphaDismissDialog(2);
                    LogWeather.i(" showSwitchCityDialog 没有网络");
                    dialog.dismiss();
                    isShowSwitchCityDialog = false;
                    return;
                }

                // Confirm sends the located place with tag 9 and then saves it in SPUtil as the
                // last city, so the next comparison treats this place as the same city.
                if(SPUtil.getInstance().getDeviceType() != 1) {
                    CityInfo cityInfo = new CityInfo();
                    cityInfo.setInChina(country==0);
                    cityInfo.setCountryCode(countryCode);
                    cityInfo.setCityZh(district);  //当前定位的城市
                    cityInfo.setLeaderZh(city); //上级城市
                    cityInfo.setProvinceZh(province);  //省份
                    cityInfo.setGpsLat(latitude);
                    cityInfo.setGpsLon(longitude);
                    WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(9, cityInfo);
                }

                //记录切换后的城市
                SPUtil.getInstance().setWeatherLastCountryChina(country==0);
                // district is stored as the city and city as the leader, mirroring the CityInfo
                // fields sent above.
                SPUtil.getInstance().setWeatherLastCity(district);
                SPUtil.getInstance().setWeatherLastLeaderCity(city);
                SPUtil.getInstance().setWeatherLastProvince(province);
                SPUtil.getInstance().setWeatherLastCountryCode(countryCode);
                SPUtil.getInstance().setWeatherLastLongitude(longitude);
                SPUtil.getInstance().setWeatherLastLatitude(latitude);

                dialog.dismiss();
                isShowSwitchCityDialog = false;
            }
        });
        builder.setNegativeButton(cancel, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                if (!NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                    //没网络的情况
                    showAlphaDismissDialog(2);
                    LogWeather.i(" showSwitchCityDialog 没有网络");
                    dialog.dismiss();
                    isShowSwitchCityDialog = false;
                    return;
                }

                // Cancel reads the previously stored place back from SPUtil, passing the located
                // district, city and province to the last-city, leader and province getters. It
                // sends that place with tag 10 and writes nothing back.
                boolean isChina = SPUtil.getInstance().getWeatherLastCountryChina();
                String lastCity = SPUtil.getInstance().getWeatherLastCity2(district);
                String lastLeaderCity = SPUtil.getInstance().getWeatherLastLeaderCity(city);
                String lastProvince = SPUtil.getInstance().getWeatherLastProvince(province);
                String lastCountryCode = SPUtil.getInstance().getWeatherLastCountryCode();
                double lastLongitude = SPUtil.getInstance().getWeatherLastLongitude();
                double lastLatitude = SPUtil.getInstance().getWeatherLastLatitude();
                if(SPUtil.getInstance().getDeviceType() != 1) {
                    CityInfo cityInfo = new CityInfo();
                    cityInfo.setInChina(isChina);
                    cityInfo.setCountryCode(lastCountryCode);
                    cityInfo.setCityZh(lastCity);  //当前定位的城市
                    cityInfo.setLeaderZh(lastLeaderCity); //上级城市
                    cityInfo.setProvinceZh(lastProvince);  //省份
                    cityInfo.setGpsLat(lastLatitude);
                    cityInfo.setGpsLon(lastLongitude);
                    WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(10, cityInfo);
                }
                dialog.dismiss();
                isShowSwitchCityDialog = false;
            }
        });

        builder.create().show();
        builder.setMessage(message);
        builder.setTitle(title);
        isShowSwitchCityDialog = true;
    }

    /**
     * Shared by both location callbacks and set to true by getCityNameforWeather and
     * startGoolgeLocation. Starting from true/true, the first callback clears it and is handled.
     * The second finds it false, is skipped and sets it back to true. From then on
     * isFirstLocationChangedIN stays false, so this flag stays true and every later callback is
     * handled.
     */
    private boolean isFirstLocationChanged = true;
    /**
     * True only until the first callback finishes. While it is true, a handled callback clears
     * isFirstLocationChanged.
     */
    private boolean isFirstLocationChangedIN = true;
    /**
     * Receives LocationManager updates for the fallback path. Every call ends in
     * stopGoolgeLocation, which removes the updates requested by startGoolgeLocation.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                // altitude and accuracy are only logged.
                double geoLat = location.getLatitude();
                double geoLng = location.getLongitude();
                double altitude = location.getAltitude();
                float accuracy = location.getAccuracy();

                Address addressIntl = null;
                try {
                    // Reverse geocoding supplies the place names. If it throws or returns null,
                    // country, city and district stay null, province stays "", and the China
                    // default below decides.
                    addressIntl = GPSUtils.getInstance().getAddress(mContext, location, Locale.getDefault());
                } catch (Exception e) {
                    LogWeather.i("GoolgeLocation onLocationChanged Exception =" + e);
                }

                boolean userInChina = false; //判断是否是中国
                String countryCodeNet = null; //国家CODE获取

                String country = null; //国家
                String province = ""; //省
                String city = null; //城市
                String district = null; //区县

                if (addressIntl != null) {
                    // Field mapping: country name, country code, locality as city, sub-locality as
                    // district, and sub-admin area as province.
                    country = addressIntl.getCountryName();
                    countryCodeNet = addressIntl.getCountryCode();
                    city = addressIntl.getLocality();
                    district = addressIntl.getSubLocality();
                    province = addressIntl.getSubAdminArea();
                }
                // outOfChina is only logged; the China decision below uses the geocoder's country
                // name and code.
                boolean outOfChina = Utils.outOfChina(geoLat, geoLng);
                LogWeather.i("provider="+location.getProvider()+",geoLat ="+geoLat+",geoLng ="+geoLng+",altitude ="+altitude+",accuracy ="+accuracy+"，outOfChina ="+outOfChina);
                LogWeather.i("Google country =" + country+",countryCode = "+countryCodeNet + ",city = "+ city + ",district ="+ district +",province ="+province);

                if(isFirstLocationChanged) {
                    if (isFirstLocationChangedIN) {  //只进入onLocationChanged进入一次，如果进入两次，就屏蔽其中一次
                        isFirstLocationChanged = false;
                    }

                    String lastCity = SPUtil.getInstance().getWeatherLastCity();

                    // The country name is checked first, then the code, and China is assumed when
                    // both are missing.
                    if(!TextUtils.isEmpty(country)) {
                        if(country.contains(StringUtil.getInstance().getStringResources(R.string.china)) || country.equals("china") || country.equals("China") || country.equals("CHINA")) {
                            userInChina = true;
                        } else {
                            userInChina = false;
                        }
                    } else {
                        if(!TextUtils.isEmpty(countryCodeNet)) {
                            if (countryCodeNet.equals("CN")) {
                                userInChina = true;
                            } else {
                                userInChina = false;
                            }
                        } else {
                            // 国家和国家代码都获取不到，就默认是中国
                            userInChina = true;
                        }
                    }

                    // With no code, a China decision fills in "CN"; a non-China decision keeps the
                    // null or empty code.
                    if(TextUtils.isEmpty(countryCodeNet) && userInChina) {
                        countryCodeNet = "CN";
                    }

                    // With no stored city, the place is sent with tag 11 and only the China flag
                    // is saved.
                    if (TextUtils.isEmpty(lastCity)) {
                        if(SPUtil.getInstance().getDeviceType() != 1)
                        {
                            CityInfo cityInfo = new CityInfo();
                            cityInfo.setInChina(userInChina);
                            cityInfo.setCountryCode(countryCodeNet);
                            cityInfo.setCityZh(district);  //当前定位的城市
                            cityInfo.setLeaderZh(city); //上级城市
                            cityInfo.setProvinceZh(province);  //省份
                            cityInfo.setGpsLat(geoLat);
                            cityInfo.setGpsLon(geoLng);
                            WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(11, cityInfo);
                        }
                        SPUtil.getInstance().setWeatherLastCountryChina(userInChina);
                    } else {
                        boolean isSameCity = false;
                        // Unlike the AMap path, city can be empty here, so it is checked before
                        // the containment test. With both district and city empty, the place
                        // counts as different and the switch dialog is offered.
                        if(TextUtils.isEmpty(district)) {
                            if(!TextUtils.isEmpty(city) && (lastCity.contains(city) || city.contains(lastCity)))  {
                                isSameCity = true;
                            } else {
                                isSameCity = false;
                            }
                        } else {
                            if(lastCity.contains(district) || district.contains(lastCity))  {
                                isSameCity = true;
                            } else {
                                isSameCity = false;
                            }
                        }
                        // Same Bundle layout as the AMap path, but arg1 can be 1 here because
                        // non-China results are not redirected.
                        if (!isSameCity) {
                            Message message = new Message();
                            message.what = WHETHER_TO_SWITCH_MSG;
                            Bundle mBundle = new Bundle();
                            if (userInChina) {
                                mBundle.putInt("arg1", 0);
                            } else {
                                mBundle.putInt("arg1", 1);//表示国外
                            }
                            mBundle.putString("province", province);
                            mBundle.putString("city", city);
                            mBundle.putString("district", district);
                            mBundle.putString("countryCode", countryCodeNet);
                            mBundle.putDouble("longitude", geoLng);
                            mBundle.putDouble("latitude", geoLat);
                            message.setData(mBundle);
                            mHandler.sendMessage(message);
                        } else {
                            // Same place: sent with tag 12, and the China flag is saved.
                            if(SPUtil.getInstance().getDeviceType() != 1)
                            {
                                CityInfo cityInfo = new CityInfo();
                                cityInfo.setInChina(userInChina);
                                cityInfo.setCountryCode(countryCodeNet);
                                cityInfo.setCityZh(district);  //当前定位的城市
                                cityInfo.setLeaderZh(city); //上级城市
                                cityInfo.setProvinceZh(province);  //省份
                                cityInfo.setGpsLat(geoLat);
                                cityInfo.setGpsLon(geoLng);
                                WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(12, cityInfo);
                            }
                            SPUtil.getInstance().setWeatherLastCountryChina(userInChina);
                        }
                    }
                } else {
                    isFirstLocationChanged = true;
                }
                isFirstLocationChangedIN = false;
            } else {
                //上报GPS定位失败
                Intent intent = new Intent("get_location_fail_action_kumifit");
                // A null Location is reported as a location failure with code -1, through the
                // broadcast mReceiver listens for. It ends in dialog type 40 and a log upload.
                intent.putExtra("amap_location_error_code_key",-1);
                mContext.sendBroadcast(intent);
            }
            // Updates are removed after every callback, whether it was handled, skipped or null.
            stopGoolgeLocation();
        }

        // The status and provider callbacks are empty, so a disabled provider posts no failure
        // message.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * The fallback locator, using the Android LocationManager network provider. It is reached only
     * through USE_GOOGLE_TO_LOCATION_MSG.
     */
    private void startGoolgeLocation() {
        LogWeather.i("startGoolgeLocation");
        //使用Google GPS定位
        isFirstLocationChanged = true;
        isFirstLocationChangedIN = true;
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 低精度
        criteria.setAltitudeRequired(false);//不要求海拔
        criteria.setBearingRequired(false);//不要求方位
        criteria.setCostAllowed(false);//不允许有花费
        criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
        // Assigned before the isFinishing check, so onDestroy finds it non-null even when this
        // call returns early.
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        if(isFinishing()) return;

        String[] permissionsLocation = UtePermissionsUtils.getInstance().locationPermissionsForeground();
        PermissoinUploadUtil.getInstance().requestPermission("2", this, permissionsLocation, new PermissoinUploadUtil.PermissionCallback() {
            @Override
            public void OnPermissionCallback(boolean isAlowPermission) {
                if(isAlowPermission) {
                    try {
                        // Updates come from NETWORK_PROVIDER with a 3000 ms minimum interval and a
                        // 0 m minimum distance. A SecurityException is logged, and no failure
                        // message is posted.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0, locationListener);//更新位置
                    } catch (SecurityException e) {
                        LogWeather.i("onMapReady SecurityException =" + e);
                    }
                }
            }
        });
    }

    private void stopGoolgeLocation() {
        LogWeather.i("stopGoolgeLocation");
        // Called at the end of every locationListener callback.
        locationManager.removeUpdates(locationListener);
    }


    /**
     * @param type
     * @Description: 显示自动消失的提示框
     */
    private void showAlphaDismissDialog(int type) {
        // Only type 28 shortens the animation, to 500 ms. Types missing from the switch, such as
        // 3, show the dialog with no message set.
        CustomAutoQuitDialog.Builder builder = new CustomAutoQuitDialog.Builder(this);
        if (type == 28) {
            builder.setAnimDuration(500);
        }
        builder.create().show();
        switch (type) {
            case 1:
                // Type 1 shows the connecting text when GlobalVariable.CONNECTION_STATUS is 1 and
                // the not-connected text otherwise.
                String strContent1 = GlobalVariable.CONNECTION_STATUS == 1 ? StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting) : StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble);
                builder.setMessage(strContent1);
                break;

            case 2:
                String strContent2 = StringUtil.getInstance().getStringResources(R.string.network_disable);
                builder.setMessage(strContent2);
                break;

            case 4:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.syncing_in_background));
                break;

            case 5:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.setting_successful));
                builder.setImageRes(R.drawable.icon_gou);
                break;

            case 21:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.rate_detecting));
                break;

            case 28:
                // Type 28 hides the text and shows only the check icon; onClick uses it after a
                // unit change.
                builder.setMessageVisible(false);
                builder.setImageRes(R.drawable.icon_gou);
                break;

            default:
                break;
        }
    }

    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Uploads today's weather log only when the network is up and the file exists; otherwise it
     * returns without any message.
     */
    private void upLoadWeatherLog() {
        if(NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
            // Locale.US keeps the yyyy-MM-dd digits ASCII whatever the phone's locale, so the file
            // name does not vary with language settings.
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // The empty-string prefix turns a null from getExternalFilesDir into "null", which is
            // non-empty. That path fails the isFile check, so no upload starts.
            String filePath = "" + getExternalFilesDir("logs/weather");
            String fileName = df2.format(new Date()) + "_weather.txt";
            boolean isFile = isFileExists(filePath + "/" + fileName);
            LogWeather.i("uploadFile filePath="+filePath+",fileName="+fileName+",isFile="+isFile);
            if(!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileName) && isFile) {
                // The upload runs on an AsyncTask so the network work stays off the main thread.
                // The arguments are the full path and the bare file name.
                new ossTask().execute(new String[]{filePath + "/" + fileName,fileName});
            }
        }
    }

    /**
     * doInBackground passes params[0] as the path, params[1] as the name, and "weatherLog" to
     * OssUploadFile.uploadFile. The boolean result is only logged in onPostExecute.
     */
    private class ossTask extends AsyncTask<String, String, Boolean> {  //上传天气日志
        @Override
        protected Boolean doInBackground(String... params) {
            return OssUploadFile.getInstance(mContext).uploadFile(params[0],params[1],"weatherLog");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            LogWeather.i("result="+result);
        }
    }

    /**
     * isFile already implies exists, so the result equals f.isFile().
     */
    private boolean isFileExists(String strFile) {
        File f = new File(strFile);
        return f.isFile() && f.exists();
    }

    /**
     * Returns true exactly when the activity is not finishing.
     */
    private boolean isActivityRunning(){
        boolean isSuccess = false;
        if(!isFinishing()){
            isSuccess = true;
        }
        return isSuccess;
    }
}
