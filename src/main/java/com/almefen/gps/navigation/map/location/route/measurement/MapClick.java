/*
 * Builds the Google Maps click listeners for two modes. In free mode, tapping the empty map clears
 * any selection. Tapping a POI marker, polygon or polyline finds the matching measurement in Data
 * by type and id and moves the map state controller to a selected state. In drawing mode,
 * listeners add points to the measurement being drawn and select vertex or midpoint markers,
 * switching Data's add/delete state. All state is read from and written to the Data singleton.
 */
package com.almefen.gps.navigation.map.location.route.measurement;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlPoiModel;
import com.almefen.gps.navigation.map.location.route.measurement.states.add_delete_states.AddState;
import com.almefen.gps.navigation.map.location.route.measurement.states.add_delete_states.DeleteState;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.FreeMapState;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.MeasureSelectedState;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.PoiPlacingState;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.PoiSelectedState;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Camera;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Drawing;

public class MapClick {
    public static GoogleMap.OnMapClickListener getFreeModeClick() {
        return new GoogleMap.OnMapClickListener() {@Override
            public void onMapClick(LatLng latLng) {
                // Coming from any other state first clears the GUI and resets to FreeMapState.
                if (!(Data.getInstance().getMapStatesController().getCurrentState() instanceof FreeMapState)) {
                    if (Data.getInstance().getGui() != null)
                        Data.getInstance().getGui().clearGui();
                    Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
                }
                if (Data.getInstance().getSelectedMarker() != null)
                    Data.getInstance().setSelectedMarker(null);
                // A highlighted measurement is unmarked and the state reset, so a tap away from
                // any shape deselects it.
                if (Data.getInstance().getCurrentMeasuring() != null) {
                    Data.getInstance().getCurrentMeasuring().getHelper().getShape().unmarkMeasure();
                    Data.getInstance().getGui().clearGui();
                    Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
                }
            }
        };
    }

