/*
 * Lets the user tap points on a Google map to measure a path length or a polygon area, shows the
 * result in a chosen unit, and stores named results through TinyDB. Share.Task selects the mode: 1
 * and 3 draw a polyline, 2 and 4 draw a polygon, and 3 and 4 load the entry held in Share.distance
 * or Share.area and overwrite it at Share.pos instead of adding a new one. Every change to the
 * static coordList is followed by a map clear and resetMap, which rebuilds the markers and redraws
 * the shape from that list. Location comes from a fused-provider callback that writes
 * Share.current_lat and current_long, which also place the current-location pin. A tutorial
 * overlay replays its taps onto the map until a result first appears.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.appcenter.utilities.OnSingleClickListener;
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
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.maps.android.SphericalUtil;
import com.almefen.gps.navigation.map.location.route.BaseActivity;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsUtilsKt;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.LocationSupplier;
import com.almefen.gps.navigation.map.location.route.model.Area;
import com.almefen.gps.navigation.map.location.route.model.Distance;
import com.almefen.gps.navigation.map.location.route.model.GPSTracker;
import com.almefen.gps.navigation.map.location.route.Custom.Calculation;
import com.almefen.gps.navigation.map.location.route.utils.CoroutineUtildKt;
import com.almefen.gps.navigation.map.location.route.utils.MyShare;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;
import com.almefen.gps.navigation.map.location.route.utils.Share;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;
import com.almefen.gps.navigation.map.location.route.utils.TinyDB;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Also the OnMapReadyCallback for the map fragment, so onMapReady runs once the map exists; the
 * drawing and marker methods below assume mMap is already set.
 */
public class MapsActivity extends BaseActivity implements OnMapReadyCallback {

    private static final String TAG = "TAG";
    private static final int COLOR_BLACK_ARGB = -1822302231;
    /**
     * Width in pixels for both the distance polyline and the polygon outline.
     */
    private static final int POLYGON_STROKE_WIDTH_PX = 5;
    private static final int COLOR_STROKE_ARGB = -16734280;
    protected LocationManager locationManager;
    TinyDB tinyDb;
    private MapsActivity activity;
    public static ImageView ivBack;
    private TextView tvTitle;
    public static TextView txt_area;
    /**
     * Save and Edit use alpha as their enabled state: 1.0 means the shape has enough points, 0.5
     * means it does not. The click handler compares alpha exactly against 1.0f, so any other alpha
     * value counts as disabled.
     */
    public static ImageView ivSave, ivEdit;
    /**
     * A visible header means a result is on screen; the unit picker, the tutorial and the error
     * dialog all branch on this visibility.
     */
    public static ConstraintLayout clMapHeader;
    public static boolean isInForeGround = false;
    private ConstraintLayout clScreen;
    private GPSTracker gps = null;
    /**
     * Ordered vertices of the current path or polygon. It is static, so it outlives this activity;
     * onBackPressed and the update dialog clear it so that a later screen does not start with old
     * points.
     */
    public static ArrayList<LatLng> coordList = new ArrayList<LatLng>();

    /**
     * After each resetMap, index 0 holds the current-location pin and index i holds the marker for
     * coordList index i - 1; the drag handlers rely on this offset.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();
    /**
     * Copy of coordList taken when a drag starts; the area preview shown during a drag is built
     * from it.
     */
    ArrayList<LatLng> dragStartCoordList = new ArrayList<LatLng>();
    private int LOCATION_PERMISSION_CODE = 23;

    public static GoogleMap mMap;
    private Polygon polygon = null;
    private Polyline polyline = null;
    /**
     * Last computed path length, rounded to 4 decimals; changeDistanceResult converts from it when
     * the unit changes.
     */
    Double distanceValue = 0.0;
    /**
     * Last polygon area in square meters from SphericalUtil.computeArea, rounded to 4 decimals;
     * changeAreaeResult converts from it.
     */
    Double areaValue = 0.0;
    /**
     * Set by removeMarkerFromCoordList: it ends true only when coordList matches the stored entry
     * point for point and the stored unit equals the temporary unit.
     */
    private boolean is_same = true;
    private TextView tvTutorial, tvTutorialOK;
    public ImageView ivAreaTitle;
    private ImageView ivTutorialArrow;
    /**
     * areaTutorialCount steps the Distance tutorial text and distanceTutorialCount the Area text;
     * see setTapTarget.
     */
    private int areaTutorialCount = 0;
    private int distanceTutorialCount = 0;
    private ConstraintLayout llTutorial;
    //Add for map selection
    private TextView tv_normal;
    private TextView tv_setelite;
    private TextView tv_hybrid;
    private LinearLayout cl_normal;
    private LinearLayout cl_setelite;
    private LinearLayout cl_hybrid;
    private ImageView iv_normal;
    private ImageView iv_satelite;
    private ImageView iv_hybrid;
    public LocationSupplier locationSupplier;
    public TextView tvAreaTitle;
    /**
     * Unit read from preferences when a new entry is saved, and stored with that entry.
     */
    String unitName = "";

    /**
     * Required by BaseActivity; this screen does its setup in onCreate instead.
     */
    @Override
    public void initActions() {
    }

    /**
     * Required by BaseActivity; left empty for the same reason as initActions.
     */
    @Override
    public void initData() {
    }

    /**
     * The order matters. initView binds the views that initViewAction and initViewListener use.
     * initViewAction requests the map, whose onMapReady later draws on those views, and
     * checkLocationAndRequest starts the fix polling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_area);
        this.activity = this;
        tinyDb = new TinyDB(this);
        initView();
        initViewAction();
        initViewListener();
        checkLocationAndRequest();
    }

    /**
     * Polls every 3 seconds while either coordinate is still exactly 0.0, treating 0.0 as "no fix
     * yet". Each retry schedules the next one, so polling stops only once both coordinates are
     * non-zero or onDestroy drops the pending retry.
     */
    private void checkLocationAndRequest() {
        if (Share.current_lat == 0.0 || Share.current_long == 0.0) {
            getHandler().postDelayed(this::retryLocation, (long) 3000);
        }
    }

    /**
     * onLocationSettingsSuccess registers only when mLocationCallback is set, and getLocation is
     * what sets it. The settings check started first therefore relies on getLocation having run by
     * the time that check succeeds.
     */
    private void retryLocation() {
        startLocationUpdates();
        getLocation();
        checkLocationAndRequest();
    }

    /**
     * Runs as the callback of the permission request made in onResume. With internet and both GPS
     * and network providers on, it hands the wait dialog and fetchLocation to asyncBackgroundWork;
     * with either provider off it shows the GPS settings alert. Offline, it alerts only when no
     * fix was ever recorded, meaning both coordinates are 0.0. It returns null as its Unit result
     * for the Kotlin caller.
     */
    private Unit checkNetworkAndGps() {
        if (NetworkManager.isInternetConnected(activity)) {
            Share.isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Share.isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Log.e("isGPSEnabled", Share.isGPSEnabled + "");
            Log.e("isNetworkEnabled", Share.isNetworkEnabled + "");
            if (Share.isGPSEnabled && Share.isNetworkEnabled) {
                CoroutineUtildKt.asyncBackgroundWork(this::showPleaseWaitDialog, this::fetchLocation, () -> null);
            } else {
                NetworkManager.showGPSSettingsAlert(activity);
            }
        } else {
            Log.e("TAG", "Not Coonected NET");
            if (Share.current_lat == 0.0 && Share.current_long == 0.0) {
                NetworkManager.showInternetSettingsAlert(activity);
            }
        }
        return null;
    }

