/*
 * A map screen that centres on the device's current position and offers a place search that opens
 * StreetViewActivity. onCreate sets up views only when Share.restartForLocationPermission returns
 * true. initView requests the map asynchronously, and onMapReady starts AddressProgress, which
 * reads coordinates from GPSTracker2, reverse-geocodes them on a background thread into this
 * activity's address fields, then adds a marker and moves the camera on the UI thread. Search from
 * the icon or the keyboard needs text, GPS, a network and location permission; after a permission
 * prompt, onRequestPermissionsResult resumes the pending action or, on a permanent denial, points
 * the user to app settings.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.GPSTracker2;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;
import com.almefen.gps.navigation.map.location.route.utils.Share;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapActivity extends FragmentActivity implements View.OnClickListener, OnMapReadyCallback,
        TextView.OnEditorActionListener, TextWatcher {
    private String TAG = MapActivity.class.getSimpleName();
    /**
     * Assigned in onCreate before initView, because GPSTracker2, toasts and dialogs all take it as
     * their context.
     */
    private MapActivity activity;

    private ImageButton ibtn_back;
    private ImageView iv_more_app, ic_history, img_close, img_search, iv_blast;
    private RelativeLayout ly_main, ly_search1;
    private EditText et_search_place;
    private GoogleMap mMap;
    /**
     * Links requests made by checkAndRequestPermissionsLocation to the switch cases in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_CODE = 2;


    /**
     * These fields are written by AddressProgress on its background thread; only address is read
     * later, as the marker title.
     */
    private String address;
    private String city;
    private String state;
    private String country;
    private String postalCode;
    private String knownName;

    private String numberStr;
    private String longitudeee;
    private String lat;
    private String lng;

    private List<Address> addresses;
    private GPSTracker2 gps;
    private GoogleMap googleMap;

    private Geocoder geocoder;

    /**
     * Asks only when coarse and fine location are both denied, so one granted permission is
     * enough. Example: coarse granted and fine denied gives true with no prompt. A false result
     * means a prompt is showing and the answer will arrive in onRequestPermissionsResult with
     * request_code.
     */
    private boolean checkAndRequestPermissionsLocation(int request_code) {
        if (ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION}, request_code);
            return false;
        }
        return true;
    }

    private void currentStreetView() {
        Intent i = new Intent(activity, StreetViewActivity.class);
        startActivity(i);
    }

    private void initView() {

        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);


        iv_more_app = (ImageView) findViewById(R.id.iv_more_app);
        ic_history = (ImageView) findViewById(R.id.ic_history);
        ly_main = (RelativeLayout) findViewById(R.id.ly_main);
        ly_search1 = (RelativeLayout) findViewById(R.id.ly_search1);
        img_close = (ImageView) findViewById(R.id.img_close);
        et_search_place = (EditText) findViewById(R.id.et_search_place);
        img_search = (ImageView) findViewById(R.id.img_search);

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        // The default locale sets the language of the address text returned by geocoding.
        geocoder = new Geocoder(this, Locale.getDefault());
        // AddressProgress reads this tracker from its background thread.
        gps = new GPSTracker2(activity);
    }

    private void initViewAction() {

    }

    private void initViewListener() {
        ibtn_back.setOnClickListener(this);
        iv_more_app.setOnClickListener(this);
        ic_history.setOnClickListener(this);
        img_close.setOnClickListener(this);
        et_search_place.setOnEditorActionListener(this);
        img_search.setOnClickListener(this);
        et_search_place.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The search icon stays visible only while the field holds at least one character.
        if (s.length() > 0) {
            img_search.setVisibility(View.VISIBLE);
        } else {
            img_search.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void hideSoftKeyboard() {
        // getCurrentFocus is null when no view has focus; then there is no window token, so the
        // method only logs.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            Log.e("getCurrentFocus", "getCurrentFocus is null");
        }
    }
    @Override
    public void onBackPressed() {
        // Back first closes an open search panel and restores the main layout; only when the panel
        // is hidden does the activity handle back as usual.
        if (ly_search1.getVisibility() == View.VISIBLE) {
            ly_search1.setVisibility(View.GONE);
            ly_main.setVisibility(View.VISIBLE);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                // Routed through onBackPressed so this button also closes the search panel before
                // leaving.
                onBackPressed();
                break;

            case R.id.iv_more_app:

                // When permission is still missing, the grant branch of onRequestPermissionsResult
                // calls currentStreetView later.
                if (checkAndRequestPermissionsLocation(LOCATION_PERMISSION_CODE)) {

                    currentStreetView();

                }
                break;

            case R.id.ic_history:
                ly_main.setVisibility(View.GONE);
                ly_search1.setVisibility(View.VISIBLE);
                break;
            case R.id.img_close:
                hideSoftKeyboard();
                ly_search1.setVisibility(View.GONE);
                ly_main.setVisibility(View.VISIBLE);
                break;

            case R.id.img_search:
                // Only zero-length text is rejected; text made only of spaces passes this check.
                if (et_search_place.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(activity, "Please Enter the location", Toast.LENGTH_LONG).show();
                } else {
                    // Order of checks: GPS, then mobile data or Wi-Fi, then permission. The first
                    // one that fails shows its own settings alert or permission prompt, and the
                    // search stops there.
                    if (NetworkManager.isGPSConnected(activity)) {
                        if (NetworkManager.isInternetConnected(activity) || NetworkManager.isWiFiConnected(activity)) {

                            if (checkAndRequestPermissionsLocation(LOCATION_PERMISSION_CODE)) {
                                hideSoftKeyboard();
                                Intent intent = new Intent(activity, StreetViewActivity.class);
                                // The text must be copied into the extra before the field is
                                // cleared on the next line.
                                intent.putExtra("place_name", et_search_place.getText().toString());
                                et_search_place.setText("");
                                startActivity(intent);
                            }

                        } else {

                            NetworkManager.showInternetSettingsAlert(activity);

                        }
                    } else {
                        NetworkManager.showGPSSettingsAlert(activity);
                    }

                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_map);
        activity = this;
        // When this returns false, views, listeners and the map are not set up; onResume guards
        // its view access with the same call.
        if (Share.restartForLocationPermission(activity)) {
            initView();
            initViewAction();
            initViewListener();
        }
    }

    /**
     * An inner class that writes the outer activity's address fields and addresses list, so one
     * run's results replace the previous run's.
     */
    public class AddressProgress extends AsyncTask<Void, Void, Void> {
        double latitude;
        double longitude;
        ProgressDialog progressDialog;
        GoogleMap googleMap;

        public AddressProgress(GoogleMap googleMap) {
            this.googleMap = googleMap;
        }

        @Override
        protected Void doInBackground(Void... voids) {


            try {

                // Read on the background thread; whatever the tracker holds at this moment becomes
                // the marker position.
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();

                try {

                    // The limit of 1 means at most one result, so only index 0 is read below.
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);

                } catch (IOException e1) {
                    Log.e("IOException", "IOException in Address asy" + e1.getMessage());
                    e1.printStackTrace();
                }

                // If geocoding threw above, addresses keeps its earlier value, which is null on
                // the first run; that value, or an empty result list, makes this line throw, and
                // control jumps to the outer catch.
                address = addresses.get(0).getAddressLine(0);
                Log.e("Live_Address", "--->" + address);

                city = addresses.get(0).getLocality();

                state = addresses.get(0).getAdminArea();

                country = addresses.get(0).getCountryName();

                postalCode = addresses.get(0).getPostalCode();

                knownName = addresses.get(0).getFeatureName();

                Log.e("TAG", "doInBackground: "+addresses.get(0).getCountryCode() );

                // These string forms are stored only when every lookup above succeeded.
                numberStr = Double.toString(latitude);
                longitudeee = Double.toString(longitude);

            } catch (Exception e) {
                Log.e("Exception1", "Exception" + e.getMessage());

                e.printStackTrace();

                // Dialogs must be built on the UI thread, hence runOnUiThread; its OK button
                // closes the activity.
                MapActivity.this.runOnUiThread(new Runnable() {

                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("GPS Route Finder");
                        builder.setMessage("Your Internet Connection might be Slow.").setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });


            }


            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so it stays on screen until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait");
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try {
                progressDialog.dismiss();

                // This is the task's own field, set in the constructor, which hides the activity's
                // googleMap field.
                if (googleMap != null) {

                    // onPostExecute runs even after doInBackground reached its catch block, so a
                    // marker can be added with a null title next to the error dialog.
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(address));

                    // Zoom 15 frames a street-level view around the current position.
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(latitude, longitude)).zoom(15)
                            .build();

                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                    googleMap.animateCamera((cameraUpdate));

                } else {
                    Log.e("GoogleMap", "Google Map is null");
                }

            } catch (Exception e) {
                Log.e("Exception2", e.getMessage());

                e.printStackTrace();

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("GPS Route Finder");
                builder.setMessage("Your Internet Connection might be Slow.").setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                finish();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();


            }

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Accepts both a hardware search key and the keyboard's search action; event is null for
        // keyboard actions, hence the null check. The body repeats the img_search branch of
        // onClick.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
            if (et_search_place.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(activity, "Please Enter the location", Toast.LENGTH_LONG).show();
            } else {
                if (NetworkManager.isGPSConnected(activity)) {
                    if (NetworkManager.isInternetConnected(activity) || NetworkManager.isWiFiConnected(activity)) {

                        if (checkAndRequestPermissionsLocation(LOCATION_PERMISSION_CODE)) {
                            hideSoftKeyboard();
                            Intent intent = new Intent(activity, StreetViewActivity.class);
                            intent.putExtra("place_name", et_search_place.getText().toString());
                            et_search_place.setText("");
                            startActivity(intent);
                        }

                    } else {

                        NetworkManager.showInternetSettingsAlert(activity);

                    }
                } else {
                    NetworkManager.showGPSSettingsAlert(activity);

                }
            }
        }
        // Returning false leaves the event unconsumed, so the editor still applies its default
        // handling.
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Each call starts a new AddressProgress with this map.
        this.googleMap = googleMap;

        Log.e("onMapReady", "Inside onMapReady");

        new AddressProgress(this.googleMap).execute();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty permissions array means the request was interrupted, so nothing is done.
        if (permissions.length == 0) {
            return;
        }
        boolean allPermissionsGranted = true;
        // When grantResults is empty the flag stays true, and the grant branch below runs.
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
                // A true rationale means a denial that can still be asked again, so the prompt is
                // shown again at once, once for each permission in the loop that returns true.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    Log.e(TAG, "onRequestPermissionsResult:===> permition denied " + permission);

                    switch (requestCode) {
                        case LOCATION_PERMISSION_CODE: {
                            ActivityCompat.requestPermissions(activity, new String[]{
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION},
                                    LOCATION_PERMISSION_CODE);
                            break;
                        }

                    }

                    //denied
                } else {
                    // A false rationale covers two cases, granted now or denied permanently;
                    // checkSelfPermission tells them apart.
                    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        Log.e("allowed", permission);
                        Log.e(TAG, "onRequestPermissionsResult:permition allowed " + permission);

                        //allowed
                    } else {
                        Log.e("set to never ask again", permission);
                        Log.e(TAG, "onRequestPermissionsResult:set to never ask again " + permission);

                        //set to never ask again
                        somePermissionsForeverDenied = true;
                    }
                }
            }

            if (somePermissionsForeverDenied) {
                Log.e(TAG, "onRequestPermissionsResult: somePermissionsForeverDenied " + somePermissionsForeverDenied);
                // Example: "location, " is trimmed to "location,", which ends with a comma, so the
                // last character is dropped, giving the message "Please allow permission for
                // location.".
                String permissionsNeeded = "";
                switch (requestCode) {
                    case LOCATION_PERMISSION_CODE:
                        permissionsNeeded += "location, ";
                }

                if (permissionsNeeded.trim().endsWith(",") || permissionsNeeded.trim().endsWith("&"))
                    permissionsNeeded = permissionsNeeded.trim().substring(0, permissionsNeeded.trim().length() - 1);

                // The button labelled Cancel does nothing; the one labelled Ok opens this app's
                // details page in system settings. The dialog can't be dismissed any other way.
                final AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("Permissions Required")
                        .setMessage("Please allow permission for " + permissionsNeeded + ".")
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent()
                                        .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        .setData(Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).setCancelable(false).create();
                alertDialog.show();


            }
        } else {
            switch (requestCode) {
                case LOCATION_PERMISSION_CODE:
                    // After a grant, a visible search panel with text replays the img_search
                    // click, which checks GPS, network and permission again; otherwise the grant
                    // is treated as coming from the iv_more_app button.
                    if (ly_search1.getVisibility() == View.VISIBLE && et_search_place.getText().length() > 0) {
                        onClick(img_search);
                    } else {
                        currentStreetView();
                    }
                    break;

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, including from settings or StreetViewActivity,
        // clearing the search text and showing the main layout again.
        if (Share.restartForLocationPermission(activity)) {
            et_search_place.setText("");
            ly_search1.setVisibility(View.GONE);
            ly_main.setVisibility(View.VISIBLE);

        }

    }
}
