/*
 * Runs the route-finding screen, with a source field filled from GPSTracker.current_location, a
 * destination field, and buttons for nearby categories, a map, famous places, history, current
 * location and an in-app purchase that removes ads. onCreate builds and wires the views only when
 * Share.RestartAppBoth allows it, but it creates and initializes the BillingProcessor in every
 * case, and that processor reports back through this object's billing callbacks. A find-route
 * click checks both fields and connectivity, saves the pair through DataHandler, raises a saved
 * counter and opens an encoded maps URL in an external app. Before the street-view click asks for
 * location permission, it stores redirect_status, so onRequestPermissionsResult can open the right
 * screen once the user grants it.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.hsalf.smilerating.SmileRating;
import com.almefen.gps.navigation.map.location.route.Database.DataHandler;
import com.almefen.gps.navigation.map.location.route.model.GPSTracker;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.Utils;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;
import com.almefen.gps.navigation.map.location.route.utils.Share;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;

/**
 * Serves as the click listener for every button wired in initViewListner, and as the billing
 * handler passed to BillingProcessor in onCreate.
 */
public class RouteFindActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, BillingProcessor.IBillingHandler {

    public static final int CAMERA_PERMISSION_CODE = 1;
    /**
     * Same value as the literal request code 2 that onClick and onRequestPermissionsResult use for
     * location requests.
     */
    public static final int LOCATION_PERMISSION_CODE = 2;
    /**
     * Self reference set in onCreate and again in initView, and used as the Context for dialogs,
     * intents and permission checks.
     */
    private RouteFindActivity activity;
    private Button btn_Near_by;
    private Button btn_find_route;
    private Button btn_remove_ads;
    private Button btn_street_view;
    private Button btn_street_view_new;
    private String destination_address;
    private double destination_lat;
    private String destination_latlng;
    private double destination_lng;
    private String destination_place;
    private GoogleApiClient googleApiClient;
    private ImageView ic_history;
    private ImageView img_favourite;
    private ImageView img_history;
    private ImageView iv_more_app;
    /**
     * Replaced with a new DataHandler on each find-route click that passes validation.
     */
    DataHandler dataHandler;
    ImageButton backButton;
    /**
     * Shared by purchaseItem and onProductPurchased, so each dismiss is guarded by a null and
     * isShowing check.
     */
    ProgressDialog progressDialog;
    BillingProcessor billingProcessor;
    private LinearLayout rel_ly1;
    private LinearLayout rel_ly2;
    private String source_address;
    private double source_lang;
    private double source_lat;
    private String source_latlng;
    private String source_place;
    private Toolbar toolbar;
    private TextView toolbartxt;
    private TextView txt_destination;
    private EditText txt_destination_source;
    private EditText txt_select_source;
    private TextView txt_source;
    private TextView txt_toolbar;
    /**
     * Compared with the request code in onActivityResult; activity-result codes are separate from
     * permission request codes, so sharing the value 1 with CAMERA_PERMISSION_CODE does not clash.
     */
    private int PLACE_PICKER_REQUEST = 1;
    private boolean alt = true;
    /**
     * Picks the onActivityResult branch: 1 refills the source, 2 clears the destination, and the
     * starting 0 matches neither.
     */
    int placePickerMode = 0;
    /**
     * Remembers which button led to a location permission request; the empty start value matches
     * neither branch in onRequestPermissionsResult.
     */
    private String redirect_status = "";
    private String TAG = RouteFindActivity.class.getSimpleName();
    /**
     * Both keys stay empty until onCreate reads them from string resources just before the billing
     * processor is built.
     */
    String adsProductKey = "";
    String licenseKey = "";

