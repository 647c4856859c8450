/*
 * Main settings screen of a PIN lock screen app. It binds every settings row to one click handler,
 * keeps each setting in a private SharedPreferences file, and mirrors the stored flags on switch
 * images. Turning the lock on can detour through the overlay permission screen and come back
 * through onActivityResult with request 101, and a gallery wallpaper pick comes back with request
 * 1. onResume redraws every switch from the stored flags each time the screen returns, so changes
 * made in the passcode, keypad or wallpaper activities appear here. Each dialog writes its choice
 * straight to the preferences through the Unicornio_Method helper.
 */
package com.bravilix.unicornio.heartemoticons.pinlock;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.Unicornio_ChangeEmojiActivity;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.Unicornio_ChangesPassActivity;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.Unicornio_CheckPasscodeActivity;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.Unicornio_SetKeypadForS8;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.Unicornio_SetWallpagerActivity;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_customview.Unicornio_SFUIBoldTextView;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_customview.Unicornio_SFUIRegularTextView;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_services.Unicornio_LockScreenService;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_services.Unicornio_ShowPhotoLockService;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_utils.Unicornio_Method;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.startapp.build.RateDialog;
import com.startapp.build.Wallpaper;

import java.util.ArrayList;

public class Unicornio_MainActivity extends AppCompatActivity implements View.OnClickListener {
    private ArrayList<String> atest = new ArrayList<>();
    private ArrayList<String> btest = new ArrayList<>();

