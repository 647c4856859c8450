/*
 * Shows a full-screen lock screen as a system overlay window from a background service, and keeps
 * its status row current through broadcast receivers and phone-state listeners. The status row
 * covers carrier name, cell signal, Wi-Fi, airplane mode, Bluetooth, charging and battery.
 * onCreate registers the receivers, then initState builds the window parameters, inflates the
 * layout, adds it to the WindowManager and looks up the child views; the view-touching code that
 * follows in onCreate relies on that step having run. A vertical pager holds the pages: scrolling
 * fades a blur layer, settling on page 0 unlocks when no pass is enabled, and settling on page 2
 * opens the camera. visibleLock shows or hides the overlay and records the state in shared
 * preferences, and onDestroy undoes the registrations.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bravilix.unicornio.heartemoticons.pinlock.R;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.Unicornio_ControlLockMainActivity;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_adapters.Goku_LockScreenViewPagerAdapter;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_callbacks.Unicornio_OnHomePressedListener;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_customview.Unicornio_BlurView;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_customview.Unicornio_SFUIRegularTextView;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_customview.Unicornio_VerticalViewPager;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_layouts.Unicornio_CameraLockScreenDefault;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_layouts.Unicornio_LockScreenLayout;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_layouts.Unicornio_PatternPassS8;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_models.Unicornio_EmojiModel;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_utils.Unicornio_Method;

import java.util.List;

public class Unicornio_ShowPhotoLockService extends Service {
    /**
     * Set to the running instance in onCreate so other classes can reach the service through
     * getInstance; it stays null until the service has been created.
     */
    public static Unicornio_ShowPhotoLockService showLockscreenService;
    public ImageView img_backgroundLockScreen;
    /**
     * Static so other classes can reach the pager; settingLockView assigns it each time the
     * overlay is attached.
     */
    public static Unicornio_VerticalViewPager vpg_layout_lockscreen_bettery;
    public WindowManager mWindowManager;
    private Context mContext;
    private WindowManager.LayoutParams mParams;
    /**
     * The inflated overlay root; initView inflates it only when it is null, so later attaches
     * reuse the same view tree.
     */
    private View viewLock;
    private LayoutInflater mInflater;
    //information on sreenlock
    private Unicornio_SFUIRegularTextView tv_mobi, tv_batter;
    private ImageView img_wifi, img_plane, img_bluetooth, img_charging, img_batter, wave;
    private RelativeLayout infor_statusbar;
    private Unicornio_BlurView blurring_view;


    private Goku_LockScreenViewPagerAdapter LockScreenAdapter;
    private Unicornio_Method otherMethods;
    private TelephonyManager Tel;
    private MyPhoneStateListener MyListener;
    private MyPhoneStateCallingListener callingListener;
    private LinearLayout ln_wave;
    private Bitmap mBitmap;
    private SharedPreferences sharedPreferences;
    private Unicornio_LockScreenLayout lockScreenLayout;

    private List<Unicornio_EmojiModel> listEmoji;

    /**
     * Returns null before onCreate has run, so callers must check the result.
     */
    public static Unicornio_ShowPhotoLockService getInstance() {
        return showLockscreenService;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service offers no binding and is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so this receiver gets the current level
        // soon after registration. That level can replace the full-battery icon that onCreate sets
        // when the phone is plugged in.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(ChargingOnReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        registerReceiver(ChargingOffReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        wifiFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        registerReceiver(StrengthWifi, wifiFilter);
        registerReceiver(ActionAirPlane, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        registerReceiver(mReceiverBlutooth, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        registerReceiver(homeKeyClicked, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        sharedPreferences = getSharedPreferences("pre_UnicorLockscreen", MODE_PRIVATE);
        otherMethods = new Unicornio_Method(mContext);
        // Assigned before initState because initState uses mContext to get the WindowManager, and
        // findID uses it to read the display density.
        mContext = this;
        showLockscreenService = this;
        // Must run before setNameMobi and the charging check below, since it is the call chain
        // that ends in findID and assigns tv_mobi, img_charging and img_batter.
        initState();

        setNameMobi();
        if (otherMethods.isPhonePluggedIn(this)) {
            img_charging.setVisibility(View.VISIBLE);
            img_batter.setImageResource(R.drawable.ic_battery_full_unicor);
        }
        // Any ringing or off-hook state hides the lock at once, and isCalling keeps the light_now
        // preference untouched while a call is active.
        callingListener = new MyPhoneStateCallingListener();
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(callingListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Creates the signal-strength listener and stores it in MyListener and Tel, which
        // onDestroy needs to stop listening.
        getSignalStrengths();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY tells the system not to recreate the service on its own if it is killed
        // after this start.
        return START_NOT_STICKY;
    }

    private void initState() {

        // Builds the overlay window's parameters once per attach. The window fills the screen, is
        // held to portrait, keeps the screen on and is drawn over other apps as a system window
        // type.
        mParams = new WindowManager.LayoutParams();
        mParams.gravity = Gravity.CENTER;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // A transparent pixel format lets parts of the layout that draw nothing show what lies
        // underneath.
        mParams.format = PixelFormat.TRANSPARENT;
        mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This flag is only set on Lollipop and later, the level at which it exists.
            mParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        }

        // The WindowManager is looked up once and reused when visibleLock re-attaches the view.
        if (mWindowManager == null) mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        initView();
        // Needs both the parameters set above and the view inflated by initView; it does nothing
        // if either is missing.
        attachLockScreenView();

    }

    private void initView() {
        // Inflated with a null parent, so the view is attached only when it is added to the
        // WindowManager.
        if (mInflater == null) mInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        if (viewLock == null) viewLock = mInflater.inflate(R.layout.layout_lockscreen_service_unicor, null);

    }

    private void attachLockScreenView() {
        if (mWindowManager != null && viewLock != null && mParams != null) {
            hideNavigationBar();
            // The view is added before settingLockView and findID run, so the pager and child
            // lookups happen on a view already in the window.
            mWindowManager.addView(viewLock, mParams);
            viewLock.setFocusableInTouchMode(true);

            settingLockView();
            findID();
        }
    }

    /**
     * Asks for immersive full screen with the navigation and status bars hidden. It is called
     * again each time the lock is shown, because the flags can be cleared while the view is
     * hidden. Any exception is only printed.
     */
    public void hideNavigationBar() {
        try {
            viewLock.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findID() {
        tv_mobi = viewLock.findViewById(R.id.tv_mobi);
        tv_batter = viewLock.findViewById(R.id.tv_batter);
        img_wifi = viewLock.findViewById(R.id.img_wifi);
        img_plane = viewLock.findViewById(R.id.img_plane);
        img_bluetooth = viewLock.findViewById(R.id.img_bluetooth);
        img_charging = viewLock.findViewById(R.id.img_charging);
        img_batter = viewLock.findViewById(R.id.img_batter);
        ln_wave = viewLock.findViewById(R.id.ln_wave);
        wave = viewLock.findViewById(R.id.wave);
        infor_statusbar = viewLock.findViewById(R.id.infor_statusbar);
        img_backgroundLockScreen = viewLock.findViewById(R.id.img_backgroundLockScreen);
        blurring_view = viewLock.findViewById(R.id.blurring_view);
        // The blur layer draws a blurred copy of the background image with radius 15.
        // setupBackGroundLockScreen then loads the actual picture into that image.
        blurring_view.setBlurredView(img_backgroundLockScreen);
        blurring_view.setBlurRadius(15);
        blurring_view.invalidate();

        setupBackGroundLockScreen();


        //status bar height fixed at 25dp
        int requestedHeightDP = 25;
        // Converts 25 dp to pixels and rounds up. With a density of 2.75 this gives 68.75, so the
        // status row is 69 px tall.
        int statusBarHeight = (int) Math.ceil(requestedHeightDP * mContext.getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams pr = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                statusBarHeight);
        infor_statusbar.setLayoutParams(pr);
    }

    /**
     * Shows or hides the overlay without touching preferences or the pager page. Hiding waits 500
     * ms before setting GONE.
     */
    public void visibleLockNormal(boolean show) {
        if (show == true) {
            if (viewLock != null) {
                viewLock.setVisibility(View.VISIBLE);
            }
            hideNavigationBar();
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewLock.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    //home key and recent apps key
    private BroadcastReceiver homeKeyClicked = new BroadcastReceiver() {
        // Reads the reason extra of the close-system-dialogs broadcast: "homekey" calls
        // onHomePressed and "recentapps" calls onHomeLongPressed. A missing reason, an unknown
        // reason or a null listener does nothing.
        public void onReceive(Context context, Intent intent) {
            String str = intent.getAction();

            if (str.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                str = intent.getStringExtra("reason");
                if (str != null) {
                    if (mListener == null) {
                        return;
                    }
                    if (str.equals("homekey")) {
                        mListener.onHomePressed();

                    } else if (str.equals("recentapps")) {
                        mListener.onHomeLongPressed();
                    }
                }
            }
        }

    };

    /**
     * The callback that homeKeyClicked forwards to; while it is null, home and recent-apps presses
     * are ignored.
     */
    private Unicornio_OnHomePressedListener mListener;

    /**
     * Tracks the call state. Off-hook and ringing both set isCalling and hide the lock. Idle only
     * clears isCalling and does not show the lock again.
     */
    private class MyPhoneStateCallingListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {

                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    isCalling = true;
                    visibleLock(false);

                    break;
                }
                case TelephonyManager.CALL_STATE_RINGING: {
                    isCalling = true;
                    visibleLock(false);
                    break;
                }
                case TelephonyManager.CALL_STATE_IDLE: {
                    isCalling = false;
                    break;
                }
                default:
                    break;

            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the overlay window added in attachLockScreenView, and stops the status row's
        // receivers and the phone listeners registered in onCreate.
        mWindowManager.removeView(viewLock);
        unregisterReceiver(mBatInfoReceiver);
        unregisterReceiver(ChargingOnReceiver);
        unregisterReceiver(ChargingOffReceiver);
        unregisterReceiver(StrengthWifi);
        unregisterReceiver(ActionAirPlane);
        unregisterReceiver(mReceiverBlutooth);
        unregisterReceiver(homeKeyClicked);
        Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
        Tel.listen(callingListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    //setting background cho màn hình khóa
    public void setupBackGroundLockScreen() {
        if (!sharedPreferences.getString("id_wallpaper", "0").equalsIgnoreCase("0")) {
            String LockScreenid = sharedPreferences.getString("id_wallpaper", "0");
            blurring_view.setBlurredView(img_backgroundLockScreen);
            // The id is appended to the asset-folder URI, so it must be a file name relative to
            // the assets root.
            Glide.with(mContext).load("file:///android_asset/" + LockScreenid).into(img_backgroundLockScreen);
        } else {
            String LockScreenPath = sharedPreferences.getString("path_wallpaper", "0");
            if (LockScreenPath.equalsIgnoreCase("0")) {
                img_backgroundLockScreen.setScaleType(ImageView.ScaleType.FIT_XY);
                img_backgroundLockScreen.setImageResource(R.drawable.b2);
                blurring_view.setBlurredView(img_backgroundLockScreen);
            } else {
                Glide.with(mContext).load(LockScreenPath).into(img_backgroundLockScreen);
            }
        }
    }

    //Kiem tra mang TelephonyManager Manager
    private void getSignalStrengths() {
        // Keeps the listener and TelephonyManager in fields so onDestroy can call listen with
        // LISTEN_NONE on the same pair.
        MyListener = new MyPhoneStateListener();
        Tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Maps the GSM signal value to the wave icon. With no SIM the icon is hidden. Otherwise the
     * bands are: 0 hides the icon, 1 to 5 gives wave 1, 6 to 10 wave 2, 11 to 15 wave 3, and
     * anything above 15 wave 4. For example, a value of 12 shows wave 3.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            TelephonyManager m = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            if (m.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
                if (signalStrength.getGsmSignalStrength() == 0)
                    wave.setVisibility(View.GONE);
                else if (signalStrength.getGsmSignalStrength() > 0 && signalStrength.getGsmSignalStrength() <= 5)
                    wave.setImageResource(R.drawable.wave_1_unicor);
                else if (signalStrength.getGsmSignalStrength() > 5 && signalStrength.getGsmSignalStrength() <= 10)
                    wave.setImageResource(R.drawable.wave_2_unicor);
                else if (signalStrength.getGsmSignalStrength() > 10 && signalStrength.getGsmSignalStrength() <= 15)
                    wave.setImageResource(R.drawable.wave_3_unicor);
                else
                    wave.setImageResource(R.drawable.wave_4_unicor);
            } else
                wave.setVisibility(View.GONE);
        }


    }

    //Ten mobile
    private void setNameMobi() {
        // The stored name_mobiphone defaults to the network operator name from getGSMMobile. An
        // empty stored name falls back to the operator name. An empty operator name shows the
        // no-SIM text, even when a custom name is stored.
        String name = sharedPreferences.getString("name_mobiphone", otherMethods.getGSMMobile(this));
        if (name.equalsIgnoreCase("") && !otherMethods.getGSMMobile(this).equalsIgnoreCase("")) {
            tv_mobi.setText(otherMethods.getGSMMobile(this));
        } else if (otherMethods.getGSMMobile(this).equalsIgnoreCase("")) {
            tv_mobi.setText(getResources().getString(R.string.no_sim));
        } else {
            tv_mobi.setText(name);
        }
    }

    /**
     * True between a ringing or off-hook state and the next idle state. While it is set,
     * visibleLock leaves the light_now preference unchanged.
     */
    private boolean isCalling = false;

    /**
     * Builds the pager from the adapter and starts on page 1, the middle page. Scrolling to page 0
     * or page 2 triggers the actions in scrollViewpager.
     */
    private void settingLockView() {
        vpg_layout_lockscreen_bettery = viewLock.findViewById(R.id.vpg_layout_lockscreen_bettery);
        LockScreenAdapter = new Goku_LockScreenViewPagerAdapter(this);
        vpg_layout_lockscreen_bettery.setAdapter(LockScreenAdapter);
        vpg_layout_lockscreen_bettery.setCurrentItem(1);

        vpg_layout_lockscreen_bettery.addOnPageChangeListener(new Unicornio_VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The offset is clamped to the range 0 to 1 because scrollViewpager uses it
                // directly as an alpha value.
                if (positionOffset < 0) positionOffset = 0;
                if (positionOffset > 1) positionOffset = 1;

                scrollViewpager(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpg_layout_lockscreen_bettery.setOnFocusChangeListener(new View.OnFocusChangeListener() {


            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

    }

    /**
     * position is the page left of the visible edge, and positionOffset is how far the scroll has
     * moved toward the next page. At position 0 the blur alpha is 1 minus the offset, so an offset
     * of 0.25 gives 0.75. At position 1 the alpha equals the offset, so it is 0 while resting on
     * page 1 and grows toward page 2.
     */
    private void scrollViewpager(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 0) {
            blurring_view.setAlpha(1 - positionOffset);
            blurring_view.setOverlayColor(Color.parseColor("#5a000000"));
            blurring_view.invalidate();
        } else if (position == 1) {
            blurring_view.setAlpha(positionOffset);
            blurring_view.setOverlayColor(Color.parseColor("#30000000"));
            blurring_view.invalidate();
        }
        // An offset and pixel offset of 0 mean the pager has fully settled on that page, so each
        // action runs only at rest and not during a drag.
        if (position == 0) {
            if (positionOffset == 0 && positionOffsetPixels == 0) {
                // Settling on page 0 unlocks only when enable_pass is off. It plays the sound and
                // vibration if enabled, finishes the control activity if it is running, and hides
                // the lock.
                if (!sharedPreferences.getBoolean("enable_pass", false)) {
                    if (sharedPreferences.getBoolean("enable_sound", false)) {
                        // MediaPlayer.create returns null when the player cannot be created, so
                        // start is guarded. The player releases itself when the sound ends.
                        MediaPlayer mRingtonePlayer = MediaPlayer.create(this, R.raw.screen_sound);
                        if (mRingtonePlayer != null) {
                            mRingtonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.release();
                                }
                            });
                            mRingtonePlayer.start();
                        }
                    }
                    if (sharedPreferences.getBoolean("enable_vibration", false)) otherMethods.runVibrate(this);
                    if (Unicornio_ControlLockMainActivity.getInstance() != null)
                        Unicornio_ControlLockMainActivity.getInstance().onFinish();
                    visibleLock(false);
                }
            }

        } else if (position == 1) {
            if (positionOffset == 0 && positionOffsetPixels == 0) {
                // Settling back on page 1 restores the lighter overlay and radius 15, and re-reads
                // the slide text in case the preference changed.
                blurring_view.setOverlayColor(Color.parseColor("#30000000"));
                blurring_view.setBlurRadius(15);
                blurring_view.invalidate();
                Unicornio_LockScreenLayout.stvLayoutUnlock.setText(sharedPreferences.getString("text_slide", "Slide to unlock"));
            }
        } else if (position == 2) {
            if (positionOffset == 0 && positionOffsetPixels == 0) {
                // Calls the camera layout through its static instance, which has to exist by the
                // time page 2 is reached.
                Unicornio_CameraLockScreenDefault.getInstance().openCamera();
            }
        }
    }

    /**
     * Showing writes "LOCK" to light_now (unless a call is active) and "Yes" to
     * viewservice_running, then reuses or re-creates the overlay. Hiding writes "UNLOCK" and "No",
     * then after 500 ms sets the view to GONE, returns the pager to page 1 and clears the blur
     * alpha.
     */
    public void visibleLock(boolean show) {
        if (show == true) {
            if (!isCalling) otherMethods.SaveString("LOCK", "light_now", sharedPreferences);
            otherMethods.SaveString("Yes", "viewservice_running", sharedPreferences);

            // When the pager or view is missing, initView and attachLockScreenView inflate and add
            // the overlay again instead of only making it visible.
            if (viewLock != null && vpg_layout_lockscreen_bettery != null) {
                viewLock.setVisibility(View.VISIBLE);
                vpg_layout_lockscreen_bettery.setCurrentItem(1);
            } else {
                initView();
                attachLockScreenView();
            }

            hideNavigationBar();
            // Uses static text views held by the lock layout, which have to be set before the lock
            // is shown. All three get the same stored color, white by default.
            Unicornio_LockScreenLayout.txv_layout_unlock_time.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
            Unicornio_LockScreenLayout.txv_layout_unlock_am.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
            Unicornio_LockScreenLayout.txv_layout_unlock_day.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
            Unicornio_LockScreenLayout.stvLayoutUnlock.setText(sharedPreferences.getString("text_slide", "Slide to unlock"));

            listEmoji = otherMethods.listEmoji(mContext);
            int emoji_save = sharedPreferences.getInt("number_emoji", 4);
            // The stored emoji index defaults to 4 and must be a valid index into the list
            // returned by listEmoji. The chosen entry's normal and on drawables are passed to the
            // pattern view.
            Unicornio_PatternPassS8.lock9View.setDrawable(listEmoji.get(emoji_save).getDrawableSRC(), listEmoji.get(emoji_save).getDrawableOnSRC());
        } else {
            if (!isCalling) otherMethods.SaveString("UNLOCK", "light_now", sharedPreferences);
            otherMethods.SaveString("No", "viewservice_running", sharedPreferences);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewLock.setVisibility(View.GONE);
                    vpg_layout_lockscreen_bettery.setCurrentItem(1);
                    blurring_view.setAlpha(0);
                }
            }, 500);
        }

    }

    //Kết nối Wifi
    private BroadcastReceiver StrengthWifi = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Only the scan result whose BSSID matches the connected access point sets the icon.
            // The connection's RSSI gives a level of 0 to 4, and the percentage h maps to icons:
            // 100 and up shows four bars, 75 three, 50 two, 25 one, and anything lower the empty
            // icon.
            if (wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                img_wifi.setVisibility(View.VISIBLE);

                // If no scan result has the connected BSSID, the icon stays visible with its
                // previous image.
                List<ScanResult> results = wifi.getScanResults();
                for (ScanResult result : results) {
                    if (result.BSSID.equals(wifi.getConnectionInfo().getBSSID())) {
                        // calculateSignalLevel with 5 levels returns 0 to 4. For example, level 3
                        // gives h = 300 / 4 = 75, which shows the three-bar icon.
                        int level = WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5);
                        try {
                            int h = (level * 100) / 4;
                            if (h >= 100)
                                img_wifi.setImageResource(R.drawable.ic_signal_wifi_4_unicor);

                            else if (h >= 75)
                                img_wifi.setImageResource(R.drawable.ic_signal_wifi_3_unicor);

                            else if (h >= 50)
                                img_wifi.setImageResource(R.drawable.ic_signal_wifi_2_unicor);

                            else if (h >= 25)
                                img_wifi.setImageResource(R.drawable.ic_signal_wifi_1_unicor);

                            else if (h < 25) img_wifi.setImageResource(R.drawable.wifi_black_0_unicor);

                        } catch (ArithmeticException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                img_wifi.setVisibility(View.GONE);
            }
        }
    };

    //ket noi bluetooth
    private final BroadcastReceiver mReceiverBlutooth = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // The transitional states and the missing-extra default leave the icon as it is.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                        img_bluetooth.setVisibility(View.GONE);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        img_bluetooth.setVisibility(View.VISIBLE);
                        break;

                }
            }
            return;
        }
    };

    //Ket noi dt toi may sac
    private BroadcastReceiver ChargingOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            img_charging.setVisibility(View.VISIBLE);
        }
    };
    //Ngat ket noi dt khoi may sac
    private BroadcastReceiver ChargingOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // INVISIBLE rather than GONE keeps the icon's space in the status row, so the items
            // next to it do not shift when unplugged.
            img_charging.setVisibility(View.INVISIBLE);
        }
    };

    //check che do may bay
    private BroadcastReceiver ActionAirPlane = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the global airplane setting instead of the intent extra. While the setting is
            // on, the plane icon replaces the carrier name.
            if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
                img_plane.setVisibility(View.VISIBLE);
                tv_mobi.setVisibility(View.GONE);
            } else {
                img_plane.setVisibility(View.GONE);
                tv_mobi.setVisibility(View.VISIBLE);
            }
        }
    };

    //mBatInfoReceiver nhan giá trị pin trên điện thoại
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // A missing level extra reads as 0 and shows the alert icon. Values from 0 to 9 show
            // the alert icon, and each range below 100 maps to a band icon; for example, 35 falls
            // in 30 to 39 and shows the 30 icon. Only exactly 100 shows the full icon, and values
            // outside 0 to 100 leave the icon unchanged.
            int level = intent.getIntExtra("level", 0);
            tv_batter.setText(String.valueOf(level).concat("%"));

            if (level >= 0 && level < 5) {
                img_batter.setImageResource(R.drawable.ic_battery_alert_unicor);
            } else if (level >= 5 && level < 10) {
                img_batter.setImageResource(R.drawable.ic_battery_alert_unicor);
            } else if (level >= 10 && level < 20) {
                img_batter.setImageResource(R.drawable.ic_battery_20_unicornio);
            } else if (level >= 20 && level < 30) {
                img_batter.setImageResource(R.drawable.ic_battery_30_unicornio);
            } else if (level >= 30 && level < 40) {
                img_batter.setImageResource(R.drawable.ic_battery_30_unicornio);
            } else if (level >= 40 && level < 50) {
                img_batter.setImageResource(R.drawable.ic_battery_50_unicor);
            } else if (level >= 50 && level < 60) {
                img_batter.setImageResource(R.drawable.ic_battery_60_unicor);
            } else if (level >= 60 && level < 70) {
                img_batter.setImageResource(R.drawable.ic_battery_60_unicor);
            } else if (level >= 70 && level < 80) {
                img_batter.setImageResource(R.drawable.ic_battery_80_unicor);
            } else if (level >= 80 && level < 90) {
                img_batter.setImageResource(R.drawable.ic_battery_80_unicor);
            } else if (level >= 90 && level < 100) {
                img_batter.setImageResource(R.drawable.ic_battery_90_unicor);
            } else if (level == 100) {
                img_batter.setImageResource(R.drawable.ic_battery_full_unicor);
            }
        }
    };


}
