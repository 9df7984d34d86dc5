/*
 * Holds the measuring map's shared state in one process-wide object that screens and controllers
 * read and write through getters and setters. The map, its controller, the GUI and the frames are
 * set from outside and stay null until then. The measurements list is the set currently drawn,
 * which MeasuresController fills and empties. currentMeasuring is the measurement that the
 * selection redraw acts on.
 */
package com.almefen.gps.navigation.map.location.route.measurement;

import android.widget.FrameLayout;

import com.almefen.gps.navigation.map.location.route.measurement.controllers.GoogleMapController;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.gui.Gui;
import com.almefen.gps.navigation.map.location.route.measurement.states.add_delete_states.AddDeleteState;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.MapStatesController;
import com.almefen.gps.navigation.map.location.route.measurement.states.start_stop_gps_states.StartStopGpsController;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/** The state of the measuring map: the map, its screen parts, the measurement being drawn and those shown. */
public class Data {
    /**
     * Created eagerly when the class loads; the public field and getInstance both return this same
     * object.
     */
    public static final Data instance = new Data();

    private GoogleMap map;
    private GoogleMapController googleMapHelper;
    private Gui gui;
    /**
     * Starts as a fresh controller, which setMapStatesController can replace.
     */
    private MapStatesController mapStatesController = new MapStatesController();
    private MeasurementModelInterface currentMeasuring;
    private Marker selectedMarker;
    /**
     * Final, so there is only ever one list: callers change the list returned by getMeasurements
     * in place, and MeasuresController adds to it directly.
     */
    private final List<MeasurementModelInterface> measurements = new ArrayList<>();
    private FrameLayout mainFrame, mapHolder;
    private StartStopGpsController startStopGpsController;
    private final AddDeleteState addDeleteState = new AddDeleteState();
    private int tool;

    public static Data getInstance() { return instance; }

    /** Redraws the measurement that is selected, after its row changed (name, group, colour). */
    public static void updateSelectedMeasure() {
        // Reads the field straight from the singleton. A null selection, or an id below 0 such as
        // -1, does nothing, so only ids of 0 or more reach the shape's redraw.
        MeasurementModelInterface current = instance.currentMeasuring;
        if (current != null && current.getId() >= 0) current.getHelper().getShape().redraw();
    }

    public GoogleMap getMap() { return map; }

    public void setMap(GoogleMap map) { this.map = map; }

    public void setGoogleMapHelper(GoogleMapController googleMapHelper) { this.googleMapHelper = googleMapHelper; }

    public Gui getGui() { return gui; }

    public void setGui(Gui gui) { this.gui = gui; }

    public MapStatesController getMapStatesController() { return mapStatesController; }

    public void setMapStatesController(MapStatesController controller) { mapStatesController = controller; }

    public MeasurementModelInterface getCurrentMeasuring() { return currentMeasuring; }

    public void setCurrentMeasuring(MeasurementModelInterface measuring) { currentMeasuring = measuring; }

    public Marker getSelectedMarker() { return selectedMarker; }

    public void setSelectedMarker(Marker marker) { selectedMarker = marker; }

    /**
     * Returns the live list, not a copy, so any change a caller makes is seen by every other
     * reader.
     */
    public List<MeasurementModelInterface> getMeasurements() { return measurements; }

    /**
     * Removal goes by the element's equals; a measurement that is not in the list leaves the list
     * unchanged.
     */
    public void removeMeasurement(MeasurementModelInterface measurement) { measurements.remove(measurement); }

    public FrameLayout getMainFrame() { return mainFrame; }

    public void setMainFrame(FrameLayout mainFrame) { this.mainFrame = mainFrame; }

    public void setMapHolder(FrameLayout mapHolder) { this.mapHolder = mapHolder; }

    public StartStopGpsController getStartStopGpsController() { return startStopGpsController; }

    public void setStartStopGpsController(StartStopGpsController controller) { startStopGpsController = controller; }

    public AddDeleteState getAddDeleteState() { return addDeleteState; }

    public int getTool() { return tool; }

    public void setTool(int tool) { this.tool = tool; }
}
