/*
 * Checks whether location and network are available for an Android activity, gets the device
 * position, and builds the static lists of place categories and landmarks that other classes read.
 * All state is held in static fields, so the constructor must run first to store the activity used
 * by the dialogs, system-service lookups, permission checks and snackbar. Control runs from
 * checkGPS to checkInternet, then to either a permission request or getLocation, which stores the
 * coordinates as text and fills the flat category map. The landmark list and the grouped category
 * map are built on demand by loadFamousPlaceData and loadMap, and each returns the static
 * collection it fills.
 */
package com.almefen.gps.navigation.map.location.route.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.model.FamousPlaceData;
import com.almefen.gps.navigation.map.location.route.model.GPSTracker;
import com.almefen.gps.navigation.map.location.route.model.PlaceTypeData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Instances hold no state of their own. Each construction only replaces the shared static activity
 * reference, so the last instance built decides which activity every static method uses.
 */
public class Utils {
    /**
     * Must run before the location, network, dialog, permission or snackbar methods, because they
     * all dereference the static context and would throw a NullPointerException while it is still
     * null.
     */
    public Utils(Activity activity) {
        context = activity;
    }

    /**
     * Request code sent with the location-settings intent, so the activity's onActivityResult can
     * recognise the return from settings by the value 1.
     */
    public static int GPS_REQUEST = 1;

    /**
     * Set again on every checkGPS call and null until checkGPS first runs.
     */
    public static LocationManager locationManager;

    /**
     * Maps a display label to its place type and is filled by loadData. Keys are replaced but
     * never removed, so repeated loads keep one entry per label.
     */
    public static HashMap<String, PlaceTypeData> placeTypeDataHashMap = new HashMap<>();
    /**
     * Two-level lookup from group name to a map of display label to place type. loadMap fills it
     * under the groups "Emergency Services" and "Other Places".
     */
    public static HashMap<String, HashMap<String, PlaceTypeData>> placeData = new HashMap<>();
    /**
     * loadFamousPlaceData assigns a fresh list on every call, so a reference taken earlier keeps
     * pointing at the old list.
     */
    public static ArrayList<FamousPlaceData> famousPlaceDataArrayList = new ArrayList<>();
    /**
     * Set by checkInternet: true when the active network is connected or connecting, false
     * otherwise. It is false before any check runs.
     */
    public static boolean INTERNET_FLAG;
    /**
     * Stored by the constructor. It must be an Activity rather than a plain Context, because
     * startActivityForResult, findViewById and requestPermissions are called on it.
     */
    public static Activity context;
    /**
     * Result of the last checkGPS call: true when either the GPS provider or the network location
     * provider is enabled.
     */
    public static boolean gps;
    /**
     * Static defaults for the search radius and its unit label; any class can change them.
     */
    public static int radius = 30;
    public static String distance_unit = "KM";
    /**
     * Current position as text with seven decimals, written by getLocation. Both values stay null
     * until a fix succeeds.
     */
    public static String latitude, longitude;
    /**
     * Created by getLocation and separate from gpsTracker, which checkInternet builds. Each call
     * replaces its own field.
     */
    public static GPSTracker gpsTracker1 = null;

    public static String API_KEY = "YOUR_API_KEY";
    public static GPSTracker gpsTracker;

    /**
     * Request code for the runtime location-permission request. The activity's
     * onRequestPermissionsResult receives 23 for this request.
     */
    public static int LOCATION_PERMISSION_CODE = 23;

