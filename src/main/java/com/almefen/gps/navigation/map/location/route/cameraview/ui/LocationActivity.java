/*
 * Lets the user view and save one stored location (latitude, longitude, address line, city, state,
 * country and a mode) in SharedPrefs, with a Google map showing it. In Automatic mode, fused
 * location fixes arrive in mLocationCallback. getAddress reverse-geocodes them into the geocoded*
 * fields, and updateData writes those into the disabled inputs. In Manual mode the fields start
 * from the stored prefs and stay editable, and each camera idle after the first geocodes the map
 * centre into them. The geocoded* strings, currentLatitude/currentLongitude, locationType and
 * isOffline are shared by the map, location and network callbacks. Fused updates start in onResume
 * and stop in onPause. Saving goes through saveData, and leaving goes through manageAdClose, which
 * may show an ad first.
 */
package com.almefen.gps.navigation.map.location.route.cameraview.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.example.appcenter.utilities.OnSingleClickListener;
import com.example.appcenter.utilities.UtilKt;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant;
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsUtilsKt;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.InterstitialAdHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdDialogHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;
import com.almefen.gps.navigation.map.location.route.utils.AppGlobal;
import com.almefen.gps.navigation.map.location.route.utils.KeyboardUtilKt;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;
import com.yandex.metrica.YandexMetrica;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.jetbrains.anko.ToastsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements the map-ready, click, camera-idle, interstitial and platform LocationListener
 * callbacks itself, so each of those events lands in a method of this activity.
 */
