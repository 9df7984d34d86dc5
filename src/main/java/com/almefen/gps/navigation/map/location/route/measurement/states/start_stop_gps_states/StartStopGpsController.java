/*
 * Drives the GPS bar's start/stop button and turns fixes into track points. StartGps and StopGps
 * call setState on each tap, which stores the state and swaps icon and label. onLocationChanged
 * adds each incoming fix to the current measuring only while the state is StopGps.
 */
package com.almefen.gps.navigation.map.location.route.measurement.states.start_stop_gps_states;

import android.location.Location;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.model.LatLng;

/** The GPS bar's start/stop button; while it shows "stop", each fix becomes a point of the track. */
public class StartStopGpsController implements LocationSource.OnLocationChangedListener {
    private final ImageView icon;
    private final TextView label;
    /**
     * Null until the first setState; fixes arriving before then are ignored, as null is never an
     * instance of StopGps.
     */
    private GpsState state;

    public StartStopGpsController(ImageView icon, TextView label) {
        this.icon = icon;
        this.label = label;
    }

    public GpsState getState() { return state; }

    public void setState(GpsState state) {
        this.state = state;
        // StopGps means recording, so it shows the stop icon and label; any other state, StartGps
        // included, shows start.
        boolean recording = state instanceof StopGps;
        icon.setImageResource(recording ? R.drawable.ic_gps_stop : R.drawable.ic_gps_start);
        label.setText(recording ? R.string.stop : R.string.start, TextView.BufferType.NORMAL);
    }

    @Override
    public void onLocationChanged(Location location) {
        MeasurementModelInterface track = Data.getInstance().getCurrentMeasuring();
        if (state instanceof StopGps && track != null) {
            track.getHelper().addShapePoint(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }
}
