/*
 * Robolectric tests that walk the main screen's pin rows into the screens for setting, confirming
 * and changing the lock pattern. Each flow clicks a row, takes the next started intent, checks
 * which screen it targets and builds that screen from the same intent. On that screen the test
 * draws node indexes on the Lock9View and presses the check button. The tests then assert on the
 * shared preferences, the latest toast, the "wrong" label and whether the screen is finishing.
 */
package com.bravilix.unicornio.heartemoticons.pinlock;

import static com.bravilix.unicornio.heartemoticons.pinlock.TestSupport.drawPattern;
import static com.bravilix.unicornio.heartemoticons.pinlock.TestSupport.drawableId;
import static com.bravilix.unicornio.heartemoticons.pinlock.TestSupport.prefs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.*;
import com.takwolf.android.lock9.Lock9View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PatternScreensTest {

    @Before
    public void setUp() {
        // Every test reads and writes the shared preferences and the toast shadow, so the helper's
        // reset runs before each one.
        TestSupport.resetStatics();
    }

    private static ActivityController<Unicornio_MainActivity> main() {
        return Robolectric.buildActivity(Unicornio_MainActivity.class).setup();
    }

    /**
     * Returns null when the click started nothing, and the tests use that null to show that a row
     * refused to open.
     */
    private static Intent click(Activity a, int row) {
        a.findViewById(row).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Checks the intent's target class before building, so a flow that opens the wrong screen
     * fails here instead of with a cast error; setup() takes the screen through create, start and
     * resume.
     */
    private static <T extends Activity> T next(Class<T> cls, Intent i) {
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /**
     * Nodes are indexes into the 3x3 grid, and the saved code is expected to be those indexes as
     * digits, so drawing 0, 4, 8, 5 gives "0485".
     */
    private static void draw(Activity a, int... nodes) {
        drawPattern((Lock9View) a.findViewById(R.id.lock_9_view), nodes);
    }

    private static Intent check(Activity a) {
        a.findViewById(R.id.tvCheckPass).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static boolean wrongShown(Activity a) {
        return a.findViewById(R.id.tvWrong).getVisibility() == View.VISIBLE;
    }

    /**
     * Pauses and resumes the main screen before reading the switch drawable, so the assertion sees
     * the screen as it looks after the user comes back to it.
     */
    private static int passSwitch(ActivityController<Unicornio_MainActivity> c) {
        c.pause().resume();
        return drawableId((ImageView) c.get().findViewById(R.id.swEnablePass));
    }

    private static void savePass(String pass) {
        // commit() writes synchronously, so the pass is stored before main() builds the activity
        // that reads it.
        prefs().edit().putBoolean("enable_lock", true).putBoolean("enable_pass", true).putString("pass_save", pass).commit();
    }

    @Test
    public void setPinSavesConfirmedPattern() {
        // Only the lock is on and no pass is stored, so the Set Pin row opens the new-pattern
        // screen rather than the check screen.
        prefs().edit().putBoolean("enable_lock", true).commit();
        ActivityController<Unicornio_MainActivity> c = main();
        Unicornio_SetKeypadForS8 set = next(Unicornio_SetKeypadForS8.class, click(c.get(), R.id.rltSetPin));
        draw(set, 0, 4, 8, 5);
        Intent confirm = check(set);
        // The set screen passes the drawn code on to the confirm screen as the "pass_code" extra
        // and closes itself.
        assertEquals("0485", confirm.getStringExtra("pass_code"));
        assertTrue(set.isFinishing());

        Unicornio_CheckPasscodeActivity chk = next(Unicornio_CheckPasscodeActivity.class, confirm);
        // Drawing the same pattern a second time is what stores it; the toast, the pass flag and
        // the switch drawable all reflect the save.
        draw(chk, 0, 4, 8, 5);
        check(chk);
        assertEquals("0485", prefs().getString("pass_save", ""));
        assertTrue(prefs().getBoolean("enable_pass", false));
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
        assertTrue(chk.isFinishing());
        assertEquals(R.drawable.switch_on_unicor, passSwitch(c));
    }

    @Test
    public void newPatternNeedsDrawingAndMatchingConfirmation() {
        prefs().edit().putBoolean("enable_lock", true).commit();
        Unicornio_SetKeypadForS8 set = next(Unicornio_SetKeypadForS8.class, click(main().get(), R.id.rltSetPin));
        // With nothing drawn, pressing check starts no screen, shows a toast and leaves the set
        // screen open.
        assertNull(check(set));
        assertEquals("Draw your pass", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());

        draw(set, 2, 4, 6);
        Unicornio_CheckPasscodeActivity chk = next(Unicornio_CheckPasscodeActivity.class, check(set));
        // Clears the toast from the set screen so the next assertion can only match a toast raised
        // by the confirm screen.
        ShadowToast.reset();
        check(chk);
        assertEquals("Draw your pass", ShadowToast.getTextOfLatestToast());
        // 2-4-7 differs from the 2-4-6 drawn first, so the confirm screen shows the wrong label
        // and nothing is saved.
        draw(chk, 2, 4, 7);
        check(chk);
        assertTrue(wrongShown(chk));
        assertFalse(chk.isFinishing());
        assertFalse(prefs().contains("pass_save"));
        assertFalse(prefs().getBoolean("enable_pass", false));
    }

    @Test
    public void setPinWithPassAsksPatternThenTurnsPassOff() {
        // With a pass already stored, Set Pin asks for the current pattern first; the intent
        // carries isDisablePass = true.
        savePass("0123");
        ActivityController<Unicornio_MainActivity> c = main();
        Intent ask = click(c.get(), R.id.rltSetPin);
        assertTrue(ask.getBooleanExtra("isDisablePass", false));
        Unicornio_CheckPasscodeActivity chk = next(Unicornio_CheckPasscodeActivity.class, ask);
        // Drawing 0-1-2-4 against the stored "0123" fails and leaves the pass enabled.
        draw(chk, 0, 1, 2, 4);
        check(chk);
        assertTrue(wrongShown(chk));
        assertTrue(prefs().getBoolean("enable_pass", false));

        draw(chk, 0, 1, 2, 3);
        check(chk);
        // The right pattern turns only the pass off: enable_lock stays true and the main screen's
        // switch shows the off drawable.
        assertFalse(prefs().getBoolean("enable_pass", true));
        assertTrue(prefs().getBoolean("enable_lock", false));
        assertTrue(chk.isFinishing());
        assertEquals(R.drawable.switch_off_unicor, passSwitch(c));
    }

    @Test
    public void rowsRefuseWithoutLockOrPass() {
        Unicornio_MainActivity m = main().get();
        // With the lock off, Set Pin refuses; once the lock is on but no pass is set, Change Pass
        // refuses with its own toast.
        assertNull(click(m, R.id.rltSetPin));
        assertEquals("Enable LOL Lockscreen!", ShadowToast.getTextOfLatestToast());
        prefs().edit().putBoolean("enable_lock", true).commit();
        assertNull(click(m, R.id.rltChangePass));
        assertEquals("Enable pass!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePatternWithRightOldPatternOpensNewPattern() {
        // The stored "852" matches drawing nodes 8, 5, 2 in that order.
        savePass("852");
        Unicornio_ChangesPassActivity ch = next(Unicornio_ChangesPassActivity.class, click(main().get(), R.id.rltChangePass));
        draw(ch, 8, 5, 2);
        Unicornio_SetKeypadForS8 set = next(Unicornio_SetKeypadForS8.class, check(ch));
        assertTrue(ch.isFinishing());
        assertFalse(wrongShown(ch));
        assertNotNull(set.findViewById(R.id.lock_9_view));
    }

    @Test
    public void changePatternRejectsWrongAndEmptyPatterns() {
        savePass("852");
        Unicornio_ChangesPassActivity ch = next(Unicornio_ChangesPassActivity.class, click(main().get(), R.id.rltChangePass));
        // An empty drawing shows the "Draw your pass" toast but not the wrong label; a wrong
        // drawing (8-5-1) shows the label, and in both cases the screen stays open.
        assertNull(check(ch));
        assertEquals("Draw your pass", ShadowToast.getTextOfLatestToast());
        assertFalse(wrongShown(ch));
        draw(ch, 8, 5, 1);
        assertNull(check(ch));
        assertTrue(wrongShown(ch));
        assertFalse(ch.isFinishing());
    }
}
