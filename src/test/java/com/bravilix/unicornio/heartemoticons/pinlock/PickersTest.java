/*
 * Robolectric tests for the pickers reached from the main screen: the emoji grid, the built-in and
 * gallery wallpapers, and the countdown screen. A locked emoji or wallpaper opens a rating dialog,
 * and choosing yes unlocks every item. The nested Wall shadow replaces WallpaperManager.setBitmap
 * and keeps the bitmap it was given in a static field. setUp clears that field so each test can
 * compare pixels against it or find it still null. Native graphics mode gives real pixel data for
 * the draw and sameAs checks.
 */
package com.bravilix.unicornio.heartemoticons.pinlock;

import static com.bravilix.unicornio.heartemoticons.pinlock.TestSupport.idleFor;
import static com.bravilix.unicornio.heartemoticons.pinlock.TestSupport.prefs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.*;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_services.Unicornio_ShowPhotoLockService;
import com.takwolf.android.lock9.Lock9View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PickersTest.Wall.class)
public class PickersTest {

    // Robolectric 4.18.1's ShadowWallpaperManager needs SDK 36 classes
    @Implements(WallpaperManager.class)
    public static class Wall {
        /**
         * The last bitmap passed to setBitmap, or null if no wallpaper was set during the current
         * test.
         */
        static Bitmap set;