    /**
     * Finds iv_more_app, which initViewListner then uses, so this must run before initViewListner
     * or that call gets a null view.
     */
    private void actionbarset() {
        backButton = findViewById(R.id.ibtn_back);
        iv_more_app = findViewById(R.id.iv_more_app);
        toolbartxt = findViewById(R.id.toolbartxt);
        toolbartxt.setText("Find Routes");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void categoryActivity() {
        startActivity(new Intent(activity, CategoriesActivity.class));
    }

    /**
     * Returns true if either coarse or fine location is already granted; for example, coarse
     * granted with fine denied still returns true and sends no request. Otherwise it asks for both
     * under code i and returns false, and the answer arrives later in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissionsLocation(int i) {
        int checkSelfPermission = ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION");
        int checkSelfPermission2 = ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
        if (checkSelfPermission == PermissionChecker.PERMISSION_GRANTED || checkSelfPermission2 == PermissionChecker.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, i);
        return false;
    }

    private boolean checkForCameraAndLocationPermission(int i) {
        int checkSelfPermission = ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION");
        int checkSelfPermission2 = ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
        int checkSelfPermission3 = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA");
        if (checkSelfPermission == PermissionChecker.PERMISSION_GRANTED || checkSelfPermission2 == PermissionChecker.PERMISSION_GRANTED || checkSelfPermission3 == PermissionChecker.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, i);
        return false;
    }

    /**
     * Binds the layout views; the two hidden text views stay referenced because onActivityResult
     * still writes to them.
     */
    private void initView() {
        activity = this;
        rel_ly1 = findViewById(R.id.rel_ly1);
        rel_ly2 = findViewById(R.id.rel_ly2);
        txt_source = findViewById(R.id.txt_source);
        txt_source.setVisibility(View.GONE);
        txt_destination = findViewById(R.id.txt_destination);
        txt_destination.setVisibility(View.GONE);
        btn_find_route = findViewById(R.id.btn_find_route);
        btn_Near_by = findViewById(R.id.btn_Near_by);
        btn_street_view = findViewById(R.id.btn_street_view);
        ic_history = findViewById(R.id.ic_history);
        btn_street_view_new = findViewById(R.id.btn_street_view_new);
        txt_select_source = findViewById(R.id.txt_select_source);
        txt_destination_source = findViewById(R.id.txt_destination_source);
        btn_remove_ads = findViewById(R.id.btn_remove_ads);

        // The remove-ads button shows only while Share.isNeedToAdShow reports ads are needed;
        // removeAds hides it after a purchase.
        btn_remove_ads.setVisibility(Share.isNeedToAdShow(activity) ? View.VISIBLE : View.GONE);

    }

    /**
     * Shows the last location string GPSTracker holds; onResume overwrites the field again once a
     * fresh location exists.
     */
    private void initViewAction() {
        txt_select_source.setText(GPSTracker.current_location);
    }

    private void initViewListner() {
        btn_find_route.setOnClickListener(this);
        iv_more_app.setOnClickListener(this);
        btn_Near_by.setOnClickListener(this);
        btn_street_view.setOnClickListener(this);
        ic_history.setOnClickListener(this);
        btn_street_view_new.setOnClickListener(this);
        btn_remove_ads.setOnClickListener(this);
    }

    /**
     * Builds a non-cancelable rating dialog, so the user must tap a button or a smiley to close
     * it; onCreate shows it once five route searches are counted and the rated flag is unset.
     */
    private void openExitDialog() {
        final Dialog openDialog = new Dialog(activity);
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        openDialog.setCancelable(false);
        openDialog.setContentView(R.layout.dialog_finish_alert);

        SmileRating smileRating = openDialog.findViewById(R.id.smile_rating);
        Button btn_yes = openDialog.findViewById(R.id.btn_yes);
        Button btn_no = openDialog.findViewById(R.id.btn_no);

        // Leaving through this button finishes the splash screen if it is still referenced, brings
        // up the home screen and then ends the process.
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openDialog.dismiss();
                Activity activity = SplashHomeActivity.activity;
                if (activity != null) {
                    activity.finish();
                }
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.setFlags(335577088);
                startActivity(intent);
                System.exit(0);
                finish();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openDialog.dismiss();
            }
        });

        // Every smiley closes the dialog and saves the rated flag, so onCreate will not offer the
        // dialog again; only GOOD and GREAT open the store page, while TERRIBLE, BAD or OKAY just
        // show a thank-you toast.
        smileRating.setOnSmileySelectionListener((smiley, reselected) -> {
            switch (smiley) {
                case SmileRating.TERRIBLE:
                case SmileRating.BAD:
                case SmileRating.OKAY:
                    Toast.makeText(activity, "Thanks for review", Toast.LENGTH_SHORT).show();
                    break;

                case SmileRating.GOOD:
                case SmileRating.GREAT:
                    rate_app();
                    break;
            }
            openDialog.dismiss();
            SharedPrefs.savePref(RouteFindActivity.this, "prf_key_is_app_rated", true);
        });
        openDialog.show();
    }

    /**
     * Asks the user to confirm before starting the purchase, and clears any progress dialog on
     * each way out.
     */
    private void purchaseItem() {
        // check that the billing library is properly initialized
        if (billingProcessor == null) {
            Log.e("TAG", "onClick: billPr == null");
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Share.showAlert(this, getString(R.string.app_name), getString(R.string.something_wrong));
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.app_name)
                .setMessage(getString(R.string.remove_ad_msg))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The spinner is dismissed as soon as purchase returns; the store flow
                        // continues in its own screen and its result comes back through
                        // onActivityResult and then onProductPurchased.
                        progressDialog = ProgressDialog.show(RouteFindActivity.this, "Please wait", "", true);
                        billingProcessor.purchase(RouteFindActivity.this, adsProductKey, "");
                        progressDialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                })
                .setCancelable(false);
        builder.create().show();
    }

    /**
     * Opens the store app through the market URI first, and falls back to the web page when no app
     * can handle that URI.
     */
    private void rate_app() {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Only hides the button; onProductPurchased saves the IS_ADS_REMOVED flag before calling this.
     */
    private void removeAds() {
        Log.e(TAG, "removeAds: ads disable");
        findViewById(R.id.btn_remove_ads).setVisibility(View.GONE);
    }

    private void streetViewActivity() {
        startActivity(new Intent(activity, MapActivity.class));
    }

    private void streetViewNewActivity() {
        startActivity(new Intent(activity, FamousPlaceActivity.class));
    }

    /**
     * The billing processor gets the first look at every result, and super runs only when a
     * processor exists and does not consume the result.
     */
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        if (billingProcessor != null && !billingProcessor.handleActivityResult(i, i2, intent)) {
            super.onActivityResult(i, i2, intent);
        }
        // -1 is Activity.RESULT_OK. In mode 1 the source fields are refilled from GPSTracker and
        // the method returns, and in mode 2 both destination fields are cleared.
        if (i == this.PLACE_PICKER_REQUEST && i2 == -1) {
            TextView textView = this.txt_source;
            if (this.placePickerMode == 1) {
                textView.setText(GPSTracker.current_location);
                this.txt_select_source.setText(GPSTracker.current_location);
                Log.e("TextValue", textView.getText().toString());
                Log.e("SourceAddress", this.source_address);
                return;
            } else if (this.placePickerMode == 2) {
                this.txt_destination.setText("");
                this.txt_destination_source.setText("");
                Log.e("DestinationAddress", this.destination_address);
            }
        }
    }

    /**
     * Back ends this screen; the toolbar back button and onSupportNavigateUp both come through
     * here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Left empty, so billing failures show no message on this screen.
     */
    @Override
    public void onBillingError(int i, @Nullable Throwable th) {
    }

    @Override
    public void onBillingInitialized() {
    }

    /**
     * Cases that set intent break to the shared startActivity at the end, while cases that finish
     * their own work return before it.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_Near_by:
                this.redirect_status = "btn_Near_by";
                intent = new Intent(this.activity, CategoriesActivity.class);
                break;
            case R.id.btn_find_route:
                // The source is checked untrimmed but the destination trimmed: a source of only
                // spaces passes, while a destination of only spaces gets the "Please Enter
                // Destination" alert.
                if (this.txt_select_source.getText().toString().equalsIgnoreCase("")) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
                    View currentFocus = this.activity.getCurrentFocus();
                    if (!(inputMethodManager == null || currentFocus == null)) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    AlertDialog create = new AlertDialog.Builder(this.activity).create();
                    create.setTitle(R.string.app_name);
                    create.setMessage("Please Enter Source");
                    create.setButton(-1, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    create.show();
                } else if (this.txt_destination_source.getText().toString().trim().isEmpty()) {
                    InputMethodManager inputMethodManager2 = (InputMethodManager) getSystemService("input_method");
                    View currentFocus2 = this.activity.getCurrentFocus();
                    if (!(inputMethodManager2 == null || currentFocus2 == null)) {
                        inputMethodManager2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    AlertDialog create2 = new AlertDialog.Builder(this.activity).create();
                    create2.setTitle(R.string.app_name);
                    create2.setMessage("Please Enter Destination");
                    create2.setButton(-1, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    create2.show();
                } else if (!NetworkManager.isGPSConnected(this.activity) || (!NetworkManager.isWiFiConnected(this.activity) && !NetworkManager.isInternetConnected(this.activity))) {
                    if (!NetworkManager.isInternetConnected(this.activity) && !NetworkManager.isWiFiConnected(this.activity)) {
                        NetworkManager.internetSettings(this.activity);
                    } else if (!NetworkManager.isGPSConnected(this.activity)) {
                        NetworkManager.showGPSSettingsAlert(this.activity);
                    }
                } else {
                    // The counter stops at 5: a saved 4 becomes 5, and later searches leave it at
                    // 5, which is the threshold onCreate checks before offering the rating dialog.
                    int i2 = SharedPrefs.getInt(this, "prf_key_count_route_finds");
                    if (i2 < 5) {
                        SharedPrefs.save(this, "prf_key_count_route_finds", i2 + 1);
                    }

                    InputMethodManager inputMethodManager3 = (InputMethodManager) getSystemService("input_method");
                    View currentFocus3 = this.activity.getCurrentFocus();
                    if (!(inputMethodManager3 == null || currentFocus3 == null)) {
                        inputMethodManager3.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    dataHandler = new DataHandler(this);
                    intent = new Intent(this, RoutesActivity.class);
                    // Saves the pair to route history before the external app opens, using the
                    // untrimmed source and trimmed destination, the same strings that go into the
                    // URL.
                    dataHandler.insertRouteHistory(this.txt_select_source.getText().toString(), this.txt_destination_source.getText().toString().trim(), 0, "", "", "false");
                    Log.e("AltValueFromActivity", String.valueOf(0));
                    Log.e("Source", this.txt_select_source.getText().toString());
                    final StringBuilder sb = new StringBuilder();
                    sb.delete(0, sb.toString().length());
                    sb.append("http://maps.google.com/maps?saddr=");
                    sb.append(this.txt_select_source.getText().toString());
                    sb.append("&daddr=");
                    sb.append(this.txt_destination_source.getText().toString().trim());
                    sb.append("&alternatives=true");
                    sb.delete(0, sb.toString().length());
                    // Each field is percent-encoded, so source "New Delhi" and destination " Agra
                    // " give saddr=New%20Delhi&daddr=Agra.
                    sb.append("http://maps.google.com/maps?saddr=");
                    sb.append(Uri.encode(this.txt_select_source.getText().toString()));
                    sb.append("&daddr=");
                    sb.append(Uri.encode(this.txt_destination_source.getText().toString().trim()));
                    String sb2 = sb.toString();
                    sb.delete(0, sb.toString().length());
                    Log.e("json_url", sb2);
                    Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(sb2));
                    // Pins the intent to the Google Maps package, so the view is not offered to
                    // any other app; if that app is missing, ActivityNotFoundException leads to
                    // the install toast.
                    intent2.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    try {
                        startActivity(intent2);
                    } catch (Exception e) {
                        if (e instanceof ActivityNotFoundException) {
                            Toast.makeText(this.activity, "Please Install Google Maps Application!!", Toast.LENGTH_SHORT).show();
                        } else {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            case R.id.btn_remove_ads:
                purchaseItem();
                return;
            case R.id.btn_street_view:
                this.redirect_status = "btn_street_view";
                // Request code 2 matches the branch in onRequestPermissionsResult. If permission
                // is already held the map opens now; otherwise it opens from that callback after
                // the grant.
                if (checkAndRequestPermissionsLocation(2)) {
                    streetViewActivity();
                    return;
                }
                return;
            case R.id.btn_street_view_new:
                streetViewNewActivity();
                return;
            case R.id.ic_history:
                intent = new Intent(this, HistoryActivity.class);
                break;
            // GPS off shows the GPS alert; GPS on with no network shows an internet alert; GPS and
            // a network together open the current-location screen.
            case R.id.iv_more_app:
                if (!NetworkManager.isGPSConnected(this.activity)) {
                    NetworkManager.showGPSSettingsAlert(this.activity);
                    return;
                } else if (NetworkManager.isInternetConnected(this.activity) || NetworkManager.isWiFiConnected(this.activity)) {
                    if (NetworkManager.isGPSConnected(this.activity) && (NetworkManager.isInternetConnected(this.activity) || NetworkManager.isWiFiConnected(this.activity))) {
                        intent = new Intent(this.activity, CurrentLocationActivityNew.class);
                        break;
                    } else {
                        return;
                    }
                } else {
                    AlertDialog.Builder bulider = new AlertDialog.Builder(this.activity);
                    bulider.setTitle(R.string.app_name);
                    bulider.setMessage("Please Check Internet Connection");
                    bulider.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    bulider.show();
                    return;
                }
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Runs the view setup in a fixed order: initView finds the fields, actionbarset finds
     * iv_more_app, initViewAction fills the source, and initViewListner attaches listeners to all
     * of them.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_route_find);
        activity = this;

        if (Share.RestartAppBoth(activity)) {
            initView();
            actionbarset();
            initViewAction();
            initViewListner();

            // Offers the rating dialog once the saved route count reaches 5 and the rated flag has
            // not been set.
            if ((SharedPrefs.getInt(this, "prf_key_count_route_finds") >= 5) && (!SharedPrefs.getBoolean(this, "prf_key_is_app_rated"))) {
                openExitDialog();
            }
        }

        // Both keys must be read before the BillingProcessor is built, because licenseKey goes
        // into its constructor and adsProductKey is later passed to purchase.
        adsProductKey = getString(R.string.ads_product_key);
        licenseKey = getString(R.string.licenseKey);
        billingProcessor = new BillingProcessor(this, licenseKey, this);
        billingProcessor.initialize();
    }

    /**
     * Clears the spinner, saves the ads-removed flag, hides the button and confirms the purchase
     * to the user.
     */
    @Override
    public void onProductPurchased(@NonNull String str, @Nullable TransactionDetails transactionDetails) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("onProductPurchased", "Purchased");
        SharedPrefs.savePref(this, SharedPrefs.IS_ADS_REMOVED, true);
        removeAds();
        Share.showAlert(this, getString(R.string.app_name), getString(R.string.remove_ads_msg));
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * Handles the answer to a permission request. With every result granted and code 2 it resumes
     * the screen named in redirect_status; with any denial it sorts each permission by its
     * rationale state.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // An empty permissions array means the request produced no answer, so there is nothing to
        // act on.
        if (strArr.length == 0) {
            return;
        }
        boolean allGranted = true;
        // 0 is PackageManager.PERMISSION_GRANTED, so a single non-zero result makes the whole
        // request count as denied.
        for (int result : iArr) {
            if (result != 0) {
                allGranted = false;
                break;
            }
        }
        if (!allGranted) {
            boolean z2 = false;
            // For each permission: if a rationale should be shown, the user denied without "don't
            // ask again", so code 2 asks again and this handler runs again with the new answer; if
            // it is already granted, it is only logged; otherwise it is treated as permanently
            // refused.
            for (String str2 : strArr) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, str2)) {
                    Log.e(this.TAG, "onRequestPermissionsResult:===> permition denied " + str2);
                    if (i == 2) {
                        ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 2);
                    }
                } else if (ContextCompat.checkSelfPermission(this, str2) == 0) {
                    Log.e("allowed", str2);
                    Log.e(this.TAG, "onRequestPermissionsResult:permition allowed " + str2);
                } else {
                    Log.e("set to never ask again", str2);
                    Log.e(this.TAG, "onRequestPermissionsResult:set to never ask again " + str2);
                    z2 = true;
                }
            }
            if (z2) {
                // Code 2 gives the word "location", and any other code leaves it empty; trimming a
                // trailing comma or ampersand leaves "location" unchanged.
                String str3 = "";
                if (i == 2) {
                    str3 = "location";
                }
                if (str3.trim().endsWith(",") || str3.trim().endsWith("&")) {
                    str3 = str3.trim().substring(0, str3.trim().length() - 1);
                }
                Log.e(this.TAG, "onRequestPermissionsResult: somePermissionsForeverDenied " + z2);
                // The positive button, labelled Cancel, does nothing, and the negative one,
                // labelled Ok, opens this package's app-details settings, where the user can grant
                // the refused permission by hand.
                new AlertDialog.Builder(this).setTitle("Permissions Required").setMessage("Please allow permission for " + str3 + ".").setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", RouteFindActivity.this.getPackageName(), null));
                        intent.addFlags(268435456);
                        RouteFindActivity.this.startActivity(intent);
                    }
                }).setCancelable(false).create().show();
            }
        } else if (i == 2) {
            String str = this.redirect_status;
            if (str.equals("btn_Near_by")) {
                // With GPS off or no network, an alert appears, and its OK button still opens the
                // categories screen.
                if (!NetworkManager.isGPSConnected(this.activity)) {
                    AlertDialog.Builder bulider = new AlertDialog.Builder(this.activity);
                    bulider.setTitle("GPS Setting");
                    bulider.setMessage("Please Enable GPS");
                    bulider.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            RouteFindActivity.this.categoryActivity();
                        }
                    });
                    bulider.show();
                } else if (!NetworkManager.isInternetConnected(this.activity) && !NetworkManager.isWiFiConnected(this.activity)) {
                    AlertDialog.Builder bulider2 = new AlertDialog.Builder(this.activity);
                    bulider2.setTitle(R.string.app_name);
                    bulider2.setMessage("Please Check Internet Settings");
                    bulider2.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            RouteFindActivity.this.categoryActivity();
                        }
                    });
                    bulider2.show();
                } else if (NetworkManager.isGPSConnected(this.activity) && (NetworkManager.isInternetConnected(this.activity) || NetworkManager.isWiFiConnected(this.activity))) {
                    categoryActivity();
                }
            } else if (str.equals("btn_street_view")) {
                // Same checks as the nearby branch, but each path ends by opening the map screen.
                if (!NetworkManager.isGPSConnected(this.activity)) {
                    AlertDialog.Builder bulider3 = new AlertDialog.Builder(this.activity);
                    bulider3.setTitle("GPS Setting");
                    bulider3.setMessage("Please Enable GPS");
                    bulider3.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            RouteFindActivity.this.streetViewActivity();
                        }
                    });
                    bulider3.show();
                } else if (!NetworkManager.isInternetConnected(this.activity) && !NetworkManager.isWiFiConnected(this.activity)) {
                    AlertDialog.Builder bulider4 = new AlertDialog.Builder(this.activity);
                    bulider4.setTitle(R.string.app_name);
                    bulider4.setMessage("Please Check Internet Settings");
                    bulider4.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            RouteFindActivity.this.streetViewActivity();
                        }
                    });
                    bulider4.show();
                } else if (NetworkManager.isGPSConnected(this.activity) && (NetworkManager.isInternetConnected(this.activity) || NetworkManager.isWiFiConnected(this.activity))) {
                    streetViewActivity();
                }
            }
        }
    }

    /**
     * Runs after onCreate on each return to the screen, so a non-null location string replaces
     * whatever the source field held, including text the user typed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Share.RestartAppBoth(activity)) {
            new Utils(this.activity);
            Utils.getLocation();
            if (GPSTracker.current_location != null) {
                this.txt_select_source.setText(GPSTracker.current_location);
            }
        }
    }

    /**
     * Sends the toolbar up arrow through the same back handling, and returns true to mark it
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
