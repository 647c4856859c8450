/*
 * Starts the lock screen after the screen goes off or the device boots, but only while the
 * "enable_lock" preference is true. When the screen goes off, a countdown of "time_lock" seconds
 * begins, and when it ends the lock service and lock activity are started. Turning the screen on
 * before then cancels it. A call-state listener keeps isCalling current, and while a call is
 * ringing or active, screen-off starts no countdown.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_reservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.Unicornio_ControlLockMainActivity;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_services.Unicornio_ShowPhotoLockService;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_utils.Unicornio_Method;

public class Unicornio_CatchOnOffScreen extends BroadcastReceiver {

    /**
     * Kept in a field so a later screen-on broadcast to this receiver instance can cancel the
     * pending lock.
     */
    private CountDownTimer countDownTimer;
    private Unicornio_Method method;
    private Context mContext;
    /**
     * Written only by the call-state listener and read on screen-off.
     */
    private boolean isCalling;
    private MyPhoneStateCallingListener myPhoneStateCallingListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            mContext = context;
            method = new Unicornio_Method(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences("pre_UnicorLockscreen", Context.MODE_PRIVATE);
            boolean isLock = sharedPreferences.getBoolean("enable_lock", false);
            if (isLock) {
                // One call listener per receiver, registered on its first broadcast.
                if (myPhoneStateCallingListener == null) {
                    myPhoneStateCallingListener = new MyPhoneStateCallingListener();
                    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    manager.listen(myPhoneStateCallingListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
                if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
                    if (!isCalling) {
                        try {
                            // Clears the "preview" flag through the helper before the delay
                            // starts.
                            method.SaveBoolean(false, "preview", sharedPreferences);
                            // The preference holds seconds, and CountDownTimer takes milliseconds.
                            // For example, 5 gives 5000 ms with ticks every 1000 ms, and the ticks
                            // are ignored. A value of 0 makes onFinish run almost at once.
                            int timetotal = sharedPreferences.getInt("time_lock", 0) * 1000;
                            countDownTimer = new CountDownTimer(timetotal, 1000) {
                                @Override
                                public void onTick(long l) {

                                }

                                @Override
                                public void onFinish() {
                                    startLetterLocks(mContext);
                                }
                            }.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            int timetotal = 0;
                            countDownTimer = new CountDownTimer(timetotal, 1000) {
                                @Override
                                public void onTick(long l) {

                                }

                                @Override
                                public void onFinish() {
                                    startLetterLocks(mContext);
                                }
                            }.start();
                        }

                    }
                } else if(intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_ON)){
                    // Cancelling here means the lock is not started if the screen comes back on
                    // within the delay.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                    startLetterLocks(context);
                } else if (intent.getAction().equalsIgnoreCase("android.intent.action.QUICKBOOT_POWERON")) {
                    startLetterLocks(context);
                }
            }
        }
    }

    /**
     * Treats both ringing and off-hook as being in a call, so a screen timeout during a call does
     * not lock the phone. Idle clears the flag.
     */
    private class MyPhoneStateCallingListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    isCalling = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isCalling = true;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    isCalling = true;
                    break;
            }
        }
    }

    /**
     * Finishes any running lock activity first. It then shows the lock through the running
     * service, or starts the service if none exists. Finally it launches a fresh lock activity,
     * and FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity.
     */
    private void startLetterLocks(Context pContext) {
        if (Unicornio_ControlLockMainActivity.getInstance() != null) {
            Unicornio_ControlLockMainActivity.getInstance().onFinish();
        }
        if (Unicornio_ShowPhotoLockService.getInstance() != null) {
            Unicornio_ShowPhotoLockService.getInstance().visibleLock(true);
        } else {
            Intent startLockscreenIntent = new Intent(pContext, Unicornio_ShowPhotoLockService.class);
            pContext.startService(startLockscreenIntent);
        }
        Intent startLockscreenActIntent = new Intent(pContext, Unicornio_ControlLockMainActivity.class);
        startLockscreenActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pContext.startActivity(startLockscreenActIntent);
    }
}
