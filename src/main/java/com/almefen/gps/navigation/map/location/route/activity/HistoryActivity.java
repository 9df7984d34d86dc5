/*
 * Shows the saved route-search history from DataHandler as a vertical list. From it the user can
 * open a route in Google Maps, mark favourites, delete one entry or all entries, and open the
 * favourites screen. onCreate must run initView and initToolbar before initViewAction, because
 * initViewAction reads the dataHandler, clNoDataFound and ivDelete that those two assign.
 * initViewAction then builds the adapter that onResume, the delete dialogs and onHeartClick reuse.
 * Adapter callbacks pass positions that index straight into routeFindHistories, so each change to
 * that list is followed by an adapter notify. The favourites screen opens only after the storage
 * check passes, either at once or later from onRequestPermissionsResult.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.utilities.OnSingleClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.almefen.gps.navigation.map.location.route.BaseActivity;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adapter.RouteHistoryRecyclerAdapter;
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant;
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsUtilsKt;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;
import com.almefen.gps.navigation.map.location.route.Database.DataHandler;
import com.almefen.gps.navigation.map.location.route.model.RouteFindHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives card, heart and long-press callbacks from RouteHistoryRecyclerAdapter through
 * onItemClick. It is also registered as the click listener for the toolbar icons and the delete
 * button, which are handled in onClick.
 */
public class HistoryActivity extends BaseActivity implements RouteHistoryRecyclerAdapter.onItemClick {

    private static final String TAG = HistoryActivity.class.getSimpleName();
    /**
     * Request code for the storage permission request. onRequestPermissionsResult compares Key
     * with it both to ask again and to open the favourites screen once access is granted.
     */
    public static final int STORAGE_PERMISSION_CODE = 1;
    RouteHistoryRecyclerAdapter routeHistoryAdapter;
    private RecyclerView lv_routehistory;
    private TextView tvTitle;
    /**
     * Rows on screen, in the reverse of the order getRouteHistory returns. initViewAction and
     * onResume replace it with a fresh list, and positions from adapter callbacks index into it.
     */
    private ArrayList<RouteFindHistory> routeFindHistories = new ArrayList<>();
    DataHandler dataHandler;
    private Button btn_delete;
    private ConstraintLayout clNoDataFound;
    private ImageView ivBack, ivDelete, icFavourite;

