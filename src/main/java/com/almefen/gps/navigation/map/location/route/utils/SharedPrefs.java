/*
 * Keeps the app's settings in one private SharedPreferences file behind static helpers that take a
 * Context and a key, usually one of the constants declared here. The class holds no state of its
 * own: each call fetches the preferences through getPrefs, writes go through an editor and commit,
 * and reads fall back to a zero-like default or to one the caller passes. clearPrefs empties the
 * whole file but writes the device id back afterwards.
 */
package com.almefen.gps.navigation.map.location.route.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    /**
     * Every helper reads and writes this one file, so renaming it points all of them at a
     * different file, and every stored value would then read as its default.
     */
    private static final String SHARED_PREFS_FILE_NAME = "man_ride_suit_shared_prefs";


    /**
     * Each key must be read with the same type it was saved with; reading a key as a different
     * type throws ClassCastException instead of returning the default.
     */
    public static final String PRF_IS_LANGUAGE = "prf_is_language";

    public static final String IS_LOGIN_INFO = "is_login_info";
    public static final String PRF_KEY_LOCATION = "prf_key_location";
    public static final String PRF_KEY_IS_APP_RATED = "prf_key_is_app_rated";
    public static final String COMPASS_VALUE = "compass_value";
    public static final String MAGNETIC_FIELD_VALUE = "magnetic_field_value";
    public static final String MAP_TYPE = "map_type";
    public static final String MAP_TYPE_TEMPLATE = "map_type_template";
    public static final String MAP_TYPE_MAP_ROUTE_PLAN = "map_type_map_route_plan";
    public static final String MAP_TYPE_MAP_ROUTE_PLAN_FULL_SCREEN = "map_type_map_route_plan_full_screen";
    public static final String MAP_TYPE_PICK_LOCATION = "map_type_pick_location";
    public static final String MAP_TYPE_PICK_LOCATION_HISTORY = "map_type_pick_location_history";
    public static final String MAP_TYPE_SPEEDO_METER = "map_type_speedo_meter";
    public static final String MAP_TYPE_PICK_CLUSTER = "MAP_TYPE_PICK_CLUSTER";

    public static final String COUNT = "more_app_count";
    public static final String BACKGROUND_IMAGE = "background_image";
    public static final String SUITJSONDATA = "suitjsondata";
    public static final String MAP_POS = "map_pos";
    public static final String LOC_LINE_1_ADDRESS = "loc_address_line_1";
    public static final String LOC_LINE_2_CITY = "loc_city";
    public static final String LOC_LINE_3_STATE = "loc_state";
    public static final String LOC_LINE_4_COUNTRY = "loc_country";
    public static final String LATITUDE = "latitude_1";
    public static final String LONGITUDE = "longitude_1";
    public static final String SHOW_S1 = "show_s1";
    public static final String SHOW_S2 = "show_s2";
    public static final String SHOW_S3 = "show_s3";

    public static final String SHOWFACE = "showface";
    public static final String LOCATION_TYPE = "location_type";
    public static final String ITEM_SIZE = "item_size";
    public static final String WIDGET_TUTORIAL_SHOW = "widget_tutorial_show";
    public static final String IS_MIRROR_VIEW_OPEN = "is_mirror_view_open";
    public static final String IS_MIRROR_VIEW_OPEN_MAP = "is_mirror_view_open_map";
    public static final String IS_MIRROR_VIEW_OPEN_DIGITAL = "is_mirror_view_open_digital";
    public static final String IS_LOCATION_CHANGED = "is_location_chnaged";
    public static final String IS_REFRESH_HOME = "is_refresh_home";
    public static final String IS_CALL_WEATHER_API = "is_weather_once";
    public static final String IS_MAIN_ADDRESS = "is_main_address";
    public static final String IS_DATE_TIME = "is_date_time";
    public static final String IS_STREET_ADDRESS = "is_street_address";
    public static final String IS_ADDRESS = "is_address";
    public static final String ADDRESS_COLOR = "address_color";
    public static final String DATE_TIME_COLOR = "date_time_color";
    public static final String DATE_FORMAT = "date_format";
    public static final String SPLASH_AD_DATA = "Ad_data";
    public static final String FULL_AD_IMAGE = "full_ad_image";
    public static final String BACKGROUND_CAMERA = "camera_file";
    public static final String CAMERA_FLASH = "camera_flash";
    public static final String REPAIR_SIZE = "repair_size";
    public static final String ERASER_SIZE = "eraser_size";
    public static final String ERASER_OFFSET = "eraser_offset";
    public static final String SELECTED_STAMP_ID = "selected_stamp_id";
    public static final String IS_STAMP_INFO_SHOW = "is_stamp_info_show_new";
    public static final String STAMP_POS = "stamp_pos";


    public static final String DISTANCE = "distance";
    public static final String AREA = "area";
    public static final String URL_INDEX = "URL_INDEX";

    public static final String ProfileId = "ProfileId";
    public static final String AccessToken = "AccessToken";
    public static final String DEVICE_ID = "device_id";

    public static final String PRF_KEY_COUNT_ROUTE_FINDS = "prf_key_count_route_finds";
    public static final String PRF_KEY_COUNT_MEASUREMENTS_SAVED = "prf_key_count_measurements_saved";
    public static final String PRF_KEY_COUNT_USER_EXITS = "prf_key_count_user_exits";
    public static final String PRF_KEY_COUNT_VOICE_SEARCH = "prf_key_count_voice_search";
    public static final String PRF_KEY_COUNT_SPEEDOMETER = "prf_key_count_speedometer";
    public static final String PRF_KEY_CAMERA_CATCH_CLEAR = "prf_key_camera_catch_clear";
    public static final String PRF_KEY_SPEED_WINDOW_VAL = "PRF_KEY_SPEED_WINDOW_VAL";
    public static final String PRF_KEY_SPEEDOMETER_APP_WINDOW_SHOW = "PRF_KEY_SPEEDOMETER_APP_WINDOW_SHOW";
    public static final String PRF_KEY_SPEEDOMETER_APP_MODE = "PRF_KEY_SPEEDOMETER_APP_MODE";
    public static final String PRF_KEY_IS_NEW_RATED = "PRF_KEY_IS_NEW_RATED";
    public static final String PRF_KEY_IS_DISTANCE_TUTORIAL_SHOW = "prf_key_is_distance_tutorial_show";
    public static final String PRF_KEY_IS_AREA_TUTORIAL_SHOW = "prf_key_is_area_tutorial_show";
    public static final String PRF_KEY_SPEEDOMETER_HUD_COLOR = "prf_key_speedometer_hud_color";
    public static final String AD_INDEX = "ad_index";





    /**
     * commit writes synchronously and blocks the calling thread until the write finishes; the
     * boolean it returns is ignored, so a failed write goes unreported.
     */
    public static void save(Context ctx, String key, String val) {
        getPrefs(ctx).edit().putString(key, val).commit();
    }

    /**
     * Booleans are saved through this separately named method rather than a save overload, so
     * save(ctx, key, true) does not compile against this class.
     */
    public static void savePref(Context ctx, String key, boolean val) {
        getPrefs(ctx).edit().putBoolean(key, val).commit();
    }

    /**
     * Overloads are chosen by the argument's static type: save(ctx, k, 5) stores an int, 5L a long
     * and 5f a float; a value saved as 5 and later read with getLong throws rather than returning
     * 5.
     */
    public static void save(Context ctx, String key, int val) {
        getPrefs(ctx).edit().putInt(key, val).commit();
    }

    public static void save(Context ctx, String key, float val) {
        getPrefs(ctx).edit().putFloat(key, val).commit();
    }

    public static void save(Context ctx, String key, long val) {
        getPrefs(ctx).edit().putLong(key, val).commit();
    }

    /**
     * Returns the empty string when the key is absent, so a missing key and a stored empty string
     * look the same; contain tells the two apart.
     */
    public static String getString(Context ctx, String key) {
        return getPrefs(ctx).getString(key, "");
    }

    /**
     * An absent key reads as false, the same as a stored false.
     */
    public static boolean getBoolean(Context ctx, String key) {
        return getPrefs(ctx).getBoolean(key, false);
    }

    /**
     * An absent key reads as 0, the same as a stored 0.
     */
    public static int getInt(Context ctx, String key) {
        return getPrefs(ctx).getInt(key, 0);
    }

    public static float getFloat(Context ctx, String key) {
        return getPrefs(ctx).getFloat(key, 0);
    }

    public static long getLong(Context ctx, String key) {
        return getPrefs(ctx).getLong(key, 0);
    }

    /**
     * The def argument is returned only when the key is absent; a stored value always wins, even
     * if it equals def.
     */
    public static String getString(Context ctx, String key, String def) {
        return getPrefs(ctx).getString(key, def);
    }

    public static boolean getBoolean(Context ctx, String key, boolean def) {
        return getPrefs(ctx).getBoolean(key, def);
    }

    public static int getInt(Context ctx, String key, int def) {
        return getPrefs(ctx).getInt(key, def);
    }

    public static float getFloat(Context ctx, String key, float def) {
        return getPrefs(ctx).getFloat(key, def);
    }

    public static long getLong(Context ctx, String key, long def) {
        return getPrefs(ctx).getLong(key, def);
    }

    /**
     * Each helper calls this per operation; the platform returns the same instance for the same
     * file name within a process, so repeated calls do not reopen the file.
     */
    public static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Removing an absent key is harmless; afterwards the getters return their defaults for it.
     */
    public static void removeKey(Context ctx, String key) {
        getPrefs(ctx).edit().remove(key).commit();
    }

    /**
     * Three steps run in order: read the id, clear everything, write the id back. If no id was
     * stored, the read yields getString's default, which is then saved, so DEVICE_ID exists after
     * any clear.
     */
    public static void clearPrefs(Context ctx) {
        // The device id is kept across a full clear.
        String deviceId = SharedPrefs.getString(ctx, DEVICE_ID);
        // clear removes every key in this file, including keys that are not declared as constants
        // here.
        getPrefs(ctx).edit().clear().commit();
        // Goes through save, so this write is a second, separate commit after the clear.
        SharedPrefs.save(ctx, DEVICE_ID, deviceId);
    }

    /**
     * Reports whether the key is present at all: a key stored with its default value, such as 0 or
     * false, still returns true.
     */
    public static boolean contain(Context ctx, String key) {
        return getPrefs(ctx).contains(key);
    }

}
