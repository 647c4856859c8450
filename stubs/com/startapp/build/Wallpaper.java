// Small stand-in for the app maker's com.startapp.build service (not the real one), written for
// this app. The real ad/wallpaper service is not served here, so Init does nothing.
package com.startapp.build;

import android.app.Activity;

public class Wallpaper {

    private Wallpaper() {
    }

    public static void Init(Activity activity) {
        // nothing to do in the stand-in
    }
}
