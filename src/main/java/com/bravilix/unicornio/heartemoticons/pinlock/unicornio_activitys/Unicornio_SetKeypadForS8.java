/*
 * Collects one drawn pattern as a digit string through the Lock9View callback. When the check text
 * is tapped, it passes the pattern to Unicornio_CheckPasscodeActivity and finishes. The pattern
 * view's node images come from the emoji list, at the index saved under "number_emoji".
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
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_models.Unicornio_EmojiModel;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_utils.Unicornio_Method;
import com.takwolf.android.lock9.Lock9View;

import java.util.List;

/**
 * Draws a new pattern and hands it, as "pass_code", to the check screen, which confirms and saves
 * it.
 */
public class Unicornio_SetKeypadForS8 extends Activity implements View.OnClickListener {
    private Lock9View lock9View;
    private SharedPreferences sharedPreferences;
    private Unicornio_Method otherMethods;
    private List<Unicornio_EmojiModel> listEmoji;
    /**
     * Empty until a gesture finishes, and the check tap treats empty as nothing drawn. It keeps
     * the last gesture even after the nodes are cleared from view.
     */
    private String passPatternDraw = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_passcode_activity_unicor);
        findView();
    }

    private void findView() {
        sharedPreferences = getSharedPreferences("pre_UnicorLockscreen", MODE_PRIVATE);
        otherMethods = new Unicornio_Method(this);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.tvCheckPass).setOnClickListener(this);

        lock9View = findViewById(R.id.lock_9_view);
        lock9View.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(@NonNull int[] ints) {
                lock9View.setCheckNow(false);
            }

            @Override
            public void onGestureFinished(@NonNull int[] ints) {
                // Joined with no separator, as the check screens build the pattern.
                StringBuilder builder = new StringBuilder();
                // Node indices are concatenated, so nodes 0, 4 and 8 give "048".
                for (int value : ints) {
                    builder.append(value);
                }
                passPatternDraw = builder.toString();
            }
        });
        listEmoji = otherMethods.listEmoji(this);
        // Falls back to index 4 when nothing was saved; the saved value must be a valid position
        // in listEmoji.
        int emoji_save = sharedPreferences.getInt("number_emoji", 4);
        lock9View.setDrawable(listEmoji.get(emoji_save).getDrawableSRC(), listEmoji.get(emoji_save).getDrawableOnSRC());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                finish();
                break;

            case R.id.tvCheckPass:
                // The drawn nodes are cleared from view before the check, but passPatternDraw
                // keeps the gesture, so a pattern drawn earlier is still sent.
                lock9View.ClearNode();
                // With nothing drawn yet, only a toast is shown and the screen stays open.
                if (passPatternDraw.equalsIgnoreCase("")) {
                    Toast.makeText(this, "Draw your pass", Toast.LENGTH_SHORT).show();
                } else {
                    // No flag: the check screen confirms this pattern and saves it as "pass_save".
                    Intent intent = new Intent(this, Unicornio_CheckPasscodeActivity.class);
                    // The check screen reads the pattern under "pass_code". Because this screen
                    // finishes, going back from the check screen does not return here.
                    intent.putExtra("pass_code", passPatternDraw);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
