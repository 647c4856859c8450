/*
 * Robolectric tests of the settings screen, Unicornio_MainActivity. Each test saves preferences,
 * launches the activity and taps rows and dialog buttons. It then checks the saved preferences,
 * switch drawables, started or stopped services and started intents. The lock row is tested
 * against the overlay permission from ShadowSettings and against a saved pass, which routes
 * turning the lock off through Unicornio_CheckPasscodeActivity.
 */
package com.bravilix.unicornio.heartemoticons.pinlock;

import static com.bravilix.unicornio.heartemoticons.pinlock.TestSupport.drawableId;
import static com.bravilix.unicornio.heartemoticons.pinlock.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.Unicornio_CheckPasscodeActivity;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_services.Unicornio_LockScreenService;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_services.Unicornio_ShowPhotoLockService;
import com.takwolf.android.lock9.Lock9View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PACKAGE = "com.bravilix.unicornio.heartemoticons.pinlock";
    private Unicornio_MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    private void launch() {
        // setup runs the whole create, start and resume sequence, so the screen has read the saved
        // preferences by the time it returns.
        activity = Robolectric.buildActivity(Unicornio_MainActivity.class).setup().get();
    }

    private void tap(int id) {
        // performClick runs the row's listener directly.
        activity.findViewById(id).performClick();
    }

    private int switchOf(int id) {
        // Switches are read by their drawable resource, switch_on_unicor or switch_off_unicor.
        return drawableId((ImageView) activity.findViewById(id));
    }

    private Intent nextStarted() {
        // Each call takes the next started intent from a queue, so taps and checks must stay in
        // order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchShowsSettingsFromSavedValues() {
        // Only sound and a 15 s lock time are saved, so every other switch is expected off by
        // default.
        prefs().edit().putBoolean("enable_sound", true).putInt("time_lock", 15).apply();
        launch();
        assertEquals(R.drawable.switch_on_unicor, switchOf(R.id.swEnableSound));
        assertEquals(R.drawable.switch_off_unicor, switchOf(R.id.swEnableVibration));
        assertEquals(R.drawable.switch_off_unicor, switchOf(R.id.swEnableLock));
        assertEquals(R.drawable.switch_off_unicor, switchOf(R.id.swEnablePass));
        assertEquals("15 s", ((TextView) activity.findViewById(R.id.tv_timeLock)).getText().toString());
    }

    @Test
    public void lockSwitchIsDrawnFromSavedLockOnlyWithOverlayPermission() {
        prefs().edit().putBoolean("enable_lock", true).putBoolean("enable_pass", true).apply();
        launch();
        // Without overlay permission the lock switch is drawn off even though "enable_lock" is
        // saved, while the pass switch follows its saved value.
        assertEquals(R.drawable.switch_off_unicor, switchOf(R.id.swEnableLock));
        assertEquals(R.drawable.switch_on_unicor, switchOf(R.id.swEnablePass));
        ShadowSettings.setCanDrawOverlays(true);
        launch();
        // A fresh launch after permission is granted draws the saved lock as on.
        assertEquals(R.drawable.switch_on_unicor, switchOf(R.id.swEnableLock));
    }

    @Test
    public void lockRowWithOverlayPermissionStartsLockService() {
        ShadowSettings.setCanDrawOverlays(true);
        launch();
        tap(R.id.lnlSetLockscreen);
        // With permission, the tap saves "enable_lock", starts Unicornio_LockScreenService and
        // draws the switch on right away.
        assertEquals(Unicornio_LockScreenService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs().getBoolean("enable_lock", false));
        assertEquals(R.drawable.switch_on_unicor, switchOf(R.id.swEnableLock));
    }

    @Test
    public void lockRowWithoutOverlayPermissionAsksThenEnablesOnReturn() {
        ShadowSettings.setCanDrawOverlays(false);
        launch();
        tap(R.id.lnlSetLockscreen);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Without permission, the tap asks for it with request code 101 and saves nothing yet.
        assertEquals(101, asked.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertFalse(prefs().getBoolean("enable_lock", false));

        // A cancelled result, with permission still refused, leaves the lock off and starts no
        // service.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertFalse(prefs().getBoolean("enable_lock", false));
        assertEquals(null, shadowOf(activity).getNextStartedService());

        tap(R.id.lnlSetLockscreen);
        asked = shadowOf(activity).getNextStartedActivityForResult();
        ShadowSettings.setCanDrawOverlays(true);
        // Permission is granted before the result comes back; the lock is then saved on and the
        // service started.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(prefs().getBoolean("enable_lock", false));
        assertEquals(Unicornio_LockScreenService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockRowTurnsLockOffWhenNoPassIsSet() {
        ShadowSettings.setCanDrawOverlays(true);
        prefs().edit().putBoolean("enable_lock", true).apply();
        launch();
        // With the lock on and no pass, the tap turns the lock off at once and stops the service.
        tap(R.id.lnlSetLockscreen);
        assertFalse(prefs().getBoolean("enable_lock", true));
        assertEquals(R.drawable.switch_off_unicor, switchOf(R.id.swEnableLock));
        assertEquals(Unicornio_LockScreenService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void lockRowWithPassTurnsLockAndPassOffAfterTheRightPattern() {
        ShadowSettings.setCanDrawOverlays(true);
        prefs().edit().putBoolean("enable_lock", true).putBoolean("enable_pass", true).putString("pass_save", "048").apply();
        launch();
        tap(R.id.lnlSetLockscreen);
        Intent check = nextStarted();
        assertEquals(Unicornio_CheckPasscodeActivity.class.getName(), check.getComponent().getClassName());
        // With a pass saved, the tap opens the check screen with "isDisableLock" instead of
        // turning anything off.
        assertTrue(check.getBooleanExtra("isDisableLock", false));
        assertTrue(prefs().getBoolean("enable_lock", false));

        Unicornio_CheckPasscodeActivity checkActivity = Robolectric.buildActivity(Unicornio_CheckPasscodeActivity.class, check).setup().get();
        // Nodes 0, 4 and 8 match the saved "048", so the check turns off both lock and pass, stops
        // the service and finishes.
        TestSupport.drawPattern((Lock9View) checkActivity.findViewById(R.id.lock_9_view), 0, 4, 8);
        checkActivity.findViewById(R.id.tvCheckPass).performClick();
        assertFalse(prefs().getBoolean("enable_lock", true));
        assertFalse(prefs().getBoolean("enable_pass", true));
        assertEquals(Unicornio_LockScreenService.class.getName(),
                shadowOf(checkActivity).getNextStoppedService().getComponent().getClassName());
        assertTrue(checkActivity.isFinishing());
    }

    @Test
    public void colourPickerOkSavesTheColourAndCancelSavesNothing() {
        launch();
        tap(R.id.rltColorDateTime);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idleFor(10);
        // Cancel must not write the key at all.
        assertFalse(prefs().contains("color_date_time"));

        tap(R.id.rltColorDateTime);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(10);
        // Confirming without picking a colour is expected to save Color.RED.
        assertEquals(Color.RED, prefs().getInt("color_date_time", 0));
    }

    @Test
    public void dateFormatDialogSavesTheChosenFormat() {
        launch();
        tap(R.id.rltDateFormat);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 12-hour time is checked when no format is saved.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rdo12H)).isChecked());
        dialog.findViewById(R.id.rdo24h).performClick();
        // Choosing a radio button saves at once and closes the dialog, and reopening the dialog
        // shows the saved choice checked.
        assertEquals("24h", prefs().getString("format_date", ""));
        assertFalse(dialog.isShowing());

        tap(R.id.rltDateFormat);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.rdo24h)).isChecked());
        dialog.findViewById(R.id.rdo12H).performClick();
        assertEquals("12h", prefs().getString("format_date", ""));
    }

    @Test
    public void soundAndVibrationRowsFlipTheirSettingAndSwitch() {
        launch();
        // Each tap flips the saved flag and its switch drawable.
        tap(R.id.rltLockSound);
        assertTrue(prefs().getBoolean("enable_sound", false));
        assertEquals(R.drawable.switch_on_unicor, switchOf(R.id.swEnableSound));
        tap(R.id.rltLockSound);
        assertFalse(prefs().getBoolean("enable_sound", true));
        assertEquals(R.drawable.switch_off_unicor, switchOf(R.id.swEnableSound));

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        tap(R.id.rltVibration);
        assertTrue(prefs().getBoolean("enable_vibration", false));
        assertEquals(R.drawable.switch_on_unicor, switchOf(R.id.swEnableVibration));
        // Turning vibration on also vibrates for 500 ms.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        tap(R.id.rltVibration);
        assertFalse(prefs().getBoolean("enable_vibration", true));
        assertEquals(R.drawable.switch_off_unicor, switchOf(R.id.swEnableVibration));
    }

    @Test
    public void slideTextAndTimeLockDialogsSaveTheirValues() {
        launch();
        tap(R.id.lnlSetTextSlide);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtTextSlide)).setText("  Swipe me ");
        dialog.findViewById(R.id.tv_Ok).performClick();
        // The slide text is saved trimmed.
        assertEquals("Swipe me", prefs().getString("text_slide", ""));

        tap(R.id.rltTimeLock);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtTimeLock)).setText("15");
        dialog.findViewById(R.id.tv_OkTimelock).performClick();
        // The time lock is saved as an int and shown with an " s" suffix; the label on the main
        // screen updates without a relaunch.
        assertEquals(15, prefs().getInt("time_lock", 0));
        assertEquals("15 s", ((TextView) activity.findViewById(R.id.tv_timeLock)).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void blankOrTooLargeTimeLockKeepsTheSavedValue() {
        prefs().edit().putInt("time_lock", 7).apply();
        launch();
        // A blank entry and one too large for an int both keep the saved 7, still close the dialog
        // and leave "7 s" shown.
        for (String typed : new String[] {"", "99999999999"}) {
            tap(R.id.rltTimeLock);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The field's hint shows the saved value.
            assertEquals("7", ((EditText) dialog.findViewById(R.id.edtTimeLock)).getHint().toString());
            ((EditText) dialog.findViewById(R.id.edtTimeLock)).setText(typed);
            dialog.findViewById(R.id.tv_OkTimelock).performClick();
            assertEquals(7, prefs().getInt("time_lock", 0));
            assertEquals("7 s", ((TextView) activity.findViewById(R.id.tv_timeLock)).getText().toString());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void shareRateAndPrivacyRowsStartTheirIntents() {
        launch();
        tap(R.id.rltShareWithFriend);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the app's store details query.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + PACKAGE));

        tap(R.id.rltRate);
        // Rate tries the market URI for this package first.
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), nextStarted().getData());

        tap(R.id.rltPrivacyPolicy);
        Intent policy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The privacy row opens the URL from the privacy_policy string.
        assertEquals(Uri.parse(activity.getString(R.string.privacy_policy)), policy.getData());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        launch();
        // The fallback is the Play Store details page for this package.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web store address resolves, to a fake browser.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With activity checking on, starting an intent that nothing resolves fails, so the market
        // intent fails and rate must fall back to the web address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(R.id.rltRate);
        assertEquals(web, nextStarted().getData());
    }

    @Test
    public void previewStartsTheOverlayOrShowsTheRunningOne() {
        launch();
        // With no overlay service running, preview saves "preview" and starts
        // Unicornio_ShowPhotoLockService.
        tap(R.id.lnlPreview);
        assertTrue(prefs().getBoolean("preview", false));
        assertEquals(Unicornio_ShowPhotoLockService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // Gives the service a carrier name before it is created.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("Carrier");
        Unicornio_ShowPhotoLockService service = Robolectric.buildService(Unicornio_ShowPhotoLockService.class).create().get();
        // Lets the service's startup work run before the overlay is read.
        TestSupport.idleFor(100);
        View overlay = (View) service.img_backgroundLockScreen.getParent();
        // A running service with a hidden overlay is set up for the second tap.
        service.visibleLock(false);
        TestSupport.idleFor(600);
        assertEquals(View.GONE, overlay.getVisibility());

        // With the service running, preview shows its overlay again, writes "LOCK" and starts no
        // new service.
        tap(R.id.lnlPreview);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("LOCK", prefs().getString("light_now", ""));
        assertEquals(null, shadowOf(activity).getNextStartedService());
    }

    @Test
    public void backLeavesTheSettingsScreen() {
        launch();
        activity.onBackPressed();
        // Back finishes the settings screen.
        assertTrue(activity.isFinishing());
    }
}
