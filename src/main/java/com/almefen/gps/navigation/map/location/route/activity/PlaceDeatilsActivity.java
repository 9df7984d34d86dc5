/*
 * Shows details for one place whose id, coordinates, name, distance and category arrive as intent
 * extras. It fetches the Places details JSON with Volley, fills the address, phone, website,
 * rating and review list, and puts a marker on an embedded map. It also lets the user mark the
 * place as a favourite in a TinyDB map keyed by category. onCreate runs initView, initViewAction
 * and initViewListner in that order, because views must be found before they are filled and extras
 * must be read before any click handler, favCheck or onMapReady uses them. The fields fav and
 * fav_index carry the favourite state from favCheck to the favourite toggle in onClick. The
 * request, favourite check and map setup start only when GPS and a data or Wi-Fi connection are
 * reported; otherwise a settings alert is shown instead.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.almefen.gps.navigation.map.location.route.adapter.ReviewsRecyclerAdapter;
import com.almefen.gps.navigation.map.location.route.model.PlaceData;
import com.almefen.gps.navigation.map.location.route.model.ReviewData;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.Utils;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;
import com.almefen.gps.navigation.map.location.route.utils.Share;
import com.almefen.gps.navigation.map.location.route.utils.TinyDB;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceDeatilsActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {
    /**
     * Set to this in onCreate and used as the Context for TinyDB, NetworkManager, toasts and
     * intents, including inside the anonymous listeners.
     */
    PlaceDeatilsActivity hostActivity;
    private ImageView img_direction,img_placeurl,img_placecall,img_placefav,
            img_history,img_favourite,img_placemap;
    private TextView txt_toolbar,txt_reviews;
    private SupportMapFragment mapFragment;
    private GoogleMap map;
    private TextView txt_placeaddress,txt_placeDistance,txt_nodata,txt_placephone,
            txt_placeurl,txt_duration;
   private RecyclerView lv_reviews;
    private ArrayList<ReviewData> reviewDataArrayList;
   private ReviewsRecyclerAdapter reviewsAdapter;
    private Toolbar toolbar;
    private RatingBar rating_bar;
    /**
     * Copied from intent extras in initViewAction; lat and lng stay strings until onMapReady
     * parses them or onClick puts them into a map URI, and category is the key under which
     * favourites are stored.
     */
    private String placeId,lat,lng,placeName,distance,category;
    /**
     * True while this place is in the saved list for its category; favCheck sets it on load and
     * the favourite click flips it.
     */
    private boolean fav=false;
    /**
     * Position of this place in its category's saved list, set by favCheck or by an add, and used
     * by the next removal.
     */
    private int fav_index;
    /**
     * Map from category to saved places, reloaded from TinyDB under Share.USERDATA on every
     * favourite click and saved back whole.
     */
    HashMap<String, ArrayList<PlaceData>> favouritePlaces;
    private AlertDialog.Builder alertDialog;

    /**
     * Scans the saved list for this category, comparing place ids case-insensitively, and on the
     * first match shows the red heart and records fav and fav_index. If nothing is stored or the
     * category has no list, fav stays false and the heart is unchanged. Example: list [A, B, C]
     * with placeId matching B stops at i = 1, so fav_index is 1.
     */
    private void favCheck() {
        final ProgressDialog progressDialog = ProgressDialog.show(PlaceDeatilsActivity.this, "", "Loading...",
                true, false);
        progressDialog.show();
        TinyDB tinyDB=new TinyDB(hostActivity);
        HashMap<String, ArrayList<PlaceData>> savedPlaces =tinyDB.loadMap(Share.USERDATA);
        if(savedPlaces!=null)
        {
            if(savedPlaces.get(category)!=null)
            {

                // Starts at -1 and is incremented before the comparison, so it always holds the
                // index of the element being tested.
                int i=-1;
                for(PlaceData data:savedPlaces.get(category))
                {
                    i++;
                    if(data.getPlace_id().equalsIgnoreCase(placeId))
                    {
                        img_placefav.setImageResource(R.drawable.heart_red);
                        fav=true;
                        fav_index=i;
                        break;
                    }

                }
            }
        }
        progressDialog.dismiss();
    }

    /**
     * Binds every view and the map fragment; it must run before initViewAction, which writes into
     * these views.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        txt_toolbar = findViewById(R.id.txt_toolbar);
        // The view with id iv_more_app is kept as img_history; onClick matches it by that id.
        img_history = findViewById(R.id.iv_more_app);
        img_favourite = findViewById(R.id.img_favourite);
        // The map fragment is only looked up here; getMapAsync is called from initViewAction once
        // the connectivity check passes.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        txt_placeaddress=findViewById(R.id.txt_placeaddress);
        txt_placephone=findViewById(R.id.txt_placephone);
        txt_placeurl=findViewById(R.id.txt_placeurl);
        txt_duration=findViewById(R.id.txt_duration);
        txt_placeDistance=findViewById(R.id.txt_placeDistance);
          lv_reviews=findViewById(R.id.lv_reviews);
        rating_bar=findViewById(R.id.rating_bar);
        img_placefav=findViewById(R.id.img_placefav);
        img_placeurl=findViewById(R.id.img_placeurl);
        img_placecall=findViewById(R.id.img_placecall);
        img_placemap=findViewById(R.id.img_placemap);
        img_direction=findViewById(R.id.img_direction);
        img_placecall=findViewById(R.id.img_placecall);
        txt_reviews=findViewById(R.id.txt_reviews);
    }
    /**
     * Sets up the toolbar, reads the extras and, if GPS and a network are available, starts the
     * details request, the favourite check and the map load.
     */
    private void initViewAction() {
        setSupportActionBar(toolbar);
        // Shows the Up arrow, which onSupportNavigateUp routes to back handling; the title is
        // hidden because the place name goes into txt_toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The toolbar's iv_more_app icon becomes the favourites entry point, which onClick opens
        // as PlaceFavouriteActivity; INVISIBLE hides img_favourite but keeps its space in the
        // layout.
        img_history.setImageResource(R.drawable.ic_favorites);
        img_favourite.setVisibility(View.INVISIBLE);
        // Extras read: placeId, lat, lng, placeName, distance and placeType; any extra that is
        // missing comes back as null.
        placeId=getIntent().getStringExtra("placeId");
        lat=getIntent().getStringExtra("lat");
        lng=getIntent().getStringExtra("lng");
        placeName=getIntent().getStringExtra("placeName");
        txt_toolbar.setText(placeName);
        distance=getIntent().getStringExtra("distance");
        category=getIntent().getStringExtra("placeType");

        // Needs GPS plus mobile data or Wi-Fi. Otherwise at most one alert is shown, with the
        // internet alert checked first. Example: GPS off and Wi-Fi on fails this test and the next
        // one, then shows the GPS alert.
        if (NetworkManager.isGPSConnected(hostActivity)
                && (NetworkManager.isInternetConnected(hostActivity)||NetworkManager.isWiFiConnected(hostActivity)))
        {
            // Builds the details URL with placeid and key as query parameters; placeId is appended
            // exactly as received.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("https://maps.googleapis.com/maps/api/place/details/json?");
            stringBuilder.append("placeid="+placeId);
            stringBuilder.append("&key=" + Utils.API_KEY);
            final String json_url=stringBuilder.toString();

            Log.e("json_url",json_url);
            // Not cancelable by the user; it is dismissed in onResponse and in onErrorResponse.
            final ProgressDialog progressDialog = ProgressDialog.show(PlaceDeatilsActivity.this, "", "Loading...",
                    true, false);
            progressDialog.show();
            // Volley calls both listeners on the main thread, so they can touch views and dismiss
            // the dialog directly.
            StringRequest stringRequest=new StringRequest(Request.Method.GET, json_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    try {
                       JSONObject jsonObject=new JSONObject(response);
                       // Any status other than "ok", compared case-insensitively, leads to the
                       // "Json error" toast and leaves the fields unchanged.
                       String status=jsonObject.getString("status");
                       if(status.equalsIgnoreCase("ok") )
                       {
                           JSONObject result=jsonObject.getJSONObject("result");
                           // A missing optional field is shown as "-", which the URL and call
                           // handlers in onClick read back as meaning no value.
                           if(result.has("formatted_address"))
                           {
                               txt_placeaddress.setText(result.getString("formatted_address"));
                           }else {
                               txt_placeaddress.setText("-");
                           }

                           if(result.has("international_phone_number"))
                           {
                               txt_placephone.setText(result.getString("international_phone_number"));
                           }else {
                               txt_placephone.setText("-");
                           }
                           if(result.has("website"))
                           {
                               txt_placeurl.setText(result.getString("website"));
                           }else {
                               txt_placeurl.setText("-");
                           }

                           // Distance comes from the intent extra, not from the response.
                           txt_placeDistance.setText(distance);
                           if(result.has("website"))
                           {
                               txt_placeurl.setText(result.getString("website"));
                           }else {
                               txt_placeurl.setText("-");
                           }
                           if(result.has("rating"))
                           {
                               // getString returns a numeric rating in string form, so 4.3 becomes
                               // "4.3" and then 4.3f; without a rating the bar shows 0.
                               rating_bar.setRating(Float.parseFloat(result.getString("rating")));
                           }
                           else {
                               rating_bar.setRating(0);
                           }
                           // Without a reviews key the list and header are left as they are and
                           // the absence is only logged.
                           if(result.has("reviews"))
                           {

                               JSONArray reviews = result.getJSONArray("reviews");

                               if(reviews.length()>0)
                               {
                                   Log.e("TAG1","Inside reviews");
                                   // A new list, layout manager and adapter are created for each
                                   // response that has at least one review.
                                   reviewDataArrayList=new ArrayList<ReviewData>();
                                   if(txt_reviews.getVisibility()==View.GONE) {
                                       txt_reviews.setVisibility(View.VISIBLE);
                                   }
                                   for(int i = 0; i<reviews.length(); i++)
                                   {
                                       // Every review must carry all seven keys read below; a
                                       // missing one makes getString throw, which ends the loop in
                                       // the catch block before any adapter is set.
                                       JSONObject reviewObj = reviews.getJSONObject(i);
                                       ReviewData reviewData = new ReviewData();
                                       reviewData.setAuthor_name(reviewObj.getString("author_name"));
                                       reviewData.setAuthor_url(reviewObj.getString("author_url"));
                                       reviewData.setLanguage(reviewObj.getString("language"));
                                       reviewData.setProfile_photo_url(reviewObj.getString("profile_photo_url"));
                                       reviewData.setRating(reviewObj.getString("rating"));
                                       reviewData.setRelative_time_description(reviewObj.getString("relative_time_description"));
                                       reviewData.setText(reviewObj.getString("text"));
                                       reviewDataArrayList.add(reviewData);
                                   }
                                   Log.e("ReviewsDataList", String.valueOf(reviewDataArrayList.size()));
                                   LinearLayoutManager linearLayoutManager=new LinearLayoutManager(hostActivity,LinearLayoutManager.VERTICAL,false);
                                   lv_reviews.setLayoutManager(linearLayoutManager);
                                   reviewsAdapter=new ReviewsRecyclerAdapter(hostActivity,reviewDataArrayList);
                                   lv_reviews.setAdapter(reviewsAdapter);

                               }else {
                                   // An empty reviews array hides the reviews header.
                                   txt_reviews.setVisibility(View.GONE);


                               }

                           }else
                           {
                               Log.e("Json","Json Doesn't have reviews field");
                           }
                       }else {
                           Log.e("Error","Json error");
                           // Picks FancyToast on Honeycomb and later, and the platform Toast on
                           // older releases; the same choice is repeated for every toast here.
                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                               FancyToast.makeText(PlaceDeatilsActivity.this,"Json error",FancyToast.LENGTH_SHORT,FancyToast.ERROR,false).show();
                           }else {
                               Toast.makeText(PlaceDeatilsActivity.this,"Json Error",Toast.LENGTH_SHORT).show();
                           }
                       }


                    }catch (Exception e)
                    {
                        Log.e("Error",e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failure: closes the progress dialog and shows Volley's error
                    // message as a toast.
                    progressDialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                        FancyToast.makeText(PlaceDeatilsActivity.this,error.getMessage(),FancyToast.LENGTH_SHORT,FancyToast.ERROR,false).show();
                    }else {
                        Toast.makeText(PlaceDeatilsActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // A new request queue is created for this one request.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);

            // These run straight after queuing, without waiting for the response; they depend only
            // on extras and stored data, so the heart and marker appear even if the request fails.
            favCheck();
            mapFragment.getMapAsync(this);

        }
        else if (!NetworkManager.isWiFiConnected(hostActivity)&&!NetworkManager.isInternetConnected(hostActivity))
        {
            NetworkManager.showInternetSettingsAlert(hostActivity);
        }
        else if (!NetworkManager.isGPSConnected(hostActivity))
        {
            NetworkManager.showGPSSettingsAlert(hostActivity);
        }
    }
    /**
     * The activity itself handles all six clicks, and onClick dispatches on the view id.
     */
    private void initViewListner() {
        img_placemap.setOnClickListener(this);
        img_placefav.setOnClickListener(this);
        img_direction.setOnClickListener(this);
        img_placecall.setOnClickListener(this);
        img_placeurl.setOnClickListener(this);
        img_history.setOnClickListener(this);
    }

    /**
     * Opens Google Maps directions to the place name. If that Maps activity is missing, it tries
     * the Play Store page through the market scheme and then the web store page, and logs the
     * first failure.
     */
    private void startGoogleMap(String placeName) {
        try {
            // The name is URL-encoded before it is added to the query.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + Uri.encode(placeName)));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
        } catch (ActivityNotFoundException e1) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.apps.maps")));
            }
            e1.printStackTrace();
        }

    }

    /**
     * Calls finish after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Single click handler: open in Maps, toggle favourite, open website, confirm a call, get
     * directions, or open the favourites list.
     */
    @Override
    public void onClick(View v) {
       Intent intent;
        switch (v.getId())
        {
            case R.id.img_placemap:
                // Builds a Maps query for the coordinates labelled with the name. Example: lat
                // "12.9", lng "77.6", name "Cafe" gives q=loc:12.9,77.6(Cafe); the name is
                // inserted as is.
                String uri = "http://maps.google.co.in/maps?q=loc:" + lat + ","
                        + lng + "(" + placeName + ")";
              try {
                    // Same gate as initViewAction: Maps is launched only with GPS on and a data or
                    // Wi-Fi connection, otherwise one settings alert is shown.
                    if (NetworkManager.isGPSConnected(hostActivity))
                    {
                        if (NetworkManager.isInternetConnected(hostActivity)||NetworkManager.isWiFiConnected(hostActivity))
                        {
                            intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            startActivity(intent);
                        }
                        else if (!NetworkManager.isWiFiConnected(hostActivity)&&!NetworkManager.isInternetConnected(hostActivity))
                        {
                            NetworkManager.showInternetSettingsAlert(hostActivity);
                        }
                    }
                    else if (!NetworkManager.isGPSConnected(hostActivity))
                    {
                        NetworkManager.showGPSSettingsAlert(hostActivity);
                    }
                } catch (Exception e) {
                    // Only a missing Maps activity triggers the Play Store fallbacks, with the
                    // same connectivity gate; every other exception is just logged.
                    if (e instanceof ActivityNotFoundException) {
                        try {
                            if (NetworkManager.isGPSConnected(hostActivity))
                            {
                                if (NetworkManager.isInternetConnected(hostActivity)||NetworkManager.isWiFiConnected(hostActivity))
                                {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps")));
                                }
                                else if (!NetworkManager.isWiFiConnected(hostActivity)&&!NetworkManager.isInternetConnected(hostActivity))
                                {
                                    NetworkManager.showInternetSettingsAlert(hostActivity);
                                }
                            }
                            else if (!NetworkManager.isGPSConnected(hostActivity))
                            {
                                NetworkManager.showGPSSettingsAlert(hostActivity);
                            }
                        } catch (ActivityNotFoundException e1) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.apps.maps")));
                        }
                    }
                    Log.e("Error1", e.getMessage());
                }
                break;
            case R.id.img_placefav:
               // Reloads the stored map on each click so the change applies to the latest saved
               // data, then flips fav and saves the whole map back.
               TinyDB tinyDB=new TinyDB(hostActivity);
               favouritePlaces =tinyDB.loadMap(Share.USERDATA);
                if(fav)
                {
                    fav=false;
                    img_placefav.setImageResource(R.drawable.heart);
                    if(favouritePlaces.get(category)!=null)
                    {
                        // Removes by the index recorded by favCheck or by the last add; if that
                        // leaves the category list empty, the key is dropped so no empty lists are
                        // stored. Example: a one-item list loses index 0, has size 0, and its key
                        // is removed.
                        favouritePlaces.get(category).remove(fav_index);
                        if(favouritePlaces.get(category)!=null&&favouritePlaces.get(category).size()<=0)
                        {
                            favouritePlaces.remove(category);
                        }
                    }
                }else if(!fav)
                {
                    fav=true;
                    img_placefav.setImageResource(R.drawable.heart_red);
                    // The saved entry is built from the intent extras only; fields filled from the
                    // details response are not stored.
                    PlaceData data=new PlaceData();
                    data.setPlace_id(placeId);
                    data.setPlace_name(placeName);
                    data.setLat(lat);
                    data.setLng(lng);
                    data.setDistance(distance);
                    data.setPlaceType(category);
                    // When nothing was stored yet, a new map is created holding a one-element list
                    // for this category.
                    if(favouritePlaces!=null)
                    {
                        if(favouritePlaces.get(category)==null)
                        {
                            ArrayList<PlaceData> data_arr=new ArrayList<>();
                            data_arr.add(data);
                            favouritePlaces.put(category,data_arr);
                            Log.e("MakeFav","added new place as fav");
                        }else {
                            favouritePlaces.get(category).add(data);
                        }
                    }else {
                        favouritePlaces =new HashMap<>();
                        ArrayList<PlaceData> data_arr=new ArrayList<>();
                        data_arr.add(data);
                        favouritePlaces.put(category,data_arr);
                    }
                    // the new favourite is appended, so its position is the last one
                    fav_index=favouritePlaces.get(category).size()-1;
                }
                // Persists the map after either branch, so the stored favourites and the heart
                // icon change together.
                tinyDB.saveMap(Share.USERDATA,favouritePlaces);
                break;
            case R.id.img_placeurl:
                // "-" is the value onResponse writes when the response has no website.
                if(txt_placeurl.getText().toString().equalsIgnoreCase("-"))
                {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    FancyToast.makeText(hostActivity,"No Url Found",FancyToast.LENGTH_SHORT,FancyToast.ERROR,false).show();
                }else {
                    Toast.makeText(hostActivity,"No Url Found",Toast.LENGTH_SHORT).show();
                }
                }else{
                    // Passes the shown website text to PlaceWebsiteActivity as the url extra.
                    intent=new Intent(hostActivity,PlaceWebsiteActivity.class);
                    intent.putExtra("url",txt_placeurl.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.img_placecall:
                Log.e("Click","Cliked");
                // The number is read only when Yes is pressed, so it reflects whatever the phone
                // field shows at that moment.
                alertDialog = new AlertDialog.Builder(hostActivity);
                alertDialog.setTitle("Call Confirmation");
                alertDialog.setMessage("Are sure want to make call");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onClick(DialogInterface dialog, int which) {
                        if(txt_placephone.getText().toString().equalsIgnoreCase("-"))
                        {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                                FancyToast.makeText(hostActivity,"No Number is found !!",FancyToast.LENGTH_SHORT,FancyToast.ERROR,false).show();
                            }else {
                                Toast.makeText(hostActivity,"No NUmber is Found!!",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            String number=txt_placephone.getText().toString();
                            // ACTION_DIAL opens the dialer with the number filled in and leaves
                            // placing the call to the user.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // fromParts puts the displayed number into a tel URI, encoding
                            // characters such as spaces.
                            intent.setData(Uri.fromParts("tel", number, null));
                            startActivity(intent);
                        }
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No just closes the dialog without dialing.
                        dialog.cancel();
                    }
                });
                alertDialog.show();
                break;
            case R.id.img_direction:
                // Directions use the place name, not the lat and lng values.
                startGoogleMap(placeName);
                break;
            // This is the id of img_history, which initViewAction turned into the favourites
            // button.
            case R.id.iv_more_app:
                intent=new Intent(hostActivity,PlaceFavouriteActivity.class);
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_deatils);
        // Must be set before initViewAction, which passes hostActivity to NetworkManager, TinyDB
        // and the adapter.
        hostActivity=this;
        initView();
        initViewAction();
        initViewListner();

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if(googleMap!=null)
        {
            LatLng latLng=new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
            googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(placeName));
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(latLng)   //Centre the map on the new location
                    .zoom(18)         //Set the zoom level to 18
                    .build()));       //Creates a CameraPosition from the Builder
        }
    }
}
