/*
 * Collects helpers for the lock screen app: saving single values to shared preferences, vibrating
 * for fixed times, and launching share, store and browser intents. Other helpers list and decode
 * bundled assets, resolve image paths from content URIs, measure the display, read the charging
 * state and build the emoji list. Both rate flows record RATE_APP as true in the given
 * preferences. onRunning reaches the photo-lock service through its static instance.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bravilix.unicornio.heartemoticons.pinlock.R;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_adapters.Unicornio_ShowWallpaperAdapters;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_models.Unicornio_EmojiModel;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_services.Unicornio_ShowPhotoLockService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Unicornio_Method {
    /**
     * Used only by showToast; the other methods take a Context argument, and some of those
     * parameters reuse this name, shadowing the field.
     */
    private Context mContext;

    public Unicornio_Method(Context context) {
        this.mContext = context;
    }

    public void showToast(String mess) {
        Toast.makeText(mContext, mess, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each Save method writes one key with apply(), which updates the in-memory preferences at
     * once and writes to disk in the background, so a read right after sees the new value.
     */
    public void SaveBoolean(boolean values, String key, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, values);
        editor.apply();
    }

    public void SaveString(String values, String key, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor =
                sharedPreferences.edit();
        editor.putString(key, values);
        editor.apply();
    }

    public void SaveInt(int values, String key, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor =
                sharedPreferences.edit();
        editor.putInt(key, values);
        editor.apply();
    }

    public void runVibrate(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Durations are in milliseconds: 500 here, 200 in runVibrateShort and 50 in runVibrateDot.
        v.vibrate(500);
    }

    public void runVibrateShort(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(200);
    }

    public void animShake(Context context, View view) {
    }

    public void runVibrateDot(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(50);
    }

    /**
     * Share app
     */
    public void shareAppWithIntent(Context context) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        // The shared text is a fixed message followed by a store link built from this app's
        // package name.
        i.putExtra(Intent.EXTRA_TEXT, "Try this application, and you will love it \n http://play.google.com/store/apps/details?id=" + context.getPackageName());
        i.setType("text/plain");
        // The send intent is not wrapped in a chooser, so the system resolves or asks for the
        // target app itself.
        context.startActivity(i);
    }

    /**
     * GET SIM TELEPHONE
     */

    public String getGSMMobile(Context activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The name comes from the SIM as reported by TelephonyManager and is returned unchanged.
        String carrierName = tm.getSimOperatorName();
        return carrierName;
    }

    /**
     * Lay PATH
     */
    public String getImagePathFromUri(Context context, Uri uri) {
        // Asks the provider for the file path column. When it returns no cursor or no row, the
        // URI's own path is used as the answer.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            if (!cursor.moveToFirst()) {
                cursor.close();
                return uri.getPath();
            }
            int idx = cursor.getColumnIndex(projection[0]);
            String realPath = cursor.getString(idx);
            cursor.close();
            return realPath;
        }
    }

    public List<String> getAllNameImageByType(Context context, String nameFolder) {
        List<String> listStrImage = new ArrayList<>();
        AssetManager mg = context.getAssets();
        String[] keys = {};
        try {
            // An IOException leaves keys as the empty array, so the method returns an empty list
            // instead of failing.
            keys = mg.list(nameFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < keys.length; i++) {
            // Prefixes each name with the folder so the entries can be opened directly, e.g.
            // folder "w" and file "a.jpg" give "w/a.jpg", the form getBitmapFromAsset passes to
            // AssetManager.open.
            keys[i] = nameFolder + "/" + keys[i];
        }

        // Copies the prefixed names into the result in the order AssetManager.list returned them.
        for (int i = 0; i < Arrays.asList(keys).size(); i++) {
            listStrImage.add(Arrays.asList(keys).get(i));
        }
        return listStrImage;
    }

    public void requestRate(final Activity activity, final SharedPreferences sharedPreferences) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        builder.setTitle("Rate for app!");
        builder.setMessage("Do you feel useful application?\nLet take 5 stars rating for the developer!");
        // Ok opens the store app, falling back to the web page when no activity handles the market
        // URI, then records RATE_APP, dismisses the dialog and finishes the activity.
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String appPackageName = activity.getPackageName();
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        SaveBoolean(true, Unicornio_Constand.RATE_APP, sharedPreferences);
                        dialog.dismiss();
                        activity.finish();
                    }
                }).setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        }).create().show();
    }

    /**
     * The string becomes the data URI of a view intent; an ActivityNotFoundException from
     * startActivity is not caught here.
     */
    public void readPolicy(String policy, Activity activity) {
        Uri locationAddress = Uri.parse(policy);
        Intent intent = new Intent(Intent.ACTION_VIEW, locationAddress);
        activity.startActivity(intent);
    }

    /**
     * getRealMetrics exists only from API 17; the annotation silences the lint check but does not
     * guard older versions.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean hasSoftKeys(Context mContext, WindowManager windowManager) {
        boolean haveSoftKeys;
        Display d = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // Soft keys are inferred when the real size exceeds the usable size in either dimension,
        // e.g. real height 1920 and usable height 1794 gives true, while equal sizes give false.
        haveSoftKeys = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
        return haveSoftKeys;
    }

    public float dipToPx(Context context, float dip) {
        // Converts with the device density, e.g. 16 dip at density 2.0 gives 32 px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, context.getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Shows a completion toast and refreshes the lock screen background
     */
    public void onRunning(Context mContext, String id) {
        Toast.makeText(mContext, "Compeleted!", Toast.LENGTH_SHORT).show();
        // When the photo-lock service is not running, getInstance returns null and only the toast
        // is shown.
        if (Unicornio_ShowPhotoLockService.getInstance() != null) {
            Unicornio_ShowPhotoLockService.getInstance().setupBackGroundLockScreen();
        }
    }

    public boolean isPhonePluggedIn(Context context) {
        boolean chargers = false;
        try {
            // Registering a null receiver for the sticky battery intent returns the last broadcast
            // without subscribing to later ones.
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // A missing extra reads as -1, which matches no status or plug constant.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
            int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

            // True when plugged into AC or USB, or when the status says charging, so other plug
            // types count only through the status. Any exception, such as a null intent, leaves
            // the result false.
            chargers = acCharge || usbCharge || isCharging;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return chargers;
    }

    public List<Unicornio_EmojiModel> listEmoji(Context mContext) {
        // Builds a new list of sixteen models on each call; each model takes two drawables, and
        // several entries use the same drawable for both.
        List<Unicornio_EmojiModel> emojiModelList = new ArrayList<>();
        emojiModelList.add(new Unicornio_EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.icon_1_src_gokulockscreen_unicor),
                ContextCompat.getDrawable(mContext, R.drawable.icon_1_onsrc__unicor)));
        emojiModelList.add(new Unicornio_EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.ic_5_5_unicor),
                ContextCompat.getDrawable(mContext, R.drawable.ic_5_5_unicor)));
        emojiModelList.add(new Unicornio_EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.hh8_gokulockscreen_unicor),
                ContextCompat.getDrawable(mContext, R.drawable.icon_6_onsrc_unicor)));
        emojiModelList.add(new Unicornio_EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.icon_7_onsrc_unicor),
                ContextCompat.getDrawable(mContext, R.drawable.icon_7_onsrc_unicor)));
        emojiModelList.add(new Unicornio_EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.icon_2_src_unicor),
                ContextCompat.getDrawable(mContext, R.drawable.icon_2_onsrc_gokulockscreen_unicor)));
        emojiModelList.add(new Unicornio_EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.icon_9_src_unicor),
                ContextCompat.getDrawable(mContext, R.drawable.icon_9_onsrc_unicor)));
        emojiModelList.add(new Unicornio_EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.ball_01_gokulockscreen_unicor),
                ContextCompat.getDrawable(mContext, R.drawable.ball_01_gokulockscreen_unicor)));
        emojiModelList.add(new Unicornio_EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.ball_02_gokulockscreen_unicor),
                ContextCompat.getDrawable(mContext, R.drawable.ball_02_gokulockscreen_unicor)));
        emojiModelList.add(new Unicornio_EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.ball_03_gokulockscreen_unicor),
                ContextCompat.getDrawable(mContext, R.drawable.ball_03_gokulockscreen_unicor)));
        emojiModelList.add(new Unicornio_EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.hh8_gokulockscreen_unicor),
                ContextCompat.getDrawable(mContext, R.drawable.hh7_gokulockscreen_unicor)));
        emojiModelList.add(new Unicornio_EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.hh8_gokulockscreen_unicor),
                ContextCompat.getDrawable(mContext, R.drawable.hh7_gokulockscreen_unicor)));
        emojiModelList.add(new Unicornio_EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.ic__6_unicor),
                ContextCompat.getDrawable(mContext, R.drawable.ic__5_unicor)));
        emojiModelList.add(new Unicornio_EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.ic__6_6_unicor),
                ContextCompat.getDrawable(mContext, R.drawable.ic__6_6_unicor)));
        emojiModelList.add(new Unicornio_EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.ic_1_unicor),
                ContextCompat.getDrawable(mContext, R.drawable.ic_1_1__unicor)));
        emojiModelList.add(new Unicornio_EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.ic__5_unicor),
                ContextCompat.getDrawable(mContext, R.drawable.ic_5_5_unicor)));
        emojiModelList.add(new Unicornio_EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.img_10_src_unicor),
                ContextCompat.getDrawable(mContext, R.drawable.img_10_onsrc_unicor)));
        return emojiModelList;
    }

    public Bitmap getBitmapFromAsset(Context context, String strName) {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        InputStream istr;
        try {
            istr = assetManager.open(strName);
            // decodeStream returns null for data it cannot decode, and an IOException from open
            // also leaves the result null, so callers must handle null.
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // Dialog rate
    public void createDialogRate(final Context context, final SharedPreferences sharedPreferences, final Unicornio_ShowWallpaperAdapters showWallpaperAdapters) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_lock);
        // Sizes the dialog from the system display metrics, 50 px narrower and 150 px shorter than
        // the screen, e.g. 1080x1920 gives 1030x1770.
        dialog.getWindow().setLayout(Resources.getSystem().getDisplayMetrics().widthPixels - 50
                , Resources.getSystem().getDisplayMetrics().heightPixels - 150);

        TextView tvNoDialog = dialog.findViewById(R.id.tvNoDialog);
        tvNoDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tvYesDialog = dialog.findViewById(R.id.tvYesDialog);
        tvYesDialog.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               // Yes opens the store, records RATE_APP as true and
                                               // later tells the adapter to refresh; No only closes
                                               // the dialog.
                                               rateApp(context);
                                               SharedPreferences.Editor editor = sharedPreferences.edit();
                                               editor.putBoolean(Unicornio_Constand.RATE_APP, true);
                                               editor.apply();

                                               // The Handler uses the looper of the clicking
                                               // thread, so the adapter refresh runs 1000 ms later
                                               // on that thread, after the dialog is dismissed and
                                               // the new RATE_APP value is in memory.
                                               Handler handler = new Handler();
                                               handler.postDelayed(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       showWallpaperAdapters.rateChanges();
                                                   }
                                               }, 1000);
                                               dialog.dismiss();
                                           }
                                       }
        );
        dialog.show();
    }

    /**
     * Rate app
     */
    public void rateApp(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // open it in a task of its own; the fallback web intent carries none of these flags.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Falls back to the web page when no app handles the market scheme.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
}
