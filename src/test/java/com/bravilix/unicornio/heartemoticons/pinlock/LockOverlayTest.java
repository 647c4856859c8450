/*
 * Robolectric tests of the lock overlay. Each test creates Unicornio_ShowPhotoLockService and
 * finds the overlay root through the background image. It then drives the overlay with broadcasts,
 * telephony state, page changes, pattern gestures and activity lifecycles, checking visibility,
 * texts, icons and the "light_now" preference. Time moves forward only through idleFor or
 * idleUntil, so the millisecond waits decide how far delayed hiding and image loading have run.
 */
package com.bravilix.unicornio.heartemoticons.pinlock;

import static android.view.View.*;
import static com.bravilix.unicornio.heartemoticons.pinlock.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.Unicornio_ControlLockMainActivity;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.Unicornio_ControlSmartActivity;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_layouts.Unicornio_LockScreenLayout;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_layouts.Unicornio_PatternPassS8;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_services.Unicornio_ShowPhotoLockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LockOverlayTest {
    Application app = RuntimeEnvironment.getApplication();
    Unicornio_ShowPhotoLockService svc;
    View root;

    @Before
    public void setUp() {
        resetStatics();
        // Every test starts with a carrier name, which statusRowFollowsBroadcasts expects to see
        // in tv_mobi.
        tm().setSimOperatorName("Carrier");
    }

    org.robolectric.shadows.ShadowTelephonyManager tm() {
        return shadowOf(app.getSystemService(TelephonyManager.class));
    }

    void start() {
        svc = Robolectric.buildService(Unicornio_ShowPhotoLockService.class).create().get();
        idleFor(100);
        // The background image's parent is the overlay root; its visibility and its window layout
        // params are what the tests check.
        root = (View) svc.img_backgroundLockScreen.getParent();
    }

    void startWithPass() {
        // Pattern "012" is the one drawn through nodes 0, 1 and 2.
        prefs().edit().putBoolean("enable_pass", true).putString("pass_save", "012").apply();
        start();
        page(0);
    }

    void page(int item) {
        // Jumps without animation, so the page-change handling runs during this call.
        Unicornio_ShowPhotoLockService.vpg_layout_lockscreen_bettery.setCurrentItem(item, false);
        idleFor(100);
    }

    <T extends View> T v(int id) {
        // Views are looked up under the overlay root, so only views on the overlay are found.
        return root.findViewById(id);
    }

    String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    void send(Intent i) {
        app.sendBroadcast(i);
        // Idling after the broadcast lets queued receivers run before the assertions.
        idleFor(0);
    }

    String lightNow() {
        // Null means the service wrote no lock state during this test.
        return prefs().getString("light_now", null);
    }

    Intent nextActivity(Class<?> c, String key) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        assertEquals(key, i.getStringExtra("key_start"));
        // Returned so the test can build that activity from the same intent.
        return i;
    }

    @Test
    public void statusRowFollowsBroadcasts() {
        start();
        assertEquals("Carrier", text(R.id.tv_mobi));
        // Level 57 falls in the 50 to 69 band, which shows the 60 icon.
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        assertEquals("57%", text(R.id.tv_batter));
        assertEquals(R.drawable.ic_battery_60_unicor, drawableId(v(R.id.img_batter)));
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(VISIBLE, v(R.id.img_charging).getVisibility());
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertEquals(INVISIBLE, v(R.id.img_charging).getVisibility());
        ShadowSettings.setAirplaneMode(true);
        send(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        assertEquals(VISIBLE, v(R.id.img_plane).getVisibility());
        // In airplane mode the carrier text is removed from the layout rather than only hidden.
        assertEquals(GONE, v(R.id.tv_mobi).getVisibility());
        ShadowSettings.setAirplaneMode(false);
        send(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        // Turning airplane mode off removes the plane icon and brings the carrier text back.
        assertEquals(GONE, v(R.id.img_plane).getVisibility());
        assertEquals(VISIBLE, v(R.id.tv_mobi).getVisibility());
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertEquals(VISIBLE, v(R.id.img_bluetooth).getVisibility());
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertEquals(GONE, v(R.id.img_bluetooth).getVisibility());
    }

    @Test
    public void overlayWindowIsFullScreenAndNotFocusable() {
        start();
        int flags = ((WindowManager.LayoutParams) root.getLayoutParams()).flags;
        int wanted = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        // Masking checks only these four flags; other flags may also be set.
        assertEquals(wanted, flags & wanted);
    }

    @Test
    public void batteryBands() {
        start();
        int alert = R.drawable.ic_battery_alert_unicor, b20 = R.drawable.ic_battery_20_unicornio,
                b30 = R.drawable.ic_battery_30_unicornio, b50 = R.drawable.ic_battery_50_unicor,
                b60 = R.drawable.ic_battery_60_unicor, b80 = R.drawable.ic_battery_80_unicor,
                b90 = R.drawable.ic_battery_90_unicor, full = R.drawable.ic_battery_full_unicor;
        // Pairs of level and expected icon at each band edge: 9 still shows the alert icon, 10
        // shows the 20 icon, and 150 stays on the full icon.
        int[] cases = {0, alert, 9, alert, 10, b20, 19, b20, 20, b30, 39, b30, 40, b50, 49, b50,
                50, b60, 69, b60, 70, b80, 89, b80, 90, b90, 99, b90, 100, full, 150, full};
        for (int i = 0; i < cases.length; i += 2) {
            send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", cases[i]));
            assertEquals(cases[i] + "%", text(R.id.tv_batter));
            assertEquals("level " + cases[i], cases[i + 1], drawableId(v(R.id.img_batter)));
        }
    }

    @Test
    public void noSimAndNothingSavedShowDefaults() {
        tm().setSimOperatorName("");
        // A saved phone name does not replace "No SIM" when the operator name is empty.
        prefs().edit().putString("name_mobiphone", "Mine").apply();
        start();
        assertEquals("No SIM", text(R.id.tv_mobi));
        assertEquals(R.drawable.b2, drawableId(svc.img_backgroundLockScreen));
        assertEquals("Slide to unlock", Unicornio_LockScreenLayout.stvLayoutUnlock.getText().toString());
    }

    @Test
    public void clockInSavedColourAndFormat() {
        TimeZone tz = TimeZone.getDefault();
        // Picks an offset that makes local time 15:xx. At 20 UTC the offset is -5; at 0 UTC it
        // would be 15, which is above 14, so it becomes -9.
        int off = 15 - LocalTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", off > 14 ? off - 24 : off)));
        try {
            prefs().edit().putInt("color_date_time", Color.RED).apply();
            start();
            TextView time = Unicornio_LockScreenLayout.txv_layout_unlock_time;
            idleUntil(() -> time.getText().length() > 0);
            // With no "format_date" saved, the clock shows 12-hour time, so 15:xx appears as 3:xx.
            assertTrue(time.getText().toString(), time.getText().toString().startsWith("3:"));
            assertEquals(Color.RED, time.getCurrentTextColor());
            assertEquals(Color.RED, Unicornio_LockScreenLayout.txv_layout_unlock_day.getCurrentTextColor());
            prefs().edit().putString("format_date", "24h").apply();
            // Clearing the text makes the next wait depend on a fresh write after the tick.
            time.setText("");
            send(new Intent(Intent.ACTION_TIME_TICK));
            idleUntil(() -> time.getText().length() > 0);
            assertTrue(time.getText().toString(), time.getText().toString().startsWith("15:"));

            Unicornio_LockScreenLayout clockPage = Unicornio_LockScreenLayout.getInstance();
            // Exactly one time-tick receiver exists while the clock page is open; closeLayout must
            // unregister it, and openLayout must register it again once, not twice.
            assertEquals(1, clockReceivers());
            clockPage.closeLayout();
            assertEquals(0, clockReceivers());
            clockPage.openLayout();
            assertEquals(1, clockReceivers());
        } finally {
            TimeZone.setDefault(tz);
        }
    }

    long clockReceivers() {
        // Counts the registered receivers whose filter has ACTION_TIME_TICK.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction(Intent.ACTION_TIME_TICK)).count();
    }

    @Test
    public void savedSlideTextAndWallpaper() {
        prefs().edit().putString("text_slide", "Swipe up").putString("id_wallpaper", "unicor_wallpapers/wallpaper_1.jpg").apply();
        start();
        assertEquals("Swipe up", Unicornio_LockScreenLayout.stvLayoutUnlock.getText().toString());
        ImageView bg = svc.img_backgroundLockScreen;
        idleUntil(() -> bg.getDrawable() != null);
        // The wallpaper loads later, so the test waits for a drawable and checks only that it is
        // not the default b2.
        assertNotEquals(R.drawable.b2, drawableId(bg));
    }

    @Test
    public void page0WithoutPassUnlocks() {
        start();
        ActivityController<Unicornio_ControlLockMainActivity> lock = Robolectric.buildActivity(Unicornio_ControlLockMainActivity.class).setup();
        assertEquals(GONE, Unicornio_PatternPassS8.rlt_layout_passcode_showhide.getVisibility());
        // Reaching page 0 with no pass unlocks during this call: "UNLOCK" is written and the lock
        // activity is told to finish before any idling.
        Unicornio_ShowPhotoLockService.vpg_layout_lockscreen_bettery.setCurrentItem(0, false);
        assertEquals("UNLOCK", lightNow());
        assertTrue(lock.get().isFinishing());
        // Hiding is delayed: the overlay is still shown at 400 ms and gone by 600 ms, and the
        // pager is back on page 1.
        idleFor(400);
        assertEquals(VISIBLE, root.getVisibility());
        idleFor(200);
        assertEquals(GONE, root.getVisibility());
        assertEquals(1, Unicornio_ShowPhotoLockService.vpg_layout_lockscreen_bettery.getCurrentItem());
    }

    @Test
    public void page0WithPassOnlyShowsPattern() {
        startWithPass();
        idleFor(600);
        // With a pass, the pattern is shown and nothing unlocks, even after 600 ms.
        assertEquals(VISIBLE, Unicornio_PatternPassS8.rlt_layout_passcode_showhide.getVisibility());
        assertEquals(VISIBLE, root.getVisibility());
        assertNull(lightNow());
    }

    @Test
    public void page2OpensCameraAndComingBackShowsLock() {
        start();
        page(2);
        Intent i = nextActivity(Unicornio_ControlSmartActivity.class, "start_camera_s8");
        // setup runs onCreate with the "start_camera_s8" intent, which starts the camera intent
        // and hides the overlay.
        ActivityController<Unicornio_ControlSmartActivity> smart = Robolectric.buildActivity(Unicornio_ControlSmartActivity.class, i).setup();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
        idleFor(600);
        assertEquals(GONE, root.getVisibility());
        // Stopping and restarting the activity triggers onRestart, as coming back from the camera
        // does; it shows the lock on page 1, writes "LOCK" and finishes.
        smart.pause().stop().restart().start().resume();
        assertEquals(VISIBLE, root.getVisibility());
        assertEquals(1, Unicornio_ShowPhotoLockService.vpg_layout_lockscreen_bettery.getCurrentItem());
        assertEquals("LOCK", lightNow());
        assertTrue(smart.get().isFinishing());
    }

    @Test
    public void ringingCallHidesLock() {
        start();
        // A ringing call hides the overlay, writes "No" under "viewservice_running" and leaves
        // "light_now" unwritten.
        tm().setCallState(TelephonyManager.CALL_STATE_RINGING);
        idleFor(600);
        assertEquals(GONE, root.getVisibility());
        assertEquals("No", prefs().getString("viewservice_running", null));
        assertNull(lightNow());
    }

    @Test
    public void savedPatternUnlocksWithSoundAndClosesLockActivity() {
        // Gives the shadow player a 300 ms sound for this resource, shorter than the 600 ms wait
        // below, so it can finish and be released.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.screen_sound),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer the code creates, to check that exactly one plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        prefs().edit().putBoolean("enable_sound", true).apply();
        startWithPass();
        ActivityController<Unicornio_ControlLockMainActivity> lock = Robolectric.buildActivity(Unicornio_ControlLockMainActivity.class).setup();
        // Nodes 0, 1 and 2 match the saved "012", so the unlock happens during the gesture.
        drawPattern(Unicornio_PatternPassS8.lock9View, 0, 1, 2);
        assertEquals("UNLOCK", lightNow());
        assertTrue(lock.get().isFinishing());
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        idleFor(600);
        assertEquals(GONE, root.getVisibility());
        // END means the player was released after the sound.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void wrongPatternShowsTvWrong() {
        startWithPass();
        View wrong = Unicornio_PatternPassS8.getInstance().findViewById(R.id.tvWrong);
        assertEquals(INVISIBLE, wrong.getVisibility());
        // The pattern 0, 3, 6 differs from "012", so tvWrong appears and the overlay stays with no
        // lock state written.
        drawPattern(Unicornio_PatternPassS8.lock9View, 0, 3, 6);
        assertEquals(VISIBLE, wrong.getVisibility());
        idleFor(600);
        assertEquals(VISIBLE, root.getVisibility());
        assertNull(lightNow());
    }

    @Test
    public void emergencyTextOpensDialer() {
        startWithPass();
        // Tapping emergency starts Unicornio_ControlSmartActivity with "emergency", which then
        // starts the dialer action and hides the overlay.
        Unicornio_PatternPassS8.getInstance().findViewById(R.id.txv_layout_passcode_emergency).performClick();
        Intent i = nextActivity(Unicornio_ControlSmartActivity.class, "emergency");
        Robolectric.buildActivity(Unicornio_ControlSmartActivity.class, i).setup();
        assertEquals("com.android.phone.EmergencyDialer.DIAL", shadowOf(app).getNextStartedActivity().getAction());
        idleFor(600);
        assertEquals(GONE, root.getVisibility());
    }
}
