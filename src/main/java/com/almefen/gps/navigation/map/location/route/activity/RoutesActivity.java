/*
 * Requests driving directions between two place names from the Google Directions web service and
 * lists the routes it returns. onCreate stores the activity reference first, then starts the
 * request only when the network and location checks pass; otherwise it shows a settings prompt.
 * The request runs through Volley behind a modal progress dialog. The JSON response is walked
 * route by route, leg by leg and step by step into RouteData, LegsData and StepData objects, which
 * RouteListAdapter then displays. The pending request and the dialog are kept in fields so
 * onDestroy can cancel and dismiss them.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.almefen.gps.navigation.map.location.route.adapter.RouteListAdapter;
import com.almefen.gps.navigation.map.location.route.model.LegsData;
import com.almefen.gps.navigation.map.location.route.model.RouteData;
import com.almefen.gps.navigation.map.location.route.model.StepData;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.Utils;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoutesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routes);

        // initView must come first because it sets activity, which every NetworkManager check
        // below receives.
        initView();
        // The request starts with mobile internet alone, or with Wi-Fi together with location; for
        // example, Wi-Fi on, mobile data off and GPS off fails this test and leads to the GPS
        // prompt.
        if (NetworkManager.isInternetConnected(activity) || ((NetworkManager.isWiFiConnected(activity)) && (NetworkManager.isGPSConnected(activity)))) {
            initViewAction();
            initViewListner();
        } else {
            if (!NetworkManager.isGPSConnected(activity)) {// LOCATION
                NetworkManager.showGPSSettingsAlert(activity);
            } else {//INTERNET
                if (!NetworkManager.isInternetConnected(activity) && !NetworkManager.isWiFiConnected(activity)) {
                    NetworkManager.showInternetSettingsAlert(activity);
                }
            }
        }
    }

    private RoutesActivity activity;
    private boolean alt;
    private TextView txt_toolbar;
    private String source_place, destination_place;
    private ImageView img_favourite, img_history;
    private Toolbar toolbar;
    private ListView lv_routes;
    private ProgressDialog loadingDialog;
    private StringRequest routeRequest;
    ArrayList<LegsData> legsList = new ArrayList<>();
    ArrayList<RouteData> routeList = new ArrayList<>();
    RouteListAdapter routeListAdapter;

    private void initView() {
        activity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        lv_routes = (ListView) findViewById(R.id.lv_routes);
    }

    private void initViewAction()
    {
        // Defaults to true when the extra is absent and is sent as the alternatives parameter, so
        // the service may return several routes instead of one.
        alt = getIntent().getBooleanExtra("alt", true);
        Log.e("InsideRoutesActivity", String.valueOf(alt));

        source_place = getIntent().getStringExtra("source_place");
        destination_place = getIntent().getStringExtra("destination_place");

        // The place names are URL encoded, so spaces or '&' in them keep the query intact.
        String URL = "https://maps.googleapis.com/maps/api/directions/json?" +
                "origin=" + Uri.encode(source_place) + "&destination=" + Uri.encode(destination_place) + "&mode=driving&alternatives=" + alt + "&key=" + Utils.API_KEY + "&sensor=true";

        Log.e("RoutesActivity", "" + URL);

        // The dialog cannot be cancelled, so the user waits until onResponse, onErrorResponse or
        // onDestroy dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show (this, "", "Loading...", true,false);
        progressDialog.show();
        loadingDialog = progressDialog;
        final StringRequest stringRequest = new StringRequest( Request.Method.GET, URL , new Response. Listener<String >() {
            @Override
            public void onResponse(String response) {
                // Volley calls this on the main thread, so the views below can be updated
                // directly; the dialog is closed before parsing so a parse failure cannot leave it
                // open.
                progressDialog.dismiss();
                try {
                    // A missing key or malformed value throws JSONException, which stops parsing
                    // at once; the routes and legs added so far stay in the lists, but the adapter
                    // is never set, so the screen shows no routes.
                    JSONObject obj = new JSONObject(response);
                    JSONArray routesArray = obj.getJSONArray("routes");

                    for (int i = 0; i < routesArray.length(); i++) {
                        JSONObject jsonObject = routesArray.getJSONObject(i);

                        JSONArray legsArray = jsonObject.getJSONArray("legs");
                        for (int j = 0; j < legsArray.length(); j++) {
                            JSONObject obj1 = legsArray.getJSONObject(j);

                            JSONObject objdistance = obj1.getJSONObject("distance");
                            String distance = objdistance.getString("text");
                            Log.e("distance",distance);


                            JSONObject objduration = obj1.getJSONObject("duration");
                            String duration = objduration.getString("text");


                            JSONArray steps = obj1.getJSONArray("steps");
                            ArrayList<StepData> stepList = new ArrayList<>();
                            for (int k = 0; k < steps.length(); k++) {

                                // Each step keeps only the readable "text" forms of its distance
                                // and duration, along with its cleaned instructions and travel
                                // mode.
                                StepData stepData = new StepData();
                                JSONObject stepsObj = steps.getJSONObject(k);
                                JSONObject stepsdistance = stepsObj.getJSONObject("distance");
                                String step_distance = stepsdistance.getString("text");

                                JSONObject stepsduration = stepsObj.getJSONObject("duration");
                                String step_duration = stepsduration.getString("text");

                                String instructions = stepsObj.getString("html_instructions");

                                // Only these exact fragments are removed, not HTML in general; for
                                // example, "Turn <b>left</b><div style=\"font-size:0.9em\">Toll
                                // road</div>" becomes "Turn left Toll road".
                                instructions = instructions.replace("<b>","");
                                instructions = instructions.replace("</b>","");
                                instructions = instructions.replace("<div style=\"font-size:0.9em\">"," ");
                                instructions = instructions.replace("</div>","");
                                instructions = instructions.replace("&nbsp;", " ");


                                String travel_mode = stepsObj.getString("travel_mode");

                                stepData.setDistance(step_distance);
                                stepData.setDuration(step_duration);
                                stepData.setInstructions(instructions);
                                stepData.setTravel_mode(travel_mode);
                                stepList.add(stepData);
                            }

                            String start_address = obj1.getString("start_address");
                            String end_address = obj1.getString("end_address");

                            LegsData legsData = new LegsData();
                            legsData.setDistance(distance);
                            legsData.setDuration(duration);
                            legsData.setStepData(stepList);
                            legsData.setStart_address(start_address);
                            legsData.setEnd_address(end_address);

                            legsList.add(legsData);

                        }

                        RouteData routeData = new RouteData();
                        routeData.setSummary(routesArray.getJSONObject(i).getString("summary"));
                        // legsList is a field shared by all routes and is never cleared between
                        // routes, so each RouteData gets the same list holding the legs gathered
                        // so far; RouteListAdapter reads route i's leg at index i of it.
                        routeData.setLeg(legsList);
                        routeList.add(routeData);

                    } //end : first forloop

                    Log.e("RoutesArrayListSize1",String.valueOf(routeList.size()));

                    // The adapter is created once, after every route has been parsed, and also
                    // receives the original place names.
                    routeListAdapter = new RouteListAdapter(RoutesActivity.this, routeList, source_place, destination_place);
                    lv_routes.setAdapter(routeListAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is closed and the error is only logged; the list gets no
                // adapter.
                progressDialog.dismiss();
                Log.e("Error", "" + error.getMessage());
            }
        });

        // Kept so onDestroy can cancel the request; Volley delivers no callback for a cancelled
        // request, so the listener above does not touch a destroyed activity.
        routeRequest = stringRequest;
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(stringRequest);


    }



    @Override
    protected void onDestroy() {
        // Both fields stay null when onCreate skipped initViewAction because a check failed, which
        // is why they are tested for null.
        if (routeRequest != null) {
            routeRequest.cancel();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initViewListner() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The toolbar's up arrow takes the same path as the back key; returning true marks the event
     * as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * onPreExecute shows a progress dialog on the main thread and onPostExecute dismisses that
     * same dialog; the dismissal relies on onPreExecute having run first, which AsyncTask
     * guarantees, and the background step only returns null.
     */
    public class getRoute extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(RoutesActivity.this, "", "Loading././.", true, false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();
        }
    }
}
