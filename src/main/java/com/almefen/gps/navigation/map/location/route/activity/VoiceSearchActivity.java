/*
 * Shows the stored voice-search history as a list, opens a tapped entry in Google Maps, deletes
 * one entry on long press, and clears everything from the toolbar icon. onCreate runs initView,
 * actionbarset, initViewAction and initViewListner in that order, and the order matters:
 * actionbarset looks up iv_more_app, which initViewAction and initViewListner then use, and
 * initView creates the dataHandler that initViewAction reads from. voiceSearchData is the list
 * shared by the adapter and the delete handlers, so each delete removes the database record, then
 * the list entry, then notifies historyAdapter. The empty-state text and the dimmed, disabled
 * toolbar icon are switched together whenever the list becomes empty or non-empty.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.almefen.gps.navigation.map.location.route.adapter.VoiceHistoryListAdapter;
import com.almefen.gps.navigation.map.location.route.adapter.VoiceHistoryRecyclerAdapter;
import com.almefen.gps.navigation.map.location.route.Database.DataHandler;
import com.almefen.gps.navigation.map.location.route.model.VoiceSearchData;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.Share;

import java.util.ArrayList;
import java.util.Collections;

public class VoiceSearchActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btn_delete;
    VoiceHistoryListAdapter historyListAdapter;
    private RecyclerView lv_routehistory;
    DataHandler dataHandler;
    /**
     * Holds this activity; it is set in both onCreate and initView and serves as the Context for
     * the database handler, dialogs, toasts and layout manager.
     */
    VoiceSearchActivity activityContext;
    TextView emptyTextView;
    AdView adView;
    private Toolbar toolbar;
    private TextView txt_toolbar;
    private ImageView iv_more_app;
    private TextView txt_nodata;
    private TextView toolbartxt;
    ImageButton backButton;
    VoiceHistoryRecyclerAdapter historyAdapter;
    /**
     * Reversed history loaded in initViewAction; the adapter is handed this list, and the delete
     * handlers edit it by index and then notify the adapter.
     */
    private ArrayList<VoiceSearchData> voiceSearchData;

    /**
     * Sets up the custom toolbar row: swaps the top-right icon for the delete drawable, sets the
     * title and makes the back button act like system back.
     */
    private void actionbarset() {
        backButton = (ImageButton) findViewById(R.id.ibtn_back);
        iv_more_app = (ImageView) findViewById(R.id.iv_more_app);
        iv_more_app.setImageResource(R.drawable.ic_delet);
        toolbartxt = (TextView) findViewById(R.id.toolbartxt);
        toolbartxt.setText("History");


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Looks up the list, delete button, empty-state text and banner view and creates the
     * DataHandler; must run before initViewAction, which reads from dataHandler.
     */
    private void initView() {
        activityContext = this;

        lv_routehistory = (RecyclerView) findViewById(R.id.lv_routehistory);
        dataHandler = new DataHandler(activityContext);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        emptyTextView = (TextView) findViewById(R.id.txt_error);
        adView = findViewById(R.id.adView);
    }

    private void initViewAction() {
        iv_more_app.setImageResource(R.drawable.ic_delet);
        btn_delete.setVisibility(View.GONE);

        voiceSearchData = dataHandler.getVoiceHistory();
        Log.e("VoiceSearchDataArrayList",String.valueOf(voiceSearchData.size()));
        // Reverses the list from getVoiceHistory in place, so position 0 shows the last record it
        // returned; every later position index, including those used for deletion, refers to this
        // reversed order.
        Collections.reverse(voiceSearchData);
        Log.e("SearchDataSize",String.valueOf(voiceSearchData.size()));
        // Non-empty case: hides the empty text, shows the list and enables the clear-all icon, but
        // these toggles run only while the list is GONE.
        if (voiceSearchData.size()>0) {
            if (lv_routehistory.getVisibility() == View.GONE) {
                if (emptyTextView.getVisibility() == View.VISIBLE) {
                    emptyTextView.setVisibility(View.GONE);
                }
                iv_more_app.setEnabled(true);
                iv_more_app.setAlpha(1.0F);
                lv_routehistory.setVisibility(View.VISIBLE);
            }


        }else if (voiceSearchData.size()==0){
            if (emptyTextView.getVisibility() == View.GONE) {
                emptyTextView.setVisibility(View.VISIBLE);
                lv_routehistory.setVisibility(View.GONE);
            }

            iv_more_app.setEnabled(false);
            iv_more_app.setAlpha(0.5F);

        }
        LinearLayoutManager mLayoutmanager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);

        lv_routehistory.setLayoutManager(mLayoutmanager);
        // Taps and long presses are detected by RecyclerTouchListner rather than per-row
        // listeners; a tap reads the place name straight from the tapped row's text view.
        lv_routehistory.addOnItemTouchListener(new RecyclerTouchListner(this, lv_routehistory, new VoiceNavigationActivity.ClickListener() {
            @Override
            public void onClick(View view, int id) {
                TextView tv = (TextView) view.findViewById(R.id.txt_placename);
                String place_name = tv.getText().toString();
                startGoogleMaps(place_name);

            }

            @Override
            public void onLongClick(View view, final int position) {
                // getChildAdapterPosition returns NO_POSITION for a row that is being removed or
                // not yet laid out, and indexing voiceSearchData with it would fail, so the press
                // is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);
                alertDialog.setTitle("Are You sure want to delete ?");
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The database record is deleted by the id at this index before the same
                        // index is removed from the list; e.g. confirming on position 2 deletes
                        // voiceSearchData.get(2).getId(), and the row that was at 3 then moves to
                        // 2.
                        dataHandler.deleteVoiceById(voiceSearchData.get(position).getId());
                        voiceSearchData.remove(position);
                        historyAdapter.notifyItemRemoved(position);

                        historyAdapter.notifyDataSetChanged();

                        Toast.makeText(activityContext, "History is deleted Successfully", Toast.LENGTH_SHORT).show();
                        // When the last row goes, switches to the same empty state as the
                        // size()==0 branch in initViewAction.
                        if (voiceSearchData.size()==0){
                            lv_routehistory.setVisibility(View.GONE);
                            iv_more_app.setAlpha(0.5F);
                            iv_more_app.setEnabled(false);

                            if (emptyTextView.getVisibility() == View.GONE) {
                                emptyTextView.setVisibility(View.VISIBLE);
                            }

                        }

                    }
                });

                alertDialog.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();

            }
        }));
        // historyAdapter is assigned here, after the touch listener is attached; the dialog
        // callbacks above only read it later, when the user has touched a row.
        historyAdapter = new VoiceHistoryRecyclerAdapter(activityContext, voiceSearchData);
        historyAdapter.setListContent(voiceSearchData);
        lv_routehistory.setAdapter(historyAdapter);

    }
    /**
     * Turns raw touches on the RecyclerView into click and long-click callbacks for the row under
     * the finger, using a GestureDetector to tell taps from long presses.
     */
    class RecyclerTouchListner  implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private VoiceNavigationActivity.ClickListener clicklistener;

        public RecyclerTouchListner(Context context, final RecyclerView recyclerView, final VoiceNavigationActivity.ClickListener clicklistener) {
            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(activityContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here makes gestureDetector.onTouchEvent report a finished tap
                    // in onInterceptTouchEvent; long presses are reported from onLongPress
                    // instead.
                    return true;
                }
                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
    public interface ClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }
    /**
     * Routes both the delete button and the toolbar delete icon to this activity's onClick switch.
     */
    private void initViewListner() {
        btn_delete.setOnClickListener(this);
        iv_more_app.setOnClickListener(this);
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                dataHandler.deleteAllVoiceHistory();

                historyListAdapter.notifyDataSetChanged();
                historyListAdapter.notifyDataSetInvalidated();
                lv_routehistory.setVisibility(View.GONE);
                btn_delete.setVisibility(View.GONE);
                break;
            // The toolbar icon asks for confirmation; only OK clears the database, the in-memory
            // list and the adapter, then shows the empty state.
            case R.id.iv_more_app:
                android.app.AlertDialog.Builder alertnoDialog1 = new android.app.AlertDialog.Builder(activityContext);
                alertnoDialog1.setTitle("Are You sure want to delete all history?");
                alertnoDialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dataHandler.deleteAllVoiceHistory();

                        // The size is read before clear() so the range notification covers the
                        // rows that existed; e.g. with 5 entries it reports rows 0 to 4 as
                        // removed.
                        int removedCount = voiceSearchData.size();
                        voiceSearchData.clear();
                        historyAdapter.notifyItemRangeRemoved(0, removedCount);
                        historyAdapter.notifyDataSetChanged();
                        lv_routehistory.setVisibility(View.GONE);
                        emptyTextView.setVisibility(View.VISIBLE);
                        iv_more_app.setEnabled(false);
                        iv_more_app.setAlpha(0.5F);
                        Toast.makeText(activityContext, "All History Deleted Successfully ", Toast.LENGTH_SHORT).show();

                    }
                });

                alertnoDialog1.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertnoDialog1.show();
                break;
        }
    }

    /**
     * Setup runs only when Share.restartAppForStoragePermission returns true; otherwise the layout
     * is shown with no views looked up or listeners set. The banner loads only if
     * Share.isNeedToAdShow allows it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_search);
        activityContext = this;
        if (Share.restartAppForStoragePermission(activityContext).booleanValue()) {
            initView();
            actionbarset();
            initViewAction();
            initViewListner();
            if (Share.isNeedToAdShow(activityContext)) {
                Share.loadAdsBanner(VoiceSearchActivity.this, adView);
            }
        }
    }

    protected void onResume() {
        super.onResume();
        // Repeats the storage-permission check each time the activity comes back to the
        // foreground.
        Share.restartAppForStoragePermission(activityContext).booleanValue();
    }

    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Tries three intents in turn: the Maps app searching the URL-encoded place name (e.g.
     * "Central Park" becomes q=Central%20Park), then the Maps page in the Play Store app, then the
     * same page on the Play website; each is tried only if the one before threw
     * ActivityNotFoundException.
     */
    public void startGoogleMaps(String placename){

        try {
            //Check if google maps installed or not
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?q="  + Uri.encode(placename) ));
            // Naming the Maps activity explicitly makes startActivity throw
            // ActivityNotFoundException when that app is absent, which sends control to the store
            // fallbacks below.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                //Open google maps on google play store
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.google.android.apps.maps"));
                startActivity(intent);
            } catch (ActivityNotFoundException innerEx) {
                //Open google maps on google play site incase of devices which don't have play store
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse
                        ("http://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
                startActivity(intent);
            }
            e.printStackTrace();
        }

    }

}