    /**
     * The wait dialog is hidden again by hideProgressDialog once a fix with both coordinates
     * non-zero arrives.
     */
    private Unit showPleaseWaitDialog() {
        ShowProgressDialog(activity, getResources().getString(R.string.please_wait), false);
        return null;
    }

    /**
     * Uses the same order as retryLocation: start the settings check, then install the callback
     * that the check will register.
     */
    private Unit fetchLocation() {
        startLocationUpdates();
        getLocation();
        return null;
    }

    /**
     * Runs on every return to the screen, so the permission, network and provider checks repeat
     * each time the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isInForeGround = true;
        Log.e("TAG", "Resume Maps");
        AdsUtilsKt.checkAndRequestPermissionsLocation(this, this::checkNetworkAndGps);
    }

    /**
     * Drops pending location retries and tutorial steps posted to the handler, and unregisters the
     * location callback, so that neither fires after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        getHandler().removeCallbacksAndMessages(null);
        if (fusedLocationClient != null && mLocationCallback != null) {
            fusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }

    /**
     * Replaced by both startLocationUpdates and getLocation; the one assigned last is the client
     * on which onLocationSettingsSuccess registers.
     */
    FusedLocationProviderClient fusedLocationClient;
    public LocationRequest mLocationRequest;
    public Location mCurrentLocation;
    public LocationCallback mLocationCallback;
    private LocationSettingsRequest mLocationSettingsRequest;
    private SettingsClient mSettingsClient;

    /**
     * Builds a new location callback but does not register it; registration happens in
     * onLocationSettingsSuccess. When GPSTracker reports GPS off or no location possible, it shows
     * the GPS settings alert instead and leaves the old callback in place.
     */
    private void getLocation() {
        gps = new GPSTracker(activity);
        if (gps.isgpsenabled() && gps.canGetLocation1()) {
            locationSupplier = new LocationSupplier(this);
            // Asks to stop updates for the previous callback before replacing it.
            if (fusedLocationClient != null && mLocationCallback != null) {
                fusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            mLocationCallback = new LocationCallback() {
                // Each location in the batch is applied in order, so the last one wins. Each one
                // writes the shared coordinates, persists them under the latitude and longitude
                // keys and adds a current-location pin through setCurrentPin.
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    if (locationResult != null) {
                        for (Location location : locationResult.getLocations()) {
                            if (location != null) {
                                mCurrentLocation = location;
                                locationSupplier.setLocation(location);
                                Share.current_lat = location.getLatitude();
                                Share.current_long = location.getLongitude();
                                tinyDb.putDouble("latitude", Share.current_lat);
                                tinyDb.putDouble("longitude", Share.current_long);
                                Log.e(TAG, "current_lat " + Share.current_lat);
                                Log.e(TAG, "current_long " + Share.current_long);
                                setCurrentPin();


                                // A fix with either coordinate exactly 0.0 counts as no fix, and
                                // getLocation builds a fresh callback. Any other fix dismisses the
                                // wait dialog.
                                if ((Share.current_lat == 0.0) || (Share.current_long == 0.0)) {
                                    getLocation();
                                } else {
                                    hideProgressDialog();
                                }
                            }
                        }
                    }
                }
            };

        } else {
            Log.e(TAG, "ELSE");
            NetworkManager.showGPSSettingsAlert(activity);
        }
    }

