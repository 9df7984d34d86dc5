/*
 * An abstract activity that holds its own Layers, dispatches menu picks to it or to the current
 * state of the MapStatesController kept in Data, and also serves as the AdvFAM listener. Unlike
 * the fragment, it never installs a controller in Data, so the bar items rely on one being set
 * elsewhere before use. Search is pushed as a fragment over the window content. A successful
 * activity result resets a present drawing GUI to the free map state.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.Layers;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.FreeMapState;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.MapStatesController;
import com.almefen.gps.navigation.map.location.route.measurement.testApp;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer;
import com.almefen.gps.navigation.map.location.route.measurement.views.components.AdvFAM;

/**
 * Activity variant of FragmentMapStatesBase with the same menu routing. Here layers is made with
 * the activity, and search opens directly on click.
 */
public abstract class FragmentMapStatesBaseForActivity extends AppCompatActivity implements AdvFAM.OnAdvFAMListener {
    private static final String TAG = "FragmentMapStatesBase";
    /**
     * Built while the activity object is constructed, before onCreate, with the activity itself as
     * the argument.
     */
    private Layers layers = new Layers(this);

    private MapStatesController mapStatesController;

    /**
     * Same lookup as the fragment version: null unless testApp's context is an ActivityDrawer
     * showing a FragmentMap. It does not return this activity's own layers.
     */
    public static Layers getMapLayers() {
        Context ctx = testApp.getContext();

        if (!(ctx instanceof ActivityDrawer)) {
            return null;
        }

        ActivityDrawer activityDrawer = (ActivityDrawer) ctx;

        if (activityDrawer.getCurrentFragment() != null &&
                activityDrawer.getCurrentFragment() instanceof FragmentMap) {
            FragmentMap fragmentMap = (FragmentMap) activityDrawer.getCurrentFragment();
            return fragmentMap.getLayers();
        } else {
            return null;
        }
    }

    /**
     * Exposes this activity as the AdvFAM listener for components that need one.
     */
    public AdvFAM.OnAdvFAMListener getAvdListener() {
        return this;
    }

    public Layers getLayers() {
        return layers;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The controller in Data is read only when a GUI is present, and it then goes back to the
        // free map state.
        if (resultCode == AppCompatActivity.RESULT_OK && Data.getInstance().getGui() != null) {
            Data.getInstance().getGui().clearGui();
            Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == R.id.popup_satellite) {
            layers.satelliteLayer();
            return true;
        } else if (id == R.id.popup_normal) {
            layers.normalLayer();
            return true;
        } else if (id == R.id.popup_terrain) {
            layers.terrainLayer();
            return true;
        } else if (id == R.id.popup_pois) {
            layers.toggleLayerVisibility("pois_layer");
            return true;
        } else if (id == R.id.popup_distances) {
            layers.toggleLayerVisibility("distances_layer");
            return true;
        } else if (id == R.id.popup_areas) {
            layers.toggleLayerVisibility("areas_layer");
            return true;
        } else if (id == R.id.bar_distance) {
            // Bar items are handled by the current map state, so their effect changes with that
            // state.
            Data.getInstance().getMapStatesController().getCurrentState().button1();
            return true;
        } else if (id == R.id.bar_area) {
            shareAction();
            return true;
        } else if (id == R.id.bar_save) {
            Data.getInstance().getMapStatesController().getCurrentState().button3();
            return true;
        } else if (id == R.id.bar_search) {
            onSearchClick();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    public void onSearchBuyProOpen() {

    }

    public void onSearchClick() {
        onSearchOpen();
    }

    public void onSearchLoginProOpen() {

    }

    @SuppressLint("ResourceType")
    public void onSearchOpen() {
        Log.e(TAG, "onSearchOpen: ");
        FragmentSearch f = new FragmentSearch();

        FragmentTransaction transaction =
                getSupportFragmentManager()
                        .beginTransaction();
        transaction.setCustomAnimations(R.anim.search_fragment_transition_in,
                R.anim.search_fragment_transition_out);
        // Added through this activity's own fragment manager over android.R.id.content; the back
        // stack entry lets Back close it.
        transaction.add(android.R.id.content, f)
                .addToBackStack(null).commit();
    }

    public void onSearchProDialogShow() {

    }

    /**
     * Drawing requests reaching the activity are ignored here; subclasses may override this.
     */
    @Override
    public void onStartDrawing(AdvFAM.DrawingType type) {

    }

    /**
     * The default share action is the current state's button2, which the bar_area item also
     * triggers.
     */
    public void shareAction() {
        Data.getInstance().getMapStatesController().getCurrentState().button2();
    }
}
