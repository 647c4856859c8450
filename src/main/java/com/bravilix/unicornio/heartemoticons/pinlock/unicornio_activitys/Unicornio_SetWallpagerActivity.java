/*
 * Lets the user pick a wallpaper from a horizontal strip of asset images, preview it behind a
 * lock-screen style clock, and then apply it as the system wallpaper or share it. Each selection
 * stores the image name and list index in SharedPreferences ("id_wallpaper", "position_wallpaper")
 * and hands the name to method.onRunning, while pathWallpaper keeps the image that the set and
 * share actions use. On creation findView wires the views, builds the adapter and starts the
 * shimmer, InitDataTask formats the clock text off the main thread, and setBg restores the earlier
 * choice. While "rate_unicor" is false, only the first half of the list can be selected and the
 * rest opens the rate dialog.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bravilix.unicornio.heartemoticons.pinlock.R;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_adapters.Unicornio_ShowWallpaperAdapters;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_customview.Unicornio_SFUIBoldTextView;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_customview.Unicornio_SFUIRegularTextView;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_utils.Unicornio_Constand;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_utils.Unicornio_Method;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener both for the image strip and for the two menu buttons.
 */
public class Unicornio_SetWallpagerActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private HListView lvImagetoSelect;
    private List<String> listImage;
    private ImageView imgShow;
    private Unicornio_ShowWallpaperAdapters showWallpaperAdapters;
    private Unicornio_Method method;
    private SharedPreferences sharedPreferences;
    /**
     * Either an asset-relative image name or a file path, which getBitmap tells apart; it is set
     * by setBg and selectWallapers before any button can use it.
     */
    private String pathWallpaper = "";

    /**
     * The clock strings are written by InitDataTask.doInBackground and read only after it
     * finishes, in onPostExecute.
     */
    private String timeText;
    private String amPmLabel;
    private String monthText;
    private String weekdayText;
    private String dayOfMonth;
    private String amPmValue;
    private String hour12;

    private Shimmer shimmer;

    private Unicornio_SFUIRegularTextView txv_layout_unlock_day, txv_layout_unlock_am;
    private Unicornio_SFUIBoldTextView txv_layout_unlock_time;
    private ShimmerTextView shimmer_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_wallpaper_unicor);
        findView();
    }

    private void findView() {
        method = new Unicornio_Method(this);
        listImage = new ArrayList<String>();
        // The adapter and the rate dialog receive this same preferences instance, so all three
        // read and write one private store.
        sharedPreferences = getSharedPreferences("pre_UnicorLockscreen", Activity.MODE_PRIVATE);
        lvImagetoSelect = findViewById(R.id.lvImagetoSelect);
        imgShow = findViewById(R.id.imgShow);

        txv_layout_unlock_time = findViewById(R.id.txv_layout_unlock_time);
        txv_layout_unlock_day = findViewById(R.id.txv_layout_unlock_day);
        txv_layout_unlock_am = findViewById(R.id.txv_layout_unlock_am);
        shimmer_tv = findViewById(R.id.shimmer_tv);

        findViewById(R.id.menu_item_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.menu_item_share).setOnClickListener(this);

        lvImagetoSelect.setOnItemClickListener(this);
        listImage = method.getAllNameImageByType(this, "unicor_wallpapers");

        // When no index has been saved yet, the adapter receives 100 as the default position.
        showWallpaperAdapters = new Unicornio_ShowWallpaperAdapters(this, listImage, sharedPreferences.getInt("position_wallpaper", 100), sharedPreferences);
        lvImagetoSelect.setAdapter(showWallpaperAdapters);

        txv_layout_unlock_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 70);
        txv_layout_unlock_day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        txv_layout_unlock_am.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        shimmer = new Shimmer();
        shimmer.start(shimmer_tv);
        shimmer.setDuration(2500)
                .setStartDelay(1000);
        // All three clock views share one "color_date_time" colour, which is white when unset.
        txv_layout_unlock_time.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
        txv_layout_unlock_am.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
        txv_layout_unlock_day.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));

        // The task runs in the background, so setBg below runs without waiting for the clock text.
        new InitDataTask().execute();

        // Must come after listImage is loaded, because setBg's fallback reads an entry from it.
        setBg();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Worked example while unrated: with 10 images, 10/2 = 5, so positions 0–4 select and 5–9
        // open the dialog; with 7 images, 7/2 = 3, so only 0–2 select.
        if (sharedPreferences.getBoolean("rate_unicor", false)) {
            selectWallapers(position);
        } else {

            if (position < (listImage.size() / 2)) {
                selectWallapers(position);

            } else {
                method.createDialogRate(this, sharedPreferences, showWallpaperAdapters);
            }
        }
    }

    private void selectWallapers(int position) {
        Glide.with(this).load("file:///android_asset/" + listImage.get(position)).into(imgShow);
        showWallpaperAdapters.dataChange(position);
        method.SaveString(String.valueOf(listImage.get(position)), "id_wallpaper", sharedPreferences);
        method.SaveInt(position, "position_wallpaper", sharedPreferences);

        // onRunning receives the name as read back from preferences, right after it was saved.
        method.onRunning(getApplication(), sharedPreferences.getString("id_wallpaper", ""));

        // Updating pathWallpaper here makes the set and share buttons act on this selection.
        pathWallpaper = listImage.get(position);
    }

    private void setWallaperDilog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Set wallpaper").setMessage("Are you sure set this image to wallpaper?");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // pathWallpaper is read when "Yes" is tapped, so a selection made while the dialog
                // is open still counts.
                setWallpaper(pathWallpaper);
                dialog.cancel();
            }
        }).create().show();

    }

    /**
     * Failures from WallpaperManager.setBitmap are only logged and skip the toast, while a
     * NullPointerException from decoding, such as a null path reaching startsWith, shows "Path
     * null".
     */
    private void setWallpaper(String path) {
        try {
            Bitmap decodedSampleBitmap = getBitmap(path);
            WallpaperManager wm = WallpaperManager.getInstance(this);
            try {
                wm.setBitmap(decodedSampleBitmap);
                Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(this, "Path null", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.menu_item_set_wallpaper:
                setWallaperDilog();
                break;
            case R.id.menu_item_share:

                share();
                break;
        }
    }

    private void share() {
        // Uses the same pathWallpaper as the set action, so the shared image is the one currently
        // previewed.
        Bitmap icon = getBitmap(pathWallpaper);
        // Each share inserts a new copy of the image into MediaStore.
        String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), icon, "title", null);
        Uri bmpUri = Uri.parse(pathofBmp);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Needed so the share chooser can open as a new task.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.setType("image/png");
        startActivity(shareIntent);
    }

    /**
     * Reads an asset wallpaper from the assets and a gallery one ("path_wallpaper") from its file.
     */
    private Bitmap getBitmap(String path) {
        if (path.startsWith(Unicornio_Constand.NAME_ASSET + "/")) {
            return method.getBitmapFromAsset(this, path);
        }
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    private void setBg() {
        String idWallpager;
        // "0" means unset for both keys; a saved asset name takes priority over a saved gallery
        // path.
        if (!sharedPreferences.getString("id_wallpaper", "0").equalsIgnoreCase("0")) {
            idWallpager = sharedPreferences.getString("id_wallpaper", "0");
            Glide.with(this).load("file:///android_asset/" + idWallpager).into(imgShow);
            pathWallpaper = idWallpager;
        } else {

            String pathValue = sharedPreferences.getString("path_wallpaper", "0");

            if (pathValue.equalsIgnoreCase("0")) {
                // With no saved choice, the preview shows drawable b2 while pathWallpaper becomes
                // the second-to-last asset, index 8 for 10 images, so listImage needs at least two
                // entries.
                imgShow.setImageResource(R.drawable.b2);
                pathWallpaper = listImage.get(listImage.size() - 2);
            } else {
                Glide.with(this).load(pathValue).into(imgShow);
                pathWallpaper = pathValue;
            }
        }
    }

    /**
     * Does the formatting work in doInBackground and writes the results to the views in
     * onPostExecute, which runs on the main thread.
     */
    private class InitDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            Calendar cal = Calendar.getInstance();

            final int amPm = cal.get(Calendar.AM_PM);
            final int hour = cal.get(Calendar.HOUR);
            cal.get(Calendar.DAY_OF_WEEK);
            // The day is not padded, so the 7th appears as "7".
            dayOfMonth = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            amPmValue = String.valueOf(amPm);
            hour12 = String.valueOf(hour);

            if (hour12.length() < 2) {
                new StringBuilder("0").append(hour12);
            }
            if (amPmValue.length() < 2) {
                new StringBuilder("0").append(amPmValue);
            }
            Date now = new Date();
            // "12h" (the default) uses "h", the 1–12 hour; "24h" uses "H", the 0–23 hour, so five
            // past midnight shows "0:05". The AM/PM label comes separately from "a". Locale.US
            // keeps weekday and month names in English.
            boolean is12h = sharedPreferences.getString("format_date", "12h").equalsIgnoreCase("12h");
            SimpleDateFormat sdf = new SimpleDateFormat(is12h ? "h:mm" : "H:mm", Locale.US);

            timeText = sdf.format(now);
            amPmLabel = new SimpleDateFormat("a", Locale.US).format(now);
            // Month and weekday are formatted from separate Date and Calendar reads taken moments
            // apart.
            monthText = new SimpleDateFormat("MMM", Locale.US).format(cal.getTime());
            //day of week
            SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.US);
            weekdayText = format.format(new Date());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The Handler posts to the main looper. Calling run() executes the Runnable directly
            // on the current thread rather than starting a new one, so the setText calls still
            // happen on the main thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the order changes: an English locale gives "Tue, Mar 5", while
                            // Vietnamese ("vi") gives "Tue, 5 Mar". Both use English names because
                            // of Locale.US.
                            boolean isVi = Locale.getDefault().getLanguage().equals("vi");
                            txv_layout_unlock_time.setText(timeText);
                            txv_layout_unlock_am.setText(String.valueOf(amPmLabel));
                            if (!isVi) {
                                txv_layout_unlock_day.setText(weekdayText + ", " + monthText + " " + dayOfMonth);

                            } else {
                                txv_layout_unlock_day.setText(weekdayText + ", " + dayOfMonth + " " + monthText);
                            }
                        }
                    });
                    thread.run();
                }
            });
        }
    }
}
