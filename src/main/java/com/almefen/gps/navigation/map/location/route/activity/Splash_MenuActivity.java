/*
 * Serves as a menu screen with four tiles that each open a navigation feature, optionally behind a
 * full-screen interstitial ad, and shows the exit and rating dialogs on back press. A tile click
 * goes through onClick to nextActivity, which records the choice in redirect_status. Two tiles
 * first need storage and location permissions; when the system answers, onRequestPermissionsResult
 * reads redirect_status to resume the same destination after GPS and internet checks. The
 * per-destination helpers share one interstitial held by VoiceGpsApplication and navigate from its
 * listener callbacks, and initView must run before any of them because it sets hostActivity. A
 * launch counter kept in SharedPrefs decides when the rating dialog replaces the plain exit
 * dialog.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hsalf.smilerating.SmileRating;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.Utils.NativeAdvanceHelper;
import com.almefen.gps.navigation.map.location.route.utils.Utils;
import com.almefen.gps.navigation.map.location.route.VoiceGpsApplication;
import com.almefen.gps.navigation.map.location.route.utils.DisplayMetricsHandler;
import com.almefen.gps.navigation.map.location.route.utils.GlobalData;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;
import com.almefen.gps.navigation.map.location.route.utils.Share;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class Splash_MenuActivity extends Activity implements View.OnClickListener {

    /**
     * Request code for the combined storage-and-location request; onRequestPermissionsResult
     * switches on it, and onActivityResult compares against the literal 1, which has the same
     * value.
     */
    public static final int STORAGE_PERMISSION_CODE = 1;
    /**
     * Request code for coarse-plus-fine location requests made by
     * checkAndRequestPermissionsLocation and by the retry path in onRequestPermissionsResult.
     */
    public static final int LOCATION_PERMISSION_CODE = 2;
    private static final String TAG = Splash_MenuActivity.class.getSimpleName();
    public static String[] EXIT_URLs = new String[]{"https://play.google.com/store/apps/developer?id=Example+Developer"};
    /**
     * Resolved once at class initialisation from the first entry of EXIT_URLs; reassigning an
     * element of EXIT_URLs later does not change this field.
     */
    public static String EXIT_URL = EXIT_URLs[0];
    /**
     * Set to this activity in initView. Every intent, permission check and Share.isNeedToAdShow
     * call in this class reads it, so it stays null until onCreate has run initView.
     */
    Activity hostActivity;
    private RelativeLayout splash_camera, splash_gallery, splash_albums, splash_more;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ImageView iv_logo, iv_ntvads;
    /**
     * Reused buffer for checkAndRequestPermissions; it is cleared at the start of each call so
     * entries from an earlier check never survive.
     */
    private List<String> listPermissionsNeeded = new ArrayList<>();
    /**
     * redirect_status holds the key of the last tapped tile ("splash_camera", "splash_gallery",
     * "splash_albums" or "splash_more") so that asynchronous results can resume the right screen;
     * the initial empty string matches no case, so onActivityResult returns early. image_name is
     * set to the same key just before onActivityResult navigates.
     */
    private String image_name = "", redirect_status = "";
    /**
     * Limits the rating dialog to once per activity instance; it is not persisted, so a recreated
     * activity can show the dialog again.
     */
    private boolean isRateDialogShown;

    /**
     * Opens CategoriesActivity. When ads are not needed, or requestNewInterstitial returns false,
     * it navigates at once; otherwise it attaches a listener to the shared interstitial and leaves
     * navigation to that listener, so nothing opens until one of its callbacks fires.
     */
    private void categoryActivity() {
        Intent i;
        if (!Share.isNeedToAdShow(hostActivity)) {
            i = new Intent(hostActivity, CategoriesActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else {

            if (VoiceGpsApplication.getInstance().requestNewInterstitial()) {
                // Each of the three callbacks starts CategoriesActivity, so the screen opens on
                // load, on close or on load failure. onAdClosed also detaches the listener, drops
                // the interstitial and its request, and calls LoadAds so a fresh ad is prepared
                // for the next tile.
                VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // The listener is cleared before the reference is nulled, because once
                        // mInterstitialAd is null the ad object can no longer be reached through
                        // it.
                        VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(null);
                        VoiceGpsApplication.getInstance().mInterstitialAd = null;
                        VoiceGpsApplication.getInstance().ins_adRequest = null;
                        VoiceGpsApplication.getInstance().LoadAds();
                        Intent i = new Intent(hostActivity, CategoriesActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Intent i1;
                        i1 = new Intent(hostActivity, CategoriesActivity.class);
                        startActivity(i1);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Intent i1;
                        i1 = new Intent(hostActivity, CategoriesActivity.class);
                        startActivity(i1);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                });

            } else {
                i = new Intent(hostActivity, CategoriesActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }
    }


    /**
     * Checks but does not request: it collects each of the four storage and location permissions
     * not yet granted into listPermissionsNeeded and returns true when the list ends empty. For
     * example, with only fine location granted the list holds write storage, read storage and
     * coarse location, and it returns false after logging the size 3.
     */
    private boolean checkAndRequestPermissions() {
        listPermissionsNeeded.clear();

        int permissionWriteExternalStorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int permissionReadExternalStorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        int permissionCoarsLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionFineLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Fine location is added first, so the list order differs from the order in which the
        // permissions are queried above.
        if (permissionFineLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (permissionWriteExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionCoarsLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (listPermissionsNeeded.size() == 0) {
            return true;
        } else {
            Log.e("Required List Size", String.valueOf(listPermissionsNeeded.size()));
            return false;
        }
    }

    /**
     * Returns true when either coarse or fine location is already granted. Only when both are
     * denied does it request the pair under the given code and return false, leaving the outcome
     * to onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissionsLocation(int REQUEST_ID_MULTIPLE_PERMISSIONS) {
        if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Both permissions go in one request, so the user answers a single system prompt.
            ActivityCompat.requestPermissions(hostActivity,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        } else return true;
    }

    /**
     * Requires all four permissions at once. If any one is missing it requests the full set,
     * including ones already granted, and returns false; the caller must then wait for
     * onRequestPermissionsResult, which resumes navigation from redirect_status.
     */
    private boolean checkAndRequestPermissionsReadAndWrite(int REQUEST_ID_MULTIPLE_PERMISSIONS) {
        if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Log.e("return", "true");
            return true;
        } else {
            // The answer arrives asynchronously in onRequestPermissionsResult with this request
            // code, after this method has already returned false.
            ActivityCompat.requestPermissions(hostActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
            Log.e("return", "false");
            return false;
        }
    }

    /**
     * Follows the same interstitial pattern as the other helpers but opens CompassActivity and
     * keeps the default transition instead of the right-in, left-out animation.
     */
    private void compassActivity() {
        Intent intent;
        // Unlike categoryActivity, the ad-needed case is tested first; both paths that skip the ad
        // open the compass directly.
        if (Share.isNeedToAdShow(hostActivity)) {
            if (VoiceGpsApplication.getInstance().requestNewInterstitial()) {
                VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(null);
                        VoiceGpsApplication.getInstance().mInterstitialAd = null;
                        VoiceGpsApplication.getInstance().ins_adRequest = null;
                        VoiceGpsApplication.getInstance().LoadAds();
                        Intent i = new Intent(hostActivity, CompassActivity.class);
                        startActivity(i);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Intent i1;
                        i1 = new Intent(hostActivity, CompassActivity.class);
                        startActivity(i1);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Intent i1;
                        i1 = new Intent(hostActivity, CompassActivity.class);
                        startActivity(i1);
                    }
                });

            } else {
                intent = new Intent(hostActivity, CompassActivity.class);
                startActivity(intent);
            }
        } else {
            intent = new Intent(hostActivity, CompassActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Binds the four menu tiles and the promotional image, then wires clicks. It assigns
     * hostActivity before anything else because the visibility check and the click listener below
     * depend on it.
     */
    private void initView() {
        hostActivity = this;
        splash_camera = findViewById(R.id.splash_camera);
        splash_gallery = findViewById(R.id.splash_gallery);
        splash_albums = findViewById(R.id.splash_albums);
        splash_more = findViewById(R.id.splash_more);

        iv_logo = findViewById(R.id.iv_logo);
        iv_ntvads = findViewById(R.id.iv_ntvads);

        // The promotional image is hidden whenever ads are not needed; onResume re-applies the
        // same rule each time the screen returns.
        iv_ntvads.setVisibility(Share.isNeedToAdShow(hostActivity) ? View.VISIBLE : View.GONE);
        Log.e("TAG", "Image " + GlobalData.ntv_img + " ---0--- " + GlobalData.ntv_inglink);
        // Glide loads GlobalData.ntv_img asynchronously and scales it to 300 by 300 pixels; if
        // nothing loads the view keeps no drawable, which the click handler checks through
        // getDrawable.
        Glide.with(this).load(GlobalData.ntv_img).override(300, 300).into(iv_ntvads);
        Log.e("iv_ntvads", (iv_ntvads.getBackground() == null) ? "iv_ntvads is null  " + iv_ntvads.getBackground() + "  " + iv_ntvads.getDrawable() : "iv_ntvads is not null");
        // The click action is wired only when both the link and the image source exist and ads are
        // wanted; otherwise tapping the image does nothing.
        if (GlobalData.ntv_inglink != null && GlobalData.ntv_img != null) {
            if (Share.isNeedToAdShow(hostActivity)) {
                Log.e("Here", "Here we have loaded the ads");
                iv_ntvads.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // A null drawable means the image never loaded, so a tap does nothing
                        // rather than opening a link the user never saw.
                        if (iv_ntvads.getDrawable() != null) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalData.ntv_inglink));
                            // NEW_TASK opens the link in its own task, separate from this
                            // activity's back stack.
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            startActivity(browserIntent);
                        }
                    }
                });
            }
        } else {
            Log.e("Here", "Here we have not loaded the ads");

        }
        Utils utils;
        utils = new Utils(this);

        // All four tiles share this activity as their listener; onClick forwards to nextActivity,
        // which tells them apart by view id.
        splash_camera.setOnClickListener(this);
        splash_gallery.setOnClickListener(this);
        splash_albums.setOnClickListener(this);
        splash_more.setOnClickListener(this);
    }

    /**
     * Opens AreaMeasurementActivity after calling Utils.getLocation, on every path, ad or not.
     * Inside the listener, Splash_MenuActivity.this is used because a plain this there would be
     * the AdListener, not a Context.
     */
    private void liveLocationActivity() {
        Intent intent;
        if (Share.isNeedToAdShow(hostActivity)) {

            if (VoiceGpsApplication.getInstance().requestNewInterstitial()) {
                VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(null);
                        VoiceGpsApplication.getInstance().mInterstitialAd = null;
                        VoiceGpsApplication.getInstance().ins_adRequest = null;
                        VoiceGpsApplication.getInstance().LoadAds();
                        // A fresh Utils is built in each callback, and getLocation is called
                        // before startActivity so the lookup is started before the next screen
                        // opens.
                        Utils utils = new Utils(Splash_MenuActivity.this);
                        utils.getLocation();
                        Intent i = new Intent(Splash_MenuActivity.this, AreaMeasurementActivity.class);
                        startActivity(i);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Utils utils = new Utils(Splash_MenuActivity.this);
                        utils.getLocation();
                        Intent i1;
                        i1 = new Intent(Splash_MenuActivity.this, AreaMeasurementActivity.class);
                        startActivity(i1);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Utils utils = new Utils(Splash_MenuActivity.this);
                        utils.getLocation();
                        Intent i1;
                        i1 = new Intent(Splash_MenuActivity.this, AreaMeasurementActivity.class);
                        startActivity(i1);
                    }
                });

            } else {
                Utils utils = new Utils(this);
                utils.getLocation();
                intent = new Intent(this, AreaMeasurementActivity.class);
                startActivity(intent);
            }
        } else {
            Utils utils = new Utils(this);
            utils.getLocation();
            intent = new Intent(this, AreaMeasurementActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Dispatches a tile click by view id. It stores redirect_status before any permission check,
     * so if the check starts an asynchronous request, onRequestPermissionsResult still knows which
     * screen to open. The first two tiles need all four permissions; the last two navigate without
     * a check here.
     */
    private void nextActivity(View v) {
        Log.e("ViewName", String.valueOf(v.getId()));
        switch (v.getId()) {
            case R.id.splash_camera:
                redirect_status = "splash_camera";
                // When permissions are missing this call returns false after requesting them, and
                // routeActivity then runs from onRequestPermissionsResult instead.
                if (checkAndRequestPermissionsReadAndWrite(STORAGE_PERMISSION_CODE)) {
                    routeActivity();
                }
                break;
            case R.id.splash_gallery:
                redirect_status = "splash_gallery";
                if (checkAndRequestPermissionsReadAndWrite(STORAGE_PERMISSION_CODE)) {
                    voiceNavigationActivity();
                }
                break;
            case R.id.splash_albums:
                redirect_status = "splash_albums";
                // No permission check precedes this path; liveLocationActivity goes straight to
                // the location lookup and the area screen.
                liveLocationActivity();
                break;
            case R.id.splash_more:
                redirect_status = "splash_more";

                compassActivity();

                break;
        }
    }

    /**
     * Builds the rating dialog shown on back press once the rating conditions hold. It is not
     * cancelable, so the user must pick a smiley or press a button. Tapping btn_no finishes
     * SplashHomeActivity.activity if set, sends the user to the home screen and ends the process;
     * btn_yes only closes the dialog.
     */
    private void openExitDialog() {
        final Dialog dialog = new Dialog(hostActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_finish_alert);

        SmileRating smileRating = dialog.findViewById(R.id.smile_rating);
        Button btnYes = dialog.findViewById(R.id.btn_yes);
        Button btnCancel = dialog.findViewById(R.id.btn_no);


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Activity closing_activities = SplashHomeActivity.activity;
                if (closing_activities != null) {
                    closing_activities.finish();
                }

                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                // NEW_TASK with CLEAR_TASK starts the launcher in a fresh task, so the home screen
                // comes to the front before the process ends.
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(startMain);
                // System.exit(0) ends the whole process, taking every activity of the app with it.
                System.exit(0);
                finish();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {

                // The three lowest ratings only show a toast, and the two highest open the store
                // page through rate_app. Either way the dialog closes and the rated flag is saved,
                // so onBackPressed never chooses this dialog again.
                switch (smiley) {
                    case SmileRating.TERRIBLE:
                    case SmileRating.BAD:
                    case SmileRating.OKAY:
                        Toast.makeText(hostActivity, "Thanks for review", Toast.LENGTH_SHORT).show();
                        break;
                    case SmileRating.GOOD:
                    case SmileRating.GREAT:
                        rate_app();
                        break;
                }
                // dismiss runs after the rating action, so the store intent has already been
                // started when the dialog closes.
                dialog.dismiss();
                // This persistent flag is the first condition tested in onBackPressed.
                SharedPrefs.savePref(Splash_MenuActivity.this, "prf_key_is_app_rated", true);
            }

        });

        dialog.show();
    }

    /**
     * Builds the plain exit confirmation. Here btn_yes performs the exit, finishing
     * SplashHomeActivity.activity if set, showing the home screen and ending the process, while
     * btn_no only dismisses the dialog.
     */
    private void openExitDialog2() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));


        Button btnNo, btnYes;
        btnNo = dialog.findViewById(R.id.btn_no);
        btnYes = dialog.findViewById(R.id.btn_yes);

        // A native ad is loaded into fl_nativeAd only when ads are wanted; otherwise the container
        // keeps whatever the layout gives it.
        if (Share.isNeedToAdShow(this)) {
            FrameLayout nativeAdContainer = dialog.findViewById(R.id.fl_nativeAd);
            NativeAdvanceHelper.loadNative(this, nativeAdContainer);
        }

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // SplashHomeActivity.activity is a static reference; the null check covers the
                // case where it was never set.
                Activity closing_activities = SplashHomeActivity.activity;
                if (closing_activities != null) {
                    closing_activities.finish();
                }
                dialog.dismiss();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(startMain);
                System.exit(0);
                finish();

            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The dialog takes 90 percent of the screen width: on a 1080-pixel-wide screen, 1080 * 0.9
        // = 972.0, cast to 972 pixels, with the height wrapping its content.
        int width = (int) (DisplayMetricsHandler.getScreenWidth() * 0.9);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        // A newly built dialog is not yet showing, so this check normally passes and the dialog is
        // shown.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Tries the store app's market URI first; if no activity handles it, the
     * ActivityNotFoundException is caught and the same package id is opened as a web page instead.
     */
    private void rate_app() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id="
                            + getPackageName())));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + getPackageName())));
        }
    }

    /**
     * Opens RouteFindActivity with the shared interstitial pattern: direct navigation when ads are
     * not needed or requestNewInterstitial returns false, otherwise navigation from the listener
     * callbacks.
     */
    private void routeActivity() {
        Intent i;
        if (Share.isNeedToAdShow(hostActivity)) {
            if (VoiceGpsApplication.getInstance().requestNewInterstitial()) {
                VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(null);
                        VoiceGpsApplication.getInstance().mInterstitialAd = null;
                        VoiceGpsApplication.getInstance().ins_adRequest = null;
                        VoiceGpsApplication.getInstance().LoadAds();
                        Intent i = new Intent(hostActivity, RouteFindActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Intent i1;
                        i1 = new Intent(hostActivity, RouteFindActivity.class);
                        startActivity(i1);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Intent i1;
                        i1 = new Intent(hostActivity, RouteFindActivity.class);
                        startActivity(i1);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                });

            } else {
                i = new Intent(hostActivity, RouteFindActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        } else {
            i = new Intent(hostActivity, RouteFindActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Opens VoiceNavigationActivity with the same ad-gated flow as routeActivity; it is reached
     * from the splash_gallery tile directly or after permissions are granted.
     */
    private void voiceNavigationActivity() {
        Intent intent;
        if (Share.isNeedToAdShow(hostActivity)) {
            if (VoiceGpsApplication.getInstance().requestNewInterstitial()) {
                VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(null);
                        VoiceGpsApplication.getInstance().mInterstitialAd = null;
                        VoiceGpsApplication.getInstance().ins_adRequest = null;
                        VoiceGpsApplication.getInstance().LoadAds();
                        Intent i = new Intent(hostActivity, VoiceNavigationActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Intent i1;
                        i1 = new Intent(hostActivity, VoiceNavigationActivity.class);
                        startActivity(i1);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Intent i1;
                        i1 = new Intent(hostActivity, VoiceNavigationActivity.class);
                        startActivity(i1);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                });

            } else {
                intent = new Intent(hostActivity, VoiceNavigationActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        } else {
            intent = new Intent(hostActivity, VoiceNavigationActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Handles results for request code 1 only, and only with RESULT_OK. It converts
     * redirect_status to a numeric key, then for keys 0 to 2 checks GPS first and connectivity
     * second; a failing check shows an alert whose OK button still opens the destination, and
     * passing both opens it directly. For example, "splash_albums" gives key 2 and, with GPS on
     * and Wi-Fi connected, starts CategoriesActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int key;

        Log.v(TAG, "EditActivity onActivityResult");
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // An unrecognised or empty redirect_status maps to -1, which returns without doing
                // anything.
                switch (redirect_status) {
                    case "splash_gallery":
                        key = 1;
                        break;


                    case "splash_albums":
                        key = 2;
                        break;
                    case "splash_more":
                        key = 3;
                        break;
                    case "splash_camera":
                        key = 0;
                        break;
                    default:
                        key = -1;
                        break;
                }
                switch (key) {
                    case -1:
                        return;

                    case 0:


                        // GPS is tested before connectivity, so with both off the user sees only
                        // the GPS alert.
                        if (!NetworkManager.isGPSConnected(hostActivity)) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Splash_MenuActivity.this);
                            alertDialog.setTitle("GPS Setting");
                            alertDialog.setMessage("Please Enable GPS");
                            alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Splash_MenuActivity.this.hostActivity, RouteFindActivity.class);
                                    Splash_MenuActivity.this.startActivity(intent);
                                    Splash_MenuActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                            });
                            alertDialog.show();
                            return;
                        } else if (!NetworkManager.isInternetConnected(hostActivity) && !NetworkManager.isWiFiConnected(hostActivity)) {
                            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(Splash_MenuActivity.this);
                            alertDialog2.setTitle(R.string.app_name);
                            alertDialog2.setMessage("Please Check Internet Settings");
                            alertDialog2.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Splash_MenuActivity.this.hostActivity, RouteFindActivity.class);
                                    Splash_MenuActivity.this.startActivity(intent);
                                    Splash_MenuActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                            });
                            alertDialog2.show();

                            return;
                        } else if (!NetworkManager.isGPSConnected(hostActivity)) {
                            return;
                        } else if (!NetworkManager.isInternetConnected(hostActivity) && !NetworkManager.isWiFiConnected(hostActivity)) {
                            return;
                        } else {
                            // Records the key that triggered this navigation before starting
                            // RouteFindActivity.
                            image_name = "splash_camera";
                            Intent iii = new Intent(hostActivity, RouteFindActivity.class);
                            startActivity(iii);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            return;
                        }


                    // Same checks as key 0, but every path ends at VoiceNavigationActivity.
                    case 1:
                        if (!NetworkManager.isGPSConnected(hostActivity)) {
                            AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(Splash_MenuActivity.this);
                            alertDialog3.setTitle("GPS Setting");
                            alertDialog3.setMessage("Please Enable GPS");
                            alertDialog3.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Splash_MenuActivity.this.hostActivity, VoiceNavigationActivity.class);
                                    Splash_MenuActivity.this.startActivity(intent);
                                    Splash_MenuActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                            });
                            alertDialog3.show();
                            return;
                        } else if (!NetworkManager.isInternetConnected(hostActivity) && !NetworkManager.isWiFiConnected(hostActivity)) {
                            AlertDialog.Builder alertDialog4 = new AlertDialog.Builder(Splash_MenuActivity.this);
                            alertDialog4.setTitle(R.string.app_name);
                            alertDialog4.setMessage("Please Check Internet Settings");
                            alertDialog4.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Splash_MenuActivity.this.hostActivity, VoiceNavigationActivity.class);
                                    Splash_MenuActivity.this.startActivity(intent);
                                    Splash_MenuActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                            });
                            alertDialog4.show();

                            return;
                        } else if (!NetworkManager.isGPSConnected(hostActivity)) {
                            return;
                        } else if (!NetworkManager.isInternetConnected(hostActivity) && !NetworkManager.isWiFiConnected(hostActivity)) {
                            return;
                        } else {
                            image_name = "splash_gallery";
                            Intent iii = new Intent(hostActivity, VoiceNavigationActivity.class);
                            startActivity(iii);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            return;
                        }

                    // Same checks again, with CategoriesActivity as the destination.
                    case 2:
                        if (!NetworkManager.isGPSConnected(hostActivity)) {
                            AlertDialog.Builder alertDialog5 = new AlertDialog.Builder(Splash_MenuActivity.this);
                            alertDialog5.setTitle("GPS Setting");
                            alertDialog5.setMessage("Please Enable GPS");
                            alertDialog5.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Splash_MenuActivity.this.hostActivity, CategoriesActivity.class);
                                    Splash_MenuActivity.this.startActivity(intent);
                                    Splash_MenuActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                            });
                            alertDialog5.show();
                            return;
                        } else if (!NetworkManager.isInternetConnected(hostActivity) && !NetworkManager.isWiFiConnected(hostActivity)) {
                            AlertDialog.Builder alertDialog6 = new AlertDialog.Builder(Splash_MenuActivity.this);
                            alertDialog6.setTitle(R.string.app_name);
                            alertDialog6.setMessage("Please Check Internet Settings");
                            alertDialog6.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Splash_MenuActivity.this.hostActivity, CategoriesActivity.class);
                                    Splash_MenuActivity.this.startActivity(intent);
                                    Splash_MenuActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                            });
                            alertDialog6.show();

                            return;
                        } else if (!NetworkManager.isGPSConnected(hostActivity)) {
                            return;
                        } else if (!NetworkManager.isInternetConnected(hostActivity) && !NetworkManager.isWiFiConnected(hostActivity)) {
                            return;
                        } else {
                            image_name = "splash_albums";
                            Intent iii = new Intent(hostActivity, CategoriesActivity.class);
                            startActivity(iii);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);

                            return;
                        }

                    // Key 3 differs from the others. When ads are not needed it opens
                    // CurrentLocationActivity with no GPS or network check; when ads are needed it
                    // requires both, showing a GPS settings alert or an internet alert, and
                    // neither alert opens a screen.
                    case 3:


                        if (!Share.isNeedToAdShow(hostActivity)) {
                            startActivity(new Intent(this, CurrentLocationActivity.class));
                        } else {
                            if (!NetworkManager.isGPSConnected(hostActivity)) {
                                // After showGPSSettingsAlert this method returns without opening
                                // any screen.
                                NetworkManager.showGPSSettingsAlert(hostActivity);
                                return;
                            } else if (!NetworkManager.isInternetConnected(hostActivity) && !NetworkManager.isWiFiConnected(hostActivity)) {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                                        hostActivity);
                                builder.setTitle(R.string.app_name);
                                builder.setMessage("Please Check Internet Connection");
                                builder.setNeutralButton("OK",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {

                                                // cancel only closes this alert; unlike keys 0 to 2,
                                                // pressing OK here does not navigate.
                                                dialog.cancel();

                                            }
                                        });
                                builder.show();
                                return;
                            } else if (!NetworkManager.isGPSConnected(hostActivity)) {
                                return;
                            } else if (!NetworkManager.isInternetConnected(hostActivity) && !NetworkManager.isWiFiConnected(hostActivity)) {
                                return;
                            } else {
                                image_name = "splash_more";
                                // The location lookup is started only in the connected, ad-enabled
                                // path; the no-ad path above skips it.
                                Utils utils = new Utils(this);
                                utils.getLocation();
                                startActivity(new Intent(this, CurrentLocationActivity.class));

                            }
                        }
                        return;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The rating dialog appears only if the app has not been rated, the saved launch count is
        // at least 5, and this instance has not shown it yet; otherwise the plain exit dialog
        // opens. Because isRateDialogShown is set right after, a second back press in the same
        // instance falls through to openExitDialog2.
        if (!SharedPrefs.getBoolean(this, "prf_key_is_app_rated") && SharedPrefs.getInt(this, "prf_key_count_user_exits") >= 5 && !isRateDialogShown) {
            openExitDialog();
            isRateDialogShown = true;

        } else {
            openExitDialog2();
        }
    }

    @Override
    public void onClick(View view) {
        nextActivity(view);
    }

    /**
     * Sets up the full-screen window, counts this launch, binds the views and records the screen
     * size.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because the platform rejects
        // feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menu_splash);


        // The launch counter stops at 10: a read value of 9 is saved as 10, and from then on the
        // condition fails and nothing is written. onBackPressed only needs it to reach 5.
        int count = SharedPrefs.getInt(this, "prf_key_count_user_exits");
        if (count < 10)
            SharedPrefs.save(this, "prf_key_count_user_exits", count + 1);


        // initView has to come before anything that uses hostActivity, including onResume, which
        // the platform calls after onCreate.
        initView();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // The screen height and width are published through GlobalData fields.
        GlobalData.screenHeight = display.getHeight();
        GlobalData.screenWidth = display.getWidth();
        // These two keys are reset each time this menu is created, so values left from a previous
        // session do not carry over.
        SharedPrefs.save(this, "showface", "false");
        SharedPrefs.removeKey(this, "background_image");
    }


    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Handles answers to both request codes. An empty permissions array means the request was
     * interrupted, so nothing is done. If any result is denied, each permission is sorted into
     * retry, granted or permanently denied, and a permanent denial leads to a dialog that can open
     * the app's settings page. If all are granted, redirect_status picks the screen to resume
     * after the same GPS and connectivity checks used in onActivityResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions.length == 0)
            return;

        boolean allPermissionsGranted = true;
        // The loop stops at the first denial; with an empty grantResults the flag stays true and
        // the granted branch runs.
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        }

        if (!allPermissionsGranted) {
            boolean somePermissionsForeverDenied = false;
            for (String permission : permissions) {
                // A true rationale flag means the user denied without choosing never ask again, so
                // the whole set for that request code is requested again, once for each such
                // permission in the loop.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    Log.e(TAG, "onRequestPermissionsResult:===> permition denied " + permission);
                    switch (requestCode) {
                        case STORAGE_PERMISSION_CODE: {
                            // Both retry requests repeat the full set of their code, including
                            // permissions already granted.
                            ActivityCompat.requestPermissions(hostActivity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                    STORAGE_PERMISSION_CODE);
                        }
                        break;
                        case LOCATION_PERMISSION_CODE: {
                            ActivityCompat.requestPermissions(hostActivity,
                                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                    LOCATION_PERMISSION_CODE);
                        }
                        break;

                    }
                } else {
                    // No rationale and still not granted is treated as a permanent denial; a
                    // granted permission is only logged.
                    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        Log.e("allowed", permission);
                        Log.e(TAG, "onRequestPermissionsResult:permition allowed " + permission);

                    } else {
                        Log.e("set to never ask again", permission);
                        Log.e(TAG, "onRequestPermissionsResult:set to never ask again " + permission);

                        somePermissionsForeverDenied = true;
                    }
                }
            }

            // The settings dialog is built only when at least one permission was permanently
            // denied; rationale denials rely on the retry requests made above.
            if (somePermissionsForeverDenied) {

                Log.e(TAG, "onRequestPermissionsResult: somePermissionsForeverDenied " + somePermissionsForeverDenied);
                // The message names the denied groups. For the storage code, a missing write
                // permission adds "storage," and a missing pair of location permissions adds
                // "location", giving "storage,location" when both are denied.
                String msg = "";
                switch (requestCode) {

                    case STORAGE_PERMISSION_CODE: {
                        if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // msg still refers to the initial empty literal here, so == compares
                            // equal and "storage," is appended.
                            msg += (msg == "") ? "storage," : "";
                        }
                        if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Location is reported only when both coarse and fine are denied,
                            // matching checkAndRequestPermissionsLocation, which accepts either
                            // one.
                            msg += "location";
                        }
                    }
                    break;
                    case LOCATION_PERMISSION_CODE: {

                        msg += (msg == "") ? "location" : "";
                    }
                    break;
                }
                // A trailing comma or ampersand is trimmed, so "storage," alone becomes "storage"
                // in the final text.
                if (msg.toString().trim().endsWith(",") || msg.toString().trim().endsWith("&"))
                    msg = msg.toString().trim().substring(0, msg.toString().trim().length() - 1);
                // The positive button, labelled Cancel, only closes the dialog; the negative one,
                // labelled Ok, leaves for system settings. setCancelable(false) forces one of the
                // two choices.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                        .setTitle("Permissions Required")
                        .setMessage("Please allow permission for " + msg + ".")
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A package URI built from getPackageName targets this app's
                                // details screen, where permissions can be changed; NEW_TASK lets
                                // settings open in its own task.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setCancelable(false);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }

        } else {
            //allPermission allowed

            switch (requestCode) {
                // The storage code covers the two tiles gated by
                // checkAndRequestPermissionsReadAndWrite, so only splash_camera and splash_gallery
                // are handled; any other redirect_status does nothing here.
                case STORAGE_PERMISSION_CODE: {
                    switch (redirect_status) {
                        case "splash_camera":
                            // GPS is checked before connectivity. Either alert still navigates
                            // when its OK is pressed, so the alerts inform rather than block.
                            if (!NetworkManager.isGPSConnected(hostActivity)) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Splash_MenuActivity.this);
                                alertDialog.setTitle("GPS Setting");
                                alertDialog.setMessage("Please Enable GPS");
                                alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int i) {
                                        routeActivity();
                                    }
                                });
                                alertDialog.show();
                            } else if (!NetworkManager.isInternetConnected(hostActivity) && !NetworkManager.isWiFiConnected(hostActivity)) {
                                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(Splash_MenuActivity.this);
                                alertDialog2.setTitle(R.string.app_name);
                                alertDialog2.setMessage("Please Check Internet Settings");
                                alertDialog2.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        routeActivity();

                                    }
                                });
                                alertDialog2.show();
                            } else if (NetworkManager.isGPSConnected(hostActivity) && (NetworkManager.isInternetConnected(hostActivity) || NetworkManager.isWiFiConnected(hostActivity))) {

                                // With GPS on and either mobile internet or Wi-Fi connected, the
                                // route screen opens without any alert.
                                routeActivity();


                            }
                            break;
                        case "splash_gallery":
                            // Same sequence as splash_camera, resuming voiceNavigationActivity
                            // instead of routeActivity.
                            if (!NetworkManager.isGPSConnected(hostActivity)) {
                                AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(Splash_MenuActivity.this);
                                alertDialog3.setTitle("GPS Setting");
                                alertDialog3.setMessage("Please Enable GPS");
                                alertDialog3.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        voiceNavigationActivity();
                                    }


                                });
                                alertDialog3.show();
                            } else if (!NetworkManager.isInternetConnected(hostActivity) && !NetworkManager.isWiFiConnected(hostActivity)) {
                                AlertDialog.Builder alertDialog4 = new AlertDialog.Builder(Splash_MenuActivity.this);
                                alertDialog4.setTitle(R.string.app_name);
                                alertDialog4.setMessage("Please Check Internet Settings");
                                alertDialog4.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        voiceNavigationActivity();

                                    }
                                });
                                alertDialog4.show();
                            } else if (NetworkManager.isGPSConnected(hostActivity) && (NetworkManager.isInternetConnected(hostActivity) || NetworkManager.isWiFiConnected(hostActivity))) {

                                voiceNavigationActivity();


                            }
                            break;
                    }
                }
                break;
                // The location code is handled only for splash_albums, resuming categoryActivity
                // after the same GPS and connectivity checks.
                case LOCATION_PERMISSION_CODE: {
                    switch (redirect_status) {
                        case "splash_albums":
                            if (!NetworkManager.isGPSConnected(hostActivity)) {
                                AlertDialog.Builder alertDialog5 = new AlertDialog.Builder(Splash_MenuActivity.this);
                                alertDialog5.setTitle("GPS Setting");
                                alertDialog5.setMessage("Please Enable GPS");
                                alertDialog5.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        categoryActivity();
                                    }
                                });
                                alertDialog5.show();
                            } else if (!NetworkManager.isInternetConnected(hostActivity) && !NetworkManager.isWiFiConnected(hostActivity)) {
                                AlertDialog.Builder alertDialog6 = new AlertDialog.Builder(Splash_MenuActivity.this);
                                alertDialog6.setTitle(R.string.app_name);
                                alertDialog6.setMessage("Please Check Internet Settings");
                                alertDialog6.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        categoryActivity();

                                    }
                                });
                                alertDialog6.show();
                            } else if (NetworkManager.isGPSConnected(hostActivity) && (NetworkManager.isInternetConnected(hostActivity) || NetworkManager.isWiFiConnected(hostActivity))) {

                                categoryActivity();


                            }
                            break;
                    }
                }
                break;
            }

        }
    }


    /**
     * Each time the screen returns, it asks the application to load ads if none is loaded,
     * re-applies the promotional image visibility, and logs the location fields of a new Utils
     * instance.
     */
    @Override
    public void onResume() {
        super.onResume();
        // isLoaded and LoadAds belong to VoiceGpsApplication; this keeps an interstitial ready for
        // the next tile tap.
        if (!VoiceGpsApplication.getInstance().isLoaded()) {
            VoiceGpsApplication.getInstance().LoadAds();
        }
        Utils utils = new Utils(hostActivity);
        Share.isNeedToAdShow(this);
        // Re-evaluated here because the ad preference may have changed while another screen was in
        // front.
        iv_ntvads.setVisibility(Share.isNeedToAdShow(hostActivity) ? View.VISIBLE : View.GONE);

        Log.e("On Resume Location", utils.longitude + "," + utils.latitude);
    }

}