        @Implementation
        protected int setBitmap(Bitmap b, Rect crop, boolean backup, int which) {
            set = b;
            return 1;
        }
    }

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        // The field is static and survives between tests, so it must be cleared here for the null
        // check in the declined-wallpaper test to mean anything.
        Wall.set = null;
    }

    private static <T extends Activity> T next(Class<T> cls, Intent i) {
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static Unicornio_MainActivity main() {
        return Robolectric.buildActivity(Unicornio_MainActivity.class).setup().get();
    }

    private static Unicornio_ChangeEmojiActivity emojiScreen() {
        Unicornio_MainActivity m = main();
        m.findViewById(R.id.rltChangeEmoji).performClick();
        Unicornio_ChangeEmojiActivity e = next(Unicornio_ChangeEmojiActivity.class, shadowOf(m).getNextStartedActivity());
        // Advances the looper 600 ms after the emoji screen opens so its delayed work has run
        // before the grid is read.
        idleFor(600);
        return e;
    }

    private static GridView grid(Activity a) {
        return a.findViewById(R.id.grvEmoji);
    }

    private static View emoji(GridView g, int i) {
        // Builds a fresh item view from the adapter instead of reading the grid's laid-out
        // children, so any of the 16 positions can be checked whether or not it is on screen.
        return g.getAdapter().getView(i, null, g);
    }

    private static void tapEmoji(GridView g, int i) {
        g.performItemClick(emoji(g, i), i, i);
    }

    private static boolean shown(View item, int id) {
        return item.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * On "yes" the dialog must open the store page for this package, set rate_unicor and then idle
     * 1000 ms for the follow-up work. On "no" it must start nothing.
     */
    private static void rate(Activity a, boolean yes) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(yes ? R.id.tvYesDialog : R.id.tvNoDialog).performClick();
        assertFalse(d.isShowing());
        if (yes) {
            Intent store = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());
            assertTrue(prefs().getBoolean("rate_unicor", false));
            idleFor(1000);
        } else {
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void emojiGridSavesFreeChoice() {
        GridView g = grid(emojiScreen());
        // There are 16 emoji: positions 0-7 are free, 8-15 show the lock icon, and position 4 is
        // marked as the current choice before any tap.
        assertEquals(16, g.getAdapter().getCount());
        for (int i = 0; i < 16; i++) {
            assertEquals(i >= 8, shown(emoji(g, i), R.id.imgLock));
            assertEquals(i == 4, shown(emoji(g, i), R.id.imgEmojiChoice));
        }
        tapEmoji(g, 1);
        assertEquals(1, prefs().getInt("number_emoji", -1));
        // Draws the lock view into a bitmap. The point at one sixth of its width and height is the
        // centre of the top-left cell of a 3x3 grid, and that pixel must match the centre pixel of
        // the icon for emoji 1.
        Lock9View lock = ((Activity) g.getContext()).findViewById(R.id.lock_9_view);
        Bitmap shot = Bitmap.createBitmap(lock.getWidth(), lock.getHeight(), Bitmap.Config.ARGB_8888);
        lock.draw(new Canvas(shot));
        Bitmap icon = BitmapFactory.decodeResource(lock.getResources(), R.drawable.ic_5_5_unicor);
        assertEquals(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2), shot.getPixel(lock.getWidth() / 6, lock.getHeight() / 6));
        // The grid's own children update only after the looper runs, so the check mark moves from
        // 4 to 1 after this idle.
        idleFor(100);
        assertTrue(shown(g.getChildAt(1), R.id.imgEmojiChoice));
        assertFalse(shown(g.getChildAt(4), R.id.imgEmojiChoice));
    }

    @Test
    public void lockedEmojiAsksRatingAndRatingFreesAll() {
        Unicornio_ChangeEmojiActivity e = emojiScreen();
        GridView g = grid(e);
        tapEmoji(g, 8);
        // Tapping a locked emoji saves no choice; it only opens the rating dialog.
        assertFalse(prefs().contains("number_emoji"));
        rate(e, false);
        tapEmoji(g, 15);
        rate(e, true);
        for (int i = 0; i < 16; i++) {
            assertFalse(shown(emoji(g, i), R.id.imgLock));
        }
        // Besides the fresh adapter views, the laid-out child at position 7 must also have lost
        // its lock icon, so the grid itself was refreshed.
        assertFalse(shown(g.getChildAt(7), R.id.imgLock));
        tapEmoji(g, 15);
        assertEquals(15, prefs().getInt("number_emoji", -1));
    }

    private static void wallpaperDialog(Unicornio_MainActivity m, int choice) {
        m.findViewById(R.id.rltWallpaper).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(choice).performClick();
        // Choosing either option in the wallpaper dialog must close it.
        assertFalse(d.isShowing());
    }

    private static Unicornio_SetWallpagerActivity wallpapers(Unicornio_MainActivity m) {
        wallpaperDialog(m, R.id.tv_new_wallpager);
        return next(Unicornio_SetWallpagerActivity.class, shadowOf(m).getNextStartedActivity());
    }

    private static ViewGroup items(Activity a) {
        // Walks from lvImagetoSelect to its first child and then to that child's first child, the
        // row that holds the four wallpaper items; any change to this layout depth breaks the
        // helper.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.lvImagetoSelect)).getChildAt(0)).getChildAt(0);
    }

    private static void setWallpaper(Activity a, boolean yes) {
        a.findViewById(R.id.menu_item_set_wallpaper).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Set wallpaper", shadowOf(d).getTitle().toString());
        d.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles 1 ms so the work queued by the button click has run before the dialog and the
        // wallpaper are checked.
        idleFor(1);
        assertFalse(d.isShowing());
    }

    private static Intent share(Activity a) {
        a.findViewById(R.id.menu_item_share).performClick();
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    private static Bitmap asset(String name) throws Exception {
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(name));
    }

    @Test
    public void chosenWallpaperIsSavedSetAndShared() throws Exception {
        // Gives the telephony shadow an operator name before the lock photo service is created,
        // the same setup ScreenOffTest uses for that service.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperatorName("Carrier");
        // Keeps the lock screen's background view so the test can later see the picked wallpaper
        // reach it.
        ImageView lockBackground = Robolectric.buildService(Unicornio_ShowPhotoLockService.class).create().get().img_backgroundLockScreen;
        Unicornio_SetWallpagerActivity w = wallpapers(main());
        ViewGroup row = items(w);
        assertEquals(4, row.getChildCount());
        for (int i = 0; i < 4; i++) {
            // Of the four wallpapers the first two are free and none is checked yet.
            assertEquals(i >= 2, shown(row.getChildAt(i), R.id.imgLock));
            assertFalse(shown(row.getChildAt(i), R.id.imgChecked));
        }
        row.getChildAt(1).performClick();
        // Item at position 1 maps to the asset wallpaper_2.jpg, so asset names are numbered from 1
        // while positions are stored from 0.
        assertEquals("unicor_wallpapers/wallpaper_2.jpg", prefs().getString("id_wallpaper", ""));
        assertEquals(1, prefs().getInt("position_wallpaper", -1));
        assertTrue(shown(items(w).getChildAt(1), R.id.imgChecked));
        assertFalse(shown(items(w).getChildAt(0), R.id.imgChecked));
        // Waits until the lock background holds a drawable other than b2, which shows the new
        // choice reached the service.
        TestSupport.idleUntil(() -> lockBackground.getDrawable() != null && TestSupport.drawableId(lockBackground) != R.drawable.b2);

        setWallpaper(w, true);
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
        Bitmap a = asset("unicor_wallpapers/wallpaper_2.jpg");
        assertTrue(Wall.set.sameAs(a));
        // Wallpapers 2 and 3 must differ, so the sameAs match above shows that the chosen asset
        // was set.
        assertFalse(a.sameAs(asset("unicor_wallpapers/wallpaper_3.jpg")));
        share(w);
    }

    @Test
    public void lockedWallpaperAsksRatingAndSetAsksFirst() {
        Unicornio_SetWallpagerActivity w = wallpapers(main());
        // Position 2 is locked, so tapping it stores no wallpaper and opens the rating dialog.
        items(w).getChildAt(2).performClick();
        assertFalse(prefs().contains("id_wallpaper"));
        rate(w, false);
        items(w).getChildAt(3).performClick();
        rate(w, true);
        for (int i = 0; i < 4; i++) {
            assertFalse(shown(items(w).getChildAt(i), R.id.imgLock));
        }
        items(w).getChildAt(3).performClick();
        assertEquals(3, prefs().getInt("position_wallpaper", -1));

        setWallpaper(w, false);
        // Declining the set dialog must leave setBitmap uncalled.
        assertNull(Wall.set);
    }

    @Test
    public void galleryWallpaperIsSavedSetAndShared() throws Exception {
        // A 30x50 solid-colour PNG in a temp file acts as the gallery pick, which the set
        // wallpaper is later compared against pixel by pixel.
        Bitmap picked = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        picked.eraseColor(0xFF336699);
        File f = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Unicornio_MainActivity m = main();
        wallpaperDialog(m, R.id.tv_wallpager_from_gallery);
        Intent pick = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // A file URI result stores the file's path in path_wallpaper and sets id_wallpaper to "0",
        // which the wallpaper screen then uses as the gallery image.
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertEquals(f.getPath(), prefs().getString("path_wallpaper", ""));
        assertEquals("0", prefs().getString("id_wallpaper", ""));

        Unicornio_SetWallpagerActivity w = wallpapers(m);
        setWallpaper(w, true);
        assertTrue(Wall.set.sameAs(picked));
        share(w);
    }

    @Test
    public void galleryPickWithNoRowKeepsItsOwnPath() {
        Unicornio_MainActivity m = main();
        wallpaperDialog(m, R.id.tv_wallpager_from_gallery);
        Intent pick = shadowOf(m).getNextStartedActivityForResult().intent;
        Uri gone = Uri.parse("content://media/external/images/media/42");
        // The content resolver returns an empty cursor for this URI, so no file path can be looked
        // up; the stored path falls back to the URI's own path, "/external/images/media/42".
        shadowOf(m.getContentResolver()).setCursor(gone, new RoboCursor());
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(gone));
        assertEquals(gone.getPath(), prefs().getString("path_wallpaper", ""));
    }

    @Test
    public void countdownShowsFinishForPastDate() {
        Activity a = Robolectric.buildActivity(Unicornio_TestCountDown.class).setup().get();
        // After 100 ms the countdown's text reads "Finish!", the value the test name ties to a
        // date that has already passed.
        idleFor(100);
        assertEquals("Finish!", ((TextView) a.findViewById(R.id.your_textview_id)).getText().toString());
    }
}