    /**
     * Every key this screen reads or writes lives in the one file opened in findView: enable_lock,
     * enable_pass, enable_sound, enable_vibration, time_lock, format_date, text_slide,
     * color_date_time, path_wallpaper, id_wallpaper and preview.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Built once in findView from the screen_sound resource, played as a sample when sound is
     * switched on, and released in onDestroy. MediaPlayer.create returns null when it fails, which
     * is why each use checks for null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * These switches are plain ImageViews. The on or off drawable is only a display of the
     * matching preference flag, and the flag holds the real state.
     */
    private ImageView swEnableLock, swEnableVibration, swEnableSound, swEnablePass;
    /**
     * Shows the stored time lock in seconds with an " s" suffix, for example "15 s".
     */
    private Unicornio_SFUIRegularTextView tv_timeLock;
    /**
     * Helper that does every save in this class. Each save is passed the shared preferences object
     * together with the key.
     */
    private Unicornio_Method method;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_unicor);
        // findView has to run after setContentView, because it looks up views that exist only once
        // this layout is set.
        findView();

        Wallpaper.Init(this);
    }

    /**
     * Creates the helper and the player, opens the preferences, and registers this activity as the
     * click listener for every row, so all row taps go to onClick and are routed by view id. The
     * switch images only get references here. Taps on their rows do the toggling.
     */
    private void findView(){
        method = new Unicornio_Method(Unicornio_MainActivity.this);
        mediaPlayer = MediaPlayer.create(this, R.raw.screen_sound);
        // MODE_PRIVATE keeps the file readable only by this app's own uid.
        sharedPreferences = getSharedPreferences("pre_UnicorLockscreen", Context.MODE_PRIVATE);
        findViewById(R.id.rltWallpaper).setOnClickListener(this);
        findViewById(R.id.rltColorDateTime).setOnClickListener(this);
        findViewById(R.id.rltDateFormat).setOnClickListener(this);
        findViewById(R.id.rltLockSound).setOnClickListener(this);
        findViewById(R.id.rltVibration).setOnClickListener(this);
        findViewById(R.id.lnlSetTextSlide).setOnClickListener(this);
        findViewById(R.id.rltTimeLock).setOnClickListener(this);
        findViewById(R.id.rltShareWithFriend).setOnClickListener(this);
        findViewById(R.id.rltRate).setOnClickListener(this);
        findViewById(R.id.rltPrivacyPolicy).setOnClickListener(this);
        findViewById(R.id.lnlPreview).setOnClickListener(this);
        findViewById(R.id.rltSetPin).setOnClickListener(this);
        findViewById(R.id.lnlSetLockscreen).setOnClickListener(this);
        findViewById(R.id.rltChangePass).setOnClickListener(this);
        findViewById(R.id.rltChangeEmoji).setOnClickListener(this);
        swEnablePass = findViewById(R.id.swEnablePass);

        swEnableVibration = findViewById(R.id.swEnableVibration);
        swEnableLock = findViewById(R.id.swEnableLock);
        swEnableSound = findViewById(R.id.swEnableSound);
        tv_timeLock = findViewById(R.id.tv_timeLock);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Lock row. When the lock is off it is enabled, either directly or after the
            // permission screen. When the lock is on and no PIN is set it is disabled here. When a
            // PIN is set, the disable is left to the passcode check activity.
            case R.id.lnlSetLockscreen:
                boolean isEnableLock = sharedPreferences.getBoolean("enable_lock", false);
                boolean pass = sharedPreferences.getBoolean("enable_pass", false);
                if(!isEnableLock) {
                    // Overlay permission has a runtime check only from API 23 (M). Below that it
                    // is granted at install, so the service starts at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(Unicornio_MainActivity.this)) {
                            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            // No flag is saved on this path. Request code 101 has to match the
                            // branch in onActivityResult that finishes enabling once permission is
                            // granted.
                            startActivityForResult(myIntent, 101);
                        } else {
                            // The service is started first and enable_lock is saved only
                            // afterwards, so the flag is never stored as true before the service
                            // was asked to start.
                            startService(new Intent(Unicornio_MainActivity.this, Unicornio_LockScreenService.class));
                            swEnableLock.setImageResource(R.drawable.switch_on_unicor);
                            method.SaveBoolean(true, "enable_lock", sharedPreferences);
                        }
                    } else {
                        startService(new Intent(Unicornio_MainActivity.this, Unicornio_LockScreenService.class));
                        swEnableLock.setImageResource(R.drawable.switch_on_unicor);
                        method.SaveBoolean(true, "enable_lock", sharedPreferences);
                    }
                } else {
                    if(!pass){
                        // Stopping the service, showing the switch as off and clearing enable_lock
                        // together keep the image and the flag in step.
                        stopService(new Intent(Unicornio_MainActivity.this, Unicornio_LockScreenService.class));
                        swEnableLock.setImageResource(R.drawable.switch_off_unicor);
                        method.SaveBoolean(false, "enable_lock", sharedPreferences);
                    } else {
                        if(pass){
                            // The isDisableLock extra tells the check activity to turn the lock
                            // off after the PIN is verified. This screen changes nothing itself,
                            // and onResume redraws the switch on return.
                            Intent intent = new Intent(Unicornio_MainActivity.this, Unicornio_CheckPasscodeActivity.class);
                            intent.putExtra("isDisableLock", true);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.rltWallpaper:
                setWallpapers();
                break;
            case R.id.rltColorDateTime:
                showDialogToSelectColor();
                break;
            case R.id.rltDateFormat:
                setDateTimeFormat();
                break;
            case R.id.rltVibration:
                enableVibration();
                break;
            case R.id.rltLockSound:
                enableSound();
                break;
            case R.id.lnlSetTextSlide:
                setTextSlide();
                break;
            case R.id.rltTimeLock:
                setTimeLock();
                break;
            case R.id.rltShareWithFriend:
                method.shareAppWithIntent(Unicornio_MainActivity.this);
                break;
            case R.id.rltRate:
                // The market: scheme opens the store app. If no activity can handle it,
                // startActivity throws ActivityNotFoundException and the https store page is
                // opened in a browser.
                final String appPackageName = Unicornio_MainActivity.this.getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.rltPrivacyPolicy:
                method.readPolicy(getString(R.string.privacy_policy), Unicornio_MainActivity.this);
                break;
            case R.id.lnlPreview:
                preview();
                break;
            case R.id.rltSetPin:
                // The PIN row acts only while the lock is enabled. With a PIN set, it goes to the
                // check activity with isDisablePass. With no PIN, it opens the keypad screen to
                // create one.
                if(sharedPreferences.getBoolean("enable_lock", false)) {
                    boolean checkPass = sharedPreferences.getBoolean("enable_pass", false);
                    if (checkPass) {
                        Intent intent = new Intent(Unicornio_MainActivity.this, Unicornio_CheckPasscodeActivity.class);
                        intent.putExtra("isDisablePass", true);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(Unicornio_MainActivity.this, Unicornio_SetKeypadForS8.class));
                    }
                } else {
                    Toast.makeText(Unicornio_MainActivity.this, "Enable LOL Lockscreen!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rltChangePass:
                // Changing the passcode needs one to exist, so while enable_pass is false only a
                // toast is shown.
                boolean enable = sharedPreferences.getBoolean("enable_pass", false);
                if(enable){
                    Intent intent = new Intent(Unicornio_MainActivity.this, Unicornio_ChangesPassActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(Unicornio_MainActivity.this, "Enable pass!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rltChangeEmoji:
                startActivity(new Intent(Unicornio_MainActivity.this, Unicornio_ChangeEmojiActivity.class));
                break;
        }
    }

    /**
     * Redraws every switch and the time label from the preferences each time the screen becomes
     * active. This covers flags changed by other activities, such as the passcode check that
     * disables the lock.
     */
    @Override
    protected void onResume() {
        boolean enableSound = sharedPreferences.getBoolean("enable_sound", false);
        if (enableSound) {
            swEnableSound.setImageResource(R.drawable.switch_on_unicor);
        } else {
            swEnableSound.setImageResource(R.drawable.switch_off_unicor);
        }
        boolean vibration = sharedPreferences.getBoolean("enable_vibration", false);
        if (vibration) {
            swEnableVibration.setImageResource(R.drawable.switch_on_unicor);
        } else {
            swEnableVibration.setImageResource(R.drawable.switch_off_unicor);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // If overlay permission was revoked in system settings, the lock switch shows off even
            // while enable_lock is still true. The stored flag is left as it is.
            if(!Settings.canDrawOverlays(Unicornio_MainActivity.this)){
                swEnableLock.setImageResource(R.drawable.switch_off_unicor);
            } else {
                if(sharedPreferences.getBoolean("enable_lock", false)){
                    swEnableLock.setImageResource(R.drawable.switch_on_unicor);
                } else {
                    swEnableLock.setImageResource(R.drawable.switch_off_unicor);
                }
            }
        } else {
            if(sharedPreferences.getBoolean("enable_lock", false)){
                swEnableLock.setImageResource(R.drawable.switch_on_unicor);
            } else {
                swEnableLock.setImageResource(R.drawable.switch_off_unicor);
            }
        }
        if(sharedPreferences.getBoolean("enable_pass", false)){
            swEnablePass.setImageResource(R.drawable.switch_on_unicor);
        } else {
            swEnablePass.setImageResource(R.drawable.switch_off_unicor);
        }
        // A time lock that was never set reads as 0 and is shown as "0 s".
        int timeLock = sharedPreferences.getInt("time_lock", 0);
        tv_timeLock.setText(String.valueOf(timeLock).concat(" s"));

        super.onResume();
    }

    /**
     * Flips enable_sound and its switch image. Only when turning sound on does it play the sample
     * once as feedback.
     */
    private void enableSound(){

        boolean enableSound = sharedPreferences.getBoolean("enable_sound", false);
        if(enableSound){
            method.SaveBoolean(false, "enable_sound", sharedPreferences);
            swEnableSound.setImageResource(R.drawable.switch_off_unicor);
        } else {
            method.SaveBoolean(true, "enable_sound", sharedPreferences);
            swEnableSound.setImageResource(R.drawable.switch_on_unicor);
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    /**
     * Works the same way as enableSound, but for enable_vibration. Turning it on runs one
     * vibration through the helper as feedback.
     */
    private void enableVibration(){
        boolean isVibrateLOLLocker = sharedPreferences.getBoolean("enable_vibration", false);
        if(isVibrateLOLLocker){
            method.SaveBoolean(false, "enable_vibration", sharedPreferences);
            swEnableVibration.setImageResource(R.drawable.switch_off_unicor);
        } else {
            method.SaveBoolean(true, "enable_vibration", sharedPreferences);
            swEnableVibration.setImageResource(R.drawable.switch_on_unicor);
            method.runVibrate(Unicornio_MainActivity.this);
        }
    }

    /**
     * Writes the preview flag first, so it is already stored when the lock view appears. If the
     * photo lock service already has a live instance, its lock is made visible. Otherwise the
     * service is started.
     */
    private void preview(){
        method.SaveBoolean(true, "preview", sharedPreferences);
        if (Unicornio_ShowPhotoLockService.getInstance() != null) {
            Unicornio_ShowPhotoLockService.getInstance().visibleLock(true);
        } else {
            Intent startLockscreenIntent = new Intent(Unicornio_MainActivity.this, Unicornio_ShowPhotoLockService.class);
            startService(startLockscreenIntent);
        }
    }

    /**
     * The picker always opens on red, not on the stored colour. Only the OK button saves, and it
     * writes the chosen colour int to color_date_time. Choosing a colour before OK and pressing
     * CANCEL both save nothing.
     */
    private void showDialogToSelectColor(){
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(Color.RED)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setColorEditTextColor(Color.BLACK)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("OK", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        method.SaveInt(selectedColor, "color_date_time", sharedPreferences);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Handles both results this screen starts. Request 1 is the gallery pick from setWallpapers,
     * and request 101 is the overlay permission screen from the lock row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1){
            // A cancelled pick gives a result other than RESULT_OK or no data, and it leaves the
            // stored wallpaper unchanged.
            if (resultCode == RESULT_OK && null != data) {
                Uri selectImage = data.getData();
                // The picked content Uri is turned into a file path by the helper. That path is
                // what gets stored and handed to onRunning.
                String path = method.getImagePathFromUri(Unicornio_MainActivity.this, selectImage);

                method.SaveString(path, "path_wallpaper", sharedPreferences);
                // id_wallpaper is set to "0" together with the gallery path.
                method.SaveString("0", "id_wallpaper", sharedPreferences);
                method.onRunning(Unicornio_MainActivity.this, path);
            }
        } else {
            // Request code 101 comes from the overlay permission screen. That screen gives no
            // useful result code, so the lock is enabled only if the permission is now granted.
            if(requestCode == 101 && Settings.canDrawOverlays(Unicornio_MainActivity.this)) {
                // Finishes the enable sequence from the lock row: start the service, show the
                // switch as on, then save enable_lock.
                startService(new Intent(Unicornio_MainActivity.this, Unicornio_LockScreenService.class));
                swEnableLock.setImageResource(R.drawable.switch_on_unicor);
                method.SaveBoolean(true, "enable_lock", sharedPreferences);
                String manufacturer = "xiaomi";
                // After enabling, on devices whose Build.MANUFACTURER equals this string (case
                // ignored), the vendor's auto-start settings screen is opened through an explicit
                // component name.
                if (manufacturer.equalsIgnoreCase(Build.MANUFACTURER)) {
                    //this will open auto start screen where user can enable permission for your app
                    Intent autoStartIntent = new Intent();
                    autoStartIntent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    startActivity(autoStartIntent);
                }
            }
        }
    }

    /**
     * Offers two wallpaper sources in a dialog. The gallery choice uses request 1, which
     * onActivityResult handles. The other choice opens the wallpaper picker activity. Both choices
     * dismiss the dialog after launching.
     */
    private void setWallpapers(){
        final Dialog dialog = new Dialog(Unicornio_MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_changes_wallpaper_unicor);
        // A transparent window background lets the layout's own shape show, not the default dialog
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Unicornio_SFUIBoldTextView tv_new_wallpager = dialog.findViewById(R.id.tv_new_wallpager);
        Unicornio_SFUIBoldTextView tv_wallpager_from_gallery = dialog.findViewById(R.id.tv_wallpager_from_gallery);

        tv_wallpager_from_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });

        tv_new_wallpager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Unicornio_MainActivity.this, Unicornio_SetWallpagerActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    private void setDateTimeFormat(){
        final Dialog dialog = new Dialog(Unicornio_MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_datetime_format_unicor);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        RadioButton rdo12H = dialog.findViewById(R.id.rdo12H);
        RadioButton rdo24H = dialog.findViewById(R.id.rdo24h);
        // format_date defaults to "12h" and is compared ignoring case. Any other stored value
        // checks the 24h button.
        if( sharedPreferences.getString("format_date", "12h").equalsIgnoreCase("12h")){
            rdo12H.setChecked(true);
        } else {
            rdo24H.setChecked(true);
        }

        // The pre-selection above is made before these listeners are attached, so it neither saves
        // nor closes the dialog. Each listener saves only when its button becomes checked, but it
        // dismisses on any change.
        rdo12H.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    method.SaveString("12h", "format_date", sharedPreferences);
                }
                // Tapping the button that is already checked fires no change, so the dialog stays
                // open until the other option is picked or it is cancelled.
                dialog.dismiss();
            }
        });
        rdo24H.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    method.SaveString("24h", "format_date", sharedPreferences);
                }
                dialog.dismiss();
            }
        });
    }

    private void setTimeLock(){
        final Dialog dialog = new Dialog(Unicornio_MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set_time_lock_unicor);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final EditText edtTimeLock = dialog.findViewById(R.id.edtTimeLock);
        // The hint shows the stored value, for example 0 before any value is saved, so the user
        // sees the current setting while the field itself stays empty.
        edtTimeLock.setHint(String.valueOf(sharedPreferences.getInt("time_lock", 0)));
        Unicornio_SFUIBoldTextView tv_OkTimelock = dialog.findViewById(R.id.tv_OkTimelock);
        Unicornio_SFUIBoldTextView tv_CancelTimelock = dialog.findViewById(R.id.tv_CancelTimelock);

        tv_OkTimelock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input, or a number too large for an int, keeps the stored time lock and only
                // refreshes the label. Otherwise the trimmed text is parsed as a whole number of
                // seconds, so "15" is saved as 15 and shown as "15 s".
                if(!edtTimeLock.getText().toString().trim().equalsIgnoreCase("")){
                    try {
                        method.SaveInt( Integer.parseInt(edtTimeLock.getText().toString().trim()), "time_lock", sharedPreferences);
                        // The label repeats the trimmed text as typed, while the saved value is
                        // the parsed int. For example, "007" is saved as 7, shows "007 s" now, and
                        // shows "7 s" after the next onResume.
                        tv_timeLock.setText(edtTimeLock.getText().toString().trim().concat(" s"));
                    } catch (NumberFormatException e) {
                        tv_timeLock.setText(String.valueOf(sharedPreferences.getInt("time_lock", 0)).concat(" s"));
                    }
                } else {
                    tv_timeLock.setText(String.valueOf(sharedPreferences.getInt("time_lock", 0)).concat(" s"));
                }
                dialog.dismiss();
            }
        });

        // Cancel closes the dialog without touching time_lock or the label.
        tv_CancelTimelock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Edits the slide-to-unlock text. The hint shows the stored text, or ">Slide to unlock" when
     * none is saved yet.
     */
    private void setTextSlide(){
        final Dialog dialog = new Dialog(Unicornio_MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set_text_slide_unicor);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final EditText edtTextSlide = dialog.findViewById(R.id.edtTextSlide);
        edtTextSlide.setHint(sharedPreferences.getString("text_slide", ">Slide to unlock"));
        Unicornio_SFUIBoldTextView tv_Ok = dialog.findViewById(R.id.tv_Ok);
        Unicornio_SFUIBoldTextView tv_cancel = dialog.findViewById(R.id.tv_Cancel);

        tv_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed field text replaces text_slide on OK, and the dialog then closes.
                method.SaveString(edtTextSlide.getText().toString().trim(), "text_slide", sharedPreferences);
                dialog.dismiss();
            }
        });

        // Cancel keeps the stored text unchanged.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releasing frees the player's native resources. The null check covers the case where
        // MediaPlayer.create failed in findView.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // showRate decides whether back is consumed. While it returns true the rate prompt takes
        // the press. Only when it returns false does the default back handling run and close the
        // activity.
        if (!RateDialog.build(Unicornio_MainActivity.this).showRate()) {
            super.onBackPressed();
        }
    }
}
