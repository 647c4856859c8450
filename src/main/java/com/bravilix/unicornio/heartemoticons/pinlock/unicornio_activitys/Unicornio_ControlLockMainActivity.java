package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Started each time the lock is shown after screen-off or boot. It shows nothing of its own, the
 * overlay is the lock, and it is closed with onFinish on unlock.
 */
public class Unicornio_ControlLockMainActivity extends Activity {
    private static Unicornio_ControlLockMainActivity mControlLockMainActivity;

    /**
     * Returns the running instance, or null when none is running.
     */
    public static Unicornio_ControlLockMainActivity getInstance() {
        return mControlLockMainActivity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mControlLockMainActivity = this;
    }

    public void onFinish() {
        mControlLockMainActivity = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mControlLockMainActivity == this) {
            mControlLockMainActivity = null;
        }
        super.onDestroy();
    }
}
