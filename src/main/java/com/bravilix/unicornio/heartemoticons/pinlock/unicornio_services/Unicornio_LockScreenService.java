/*
 * Keeps the system keyguard disabled and a Unicornio_CatchOnOffScreen receiver registered while
 * the lock preference is on. onCreate reads the ENABLE_LOCK flag once. When the flag is true,
 * onCreate builds the receiver, obtains a keyguard lock, disables the keyguard and then registers
 * the receiver, in that order. onDestroy unregisters the receiver and re-enables the keyguard,
 * while onFinish only unregisters and clears the static handle. The service asks to be restarted
 * when killed and cannot be bound.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_services;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_reservices.Unicornio_CatchOnOffScreen;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_utils.Unicornio_Constand;

/**
 * Service khoa man hinh
 */
public class Unicornio_LockScreenService extends Service {
    /**
     * Static handle returned by getInstance, set in onCreate; onFinish sets it to null, so callers
     * of getInstance must handle null.
     */
    public static Unicornio_LockScreenService mLockScreenService;
    private SharedPreferences sharedPreferences;
    /**
     * Snapshot of the enable-lock preference taken in onCreate; a running instance does not see
     * later changes to it.
     */
    private boolean ISLOCK;
    private BroadcastReceiver mLockscreenReceiver;
    /**
     * The manager and the lock obtained from it stay null when the flag was false at creation, so
     * setStandardKeyguardState then does nothing.
     */
    private KeyguardManager mKeyManager = null;
    private KeyguardManager.KeyguardLock mKeyLock = null;

    public static Unicornio_LockScreenService getInstance() {
        return mLockScreenService;
    }

    /**
     * True registers the receiver for screen on/off and boot actions; false unregisters it and
     * drops it, so a second false (onFinish, then onDestroy) does nothing.
     */
    private void checkStateScreen(boolean isStartRecever) {
        if (isStartRecever) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_BOOT_COMPLETED);
            // A non-standard boot action string, matched alongside ACTION_BOOT_COMPLETED.
            filter.addAction("android.intent.action.QUICKBOOT_POWERON");
            registerReceiver(mLockscreenReceiver, filter);
        } else {
            if (mLockscreenReceiver != null) {
                unregisterReceiver(mLockscreenReceiver);
                mLockscreenReceiver = null;
            }
        }
    }

    @Override
    public void onCreate() {
        mLockScreenService = this;
        sharedPreferences = getSharedPreferences(Unicornio_Constand.PRE_LOCKSCREEN, Context.MODE_PRIVATE);
        ISLOCK = sharedPreferences.getBoolean(Unicornio_Constand.ENABLE_LOCK, false);
        if (ISLOCK) {
            // The receiver must exist before checkStateScreen(true), which registers whatever
            // mLockscreenReceiver holds.
            mLockscreenReceiver = new Unicornio_CatchOnOffScreen();
            initKeyguardService();
            // Disabling goes through the lock made in initKeyguardService, so that call has to
            // come first.
            setStandardKeyguardState(false);
            checkStateScreen(true);
        }
        super.onCreate();
    }

    private void initKeyguardService() {
        if (mKeyManager != null) {
            mKeyManager = null;
        }
        mKeyManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyManager != null) {
            if (mKeyLock != null) {
                mKeyLock = null;
            }
            // Both the disable and the re-enable in setStandardKeyguardState act on this one lock
            // object.
            mKeyLock = mKeyManager.newKeyguardLock("IN");
        }
    }

    /**
     * true re-enables the keyguard through mKeyLock; false disables it.
     */
    private void setStandardKeyguardState(boolean isStart) {
        if (isStart) {
            if (mKeyLock != null) {
                mKeyLock.reenableKeyguard();
            }
        } else {
            if (mKeyManager != null) {
                mKeyLock.disableKeyguard();
            }
        }
    }

    @Override
    public void onDestroy() {
        checkStateScreen(false);
        // Restores the keyguard that onCreate disabled; the receiver step before it does nothing
        // when onFinish already ran.
        setStandardKeyguardState(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed, which runs onCreate
        // again and re-reads the lock flag.
        return START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Does not call stopSelf or touch the keyguard; the keyguard is restored only in onDestroy.
     */
    public void onFinish() {
        checkStateScreen(false);
        mLockScreenService = null;
    }
}
