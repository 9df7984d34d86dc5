/*
 * Shows lookup details for a phone number passed in the "number" extra. On creation the screen
 * binds its views, shows a non-cancelable progress dialog and sends a Retrofit request built from
 * the number. The callback stores latitude, longitude, circle, mobile and operator in fields,
 * fills the operator and circle labels, and resolves the coordinates to a place name on a
 * background thread. The stored coordinates are read later by the location row, which opens them
 * in Google Maps. When ads are enabled, a banner is loaded, and an animated button appears only
 * once the application's interstitial has loaded. An AsyncTask holds a second lookup path: a GET
 * for a name and a raw POST for the same details, both parsed by hand.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.almefen.gps.navigation.map.location.route.model.MobileSearchModel;
import com.almefen.gps.navigation.map.location.route.model.MobileSearchRequestModel;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.VoiceGpsApplication;
import com.almefen.gps.navigation.map.location.route.api.ApiClient;
import com.almefen.gps.navigation.map.location.route.api.ApiInterface;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;
import com.almefen.gps.navigation.map.location.route.utils.Share;
import com.almefen.gps.navigation.map.location.route.webservices.Webservice;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchNumberResultActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Self reference used as the Context for dialogs, toasts, the geocoder and ad checks,
     * including inside anonymous classes, where this would mean the listener.
     */
    private SearchNumberResultActivity activity;
    private ImageButton ibtn_back;
    private ImageView iv_more_app, iv_blast;
    private TextView txt_number, txt_user_name, txt_location, txt_telecome_circle, txt_company;
    private LinearLayout ly_show_location, ly_data_found, ly_data_not_found;
    /**
     * Zero until a lookup reply sets them; showLocation treats zero in either as no location.
     */
    double latitude, longitude;
    /**
     * Target and body of the raw POST in GetDATA; the body is rebuilt from searchNumber in its
     * onPreExecute.
     */
    public  String postUrl = "https://mobileinfo.p.mashape.com/";
    public  String postBody="";

    long mobile;
    /**
     * operator and telecomCircle feed the company and circle labels once a reply arrives.
     */
    String operator;
    String telecomCircle;
     /**
      * Raw digits from the intent, without the +91 shown on screen; used as the request payload
      * and in GetDATA's URL and body.
      */
     String searchNumber;
    AdView adView;
    /**
     * Created once in initViewAction and not cancelable, so only the request callbacks or
     * onDestroy close it.
     */
    ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can cancel the pending lookup; it is assigned in getMobileNumberData,
     * which onCreate reaches before any destroy.
     */
    Call<MobileSearchModel> lookupCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_number_result);
        activity = this;
      // Read before initViewAction, which starts the request that needs it.
      searchNumber = getIntent().getStringExtra("number");
        initView();
        initViewAction();
        initViewListener();
        if (Share.isNeedToAdShow(activity)) {
            Share.loadAdsBanner(activity, adView);
        }
    }

    /**
     * The more-apps button starts hidden; only loadInterstialAd shows it, once an interstitial is
     * ready.
     */
    private void initView() {
        ibtn_back = findViewById(R.id.ibtn_back);
        txt_number = findViewById(R.id.txt_number);
        txt_user_name = findViewById(R.id.txt_user_name);
        txt_location = findViewById(R.id.txt_location);
        txt_telecome_circle = findViewById(R.id.txt_telecome_circle);
        txt_company = findViewById(R.id.txt_company);
        ly_show_location = findViewById(R.id.ly_show_location);
        ly_data_found = findViewById(R.id.ly_data_found);
        ly_data_not_found = findViewById(R.id.ly_data_not_found);
        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast = findViewById(R.id.iv_blast);
        adView = findViewById(R.id.adView);
        iv_more_app.setVisibility(View.GONE);
    }

    private void initViewAction() {
        txt_number.setText("+91" + getIntent().getStringExtra("number"));
        // The null check keeps a single dialog even if this runs again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Searching...");
            progressDialog.setCancelable(false);
        }
       // Starts the network request at once, so the dialog appears during creation.
       getMobileNumberData();
    }

    /**
     * Sends the number, wrapped in MobileSearchRequestModel, through Retrofit's enqueue, which
     * delivers onResponse or onFailure on the main thread. Views are updated only for a successful
     * reply with a body. Other replies are logged, and the labels keep their layout text.
     */
    private void getMobileNumberData() {
        progressDialog.show();
        MobileSearchRequestModel mobileSearchRequestModel = new MobileSearchRequestModel(searchNumber);
        (lookupCall = ApiClient.getClient().create(ApiInterface.class).getMobileInfo("YOUR_API_KEY",mobileSearchRequestModel)).enqueue(new Callback<MobileSearchModel>() {
            @Override
            public void onResponse(Call<MobileSearchModel> call, Response<MobileSearchModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e("TAG", "onResponse: " + response.message());

                        // These fields outlive the callback: showLocation reads latitude and
                        // longitude when the location row is tapped.
                        latitude = response.body().getLat();
                        longitude = response.body().getLon();
                        telecomCircle = response.body().getCircle();
                        mobile = response.body().getMobile();
                        operator = response.body().getOperator();
                        // The geocoder lookup blocks the thread it runs on, so it runs on its own
                        // thread and posts the location label back; an IOException only skips the
                        // label, and the operator and circle are still filled in below.
                        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                        new Thread(() -> { try {
                            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                            StringBuilder userlocation = new StringBuilder();
                            String cityname = "";
                            String state = "";
                            String country = "";
                            // Without a geocoder result the three parts stay empty, and nothing is
                            // posted to the label.
                            if (addresses != null && !addresses.isEmpty()) {
                                cityname = addresses.get(0).getLocality();
                                state = addresses.get(0).getAdminArea();
                                country = addresses.get(0).getCountryName();
                            }
                            // A missing part drops its separator. For example, city null, state
                            // "B" and country "C" give "B, C", while all three present give "A, B,
                            // C".
                            String separator1 = ", ";
                            String separator2 = ", ";
                            if (cityname != null && !cityname.isEmpty()) {
                                separator1 = ", ";
                                userlocation.append(cityname);
                            } else {
                                separator1 = "";
                            }
                            if (state != null && !state.isEmpty()) {
                                userlocation.append(separator1).append(state);
                            } else {
                                separator2 = "";
                            }
                            if (country != null && !country.isEmpty()) {
                                userlocation.append(separator2).append(country);
                            }
                            // This runs off the main thread, so the label is set only through
                            // runOnUiThread; an empty result leaves the layout text.
                            if (!(userlocation.toString()).isEmpty()) {
                                runOnUiThread(() -> txt_location.setText("" + userlocation.toString()));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } }).start();
                        // Runs right after the geocoder thread starts, without waiting for it.
                        if (operator != null && !operator.isEmpty()) {
                            txt_company.setText("" + operator.toString());
                        }

                        // keep the circle name up to the first "("
                        StringBuilder circle = new StringBuilder();
                        if (telecomCircle != null) {
                            // Example: "Zone A (x)" stops at "(" and keeps "Zone A " with its
                            // trailing space; a circle without "(" is kept whole.
                            for (int i = 0; i < telecomCircle.length(); i++) {
                                if (!String.valueOf(telecomCircle.charAt(i)).equals("(")) {
                                    circle.append(String.valueOf(telecomCircle.charAt(i)));
                                } else {
                                    break;
                                }
                            }
                        }
                        if (!circle.toString().isEmpty()) {
                            txt_telecome_circle.setText("" + circle.toString());
                        }
                        circle.delete(0, circle.toString().length());
                        Log.e("data", "lat" + latitude + ";;lon" + longitude + ";;circle" + telecomCircle);

                    } else {
                        Log.e("TAG", "onResponse: " + response.message());
                    }
                } else {
                    Log.e("TAG", "onResponse: " + response.message());
                }
                // Reached after both the success and the error branches, so the dialog closes
                // whatever the reply.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<MobileSearchModel> call, Throwable t) {
                Log.e("TAG", "onFailure: " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }


    /**
     * The back button and the location row share this activity's onClick; the ad button and its
     * animation are wired only when ads are enabled.
     */
    private void initViewListener() {
        ibtn_back.setOnClickListener(this);
        ly_show_location.setOnClickListener(this);
        if (Share.isNeedToAdShow(activity)) {
            iv_more_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap swaps the button for the blast animation while an interstitial is
                    // requested; each listener outcome below hides both views again.
                    iv_more_app.setVisibility(View.GONE);
                    iv_blast.setVisibility(View.VISIBLE);
                    AnimationDrawable fillintro = (AnimationDrawable) iv_blast.getBackground();
                    fillintro.start();
                    // A false result from requestNewInterstitial just hides both views.
                    if (VoiceGpsApplication.getInstance().requestNewInterstitial()) {
                        VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                iv_blast.setVisibility(View.GONE);
                                iv_more_app.setVisibility(View.GONE);
                                // After an ad is closed, a fresh interstitial is prepared so the
                                // button can return.
                                loadInterstialAd();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                iv_blast.setVisibility(View.GONE);
                                iv_more_app.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                iv_blast.setVisibility(View.GONE);
                                iv_more_app.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        iv_blast.setVisibility(View.GONE);
                        iv_more_app.setVisibility(View.GONE);
                    }
                }
            });
            // The button's animated background starts now, but the view stays hidden until
            // loadInterstialAd shows it.
            iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            AnimationDrawable recyclerfill = (AnimationDrawable) iv_more_app.getBackground();
            recyclerfill.start();
            loadInterstialAd();
        }
    }

    /**
     * If the shared interstitial is already loaded, the button is shown at once. Otherwise the
     * application's ad object and request are cleared and LoadAds is asked for a new one. The
     * listener set on mInterstitialAd after that call shows the button on load, or hides it and
     * calls LoadAds again on failure. Any exception here is caught and logged, and the button is
     * left as it was.
     */
    private void loadInterstialAd() {
        if (VoiceGpsApplication.getInstance() != null) {
            try {
                if (VoiceGpsApplication.getInstance().mInterstitialAd.isLoaded()) {
                    iv_more_app.setVisibility(View.VISIBLE);
                } else {
                    // The old listener is detached first, so it no longer touches these views.
                    VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(null);
                    VoiceGpsApplication.getInstance().mInterstitialAd = null;
                    VoiceGpsApplication.getInstance().ins_adRequest = null;
                    VoiceGpsApplication.getInstance().LoadAds();
                    VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            iv_more_app.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            iv_more_app.setVisibility(View.GONE);
                            VoiceGpsApplication.getInstance().LoadAds();
                        }
                    });
                }
            } catch (Exception e) {
                Log.e("ErrorSomething", e.getMessage());
            }
        } else {
            Log.e("VoiceGpsApplication", "Object is null");
        }
    }

    /**
     * Delegates unchanged; ibtn_back routes here, so both back paths behave alike.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Views without a case are ignored.
        switch (v.getId()) {
            case R.id.ibtn_back:
                onBackPressed();
                break;

            case R.id.ly_show_location:
                showLocation();
                break;
        }

    }

    /**
     * Needs a nonzero coordinate pair from the lookup and a network connection; otherwise it shows
     * a toast or the settings alert. With lat 12.5 and lon 77.25, the query part becomes
     * query=12.5,77.25.
     */
    private void showLocation() {
        if (latitude != 0f && longitude != 0f) {
            if (NetworkManager.isInternetConnected(activity) || NetworkManager.isWiFiConnected(activity)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.google.com/maps/search/?api=1&map_action=map&query=" + latitude + "," + longitude));
                    // setClassName binds the intent to the Maps app, so a device without it throws
                    // ActivityNotFoundException, which becomes an install prompt.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                } catch (Exception e) {
                    if (e instanceof ActivityNotFoundException) {
                        Toast.makeText(activity, "Please Install Google Maps Application!!", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e("Exception", e.getMessage());
                        e.printStackTrace();
                    }
                }
            } else {
                NetworkManager.showInternetSettingsAlert(activity);
            }
        } else {
            Toast.makeText(activity, "Sorry coudn't find location", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // A reply after the screen is gone would dismiss a dialog of a closed window: the lookup is
        // cancelled (its callback then only dismisses a dialog no longer showing) and the dialog
        // closed with the screen.
        lookupCall.cancel();
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Rechecks the interstitial each time the screen returns, so the button reappears once an ad
     * is ready; on first start this repeats the call made from initViewListener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Share.isNeedToAdShow(activity)) {
            if (VoiceGpsApplication.getInstance() != null) {
                loadInterstialAd();
            }
        }
    }

    /**
     * An AsyncTask form of the lookup. onPreExecute runs on the main thread, doInBackground makes
     * both network calls off it, and onPostExecute parses both replies on the main thread and
     * updates the views.
     */
    private class GetDATA extends AsyncTask<String, Void, Void> {
        String lookupResult, postResult;

        @Override
        protected void onPreExecute() {
            if (progressDialog != null) {
                progressDialog.show();
            }
            // The number is inserted unquoted, so "9876543210" gives {"mobile":9876543210}.
            postBody = "{\"mobile\":" + searchNumber + "}";
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... objects) {

            try {

                // %2B91 is the URL-encoded +91 prefix; spaces in the number become %20 on the next
                // line.
                String getUrl = "http://redirector.whosthat.mobi/whosthat/batchsearch?e164=%2B91" + searchNumber;
                String getUrl1 = getUrl.replaceAll(" ", "%20");
                URL url = null, url1 = null;
                url = new URL(getUrl1);
                // An exception in either call is only printed, and that result keeps whatever
                // value it had.
                lookupResult = Webservice.GET(url);
                url1 = new URL(postUrl);
                postResult = Webservice.POST(url1, postBody);
                Log.e("URL", getUrl1);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            Log.e("response", lookupResult);
            Log.e("response2", String.valueOf(postResult));
            // Both bodies are parsed only when the POST returned non-empty text. The GET body
            // gives the name from the first "title" in "data", or UNKNOWN for an empty array.
            if (!postResult.equals("")) {
                try {
                    JSONObject jsonObj = new JSONObject(lookupResult);
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        JSONObject Objdata = jsonArray.getJSONObject(0);
                        txt_user_name.setText(Objdata.getString("title"));

                    } else {
                        txt_user_name.setText("UNKNOWN");
                    }

                    JSONObject jsonObject = new JSONObject(postResult);
                    // A reply with "error" closes the dialog and leaves the labels. A reply with
                    // "lat" is read like the Retrofit reply.
                    if (jsonObject.has("error")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.e("error", "Something Went wrong");

                    } else if (jsonObject.has("lat")) {
                        Log.e("Response", jsonObject.toString());
                        latitude = jsonObject.getDouble("lat");
                        longitude = jsonObject.getDouble("lon");
                        telecomCircle = jsonObject.getString("circle");
                        mobile = jsonObject.getLong("mobile");
                        operator = jsonObject.getString("operator");
                        String address, city, state, country, postalcode, name;

                        // Here the geocoder runs on the main thread inside onPostExecute, and the
                        // label is built as "city , state , country".
                        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                        try {
                            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                            address = addresses.get(0).getAddressLine(0);
                            city = addresses.get(0).getLocality();
                            state = addresses.get(0).getAdminArea();
                            country = addresses.get(0).getCountryName();
                            String locaton = city + " , " + state + " , " + country;
                            txt_location.setText(locaton);
                            postalcode = addresses.get(0).getPostalCode();
                            name = addresses.get(0).getFeatureName();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        txt_company.setText(operator.toString());
                        StringBuilder circle = new StringBuilder();
                        for (int i = 0; i < telecomCircle.toString().length(); i++) {
                            if (!String.valueOf(telecomCircle.charAt(i)).equals("(")) {
                                circle.append(String.valueOf(telecomCircle.charAt(i)));
                            } else {
                                break;
                            }
                        }
                        txt_telecome_circle.setText(circle.toString());
                        circle.delete(0, circle.toString().length());

                        Log.e("data", "lat" + latitude + ";;lon" + longitude + ";;circle" + telecomCircle);
                    }

                    // Each branch ends with the dialog closed; the isShowing check leaves a dialog
                    // that is already dismissed alone.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException", e.getMessage());
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        }
    }

}
