/*
 * Bridges the lock overlay and an outside screen. onCreate reads "key_start", hides the overlay
 * through the running Unicornio_ShowPhotoLockService and starts the camera or the dialer.
 * onRestart runs once that screen is left and this one comes back; it asks the service to show the
 * lock and then finishes.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_services.Unicornio_ShowPhotoLockService;

/**
 * Opens the camera ("key_start" "start_camera_s8") or the emergency dialer ("emergency") from the
 * lock overlay, hiding the overlay meanwhile. When the user comes back, the lock is shown again on
 * its resting page and this screen finishes.
 */
public class Unicornio_ControlSmartActivity extends Activity {
    private static Unicornio_ControlSmartActivity mControlSmartActivity;

    public static Unicornio_ControlSmartActivity getInstance() {
        return mControlSmartActivity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mControlSmartActivity = this;
        String keyStart = getIntent().getStringExtra("key_start");
        // A missing or other "key_start" starts nothing and leaves this activity open.
        if ("start_camera_s8".equals(keyStart)) {
            buildCamera();
        } else if ("emergency".equals(keyStart)) {
            buildEmergencyDialer();
        }
    }

    public void buildCamera() {
        hideLock();
        startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }

    public void buildEmergencyDialer() {
        hideLock();
        startActivity(new Intent("com.android.phone.EmergencyDialer.DIAL"));
    }

    private void hideLock() {
        // The service may not be running, so each call to it goes through a null check.
        if (Unicornio_ShowPhotoLockService.getInstance() != null) {
            Unicornio_ShowPhotoLockService.getInstance().visibleLockNormal(false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (Unicornio_ShowPhotoLockService.getInstance() != null) {
            Unicornio_ShowPhotoLockService.getInstance().visibleLock(true);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points here, so destroying an old instance does not drop a
        // newer one.
        if (mControlSmartActivity == this) {
            mControlSmartActivity = null;
        }
        super.onDestroy();
    }
}
