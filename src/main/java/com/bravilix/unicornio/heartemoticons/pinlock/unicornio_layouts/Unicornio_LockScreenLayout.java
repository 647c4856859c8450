/*
 * Full-screen lock view with a shimmering unlock label, a clock with AM/PM, and a
 * weekday-month-day line. getLayoutFromXml stores the context and parent in static fields before
 * inflating, because onFinishInflate immediately reads preferences through that context, builds
 * the clock panel and runs a first clock update. openLayout adds the view to the parent and
 * registers a time receiver that reruns InitDataTask. closeLayout removes the view and unregisters
 * the receiver, so each open needs exactly one matching close.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_layouts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravilix.unicornio.heartemoticons.pinlock.R;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_customview.Unicornio_SFUIBoldTextView;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_customview.Unicornio_SFUIRegularTextView;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_services.Unicornio_ShowPhotoLockService;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_utils.Unicornio_Method;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Unicornio_LockScreenLayout extends RelativeLayout {

    public static Context mContext;
    public static ViewGroup mViewGroup;
    private SharedPreferences sharedPreferences;
    public static Unicornio_LockScreenLayout mLayoutLockScreen;
    private RelativeLayout rlt_slide_camera;
    /**
     * Being static, these fields point at the views of whichever layout was inflated last.
     */
    public static ShimmerTextView stvLayoutUnlock;
    private Shimmer shimmer;
    private Unicornio_Method otherMethods;
    private FrameLayout frame_imageCustom;
    public static Unicornio_SFUIBoldTextView txv_layout_unlock_time;
    public static Unicornio_SFUIRegularTextView txv_layout_unlock_am, txv_layout_unlock_day;
    private View childLayout;
    private LayoutInflater inflater;
    private ImageView img_pagePass;

    public Unicornio_LockScreenLayout(Context context) {
        super(context);
    }

    public Unicornio_LockScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Unicornio_LockScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //Khởi tạo các biến và ánh xạ view
    public static Unicornio_LockScreenLayout getLayoutFromXml(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
        mLayoutLockScreen = (Unicornio_LockScreenLayout) LayoutInflater.from(context).inflate(R.layout.layout_lockscreen_unicor, viewGroup, false);
        return mLayoutLockScreen;
    }

    public static Unicornio_LockScreenLayout getInstance() {
        return mLayoutLockScreen;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewMainAndPanel();
        setupData();
    }

    //Hiển thị view(add vào view manager)
    public void openLayout(){
        // On devices with on-screen navigation keys, the camera slider and unlock label get 5dp
        // and 15dp bottom margins. This check reads the window manager of the running
        // Unicornio_ShowPhotoLockService, so that instance must exist when openLayout runs.
        if(otherMethods.hasSoftKeys(mContext, Unicornio_ShowPhotoLockService.getInstance().mWindowManager)){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlt_slide_camera.getLayoutParams();
            layoutParams.bottomMargin = (int)otherMethods.dipToPx(mContext, 5);
            rlt_slide_camera.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParamsSlide = (RelativeLayout.LayoutParams) stvLayoutUnlock.getLayoutParams();
            layoutParamsSlide.bottomMargin = (int)otherMethods.dipToPx(mContext, 15);
            stvLayoutUnlock.setLayoutParams(layoutParamsSlide);
        }

        // addView throws if this view already has a parent, so openLayout must not run twice
        // without a closeLayout in between.
        mViewGroup.addView(this);
        requestFocus();
        requestLayout();

        String slide_text = sharedPreferences.getString("text_slide", "Slide to unlock");
        stvLayoutUnlock.setText(slide_text);
        // The clock follows time broadcasts while the layout is open; closeLayout stops them.
        createFilter();
    }

    public void closeLayout() {
        mViewGroup.removeView(this);
        clearFocus();
        // unregisterReceiver throws for a receiver that isn't registered, so closeLayout is valid
        // only after openLayout.
        mContext.unregisterReceiver(updateTime);
    }

    private void findViewMainAndPanel() {
        // Runs from onFinishInflate, before openLayout. The same preference file supplies
        // text_slide, enable_pass, color_date_time and format_date.
        sharedPreferences = mContext.getSharedPreferences("pre_UnicorLockscreen", Context.MODE_PRIVATE);
        otherMethods = new Unicornio_Method(mContext);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        stvLayoutUnlock= findViewById(R.id.stv_layout_unlock);
        rlt_slide_camera = findViewById(R.id.rlt_slide_camera);
        frame_imageCustom = findViewById(R.id.frame_imageCustom);
        img_pagePass = findViewById(R.id.img_pagePass);

        shimmer = new Shimmer();
        shimmer.setDuration(3000);
        shimmer.start(stvLayoutUnlock);

        setParamTopCenter(frame_imageCustom);

        // Fills the clock at inflation so it is current before the first minute tick.
        new InitDataTask().execute();
    }

    private void setupData(){
        if(!sharedPreferences.getBoolean("enable_pass", false)){
            img_pagePass.setVisibility(View.GONE);
        }
    }

    private void setParamTopCenter(FrameLayout frame) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The top margin is one thirtieth of the screen width in pixels: 1080 / 30 = 36px on a
        // 1080px-wide screen.
        int margin_top = Resources.getSystem().getDisplayMetrics().widthPixels / 30;
        param.topMargin = margin_top;

        // When include_normal is found, inflate attaches the clock layout to it and returns that
        // container, not the clock layout, and the lookups below search inside it.
        childLayout = inflater.inflate(R.layout.layout_show_date_time_unicor, findViewById(R.id.include_normal));
        txv_layout_unlock_time = childLayout.findViewById(R.id.txv_layout_unlock_time);
        txv_layout_unlock_am = childLayout.findViewById(R.id.txv_layout_unlock_am);
        txv_layout_unlock_day = childLayout.findViewById(R.id.txv_layout_unlock_day);

        // The colour, white when unset, is read only at inflation, so a later preference change
        // shows only in a newly inflated layout.
        txv_layout_unlock_time.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
        txv_layout_unlock_am.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
        txv_layout_unlock_day.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));

        if(frame.getChildCount()!=0){
            frame.removeAllViews();
        }
        frame.addView(childLayout, param);
        frame.setLayoutParams(param);
    }

    private void createFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("android.intent.action.TIME_TICK");
        filter1.addAction("android.intent.action.TIMEZONE_CHANGED");
        filter1.addAction("android.intent.action.TIME_SET");
        // TIME_TICK arrives once a minute, and TIMEZONE_CHANGED and TIME_SET refresh the clock
        // when the time jumps.
        mContext.registerReceiver(updateTime, filter1);
    }

    /**
     * Each broadcast starts a new task, because an AsyncTask instance can execute only once.
     */
    BroadcastReceiver updateTime = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            new InitDataTask().execute();
        }
    };

    /**
     * doInBackground builds the strings off the main thread. onPostExecute, which runs on the main
     * thread, writes them into the static clock views.
     */
    private class InitDataTask extends AsyncTask<Void, Void, Void> {
        String timeText, amPmText, monthText, dayOfMonth, weekdayText, amPmValue, hourValue;
        @Override
        protected void onPostExecute(Void aVoid) {
            // The Handler posts to the main looper. Calling run on the Thread object runs its body
            // directly on that same thread, so the views are still touched from the main thread.
            new Handler().post(new Runnable() {
                public void run() {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // In Vietnamese the day comes before the month, as in "Mon, 5 Jan"
                            // against "Mon, Jan 5". The names stay English because they are
                            // formatted with Locale.US.
                            boolean isVi = Locale.getDefault().getLanguage().equals("vi");
                            txv_layout_unlock_time.setText(timeText);
                            txv_layout_unlock_am.setText(String.valueOf(amPmText));
                            if(!isVi){
                                txv_layout_unlock_day.setText(weekdayText + ", " + monthText + " " + dayOfMonth);
                            }else{
                                txv_layout_unlock_day.setText(weekdayText + ", " + dayOfMonth + " " + monthText);
                            }
                        }
                    });

                    thread.run();
                }
            });
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Calendar calendar = Calendar.getInstance();
            int amPm = calendar.get(Calendar.AM_PM); // 0 -> sang(AM), 1 -> tua(PM)
            int hourOfDay = calendar.get(Calendar.HOUR); // nguoc lai voi HOUR_OF_DAY
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK); // Sunday = 1...


            dayOfMonth = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            amPmValue = String.valueOf(amPm);

            hourValue = String.valueOf(hourOfDay);
            if (hourValue.length() < 2) "0".concat(hourValue);
            if (amPmValue.length() < 2) "0".concat(amPmValue);

            Date date = new Date();
            // "12h" (the default) shows hours 1 to 12, so 1:05 PM shows as 1:05. "24h" shows hours
            // 0 to 23, so 1:05 PM shows as 13:05 and 12:05 AM as 0:05.
            boolean is12h = sharedPreferences.getString("format_date", "12h").equalsIgnoreCase("12h");
            DateFormat dateFormat = new SimpleDateFormat(is12h ? "h:mm" : "H:mm", Locale.US);
            timeText = dateFormat.format(date);

            // Formatted with Locale.US, the marker reads "AM" or "PM" in any device language, and
            // it is set in 24h mode too.
            DateFormat dateFormatAm = new SimpleDateFormat("a", Locale.US);
            amPmText = dateFormatAm.format(date);

            // "MMM" gives a short month such as "Jan" and "EEE" a short weekday such as "Mon". The
            // month comes from the calendar captured at the start, while the weekday reads a new
            // Date.
            SimpleDateFormat formatDayMonth = new SimpleDateFormat("MMM", Locale.US);
            monthText = formatDayMonth.format(calendar.getTime());

            SimpleDateFormat formatDay = new SimpleDateFormat("EEE", Locale.US);
            weekdayText = formatDay.format(new Date());

            return null;
        }
    }
}
