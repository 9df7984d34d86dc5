/*
 * Screen for finding nearby places: a place-suggestion field opens the chosen text in Google Maps,
 * and three buttons open the categories, favourites and settings screens. onCreate sets up the
 * Utils helper and requests location, then runs initView, initViewAction and initViewListner in
 * that order, because the later two use the views that initView looks up. The search field starts
 * disabled and is enabled only when the Utils GPS and internet flags are both set after their
 * checks. Item and button listeners are attached only when NetworkManager also reports GPS plus
 * Wi-Fi or mobile data; otherwise a settings alert is shown for GPS or the network, GPS first.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.almefen.gps.navigation.map.location.route.adapter.PlacesAutoCompleteAdapter;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.Utils;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearByMeActivity extends AppCompatActivity implements View.OnClickListener {

    private AutoCompleteTextView autoCompleteTextView;
    private Button btn_categories,btn_favorites,btn_setting;
    private ImageView img_history;
    private Toolbar toolbar;
    private TextView txt_toolbar;
    /**
     * Holds this screen so NetworkManager calls inside the listener and startGoogleMaps can pass
     * it as the context.
     */
    private NearByMeActivity activity;

    private void initView() {

        activity = this;
        autoCompleteTextView = findViewById(R.id.et_location);
        // Kept disabled here so nothing can be typed until the GPS and internet checks in the
        // later setup steps pass.
        autoCompleteTextView.setEnabled(false);

        btn_categories = findViewById(R.id.btn_categories);
        btn_favorites = findViewById(R.id.btn_favorites);
        btn_setting = findViewById(R.id.btn_setting);
        toolbar = findViewById(R.id.toolbar);
        txt_toolbar = findViewById(R.id.txt_toolbar);
        img_history = findViewById(R.id.iv_more_app);
        // Location is requested again here, after the call already made in onCreate.
        Utils.getLocation();
    }


    private void initViewAction() {
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        txt_toolbar.setText("Near By ME");
        img_history.setVisibility(View.INVISIBLE);

        autoCompleteTextView.setAdapter(new PlacesAutoCompleteAdapter(this, R.layout.autocomplete_list_item));
        new Utils(this);
        Utils.checkInternet();
        Utils.checkGPS();
        // Both static flags are read right after their checks; if either is false the field stays
        // disabled from initView.
        if (Utils.INTERNET_FLAG&&Utils.gps){
            autoCompleteTextView.setEnabled(true);
        }

    }

    private void initViewListner() {

        // The first test requires GPS, and the parenthesised part requires either Wi-Fi or mobile
        // data.
        if (NetworkManager.isGPSConnected(activity)&&
                (NetworkManager.isWiFiConnected(activity)||NetworkManager.isInternetConnected(activity))){
            new Utils(this);
            Utils.checkGPS();
            Utils.checkInternet();
            if (Utils.gps&&Utils.INTERNET_FLAG){
                autoCompleteTextView.setEnabled(true);
            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The chosen suggestion is taken as a String and passed straight on to
                    // startGoogleMaps.
                    String str = (String) adapterView.getItemAtPosition(i);
                    startGoogleMaps(str);
                }
            });

               // Buttons get a listener only inside this branch, and this method runs only from
               // onCreate, so when the checks fail the buttons ignore taps for the life of this
               // screen.
               btn_categories.setOnClickListener(this);
               btn_favorites.setOnClickListener(this);
               btn_setting.setOnClickListener(this);
            }else {
                // Only the internet check is repeated here; the field and buttons stay inactive.
                Utils.checkInternet();
            }
        }else{
            // GPS is tested first, so at most one alert appears even when both GPS and the network
            // are off.
            if (!NetworkManager.isGPSConnected(activity)) {
                NetworkManager.showGPSSettingsAlert(activity);
            } else if (!NetworkManager.isInternetConnected(activity)&&!NetworkManager.isWiFiConnected(activity)) {
                NetworkManager.showInternetSettingsAlert(activity);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // Ids not listed do nothing; the intent variable declared in the first case can be reused
        // by the later cases because the switch body is a single block.
        switch (view.getId()) {
            case R.id.btn_categories:
                Intent intent = new Intent(this, CategoriesActivity.class);
                startActivity(intent);
            break;
            case R.id.btn_favorites:
              intent = new Intent(this, PlaceFavouriteActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_setting:
                intent = new Intent(this, AppSettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_me);
        new Utils(this);
        Utils.getLocation();
        initView();
        initViewAction();
        initViewListner();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar up arrow through the back handling and returns true to mark the event
        // as handled.
        onBackPressed();
        return true;
    }

    /**
     * Rechecks GPS and network before opening the map; for the text Central Park the query becomes
     * q=Central%20Park. If the Maps activity cannot be found, the Play Store app page is tried,
     * then the web store page.
     */
    public void startGoogleMaps(String str) {
        try {
            if (NetworkManager.isGPSConnected(activity)&&
                    (NetworkManager.isWiFiConnected(activity)||NetworkManager.isInternetConnected(activity))){
            // The selected suggestion text is URL-encoded before it is added to the query.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.co.in/maps?q=" + Uri.encode(str)));
            // Pinning the class targets the Maps app directly, so a device without it throws
            // ActivityNotFoundException into the store fallback.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
            }else{
                if (!NetworkManager.isGPSConnected(activity)){
                    NetworkManager.showGPSSettingsAlert(activity);
                }else if (!NetworkManager.isInternetConnected(activity)||!NetworkManager.isWiFiConnected(activity)) {
                    NetworkManager.showInternetSettingsAlert(activity);
                }
            }
        } catch (ActivityNotFoundException ex) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
                startActivity(intent);
            }
            // The stack trace is printed only after a fallback store page has been started.
            ex.printStackTrace();
        }
        // The field is cleared after the map opens, an alert is shown or a store fallback runs.
        autoCompleteTextView.setText("");

    }
}
