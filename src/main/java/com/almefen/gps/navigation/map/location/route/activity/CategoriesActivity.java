/*
 * Shows a searchable list of place categories grouped into sections, and opens a Google Maps
 * search for the entry the user taps. onCreate sets the layout and then calls initView, which
 * loads the section map through Utils.loadMap, saves its section keys and binds a
 * SectionRecyclerAdapter. It next calls initViewAction, which adds a text watcher. On each edit
 * the watcher builds a filtered copy of that map and binds a new adapter, or shows the error text
 * when nothing matches. placeData and placeDataKey are shared by initView, the watcher and the
 * SetData task, so they must be loaded before the first keystroke. Ad views are shown or hidden by
 * AdsManager in onCreate and again in every onResume.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.BaseActivity;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adapter.RecyclerPlaceAdapter;
import com.almefen.gps.navigation.map.location.route.adapter.SectionRecyclerAdapter;
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;
import com.almefen.gps.navigation.map.location.route.model.PlaceTypeData;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;
import com.almefen.gps.navigation.map.location.route.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("deprecation")
public class CategoriesActivity extends BaseActivity implements RecyclerPlaceAdapter.ItemListener {
    /**
     * One RecyclerView serves every adapter setup in this class, and each setup replaces both its
     * layout manager and its adapter.
     */
    private RecyclerView lv_place_types;
    private ImageView ibtn_back;
    private ArrayList arrayList = new ArrayList();
    private ArrayList<String> categoryNames = new ArrayList<>();

    private EditText search_bar;
    /**
     * Maps a section name to a map of entry name to data. This is the unfiltered source that
     * searches filter from and that an empty query restores; the watcher only reads it.
     */
    private HashMap<String, HashMap<String, PlaceTypeData>> placeData;
    /**
     * Copy of placeData's section keys that the watcher iterates. It must be rebuilt whenever
     * placeData is replaced, as initView and SetData both do.
     */
    private ArrayList<String> placeDataKey;
    private SectionRecyclerAdapter sectionRecyclerAdapter;
    /**
     * Shown in place of the list when a search leaves no matching entries.
     */
    private TextView txt_error;


    @Override
    public void initActions() {

    }

    /**
     * Must run after setContentView, because every view lookup and the initial adapter depend on
     * the inflated layout.
     */
    private void initView() {
        lv_place_types = this.findViewById(R.id.lv_place_types);
        search_bar = this.findViewById(R.id.search_bar);
        TextView headerTitle = this.findViewById(R.id.txt_head);
        headerTitle.setText(getResources().getString(R.string.near_by_places));
        ibtn_back = this.findViewById(R.id.ibtn_back);
        txt_error = this.findViewById(R.id.txt_error);
        placeData = Utils.loadMap();
        placeDataKey = new ArrayList<>(placeData.keySet());


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CategoriesActivity.this, RecyclerView.VERTICAL, false);
        lv_place_types.setLayoutManager(linearLayoutManager);
        // The adapter also receives the search field, so it can work with the current query or the
        // keyboard.
        sectionRecyclerAdapter = new SectionRecyclerAdapter(CategoriesActivity.this, placeData, search_bar);
        lv_place_types.setAdapter(sectionRecyclerAdapter);
    }

    @Override
    public void initData() {

    }

    /**
     * Depends on initView having already set ibtn_back, search_bar, placeData and placeDataKey;
     * calling it first would hit null fields.
     */
    private void initViewAction() {
        ibtn_back.setVisibility(View.VISIBLE);
        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        search_bar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty query. Each section becomes a new map holding only its matching
                // entries, and placeData itself is never changed.
                if (!s.toString().equalsIgnoreCase("")) {

                    HashMap<String, HashMap<String, PlaceTypeData>> mainHashMap = new HashMap<>();

                    for (String objd : placeDataKey) {

                        HashMap<String, PlaceTypeData> newData = placeData.get(objd);
                        ArrayList<String> keys = new ArrayList<>(newData.keySet());

                        HashMap<String, PlaceTypeData> hashMap = new HashMap<>();

                        for (int i = 0; i < keys.size(); i++) {
                            // Matching is a case-insensitive substring test, so "atm" matches "ATM
                            // Machine" and "bank" matches "Blood Bank". Example: a section holding
                            // "Bank" and "ATM" filtered by "ban" yields a map with only "Bank".
                            if (keys.get(i).toLowerCase().contains(s.toString().toLowerCase()) || keys.get(i).toLowerCase().equalsIgnoreCase(s.toString().toLowerCase())) {
                                hashMap.put(keys.get(i), newData.get(keys.get(i)));
                            }
                        }

                        // Every section is put in first, even with no matches, so that the pass
                        // below can drop the empty ones.
                        mainHashMap.put(objd, hashMap);
                    }

                    // drop sections that have no matching entries
                    ArrayList<String> keys = new ArrayList<>(mainHashMap.keySet());
                    // Iterates a copied key list so removing from mainHashMap inside the loop
                    // cannot throw ConcurrentModificationException.
                    for (String obj : keys) {
                        HashMap<String, PlaceTypeData> hashMap = mainHashMap.get(obj);
                        if (hashMap.size() == 0) {
                            mainHashMap.remove(obj);
                        }

                    }

                    // The list is hidden only when every section came up empty, so no matches
                    // remain.
                    if (mainHashMap.isEmpty()) {
                        Log.e("visibility_flag", "visibility_flag==" + false);
                        lv_place_types.setVisibility(View.GONE);
                        txt_error.setVisibility(View.VISIBLE);
                    } else {
                        txt_error.setVisibility(View.GONE);
                        lv_place_types.setVisibility(View.VISIBLE);
                        // A fresh adapter is built from the filtered map on every keystroke. The
                        // field placeData is left untouched, so clearing the query can restore the
                        // full list.
                        setNewAdapter(mainHashMap);
                    }
                } else if (s.toString().equalsIgnoreCase("")) {
                    Log.e("visibility_flag", "visibility_flag==" + true);
                    txt_error.setVisibility(View.GONE);
                    lv_place_types.setVisibility(View.VISIBLE);
                    setNewAdapter(placeData);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Stops the list from dispatching nested-scroll events to a nested-scrolling parent.
        lv_place_types.setNestedScrollingEnabled(false);

    }

    private void initViewListner() {

    }

    /**
     * Builds a flat vertical RecyclerPlaceAdapter over arrayList and categoryNames. Passing this
     * activity as the listener routes taps to onItemClick.
     */
    private void setAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CategoriesActivity.this, RecyclerView.VERTICAL, false);
        lv_place_types.setLayoutManager(linearLayoutManager);
        RecyclerPlaceAdapter recyclerPlaceAdapter = new RecyclerPlaceAdapter(this, arrayList, this, categoryNames);
        lv_place_types.setAdapter(recyclerPlaceAdapter);
    }

    /**
     * Same as setAdapter, but it uses a three-column grid and the caller's name list in place of
     * the categoryNames field.
     */
    private void setAdapter1(ArrayList<String> categoryNamest) {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        lv_place_types.setLayoutManager(layoutManager);
        RecyclerPlaceAdapter recyclerPlaceAdapter = new RecyclerPlaceAdapter(this, arrayList, this, categoryNamest);
        lv_place_types.setAdapter(recyclerPlaceAdapter);
    }

    /**
     * The parameter shadows the placeData field, so only sectionRecyclerAdapter is replaced; the
     * unfiltered source map stays as it was.
     */
    private void setNewAdapter(HashMap<String, HashMap<String, PlaceTypeData>> placeData) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CategoriesActivity.this, RecyclerView.VERTICAL, false);
        lv_place_types.setLayoutManager(linearLayoutManager);
        sectionRecyclerAdapter = new SectionRecyclerAdapter(CategoriesActivity.this, placeData, search_bar);
        lv_place_types.setAdapter(sectionRecyclerAdapter);
    }

    @NotNull
    @Override
    public Activity getContext() {
        return CategoriesActivity.this;
    }

    /**
     * When nothing has focus, it falls back to a new unattached view so the hide call still runs
     * instead of dereferencing null.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focus is requested first because showSoftInput acts on the view that should receive input.
     */
    public void showSoftKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        inputManager.showSoftInput(view, 0);
    }

    /**
     * Unlike hideKeyboard, this does nothing when no view has focus.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Order matters. setContentView must precede initView, which must precede initViewAction. The
     * banner container is revealed and the gift icon helper is created only when AdsManager
     * reports that ads should show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        initView();
        initViewAction();
        initViewListner();

        if (new AdsManager(CategoriesActivity.this).isNeedToShowAds()) {
            findViewById(R.id.rl_banner).setVisibility(View.VISIBLE);
            new GiftIconHelper(CategoriesActivity.this);
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    /**
     * Calls finish after the default back handling so the activity is closed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemClick(PlaceTypeData item, String name) {
        // A launch needs GPS on plus either Wi-Fi or a general internet connection; otherwise the
        // settings prompts below are shown.
        if (NetworkManager.isGPSConnected(CategoriesActivity.this) &&
                (NetworkManager.isWiFiConnected(CategoriesActivity.this) || NetworkManager.isInternetConnected(CategoriesActivity.this))) {
            String uri = "http://maps.google.com/maps?q=" + name.replaceAll("\\s", "+");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // Pinning the Maps package and activity means a device without that app throws
            // ActivityNotFoundException, which the catch turns into the install toast.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            try {
                // The keyboard is hidden from the search field before the Maps screen is opened.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(search_bar.getWindowToken(), 0);

                startActivityForResult(intent, 1111);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                AdsConstant.isInternalCall = true;
            } catch (Exception e) {
                if (e instanceof ActivityNotFoundException) {
                    Toast.makeText(CategoriesActivity.this, getResources().getString(R.string.please_install_google_maps_application), Toast.LENGTH_SHORT).show();
                } else {
                    e.printStackTrace();
                }
            }
        } else {
            // Each failed check brings its own prompt, so both the GPS alert and the internet
            // settings can appear for one tap.
            if (!NetworkManager.isGPSConnected(CategoriesActivity.this))
                NetworkManager.showGPSSettingsAlert(CategoriesActivity.this);
            if (!NetworkManager.isInternetConnected(CategoriesActivity.this) && !NetworkManager.isWiFiConnected(CategoriesActivity.this))
                NetworkManager.internetSettings(CategoriesActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume. With ads off, the native ad slot is removed and the banner
        // is made INVISIBLE, which keeps its space in the layout. With ads on, the native banner
        // is loaded into adShelf.
        if (!(new AdsManager(CategoriesActivity.this).isNeedToShowAds())) {
            findViewById(R.id.adShelf).setVisibility(View.GONE);
            findViewById(R.id.rl_banner).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.rl_banner).setVisibility(View.VISIBLE);
            OfflineNativeAdvancedHelper.INSTANCE.loadOfflineGoogleNativeBanner(CategoriesActivity.this,
                    (FrameLayout) findViewById(R.id.adShelf));
        }
    }

    /**
     * Reloads the section map on a background thread behind a non-cancelable progress dialog, then
     * rebinds the list on the UI thread.
     */
    public class SetData extends AsyncTask<Void, Void, Void> {

        ProgressDialog loadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(mContext);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(getResources().getString(R.string.please_wait));
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            new Utils(mContext);
            placeData = Utils.loadMap();
            // Keeps placeDataKey in step with the newly loaded placeData, because the search
            // watcher iterates these keys.
            placeDataKey = new ArrayList<>(placeData.keySet());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is dismissed before the list is rebound with the reloaded data and a
            // fresh vertical layout.
            loadingDialog.dismiss();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            lv_place_types.setLayoutManager(linearLayoutManager);

            sectionRecyclerAdapter = new SectionRecyclerAdapter(mContext, placeData, search_bar);
            lv_place_types.setAdapter(sectionRecyclerAdapter);
        }
    }


}