    /**
     * Makes the back, favourite and delete icons visible and sends their clicks to onClick.
     * setFavIcon recalculates the favourite icon's visibility right after, in initViewAction.
     */
    private void initToolbar() {

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.history));

        ivDelete = findViewById(R.id.ivDelete);
        icFavourite = findViewById(R.id.icFavourite);

        ivBack = findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        icFavourite.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(this);
        icFavourite.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    /**
     * Finds the list, delete button and empty-state views and creates the DataHandler, which every
     * later database call on this screen uses.
     */
    private void initView() {
        lv_routehistory = findViewById(R.id.lv_routehistory);
        dataHandler = new DataHandler(HistoryActivity.this);
        btn_delete = findViewById(R.id.btn_delete);
        clNoDataFound = findViewById(R.id.clNoDataFound);
        ivBack = findViewById(R.id.ivBack);
    }

    /**
     * Loads the history, chooses between the list and the empty-state panel, then attaches a new
     * adapter to the RecyclerView.
     */
    private void initViewAction() {
        clNoDataFound.setVisibility(View.GONE);

        //-------------ROUTE HISTORY LIST-----------------------------
        routeFindHistories = dataHandler.getRouteHistory();
        Log.e("historylist", String.valueOf(routeFindHistories.size()));

        // Reverses in place, so rows returned as A, B, C are shown as C, B, A.
        Collections.reverse(routeFindHistories);

        setFavIcon();

        //-----------------------------------------------------------
        if (routeFindHistories.size() > 0) {
            if (lv_routehistory.getVisibility() == View.GONE) {
                if (clNoDataFound.getVisibility() == View.VISIBLE) {
                    clNoDataFound.setVisibility(View.GONE);
                }
                ivDelete.setAlpha(1f);
                ivDelete.setEnabled(true);
                lv_routehistory.setVisibility(View.VISIBLE);
            }
        } else if (routeFindHistories.size() == 0) {
            Log.e("History", "History");
            clNoDataFound.setVisibility(View.VISIBLE);
            ivDelete.setAlpha(0.5f);
            ivDelete.setEnabled(false);

            if (lv_routehistory.getVisibility() == View.VISIBLE) {
                lv_routehistory.setVisibility(View.GONE);
            }
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        lv_routehistory.setLayoutManager(layoutManager);
        // The same list goes to the constructor and to setListContent. Later code changes
        // routeFindHistories and then notifies this adapter.
        routeHistoryAdapter = new RouteHistoryRecyclerAdapter(this, routeFindHistories, this);
        routeHistoryAdapter.setListContent(routeFindHistories);
        lv_routehistory.setAdapter(routeHistoryAdapter);
    }

    private void initViewListner() {
        btn_delete.setOnClickListener(this);
    }

    /**
     * Left empty; this screen's setup runs from onCreate.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initActions() {

    }

    /**
     * Returns this activity instance as the Activity context.
     */
    @NotNull
    @Override
    public Activity getContext() {
        return HistoryActivity.this;
    }

    /**
     * Builds the Maps link from the text shown in the card's source and destination views, not
     * from the record fields. Whatever text is displayed becomes the saddr and daddr values, each
     * encoded for the query string.
     */
    @Override
    public void onCardClick(View view, int position, RouteFindHistory routeFindHistory) {
        TextView start = (TextView) view.findViewById(R.id.txt_source);
        TextView end = (TextView) view.findViewById(R.id.txt_destination);


        String slat = start.getText().toString();
        String elat = end.getText().toString();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("http://maps.google.com/maps?");
        stringBuilder.append("saddr=");
        stringBuilder.append(Uri.encode(slat));
        stringBuilder.append("&");
        stringBuilder.append("daddr=");
        stringBuilder.append(Uri.encode(elat));
        String url = stringBuilder.toString();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        stringBuilder.delete(0, stringBuilder.toString().length());
        // Pins the intent to the Google Maps app's activity. If that app is absent,
        // startActivityForResult throws ActivityNotFoundException, which is handled below with a
        // toast.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        try {
            startActivityForResult(intent, 1111);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            // Set only when the Maps activity starts without throwing.
            AdsConstant.isInternalCall = true;
        } catch (Exception e) {

            // Only a missing Maps app produces a message; any other exception is printed to the
            // log and the user sees nothing.
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(HistoryActivity.this, getResources().getString(R.string.please_install_google_maps_application), Toast.LENGTH_SHORT).show();
            } else {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Toolbar icons are handled in the first switch and the bottom delete button in the
        // second. An id matches at most one case, so each click does one action.
        switch (v.getId()) {

            case R.id.ivBack:

                onBackPressed();
                break;

            case R.id.ivDelete:

                deleteDialog();
                break;

            case R.id.icFavourite:

                // When permission is missing, this returns false after starting the request. The
                // favourites screen then opens later from onRequestPermissionsResult, and only if
                // every permission is granted.
                if (checkAndRequestPermissionsReadAndWrite(STORAGE_PERMISSION_CODE)) {

                    routeHistoryFavActivity();
                }
                break;

        }

        switch (v.getId()) {

            case R.id.btn_delete:

                // Deletes at once, without the confirmation dialog that ivDelete shows.
                deleteHistory();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history);
        initView();
        initToolbar();
        initViewAction();
        initViewListner();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When ads are not needed, the ad container is hidden; otherwise an offline native banner
        // is loaded into it on every resume.
        AdsManager adsManager = new AdsManager(this);
        if (!adsManager.isNeedToShowAds()) {

            findViewById(R.id.llAdView).setVisibility(View.GONE);
        } else {
            OfflineNativeAdvancedHelper.INSTANCE.loadOfflineGoogleNativeBanner(this,
                    findViewById(R.id.llAdView));
        }

        Log.e("routeHistoryFavActivity", "ON_RESUME");
        // Clears the old list object, points the field at a freshly loaded and reversed list, and
        // passes that list to the adapter. The empty-state panel and the delete icon are not
        // recomputed here.
        routeFindHistories.clear();

        routeFindHistories = dataHandler.getRouteHistory();
        Log.e("historylist", String.valueOf(routeFindHistories.size()));
        Collections.reverse(routeFindHistories);
        routeHistoryAdapter.setListContent(routeFindHistories);

        setFavIcon();

    }

    /**
     * Clears the database and the in-memory list, then shows the empty state.
     */
    private void deleteHistory() {

        dataHandler.deleteAll();
        routeFindHistories.clear();
        routeHistoryAdapter.notifyDataSetChanged();
        // INVISIBLE keeps the list's space in the layout, unlike the GONE used by the dialog
        // paths. The delete button hides itself as well.
        lv_routehistory.setVisibility(View.INVISIBLE);
        btn_delete.setVisibility(View.INVISIBLE);
        clNoDataFound.setVisibility(View.VISIBLE);
        ivDelete.setAlpha(0.5f);
        ivDelete.setEnabled(false);
    }

    /**
     * Returns true when both storage permissions are already granted, or from Android 11 on, where
     * they are never granted. Otherwise it starts the request and returns false, and the result
     * arrives in onRequestPermissionsResult with requestCode.
     */
    private boolean checkAndRequestPermissionsReadAndWrite(final int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && (ContextCompat.checkSelfPermission(HistoryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(HistoryActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)) {
            // Both permissions are requested together even when only one is missing.
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, requestCode);
            Log.e("return", "false");
            return false;


        } else {
            Log.e("return", "true");
            return true;
        }
    }

    /**
     * Opens RouteFavouriteActivity with a fade transition. This screen stays underneath, so
     * onResume reloads its rows when the user comes back.
     */
    private void routeHistoryFavActivity() {
        Log.e("routeHistoryFavActivity", "routeHistoryFavActivity");
        Intent intent = new Intent(this, RouteFavouriteActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Flips the string flag: a case-insensitive "true" becomes "false", and any other value, such
     * as "false" or "no", becomes "true". The object goes back into the list at the same position
     * and is saved with updateRouteHistory. setFavIcon then re-reads the database so the toolbar
     * icon matches.
     */
    @Override
    public void onHeartClick(int position, RouteFindHistory object) {


        if (object.getIsFav().equalsIgnoreCase("true")) {
            object.setIsfav("false");
        } else {
            object.setIsfav("true");
        }

        routeFindHistories.set(position, object);
        routeHistoryAdapter.notifyDataSetChanged();

        dataHandler.updateRouteHistory(object);
        setFavIcon();


    }

    @Override
    public void onLongClick(int position, RouteFindHistory object) {
        // A long press asks for confirmation before deleting that one entry.
        deleteSingleItemDialog(position);
    }


    /**
     * Reads the whole history from the database again, not the in-memory list, and collects rows
     * whose flag equals "true" ignoring case. One favourite among five rows shows the icon; none
     * hides it with GONE.
     */
    private void setFavIcon() {

        List<RouteFindHistory> fIlteredList = new ArrayList<>();
        ArrayList<RouteFindHistory> routefavouriteItems = dataHandler.getRouteHistory();
        for (int k = 0; k < routefavouriteItems.size(); k++) {


            if (routefavouriteItems.get(k).getIsFav().equalsIgnoreCase("true")) {
                fIlteredList.add(routefavouriteItems.get(k));

            }
        }

        if (fIlteredList.size() > 0) {
            icFavourite.setVisibility(View.VISIBLE);
        } else {
            icFavourite.setVisibility(View.GONE);
        }
    }

    // DELETE ALL HISTORY DIALOG
    public void deleteDialog() {
        // Builds a full-screen bottom sheet from dialog_delete_history. Tapping outside it or on
        // No dismisses it, and nothing is deleted.
        final Dialog dialog = new BottomSheetDialog(HistoryActivity.this, R.style.Transparent);
        // requestFeature has to come before setContentView, because Android throws once content
        // has been added to the window.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_history);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvTitleNoHistory = dialog.findViewById(R.id.tvTitleNoHistory);
        TextView btnYes = dialog.findViewById(R.id.tvYes);
        TextView tvNo = dialog.findViewById(R.id.tvNo);

        tvTitleNoHistory.setText(getResources().getString(R.string.delete_all_history_route));

        btnYes.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {

                // Clears the database first, then brings the in-memory list and views to the empty
                // state. setFavIcon then hides the favourite icon, since no rows remain.
                dataHandler.deleteAll();
                // The removal is reported using the size of the in-memory list, which is then
                // cleared so the adapter holds no deleted entries.
                routeHistoryAdapter.notifyItemRangeRemoved(0, routeFindHistories.size());
                routeFindHistories.clear();
                routeHistoryAdapter.notifyDataSetChanged();

                lv_routehistory.setVisibility(View.GONE);
                clNoDataFound.setVisibility(View.VISIBLE);
                ivDelete.setAlpha(0.5f);
                ivDelete.setEnabled(false);

                dialog.dismiss();
                setFavIcon();

                Toast.makeText(mContext, getResources().getString(R.string.all_history_deleted_successfully), Toast.LENGTH_SHORT).show();

            }
        });

        tvNo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                dialog.dismiss();
            }
        });

        // Copies the window's current attributes and sets both width and height to MATCH_PARENT
        // before show, so the sheet fills the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // From Lollipop on, the status bar is drawn transparent and the layout extends behind it;
        // older versions use the translucent status bar flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.show();
    }

    // MAKE A SINGLE ITEM DELETE
    public void deleteSingleItemDialog(final int position) {
        // Same bottom sheet as deleteDialog with a different title. position is captured when the
        // sheet is built and is used only when Yes is tapped.
        final Dialog dialog = new BottomSheetDialog(HistoryActivity.this, R.style.Transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_history);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvTitleNoHistory = dialog.findViewById(R.id.tvTitleNoHistory);
        TextView btnYes = dialog.findViewById(R.id.tvYes);
        TextView tvNo = dialog.findViewById(R.id.tvNo);

        tvTitleNoHistory.setText(R.string.are_you_sure_want_to_delete);

        btnYes.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {

                //----------------DELETE SELECTED ITEM FROM DATABASE----------------------
                int id = position;
                // The record's id string is parsed as an int, so a non-numeric id makes
                // Integer.parseInt throw NumberFormatException. The id is read before the row
                // leaves the list, because after remove the same position points at the next row.
                dataHandler.deleteById(Integer.parseInt(routeFindHistories.get
                        (id).getId()));

                // Removing the row at position shifts later rows down by one; for example,
                // deleting index 1 of [A, B, C] leaves [A, C].
                routeFindHistories.remove(position);
                routeHistoryAdapter.notifyItemRemoved(position);
                routeHistoryAdapter.notifyDataSetChanged();

                // When the last row is removed, the list hides with GONE, the delete icon is
                // dimmed and disabled, and the empty-state panel is shown.
                if (routeFindHistories.size() == 0) {
                    Log.e("History", "Inside History");
                    Log.e("History", "Size of history" + routeFindHistories.size());
                    lv_routehistory.setVisibility(View.GONE);
                    ivDelete.setAlpha(0.5f);
                    ivDelete.setEnabled(false);
                    if (clNoDataFound.getVisibility() == View.GONE) {
                        clNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
                dialog.dismiss();
                setFavIcon();
                Toast.makeText(mContext, getResources().getString(R.string.history_deleted_successfully), Toast.LENGTH_SHORT).show();

            }
        });

        tvNo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.show();
    }

    // Permission Method
    @Override
    public void onRequestPermissionsResult(int Key, String[] permissions, int[] grantResults) {
        // Set on every result, including the empty one that returns just below.
        AdsConstant.isInternalCall = true;
        // An empty permissions array means the request was interrupted before the user answered,
        // so nothing is decided.
        if (permissions.length == 0) {
            return;
        }

        // Starts true and ANDs in each result, so [GRANTED, DENIED] ends false, while an empty
        // results array leaves it true.
        boolean allPermissionsGranted = true;
        for (int result : grantResults) {
            allPermissionsGranted &= result == PackageManager.PERMISSION_GRANTED;
        }

        if (!allPermissionsGranted) {
            boolean somePermissionsForeverDenied = false;
            boolean requestedAgain = false;

            for (String permission : permissions) {
                // If a rationale can still be shown, the user denied without choosing "don't ask
                // again", so the request is made again, at most once per result.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    Log.e(TAG, "onRequestPermissionsResult:===> permition denied " + permission);
                    if (STORAGE_PERMISSION_CODE == Key && !requestedAgain) { // > In Access Permission Dialog User has tapped the Deny Button
                        requestedAgain = true;
                        ActivityCompat.requestPermissions(this,
                                new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                                }, STORAGE_PERMISSION_CODE);
                    }
                } else {
                    // When no rationale can be shown, the permission is either already granted or
                    // the user chose not to be asked again; only the second case sets the flag.
                    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        Log.e("allowed", permission);
                        Log.e(TAG, "onRequestPermissionsResult:permition allowed " + permission);
                    } else {
                        Log.e("set to never ask again", permission);
                        Log.e(TAG, "onRequestPermissionsResult:set to never ask again " + permission);
                        somePermissionsForeverDenied = true;
                    }
                }
            }


            // If any permission was denied with "don't ask again", launchPermissionDialog is
            // called with the storage string as its label.
            if (somePermissionsForeverDenied) {
                Log.e(TAG, "onRequestPermissionsResult: somePermissionsForeverDenied " + true);
                AdsUtilsKt.launchPermissionDialog(this, getResources().getString(R.string.storage));
            }
        } else {
            // When all are granted, the storage request code leads on to the favourites screen the
            // user tapped for.
            switch (Key) {

                case STORAGE_PERMISSION_CODE:

                    routeHistoryFavActivity();
                    break;
            }
        }
    }

}
