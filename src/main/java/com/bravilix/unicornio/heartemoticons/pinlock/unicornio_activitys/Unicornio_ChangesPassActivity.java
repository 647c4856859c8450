/*
 * Guards the change-password flow: the user must redraw the stored pattern before reaching
 * Unicornio_SetKeypadForS8. Each finished gesture is turned into a string of node values, kept in
 * passPatternDraw, and compared with "pass_save" when the check button is tapped. The lock view's
 * node drawables come from the emoji set saved under "number_emoji".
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
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_models.Unicornio_EmojiModel;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_utils.Unicornio_Method;
import com.takwolf.android.lock9.Lock9View;

import java.util.List;

public class Unicornio_ChangesPassActivity extends Activity implements View.OnClickListener {
    private Lock9View lock9View;
    private Unicornio_SFUIRegularTextView tvWrong;
    private SharedPreferences sharedPreferences;
    private Unicornio_Method otherMethods;
    private List<Unicornio_EmojiModel> listEmoji;
    /**
     * Both start empty. passPatternDraw stays empty until the first gesture finishes and then
     * holds the last drawing.
     */
    private String mPassSave = "", passPatternDraw = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pass_activity_unicor);
        findView();

    }

    private void findView() {
        sharedPreferences = getSharedPreferences("pre_UnicorLockscreen", MODE_PRIVATE);
        otherMethods = new Unicornio_Method(this);
        // The stored pattern is read once here, so changes saved while this screen is open are not
        // seen.
        mPassSave = sharedPreferences.getString("pass_save", "");
        tvWrong = findViewById(R.id.tvWrong);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.tvCheckPass).setOnClickListener(this);

        lock9View = findViewById(R.id.lock_9_view);
        lock9View.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(@NonNull int[] ints) {
                // Check mode is switched off as soon as the user connects a node.
                lock9View.setCheckNow(false);
            }

            @Override
            public void onGestureFinished(@NonNull int[] ints) {
                // Node values are joined with no separator. Nodes [1, 5, 9] become "159", the same
                // format as the stored "pass_save".
                StringBuilder builder = new StringBuilder();
                for (int value : ints) {
                    builder.append(value);
                }
                passPatternDraw = builder.toString();
            }
        });
        listEmoji = otherMethods.listEmoji(this);
        int emoji_save = sharedPreferences.getInt("number_emoji", 4);
        // Default index 4 needs at least five emoji sets, as on the emoji screen.
        lock9View.setDrawable(listEmoji.get(emoji_save).getDrawableSRC(), listEmoji.get(emoji_save).getDrawableOnSRC());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // finish() follows onBackPressed so the activity closes even if back handling is
                // overridden.
                onBackPressed();
                finish();
                break;

            case R.id.tvCheckPass:
                // The drawn nodes are cleared on every check, but passPatternDraw keeps the last
                // drawing, so tapping again re-checks the same pattern.
                lock9View.ClearNode();
                // An empty string means no gesture has finished yet.
                if (passPatternDraw.equalsIgnoreCase("")) {
                    Toast.makeText(this, "Draw your pass", Toast.LENGTH_SHORT).show();
                } else {
                    // Patterns are digit strings, so equalsIgnoreCase behaves like equals. On a
                    // match the keypad screen replaces this one.
                    if (mPassSave.equalsIgnoreCase(passPatternDraw)) {
                        startActivity(new Intent(this, Unicornio_SetKeypadForS8.class));
                        finish();
                    } else {
                        // The wrong-pattern text stays visible; nothing here hides it again.
                        tvWrong.setVisibility(View.VISIBLE);
                        otherMethods.runVibrateShort(this);
                    }
                }
                break;
        }
    }
}