    /**
     * Asks the settings client whether the device settings satisfy a high-accuracy request. On
     * success the callback is registered; on failure the user may be prompted to change settings.
     */
    private void startLocationUpdates() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        mSettingsClient = LocationServices.getSettingsClient(this);


        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();


        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest).addOnSuccessListener(this, this::onLocationSettingsSuccess).addOnFailureListener(this, this::onLocationSettingsFailure);
    }

    private void onLocationSettingsFailure(Exception e) {
        // Reads the status code by treating the failure as an ApiException; an exception of
        // another type throws on this cast.
        int statusCode = ((ApiException) e).getStatusCode();

        switch (statusCode) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                try {
                    ResolvableApiException rae = (ResolvableApiException) e;
                    // Opens the system prompt to change location settings; its result is delivered
                    // to onActivityResult under request code 100.
                    rae.startResolutionForResult(this, 100);
                } catch (IntentSender.SendIntentException ignored) {
                }
                break;
            // These settings cannot be fixed from a prompt, so only a toast is shown. Status codes
            // other than these two are ignored.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                String errorMessage = getResources().getString(R.string.location_settings_are_inadequate);
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Registers mLocationCallback on the current thread's looper. addOnSuccessListener with an
     * activity delivers here on the main thread, so fixes arrive where the map can be updated.
     * Nothing is registered while no callback exists yet. The permission lint check is suppressed,
     * so the request assumes that location permission has already been granted.
     */
    @SuppressLint("MissingPermission")
    private void onLocationSettingsSuccess(LocationSettingsResponse locationSettingsResponse) {
        if (fusedLocationClient != null && mLocationCallback != null) {
            fusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());


        }
    }

    /**
     * Binds the views and starts Save and Edit dimmed, because no points exist yet.
     */
    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tv_normal = findViewById(R.id.tv_normal);
        tv_setelite = findViewById(R.id.tv_setelite);
        tv_hybrid = findViewById(R.id.tv_hybrid);
        txt_area = findViewById(R.id.txt_area);
        tvTitle = findViewById(R.id.tvTitle);
        ivSave = findViewById(R.id.ivSave);
        ivEdit = findViewById(R.id.ivEdit);
        clMapHeader = findViewById(R.id.clMapHeader);
        tvAreaTitle = findViewById(R.id.tvAreaTitle);
        ivAreaTitle = findViewById(R.id.ivAreaTitle);
        ivBack.setVisibility(View.VISIBLE);
        ivEdit.setVisibility(View.VISIBLE);
        ivSave.setVisibility(View.VISIBLE);
        ivEdit.setAlpha(0.5f);
        ivSave.setAlpha(0.5f);
        cl_normal = findViewById(R.id.border_cl_normal);
        cl_setelite = findViewById(R.id.border_cl_setelite);
        cl_hybrid = findViewById(R.id.border_cl_hybrid);

        llTutorial = findViewById(R.id.llTutorial);
        ivTutorialArrow = findViewById(R.id.ivTutorialArrow);
        tvTutorial = findViewById(R.id.tvTutorial);
        tvTutorialOK = findViewById(R.id.tvTutorialOK);
        iv_hybrid = findViewById(R.id.iv_hybrid);
        iv_normal = findViewById(R.id.iv_normal);
        iv_satelite = findViewById(R.id.iv_satelite);


    }

    /**
     * locationManager is set here and read by checkNetworkAndGps, which runs from onResume after
     * onCreate. getMapAsync leads to onMapReady later. The title reads Distance for tasks 1 and 3
     * and Area for tasks 2 and 4.
     */
    private void initViewAction() {

        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        if (Share.Task == 1) {
            tvTitle.setText(getText(R.string.distance) + "");
            new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.distance_unit)));
        } else if (Share.Task == 2) {
            tvTitle.setText(getText(R.string.area) + "");
            new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.area_unit)));
        } else if (Share.Task == 3) {
            tvTitle.setText(getText(R.string.distance) + "");
            new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.distance_unit)));
        } else if (Share.Task == 4) {
            tvTitle.setText(getText(R.string.area) + "");
            new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.area_unit)));
        }
        if (Share.Task == 1 || Share.Task == 3 || Share.Task == 2 || Share.Task == 4) {
            DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
        }
    }

    private void initViewListener() {
        ivBack.setOnClickListener(this);
        tv_normal.setOnClickListener(this);
        tv_setelite.setOnClickListener(this);
        tv_hybrid.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        iv_normal.setOnClickListener(this);
        iv_satelite.setOnClickListener(this);
        iv_hybrid.setOnClickListener(this);
        tvTutorialOK.setOnClickListener(this);

    }

    /**
     * Central click handler for every view registered in initViewListener.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivEdit:
                // Edit opens the unit picker only while it is enabled and a result is showing;
                // otherwise an error dialog explains why nothing happened.
                if (ivEdit.getAlpha() == 1.0f && clMapHeader.getVisibility() == View.VISIBLE) {
                    distancePickerDialog();
                } else if (Share.Task == 1 || Share.Task == 3 || Share.Task == 2 || Share.Task == 4) {
                    distanceErrorDialog();
                    return;
                }
                break;
            case R.id.ivSave:
                if (ivSave.getAlpha() == 1.0f) {
                    // The displayed text, unit suffix included, becomes the saved result.
                    Share.result = "" + txt_area.getText().toString();
                    // A new entry needs at least 2 points for a distance and 3 for an area, the
                    // same thresholds resetMap uses to enable Save. A dimmed Save falls through to
                    // the error dialog.
                    if (Share.Task == 1 && coordList.size() > 1 || Share.Task == 2 && coordList.size() > 2) {
                        savePointsDialog();
                        return;
                    } else if (Share.Task == 3 && coordList.size() > 1) {
                        // Task 3 overwrites the stored entry at Share.pos, keeps its name and
                        // takes the unit chosen in the picker. list.set throws when pos is outside
                        // the list, and the catch only prints the trace.
                        try {
                            ArrayList<Distance> list = new ArrayList<>();
                            list = tinyDb.getListDistanceObject("my_distance");
                            Distance distance = new Distance();
                            distance.setName(Share.distance.getName());
                            distance.setUnit(Share.distance_temp_unit);
                            distance.setResult(Share.result);
                            distance.setDistancePintlist(coordList);
                            list.set(Share.pos, distance);
                            tinyDb.putListDistanceObject("my_distance", list);
                            Share.is_update_distance = true;
                            updateSuccessDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Share.Task == 4 && coordList.size() > 2) {
                        // Same overwrite for an area, at Share.pos in the my_area list.
                        try {
                            ArrayList<Area> list = new ArrayList<>();
                            list = tinyDb.getListAreaObject("my_area");
                            Area area = new Area();
                            area.setName(Share.area.getName());
                            area.setUnit(Share.area_temp_unit);
                            area.setResult(Share.result);
                            area.setAreaPintlist(coordList);
                            list.set(Share.pos, area);
                            tinyDb.putListAreaObject("my_area", list);
                            Share.is_update_area = true;
                            updateSuccessDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (Share.Task == 1 || Share.Task == 2 || Share.Task == 3 || Share.Task == 4) {
                    distanceErrorDialog();
                }
                break;
            // The image and the label of each map-type option act the same. The map type changes
            // only once the map exists, while the highlight always changes.
            case R.id.iv_normal:
            case R.id.tv_normal:
                if (mMap != null) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
                updateAcceptNormal();
                break;
            case R.id.iv_satelite:
            case R.id.tv_setelite:
                if (mMap != null) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }
                updateAcceptSetelite();
                break;
            case R.id.iv_hybrid:
            case R.id.tv_hybrid:
                //Hybrid layer
                if (mMap != null) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }
                updateAcceptHybrid();
                break;
            // OK is visible only on the final tutorial step, shown once the result header is up;
            // tapping it hides the overlay.
            case R.id.tvTutorialOK:
                clMapHeader.setBackgroundResource(R.drawable.bg_rect_area_distance);
                llTutorial.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each of the three highlight methods sets the state of all three options, so the result does
     * not depend on which option was highlighted before.
     */
    private void updateAcceptHybrid() {
        //MAP NORMAL
        cl_normal.setBackground(null);
        tv_normal.setTextColor(getResources().getColor(R.color.text_gray));
        iv_normal.setImageResource(R.drawable.ic_normal);
        //setelite
        cl_setelite.setBackground(null);
        tv_setelite.setTextColor(getResources().getColor(R.color.text_gray));
        iv_satelite.setImageResource(R.drawable.ic_satelite_gray);
        //hybrid
        cl_hybrid.setBackground(getResources().getDrawable(R.drawable.top_border));
        tv_hybrid.setTextColor(getResources().getColor(R.color.colorPrimary));
        iv_hybrid.setImageResource(R.drawable.ic_hyvrid_blue);
    }

    private void updateAcceptNormal() {
        //Normal
        cl_normal.setBackground(getResources().getDrawable(R.drawable.top_border));
        tv_normal.setTextColor(getResources().getColor(R.color.colorPrimary));
        iv_normal.setImageResource(R.drawable.ic_normal_blue);
        //setelite
        cl_setelite.setBackground(null);
        tv_setelite.setTextColor(getResources().getColor(R.color.text_gray));
        iv_satelite.setImageResource(R.drawable.ic_satelite_gray);
        //hybrid
        cl_hybrid.setBackground(null);
        tv_hybrid.setTextColor(getResources().getColor(R.color.text_gray));
        iv_hybrid.setImageResource(R.drawable.ic_hyvrid);
    }

    private void updateAcceptSetelite() {
        //Normal
        cl_normal.setBackground(null);
        tv_normal.setTextColor(getResources().getColor(R.color.text_gray));
        iv_normal.setImageResource(R.drawable.ic_normal);
        //setelite
        cl_setelite.setBackground(getResources().getDrawable(R.drawable.top_border));
        tv_setelite.setTextColor(getResources().getColor(R.color.colorPrimary));
        iv_satelite.setImageResource(R.drawable.ic_satelite_blue);
        //hybrid
        cl_hybrid.setBackground(null);
        tv_hybrid.setTextColor(getResources().getColor(R.color.text_gray));
        iv_hybrid.setImageResource(R.drawable.ic_hyvrid);
    }

    /**
     * Draws the device-position pin with a bitmap from Share.getBitmap; requires mMap to be set.
     */
    private Marker createCurrentMarker(LatLng latLng, String snippet, String name, boolean draggable) {

        Bitmap bitmap_resize = Share.getBitmap(activity, R.drawable.current_location_img);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap_resize);

        return mMap.addMarker(new MarkerOptions().position(latLng).snippet(snippet).title(name).draggable(draggable).icon(bitmapDescriptor));
    }

    /**
     * Creates a vertex marker. The name argument becomes the snippet, and the title is kept for
     * the position string.
     */
    protected Marker createPointMarker(LatLng latLng, String snippet, String name, boolean draggable) {

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin);
        // the marker title carries its own position, parsed again when a drag starts
        return mMap.addMarker(new MarkerOptions().position(latLng).snippet(name).title(latLng.latitude + "==" + latLng.longitude).draggable(draggable).icon(bitmapDescriptor));
    }

    /**
     * Draws the current pin and shows the tutorial for a first-time new measurement. It loads the
     * stored points for tasks 3 and 4, then installs the map click, marker click and drag
     * listeners.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.e(TAG, "onMapReady");
        mMap = googleMap;
        setCurrentPin();

        clMapHeader.setBackgroundResource(R.drawable.bg_rect_area_distance);

        if (!SharedPrefs.getBoolean(activity, "prf_key_is_distance_tutorial_show") && Share.Task == 1) {
            setTapTarget("Distance");
        }
        if (!SharedPrefs.getBoolean(activity, "prf_key_is_area_tutorial_show") && Share.Task == 2) {
            setTapTarget("Area");
        }
        // Markers created in this loop only supply positions. mMap.clear removes them together
        // with the pin from setCurrentPin, and resetMap rebuilds everything from coordList. The
        // stored list must hold at least one point, because the camera moves to its last entry and
        // get(-1) throws on an empty list.
        if (Share.Task == 3) {
            coordList.clear();
            for (int i = 0; i < Share.distance.getDistancePintlist().size(); i++) {
                Marker marker = createPointMarker((LatLng) Share.distance.getDistancePintlist().get(i), "", "", true);
                markers.add(marker);
                coordList.add(marker.getPosition());
            }

            mMap.clear();
            resetMap();
            // Save is dimmed again after resetMap enabled it, so an unchanged entry stays
            // unsaveable until a point or the unit changes.
            ivSave.setAlpha(0.5f);
            Log.e(TAG, "unit--->" + Share.distance.getUnit());

            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom((LatLng) Share.distance.getDistancePintlist().get(Share.distance.getDistancePintlist().size() - 1), 18.2f));

        } else if (Share.Task == 4) {
            Log.e(TAG, "sss--->" + Share.area.getAreaPintlist().size());
            coordList.clear();

            for (int i = 0; i < Share.area.getAreaPintlist().size(); i++) {
                Marker marker = createPointMarker((LatLng) Share.area.getAreaPintlist().get(i), "", "", true);
                markers.add(marker);
                coordList.add(marker.getPosition());
            }
            mMap.clear();
            resetMap();
            ivSave.setAlpha(0.5f);
            Log.e(TAG, "unit--->" + Share.area.getUnit());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom((LatLng) Share.area.getAreaPintlist().get(Share.area.getAreaPintlist().size() - 1), 18.2f));
        }
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            // Each tap appends a vertex, then the whole map is cleared and redrawn, which also
            // restores the markers index offset.
            @Override
            public void onMapClick(LatLng latLng) {
                Marker marker1 = createPointMarker(latLng, "", "", true);
                markers.add(marker1);
                coordList.add(marker1.getPosition());
                mMap.clear();
                resetMap();
                Log.e(TAG, "A-->" + marker1.getPosition().latitude + "  B-->" + marker1.getPosition().longitude);
            }
        });
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            // Returning false keeps the map's default marker click handling, which shows the info
            // window and moves the camera to the marker.
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (Share.current_lat.equals(marker.getPosition().latitude) && Share.current_long.equals(marker.getPosition().longitude)) {

                }
                return false;
            }
        });

        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            // Runs repeatedly while a vertex is dragged and updates coordList and the preview
            // shape on each call.
            @Override
            public void onMarkerDrag(Marker marker) {
                Log.e(TAG, "drag...");
                // In area mode the preview outline is the snapshot points with the dragged vertex
                // replaced by its current position. Distance mode redraws from the live coordList
                // instead.
                ArrayList<LatLng> pollygonPoint = new ArrayList<LatLng>();
                for (int i = 0; i < dragStartCoordList.size(); i++) {
                    pollygonPoint.add(dragStartCoordList.get(i));
                }

                // Markers index i maps to coordList index i - 1 because resetMap put the pin at
                // index 0. For example, the third vertex sits at markers index 3 and is written to
                // coordList index 2. The pin is created non-draggable, so i is never 0 here.
                for (int i = 0; i < markers.size(); i++) {
                    if (markers.get(i).getId().equals(marker.getId())) {
                        coordList.remove(i - 1);
                        coordList.add(i - 1, marker.getPosition());
                        pollygonPoint.set(i - 1, marker.getPosition());
                    }
                }
                if (Share.Task == 1) {
                    drawPolyLine(coordList);
                } else if (Share.Task == 2) {
                    drawPollygon(pollygonPoint);
                }
            }

            // Commits the final position with the same i - 1 mapping, then rebuilds the map, which
            // recreates the marker with a title that holds its new position.
            @Override
            public void onMarkerDragEnd(Marker marker) {
                // Replace the marker using the data from
                // the dragged one.
                Log.e("onMarkerDragEnd", "Inside onMarkerDragEnd");
                Log.e(TAG, "onMarkerDragEnd latitude -->" + marker.getPosition().latitude + "  onMarkerDragEnd longitude -->" + marker.getPosition().longitude);

                for (int i = 0; i < markers.size(); i++) {
                    if (markers.get(i).getId().equals(marker.getId())) {
                        coordList.remove(i - 1);
                        coordList.add(i - 1, marker.getPosition());
                    }
                }
                mMap.clear();
                resetMap();
            }

            // Restores the marker to the position saved in its title, then snapshots coordList for
            // the area preview.
            @Override
            public void onMarkerDragStart(Marker marker) {
                Log.e(TAG, "drag....start..");

                Log.e(TAG, "" + marker.getTitle());
                // Parses the position written by createPointMarker; for example, a title of
                // 12.5==77.25 gives LatLng(12.5, 77.25).
                String data[] = marker.getTitle().toString().split("==");
                String lat = data[0];
                String lng = data[1];
                LatLng newPos = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                Log.e(TAG, "onMarkerDragStart latitude -->" + lat + "  onMarkerDragStart longitude -->" + lng);
                marker.setPosition(newPos);

                // The snapshot is refilled on every drag start, so each drag previews against the
                // points as they were when it began.
                dragStartCoordList.clear();

                for (int i = 0; i < coordList.size(); i++) {
                    dragStartCoordList.add(coordList.get(i));
                }
            }
        });

    }

    /**
     * Replaces the previous polyline so that only one is on the map. It computes the path length
     * with Calculation.computeDistance, rounds it to 4 decimals, writes it into the header in the
     * chosen unit and shows the header. Requires mMap.
     */
    private void drawPolyLine(ArrayList<LatLng> coordList) {
        if (polyline != null) {
            polyline.remove();
        }
        PolylineOptions options = new PolylineOptions();
        options.addAll(coordList);
        options.color(getResources().getColor(R.color.colorPrimary));
        options.width(POLYGON_STROKE_WIDTH_PX);
        polyline = mMap.addPolyline(options);
        distanceValue = MyShare.round(Calculation.computeDistance(coordList), 4);


        Log.i(TAG, "compute Distance " + distanceValue);
        // Task 1 uses the saved global distance unit. Task 3 prefers the unit picked in this
        // session and falls back to the entry's stored unit. For example, stored Feet with nothing
        // picked yet shows feet, and picking Mile afterwards shows miles.
        String unit = "";
        if (Share.Task == 1) {
            unit = SharedPrefs.getString(activity, "distance");
        } else if (Share.Task == 3) {
            unit = Share.distance_temp_unit.isEmpty() ? Share.distance.getUnit() : Share.distance_temp_unit;
        }

        // An empty unit shows meters. A non-empty name outside these five leaves the text
        // unchanged, but the header is still shown.
        if (!unit.equals("")) {
            if (unit.equals("Feet")) {
                ivAreaTitle.setImageResource(R.drawable.ic_distance_unit_popup);
                tvAreaTitle.setText(getText(R.string.distance) + " :");
                txt_area.setText(MyShare.round(Calculation.getMetertoFeet(distanceValue), 4) + " ft");
            } else if (unit.equals("Mile")) {
                ivAreaTitle.setImageResource(R.drawable.ic_distance_unit_popup);
                tvAreaTitle.setText(getText(R.string.distance) + " :");
                txt_area.setText(MyShare.round(Calculation.getMetertoMile(distanceValue), 4) + " mi");
            } else if (unit.equals("Yard")) {
                ivAreaTitle.setImageResource(R.drawable.ic_distance_unit_popup);
                tvAreaTitle.setText(getText(R.string.distance) + " :");
                txt_area.setText(MyShare.round(Calculation.getMetertoYard(distanceValue), 4) + " yd");
            } else if (unit.equals("Meter")) {
                ivAreaTitle.setImageResource(R.drawable.ic_distance_unit_popup);
                tvAreaTitle.setText(getText(R.string.distance) + " :");
                txt_area.setText(distanceValue + " m");
            } else if (unit.equals("Kilometer")) {
                ivAreaTitle.setImageResource(R.drawable.ic_distance_unit_popup);
                tvAreaTitle.setText(getText(R.string.distance) + " :");
                txt_area.setText(MyShare.round(Calculation.getMetertoKm(distanceValue), 4) + " km");
            }
        } else {
            ivAreaTitle.setImageResource(R.drawable.ic_distance_unit_popup);
            tvAreaTitle.setText(getText(R.string.distance) + " :");
            txt_area.setText(distanceValue + " m");
        }


        clMapHeader.setVisibility(View.VISIBLE);
    }

    /**
     * PolygonOptions closes the outline from the last point back to the first, and
     * SphericalUtil.computeArea returns square meters for that closed ring. The value is rounded
     * to 4 decimals before any conversion.
     */
    private void drawPollygon(ArrayList<LatLng> coordList) {
        if (polygon != null) {
            polygon.remove();
        }
        PolygonOptions options = new PolygonOptions();
        options.addAll(coordList);
        options.fillColor(getResources().getColor(R.color.colorPrimaryTrans));
        options.strokeWidth(POLYGON_STROKE_WIDTH_PX);
        options.strokeColor(getResources().getColor(R.color.colorPrimary));
        polygon = mMap.addPolygon(options);
        areaValue = SphericalUtil.computeArea(coordList);
        areaValue = MyShare.round(areaValue, 4);


        Log.i(TAG, "computeArea " + areaValue);
        // Unit choice follows the same rule as drawPolyLine: task 2 reads the global area
        // preference, and task 4 prefers the temporary unit over the stored one.
        String unit = "";
        if (Share.Task == 2) {
            unit = SharedPrefs.getString(activity, "area");
        } else if (Share.Task == 4) {
            unit = Share.area_temp_unit.isEmpty() ? Share.area.getUnit() : Share.area_temp_unit;
        }
        // The switch has no default, so an unrecognised unit name keeps the previous text while
        // the header is still shown.
        switch (unit) {
            case "":
                ivAreaTitle.setImageResource(R.drawable.ic_area_unit_popup);
                tvAreaTitle.setText(getText(R.string.area) + " :");
                txt_area.setText((areaValue) + "  " + subScriptString("m"));
                break;
            case "Square Meter":
                ivAreaTitle.setImageResource(R.drawable.ic_area_unit_popup);
                tvAreaTitle.setText(getText(R.string.area) + " :");
                txt_area.setText((areaValue) + " " + subScriptString("m"));
                break;
            case "Square Inch":
                ivAreaTitle.setImageResource(R.drawable.ic_area_unit_popup);
                tvAreaTitle.setText(getText(R.string.area) + " :");
                txt_area.setText(MyShare.round(Calculation.getMeter2toInches2(areaValue), 4) + " " + subScriptString("in"));
                break;
            case "Square Feet":
                ivAreaTitle.setImageResource(R.drawable.ic_area_unit_popup);
                tvAreaTitle.setText(getText(R.string.area) + " :");
                txt_area.setText(MyShare.round(Calculation.getMeter2toFeet2(areaValue), 4) + " " + subScriptString("ft"));
                break;
            case "Acre":
                ivAreaTitle.setImageResource(R.drawable.ic_area_unit_popup);
                tvAreaTitle.setText(getText(R.string.area) + " :");
                txt_area.setText(MyShare.round(Calculation.getMeter2toAcer(areaValue), 4) + " ac");
                break;
            case "Square Yard":
                ivAreaTitle.setImageResource(R.drawable.ic_area_unit_popup);
                tvAreaTitle.setText(getText(R.string.area) + " :");
                txt_area.setText(MyShare.round(Calculation.getMeter2toYard2(areaValue), 4) + " " + subScriptString("yd"));
                break;
        }
        clMapHeader.setVisibility(View.VISIBLE);

    }

    /**
     * Callers clear the map first, because this only adds markers and the shape methods remove
     * only their previous line or polygon. It recreates the pin at markers index 0 and one
     * draggable marker per coordList entry. It then enables Save and Edit and draws the shape once
     * there are at least 2 path points or 3 area points; below that the header is hidden. For
     * example, 2 taps in area mode give two markers, dimmed buttons and no polygon.
     */
    private void resetMap() {
        markers.clear();
        reSetCurrentPin();
        if (coordList.size() > 0) {
            for (int i = 0; i < coordList.size(); i++) {
                Marker marker = createPointMarker(coordList.get(i), "", "", true);
                markers.add(marker);
            }
        }

        if (Share.Task == 1 || Share.Task == 3) {
            if (coordList.size() > 1) {
                ivSave.setAlpha(1.0f);
                ivEdit.setAlpha(1.0f);
                drawPolyLine(coordList);
            } else {
                ivSave.setAlpha(0.5f);
                ivEdit.setAlpha(0.5f);
                clMapHeader.setVisibility(View.GONE);
            }
        } else if (Share.Task == 2 || Share.Task == 4) {
            Log.e("coordList", String.valueOf(coordList.size()));
            if (coordList.size() > 2) {
                ivSave.setAlpha(1.0f);
                ivEdit.setAlpha(1.0f);
                drawPollygon(coordList);
            } else {
                ivSave.setAlpha(0.5f);
                ivEdit.setAlpha(0.5f);
                clMapHeader.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The pin is added first so that it takes markers index 0.
     */
    private void reSetCurrentPin() {
        Marker currentLocation = createCurrentMarker(new LatLng(Share.current_lat, Share.current_long), "", "", false);
        markers.add(currentLocation);
    }

    /**
     * Removes the first coordList entry whose coordinates equal the marker's exactly, then
     * recomputes is_same against the stored entry for tasks 3 and 4. Same size, same points and a
     * stored unit equal to the temporary unit return with true. Differing points return with
     * false. Same points with a different unit, or a different size, reach the end and set false.
     * Tasks 1 and 2 leave is_same unchanged.
     */
    private void removeMarkerFromCoordList(Marker marker) {
        Double markerLat = marker.getPosition().latitude;
        Double markerLong = marker.getPosition().longitude;
        for (int i = 0; i < coordList.size(); i++) {
            if (markerLat.equals(coordList.get(i).latitude) && markerLong.equals(coordList.get(i).longitude)) {
                Log.e(TAG, "remove from coordlist");
                coordList.remove(i);
                break;
            }
        }
        if (Share.Task == 3) {
            if (Share.distance.getDistancePintlist().size() == coordList.size()) {
                is_same = true;
                for (int i = 0; i < coordList.size(); i++) {
                    Double lat_share = ((LatLng) Share.distance.getDistancePintlist().get(i)).latitude;
                    Double long_share = ((LatLng) Share.distance.getDistancePintlist().get(i)).longitude;
                    Log.e(TAG, "lat_share-->" + lat_share + "    lat_curr-->" + coordList.get(i).latitude);
                    Log.e(TAG, "long_share-->" + long_share + "    long_curr-->" + coordList.get(i).longitude);
                    if (!lat_share.equals(coordList.get(i).latitude) || !long_share.equals(coordList.get(i).longitude)) {
                        is_same = false;
                        break;
                    }
                }
                if (!is_same || Share.distance.getUnit().toString().equals(Share.distance_temp_unit)) {
                    return;
                }
            }
        } else if (Share.Task == 4) {
            if (Share.area.getAreaPintlist().size() == coordList.size()) {
                is_same = true;
                for (int i = 0; i < coordList.size(); i++) {
                    Double lat_share = ((LatLng) Share.area.getAreaPintlist().get(i)).latitude;
                    Double long_share = ((LatLng) Share.area.getAreaPintlist().get(i)).longitude;
                    Log.e(TAG, "lat_share-->" + lat_share + "    lat_curr-->" + coordList.get(i).latitude);
                    Log.e(TAG, "long_share-->" + long_share + "    long_curr-->" + coordList.get(i).longitude);
                    if (!lat_share.equals(coordList.get(i).latitude) || !long_share.equals(coordList.get(i).longitude)) {
                        is_same = false;
                        break;
                    }
                }
                if (!is_same || Share.area.getUnit().toString().equals(Share.area_temp_unit)) {
                    return;
                }
            }
        } else {
            return;
        }
        is_same = false;
    }

    /**
     * Each call adds a pin, appends it to markers and centers the camera at zoom 19; mMap must
     * already be set.
     */
    private void setCurrentPin() {
        LatLng latLng = new LatLng(Share.current_lat, Share.current_long);
        Marker currentLocation = createCurrentMarker(latLng, "", "", false);
        markers.add(currentLocation);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19f));

        // A 0.0 in either coordinate means no fix yet, so the wait dialog stays up.
        if ((Share.current_lat != 0.0) && (Share.current_long != 0.0)) {
            hideProgressDialog();
        }
    }

    /**
     * Shown after a successful save. Clear empties the map and coordList, dims Save and Edit and
     * hides the header. It then puts back one current-location pin at zoom 19, added straight to
     * the map rather than through markers.
     */
    public void clearPointsDialog() {
        final Dialog dialog = new BottomSheetDialog(this, R.style.Transparent);
        // requestFeature must run before setContentView, because Android rejects feature requests
        // once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_clear_result);
        dialog.setCanceledOnTouchOutside(true);
        final TextView btn_clear = (TextView) dialog.findViewById(R.id.btn_clear);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);

        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                dialog.dismiss();
            }
        });

        btn_clear.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                clMapHeader.setVisibility(View.GONE);
                mMap.clear();
                ivSave.setAlpha(0.5f);
                ivEdit.setAlpha(0.5f);
                coordList.clear();
                LatLng latLng = new LatLng(Share.current_lat, Share.current_long);

                Bitmap bitmap_resize = Share.getBitmap(activity, R.drawable.current_location_img);

                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap_resize);

                mMap.addMarker(new MarkerOptions().position(latLng).snippet("").title("").draggable(false).icon(bitmapDescriptor));
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19f));
                dialog.dismiss();
            }
        });

        // Stretches the sheet's window to the full screen. From API 21 the status bar is drawn
        // transparent with the layout extending under it; on older versions it is made
        // translucent.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.show();
    }

    /**
     * Reuses the clear-result layout with the update title and an OK label. OK clears coordList
     * and leaves through onBackPressed, which clears it again.
     */
    public void updateSuccessDialog() {
        final Dialog dialog = new BottomSheetDialog(this, R.style.Transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_clear_result);
        dialog.setCanceledOnTouchOutside(true);
        final TextView btn_clear = (TextView) dialog.findViewById(R.id.btn_clear);
        TextView txt_desc = (TextView) dialog.findViewById(R.id.txt_desc);
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);

        txt_title.setText(getResources().getString(R.string.update_msg));
        btn_clear.setText(getResources().getString(R.string.ok));

        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                dialog.dismiss();
            }
        });

        btn_clear.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                coordList.clear();
                onBackPressed();
                dialog.dismiss();
            }
        });

        // Same full-screen window setup as in clearPointsDialog.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.show();
    }

    /**
     * Explains why Save or Edit did nothing. For tasks 3 and 4, a hidden header means too few
     * points, while a visible header means nothing yet differs from the stored entry.
     */
    public void distanceErrorDialog() {
        final Dialog dialog = new BottomSheetDialog(this, R.style.Transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_distance_area_point_error);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvUnit = (TextView) dialog.findViewById(R.id.tvUnit);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);


        if (Share.Task == 1) {
            tvUnit.setText(getResources().getString(R.string.distance_save_error));
        } else if (Share.Task == 2) {
            tvUnit.setText(getResources().getString(R.string.area_save_error));
        } else if (Share.Task == 3) {
            if (clMapHeader.getVisibility() == View.GONE) {
                tvUnit.setText(getResources().getString(R.string.error_save_distance));
            } else {
                tvUnit.setText(getResources().getString(R.string.error_not_update_found));
            }
        } else if (Share.Task == 4) {
            if (clMapHeader.getVisibility() == View.GONE) {
                tvUnit.setText(getResources().getString(R.string.error_save_area));
            } else {
                tvUnit.setText(getResources().getString(R.string.error_not_update_found));
            }
        }
        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                dialog.dismiss();
            }
        });
        // Same full-screen window setup as in clearPointsDialog.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.show();
    }

    /**
     * Five-entry unit wheel for the current mode. The start position is the index of the temporary
     * unit, or 0 when that unit is empty or not among the five; for example, a temporary unit of
     * Yard starts the wheel at 3. The temporary unit sets the start position in tasks 1 and 2 as
     * well.
     */
    public void distancePickerDialog() {
        final Dialog dialog = new BottomSheetDialog(this, R.style.Transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_distance_area);
        dialog.setCanceledOnTouchOutside(true);
        Log.e("MapsActivity", "distancePickerDialog Share.distance.: " + Share.distance.getUnit());
        Log.e("MapsActivity", "distancePickerDialog Share.distance_temp_unit: " + Share.distance_temp_unit);
        NumberPicker numberPicker = dialog.findViewById(R.id.numberPicker);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        TextView txtTitle = dialog.findViewById(R.id.tvUnit);
        ImageView ivTitle = dialog.findViewById(R.id.imageView);
        String[] modelList = null;
        int index = 0;
        if (Share.Task == 1 || Share.Task == 3) {
            txtTitle.setText(getResources().getString(R.string.choose_distance_unit));
            modelList = new String[]{"Meter", "Feet", "Mile", "Yard", "Kilometer"};
            ivTitle.setImageResource(R.drawable.ic_distance_unit_popup);
            for (int k = 0; k < 5; k++) {
                if (Share.distance_temp_unit.isEmpty()) {
                    index = 0;
                } else if (modelList[k].equals(Share.distance_temp_unit)) {
                    index = k;
                }
            }

        } else if (Share.Task == 2 || Share.Task == 4) {
            txtTitle.setText(getResources().getString(R.string.choose_area_unit));
            modelList = new String[]{"Square Meter", "Acre", "Square Inch", "Square Yard", "Square Feet"};
            ivTitle.setImageResource(R.drawable.ic_area_unit_popup);
            for (int k = 0; k < 5; k++) {
                if (Share.area_temp_unit.isEmpty()) {
                    index = 0;
                } else if (modelList[k].equals(Share.area_temp_unit)) {
                    index = k;
                }

            }
        }

        String[] finalModelList = modelList;
        // The range 0 to 4 matches the five names, and with wrapping off the wheel stops at both
        // ends.
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(4);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDisplayedValues(modelList);
        numberPicker.setValue(index);


        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            // Each change applies at once, with no confirm step. Tasks 1 and 2 save the unit as
            // the global preference. Tasks 3 and 4 keep it in Share's temporary unit and enable a
            // dimmed Save once it differs from the stored unit; for example, stored Meter with
            // Feet picked turns Save to full alpha.
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (Share.Task == 1) {
                    SharedPrefs.save(activity, "distance", "" + finalModelList[newVal]);
                    changeDistanceResult("" + finalModelList[newVal]);
                } else if (Share.Task == 2) {
                    SharedPrefs.save(activity, "area", "" + finalModelList[newVal]);
                    changeAreaeResult("" + finalModelList[newVal]);
                } else if (Share.Task == 3) {
                    Share.distance_temp_unit = finalModelList[newVal];
                    changeDistanceResult("" + finalModelList[newVal]);
                    if (ivSave.getAlpha() == 0.5f) {
                        if (!Share.distance.getUnit().toString().equals(Share.distance_temp_unit)) {
                            ivSave.setAlpha(1.0f);
                        }

                    }
                } else if (Share.Task == 4) {
                    Share.area_temp_unit = finalModelList[newVal];
                    changeAreaeResult("" + finalModelList[newVal]);
                    if (ivSave.getAlpha() == 0.5f) {
                        if (!Share.area.getUnit().toString().equals(Share.area_temp_unit)) {
                            ivSave.setAlpha(1.0f);
                        }
                    }

                }
            }
        });

        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                dialog.dismiss();
            }
        });
        // Same full-screen window setup as in clearPointsDialog.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.show();
    }

    /**
     * Names and stores a new measurement for tasks 1 and 2; for any other task, Confirm returns
     * without saving.
     */
    public void savePointsDialog() {
        final Dialog dialog = new BottomSheetDialog(this, R.style.Transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_save_result_layout);
        dialog.setCanceledOnTouchOutside(true);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        final EditText edt_name = (EditText) dialog.findViewById(R.id.edt_name);
        final TextView btn_confirm = (TextView) dialog.findViewById(R.id.btn_confirm);

        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // A leading space is trimmed as soon as it appears. The setText call re-enters this
            // listener, which then finds no leading space and stops.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String Edt_name = edt_name.getText().toString();
                if (Edt_name.startsWith(" ")) {

                    edt_name.setText(Edt_name.trim());

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The default name is the geometric label, an underscore, and the current date and time in
        // the default locale format.
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        String prestentDate = dateFormat.format(new Date());
        if (Share.Task == 1 || Share.Task == 2) {
            edt_name.setText(activity.getText(R.string.geometric) + "_" + prestentDate);
            edt_name.setSelection(edt_name.getText().length());

        }

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edt_name.setError(null);
                String name = edt_name.getText().toString();
                if (Share.Task == 1) {
                    if (name.equals("")) {
                        edt_name.setError("" + activity.getText(R.string.error_name));
                        return;
                    } else {
                        unitName = SharedPrefs.getString(activity, "distance");
                        Log.e(TAG, "save unit--->" + unitName);
                        // This local is_same shadows the field. It is true when any saved distance
                        // already has exactly this name, compared case-sensitively.
                        boolean is_same = false;
                        ArrayList<Distance> dataList = new ArrayList<>();

                        dataList = tinyDb.getListDistanceObject("my_distance");
                        for (int i = 0; i < dataList.size(); i++) {
                            if (name.equals(dataList.get(i).getName())) {
                                is_same = true;
                                break;
                            } else {
                                is_same = false;
                            }
                        }
                        if (!is_same) {
                            Distance measure = new Distance();
                            measure.setName(name);
                            measure.setUnit(unitName);
                            measure.setResult(Share.result);
                            measure.setDistancePintlist(coordList);
                            // New entries go to index 0, so the list stays newest first.
                            dataList.add(0, measure);
                            tinyDb.putListDistanceObject("my_distance", dataList);
                            dialog.dismiss();
                            // The saved-measurement counter grows only while it is at most 5, so
                            // it stops at 6: 5 becomes 6, and 6 stays 6.
                            int saveCount = SharedPrefs.getInt(activity, "prf_key_count_measurements_saved");
                            if (saveCount <= 5) {
                                SharedPrefs.save(activity, "prf_key_count_measurements_saved", saveCount + 1);
                            }
                        } else {
                            Toast.makeText(activity, "" + activity.getText(R.string.error_distance_name), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else if (Share.Task == 2) {
                    if (name.equals("")) {
                        edt_name.setError("" + activity.getText(R.string.error_name));
                        return;
                    } else {
                        unitName = SharedPrefs.getString(activity, "area");
                        Log.e(TAG, "save unit--->" + unitName);

                        // Same duplicate-name check as for distances, against the my_area list.
                        boolean is_same = false;
                        ArrayList<Area> dataList = new ArrayList<>();

                        dataList = tinyDb.getListAreaObject("my_area");


                        for (int i = 0; i < dataList.size(); i++) {
                            if (name.equals(dataList.get(i).getName())) {
                                is_same = true;
                                break;
                            } else {
                                is_same = false;
                            }
                        }
                        if (is_same == false) {
                            Area area = new Area();
                            area.setName(name);
                            area.setUnit(unitName);
                            area.setResult(Share.result);
                            area.setAreaPintlist(coordList);
                            dataList.add(0, area);
                            tinyDb.putListAreaObject("my_area", dataList);
                            dialog.dismiss();
                            int saveCount = SharedPrefs.getInt(activity, "prf_key_count_measurements_saved");
                            if (saveCount <= 5) {
                                SharedPrefs.save(activity, "prf_key_count_measurements_saved", saveCount + 1);
                            }
                        } else {
                            Toast.makeText(activity, "" + activity.getText(R.string.error_area_name), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    return;
                }
                // Reached only after a successful save; the clear dialog then offers to reset the
                // map.
                clearPointsDialog();
            }
        });

        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                dialog.dismiss();
            }
        });

        // Same full-screen window setup as in clearPointsDialog.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.show();
    }

    /**
     * On the first touch the tutorial overlay hides itself and passes the same point, in the
     * window's coordinates that the replay uses, to the map as a simulated tap. It always returns
     * true, so the overlay consumes the real event.
     */
    private boolean onTutorialTouch(String areaOrDistance, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            llTutorial.setVisibility(View.GONE);
            simulateClick(event.getRawX(), event.getRawY(), areaOrDistance);
        }
        return true;
    }

    /**
     * Runs 500 ms after a replayed tap. It shows the next tutorial step only while that mode's
     * tutorial flag is still unset, so once setTapTarget records the final step nothing more
     * appears.
     */
    private void showTapTargetIfNeeded(String string) {
        if (string.equals("Area") && !SharedPrefs.getBoolean(this, "prf_key_is_area_tutorial_show", false) || string.equals("Distance") && !SharedPrefs.getBoolean(this, "prf_key_is_distance_tutorial_show", false)) {
            setTapTarget(string);
        }
    }

    /**
     * Reformats the header from distanceValue for a newly picked unit without recomputing it.
     * Nothing changes while the header is hidden or the value is 0.0.
     */
    private void changeDistanceResult(String unit) {
        if (clMapHeader.getVisibility() == View.VISIBLE) {
            if (Share.Task == 1 || Share.Task == 3) {
                if (distanceValue > 0.0) {
                    switch (unit) {
                        case "Meter":
                            unit = "m";
                            ivAreaTitle.setImageResource(R.drawable.ic_distance_unit_popup);
                            tvAreaTitle.setText(getText(R.string.distance) + " :");
                            txt_area.setText(distanceValue + " " + unit);
                            break;
                        case "Feet":
                            ivAreaTitle.setImageResource(R.drawable.ic_distance_unit_popup);
                            tvAreaTitle.setText(getText(R.string.distance) + " :");
                            txt_area.setText(MyShare.round(Calculation.getMetertoFeet(distanceValue), 4) + " ft");
                            break;
                        case "Mile":
                            ivAreaTitle.setImageResource(R.drawable.ic_distance_unit_popup);
                            tvAreaTitle.setText(getText(R.string.distance) + " :");
                            txt_area.setText(MyShare.round(Calculation.getMetertoMile(distanceValue), 4) + " mi");
                            break;
                        case "Yard":
                            ivAreaTitle.setImageResource(R.drawable.ic_distance_unit_popup);
                            tvAreaTitle.setText(getText(R.string.distance) + " :");
                            txt_area.setText(MyShare.round(Calculation.getMetertoYard(distanceValue), 4) + " yd");
                            break;
                        case "Kilometer":
                            ivAreaTitle.setImageResource(R.drawable.ic_distance_unit_popup);
                            tvAreaTitle.setText(getText(R.string.distance) + " :");
                            txt_area.setText(MyShare.round(Calculation.getMetertoKm(distanceValue), 4) + " km");
                            break;
                    }
                }
            }
        }
    }

    /**
     * Area counterpart of changeDistanceResult: it converts areaValue for the picked unit only
     * while the header is visible and the value is above 0.0.
     */
    private void changeAreaeResult(String unit) {
        if (clMapHeader.getVisibility() == View.VISIBLE) {
            if (Share.Task == 2 || Share.Task == 4) {
                if (areaValue > 0.0) {
                    switch (unit) {
                        case "Square Feet":
                            ivAreaTitle.setImageResource(R.drawable.ic_area_unit_popup);
                            tvAreaTitle.setText(getText(R.string.area) + " :");
                            txt_area.setText(MyShare.round(Calculation.getMeter2toFeet2(areaValue), 4) + " " + subScriptString("ft"));
                            break;
                        case "Square Meter":
                            ivAreaTitle.setImageResource(R.drawable.ic_area_unit_popup);
                            tvAreaTitle.setText(getText(R.string.area) + " :");
                            txt_area.setText(areaValue + " " + subScriptString("m"));
                            break;
                        case "Acre":
                            ivAreaTitle.setImageResource(R.drawable.ic_area_unit_popup);
                            tvAreaTitle.setText(getText(R.string.area) + " :");
                            txt_area.setText(MyShare.round(Calculation.getMeter2toAcer(areaValue), 4) + " ac");
                            break;
                        case "Square Inch":
                            ivAreaTitle.setImageResource(R.drawable.ic_area_unit_popup);
                            tvAreaTitle.setText(getText(R.string.area) + " :");
                            txt_area.setText(MyShare.round(Calculation.getMeter2toInches2(areaValue), 4) + " " + subScriptString("in"));
                            break;
                        case "Square Yard":
                            ivAreaTitle.setImageResource(R.drawable.ic_area_unit_popup);
                            tvAreaTitle.setText(getText(R.string.area) + " :");
                            txt_area.setText(MyShare.round(Calculation.getMeter2toYard2(areaValue), 4) + " " + subScriptString("yd"));
                            break;
                    }
                }
            }
        }
    }

    /**
     * Appends the superscript two, so m becomes m² for square units.
     */
    public String subScriptString(String unit) {
        return unit + "\u00B2";
    }

    /**
     * Has two phases keyed on the header. While no result is shown, the overlay displays the next
     * instruction and passes its first touch on to the map. Once the header is visible, it records
     * the tutorial as seen in preferences, shows the arrow and OK, and swallows touches until OK
     * is pressed.
     */
    private void setTapTarget(String areaOrDistance) {
        llTutorial.setVisibility(View.VISIBLE);
        if (clMapHeader.getVisibility() == View.GONE) {
            ivTutorialArrow.setVisibility(View.INVISIBLE);
            tvTutorialOK.setVisibility(View.INVISIBLE);
            if (areaOrDistance.equals("Distance")) {
                // Distance has two texts: the first call shows the first text and advances the
                // count, and every later call shows the second.
                if (areaTutorialCount == 0) {
                    tvTutorial.setText(getResources().getString(R.string.click_anywhere_on_the_map_to_add_a_mark));
                    areaTutorialCount++;
                } else if (areaTutorialCount == 1) {
                    tvTutorial.setText(getResources().getString(R.string.just_tap_and_add_another_mark_to_measure_the_distance));
                }
            } else {
                // Area steps through three texts, one per vertex tapped, advancing each time;
                // after the third, the text is left as it was.
                if (distanceTutorialCount == 0) {
                    tvTutorial.setText(getResources().getString(R.string.click_anywhere_on_the_map_to_add_a_mark));
                    distanceTutorialCount++;
                } else if (distanceTutorialCount == 1) {
                    tvTutorial.setText(getResources().getString(R.string.just_tap_to_add_another_mark));
                    distanceTutorialCount++;
                } else if (distanceTutorialCount == 2) {
                    tvTutorial.setText(getResources().getString(R.string.add_any_other_mark_on_the_map_that_will_give_the_actual_area_between_three_points));
                    distanceTutorialCount++;
                }
            }
            llTutorial.setOnTouchListener((v, event) -> onTutorialTouch(areaOrDistance, v, event));
        } else {
            ivTutorialArrow.setVisibility(View.VISIBLE);
            tvTutorialOK.setVisibility(View.VISIBLE);
            // Task 1 marks the distance tutorial as seen; any other task marks the area one.
            if (Share.Task == 1) {
                SharedPrefs.savePref(activity, "prf_key_is_distance_tutorial_show", true);
                tvTutorial.setText(getResources().getString(R.string.here_is_your_calculated_distance_between_two_points));
            } else {
                SharedPrefs.savePref(activity, "prf_key_is_area_tutorial_show", true);
                tvTutorial.setText(getResources().getString(R.string.here_is_your_calculated_area_between_two_points));
            }
            llTutorial.setOnTouchListener((v, event) -> {
                return true;
            });
        }

    }

    /**
     * All three map-type labels are reset to the primary color first, so the passed view ends with
     * the darker color even when it is one of them.
     */
    private void setUpView(View view) {
        tv_normal.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        tv_setelite.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        tv_hybrid.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        view.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    // replays the tutorial tap on the map below so that it places a mark
    private void simulateClick(float x, float y, String areaOrDistance) {
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();

        // A single finger pointer at the touch coordinates. dispatchTouchEvent on the activity
        // routes it through the window to the map, now that the overlay is gone.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[1];
        MotionEvent.PointerProperties pp1 = new MotionEvent.PointerProperties();
        pp1.id = 0;
        pp1.toolType = MotionEvent.TOOL_TYPE_FINGER;


        properties[0] = pp1;

        MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[1];
        MotionEvent.PointerCoords pc1 = new MotionEvent.PointerCoords();
        pc1.x = x;
        pc1.y = y;
        pc1.pressure = 1;
        pc1.size = 1;

        pointerCoords[0] = pc1;

        int metaState = 0;
        int xPrecision = 1;
        int yPrecision = 1;
        int deviceId = 0;
        int edgeFlags = 0;
        int source = 0;
        int flags = 0;

        // The tap is replayed only while no result header is shown. The follow-up tutorial step is
        // scheduled either way and is dropped by onDestroy if the activity ends first.
        if (clMapHeader.getVisibility() == View.GONE) {
            // Down and up share one timestamp, so the map receives a zero-length tap.
            MotionEvent down = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, 1, properties, pointerCoords, metaState, 0, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
            dispatchTouchEvent(down);
            MotionEvent up = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, 1, properties, pointerCoords, metaState, 0, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
            dispatchTouchEvent(up);
            Log.e("gggg", "simulateClick: " + up.getX() + " : " + up.getY());
        }
        getHandler().postDelayed(() -> showTapTargetIfNeeded(areaOrDistance), 500L);
    }

    /**
     * coordList is static, so it is cleared after the default back handling to keep these points
     * from reaching the next screen that uses it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        coordList.clear();
    }

    /**
     * Receives only touches that no view consumed; it logs them and keeps the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("Screen", "onTouchEvent: " + event.getX());
        Log.e("Screen", "onTouchEvent: " + event.getY());


        return super.onTouchEvent(event);
    }

    /**
     * Gives BaseActivity this activity as its context.
     */
    @NotNull
    @Override
    public Activity getContext() {
        return this;
    }
}
