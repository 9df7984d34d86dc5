/*
 * Shows the DND registration lookup result for the phone number passed in the launching intent
 * under "number". onCreate binds the views, then starts GetDATA, which posts a JSON body holding
 * that number in the background and fills the text fields from the JSON reply while a
 * non-cancelable progress dialog is shown. When Share.isNeedToAdShow allows ads, it also loads a
 * banner and drives an animated more-apps button tied to the shared interstitial held on
 * VoiceGpsApplication. loadInterstialAd runs again on resume and on reenter, so the button follows
 * whether that interstitial is loaded. The call order in onCreate matters, because views and the
 * activity reference must be set before the task and listeners use them.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.VoiceGpsApplication;
import com.almefen.gps.navigation.map.location.route.utils.Share;
import com.almefen.gps.navigation.map.location.route.webservices.Webservice;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class DNDResultActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton ibtn_back;
    private TextView txt_number, txt_register, txt_date, txt_telecome_circle, txt_company, txt_status;
    AdView bannerAdView;
    private ProgressDialog mprogressDialog;
    private ImageView iv_more_app, iv_blast;
    /**
     * Holds this activity and is assigned at the start of onCreate, before the init methods use it
     * as a context.
     */
    private DNDResultActivity activity;
    /**
     * Endpoint that GetDATA posts its request body to.
     */
    public String postUrl = "https://dnd.p.mashape.com/";
    /**
     * Caches the view references. The more-apps button starts hidden and becomes visible only when
     * loadInterstialAd finds or gets a loaded interstitial.
     */
    private void initView() {
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        txt_number = (TextView) findViewById(R.id.txt_number);
        txt_register = (TextView) findViewById(R.id.txt_register);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_telecome_circle = (TextView) findViewById(R.id.txt_telecome_circle);
        txt_company = (TextView) findViewById(R.id.txt_company);
        txt_status = (TextView) findViewById(R.id.txt_status);
        iv_more_app=(ImageView)findViewById(R.id.iv_more_app);
        iv_blast = (ImageView) findViewById(R.id.iv_blast);
        bannerAdView = (AdView) findViewById(R.id.adView);
        iv_more_app.setVisibility(View.GONE);
    }

    /**
     * Shows the number with the +91 prefix. The dialog is created only once, so a repeated call
     * reuses it, and it must exist before GetDATA starts because onPreExecute shows it.
     */
    private void initViewAction() {
        txt_number.setText("+91" + getIntent().getStringExtra("number"));
        if (mprogressDialog == null) {
            mprogressDialog = new ProgressDialog(activity);
            mprogressDialog.setMessage("Searching...");
            mprogressDialog.setCancelable(false);
        }
        new GetDATA().execute();


    }

    /**
     * The back button is always wired, but the ad button gets its handler, animation and first ad
     * load only when ads are allowed.
     */
    private void initViewListener() {
        ibtn_back.setOnClickListener(this);
        if (Share.isNeedToAdShow(activity)) {
            iv_more_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap swaps the button for the blast animation while the interstitial is
                    // handled; every path below hides both views again.
                    iv_more_app.setVisibility(View.GONE);
                    iv_blast.setVisibility(View.VISIBLE);
                    ((AnimationDrawable)iv_blast.getBackground()).start();
                    // If requestNewInterstitial returns true, a listener hides the icons once the
                    // ad loads, fails or closes, and closing also starts loading the next
                    // interstitial; if it returns false, both icons are hidden at once.
                    if (VoiceGpsApplication.getInstance().requestNewInterstitial()){
                        VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(new AdListener(){
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                iv_blast.setVisibility(View.GONE);
                                iv_more_app.setVisibility(View.GONE);
                                loadInterstialAd();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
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
                    }else {
                        iv_blast.setVisibility(View.GONE);
                        iv_more_app.setVisibility(View.GONE);
                    }
                }
            });
            // Starts the filling animation on the still-hidden button and requests an
            // interstitial, so the button can appear once one is ready.
            iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            ((AnimationDrawable)iv_more_app.getBackground()).start();
            loadInterstialAd();
        }

    }
    /**
     * If the shared interstitial is already loaded, this only reveals the button. Otherwise it
     * drops the old ad object and request, calls LoadAds to rebuild them, and attaches a listener
     * that reveals the button on load or calls LoadAds again on failure, so failed loads keep
     * retrying.
     */
    private void loadInterstialAd() {
        if (VoiceGpsApplication.getInstance()!=null){
            try {
                if (Share.isNeedToAdShow(activity)) {
                    if (VoiceGpsApplication.getInstance().mInterstitialAd.isLoaded()) {
                        iv_more_app.setVisibility(View.VISIBLE);
                    } else {
                        // The old listener is cleared first so callbacks from the discarded ad no
                        // longer touch this activity's views.
                        VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(null);
                        VoiceGpsApplication.getInstance().mInterstitialAd = null;
                        VoiceGpsApplication.getInstance().ins_adRequest = null;
                        VoiceGpsApplication.getInstance().LoadAds();
                        VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(new AdListener(){
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                iv_more_app.setVisibility(View.GONE);
                                VoiceGpsApplication.getInstance().LoadAds();
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                iv_more_app.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }catch (Exception ex){
                // Any exception from the ad calls is logged and swallowed, so the lookup screen
                // keeps working without ads.
                Log.e("ErrorSomething",ex.getMessage());
            }
        }else {
            Log.e("VoiceGpsApplication","Object is null");
        }

    }
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (Share.isNeedToAdShow(activity)) {
            loadInterstialAd();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dndresult);
        activity = this;
        initView();
        initViewAction();
        initViewListener();
        if (Share.isNeedToAdShow(activity)) {
            Share.loadAdsBanner(activity,bannerAdView);
        }
    }
    @Override
    protected void onResume() {
        // Runs the same interstitial check each time the screen returns to the foreground, skipped
        // when the application instance is null.
        super.onResume();
        if (Share.isNeedToAdShow(activity)&&VoiceGpsApplication.getInstance()!=null) {
            loadInterstialAd();
        }
    }
    /**
     * Runs the lookup in three steps. onPreExecute builds the body on the UI thread,
     * doInBackground posts it off the UI thread, and onPostExecute parses the reply. The fields
     * start with display defaults, so any key missing from the reply shows as "Not Found" or "Not
     * Registered".
     */
    private class GetDATA extends AsyncTask<String, Void, Void> {
        String requestBody, telecomCircle = "Not Found", company = "Not Found", status = "Not Registered", date = "Not Found", preference = "Not Found";
        String response, phoneNumber;


        @Override
        protected Void doInBackground(String... voids) {
            // Any failure while posting is printed, and the task still returns normally.
            try {
                URL url = new URL(postUrl);
                response = Webservice.POST(url, requestBody);
                Log.e("URL", String.valueOf(url));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // NOTE: You can call UI Element here.
            Log.e("respanse", String.valueOf(response));
            try {
                // An empty reply skips parsing and shows all the defaults.
                if (response != null && !response.equalsIgnoreCase("")) {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    // For a reply such as {"status":"error 2"}, circle, date, preference and
                    // company show "Not Found", and the register field shows "error 2".
                    if (status.equalsIgnoreCase("error 2")) {

                        if (mprogressDialog.isShowing()) {
                            mprogressDialog.dismiss();
                        }
                        txt_telecome_circle.setText(telecomCircle);
                        txt_date.setText(date);
                        txt_status.setText(preference);
                        txt_company.setText(company);
                        txt_register.setText(status);
                    } else {
                        // Each optional key replaces its default only when present. For example,
                        // {"status":"Registered","area":"X"} shows X as the circle and "Not Found"
                        // for the other fields.
                        if (jsonObject.has("area")) {
                            telecomCircle = jsonObject.getString("area");
                        }
                        if (jsonObject.has("provider")) {
                            company = jsonObject.getString("provider");
                        }
                        if (jsonObject.has("number")) {
                            jsonObject.getString("number");
                        } else {
                            String fullNumber = "+91" + phoneNumber;
                        }
                        if (jsonObject.has("date")) {
                            date = jsonObject.getString("date");
                        }
                        // The preference value is shown in txt_status, while the status value goes
                        // to txt_register.
                        if (jsonObject.has("preference")) {
                            preference = jsonObject.getString("preference");
                        } else {
                            preference = "Not Found";
                        }
                        txt_telecome_circle.setText(telecomCircle);
                        txt_date.setText(date);
                        txt_status.setText(preference);
                        txt_company.setText(company);
                        txt_register.setText(status);
                    }
                    // Dismisses the dialog after either branch above.
                    if (mprogressDialog.isShowing()) {
                        mprogressDialog.dismiss();
                    }
                } else {
                    txt_telecome_circle.setText(telecomCircle);
                    txt_date.setText(date);
                    txt_status.setText(preference);
                    txt_company.setText(company);
                    txt_register.setText(status);
                    if (mprogressDialog.isShowing()) {
                        mprogressDialog.dismiss();
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing "status" key ends here. The fields keep their layout
                // text and only the dialog is dismissed.
                Log.e("JSONException", e.getMessage());
                e.printStackTrace();
                if (mprogressDialog.isShowing() && mprogressDialog.isShowing()) {
                    mprogressDialog.dismiss();
                }
            }

        }

        @Override
        protected void onPreExecute() {
            // NOTE: You can call UI Element here.
            if (mprogressDialog != null) {
                // initViewAction creates the dialog before execute, so it is normally non-null
                // here.
                mprogressDialog.show();
            }
            // The number is read on the UI thread and sent without the +91 prefix. For example,
            // 9876543210 gives the body {"mobile":"9876543210"}.
            phoneNumber = getIntent().getStringExtra("number");
            String fullNumber = "+91" + phoneNumber;
            requestBody = "{\"mobile\":\"" + phoneNumber + "\"}";
            super.onPreExecute();

        }
    }


}
