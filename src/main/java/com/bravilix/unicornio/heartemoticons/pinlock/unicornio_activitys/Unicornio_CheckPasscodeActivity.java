/*
 * Confirms a drawn pattern, then carries out one of several actions chosen by intent extras. With
 * no flags set, the pattern to match comes from the "pass_code" extra; on a match it is saved as
 * "pass_save" and "enable_pass" is turned on. With any flag set, the drawn pattern must match the
 * stored one. "isDisablePass" then turns the password off, and "isDisableLock" turns off both
 * password and lock and stops Unicornio_LockScreenService. "enable_lock" alone re-saves the stored
 * pattern and enables the password. After any success, the live Unicornio_PatternPassS8 instance,
 * if one exists, rebuilds its data, a toast appears and the activity finishes.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.bravilix.unicornio.heartemoticons.pinlock.R;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_customview.Unicornio_SFUIRegularTextView;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_layouts.Unicornio_PatternPassS8;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_models.Unicornio_EmojiModel;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_services.Unicornio_LockScreenService;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_utils.Unicornio_Method;
import com.takwolf.android.lock9.Lock9View;

import java.util.List;

public class Unicornio_CheckPasscodeActivity extends Activity implements View.OnClickListener {
    private SharedPreferences sharedPreferences;
    private Lock9View lock9View;
    private Unicornio_SFUIRegularTextView tvWrong;
    private Unicornio_Method method;
    /**
     * mPassIntent is the expected pattern. Where it comes from depends on the mode flags read in
     * findView.
     */
    private String mPassIntent = "", mPassConfirm = "",
            passPatternDraw = "";
    private Intent intent;
    private boolean isEnableLock, isDisableLock, isDisablePass;
    private List<Unicornio_EmojiModel> listEmoji;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_passcode_activity_unicor);
        findView();

    }

    private void findView() {
        sharedPreferences = getSharedPreferences("pre_UnicorLockscreen", MODE_PRIVATE);
        method = new Unicornio_Method(this);
        lock9View = findViewById(R.id.lock_9_view);
        findViewById(R.id.tvCheckPass).setOnClickListener(this);

        // Gestures are recorded exactly as in the change-password screen: nodes [2, 4, 6] become
        // "246".
        lock9View.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(@NonNull int[] ints) {
                lock9View.setCheckNow(false);
            }

            @Override
            public void onGestureFinished(@NonNull int[] ints) {
                StringBuilder builder = new StringBuilder();
                for (int value : ints) {
                    builder.append(value);
                }
                passPatternDraw = builder.toString();
            }
        });
        listEmoji = method.listEmoji(this);
        int emoji_save = sharedPreferences.getInt("number_emoji", 4);
        // Default emoji index 4 requires at least five sets in listEmoji.
        lock9View.setDrawable(listEmoji.get(emoji_save).getDrawableSRC(), listEmoji.get(emoji_save).getDrawableOnSRC());

        tvWrong = findViewById(R.id.tvWrong);
        findViewById(R.id.imgBack).setOnClickListener(this);
        intent = getIntent();

        isEnableLock = intent.getBooleanExtra("enable_lock", false);
        isDisablePass = intent.getBooleanExtra("isDisablePass", false);
        isDisableLock = intent.getBooleanExtra("isDisableLock", false);
        // Uses non-short-circuit & on booleans, which gives the same result as && here. Only the
        // case with all three flags false takes the pattern from the intent.
        if (!isEnableLock & !isDisablePass & !isDisableLock) {
            mPassIntent = intent.getStringExtra("pass_code");
        } else {
            // Every flagged mode checks against the pattern already saved in preferences.
            mPassIntent = sharedPreferences.getString("pass_save", "");
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                finish();
                break;

            case R.id.tvCheckPass:
                // Clears the nodes before comparing. The last drawn string is kept for a repeat
                // tap.
                lock9View.ClearNode();
                if (passPatternDraw.equalsIgnoreCase("")) {
                    Toast.makeText(this, "Draw your pass", Toast.LENGTH_SHORT).show();
                } else {
                    if (mPassIntent.equalsIgnoreCase(passPatternDraw)) {
                        // isDisablePass is tested first, so if both disable flags are set, only
                        // the password is turned off and the lock stays on.
                        if (isDisablePass) {
                            method.SaveBoolean(false, "enable_pass", sharedPreferences);
                        } else {
                            if (isDisableLock) {
                                method.SaveBoolean(false, "enable_pass", sharedPreferences);
                                method.SaveBoolean(false, "enable_lock", sharedPreferences);
                                // Stopping the lock service goes together with clearing both
                                // preference flags, so the lock is off both now and in saved
                                // state.
                                Intent lockServiceIntent = new Intent(Unicornio_CheckPasscodeActivity.this, Unicornio_LockScreenService.class);
                                stopService(lockServiceIntent);
                            } else {
                                // In the no-flag mode this stores the new pattern from the intent;
                                // with "enable_lock" alone it re-saves the stored one.
                                method.SaveString(mPassIntent, "pass_save", sharedPreferences);
                                method.SaveBoolean(true, "enable_pass", sharedPreferences);
                            }
                        }
                        // getInstance may return null when no pattern screen exists, hence the
                        // check before rebuilding.
                        if (Unicornio_PatternPassS8.getInstance() != null) {
                            Unicornio_PatternPassS8.getInstance().buildData();
                        }
                        Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // A mismatch shows the error and vibrates. The screen stays open for
                        // another try.
                        tvWrong.setVisibility(View.VISIBLE);
                        method.runVibrateShort(Unicornio_CheckPasscodeActivity.this);
                    }
                }
                break;
        }
    }

}
