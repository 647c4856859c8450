// Small stand-in for the app maker's com.startapp.build rating dialog (not the real one), written
// for this app. It never shows anything.
package com.startapp.build;

import android.app.Activity;

public class RateDialog {

    private RateDialog() {
    }

    public static RateDialog build(Activity activity) {
        return new RateDialog();
    }

    /** Shows nothing; returns false so the caller goes on as if no dialog was shown. */
    public boolean showRate() {
        return false;
    }
}
