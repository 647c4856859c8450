/*
 * Holds the shared-preferences file name, the preference keys and a few fixed strings used across
 * the lock screen code; Unicornio_LockScreenService opens PRE_LOCKSCREEN and reads ENABLE_LOCK
 * from it, and Unicornio_Method writes RATE_APP.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_utils;

public class Unicornio_Constand {
    /**
     * The standard URI prefix for files in the app's assets folder.
     */
    public final static String ASSERT = "file:///android_asset/";
    /**
     * Asset folder name, in the form Unicornio_Method.getAllNameImageByType takes as its folder
     * argument.
     */
    public final static String NAME_ASSET = "unicor_wallpapers";
    public final static String PRE_LOCKSCREEN = "pre_UnicorLockscreen";
    public final static String ID_WALLPAPER = "id_wallpaper";
    public final static String ENABLE_LOCK = "enable_lock";
    public final static String ENABLE_SOUND = "enable_sound";
    public final static String ENABLE_VIBRATION = "enable_vibration";
    public final static String FORMAT_DATE = "format_date";
    public final static String FORMAT_24H = "24h";
    public final static String FORMAT_12H = "12h";
    public final static String TEXT_SLIDE = "text_slide";
    /**
     * A display string rather than a preference key, unlike most entries here.
     */
    public final static String SLIDE_TO_UNLOCK = "Slide to unlock";
    public final static String PATH_WALLPAPER = "path_wallpaper";
    public final static String NAME_MOBIPHONE = "name_mobiphone";
    public final static String ENABLE_PASS = "enable_pass";
    public final static String PASS_CODE = "pass_code";
    public static final String TIME_LOCK = "time_lock";
    public static final String COLOR_DATE_TIME = "color_date_time";
    public static final String LIGHT_NOW = "light_now";
    public static final String RATE_APP = "rate_unicor";
    public static final String PREVIEW = "preview";
    public static final String VIEWSERVICE_RUNNING = "viewservice_running";
    public static final String PASS_SAVE = "pass_save";
    public static final String NUMBER_EMOJI = "number_emoji";
    public static final String POSITION_WALLPAPER = "position_wallpaper";
}
