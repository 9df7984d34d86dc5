/*
 * Shows the user's saved favourite places in an expandable list with one group per category. The
 * places are read from TinyDB under Share.USERDATA as a map from category name to a list of
 * PlaceData. onCreate wires the views and runs initViewAction, which loads the map once, fills
 * categoriesDataArrayList and placesByCategory, and attaches the adapter. onResume runs right
 * after onCreate on first start and again after each return to this screen; it reloads the map and
 * refills the same two collections. Tapping a child opens PlaceDeatilsActivity with that place's
 * fields as extras.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.almefen.gps.navigation.map.location.route.adapter.ExpandableListAdapter;
import com.almefen.gps.navigation.map.location.route.model.PlaceData;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.Share;
import com.almefen.gps.navigation.map.location.route.utils.TinyDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaceFavouriteActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate before initView runs, so it is non-null whenever later setup code passes it
     * as a Context.
     */
    PlaceFavouriteActivity activity;

    private Toolbar toolbar;
    private TextView txt_toolbar, txt_nodata;
    private ImageView img_history, img_favourite;
    ExpandableListAdapter expandableAdapter;
    private ListView lv_categories;
    ExpandableListView expandableListView;
    /**
     * Latest map loaded from TinyDB; each load replaces it rather than merging into it.
     */
    HashMap<String,ArrayList<PlaceData>> favouritesMap;

    TinyDB tinyDb;

    TextView errorText;
    /**
     * Group headers in display order, so index i here is group position i. This list and
     * placesByCategory are the instances handed to the adapter, which is why onResume clears and
     * refills them in place instead of assigning new ones.
     */
    private List<String> categoriesDataArrayList = new ArrayList<>();
    /**
     * Maps a category name to that category's places; child j of group i is entry j of the list
     * stored under categoriesDataArrayList.get(i).
     */
    HashMap<String,ArrayList<PlaceData>> placesByCategory = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_favourite);

        activity = this;

        initView();
        initViewAction();
        initViewListner();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        txt_toolbar = findViewById(R.id.txt_toolbar);
        img_history = findViewById(R.id.iv_more_app);
        img_favourite = findViewById(R.id.img_favourite);

        errorText = findViewById(R.id.txt_error);
        expandableListView = findViewById(R.id.lv_expandable);
    }

    private void initViewAction() {
        tinyDb = new TinyDB(activity);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        txt_toolbar.setText("Favourite Places");
        img_history.setVisibility(View.INVISIBLE);
        img_favourite.setVisibility(View.INVISIBLE);

        // A null map shows only a toast; an empty map shows the error text; otherwise the list is
        // filled here and refreshed again on every resume.
        favouritesMap = tinyDb.loadMap(Share.USERDATA);
        if(favouritesMap != null) {
            if(favouritesMap.size() > 0) {
                // Only an INVISIBLE list is switched back to visible here; onResume sets the final
                // visibility right after.
                if(expandableListView.getVisibility() == View.INVISIBLE)
                    expandableListView.setVisibility(View.VISIBLE);
                if(errorText.getVisibility() == View.VISIBLE)
                    errorText.setVisibility(View.GONE);
                Log.e("test",favouritesMap+"");
                Log.e("ListSize",String.valueOf(favouritesMap.size()));
                // Group order follows HashMap key iteration, which is not sorted and not the order
                // in which favourites were saved.
                for (String key : favouritesMap.keySet()) {
                    categoriesDataArrayList.add(key);
                    Log.e("Key",key);
                }

                for(int i = 0; i< categoriesDataArrayList.size();i++) {
                    Log.e("CategoryName",categoriesDataArrayList.get(i));
                    ArrayList<PlaceData> tempArrayList = favouritesMap.get(categoriesDataArrayList.get(i));
                    Log.e("ArrayListSize",String.valueOf(tempArrayList.size()));
                    ArrayList<PlaceData> tempValueList = new ArrayList<>();
                    // The stored list itself goes into the map, so the adapter and the click
                    // handler read the same PlaceData objects that favouritesMap holds.
                    placesByCategory.put(categoriesDataArrayList.get(i),tempArrayList);
                }
                Log.e("HeadList Size",String.valueOf(categoriesDataArrayList.size()));
                expandableAdapter = new ExpandableListAdapter(activity,categoriesDataArrayList,placesByCategory);
                expandableListView.setAdapter(expandableAdapter);
            }
            else{
                errorText.setVisibility(View.VISIBLE);
            }
        }
        else{
            Toast.makeText(activity, "No Fav Found", Toast.LENGTH_SHORT).show();
        }

        // Set even when no adapter exists yet; it only fires once a populated adapter shows
        // children.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition indexes categoriesDataArrayList and childPosition indexes that
                // category's list. For example, group 1, child 0 is the first place under the
                // second key.
                PlaceData responseData = placesByCategory.get(categoriesDataArrayList.get(groupPosition)).get(childPosition);

                Intent intent = new Intent(PlaceFavouriteActivity.this, PlaceDeatilsActivity.class);
                intent.putExtra("placeId",responseData.getPlace_id());
                intent.putExtra("lat",responseData.getLat());
                intent.putExtra("lng",responseData.getLng());
                intent.putExtra("placeName",responseData.getPlace_name());
                intent.putExtra("distance",responseData.getDistance());
                intent.putExtra("placeType",responseData.getPlaceType());
                startActivity(intent);
                // Returning false tells the ExpandableListView the click was not consumed.
                return false;
            }
        });

    }


    private void initViewListner() {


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

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the stored map on every resume and copies it into the lists the adapter reads
        // before notifyDataSetChanged redraws them.
        favouritesMap = tinyDb.loadMap(Share.USERDATA);
        // A null map leaves the lists, adapter and views exactly as they were.
        if(favouritesMap != null) {
            // Clearing first stops the keys added by initViewAction on first start from appearing
            // twice, since onResume follows onCreate immediately.
            categoriesDataArrayList.clear();
            placesByCategory.clear();
            for (String key : favouritesMap.keySet()) {
                categoriesDataArrayList.add(key);
                placesByCategory.put(key, favouritesMap.get(key));
            }
            // An existing adapter is still notified so it drops the cleared groups before the list
            // is hidden.
            if(favouritesMap.size() <= 0) {
                errorText.setVisibility(View.VISIBLE);
                if(expandableAdapter != null)
                    expandableAdapter.notifyDataSetChanged();
                expandableListView.setVisibility(View.INVISIBLE);
            }
            else{
                expandableListView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                // No adapter exists yet when the map was null or empty at creation; it is built
                // here the first time data appears.
                if(expandableAdapter == null) {
                    expandableAdapter = new ExpandableListAdapter(activity,categoriesDataArrayList,placesByCategory);
                    expandableListView.setAdapter(expandableAdapter);
                }
                else
                    expandableAdapter.notifyDataSetChanged();
            }
        }

    }
}
