/*
 * Shared helpers for the Robolectric tests: they open the app's settings store, clear the static
 * fields that hold app parts between tests, send a finger drag to a Lock9View, and run the main
 * looper's posted work either for a set time or until a condition holds. Work posted to the main
 * looper is run by these helpers through shadowOf(Looper.getMainLooper()), so a test calls idleFor
 * or idleUntil after any step that posts work.
 */
package com.bravilix.unicornio.heartemoticons.pinlock;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.Unicornio_ControlLockMainActivity;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.Unicornio_ControlSmartActivity;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_layouts.Unicornio_CameraLockScreenDefault;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_layouts.Unicornio_PatternPassS8;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_services.Unicornio_ShowPhotoLockService;
import com.takwolf.android.lock9.Lock9View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps the tests share: the saved settings, drawing a pattern, waiting for posted work. */
final class TestSupport {
    private TestSupport() {
    }

    static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pre_UnicorLockscreen", 0);
    }

    /** The app keeps its running parts in static fields, which outlive a test. */
    static void resetStatics() {
        Unicornio_ShowPhotoLockService.showLockscreenService = null;
        Unicornio_PatternPassS8.mPasscodeScreen = null;
        Unicornio_CameraLockScreenDefault.CameraLockScreenDefault = null;
        // ReflectionHelpers writes a static field by its name, so if the field is renamed this
        // fails when the test runs rather than when it compiles.
        ReflectionHelpers.setStaticField(Unicornio_ControlLockMainActivity.class, "mControlLockMainActivity", null);
        ReflectionHelpers.setStaticField(Unicornio_ControlSmartActivity.class, "mControlSmartActivity", null);
    }

    /** Drags a finger over the nodes (0-8, row by row) of the pattern view and lifts it. */
    static void drawPattern(Lock9View view, int... nodes) {
        long time = SystemClock.uptimeMillis();
        // x and y are declared outside the loop so the final ACTION_UP lands on the last node
        // touched; with no nodes the up goes to (0, 0) with no down before it.
        float x = 0, y = 0;
        for (int i = 0; i < nodes.length; i++) {
            // Node n sits in column n % 3 and row n / 3, and the centre of column c is width * (2c
            // + 1) / 6; on a 300-pixel-wide view node 5 (column 2, row 1) gets x = 300 * 5 / 6 =
            // 250 and y = height / 2.
            x = view.getWidth() * (nodes[i] % 3 * 2 + 1) / 6f;
            y = view.getHeight() * (nodes[i] / 3 * 2 + 1) / 6f;
            // The first node starts the gesture and each later node is a move, so the view sees
            // one unbroken drag.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void idleFor(long millis) {
        // Moves the looper's clock forward by millis and runs every task due by then, including
        // delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Glide loads and AsyncTasks finish on other threads: idle the main looper until done. */
    static void idleUntil(BooleanSupplier done) {
        // Up to 1000 rounds with a 10 ms sleep each give the other threads about ten seconds
        // before the test fails.
        for (int i = 0; i < 1000; i++) {
            // The looper runs before each check, so work the other threads posted back has run
            // before done is asked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError, so the test stops and fails instead of
                // looping on.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    static int drawableId(ImageView view) {
        // Robolectric's shadow records the resource id the drawable was inflated from, so a test
        // can tell which image the view shows.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
