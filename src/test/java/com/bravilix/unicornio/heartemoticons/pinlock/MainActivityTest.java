package com.bravilix.unicornio.heartemoticons.pinlock;

import static com.bravilix.unicornio.heartemoticons.pinlock.TestSupport.drawableId;
import static com.bravilix.unicornio.heartemoticons.pinlock.TestSupport.prefs;
import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    @Test
    public void launchShowsSettingsFromSavedValues() {
        prefs().edit().putBoolean("enable_sound", true).putInt("time_lock", 15).apply();
        Unicornio_MainActivity activity = Robolectric.buildActivity(Unicornio_MainActivity.class).setup().get();

        assertEquals(R.drawable.switch_on_unicor, drawableId((ImageView) activity.findViewById(R.id.swEnableSound)));
        assertEquals(R.drawable.switch_off_unicor, drawableId((ImageView) activity.findViewById(R.id.swEnableVibration)));
        assertEquals(R.drawable.switch_off_unicor, drawableId((ImageView) activity.findViewById(R.id.swEnableLock)));
        assertEquals(R.drawable.switch_off_unicor, drawableId((ImageView) activity.findViewById(R.id.swEnablePass)));
        assertEquals("15 s", ((TextView) activity.findViewById(R.id.tv_timeLock)).getText().toString());
    }
}