    public static GoogleMap.OnMarkerClickListener getFreeModeMarkerClickListener() {
        return new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log.e("TAG", "onMarkerClick: " );
                // Only POI markers react. Their snippet tags the marker kind and their title holds
                // the measurement id as a decimal string.
                if (marker.getSnippet().equals("marker_poi")) {
                    long id = Long.valueOf(marker.getTitle());
                    //for unselect measure
                    if (Data.getInstance().getCurrentMeasuring() != null) {
                        Data.getInstance().getCurrentMeasuring().getHelper().getShape().unmarkMeasure();
                        Data.getInstance().getGui().clearGui();
                        Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
                    }

                    // POIs are measurements of type 4. The first one with a matching id is
                    // selected and its info window shown.
                    for (MeasurementModelInterface measurement : Data.getInstance().getMeasurements()) {
                        if (measurement.getType() == 4 && measurement.getId() == id) {
                            Data.getInstance().getMapStatesController().setCurrentState(new PoiSelectedState(measurement));
                            marker.showInfoWindow();
                            break;
                        }
                    }
                }
                // Returning true consumes the click, so the map's default camera move and info
                // window do not run. The info window opens only for a matched POI.
                return true;
            }
        };
    }

    public static GoogleMap.OnPolygonClickListener getFreeModeClickPolygon() {
        return new GoogleMap.OnPolygonClickListener() {
            @Override
            public void onPolygonClick(Polygon polygon) {
                // Polygon tags carry the measurement id as a Long. The unboxing cast throws if the
                // tag is unset.
                long id = (long) polygon.getTag();

                // Tapping the shape that is already selected zooms the camera to its points
                // instead of deselecting it.
                if (Data.getInstance().getMapStatesController().getCurrentState() instanceof MeasureSelectedState && Data.getInstance().getCurrentMeasuring().getId() == id) {
                    Camera.toMeasure(Data.getInstance().getMap(), Data.getInstance().getCurrentMeasuring().getHelper().getShape().getPoints(), 2);
                } else {
                    if (Data.getInstance().getCurrentMeasuring() != null) {
                        Data.getInstance().getCurrentMeasuring().getHelper().getShape().unmarkMeasure();
                        Data.getInstance().getGui().clearGui();
                        Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
                    }
                }

                // Areas are type 2. The loop has no break, so it keeps scanning after a match, and
                // the selected state is set again even after the zoom above.
                for (MeasurementModelInterface measurement : Data.getInstance().getMeasurements()) {
                    if (measurement.getType() == 2) {
                        if (measurement.getId() == (Long) polygon.getTag()) {
                            Data.getInstance().getMapStatesController().setCurrentState(new MeasureSelectedState(measurement));
                            // Passes the event name to testApp.stateChanged after each selection.
                            testApp.stateChanged("saved_measure_selected", testApp.getContext());
                        }
                    }
                }
            }
        };
    }

    public static GoogleMap.OnPolylineClickListener getFreeModeClickPolyline() {
        return new GoogleMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline) {
                // Same flow as the polygon listener, applied to distance lines.
                long id = (long) polyline.getTag();

                if (Data.getInstance().getMapStatesController().getCurrentState() instanceof MeasureSelectedState && Data.getInstance().getCurrentMeasuring().getId() == id) {
                    Camera.toMeasure(Data.getInstance().getMap(), Data.getInstance().getCurrentMeasuring().getHelper().getShape().getPoints(), 2);
                } else {
                    if (Data.getInstance().getCurrentMeasuring() != null) {
                        Data.getInstance().getCurrentMeasuring().getHelper().getShape().unmarkMeasure();
                        Data.getInstance().getGui().clearGui();
                        Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
                    }
                }

                for (MeasurementModelInterface measurement : Data.getInstance().getMeasurements()) {
                    // Distances are type 1.
                    if (measurement.getType() == 1) {
                        if (measurement.getId() == id) {
                            Data.getInstance().getMapStatesController().setCurrentState(new MeasureSelectedState(measurement));
                            testApp.stateChanged("saved_measure_selected", testApp.getContext());
                        }
                    }
                }
            }
        };

    }

    public static GoogleMap.OnMapClickListener getDrawClick() {
        return new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                MeasurementModelInterface measurement = Data.getInstance().getCurrentMeasuring();
                // A tap while a marker is selected, or with nothing being measured, only clears
                // the marker selection. So the first tap after selecting a vertex does not add a
                // point.
                if (Data.getInstance().getSelectedMarker() != null || measurement == null) {
                    Drawing.deselectMarker();
                } else if (measurement.getId() < 0 && measurement.getType() != 4) {

                    // Points are added only to a measurement with a negative id that is not a POI
                    // (type 4).
                    measurement.getHelper().addShapePoint(latLng);
                }
            }
        };
    }

    public static GoogleMap.OnMarkerClickListener getDrawingMarkerClickListener() {
        return new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker m) {
                String markerType = m.getSnippet();
                String markerId = m.getId();

                // Any previous selection is cleared first, so at most one marker stays selected.
                Drawing.deselectMarker();
                // Snippet "marker" tags vertices and "marker_mid" tags midpoints; both kinds
                // become selected.
                if (markerType.equals("marker_mid") || markerType.equals("marker")) {
                    Drawing.selectMarker(m);
                    testApp.stateChanged("manual_measuring_marker_selected", testApp.getContext());
                }

                // Picking a midpoint sets AddState and picking a vertex sets DeleteState, which
                // decides whether the next action inserts or removes a point.
                if (markerType.equals("marker_mid")) {
                    Data.getInstance().getAddDeleteState().setState(new AddState());
                } else if (markerType.equals("marker")) {
                    Data.getInstance().getAddDeleteState().setState(new DeleteState());
                }

                MeasurementModelInterface measure = Data.getInstance().getCurrentMeasuring();
                // A POI marker is reselected only while a POI is being placed, and only when its
                // id matches the current POI's first marker.
                if (markerType.equals("marker_poi")) {
                    if (measure != null) {
                        if (Data.getInstance().getMapStatesController().getCurrentState() instanceof PoiPlacingState) {
                            if (measure instanceof RlPoiModel) {
                                RlPoiModel poi = (RlPoiModel) measure;
                                if (poi.getHelper().getShape().getMarkers().get(0) != null) {
                                    if (poi.getHelper().getShape().getMarkers().get(0).getId().equalsIgnoreCase(m.getId())) {
                                        Drawing.selectMarker(m);
                                    }
                                }
                            }
                        }
                    }
                }
                // Always consumes the click, so the map's default marker handling never runs in
                // drawing mode.
                return true;
            }
        };
    }

}