public class LocationActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener, GoogleMap.OnCameraIdleListener,
        InterstitialAdHelper.InterstitialAdListener, LocationListener {
    /**
     * Fastest interval handed to the fused LocationRequest in startLocationUpdates; together with
     * UPDATE_INTERVAL_IN_MILLISECONDS it bounds how often mLocationCallback can fire.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000L;
    /**
     * Request code passed to startResolutionForResult when the location settings check reports
     * RESOLUTION_REQUIRED.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000L;
    /**
     * Coordinates last taken from a fused fix, the map centre or the stored prefs; they stay 0.0
     * until one of those supplies a value, and 0.0 means "no position" to animateMarker and
     * updateData.
     */
    double currentLatitude;
    double currentLongitude;
    /**
     * Counts map camera-idle events; onCameraIdle_ ignores the first one and geocodes the map
     * centre from the second onward.
     */
    private int cameraMoveCount = 0;
    EditText cityEdit;
    LinearLayout cityBg;

    /**
     * Debounce window for onClick: a click arriving within this many milliseconds of the previous
     * accepted one is dropped.
     */
    int clickIntervalMillis = 1000;
    EditText countryEdit;
    LinearLayout countryBg;
    LinearLayout stateBg;
    EditText addressEdit;
    LinearLayout addressBg;
    LinearLayout latitudeLayout;
    LinearLayout latitudeBg;
    LinearLayout locationTypeLayout;
    LinearLayout longitudeLayout;
    LinearLayout longitudeBg;
    ImageView backButton;
    ImageView fullScreenButton;
    ImageView saveButton;
    ImageView locationButton;
    ImageView mapTypeButton;

    /**
     * Latest loaded interstitial, set by onAdLoaded; manageAdClose shows it only when
     * AdsUtilsKt.isLoaded accepts it.
     */
    @Nullable
    private InterstitialAd interstitial = null;
    private boolean app_is_paused = false;
    /**
     * Address parts waiting to be written to the inputs by updateData, filled either by reverse
     * geocoding or, in updateManualLocationUI, from the stored prefs; a null or empty value leaves
     * its field's current text alone.
     */
    String geocodedAddress;
    String geocodedCity;
    String geocodedCountry;
    String geocodedState;
    /**
     * Receives every fused fix through setLocation and is read back in onMapReady to seed
     * mCurrentLocation before the first callback arrives.
     */
    public LocationSupplier locationSupplier;

    /**
     * Set when Automatic mode needed a field update while the device was offline; while true,
     * updateLiveLocaionUI skips writing fields. Cleared by selecting Manual, or by a camera idle
     * in Automatic mode that finds the device online again.
     */
    Boolean isOffline = false;
    EditText latitudeEdit;
    EditText longitudeEdit;
    EditText stateEdit;
    Spinner locationTypeSpinner;
    /**
     * Current mode, "Automatic" or "Manual", compared against these literals throughout; saved
     * under "location_type" and compared with that pref in anyChange.
     */
    String locationType;
    RelativeLayout locationLayout;
    NestedScrollView nestedScrollView;
    FusedLocationProviderClient fusedLocationClient;
    /**
     * Created in initLocation; onLocationSettingsOk registers this instance and
     * stopLocationUpdates removes it, so both must see the same object.
     */
    public LocationCallback mLocationCallback;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Most recent fused fix; refreshLocation and updateLiveLocaionUI read it and do nothing while
     * it is null.
     */
    public Location mCurrentLocation;
    /**
     * Rebuilt on each startLocationUpdates call, before the settings check whose success path
     * registers it.
     */
    public LocationRequest mLocationRequest;
    protected LocationManager locationManager;
    private SettingsClient mSettingsClient;
    GoogleMap mMap;
    RelativeLayout mapView;

    /**
     * The single "please wait" dialog; non-null exactly while one is showing, which keeps
     * showProgressDialog from stacking a second.
     */
    private ProgressDialog dialog;
    /**
     * Holds SystemClock.elapsedRealtime, cast to int, at the last accepted click; starts at 0.
     */
    int lastClickTime = 0;
    /**
     * Created on the first animateMarker call that has a map and a non-zero position, then only
     * moved, so its title stays the city known at creation.
     */
    Marker marker = null;
    /**
     * Lets the location-settings resolution dialog appear once; onProviderDisabled resets it when
     * GPS is switched off.
     */
    Boolean resolutionShown = false;
    TextView selectedTypeText;
    /**
     * Instance used for the map-type saves in mapType_Popup; elsewhere the same SharedPrefs
     * methods are called on the class.
     */
    SharedPrefs prefs;
    TextView titleText;


    /**
     * A zero latitude or longitude is skipped, e.g. (0.0, 77.2) changes nothing, because the
     * shared coordinates use 0.0 for "not set". Without a map yet it also does nothing; onMapReady
     * later calls disableUI, which reruns this path.
     */
    private void animateMarker(double latitude, double longitude) {
        if (longitude == 0.0d || latitude == 0.0d) {
            return;
        }
        LatLng newLatLng = new LatLng(latitude, longitude);
        if (mMap != null) {
            if (marker == null) {
                marker = mMap.addMarker(new MarkerOptions().position(newLatLng).title(geocodedCity));
            } else {
                marker.setPosition(newLatLng);
            }


            // The instant move centres the map, then the animation sets zoom 15; both move the
            // camera, so the idle listener fires afterwards and onCameraIdle_ counts it.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(newLatLng));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(newLatLng, 15f));
        }
    }

    private boolean anyChange() {
        // Compares each trimmed field and the current mode with the stored prefs as exact strings;
        // one mismatch means unsaved edits. Stored text defaults to "" and the mode to
        // "Automatic", so with nothing saved yet any non-empty field counts as a change.
        if (!latitudeEdit.getText().toString().trim().equals(getLatitude()) || !longitudeEdit.getText().toString().trim().equals(getLongitude()) || !addressEdit.getText().toString().trim().equals(getAddress_Line1()) || !cityEdit.getText().toString().trim().equals(getCity()) || !stateEdit.getText().toString().trim().equals(getState()) || !countryEdit.getText().toString().trim().equals(getCountry()) || !locationType.equals(getLocation_Type())) {
            return true;
        }
        return false;
    }

    /**
     * Puts the caret at the length of the trimmed text; that length never exceeds the real length,
     * so the index stays valid, though leading or trailing spaces leave it short of the real end.
     * The other *_CursorPos methods do the same for their fields.
     */
    private void cityCursorPos() {
        cityEdit.setSelection(cityEdit.getText().toString().trim().length());
    }

    /**
     * Discard-or-save sheet opened by onBackPressed when anyChange reports edits.
     */
    @SuppressLint("WrongConstant")
    private void confirmDialog() {
        // Skipped while the activity is finishing, since a dialog shown then has no usable window
        // to attach to.
        if (!LocationActivity.this.isFinishing()) {
            BottomSheetDialog dialog = new BottomSheetDialog(LocationActivity.this, R.style.Transparent);
            dialog.getWindow().requestFeature(1);
            dialog.setContentView(R.layout.dialog_discard_changes);
            dialog.setCanceledOnTouchOutside(true);
            TextView noButton = dialog.findViewById(R.id.tvNo);
            TextView yesButton = dialog.findViewById(R.id.tvYes);
            // Discard: closes the sheet and leaves without saving anything.
            noButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(@Nullable View v) {
                    dialog.dismiss();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            // Save: runs saveData(false), which skips the Automatic confirmation sheet; if Manual
            // validation fails it only toasts, the sheet still closes and the screen stays open.
            yesButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(@Nullable View v) {
                    saveData(false);
                    dialog.dismiss();
                }
            });
            // Stretches the sheet window over the whole screen; on API 21 and later the status bar
            // becomes transparent with content laid out behind it, older versions fall back to a
            // translucent status bar.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            params.copyFrom(window.getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(0);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            dialog.show();
        }
    }

    private void country_CursorPos() {
        countryEdit.setSelection(countryEdit.getText().toString().trim().length());
    }

    /**
     * Synchronous reverse geocode asking for one result. The fields change only when a result
     * comes back, so an empty list or an IOException (only logged) leaves the previous address,
     * city, state and country for updateData.
     */
    private void getAddress(double currentLatitude2, double currentLongitude2) {
        try {
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(currentLatitude2, currentLongitude2, 1);
            if (addresses != null && addresses.size() > 0) {
                geocodedAddress = addresses.get(0).getAddressLine(0);
                geocodedCity = addresses.get(0).getLocality();
                geocodedState = addresses.get(0).getAdminArea();
                geocodedCountry = addresses.get(0).getCountryName();
                addresses.get(0).getPostalCode();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * These getters read the same keys that saveData writes and updateManualLocationUI loads,
     * defaulting to "" when nothing was saved.
     */
    private String getAddress_Line1() {
        return SharedPrefs.getString(LocationActivity.this, "loc_address_line_1", "");
    }

    private String getCity() {
        return SharedPrefs.getString(LocationActivity.this, "loc_city", "");
    }

    private String getCountry() {
        return SharedPrefs.getString(LocationActivity.this, "loc_country", "");
    }

    private String getLatitude() {
        return SharedPrefs.getString(LocationActivity.this, "latitude_1", "");
    }

    /**
     * Defaults to "Automatic", which is also the spinner's first entry, so a first visit starts in
     * Automatic mode.
     */
    private String getLocation_Type() {
        return SharedPrefs.getString(LocationActivity.this, "location_type", "Automatic");
    }

    private String getLongitude() {
        return SharedPrefs.getString(LocationActivity.this, "longitude_1", "");
    }

    private String getState() {
        return SharedPrefs.getString(LocationActivity.this, "loc_state", "");
    }

    /**
     * Must run after setContentView, because every lookup here needs the inflated layout.
     */
    private void init() {
        prefs = new SharedPrefs();
        latitudeEdit = (EditText) findViewById(R.id.txt_latitude);
        longitudeEdit = findViewById(R.id.txt_longitude);
        addressEdit = findViewById(R.id.txt_address);
        cityEdit = findViewById(R.id.txt_city);
        stateEdit = findViewById(R.id.txt_state);
        countryEdit = findViewById(R.id.txt_country);
        fullScreenButton = findViewById(R.id.img_map_fs);
        mapTypeButton = (ImageView) findViewById(R.id.img_map_type);
        locationButton = (ImageView) findViewById(R.id.img_map_refresh);
        mapView = findViewById(R.id.map_view);
        locationLayout = findViewById(R.id.location_layout);
        locationTypeSpinner = findViewById(R.id.spinnerLocationType);
        latitudeBg = findViewById(R.id.clLatitudeBg);
        longitudeBg = findViewById(R.id.clLongitudeBg);
        addressBg = findViewById(R.id.clAddressBg);
        cityBg = findViewById(R.id.clCityBg);
        stateBg = findViewById(R.id.clStateBg);
        countryBg = findViewById(R.id.clCountryBg);
        latitudeLayout = findViewById(R.id.llLatitude);
        longitudeLayout = findViewById(R.id.llLongitude);
        LinearLayout addressLayout = findViewById(R.id.llAddress);
        LinearLayout cityLayout = findViewById(R.id.llCity);
        LinearLayout stateLayout = findViewById(R.id.llState);
        LinearLayout countryLayout = findViewById(R.id.llCountry);
        selectedTypeText = findViewById(R.id.selectedTypeText);
        locationTypeLayout = findViewById(R.id.llLocation);
        locationType = getLocation_Type();
        // Spinner positions map to modes: 0 is Automatic, 1 is Manual; the listener below and the
        // setSelection calls rely on this order.
        String[] array = {"Automatic", "Manual"};
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.view_spinner_item, array);
        adapter.setDropDownViewResource(R.layout.view_spinner_item);
        locationTypeSpinner.setAdapter(adapter);
        // Each selection, including the spinner's first one after layout, updates locationType and
        // reapplies the mode through disableUI. Choosing Manual also clears isOffline, so
        // camera-idle geocoding writes fields again.
        locationTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedTypeText.setText(locationTypeSpinner.getSelectedItem().toString());
                if (i == 0) {
                    locationType = "Automatic";
                } else {
                    isOffline = false;
                    locationType = "Manual";
                }
                disableUI();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Restores the saved mode into the spinner; the listener above then applies it through
        // disableUI.
        if (locationType.equals("Automatic")) {
            locationTypeSpinner.setSelection(0);
        } else {
            locationTypeSpinner.setSelection(1);
        }
        nestedScrollView = (NestedScrollView) findViewById(R.id.nes_location_detail);
        // Returning false leaves touches unconsumed, so the scroll view keeps scrolling normally.
        nestedScrollView.setOnTouchListener((view, motionEvent) -> false);


        onClicks();
        // The fields were just inflated, so unless the layout pre-fills them isEmpty holds here
        // and the saved values load in either mode.
        updateManualLocationUI();
    }

    /**
     * Must run before onMapReady, which reads locationSupplier; initMapFragment calls it before
     * requesting the map.
     */
    private void initLocation() {
        locationSupplier = new LocationSupplier(this);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                if (locationResult != null) {
                    // A result can carry several fixes; each is applied in turn, so the last one
                    // ends up in mCurrentLocation and the fields.
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            mCurrentLocation = location;
                            updateLiveLocaionUI();
                            locationSupplier.setLocation(location);
                        }
                    }
                }
            }
        };
    }

    /**
     * initLocation runs before getMapAsync so locationSupplier exists when onMapReady reads it;
     * without the map fragment no map callback ever arrives.
     */
    private void initMapFragment() {
        MapsInitializer.initialize(this);
        initLocation();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Back and save clicks go to onClick and pass through its shared debounce.
     */
    private void initToolbar() {
        backButton = (ImageView) findViewById(R.id.ic_back);
        saveButton = (ImageView) findViewById(R.id.img_save_icon);
        titleText = (TextView) findViewById(R.id.tvTitle);
        backButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.map_data));
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * True only when all six trimmed fields are empty; one character in any field makes it false.
     */
    private boolean isEmpty() {
        return addressEdit.getText().toString().trim().isEmpty() && latitudeEdit.getText().toString().trim().isEmpty() && longitudeEdit.getText().toString().trim().isEmpty() && stateEdit.getText().toString().trim().isEmpty() && cityEdit.getText().toString().trim().isEmpty() && countryEdit.getText().toString().trim().isEmpty();
    }

    /**
     * Returns true for anything that cannot be saved as a coordinate pair. Examples: "-12,5" with
     * "45.1" becomes -12.5 and 45.1 and passes; latitude "95" fails the range check; "0" fails the
     * zero check; "abc" throws NumberFormatException and returns true.
     */
    private boolean isCoordinateMissingOrInvalid() {
        String latitudeStr = latitudeEdit.getText().toString().trim();
        String longitudeStr = longitudeEdit.getText().toString().trim();

        if (!latitudeStr.isEmpty() && !longitudeStr.isEmpty() && !latitudeStr.equals("-") && !longitudeStr.equals("-") && !latitudeStr.equals(".") && !longitudeStr.equals(".")) {
            try {
                if (latitudeStr.contains(",")) {
                    latitudeStr = latitudeStr.replace(",", ".");
                }
                if (longitudeStr.contains(",")) {
                    longitudeStr = longitudeStr.replace(",", ".");
                }

                double latitudeVal = Double.valueOf(latitudeStr);
                double longitudeVal = Double.valueOf(longitudeStr);

                // Validate normal coordinate ranges
                if ((latitudeVal < -90 || latitudeVal > 90) || (longitudeVal < -180 || longitudeVal > 180)) {
                    return true;
                }

                // A zero latitude or longitude is treated as unset
                if (latitudeVal == 0.0 || longitudeVal == 0.0) {
                    return true;
                }

            } catch (NumberFormatException e) {
                // Invalid number format
                return true;
            }
            return false; // Valid coordinates
        }
        return true; // Empty or "-" or "." strings
    }

    /**
     * Callback handed to the offline native ad dialog, declared with Unit for the Kotlin function
     * type; it finishes with the same fade used on every other exit.
     */
    private Unit finishAfterOfflineAd() {
        Log.e("onAdFailedToLoadb", "onAdLoaded:");
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return null;
    }

    private void latitude_CursorPos() {
        latitudeEdit.setSelection(latitudeEdit.getText().toString().trim().length());
    }

    private void line_1_cursorPos() {
        addressEdit.setSelection(addressEdit.getText().toString().trim().length());
    }

    private void longitude_CursorPos() {
        longitudeEdit.setSelection(longitudeEdit.getText().toString().trim().length());
    }



    /**
     * On reconnect in Automatic mode shows the please-wait dialog; updateData dismisses it when
     * the next field update arrives, and cancelling it closes the screen.
     */
    private void onNetworkChanged(boolean isConnected) {
        if (isConnected) {
            Log.e("TAG", "onCreate: Connected");
            if (locationType.equals("Automatic")) {
                showProgressDialog(getResources().getString(R.string.please_wait));
            }
        } else {
            Log.e("TAG", "onCreate: Not Connected");
        }
    }

    /**
     * Exit path after a save. Order: offline or no ads needed, finish now; a loaded interstitial
     * is shown and onAdClosed finishes; otherwise an available offline native ad is shown in a
     * dialog whose callback finishes; otherwise finish immediately.
     */
    private void manageAdClose() {
        if (!UtilKt.isOnline(this) || !new AdsManager(this).isNeedToShowAds()) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        if (AdsUtilsKt.isLoaded(this, interstitial)) {
            interstitial.show(this);
            return;
        }
        if (OfflineNativeAdvancedHelper.INSTANCE.getUnNativeAd() != null){
            OfflineNativeAdDialogHelper.Companion.display(getSupportFragmentManager(),this::finishAfterOfflineAd);
            return;
        }
        Log.e("onAdFailedToLoadb", "onAdLoaded:");
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Each choice applies its type to mMap, stores the matching string ("roadmap", "satellite",
     * "terrain", "hybrid") that setMapType and showDone switch on, refreshes the checkmarks and
     * closes the popup.
     */
    @SuppressLint("WrongConstant")
    private void mapType_Popup(View anchor) {
        View inflate = View.inflate(this, R.layout.popup_map_type, null);
        PopupWindow popupWindow = new PopupWindow((View) inflate, -2, -2, true);
        popupWindow.setOutsideTouchable(true);
        LinearLayout normalLayout = inflate.findViewById(R.id.li_normal);
        ImageView normalDone = inflate.findViewById(R.id.img_normal_done);
        LinearLayout satelliteLayout = inflate.findViewById(R.id.li_setellite);
        ImageView satelliteDone = inflate.findViewById(R.id.img_setelite_done);
        LinearLayout terrainLayout = inflate.findViewById(R.id.li_terrain);
        ImageView terrainDone = inflate.findViewById(R.id.img_terrain_done);
        LinearLayout hybridLayout = inflate.findViewById(R.id.li_hybird);
        ImageView hybridDone = inflate.findViewById(R.id.img_hybird_done);
        showDone(normalDone, satelliteDone, terrainDone, hybridDone);
        normalLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                prefs.save(LocationActivity.this, "map_type", "roadmap");
                showDone(normalDone, satelliteDone, terrainDone, hybridDone);
                popupWindow.dismiss();
            }
        });
        satelliteLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                prefs.save(LocationActivity.this, "map_type", "satellite");
                showDone(normalDone, satelliteDone, terrainDone, hybridDone);
                popupWindow.dismiss();
            }
        });
        terrainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                prefs.save(LocationActivity.this, "map_type", "terrain");
                showDone(normalDone, satelliteDone, terrainDone, hybridDone);
                popupWindow.dismiss();
            }
        });
        hybridLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                prefs.save(LocationActivity.this, "map_type", "hybrid");
                showDone(normalDone, satelliteDone, terrainDone, hybridDone);
                popupWindow.dismiss();
            }
        });
        // The full-screen tag picks the anchor: in full screen the popup is placed against
        // locationLayout, otherwise against the pressed button, each with its own vertical offset.
        if (fullScreenButton.getTag().equals("Full_Screen")) {
            popupWindow.showAtLocation(locationLayout, 5, 0, 190);
        } else {
            popupWindow.showAtLocation(anchor, 5, 0, -135);
        }
    }

    /**
     * Confirmation sheet shown after saving in Automatic mode from the save button; OK continues
     * to manageAdClose. Its window setup matches confirmDialog.
     */
    @SuppressLint("WrongConstant")
    private void msgDialog() {
        if (!LocationActivity.this.isFinishing()) {
            BottomSheetDialog dialog = new BottomSheetDialog(LocationActivity.this, R.style.Transparent);
            dialog.getWindow().requestFeature(1);
            dialog.setContentView(R.layout.dialog_confirm_location);
            dialog.setCanceledOnTouchOutside(true);
            TextView okButton = dialog.findViewById(R.id.tvOK);
            okButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(@Nullable  View v) {
                    dialog.dismiss();
                    manageAdClose();
                }
            });
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            params.copyFrom(window.getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(0);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            dialog.show();
        }
    }

    /**
     * Registered as the map's idle listener in onMapReady; the interface's own onCameraIdle stays
     * empty, so all idle handling comes through here.
     */
    private void handleCameraIdle() {
        Log.e("TAG", "setOnCameraIdleListener:");
        onCameraIdle_();
    }

    /**
     * The map and mode controls share onClick, and its debounce, with the toolbar buttons.
     */
    private void onClicks() {
        locationButton.setOnClickListener(this);
        mapTypeButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        locationTypeLayout.setOnClickListener(this);
    }

    /**
     * Reached when the please-wait dialog is cancelled with back (outside touches are disabled),
     * and closes the screen.
     */
    private void onProgressCancelled(DialogInterface dialog) {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Re-applies the last fused fix regardless of mode: geocode, fill fields, move marker. Nothing
     * happens before a first fix exists. disableUI disables this button in Automatic mode, so it
     * acts in Manual mode.
     */
    private void refreshLocation() {
        Location location = mCurrentLocation;
        if (location != null) {
            currentLatitude = location.getLatitude();
            currentLongitude = mCurrentLocation.getLongitude();
            getAddress(currentLatitude, currentLongitude);
            setEditTextData(currentLatitude, currentLongitude);
            Log.e("Tag", "updateManualLocationUI: 3");
            animateMarker(currentLatitude, currentLongitude);
        }
    }

    /**
     * Success path of the settings check; updates are delivered on the looper of the calling
     * thread, which is the main thread for this activity-bound listener.
     */
    @SuppressLint("MissingPermission")
    private void onLocationSettingsOk(LocationSettingsResponse locationSettingsResponse) {
        if (fusedLocationClient != null && mLocationCallback != null) {
            fusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        }
    }

    /**
     * In Manual mode or when online, values go straight to the fields. In Automatic mode while
     * offline the fields are cleared instead, isOffline is set and an internet error dialog
     * appears, so nothing is shown for that position.
     */
    private void setEditTextData(double currentLatitude2, double currentLongitude2) {
        if (!locationType.equals("Automatic") || UtilKt.isOnline(this)) {
            updateData(currentLatitude2, currentLongitude2);
            return;
        }

        isOffline = true;
        latitudeEdit.setText("");
        longitudeEdit.setText("");
        addressEdit.setText("");
        cityEdit.setText("");
        stateEdit.setText("");
        countryEdit.setText("");

        NetworkManager.internetErrorDialog(this);
    }

    /**
     * Applies the stored map type; an unknown string keeps the map's current type. Needs mMap, so
     * it is called from onMapReady.
     */
    private void setMapType() {
        String mapType = SharedPrefs.getString(LocationActivity.this, "map_type", "roadmap");
        switch (mapType) {
            case "satellite":
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                return;
            case "terrain":
                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                return;
            case "hybrid":
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                return;
            case "roadmap":
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                return;
            default:
                return;
        }
    }

    /**
     * Runs on every resume and provider change. Builds a high-accuracy request, then asks the
     * settings client whether device settings satisfy it; fused updates are registered only on
     * success. The listeners are bound to this activity, so Play services drops them once it
     * stops.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mSettingsClient = LocationServices.getSettingsClient(this);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        mSettingsClient.checkLocationSettings(mLocationSettingsRequest).addOnSuccessListener(this, locationSettingsResponse -> {
            LocationActivity.this.onLocationSettingsOk(locationSettingsResponse);
        }).addOnFailureListener(this, exception -> {
            LocationActivity.this.onLocationSettingsFailed(exception);
        });
    }

    private void state_CursorPos() {
        stateEdit.setSelection(stateEdit.getText().toString().trim().length());
    }

    /**
     * Failure path of the settings check. RESOLUTION_REQUIRED opens the system settings dialog
     * once until resolutionShown is reset; SETTINGS_CHANGE_UNAVAILABLE shows a long toast; other
     * codes do nothing. A SendIntentException leaves resolutionShown false, so a later check can
     * try again.
     */
    private void onLocationSettingsFailed(Exception e) {
        AdsConstant.isInternalCall = true;
        int statusCode = ((ApiException) e).getStatusCode();
        if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try {
                if (!resolutionShown) {
                    ((ResolvableApiException) e).startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                    resolutionShown = true;
                }
            } catch (IntentSender.SendIntentException e2) {
            }
        } else if (statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
            Toast.makeText(LocationActivity.this, getResources().getString(R.string.location_settings_are_inadequate), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes each geocoded string and coordinate that has a value, moving its caret to the end.
     * "#.######" keeps at most six decimals without trailing zeros: 28.61393912 becomes
     * "28.613939", 12.5 stays "12.5". The format follows the default locale, so a comma may appear
     * as separator, which saveData and the parsers turn back into a dot.
     */
    private void updateData(double latitude, double longitude) {
        DecimalFormat decimalFormat = new DecimalFormat("#.######");
        if (!(this.geocodedAddress == null || this.geocodedAddress.isEmpty())) {
            this.addressEdit.setText(this.geocodedAddress);
            line_1_cursorPos();
        }
        if (latitude != 0.0d) {
            this.latitudeEdit.setText("" + decimalFormat.format(latitude));
            latitude_CursorPos();
        }
        if (longitude != 0.0d) {
            this.longitudeEdit.setText("" + decimalFormat.format(longitude));
            longitude_CursorPos();
        }
        if (this.geocodedCity != null && !this.geocodedCity.isEmpty()) {
            cityEdit.setText(this.geocodedCity);
            cityCursorPos();
        }
        if (this.geocodedCountry != null && !this.geocodedCountry.isEmpty()) {
            countryEdit.setText(this.geocodedCountry);
            country_CursorPos();
        }
        if (this.geocodedState != null && !this.geocodedState.isEmpty()) {
            stateEdit.setText(this.geocodedState);
            state_CursorPos();
        }
        // Any field update ends the please-wait dialog shown by onNetworkChanged.
        hideProgressDialog();
    }

    /**
     * Loads the saved location into the shared state and fields, in Manual mode or while nothing
     * is entered. A stored coordinate that is empty or fails AppGlobal's number check leaves
     * currentLatitude or currentLongitude at its previous value; commas become dots first, so
     * "28,5" parses as 28.5.
     */
    private void updateManualLocationUI() {
        if (locationType.equals("Manual") || isEmpty()) {
            String latStr = SharedPrefs.getString(this, "latitude_1", "");
            if (latStr != null && !latStr.isEmpty() && AppGlobal.Companion.isNumberFormat(latStr)) {
                if (latStr.contains(",")) {
                    latStr = latStr.replace(",", ".");
                }
                currentLatitude = Double.valueOf(latStr);
            }
            String longStr = SharedPrefs.getString(this, "longitude_1", "");
            if (longStr != null && !longStr.isEmpty() && AppGlobal.Companion.isNumberFormat(longStr)) {
                if (longStr.contains(",")) {
                    longStr = longStr.replace(",", ".");
                }
                currentLongitude = Double.valueOf(longStr);
            }
            geocodedAddress = SharedPrefs.getString(this, "loc_address_line_1", "");
            geocodedCity = SharedPrefs.getString(this, "loc_city", "");
            geocodedState = SharedPrefs.getString(this, "loc_state", "");
            geocodedCountry = SharedPrefs.getString(this, "loc_country", "");
            // Goes through setEditTextData, so in Automatic mode while offline the loaded values
            // are cleared again instead of shown.
            setEditTextData(currentLatitude, currentLongitude);
            Log.e("Tag", "updateManualLocationUI: 1");
            animateMarker(currentLatitude, currentLongitude);
        }
    }

    /**
     * Applies the selected mode both ways. Automatic shows the coordinate rows, dims and disables
     * every input and map button, stops map scroll and zoom, then refreshes from the live fix.
     * Manual hides the coordinate rows, re-enables everything and reloads the saved values. The
     * map gesture settings are skipped while mMap is null, which is why onMapReady runs this
     * again.
     */
    @SuppressLint("WrongConstant")
    public void disableUI() {
        if (locationType.equals("Automatic")) {
            latitudeLayout.setVisibility(View.VISIBLE);
            longitudeLayout.setVisibility(View.VISIBLE);
            latitudeEdit.setCursorVisible(false);
            longitudeEdit.setCursorVisible(false);
            cityEdit.setCursorVisible(false);
            countryEdit.setCursorVisible(false);
            stateEdit.setCursorVisible(false);
            addressEdit.setCursorVisible(false);
            mapView.setAlpha(0.5f);
            latitudeBg.setAlpha(0.5f);
            longitudeBg.setAlpha(0.5f);
            addressBg.setAlpha(0.5f);
            cityBg.setAlpha(0.5f);
            stateBg.setAlpha(0.5f);
            countryBg.setAlpha(0.5f);
            mapView.setEnabled(false);
            latitudeEdit.setEnabled(false);
            longitudeEdit.setEnabled(false);
            addressEdit.setEnabled(false);
            cityEdit.setEnabled(false);
            stateEdit.setEnabled(false);
            countryEdit.setEnabled(false);
            mapTypeButton.setEnabled(false);
            locationButton.setEnabled(false);
            if (mMap != null) {
                mMap.getUiSettings().setScrollGesturesEnabled(false);
                mMap.getUiSettings().setZoomGesturesEnabled(false);
            }
            updateLiveLocaionUI();
            return;
        }
        // In Manual mode the coordinates come from the map centre through onCameraIdle_ rather
        // than typing, so their rows are hidden.
        latitudeLayout.setVisibility(View.GONE);
        longitudeLayout.setVisibility(View.GONE);
        latitude_CursorPos();
        longitude_CursorPos();
        line_1_cursorPos();
        cityCursorPos();
        state_CursorPos();
        country_CursorPos();
        latitudeEdit.setCursorVisible(true);
        longitudeEdit.setCursorVisible(true);
        cityEdit.setCursorVisible(true);
        countryEdit.setCursorVisible(true);
        stateEdit.setCursorVisible(true);
        addressEdit.setCursorVisible(true);
        mapView.setAlpha(1.0f);
        latitudeBg.setAlpha(1.0f);
        longitudeBg.setAlpha(1.0f);
        addressBg.setAlpha(1.0f);
        cityBg.setAlpha(1.0f);
        stateBg.setAlpha(1.0f);
        countryBg.setAlpha(1.0f);
        mapView.setEnabled(true);
        latitudeEdit.setEnabled(true);
        longitudeEdit.setEnabled(true);
        addressEdit.setEnabled(true);
        cityEdit.setEnabled(true);
        stateEdit.setEnabled(true);
        countryEdit.setEnabled(true);
        mapTypeButton.setEnabled(true);
        locationButton.setEnabled(true);
        if (mMap != null) {
            mMap.getUiSettings().setScrollGesturesEnabled(true);
            mMap.getUiSettings().setZoomGesturesEnabled(true);
        }
        updateManualLocationUI();
    }

    /**
     * Clearing the reference lets the next showProgressDialog build a fresh dialog; a failure to
     * dismiss is only logged.
     */
    void hideProgressDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Preloads the next interstitial when ads are still wanted, then finishes, completing the exit
     * that manageAdClose began.
     */
    @Override
    public void onAdClosed() {
        Log.i("TAG", "onAdmobClosed");
        if (new AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.Companion.getInstance().load(this, this);
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Starts another load after each failure while ads are wanted, so failures can chain into
     * repeated loads.
     */
    @Override
    public void onAdFailedToLoad() {
        Log.i("TAG", "onAdmobFaild");
        if (new AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.Companion.getInstance().load(this, this);
        }
    }

    /**
     * Kept so manageAdClose can show it on exit.
     */
    @Override
    public void onAdLoaded(@NotNull InterstitialAd ad) {
        Log.i("TAG", "onAdmobLoad");
        interstitial = ad;
    }

    /**
     * With unsaved edits the discard-or-save sheet appears instead of leaving; otherwise normal
     * back handling runs with a fade.
     */
    @Override
    public void onBackPressed() {
        if (anyChange()) {
            confirmDialog();
            return;
        }
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCameraIdle() {
    }

    /**
     * Geocodes the map centre on each idle from the second on; the geocode always runs, but fields
     * are written only while isOffline is false. In Automatic mode an offline flag is cleared once
     * the device is online again, and the fields then wait for the next idle or fix; every other
     * offline case stops there.
     */
    public void onCameraIdle_() {
        cameraMoveCount++;
        Log.e("TAG", "onCameraIdle_:");
        // Example: the first idle makes the count 1 and is ignored; the second makes it 2 and
        // geocodes the centre, as does every later one.
        if (cameraMoveCount >= 2) {
            LatLng target = mMap.getCameraPosition().target;
            if (target != null) {
                Log.e("TAG", "onCameraIdle_: if");
                getAddress(target.latitude, target.longitude);
                if (!isOffline) {
                    setEditTextData(target.latitude, target.longitude);
                    Log.e("Tag", "updateManualLocationUI: 4");
                } else if (locationType.equals("Automatic")) {
                    if (UtilKt.isOnline(this)) {
                        isOffline = false;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(@NotNull View view) {
        // Debounce rapid clicks
        int sinceLastClick = (int) SystemClock.elapsedRealtime() - lastClickTime;
        // Example: last accepted click at 10,000 ms; a click at 10,400 gives 400 and is dropped,
        // one at 11,200 gives 1,200 and is handled and becomes the new reference. A negative
        // difference is let through.
        if (sinceLastClick >= 0 && sinceLastClick < clickIntervalMillis) {
            return;
        }
        lastClickTime = (int) SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.ic_back:
                onBackPressed();
                return;

            case R.id.img_map_fs:
                // The button's tag holds the full-screen state: "minimize" expands the map to full
                // width and height, "Full_Screen" restores the 200sdp height; mapType_Popup reads
                // the same tag to place itself.
                if (fullScreenButton.getTag().equals("minimize")) {
                    mapView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                    fullScreenButton.setImageResource(R.drawable.ic_map_zoom_out);
                    fullScreenButton.setTag("Full_Screen");
                } else if (fullScreenButton.getTag().equals("Full_Screen")) {
                    mapView.setLayoutParams(new FrameLayout.LayoutParams(-1, (int) getResources().getDimension(R.dimen._200sdp)));
                    fullScreenButton.setImageResource(R.drawable.ic_map_zoom);
                    fullScreenButton.setTag("minimize");
                }
                return;

            case R.id.img_map_refresh:
                KeyboardUtilKt.hideKeyboard(this);
                refreshLocation();
                return;

            case R.id.img_map_type:
                KeyboardUtilKt.hideKeyboard(this);
                mapType_Popup(view);
                return;

            // Calls saveData(true), which in Automatic mode shows the confirmation sheet before
            // leaving.
            case R.id.img_save_icon:
                KeyboardUtilKt.hideKeyboard(this);
                saveData(true);
                return;

            // The whole row opens the spinner's dropdown, but only once an item is selected.
            case R.id.llLocation:
                if (locationTypeSpinner.getSelectedItem() != null) {
                    locationTypeSpinner.performClick();
                }
                return;

            default:
                return;
        }
    }


    /**
     * Order matters: the layout is inflated before init looks up views, init sets locationType
     * before the network listener can read it, and initMapFragment prepares the supplier before
     * any map callback. The platform GPS registration feeds this activity's LocationListener;
     * onLocationChanged ignores its fixes, so here it serves to deliver the provider
     * enabled/disabled callbacks that restart the settings check.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        if (new AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.Companion.getInstance().load(LocationActivity.this, this);
        }
        ConnectivityReceiver.isConnected();
        init();
        initToolbar();
        initMapFragment();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        NetworkChangeModel.getInstance().setListener(this, LocationActivity.this::onNetworkChanged);
        // Records an open event named after this class with Firebase Analytics, YandexMetrica and
        // a OneSignal tag.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putBoolean("is_open", true);
        mFirebaseAnalytics.logEvent(LocationActivity.class.getSimpleName(), params);
        YandexMetrica.reportEvent(LocationActivity.class.getSimpleName());
        OneSignal.sendTag(LocationActivity.class.getSimpleName(), LocationActivity.class.getSimpleName());

    }


    /**
     * Removes both the platform GPS listener and any fused updates.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(this);
        stopLocationUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Seeds mCurrentLocation from the supplier, so the first disableUI pass can show a
        // position before any new fix arrives.
        mMap = googleMap;
        mCurrentLocation = locationSupplier.getLocation();
        mMap.setOnCameraIdleListener(this::handleCameraIdle);
        // The spinner's first selection may have run disableUI before the map was ready; this
        // applies the mode to the map as well.
        disableUI();
        setMapType();
    }

    /**
     * Fused updates run only while the screen is in the foreground; onResume registers them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        app_is_paused = true;
        stopLocationUpdates();
    }

    /**
     * Turning GPS off resets resolutionShown and reruns the settings check, so its resolution
     * dialog can be offered again; other providers are ignored.
     */
    @Override
    public void onProviderDisabled(String provider) {
        if (provider.equals("gps")) {
            resolutionShown = false;
            startLocationUpdates();
        }
    }

    /**
     * Any provider coming on reruns the settings check, which registers fused updates if the
     * settings now pass.
     */
    @Override
    public void onProviderEnabled(String provider) {
        startLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        app_is_paused = false;
        startLocationUpdates();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Reads all six fields, turns commas in the coordinates into dots, and writes everything plus
     * the mode to prefs; the saved values always come from the fields.
     */
    public void saveData(Boolean isClick) {
        String latitude = this.latitudeEdit.getText().toString().trim();
        String longitude = this.longitudeEdit.getText().toString().trim();
        if (latitude.contains(",")) {
            latitude = latitude.replace(",", ".");
        }
        if (longitude.contains(",")) {
            longitude = longitude.replace(",", ".");
        }
        String address_line_1 = this.addressEdit.getText().toString().trim();
        String city = this.cityEdit.getText().toString().trim();
        String state = this.stateEdit.getText().toString().trim();
        String country = this.countryEdit.getText().toString().trim();
        // Manual mode requires address, city, state and country, checked in that order; the first
        // empty one gets a toast and its caret, and nothing is saved.
        if (locationType.equals("Manual")) {

            if (address_line_1.isEmpty()) {
                ToastsKt.toast(this, getString(R.string.please_enter_address));
                line_1_cursorPos();
                return;
            } else if (city.isEmpty()) {
                ToastsKt.toast(this, getString(R.string.please_enter_city));
                cityCursorPos();
                return;
            } else if (state.isEmpty()) {
                ToastsKt.toast(this, getString(R.string.please_enter_state));
                state_CursorPos();
                return;
            } else if (country.isEmpty()) {
                ToastsKt.toast(this, getString(R.string.please_enter_country));
                country_CursorPos();
                return;
            }
        } else if (!UtilKt.isOnline(this)) {
            // Automatic mode while offline: the four address prefs are cleared, then the writes
            // below store whatever the fields hold.
            SharedPrefs.save(this, "loc_address_line_1", "");
            SharedPrefs.save(this, "loc_city", "");
            SharedPrefs.save(this, "loc_state", "");
            SharedPrefs.save(this, "loc_country", "");

        }
        SharedPrefs.save(this, "latitude_1", latitude);
        SharedPrefs.save(this, "longitude_1", longitude);
        SharedPrefs.save(this, "loc_address_line_1", address_line_1);
        SharedPrefs.save(this, "loc_city", city);
        SharedPrefs.save(this, "loc_state", state);
        SharedPrefs.save(this, "loc_country", country);
        SharedPrefs.save(this, "location_type", locationType);
        // From the save button in Automatic mode the confirmation sheet handles leaving, and this
        // path returns before is_location_chnaged is written; every other completed save sets that
        // flag and goes through manageAdClose.
        if (locationType.equals("Automatic") && isClick) {
            msgDialog();
            return;
        }
        SharedPrefs.savePref(this, "is_location_chnaged", true);
        manageAdClose();
    }

    /**
     * Shows the checkmark for the stored map type and hides the other three; an unknown value
     * leaves all four as they are.
     */
    @SuppressLint("WrongConstant")
    public void showDone(ImageView normal_done, ImageView setellite_done, ImageView terrain_done, ImageView hybird_done) {
        String mapType = SharedPrefs.getString(LocationActivity.this, "map_type", "roadmap");
        switch (mapType) {
            case "satellite":
                normal_done.setVisibility(View.INVISIBLE);
                setellite_done.setVisibility(View.VISIBLE);
                terrain_done.setVisibility(View.INVISIBLE);
                hybird_done.setVisibility(View.INVISIBLE);
                return;
            case "terrain":
                normal_done.setVisibility(View.INVISIBLE);
                setellite_done.setVisibility(View.INVISIBLE);
                terrain_done.setVisibility(View.VISIBLE);
                hybird_done.setVisibility(View.INVISIBLE);
                return;
            case "hybrid":
                normal_done.setVisibility(View.INVISIBLE);
                setellite_done.setVisibility(View.INVISIBLE);
                terrain_done.setVisibility(View.INVISIBLE);
                hybird_done.setVisibility(View.VISIBLE);
                return;
            case "roadmap":
                normal_done.setVisibility(View.VISIBLE);
                setellite_done.setVisibility(View.INVISIBLE);
                terrain_done.setVisibility(View.INVISIBLE);
                hybird_done.setVisibility(View.INVISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Without the fine location permission the map's my-location layer is left as it is, but
     * fused updates are still removed.
     */
    public void stopLocationUpdates() {
        GoogleMap googleMap = mMap;
        if (googleMap != null) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                googleMap.setMyLocationEnabled(false);
            }
        }
        // This is the callback instance onLocationSettingsOk registered, so the removal matches
        // that registration.
        FusedLocationProviderClient fusedLocationProviderClient = fusedLocationClient;
        if (fusedLocationProviderClient != null) {
            fusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        }
    }

    /**
     * Automatic mode only: takes the last fix, geocodes it, writes the fields unless isOffline is
     * set, and always moves the marker, so the map follows the device even while offline.
     */
    public void updateLiveLocaionUI() {
        if (mCurrentLocation != null && locationType.equals("Automatic")) {
            currentLatitude = mCurrentLocation.getLatitude();
            currentLongitude = mCurrentLocation.getLongitude();

            getAddress(currentLatitude, currentLongitude);

            if (!isOffline) {
                setEditTextData(currentLatitude, currentLongitude);
                Log.e("Tag", "updateManualLocationUI: 2");
            }

            animateMarker(currentLatitude, currentLongitude);
        }
    }


    /**
     * Builds and shows a dialog only when none is showing, so repeated reconnects do not stack
     * dialogs. Back cancels it but outside touches do not, and cancelling finishes the activity
     * through onProgressCancelled; exceptions while showing are only logged.
     */
    void showProgressDialog(String message) {

        try {
            if (dialog == null) {
                dialog = new ProgressDialog(this);
                dialog.setMessage(message);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(dialog1 -> LocationActivity.this.onProgressCancelled(dialog1));
                dialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
