/*
 * Robolectric tests for how the lock screen service reacts to screen-off, screen-on, boot and call
 * broadcasts. Each test writes enable_lock and time_lock, creates the service, sends broadcasts
 * through the application and advances the looper clock. It then checks the application's
 * started-activity and started-service queues, where each getNextStartedActivity call consumes one
 * entry. The photo lock service's overlay visibility and the "light_now" and "preview" keys show
 * when the delayed lock has fired.
 */
package com.bravilix.unicornio.heartemoticons.pinlock;

import static com.bravilix.unicornio.heartemoticons.pinlock.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.Unicornio_ControlLockMainActivity;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_services.Unicornio_LockScreenService;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_services.Unicornio_ShowPhotoLockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ScreenOffTest {
    /**
     * Broadcasts are sent and started intents are read through this one application, so the
     * service's registrations and the checks share a context.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        resetStatics();
        // Every test gets an operator name on the telephony shadow before any lock service is
        // created.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperatorName("Carrier");
    }

    void lockOn(int seconds) {
        // The prefs are written before the service is created, so the service sees the lock turned
        // on with the given delay in seconds.
        prefs().edit().putBoolean("enable_lock", true).putInt("time_lock", seconds).apply();
        Robolectric.buildService(Unicornio_LockScreenService.class).create();
    }

    void send(String action) {
        app.sendBroadcast(new Intent(action));
        // idleFor(0) runs the receivers' queued work without moving the clock, so the delay tests
        // can time everything from this point.
        idleFor(0);
    }

    void assertLockActivityStarted() {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Unicornio_ControlLockMainActivity.class.getName(), i.getComponent().getClassName());
        // The lock activity is started from outside an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    void assertNothingStarted() {
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void screenOffShowsLockAfterTimeLock() {
        Unicornio_ShowPhotoLockService svc = Robolectric.buildService(Unicornio_ShowPhotoLockService.class).create().get();
        idleFor(100);
        View root = (View) svc.img_backgroundLockScreen.getParent();
        // Switching the pager to page 0 hides the overlay root after 600 ms, so the test starts
        // from a hidden lock screen.
        Unicornio_ShowPhotoLockService.vpg_layout_lockscreen_bettery.setCurrentItem(0, false);
        idleFor(600);
        assertEquals(View.GONE, root.getVisibility());
        prefs().edit().putBoolean("preview", true).apply();
        lockOn(5);
        send(Intent.ACTION_SCREEN_OFF);
        // With time_lock = 5 s nothing has happened at 4900 ms; after 200 ms more (5100 ms in
        // total) the overlay is visible, light_now is "LOCK", preview is cleared and the lock
        // activity is started.
        idleFor(4900);
        assertEquals(View.GONE, root.getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
        idleFor(200);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals("LOCK", prefs().getString("light_now", null));
        assertFalse(prefs().getBoolean("preview", true));
        assertLockActivityStarted();
    }

    @Test
    public void bootShowsLockAtOnce() {
        prefs().edit().putBoolean("enable_lock", true).apply();
        // A lock activity already on screen finishes on boot, and then the photo service and a new
        // lock activity start with no delay.
        ActivityController<Unicornio_ControlLockMainActivity> old = Robolectric.buildActivity(Unicornio_ControlLockMainActivity.class).setup();
        send(Intent.ACTION_BOOT_COMPLETED);
        assertTrue(old.get().isFinishing());
        assertEquals(Unicornio_ShowPhotoLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertLockActivityStarted();
    }

    @Test
    public void screenOnOrCallBeforeTimeLockKeepsLockAway() {
        lockOn(5);
        send(Intent.ACTION_SCREEN_OFF);
        // The call listener is taken here so the last assertion can show that the later broadcasts
        // did not register a different one.
        PhoneStateListener callListener = shadowOf(app.getSystemService(TelephonyManager.class)).getListener();
        idleFor(3000);
        // Screen-on arrives at 3000 ms, before the 5 s delay ends, and no lock appears even 10 s
        // later.
        send(Intent.ACTION_SCREEN_ON);
        idleFor(10000);
        assertNothingStarted();
        // While the phone is ringing, a screen-off starts nothing.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        send(Intent.ACTION_SCREEN_OFF);
        idleFor(10000);
        assertNothingStarted();
        assertSame(callListener, shadowOf(app.getSystemService(TelephonyManager.class)).getListener());
    }

    @Test
    public void finishedLockServiceStopsListeningAndStopsCleanly() {
        prefs().edit().putBoolean("enable_lock", true).apply();
        ServiceController<Unicornio_LockScreenService> service = Robolectric.buildService(Unicornio_LockScreenService.class).create();
        // After onFinish, a screen-off starts nothing, and destroying the service afterwards must
        // not throw.
        service.get().onFinish();
        send(Intent.ACTION_SCREEN_OFF);
        idleFor(1000);
        assertNothingStarted();
        service.destroy();
    }

    @Test
    public void lockOffDoesNothing() {
        // enable_lock has not been written at all, so neither screen-off nor boot starts anything.
        Robolectric.buildService(Unicornio_LockScreenService.class).create();
        send(Intent.ACTION_SCREEN_OFF);
        send(Intent.ACTION_BOOT_COMPLETED);
        idleFor(1000);
        assertNothingStarted();
        // Even with a zero delay, turning enable_lock off after the service is created is enough
        // to keep both broadcasts from starting anything.
        lockOn(0);
        prefs().edit().putBoolean("enable_lock", false).apply();
        send(Intent.ACTION_SCREEN_OFF);
        send(Intent.ACTION_BOOT_COMPLETED);
        idleFor(1000);
        assertNothingStarted();
    }
}
