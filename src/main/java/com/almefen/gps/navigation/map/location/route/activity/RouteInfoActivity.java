/*
 * Displays one route leg passed in by the starting Intent: its start and end addresses, distance,
 * travel time and a vertical list of steps shown through StepAdapter. The navigation button checks
 * location and connectivity through NetworkManager. It then either opens Google Maps directions
 * between the two addresses or asks the user to turn on the missing setting. onCreate looks up the
 * views before initViewAction fills them and before initViewListner attaches the click handler.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.adapter.StepAdapter;
import com.almefen.gps.navigation.map.location.route.model.LegsData;
import com.almefen.gps.navigation.map.location.route.model.StepData;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;

import java.util.ArrayList;

public class RouteInfoActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView txt_source, txt_destination, txt_toolbar, txt_distance, txt_taveltime;
    private ImageView img_favourite, img_history;
    private Button btn_navigation;
    private RecyclerView lv_steps;
    private Toolbar toolbar;
    private RouteInfoActivity activity;
    private LegsData legsData;
    private StepAdapter stepAdapter;
    private ArrayList<StepData> stepData;
    private TextView txt_nodata;

    /**
     * Copied from the leg in initViewAction and read again in onClick to build the directions
     * link.
     */
    private String start_address,end_address,distance,duration;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_info);

        initView();
        initViewAction();
        initViewListner();
    }

    private void initView() {

        activity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        txt_source = (TextView) findViewById(R.id.txt_source);
        txt_destination = (TextView) findViewById(R.id.txt_destination);
        txt_distance = findViewById(R.id.txt_distance);
        txt_taveltime = findViewById(R.id.txt_taveltime);

        lv_steps = (RecyclerView) findViewById(R.id.lv_steps);

        btn_navigation = (Button) findViewById(R.id.btn_navigation);
    }

    private void initViewAction() {

        // Precondition: the starting Intent carries a Serializable LegsData under the key
        // "LegsData"; without it legsData is null and the next line throws.
        legsData = (LegsData) getIntent().getSerializableExtra("LegsData");
        start_address = legsData.getStart_address();
        end_address = legsData.getEnd_address();
        distance = legsData.getDistance();

        Log.e("DisTance_In_Route", ""+distance);
        duration = legsData.getDuration();


        txt_source.setText(start_address);
        txt_destination.setText(end_address);

        txt_distance.setText(distance);
        txt_taveltime.setText(duration);

        // The step list must not be null, because its size is logged before the adapter is built.
        stepData = legsData.getStepData();
        lv_steps.hasFixedSize();
        Log.d("ArryListSizeInActivity",String.valueOf(stepData.size()));
        stepAdapter=new StepAdapter(RouteInfoActivity.this, stepData);
        LinearLayoutManager layoutManager=new LinearLayoutManager(RouteInfoActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        lv_steps.setLayoutManager(layoutManager);
        lv_steps.setAdapter(stepAdapter);


    }

    private void initViewListner() {
        btn_navigation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_navigation:
                // Directions open only when location is on and Wi-Fi or mobile internet is
                // available; for example, GPS on and Wi-Fi on with mobile data off still passes.
                if (NetworkManager.isGPSConnected(activity) &&
                        (NetworkManager.isWiFiConnected(activity) || NetworkManager.isInternetConnected(activity))) {
                    // For a start of "Main St" and an end of "A & B", the link ends with
                    // saddr=Main%20St&daddr=A%20%26%20B.
                    String saddr = start_address;
                    String daddr = end_address;

                    // The addresses are URL encoded before being appended.
                    String geoUri = "http://maps.google.com/maps?saddr=" + Uri.encode(saddr) + "&daddr=" + Uri.encode(daddr);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                    // Naming the Maps package and activity sends the link to that app and not to a
                    // chooser or browser; if the app is not installed, startActivity throws and
                    // the catch shows a toast.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    try {
                        startActivity(intent);
                    } catch(Exception e) {
                        Toast.makeText(RouteInfoActivity.this, "Please install Map Application", Toast.LENGTH_SHORT).show();
                    }
                }
                else if ((NetworkManager.isInternetConnected(activity)) || (NetworkManager.isWiFiConnected(activity))) {
                    if (!NetworkManager.isGPSConnected(activity)) {
                        NetworkManager.showGPSSettingsAlert(activity);
                    }
                }
                else {
                    // Any other case, for example no Wi-Fi or mobile internet connection, leads to
                    // the internet settings prompt.
                    NetworkManager.showInternetSettingsAlert(activity);
                }
                break;
        }

    }
}
