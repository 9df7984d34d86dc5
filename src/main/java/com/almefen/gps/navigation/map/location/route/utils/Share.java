package com.almefen.gps.navigation.map.location.route.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;
import com.almefen.gps.navigation.map.location.route.model.Area;
import com.almefen.gps.navigation.map.location.route.model.Distance;
import com.almefen.gps.navigation.map.location.route.model.PlaceData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * App-wide state shared between screens (the measuring task and the picked entry, the last
 * location, the code-search flags) and the preference keys, with small screen helpers.
 */
public class Share {

    /** 1 measure a distance, 2 an area, 3 edit the distance at pos, 4 edit the area at pos. */
    public static int Task = -1;
    public static int pos = -1;
    public static String result = "";
    public static Distance distance = new Distance();
    public static Area area = new Area();
    public static String distance_temp_unit = "";
    public static String area_temp_unit = "";
    public static boolean is_update_distance, is_update_area;
    public static Double current_lat = 0.0, current_long = 0.0;
    public static boolean isGPSEnabled, isNetworkEnabled;
    public static boolean ISDcodeFalg, ISDcountyFalg, STDbtcityFalg, STDbtcodeFalg;

    public static final String USERDATA = "user_data";
    /** The places the older home screen reads at start (TinyDB key). */
    public static final String PLACEDATA = "place_data";
    public static ArrayList<PlaceData> placeDataArrayList = new ArrayList<>();
    public static final String SPEED_UNITS = "speed_units";
    public static final String MAX_SPEED_LIMIT = "max_speed_limit";

    /** The ad gate: false once ads were removed or a subscription is held. */
    public static boolean isNeedToAdShow(Context context) {
        return new AdsManager(context).isNeedToShowAds();
    }

    public static void loadAdsBanner(Activity activity, AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The drawable drawn into a 40 dp bitmap, for a map marker. */
    public static Bitmap getBitmap(Activity activity, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(activity, drawableRes);
        int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean restartForLocationPermission(Activity activity) {
        return restartUnlessGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static Boolean restartAppForStoragePermission(Activity activity) {
        return restartUnlessGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean RestartAppBoth(Activity activity) {
        return restartUnlessGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * True when every permission is held. Otherwise (a permission withdrawn while the screen was
     * away) the app starts again from its launcher, which asks for it, and this screen closes.
     */
    private static boolean restartUnlessGranted(Activity activity, String... permissions) {
        for (String permission : permissions) {
            // From Android 11 on the storage permission is never granted, so it is not waited for.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                if (intent != null) {
                    activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
                activity.finish();
                return false;
            }
        }
        return true;
    }
}
