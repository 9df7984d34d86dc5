/*
 * Lists nearby places of one category around the device's position, using the Google Places Nearby
 * Search web service. onCreate reads the category and title from the Intent and checks GPS,
 * network and location permission; when all pass it calls getLocation, and a permission grant or
 * an OK result with request code 409 also leads there. getLocation stores the position as
 * formatted strings plus the search radius. loadData then sends one Volley GET and parses each
 * result into a PlaceResultListData with a distance in the chosen unit. setAdapter shows the
 * results in a RecyclerView; tapping a row opens PlaceDeatilsActivity, and the toolbar icon opens
 * PlaceFavouriteActivity.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.almefen.gps.navigation.map.location.route.adapter.NearByPlaceAdapter;
import com.almefen.gps.navigation.map.location.route.model.GPSTracker;
import com.almefen.gps.navigation.map.location.route.model.GeometryData;
import com.almefen.gps.navigation.map.location.route.model.LocationData;
import com.almefen.gps.navigation.map.location.route.model.OpeningHoursData;
import com.almefen.gps.navigation.map.location.route.model.PlaceResultListData;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.Utils;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceListActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView txt_toolbar, txt_nodata;
    private ImageView img_history, img_favourite;

    private PlaceListActivity activity;
    private StringBuilder stringBuilder;
    NearByPlaceAdapter placeAdapter;
    private int current_raduis = 1000;
    /**
     * latitude and longitude hold the position as strings with seven decimals. They are set only
     * in getLocation and parsed back in loadData for every result.
     */
    private String longitude, latitude, place_token, category, categoryName;
    /**
     * Parsed results shared with the adapter; loadData appends to it and nothing in this class
     * clears it.
     */
    private ArrayList<PlaceResultListData> placeResultListDataArrayList = new ArrayList<>();
    private GPSTracker gps = null;
    /**
     * Request code matched in onRequestPermissionsResult to tell this permission request apart.
     */
    private int LOCATION_PERMISSION_CODE = 23;

    private RecyclerView lv_place_list;

    /**
     * Search radius sent to the API, set in getLocation to 1000 times Utils.radius.
     */
    private int radius = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_list);
        // Portrait is fixed for this screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        initView();
        initViewAction();
        initViewListner();
    }

    private void initView() {
        activity = this;
        toolbar = findViewById(R.id.toolbar);
        txt_toolbar = findViewById(R.id.txt_toolbar);
        img_history = findViewById(R.id.iv_more_app);
        img_favourite = findViewById(R.id.img_favourite);
        lv_place_list = (RecyclerView) findViewById(R.id.lv_place_list);
        txt_nodata = findViewById(R.id.txt_nodata);
    }

    private void initViewAction() {
        // category is sent as the type parameter of the search; categoryName is shown in the
        // toolbar and passed on as placeType.
        category = getIntent().getStringExtra("category");
        categoryName = getIntent().getStringExtra("categoryName");
        Log.e("Category", category);
        Log.e("categoryName", categoryName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        txt_toolbar.setText(categoryName);
        // The iv_more_app icon is reused as a favourites button, which onClick handles.
        img_history.setImageResource(R.drawable.ic_favorites);
        img_favourite.setVisibility(View.INVISIBLE);

        // Location is fetched only when GPS is on and either mobile data or Wi-Fi is connected.
        // Otherwise the GPS alert takes priority, and the internet alert shows only when GPS is on
        // but neither network is up.
        if (NetworkManager.isGPSConnected(activity)
                && (NetworkManager.isInternetConnected(activity) || NetworkManager.isWiFiConnected(activity))) {
            Utils utils = new Utils(this);
            utils.checkGPS();
            utils.checkInternet();
            Log.e("GPS", String.valueOf(Utils.gps));
            // Utils.gps and Utils.INTERNET_FLAG are static fields read right after checkGPS and
            // checkInternet run; both must be true to continue.
            if (Utils.gps) {
                if (Utils.gps && Utils.INTERNET_FLAG) {
                    // Both permissions must already be granted; otherwise the request is made and
                    // onRequestPermissionsResult carries the flow on.
                    if (checkAccessFineLocationPermission() && checkAccessCoarseLocationPermission()) {
                        getLocation();
                    } else {
                        requestPermission();
                    }
                }
            }
        } else if (!NetworkManager.isGPSConnected(activity)) {
            NetworkManager.showGPSSettingsAlert(activity);
        } else if (!NetworkManager.isWiFiConnected(activity)) {
            if (!NetworkManager.isInternetConnected(activity)) {
                NetworkManager.showInternetSettingsAlert(activity);
            }
        }
    }

    private void initViewListner() {
        img_history.setOnClickListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {

        // iv_more_app is the only view registered with this listener.
        switch (view.getId()) {
            case R.id.iv_more_app:
                startActivity(new Intent(PlaceListActivity.this, PlaceFavouriteActivity.class));
                break;
        }

    }

    private boolean checkAccessFineLocationPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkAccessCoarseLocationPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission()
    {
        // Fine location is listed first, which onRequestPermissionsResult relies on when it reads
        // grantResults[0].
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_CODE)
        {
            // Only the first result, for fine location, is checked. An empty array, as returned
            // when the request is cancelled, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                getLocation();
            }
            else
            {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only an OK result for request code 409 retries; permissions are checked again before
            // the location is read.
            if (requestCode == 409) {
                if (checkAccessFineLocationPermission() && checkAccessCoarseLocationPermission()) {
                    getLocation();
                } else {
                    requestPermission();
                }
            }
        }
    }

    private void getLocation() {
        // A new GPSTracker is made on each call, and its isGPSEnabled and canGetLocation fields
        // decide whether coordinates are read.
        gps = new GPSTracker(PlaceListActivity.this);

        // Check if GPS enabled
        if (gps.isGPSEnabled && gps.canGetLocation) {
            double current_lat = gps.getLatitude();
            double current_long = gps.getLongitude();

            // The double goes through a float before formatting, so only about 7 significant
            // digits survive; e.g. 12.3456789 may print as 12.3456793. String.format uses
            // Locale.US, so the decimal separator is always a dot and Double.parseDouble in
            // loadData can read it.
            String strLat = String.format(Locale.US, "%.7f", Float.parseFloat(String.valueOf(current_lat)));
            String strLong = String.format(Locale.US, "%.7f", Float.parseFloat(String.valueOf(current_long)));
            latitude = strLat;
            longitude = strLong;
            Log.e("TAG", "current_lat " + strLat);
            Log.e("TAG", "current_long " + strLong);
            Utils utils = new Utils(this);
            // Utils.radius is scaled by 1000, so 5 gives 5000; the Places API reads radius in
            // metres.
            radius = 1000 * Utils.radius;

            // loadData depends on latitude, longitude and radius, which are all set just above.
            loadData();
        } else {
            // Can't get location.
            // GPS or network is not enabled.
            Log.e("TAG", "ELSE");
            Toast.makeText(activity, "Error in getting location", Toast.LENGTH_SHORT).show();
        }
    }

    private void setAdapter() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        lv_place_list.setLayoutManager(mLayoutManager);

        // A new adapter over the shared list is built and attached each time a response arrives.
        placeAdapter = new NearByPlaceAdapter(PlaceListActivity.this, placeResultListDataArrayList, new NearByPlaceAdapter.ItemListener() {
            @Override
            public void onItemClick(PlaceResultListData responseData) {
                Intent intent = new Intent(PlaceListActivity.this, PlaceDeatilsActivity.class);
                intent.putExtra("placeId", responseData.getPlace_id());
                intent.putExtra("lat", responseData.getGeometryData().getLocationData().getLat());
                intent.putExtra("lng", responseData.getGeometryData().getLocationData().getLng());
                intent.putExtra("placeName", responseData.getName());
                // distance holds only the number set in loadData, so the unit text is appended;
                // for example, 1.23 with km gives 1.23km.
                intent.putExtra("distance", responseData.getDistance() + Utils.distance_unit);
                // placeType is this screen's categoryName, not a value taken from the result.
                intent.putExtra("placeType", categoryName);
                startActivity(intent);
            }
        });
        lv_place_list.setAdapter(placeAdapter);
    }

    public void loadData() {
        // The query combines the stored position, the radius, the category as type and the API
        // key.
        stringBuilder = new StringBuilder("https://maps.googleapis.com/maps/api/place/nearbysearch/json?");
        Log.e("Utils", Utils.longitude);
        stringBuilder.append("location=" + latitude + "," + longitude);
        stringBuilder.append("&radius=" + radius);
        stringBuilder.append("&type=" + category);
        stringBuilder.append("&sensor=true");
        stringBuilder.append("&hasNextPage=true");
        stringBuilder.append("&nextPage()=true");
        stringBuilder.append("&key=" + Utils.API_KEY);
        String json_url = stringBuilder.toString();
        Log.e("json_url", json_url);
        // Not cancellable, so the dialog stays until onResponse or the error listener
        // dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Loading...", true, false);
        progressDialog.show();
        // Volley delivers both callbacks on the main thread, so they can update views and the
        // dialog directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, json_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than OK, compared case-insensitively, shows the no-data
                    // text and a toast and adds no rows.
                    if (!jsonObject.getString("status").equalsIgnoreCase("OK")) {
                        txt_nodata.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, "No Data Found", Toast.LENGTH_SHORT).show();
                    } else {
                        // Hides the no-data text if an earlier response left it visible.
                        if (txt_nodata.getVisibility() == View.VISIBLE) {
                            txt_nodata.setVisibility(View.GONE);
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("results");
                        Log.e("JsonArraYLength", String.valueOf(jsonArray.length()));
                        // Results are appended to the shared list in response order.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject verifyObjRating = jsonArray.getJSONObject(i);
                            PlaceResultListData responseData = new PlaceResultListData();
                            OpeningHoursData openingHoursData = new OpeningHoursData();
                            if (verifyObjRating.has("opening_hours")) {
                                JSONObject jsonObjectOpening = verifyObjRating.getJSONObject("opening_hours");
                                // getString turns the JSON boolean into the text true or false.
                                // bool ends up true, so true maps to Open and anything else to
                                // Closed; a result without opening_hours gets an empty status.
                                String open_now = jsonObjectOpening.getString("open_now");
                                boolean bool = Boolean.valueOf(String.valueOf(bool = true));
                                if (open_now.equals(String.valueOf(bool))) {
                                    open_now = "Open";
                                } else {
                                    open_now = "Closed";
                                }
                                openingHoursData.setOpen_now(open_now);
                            } else {
                                openingHoursData.setOpen_now("");
                            }
                            responseData.setOpeningHoursData(openingHoursData);
                            String rating;
                            // getString returns a numeric rating as text, so 4.5 becomes the
                            // string 4.5; a missing rating becomes 0.
                            if (verifyObjRating.has("rating")) {
                                rating = verifyObjRating.getString("rating");
                            } else {
                                rating = "0";
                            }

                            // geometry.location, icon, name and place_id are read with
                            // getString/getJSONObject, so a result missing any of them throws
                            // and the whole response falls into the catch below; id and vicinity
                            // are optional and default to an empty string.
                            JSONObject jsonObjectLocation = verifyObjRating.getJSONObject("geometry");
                            JSONObject jsonObject1 = jsonObjectLocation.getJSONObject("location");


                            LocationData locationData = new LocationData();
                            locationData.setLat(jsonObject1.getString("lat"));
                            locationData.setLng(jsonObject1.getString("lng"));

                            // The start point is rebuilt from the stored strings for every result;
                            // distanceTo returns metres.
                            Location startPoint=new Location("start location");
                            startPoint.setLatitude(Double.parseDouble(latitude));
                            startPoint.setLongitude(Double.parseDouble(longitude));

                            Location endPoint=new Location("end location");
                            endPoint.setLatitude(Double.parseDouble(jsonObject1.getString("lat")));
                            endPoint.setLongitude(Double.parseDouble(jsonObject1.getString("lng")));

                            float distance = startPoint.distanceTo(endPoint);
                            String strDistance = null;
                            // The unit comparison ignores case. In km mode the metres are divided
                            // by 1000 and rounded to two places, so 1234.5 m becomes 1.2345 and
                            // then 1.23.
                            if (Utils.distance_unit.equalsIgnoreCase("km")) {
                                // Formatted with Locale.US so that Float.parseFloat below can
                                // read it.
                                strDistance = String.format(Locale.US, "%.02f", (distance / 1000));
                            } else if (Utils.distance_unit.equalsIgnoreCase("mile")) {

                                // 0.000621371 converts metres to miles; for example, 1609 m gives
                                // about 0.9998, which is formatted as 1.00.
                                float miles_to_kms = (float) (distance * 0.000621371);
                                strDistance = String.format(Locale.US, "%.02f", miles_to_kms);
                            }
                            // Any other unit keeps the raw distance in metres
                            float CalculateDistance = strDistance != null ? Float.parseFloat(strDistance) : distance;
                            GeometryData geometryData = new GeometryData();
                            geometryData.setLocationData(locationData);


                            responseData.setGeometryData(geometryData);
                            responseData.setIcon(verifyObjRating.getString("icon"));
                            responseData.setId(verifyObjRating.optString("id"));
                            responseData.setName(verifyObjRating.getString("name"));
                            responseData.setPlace_id(verifyObjRating.getString("place_id"));
                            responseData.setVicinity(verifyObjRating.optString("vicinity"));
                            // The rounded value goes back through String.valueOf(float), so 1.00
                            // is stored as 1.0 and 1.23 as 1.23.
                            responseData.setDistance(String.valueOf(CalculateDistance));
                            responseData.setRating(rating);


                            placeResultListDataArrayList.add(responseData);
                        }
                    }
                    Log.e("ArrayListSize", String.valueOf(placeResultListDataArrayList.size()));
                    // Runs after either status branch, so a non-OK status still rebuilds the
                    // adapter over whatever the list already holds.
                    setAdapter();

                } catch (Exception e) {
                    (Build.VERSION.SDK_INT >= 11
                            ? FancyToast.makeText(activity, "Error", FancyToast.LENGTH_SHORT, FancyToast.ERROR, false)
                            : Toast.makeText(activity, "Error", Toast.LENGTH_SHORT)).show();
                    // Reaching this catch skips setAdapter. Rows appended before the failing
                    // result stay in the list but are not shown by this response.
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures land here: the dialog is dismissed, Volley's message
                // is shown, and no rows are added.
                progressDialog.dismiss();
                (Build.VERSION.SDK_INT >= 11
                        ? FancyToast.makeText(activity, error.getMessage(), FancyToast.LENGTH_SHORT, FancyToast.ERROR, false)
                        : Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT)).show();
            }
        });
        // A new request queue is created on every loadData call.
        RequestQueue requestQueue = Volley.newRequestQueue(PlaceListActivity.this);
        requestQueue.add(stringRequest);
    }


}
