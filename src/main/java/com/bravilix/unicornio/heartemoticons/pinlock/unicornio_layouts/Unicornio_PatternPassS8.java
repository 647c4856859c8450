/*
 * A pattern lock panel that is inflated into a host ViewGroup, checks the drawn pattern against a
 * saved one and unlocks on a match. The static getLayoutFromXml must run first, because it stores
 * the context and helper that onFinishInflate and every later method read through static fields.
 * openLayout then attaches the panel and loads preferences, and closeLayout detaches it again.
 * During a gesture the panel turns off paging on the lock service's view pager, and it turns
 * paging back on once the gesture finishes. A matching pattern plays the optional sound and
 * vibration, hides the service's lock and finishes the lock activity.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_layouts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravilix.unicornio.heartemoticons.pinlock.R;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.Unicornio_ControlLockMainActivity;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.Unicornio_ControlSmartActivity;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_customview.Unicornio_SFUIRegularTextView;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_models.Unicornio_EmojiModel;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_services.Unicornio_ShowPhotoLockService;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_utils.Unicornio_Method;
import com.takwolf.android.lock9.Lock9View;

import java.util.List;

public class Unicornio_PatternPassS8 extends RelativeLayout implements View.OnClickListener {

    static Unicornio_Method method;
    private SharedPreferences sharedPreferences;
    private Unicornio_SFUIRegularTextView txv_layout_passcode_emergency;
    private Unicornio_SFUIRegularTextView txv_layout_passcode_clear;
    public static RelativeLayout rlt_layout_passcode_showhide;
    /**
     * Static, so the pattern view is shared by the last inflated panel and the gesture callback
     * that refers to it.
     */
    public static Lock9View lock9View;
    private Unicornio_SFUIRegularTextView tvWrong;

    private List<Unicornio_EmojiModel> listEmoji;
    /**
     * Set only when the "enable_pass" preference is true; buildData fills it, and
     * onGestureFinished compares against it.
     */
    private String passCheck;
    public static Context mContext;
    public static ViewGroup mViewGroup;
    public static Unicornio_PatternPassS8 mPasscodeScreen;

    public Unicornio_PatternPassS8(Context context) {
        super(context);
    }

    public Unicornio_PatternPassS8(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Unicornio_PatternPassS8(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the context and host in static fields before inflating, because inflation triggers
     * onFinishInflate, which needs mContext already set. The view is inflated with attachToRoot
     * false, so it is not yet in the host until openLayout adds it.
     */
    public static Unicornio_PatternPassS8 getLayoutFromXml(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
        method = new Unicornio_Method(mContext);
        mPasscodeScreen = (Unicornio_PatternPassS8) LayoutInflater.from(context).inflate(R.layout.layout_patternpass_s8_unicor, viewGroup, false);
        return mPasscodeScreen;
    }

    public static Unicornio_PatternPassS8 getInstance() {
        return mPasscodeScreen;
    }

    /**
     * With the pass enabled, it shows the pattern area and reads the saved pattern string,
     * defaulting to empty. Otherwise it hides the area and leaves passCheck unchanged.
     */
    public void buildData() {
        boolean setPass = sharedPreferences.getBoolean("enable_pass", false);
        if (setPass) {
            rlt_layout_passcode_showhide.setVisibility(VISIBLE);
            passCheck = sharedPreferences.getString("pass_save", "");
        } else {
            rlt_layout_passcode_showhide.setVisibility(GONE);
        }
    }


    /**
     * The view is attached and its data loaded before it requests focus and layout, so both
     * requests act on a view that has a parent.
     */
    public void openLayout() {
        initData();
        requestFocus();
        requestLayout();
    }

    /**
     * Reverses openLayout, so a later openLayout can add the same view to the host again.
     */
    public void closeLayout() {
        mViewGroup.removeView(this);
        clearFocus();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Reads from the static mContext, which getLayoutFromXml sets before inflating.
        sharedPreferences = mContext.getSharedPreferences("pre_UnicorLockscreen", Context.MODE_PRIVATE);
        findView();
    }

    private void initData() {
        // When the device has on-screen soft keys, both bottom labels are lifted by 35 dp so the
        // navigation bar does not cover them.
        if (method.hasSoftKeys(mContext, Unicornio_ShowPhotoLockService.getInstance().mWindowManager)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txv_layout_passcode_emergency.getLayoutParams();
            layoutParams.bottomMargin = (int) method.dipToPx(mContext, 35);
            txv_layout_passcode_emergency.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) txv_layout_passcode_clear.getLayoutParams();
            layoutParams1.bottomMargin = (int) method.dipToPx(mContext, 35);
            txv_layout_passcode_clear.setLayoutParams(layoutParams1);
        }
        // addView needs this view to have no parent, so openLayout is only valid after inflation
        // or after closeLayout.
        mViewGroup.addView(this);
        buildData();
    }

    private void findView() {
        txv_layout_passcode_emergency = findViewById(R.id.txv_layout_passcode_emergency);
        txv_layout_passcode_clear = findViewById(R.id.txv_layout_passcode_clear);
        rlt_layout_passcode_showhide = findViewById(R.id.rlt_layout_passcode_showhide);

        txv_layout_passcode_emergency.setOnClickListener(this);
        txv_layout_passcode_clear.setOnClickListener(this);

        tvWrong = findViewById(R.id.tvWrong);

        lock9View = findViewById(R.id.lock_9_view);
        lock9View.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(@NonNull int[] ints) {
                // Locks the pager while nodes are being connected, so a drag across the pattern
                // does not also swipe the lock screen's pages.
                lock9View.setCheckNow(true);
                Unicornio_ShowPhotoLockService.vpg_layout_lockscreen_bettery.setPagingEnabled(false);
            }

            @Override
            public void onGestureFinished(@NonNull int[] ints) {
                // Concatenates the node numbers in drawing order, for example nodes 1, 2, 5, 9
                // give "1259", which is the form compared with pass_save.
                StringBuilder stringBuilder = new StringBuilder();
                for (int i : ints) {
                    stringBuilder.append(i);
                }

                tvWrong.setVisibility(INVISIBLE);
                // Any earlier error text is hidden first, so it shows again only if this attempt
                // fails as well.
                if (passCheck.equalsIgnoreCase(stringBuilder.toString())) {
                    if (sharedPreferences.getBoolean("enable_sound", false)) {
                        // MediaPlayer.create returns null if the sound cannot be prepared, so
                        // playback is skipped in that case. The player releases itself when the
                        // sound ends.
                        MediaPlayer mp = MediaPlayer.create(mContext, R.raw.screen_sound);
                        if (mp != null) {
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    player.release();
                                }
                            });
                            mp.start();
                        }
                    }
                    if (sharedPreferences.getBoolean("enable_vibration", false)) {
                        method.runVibrate(mContext);
                    }
                    // Each target is null-checked because the service or activity may not be
                    // running. The lock overlay is hidden and the lock activity is finished.
                    if (Unicornio_ShowPhotoLockService.getInstance() != null) {
                        Unicornio_ShowPhotoLockService.getInstance().visibleLock(false);
                    }
                    if (Unicornio_ControlLockMainActivity.getInstance() != null) {
                        Unicornio_ControlLockMainActivity.getInstance().onFinish();
                    }
                } else {
                    tvWrong.setVisibility(VISIBLE);
                    method.runVibrateShort(mContext);
                }
                // Runs after both a match and a mismatch, undoing the paging lock set in
                // onNodeConnected.
                Unicornio_ShowPhotoLockService.vpg_layout_lockscreen_bettery.setPagingEnabled(true);
            }
        });
        listEmoji = method.listEmoji(mContext);
        // The saved index, default 4, picks one entry of the helper's emoji list, and that entry's
        // normal and "on" drawables are given to the pattern view.
        int emoji_save = sharedPreferences.getInt("number_emoji", 4);
        lock9View.setDrawable(listEmoji.get(emoji_save).getDrawableSRC(), listEmoji.get(emoji_save).getDrawableOnSRC());
    }

    @Override
    public void onClick(View view) {
        if (view == txv_layout_passcode_emergency) {
            OnClickedEmergency();
        }
    }

    /**
     * If the smart activity already exists, it builds the emergency dialer itself. Otherwise it is
     * launched with key_start set to "emergency". FLAG_ACTIVITY_NEW_TASK is needed because
     * mContext need not be an Activity.
     */
    private void OnClickedEmergency() {
        if (Unicornio_ControlSmartActivity.getInstance() != null) {
            Unicornio_ControlSmartActivity.getInstance().buildEmergencyDialer();
        } else {
            Intent launchDialer = new Intent(mContext, Unicornio_ControlSmartActivity.class);
            launchDialer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchDialer.putExtra("key_start", "emergency");
            mContext.startActivity(launchDialer);
        }
    }
}
