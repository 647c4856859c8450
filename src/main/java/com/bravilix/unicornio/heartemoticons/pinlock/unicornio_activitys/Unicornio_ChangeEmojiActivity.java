/*
 * Shows a pattern-lock preview above a grid of emoji sets and lets the user pick which set draws
 * the lock nodes. The saved choice is an index into the list from Unicornio_Method.listEmoji,
 * stored as "number_emoji" in the "pre_UnicorLockscreen" preferences, which the password screens
 * read to draw their own lock views. Tapping a set redraws the preview, tells the adapter about
 * the new selection and saves the index. Until the "rate_unicor" flag is true, only the first half
 * of the list can be chosen. Tapping a later set opens a rate dialog; answering yes sets the flag
 * and refreshes the adapter a second later.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bravilix.unicornio.heartemoticons.pinlock.R;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_adapters.Unicornio_ChangeEmojiAdapter;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_models.Unicornio_EmojiModel;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_utils.Unicornio_Method;
import com.takwolf.android.lock9.Lock9View;

import java.util.List;

public class Unicornio_ChangeEmojiActivity extends Activity implements View.OnClickListener {
    private Lock9View lock_9_view;
    private GridView grvEmoji;
    private Unicornio_Method method;
    private SharedPreferences sharedPreferences;
    private List<Unicornio_EmojiModel> listEmoji;
    private Unicornio_ChangeEmojiAdapter changeEmojiAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_emoji_unicor);
        findViewID();
    }


    private void findViewID() {
        method = new Unicornio_Method(this);
        // Same preferences file and keys as the password screens, so a choice saved here shows up
        // on their lock views.
        sharedPreferences = getSharedPreferences("pre_UnicorLockscreen", MODE_PRIVATE);

        lock_9_view = findViewById(R.id.lock_9_view);
        lock_9_view.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(@NonNull int[] ints) {
                // This preview sets check mode to true on every connected node, while the password
                // screens set it to false.
                lock_9_view.setCheckNow(true);
            }

            @Override
            public void onGestureFinished(@NonNull int[] ints) {
            }
        });
        listEmoji = method.listEmoji(this);
        // Falls back to index 4 when nothing is saved, so listEmoji must hold at least five sets,
        // or the get calls below throw.
        int emoji_save = sharedPreferences.getInt("number_emoji", 4);
        lock_9_view.setDrawable(listEmoji.get(emoji_save).getDrawableSRC(), listEmoji.get(emoji_save).getDrawableOnSRC());

        //event changes emoji
        grvEmoji = findViewById(R.id.grvEmoji);
        // The adapter gets the current index and the preferences object so it can show the
        // selection and the rated state.
        changeEmojiAdapter = new Unicornio_ChangeEmojiAdapter(Unicornio_ChangeEmojiActivity.this, listEmoji, emoji_save, sharedPreferences);
        // The adapter is attached 500 ms after creation on the grid's message queue. The click
        // listener below is registered at once, but no items exist to tap until the adapter is
        // set.
        grvEmoji.postDelayed(new Runnable() {
            @Override
            public void run() {
                grvEmoji.setAdapter(changeEmojiAdapter);
            }
        }, 500);

        grvEmoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once the rate flag is set, every position can be chosen.
                if (sharedPreferences.getBoolean("rate_unicor", false)) {
                    lock_9_view.setDrawable(listEmoji.get(position).getDrawableSRC(), listEmoji.get(position).getDrawableOnSRC());
                    changeEmojiAdapter.dataChange(position);
                    method.SaveInt(position, "number_emoji", sharedPreferences);
                } else {
                    // The limit uses integer division. A list of 10 sets lets positions 0 to 4
                    // through and sends 5 to 9 to the dialog; a list of 11 also stops at 4.
                    if (position < listEmoji.size() / 2) {
                        lock_9_view.setDrawable(listEmoji.get(position).getDrawableSRC(), listEmoji.get(position).getDrawableOnSRC());
                        changeEmojiAdapter.dataChange(position);
                        method.SaveInt(position, "number_emoji", sharedPreferences);
                    } else {
                        createDialogRate();
                    }
                }
            }
        });


    }

    @Override
    public void onClick(View v) {

    }

    public void createDialogRate() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_lock);
        // The dialog is sized from the whole screen's pixel metrics, not this window's. A
        // 1080x1920 display gives 1030x1770.
        dialog.getWindow().setLayout(Resources.getSystem().getDisplayMetrics().widthPixels - 50, Resources.getSystem().getDisplayMetrics().heightPixels - 150);

        TextView tvNoDialog = dialog.findViewById(R.id.tvNoDialog);
        tvNoDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvYesDialog = dialog.findViewById(R.id.tvYesDialog);
        tvYesDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set right after the rating call. apply() updates the in-memory
                // preferences at once, so the next grid tap already sees the unlock even though
                // the disk write is asynchronous.
                method.rateApp(Unicornio_ChangeEmojiActivity.this);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("rate_unicor", true);
                editor.apply();
                Handler handler = new Handler();
                // The adapter refresh runs 1000 ms later on a Handler bound to the main thread's
                // looper. The dialog is dismissed right away.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeEmojiAdapter.rateChanges();
                    }
                }, 1000);
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
