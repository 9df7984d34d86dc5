/*
 * An abstract map fragment that owns the map's Layers object and routes menu and toolbar choices
 * either to Layers or to the current state of the MapStatesController held in the Data singleton.
 * On creation it installs a new controller in Data and builds Layers, so menu handling relies on
 * onCreate having run. A drawing request given as a shape plus an input mode is turned into an
 * AdvFAM drawing type and forwarded to the listener set through setListener. Search opens as a
 * fragment added over the activity's content.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.Layers;
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.ModeSelectDialog;
import com.almefen.gps.navigation.map.location.route.measurement.models.ModeItemModel;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.FreeMapState;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.MapStatesController;
import com.almefen.gps.navigation.map.location.route.measurement.testApp;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer;
import com.almefen.gps.navigation.map.location.route.measurement.views.components.AdvFAM;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

public abstract class FragmentMapStatesBase extends Fragment implements AdvFAM.OnAdvFAMListener {
    private static final String TAG = "FragmentMapStatesBase";
    /**
     * Created in onCreate and null until then, so getLayers and the layer menu items need the
     * fragment to be created first.
     */
    private Layers layers;
    private AdvFAM.OnAdvFAMListener mListener;
    private MapStatesController mapStatesController;

    /**
     * Reaches the map layers from anywhere through the context kept by testApp. Returns null
     * unless that context is an ActivityDrawer whose current fragment is a FragmentMap.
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
     * Maps a shape and an input mode to a drawing type. For example, AREA with GUI_MANUAL gives
     * AREA_MANUAL, and POI with GUI_POI_MANUAL_ENTER gives POI_INPUT. Any other pairing, such as
     * DISTANCE with GUI_POI_GPS, leaves the switch and throws NoWhenBranchMatchedException.
     */
    private AdvFAM.DrawingType getDrawingType(ModeSelectDialog.ShapeType shapeType, ModeItemModel.GUIType guiType) {
        switch (shapeType) {
            case DISTANCE:
                switch (guiType) {
                    case GUI_GPS:
                        return AdvFAM.DrawingType.DISTANCE_GPS;
                    case GUI_MANUAL:
                        return AdvFAM.DrawingType.DISTANCE_MANUAL;
                }
                break;

            case AREA:
                switch (guiType) {
                    case GUI_GPS:
                        return AdvFAM.DrawingType.AREA_GPS;
                    case GUI_MANUAL:
                        return AdvFAM.DrawingType.AREA_MANUAL;
                }
                break;
            case POI:
                switch (guiType) {
                    case GUI_POI_GPS:
                        return AdvFAM.DrawingType.POI_GPS;
                    case GUI_POI_MANUAL:
                        return AdvFAM.DrawingType.POI_MANUAL;
                    case GUI_POI_MANUAL_ENTER:
                        return AdvFAM.DrawingType.POI_INPUT;
                }
        }
        throw new NoWhenBranchMatchedException();
    }

    public Layers getLayers() {
        return layers;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On a successful result, and only when a drawing GUI exists, the GUI is cleared and the
        // controller returns to the free map state.
        if (resultCode == AppCompatActivity.RESULT_OK && Data.getInstance().getGui() != null) {
            Data.getInstance().getGui().clearGui();
            Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the shared controller each time a fragment of this type is created, so any
        // earlier state held in Data is dropped.
        Data.getInstance().setMapStatesController(new MapStatesController());
        layers = new Layers(requireActivity());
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
            // Overlay items toggle layers by their string names.
            layers.toggleLayerVisibility("pois_layer");
            return true;
        } else if (id == R.id.popup_distances) {
            layers.toggleLayerVisibility("distances_layer");
            return true;
        } else if (id == R.id.popup_areas) {
            layers.toggleLayerVisibility("areas_layer");
            return true;
        } else if (id == R.id.bar_distance) {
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

    /**
     * Does nothing in this class; subclasses may override it.
     */
    public void onSearchBuyProOpen() {

    }

    public void onSearchClick() {
        onSearchOpen();
    }

    public void onSearchLoginProOpen() {

    }

    @SuppressLint("ResourceType")
    public void onSearchOpen() {
        // A new search fragment is added over the activity content with custom animations. Adding
        // it to the back stack lets Back remove it.
        FragmentSearch f = new FragmentSearch();

        FragmentTransaction transaction =
                requireActivity().getSupportFragmentManager()
                        .beginTransaction();
        transaction.setCustomAnimations(R.anim.search_fragment_transition_in,
                R.anim.search_fragment_transition_out);
        transaction.add(android.R.id.content, f)
                .addToBackStack(null).commit();
    }

    public void onSearchProDialogShow() {

    }


    /**
     * The type is resolved before the listener is checked, so an unsupported pairing throws even
     * when no listener is set. With no listener, the request is dropped.
     */
    public final void onStartDrawing(ModeSelectDialog.ShapeType shapeType, ModeItemModel.GUIType guiType) {
        AdvFAM.DrawingType type = getDrawingType(shapeType, guiType);
        AdvFAM.OnAdvFAMListener listener = mListener;

        Log.e("onAttachedToWindow", "onStartDrawing: " + listener);
        if (listener != null) {
            listener.onStartDrawing(type);
        }
    }

    /**
     * This AdvFAM callback does nothing here; the resolved type goes to mListener, not to this
     * method.
     */
    @Override
    public void onStartDrawing(AdvFAM.DrawingType type) {

    }


    public final void setListener(@NotNull AdvFAM.OnAdvFAMListener listener) {
        mListener = listener;
    }

    public void shareAction() {
        Data.getInstance().getMapStatesController().getCurrentState().button2();
    }
}
