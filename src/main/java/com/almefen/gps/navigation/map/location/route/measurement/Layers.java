/*
 * Keeps map display choices in default SharedPreferences and applies them. The base map type
 * (normal, hybrid, satellite, terrain) is set on the GoogleMap held by Data. Per-layer visibility
 * flags for POIs, areas and distances decide whether MeasuresController clears or redraws that
 * kind of measurement. Static getters let code without a Layers instance read the stored values.
 */
package com.almefen.gps.navigation.map.location.route.measurement;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.GoogleMap;
import com.almefen.gps.navigation.map.location.route.measurement.controllers.MeasuresController;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlPoiModel;

import java.util.Collections;

public class Layers {

    /**
     * Layer names double as the preference keys for their visibility flags.
     */
    public static final String POIS_LAYER = "pois_layer";

    public static final String AREAS_LAYER = "areas_layer";

    public static final String DISTANCES_LAYER = "distances_layer";

    private static final String MAP_LAYER = "map_layer";

    private Data data = Data.getInstance();

    private Activity activity;

    public Layers(Activity activity) {
        this.activity = activity;
    }

    public void areasEnabled(boolean enabled) {

    }

    public void distenceEnabled(boolean enabled) {

    }

    public void poisEnabled(boolean enabled) {

    }

    public void hybridLayer() {
        // Compares with the stored type rather than the map's actual type, so nothing is reapplied
        // if the preference already says hybrid. With no map, neither the map nor the preference
        // changes.
        if (getMapLayer(activity) != GoogleMap.MAP_TYPE_HYBRID && data.getMap() != null) {
            data.getMap().setMapType(GoogleMap.MAP_TYPE_HYBRID);
            setMapLayer(GoogleMap.MAP_TYPE_HYBRID);
        }
    }

    public void normalLayer() {
        if (getMapLayer(activity) != GoogleMap.MAP_TYPE_NORMAL && data.getMap() != null) {
            data.getMap().setMapType(GoogleMap.MAP_TYPE_NORMAL);
            setMapLayer(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    public void satelliteLayer() {
        if (getMapLayer(activity) != GoogleMap.MAP_TYPE_SATELLITE && data.getMap() != null) {
            data.getMap().setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            setMapLayer(GoogleMap.MAP_TYPE_SATELLITE);
        }
    }

    public void setLayerVisibility(String layer, boolean visible) {
        // Stored visibility, defaulting to true when never set.
        boolean visibility = getVisibility(activity, layer);

        if (!visible && visibility) {
            setVisibility(activity, layer, true);

            // Hiding removes the drawn measurements of that layer's model class. An unknown layer
            // name matches no case, so only its flag is written.
            switch (layer) {
                case POIS_LAYER:
                    MeasuresController.INSTANCE.clearMeasurements(Collections.singletonList(RlPoiModel.class));
                    break;
                case AREAS_LAYER:
                    MeasuresController.INSTANCE.clearMeasurements(Collections.singletonList(RlFieldModel.class));
                    break;
                case DISTANCES_LAYER:
                    MeasuresController.INSTANCE.clearMeasurements(Collections.singletonList(RlDistanceModel.class));
                    break;
            }
        }

        // Showing redraws only when the stored flag was false, so showing an already visible layer
        // does not draw it twice.
        if (visible && !getVisibility(activity, layer)) {
            switch (layer) {
                case POIS_LAYER:
                    MeasuresController.INSTANCE.drawMeasurementsGroup(Collections.singletonList(RlPoiModel.class), true);
                    break;
                case AREAS_LAYER:
                    MeasuresController.INSTANCE.drawMeasurementsGroup(Collections.singletonList(RlFieldModel.class), true);
                    break;
                case DISTANCES_LAYER:
                    MeasuresController.INSTANCE.drawMeasurementsGroup(Collections.singletonList(RlDistanceModel.class), true);
                    break;
            }
        }

        // The requested state is written last and overwrites whatever the steps above stored.
        setVisibility(activity, layer, visible);
    }

    public void terrainLayer() {
        if (getMapLayer(activity) != GoogleMap.MAP_TYPE_TERRAIN && data.getMap() != null) {
            data.getMap().setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            setMapLayer(GoogleMap.MAP_TYPE_TERRAIN);
        }
    }

    public void setMapLayer(int mapLayer) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putInt(MAP_LAYER, mapLayer);
        // commit writes synchronously, so getMapLayer sees the new value right after this returns.
        editor.commit();
    }

    public void toggleLayerVisibility(String layer) {
        // Example: a layer never set reads as true, so the first toggle hides it.
        setLayerVisibility(layer, !getVisibility(activity, layer));
    }

    public static int getMapLayer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(MAP_LAYER, GoogleMap.MAP_TYPE_NORMAL);
    }

    public static boolean getVisibility(Context context, String layer) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(layer, true);
    }

    public static void setVisibility(Context context, String layer, boolean visible) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(layer, visible);
        editor.commit();
    }
}