    /**
     * Shows a modal prompt to turn location on. Because setCancelable is false, the back key and
     * taps outside the dialog do not close it, so the user must choose Enable or Cancel.
     */
    public static void NoGPSDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Your GPS seems to be disabled,Please enable it!").setCancelable(false).setPositiveButton("Enable",
                new gpsEnable()).setNegativeButton("Cancel", new gpsCancle());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Decides which prompt, if any, the user sees, and stores the provider result in gps before
     * branching.
     */
    public static void checkGPS() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is checked first and the network provider only when GPS is off, so gps
        // ends up true if either provider is enabled.
        gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            gps = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        Log.e("GPSProvider1", String.valueOf(gps));
        // When no provider is enabled, the activity goes to NetworkManager's settings alert and
        // the internet check is skipped entirely.
        if (!gps) {
            NetworkManager.showGPSSettingsAlert(context);
        } else {
            // Reached only when a location provider is on. When the device is online,
            // checkInternet also starts the permission step or the location step.
            checkInternet();
            if (!INTERNET_FLAG) {
                showSnackbar();
            }

        }
    }

    /**
     * Reads the active network, records the result in INTERNET_FLAG and, when online, moves on
     * toward a location fix.
     */
    public static void checkInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, and the null check below
        // treats that as offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connection that is still coming up counts as online, because isConnectedOrConnecting
        // is true while connecting.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            INTERNET_FLAG = true;
            // Built before the permission check, so this tracker exists even on the path where
            // permissions are then requested.
            gpsTracker = new GPSTracker(context);
            // Fine and coarse location must both be granted. If either is missing, both are
            // requested together and getLocation is not reached on this path; the answer arrives
            // at the activity under code 23.
            if (!checkAccessFineLocationPermission() || !checkAccessCoarseLocationPermission()) {
                requestPermission();
            } else {
                getLocation();


            }
        } else {
            // Offline case: the flag is cleared, the user is told at once, and no new tracker is
            // built.
            INTERNET_FLAG = false;
            showSnackbar();
        }
    }

    /**
     * Builds a tracker and, when GPSTracker's static flags report a usable fix, stores the
     * coordinates as strings and fills the flat category map. Otherwise it only logs.
     */
    public static void getLocation() {

        gpsTracker1 = new GPSTracker(context);
        // isGPSEnabled and canGetLocation are read as static members of GPSTracker, not through
        // the gpsTracker1 instance.
        if (GPSTracker.isGPSEnabled && GPSTracker.canGetLocation) {

            // The double is turned into text, parsed back as a float and printed with %.7f.
            // Precision therefore drops to a float's roughly seven significant digits, so a
            // longitude of 116.5704 prints as "116.5703964". String.format uses the default
            // locale, so the decimal separator follows the device settings.
            latitude = String.format("%.7f", Float.parseFloat(String.valueOf(gpsTracker1.getLatitude())));
            longitude = String.format("%.7f", Float.parseFloat(String.valueOf(gpsTracker1.getLongitude())));

            // Both values are logged at error level, so they appear even when lower log levels are
            // filtered out.
            Log.e("TAG", "current_lat " + latitude);
            Log.e("TAG", "current_long " + longitude);


            // On this path the flat category map is filled only after a fix succeeds.
            loadData();
        } else {
            // Reached when either static flag is false. latitude and longitude keep their earlier
            // values, which are null if no fix has ever succeeded.
            Log.e("TAG", "ELSE");
            Log.e("ErrorInLocation", "Error in Getting Location");
        }
    }

    /**
     * Enable-button handler. It opens the system location settings through startActivityForResult
     * with GPS_REQUEST, so the return reaches the activity's onActivityResult with request code 1.
     */
    static class gpsEnable implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, final int id) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivityForResult(intent, GPS_REQUEST);
        }
    }

    /**
     * Cancel-button handler. It only closes the dialog, so location stays off.
     */
    static class gpsCancle implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, final int id) {
            dialog.cancel();
        }
    }

    /**
     * Shows a long-duration "No Internet Connection !!" bar anchored on the view main_ly of the
     * stored activity. That view must exist in the current layout, because Snackbar.make needs a
     * view from which to find a parent.
     */
    static public void showSnackbar() {
        final Snackbar snackbar = Snackbar.make(context.findViewById(R.id.main_ly),
                "No Internet Connection !!", Snackbar.LENGTH_LONG);
        // The listener is empty, so tapping OK only dismisses the bar, which Snackbar does after
        // any action click.
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Sets red action text and white message text. The message colour is applied by looking up
        // the snackbar_text view inside the bar's own view.
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }


    /**
     * Fills the flat label-to-type map. Each entry pairs a display label with a type string, an
     * icon drawable and the same hex colour. Lookups must use a label exactly as written here,
     * including spacing and case, and calling the method again overwrites entries without growing
     * the map.
     */
    public static void loadData() {
        placeTypeDataHashMap.put("Accounting", new PlaceTypeData("Accounting", R.drawable.ic_accounting, "#09A9FF"));
        placeTypeDataHashMap.put("Resturants", new PlaceTypeData("resturant", R.drawable.ic_restaurant, "#09A9FF"));
        placeTypeDataHashMap.put("Airport", new PlaceTypeData("airport", R.drawable.airport, "#09A9FF"));
        placeTypeDataHashMap.put("Aquarium", new PlaceTypeData("aquarium", R.drawable.aquarium, "#09A9FF"));
        placeTypeDataHashMap.put("Amusement park", new PlaceTypeData("amusement_park", R.drawable.ic_amusement_park, "#09A9FF"));
        placeTypeDataHashMap.put("Art Gallery", new PlaceTypeData("art_gallery", R.drawable.ic_art_gallery, "#09A9FF"));
        placeTypeDataHashMap.put("Atm", new PlaceTypeData("atm", R.drawable.ic_atm, "#09A9FF"));
        placeTypeDataHashMap.put("Bakery", new PlaceTypeData("bakery", R.drawable.ic_bakery, "#09A9FF"));
        placeTypeDataHashMap.put("Bank", new PlaceTypeData("bank", R.drawable.ic_bank, "#09A9FF"));
        placeTypeDataHashMap.put("Beauty Salon", new PlaceTypeData("beauty_salon", R.drawable.ic_hair_care, "#09A9FF"));
        placeTypeDataHashMap.put("Bicycle Store", new PlaceTypeData("bicycle_store", R.drawable.ic_bycycle, "#09A9FF"));
        placeTypeDataHashMap.put("Bar", new PlaceTypeData("bar", R.drawable.ic_bar, "#09A9FF"));
        placeTypeDataHashMap.put("Book Store", new PlaceTypeData("book_store", R.drawable.ic_book_store, "#09A9FF"));
        placeTypeDataHashMap.put("Bowling Alley", new PlaceTypeData("bowling_alley", R.drawable.ic_bowling_alley, "#09A9FF"));
        placeTypeDataHashMap.put("Bus Station", new PlaceTypeData("bus_station", R.drawable.ic_bus_station, "#09A9FF"));
        placeTypeDataHashMap.put("Cafe", new PlaceTypeData("cafe", R.drawable.ic_cafe, "#09A9FF"));
        placeTypeDataHashMap.put("Campground", new PlaceTypeData("campground", R.drawable.ic_compaond, "#09A9FF"));
        placeTypeDataHashMap.put("Car Dealer", new PlaceTypeData("car_dealer", R.drawable.ic_car_dealer, "#09A9FF"));
        placeTypeDataHashMap.put("Car Rental", new PlaceTypeData("car_rental", R.drawable.ic_car_rent, "#09A9FF"));
        placeTypeDataHashMap.put("Car Repair", new PlaceTypeData("car_repair", R.drawable.ic_car_repair, "#09A9FF"));
        placeTypeDataHashMap.put("Car Wash", new PlaceTypeData("car_wash", R.drawable.ic_car_wash, "#09A9FF"));
        placeTypeDataHashMap.put("Casino", new PlaceTypeData("casino", R.drawable.ic_casino, "#09A9FF"));
        placeTypeDataHashMap.put("Cemetery", new PlaceTypeData("cemetery", R.drawable.ic_cemetery, "#09A9FF"));
        placeTypeDataHashMap.put("Church", new PlaceTypeData("church", R.drawable.ic_church, "#09A9FF"));
        placeTypeDataHashMap.put("City Hall", new PlaceTypeData("city_hall", R.drawable.ic_city_hall, "#09A9FF"));
        placeTypeDataHashMap.put("Clothing Store", new PlaceTypeData("clothing_store", R.drawable.ic_clothing_store, "#09A9FF"));
        // Unlike most entries, the type string here keeps the label's capitals and space instead
        // of a lowercase underscore form.
        placeTypeDataHashMap.put("Court House", new PlaceTypeData("Court House", R.drawable.ic_court_house, "#09A9FF"));
        placeTypeDataHashMap.put("Dentist", new PlaceTypeData("dentist", R.drawable.ic_dentist, "#09A9FF"));
        placeTypeDataHashMap.put("Convenience Store", new PlaceTypeData("convenience_store", R.drawable.ic_convenience_store, "#09A9FF"));
        placeTypeDataHashMap.put("Department Store", new PlaceTypeData("department_store", R.drawable.ic_departmental_store, "#09A9FF"));
        placeTypeDataHashMap.put("Doctor", new PlaceTypeData("doctor", R.drawable.ic_doctor, "#09A9FF"));
        placeTypeDataHashMap.put("Electrician", new PlaceTypeData("electrician", R.drawable.ic_electrician, "#09A9FF"));
        placeTypeDataHashMap.put("Electronics Store", new PlaceTypeData("electronics_store", R.drawable.ic_electronics_store, "#09A9FF"));
        placeTypeDataHashMap.put("Fire Station", new PlaceTypeData("fire_station", R.drawable.ic_fire_station, "#09A9FF"));
        placeTypeDataHashMap.put("Embassy", new PlaceTypeData("embassy", R.drawable.ic_embassy, "#09A9FF"));
        placeTypeDataHashMap.put("Florist", new PlaceTypeData("florist", R.drawable.ic_florist, "#09A9FF"));
        placeTypeDataHashMap.put("Funeral Home", new PlaceTypeData("funeral_home", R.drawable.ic_funeral_home, "#09A9FF"));
        placeTypeDataHashMap.put("Furniture Home", new PlaceTypeData("furniture_store", R.drawable.ic_furniture_store, "#09A9FF"));
        placeTypeDataHashMap.put("Gas Station", new PlaceTypeData("gas_station", R.drawable.ic_gas_station, "#09A9FF"));
        placeTypeDataHashMap.put("Gym", new PlaceTypeData("gym", R.drawable.ic_gym, "#09A9FF"));
        placeTypeDataHashMap.put("Hair Care", new PlaceTypeData("hair_care", R.drawable.ic_hair_care, "#09A9FF"));
        placeTypeDataHashMap.put("Hardware Store", new PlaceTypeData("hardware_store", R.drawable.ic_hardware_store, "#09A9FF"));
        placeTypeDataHashMap.put("Hindu Temple", new PlaceTypeData("hindu_temple", R.drawable.ic_hindu_temple, "#09A9FF"));
        placeTypeDataHashMap.put("Hospital", new PlaceTypeData("hospital", R.drawable.ic_hospital, "#09A9FF"));
        placeTypeDataHashMap.put("Home Goods store", new PlaceTypeData("home_goods_store", R.drawable.ic_home_goods_store, "#09A9FF"));
        placeTypeDataHashMap.put("Insurance Agency", new PlaceTypeData("insurance_agency", R.drawable.ic_health, "#09A9FF"));
        placeTypeDataHashMap.put("Jewelry Store", new PlaceTypeData("jewelry_store", R.drawable.ic_jewelry_store, "#09A9FF"));
        placeTypeDataHashMap.put("Laundry", new PlaceTypeData("laundry", R.drawable.ic_londry, "#09A9FF"));
        placeTypeDataHashMap.put("Lawyer", new PlaceTypeData("lawyer", R.drawable.ic_lawyer, "#09A9FF"));
        placeTypeDataHashMap.put("Library", new PlaceTypeData("library", R.drawable.ic_library, "#09A9FF"));
        placeTypeDataHashMap.put("Liquor Store", new PlaceTypeData("liquor_store", R.drawable.ic_liquor_store, "#09A9FF"));
        placeTypeDataHashMap.put("Local Government Office", new PlaceTypeData("local_government_office", R.drawable.ic_government_office, "#09A9FF"));
        placeTypeDataHashMap.put("Locksmith", new PlaceTypeData("locksmith", R.drawable.ic_locksmith, "#09A9FF"));
        placeTypeDataHashMap.put("Lodging", new PlaceTypeData("lodging", R.drawable.ic_lodging, "#09A9FF"));
        placeTypeDataHashMap.put("Meal Delivery", new PlaceTypeData("meal_delivery", R.drawable.ic_meal_delevery, "#09A9FF"));
        placeTypeDataHashMap.put("Meal Takeway", new PlaceTypeData("meal_takeway", R.drawable.ic_meal_takeway, "#09A9FF"));
        placeTypeDataHashMap.put("Mosque", new PlaceTypeData("mosque", R.drawable.ic_mosque, "#09A9FF"));
        placeTypeDataHashMap.put("Movie Rental", new PlaceTypeData("movie_rental", R.drawable.ic_movie_rental, "#09A9FF"));
        placeTypeDataHashMap.put("Movie Theater", new PlaceTypeData("movie_theater", R.drawable.ic_movie_theater, "#09A9FF"));
        placeTypeDataHashMap.put("Moving Company", new PlaceTypeData("moving_company", R.drawable.ic_movin_company, "#09A9FF"));
        placeTypeDataHashMap.put("Museum", new PlaceTypeData("museum", R.drawable.ic_museum, "#09A9FF"));
        placeTypeDataHashMap.put("Night Club", new PlaceTypeData("night_club", R.drawable.ic_night_club, "#09A9FF"));
        placeTypeDataHashMap.put("Painter", new PlaceTypeData("painter", R.drawable.ic_painter, "#09A9FF"));
        placeTypeDataHashMap.put("Park", new PlaceTypeData("park", R.drawable.ic_park, "#09A9FF"));
        placeTypeDataHashMap.put("Parking", new PlaceTypeData("parking", R.drawable.ic_parking, "#09A9FF"));
        placeTypeDataHashMap.put("Pet Store", new PlaceTypeData("pet_store", R.drawable.ic_pet_shop, "#09A9FF"));
        placeTypeDataHashMap.put("Pharmacy", new PlaceTypeData("pharmacy", R.drawable.ic_pharmacy, "#09A9FF"));
        placeTypeDataHashMap.put("Physiotherapist", new PlaceTypeData("physiotherapist", R.drawable.ic_physiotherapist, "#09A9FF"));
        placeTypeDataHashMap.put("Plumber", new PlaceTypeData("plumber", R.drawable.ic_plumber, "#09A9FF"));
        placeTypeDataHashMap.put("Police", new PlaceTypeData("police", R.drawable.ic_police, "#09A9FF"));
        placeTypeDataHashMap.put("Post Office", new PlaceTypeData("post_office", R.drawable.ic_post_office, "#09A9FF"));
        placeTypeDataHashMap.put("Real Estate Agency", new PlaceTypeData("real_estate_agency", R.drawable.ic_real_estate_agency, "#09A9FF"));
        placeTypeDataHashMap.put("Roofing Contractor", new PlaceTypeData("roofing_contractor", R.drawable.ic_roofing_contractor, "#09A9FF"));
        placeTypeDataHashMap.put("Rv Park", new PlaceTypeData("rv_park", R.drawable.ic_rv_park, "#09A9FF"));
        placeTypeDataHashMap.put("School", new PlaceTypeData("school", R.drawable.ic_school, "#09A9FF"));
        placeTypeDataHashMap.put("Shoe Store", new PlaceTypeData("shoe_store", R.drawable.ic_shoe_store, "#09A9FF"));
        placeTypeDataHashMap.put("Shopping Mall", new PlaceTypeData("shopping_mall", R.drawable.ic_shopping_mall, "#09A9FF"));
        placeTypeDataHashMap.put("Spa", new PlaceTypeData("spa", R.drawable.ic_spa, "#09A9FF"));
        placeTypeDataHashMap.put("Stadium", new PlaceTypeData("stadium", R.drawable.ic_stadium, "#09A9FF"));
        placeTypeDataHashMap.put("Storage", new PlaceTypeData("storage", R.drawable.ic_storage, "#09A9FF"));
        placeTypeDataHashMap.put("Subway Station", new PlaceTypeData("subway_station", R.drawable.ic_subway_station, "#09A9FF"));
        placeTypeDataHashMap.put("Supermarket", new PlaceTypeData("supermarket", R.drawable.ic_supermarket, "#09A9FF"));
        placeTypeDataHashMap.put("Synagogue", new PlaceTypeData("synagogue", R.drawable.ic_synagogue, "#09A9FF"));
        placeTypeDataHashMap.put("Taxi Stand", new PlaceTypeData("taxi_stand", R.drawable.ic_taxi_stand, "#09A9FF"));
        placeTypeDataHashMap.put("Train Station", new PlaceTypeData("train_station", R.drawable.ic_train_station, "#09A9FF"));
        placeTypeDataHashMap.put("Transit Station", new PlaceTypeData("transit_station", R.drawable.ic_transiit_station, "#09A9FF"));
        placeTypeDataHashMap.put("Travel Agency", new PlaceTypeData("travel_agency", R.drawable.ic_travel_agency, "#09A9FF"));
        placeTypeDataHashMap.put("Veterinary Care", new PlaceTypeData("veterinary_care", R.drawable.ic_veterinary_care, "#09A9FF"));
        placeTypeDataHashMap.put("Zoo", new PlaceTypeData("zoo", R.drawable.ic_zoo, "#09A9FF"));
    }

    /**
     * Rebuilds the landmark list from scratch, stores it and returns it. Each of the eight entries
     * has a name, a latitude and longitude in decimal degrees, and an icon drawable.
     */
    public static ArrayList<FamousPlaceData> loadFamousPlaceData() {
        // Assigning a new list instead of appending to the old one stops repeated calls from
        // duplicating landmarks.
        famousPlaceDataArrayList = new ArrayList<>();

        FamousPlaceData famousPlaceData = new FamousPlaceData();
        famousPlaceData.setPlaceName("Great Wall Of China");
        famousPlaceData.setLatitude(40.4319);
        famousPlaceData.setLongitude(116.5704);
        famousPlaceData.setDrawable(R.drawable.ic_great_well_of_china);
        famousPlaceDataArrayList.add(famousPlaceData);

        FamousPlaceData famousPlaceData1 = new FamousPlaceData();
        famousPlaceData1.setPlaceName("Petra");
        famousPlaceData1.setLatitude(30.328491);
        famousPlaceData1.setLongitude(35.444362);
        famousPlaceData1.setDrawable(R.drawable.ic_petra);
        famousPlaceDataArrayList.add(famousPlaceData1);

        FamousPlaceData famousPlaceData2 = new FamousPlaceData();
        famousPlaceData2.setPlaceName("Christ Redeemer");
        // A negative latitude is south of the equator and a negative longitude is west of
        // Greenwich, as for this entry in Rio de Janeiro.
        famousPlaceData2.setLatitude(-22.951876);
        famousPlaceData2.setLongitude(-43.210476);
        famousPlaceData2.setDrawable(R.drawable.ic_cristo_redentor_christ_redeemer);
        famousPlaceDataArrayList.add(famousPlaceData2);

        FamousPlaceData famousPlaceData3 = new FamousPlaceData();
        famousPlaceData3.setPlaceName("Machu Picchu");
        famousPlaceData3.setLatitude(-13.163078);
        famousPlaceData3.setLongitude(-72.544952);
        famousPlaceData3.setDrawable(R.drawable.ic_machu_picchu);
        famousPlaceDataArrayList.add(famousPlaceData3);

        FamousPlaceData famousPlaceData4 = new FamousPlaceData();
        famousPlaceData4.setPlaceName("Chichen Itza");
        famousPlaceData4.setLatitude(20.684335);
        famousPlaceData4.setLongitude(-88.567761);
        famousPlaceData4.setDrawable(R.drawable.ic_chichen_itza);
        famousPlaceDataArrayList.add(famousPlaceData4);

        FamousPlaceData famousPlaceData5 = new FamousPlaceData();
        famousPlaceData5.setPlaceName("Colosseum");
        famousPlaceData5.setLatitude(41.890250);
        famousPlaceData5.setLongitude(12.492242);
        famousPlaceData5.setDrawable(R.drawable.ic_colosseum_compared);
        famousPlaceDataArrayList.add(famousPlaceData5);

        FamousPlaceData famousPlaceData6 = new FamousPlaceData();
        famousPlaceData6.setPlaceName("Taj Mahal");
        famousPlaceData6.setLatitude(27.175063);
        famousPlaceData6.setLongitude(78.042155);
        famousPlaceData6.setDrawable(R.drawable.ic_taj_mahal);
        famousPlaceDataArrayList.add(famousPlaceData6);

        FamousPlaceData famousPlaceData7 = new FamousPlaceData();
        famousPlaceData7.setPlaceName("Great Pyramid of Giza");
        famousPlaceData7.setLatitude(29.979272);
        famousPlaceData7.setLongitude(31.134631);
        famousPlaceData7.setDrawable(R.drawable.ic_pyramid_giza);
        famousPlaceDataArrayList.add(famousPlaceData7);

        // The returned list is the static field itself, so a caller's changes appear in
        // famousPlaceDataArrayList until the next call replaces it.
        return famousPlaceDataArrayList;
    }

    /**
     * Builds two groups of place types, stores them under their group names in placeData and
     * returns that shared map.
     */
    public static HashMap<String, HashMap<String, PlaceTypeData>> loadMap() {
        // Each group gets its own inner map. Reassigning map below, rather than clearing it,
        // leaves the first group's entries intact after it has been stored.
        HashMap<String, PlaceTypeData> map = new HashMap<>();
        map.put("Pharmacy", new PlaceTypeData("pharmacy", R.drawable.ic_pharmacy, "#09A9FF"));
        map.put("Police", new PlaceTypeData("police", R.drawable.ic_police, "#09A9FF"));
        map.put("Car Repair", new PlaceTypeData("car_repair", R.drawable.ic_car_reapir_new, "#09A9FF"));
        map.put("Fuel Station", new PlaceTypeData("fuel_station", R.drawable.ic_fual_station, "#09A9FF"));
        map.put("Doctor", new PlaceTypeData("doctor", R.drawable.ic_doctor, "#09A9FF"));
        map.put("Fire Station", new PlaceTypeData("fire_station", R.drawable.ic_fire_station, "#09A9FF"));
        map.put("Hospital", new PlaceTypeData("hospital", R.drawable.ic_hospital, "#09A9FF"));
        // placeData itself is never recreated, so a repeat call swaps each group's inner map for a
        // fresh one under the same key.
        placeData.put("Emergency Services", map);

        map = new HashMap<>();
        map.put("Accounting", new PlaceTypeData("Accounting", R.drawable.ic_accounting, "#09A9FF"));
        map.put("Restaurant", new PlaceTypeData("resturant", R.drawable.ic_restaurant, "#09A9FF"));
        map.put("Airport", new PlaceTypeData("airport", R.drawable.ic_airport, "#09A9FF"));
        map.put("Aquarium", new PlaceTypeData("aquarium", R.drawable.ic_aquarium, "#09A9FF"));
        map.put("Amusement Park", new PlaceTypeData("amusement_park", R.drawable.ic_amusement_park, "#09A9FF"));
        map.put("Art Gallery", new PlaceTypeData("art_gallery", R.drawable.ic_art_gallary, "#09A9FF"));
        // Labels here are not always the same strings as in loadData (this map uses ATM and Car
        // Rent, loadData uses Atm and Car Rental), so a key from one map may miss in the other.
        map.put("ATM", new PlaceTypeData("atm", R.drawable.ic_atm, "#09A9FF"));
        map.put("Bakery", new PlaceTypeData("bakery", R.drawable.ic_bakery, "#09A9FF"));
        map.put("Bank", new PlaceTypeData("bank", R.drawable.ic_bank, "#09A9FF"));
        map.put("Beauty Salon", new PlaceTypeData("beauty_salon", R.drawable.ic_beauty_salon, "#09A9FF"));
        map.put("Bicycle Store", new PlaceTypeData("bicycle_store", R.drawable.ic_bicycle_store, "#09A9FF"));
        map.put("Bar", new PlaceTypeData("bar", R.drawable.ic_bar, "#09A9FF"));
        map.put("Book Store", new PlaceTypeData("book_store", R.drawable.ic_book_store, "#09A9FF"));
        map.put("Bowling Alley", new PlaceTypeData("bowling_alley", R.drawable.ic_bowling_alley, "#09A9FF"));
        map.put("Bus Station", new PlaceTypeData("bus_station", R.drawable.ic_bus_station, "#09A9FF"));
        map.put("Cafe", new PlaceTypeData("cafe", R.drawable.ic_cafe, "#09A9FF"));
        map.put("Campground", new PlaceTypeData("campground", R.drawable.ic_campground, "#09A9FF"));
        map.put("Car Dealer", new PlaceTypeData("car_dealer", R.drawable.ic_car_dealer, "#09A9FF"));
        map.put("Car Rent", new PlaceTypeData("car_rental", R.drawable.ic_car_rent, "#09A9FF"));
        map.put("Car Wash", new PlaceTypeData("car_wash", R.drawable.ic_car_wash, "#09A9FF"));
        map.put("Casino", new PlaceTypeData("casino", R.drawable.ic_casino, "#09A9FF"));
        map.put("Cemetery", new PlaceTypeData("cemetery", R.drawable.ic_cemetery, "#09A9FF"));
        map.put("Church", new PlaceTypeData("church", R.drawable.ic_church, "#09A9FF"));
        map.put("City Hall", new PlaceTypeData("city_hall", R.drawable.ic_city_hall, "#09A9FF"));
        map.put("Clothing Store", new PlaceTypeData("clothing_store", R.drawable.ic_clothing_store, "#09A9FF"));
        map.put("Court House", new PlaceTypeData("Court House", R.drawable.ic_court_house, "#09A9FF"));
        map.put("Dentist", new PlaceTypeData("dentist", R.drawable.ic_dentist, "#09A9FF"));
        map.put("Convenience Store", new PlaceTypeData("convenience_store", R.drawable.ic_convenience_store, "#09A9FF"));
        map.put("Departmental Store", new PlaceTypeData("department_store", R.drawable.ic_departmental_store, "#09A9FF"));
        map.put("Electrician", new PlaceTypeData("electrician", R.drawable.ic_electrician, "#09A9FF"));
        map.put("Electronic Store", new PlaceTypeData("electronics_store", R.drawable.ic_electronic_store, "#09A9FF"));
        map.put("Embassy", new PlaceTypeData("embassy", R.drawable.ic_embassy, "#09A9FF"));
        map.put("Florist", new PlaceTypeData("florist", R.drawable.ic_florist, "#09A9FF"));
        map.put("Funeral Home", new PlaceTypeData("funeral_home", R.drawable.ic_funeral_home, "#09A9FF"));
        map.put("Furniture Store", new PlaceTypeData("furniture_store", R.drawable.ic_furniture_store, "#09A9FF"));
        map.put("Gym", new PlaceTypeData("gym", R.drawable.ic_gym, "#09A9FF"));
        map.put("Hair Care", new PlaceTypeData("hair_care", R.drawable.ic_hair_care, "#09A9FF"));
        map.put("Hardware Store", new PlaceTypeData("hardware_store", R.drawable.ic_hardware_store, "#09A9FF"));
        map.put("Hindu Temple", new PlaceTypeData("hindu_temple", R.drawable.ic_hindu_tample, "#09A9FF"));
        map.put("Home Goods Store", new PlaceTypeData("home_goods_store", R.drawable.ic_home_goods_store, "#09A9FF"));
        map.put("Insurance Agency", new PlaceTypeData("insurance_agency", R.drawable.ic_insurance_agency, "#09A9FF"));
        map.put("Jewelry Store", new PlaceTypeData("jewelry_store", R.drawable.ic_jewelry_store, "#09A9FF"));
        map.put("Laundry", new PlaceTypeData("laundry", R.drawable.ic_laundry, "#09A9FF"));
        map.put("Lawyer", new PlaceTypeData("lawyer", R.drawable.ic_lawyer, "#09A9FF"));
        map.put("Library", new PlaceTypeData("library", R.drawable.ic_library, "#09A9FF"));
        map.put("Liquor Store", new PlaceTypeData("liquor_store", R.drawable.ic_liquor_store, "#09A9FF"));
        map.put("Local Government Office", new PlaceTypeData("local_government_office", R.drawable.ic_local_government_office, "#09A9FF"));
        map.put("Locksmith", new PlaceTypeData("locksmith", R.drawable.ic_locksmith, "#09A9FF"));
        map.put("Lodging", new PlaceTypeData("lodging", R.drawable.ic_lodging, "#09A9FF"));
        map.put("Meal Delivery", new PlaceTypeData("meal_delivery", R.drawable.ic_meal_delivery, "#09A9FF"));
        map.put("Meal Takeway", new PlaceTypeData("meal_takeway", R.drawable.ic_meal_takeway, "#09A9FF"));
        map.put("Mosque", new PlaceTypeData("mosque", R.drawable.ic_mosque, "#09A9FF"));
        map.put("Movie Rental", new PlaceTypeData("movie_rental", R.drawable.ic_movie_rental, "#09A9FF"));
        map.put("Movie Theater", new PlaceTypeData("movie_theater", R.drawable.ic_movie_theater, "#09A9FF"));
        map.put("Moving Company", new PlaceTypeData("moving_company", R.drawable.ic_moving_company, "#09A9FF"));
        map.put("Museum", new PlaceTypeData("museum", R.drawable.ic_museum, "#09A9FF"));
        map.put("Night Club", new PlaceTypeData("night_club", R.drawable.ic_night_club, "#09A9FF"));
        map.put("Painter", new PlaceTypeData("painter", R.drawable.ic_painter, "#09A9FF"));
        map.put("Park", new PlaceTypeData("park", R.drawable.ic_park, "#09A9FF"));
        map.put("Parking", new PlaceTypeData("parking", R.drawable.ic_parking, "#09A9FF"));
        map.put("Pet Store", new PlaceTypeData("pet_store", R.drawable.ic_pet_store, "#09A9FF"));
        map.put("Physiotherapist", new PlaceTypeData("physiotherapist", R.drawable.ic_physiotherapist, "#09A9FF"));
        map.put("Plumber", new PlaceTypeData("plumber", R.drawable.ic_plumber, "#09A9FF"));
        map.put("Post Office", new PlaceTypeData("post_office", R.drawable.ic_post_office, "#09A9FF"));
        map.put("Real Estate Agency", new PlaceTypeData("real_estate_agency", R.drawable.ic_real_estate_agency, "#09A9FF"));
        map.put("Roofing Contractor", new PlaceTypeData("roofing_contractor", R.drawable.ic_roofing_contractor, "#09A9FF"));
        map.put("Rv Park", new PlaceTypeData("rv_park", R.drawable.ic_rv_park, "#09A9FF"));
        map.put("School", new PlaceTypeData("school", R.drawable.ic_school, "#09A9FF"));
        map.put("Shoe Store", new PlaceTypeData("shoe_store", R.drawable.ic_shoe_store, "#09A9FF"));
        map.put("Shopping Mall", new PlaceTypeData("shopping_mall", R.drawable.ic_shopping_mall, "#09A9FF"));
        map.put("Spa", new PlaceTypeData("spa", R.drawable.ic_spa, "#09A9FF"));
        map.put("Stadium", new PlaceTypeData("stadium", R.drawable.ic_stadiam, "#09A9FF"));
        map.put("Storage", new PlaceTypeData("storage", R.drawable.ic_storage, "#09A9FF"));
        map.put("Subway Station", new PlaceTypeData("subway_station", R.drawable.ic_subway_station, "#09A9FF"));
        map.put("Supermarket", new PlaceTypeData("supermarket", R.drawable.ic_shopping_mall, "#09A9FF"));
        map.put("Synagogue", new PlaceTypeData("synagogue", R.drawable.ic_synagogue, "#09A9FF"));
        map.put("Taxi Stand", new PlaceTypeData("taxi_stand", R.drawable.ic_taxi_stand, "#09A9FF"));
        map.put("Train Station", new PlaceTypeData("train_station", R.drawable.ic_train_station, "#09A9FF"));
        map.put("Transit Station", new PlaceTypeData("transit_station", R.drawable.ic_transit_station, "#09A9FF"));
        map.put("Travel Agency", new PlaceTypeData("travel_agency", R.drawable.ic_travel_agency, "#09A9FF"));
        map.put("Veterinary Care", new PlaceTypeData("veterinary_care", R.drawable.ic_veterinary_care, "#09A9FF"));
        map.put("Zoo", new PlaceTypeData("zoo", R.drawable.ic_zoo, "#09A9FF"));
        placeData.put("Other Places", map);
        // HashMap keeps no insertion order, so iterating the groups or their entries does not
        // follow the order written here.
        return placeData;
    }


    /**
     * Returns true only when ACCESS_FINE_LOCATION is granted to the stored activity; a denied
     * permission gives false.
     */
    public static boolean checkAccessFineLocationPermission() {
        int permissionState = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same check as above, for ACCESS_COARSE_LOCATION.
     */
    public static boolean checkAccessCoarseLocationPermission() {
        int permissionState = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for both location permissions in one system prompt and returns at once. The user's
     * answer arrives later at the activity's onRequestPermissionsResult with
     * LOCATION_PERMISSION_CODE.
     */
    public static void requestPermission() {
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);
    }

}
