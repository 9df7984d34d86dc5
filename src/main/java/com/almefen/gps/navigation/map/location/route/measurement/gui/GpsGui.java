/*
 * Drives the GPS measuring screen. setGui inflates an action-button bar and a path or area
 * calculations bar into the shared main frame. It then stores a fresh StartStopGpsController in
 * Data, registers that controller with the location client at high accuracy, and creates a partial
 * wake lock. Tapping start/stop holds the wake lock while tracking and lets it go on stop. The
 * unit icons open bottom-sheet pickers that save the chosen unit to both Share and SharedPrefs and
 * recompute the current shape. clearGui undoes all of this: it removes both bars, restores
 * free-mode map clicks, drops the listener back to balanced power, frees the wake lock and resets
 * the controller to StartGps.
 */
package com.almefen.gps.navigation.map.location.route.measurement.gui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.appcenter.utilities.OnSingleClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.MapClick;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share;
import com.almefen.gps.navigation.map.location.route.measurement.states.start_stop_gps_states.StartGps;
import com.almefen.gps.navigation.map.location.route.measurement.states.start_stop_gps_states.StartStopGpsController;
import com.almefen.gps.navigation.map.location.route.measurement.testApp;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Animations;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;

import org.jetbrains.annotations.Nullable;

public class GpsGui implements Gui {
    private static final String TAG = "GpsGui";
    private View actionButtonsBar;
    private View calculationsBar;
    private FrameLayout rootView;
    private MeasurementModelInterface measurementModelInterface;
    private Context context;
    /**
     * Created in setGui and taken or released by the start/stop button. clearGui calls isHeld on
     * it, so setGui must have run before clearGui.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Cached in setGui from testApp.getContext() cast to ActivityDrawer, so that context must be
     * this activity. fakeMovement uses this field to reach the location client.
     */
    private ActivityDrawer drawer;

    @Override
    public void setGui(Context context, FrameLayout parent, MeasurementModelInterface measurementModelInterface) {

        Log.e(TAG, "setGui:  GpsGui " );
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent so it can be added to the main frame by hand on the next
        // lines; clearGui later removes this same view from rootView.
        View actionButtonsBar = inflater.inflate(R.layout.gui_gps, null);

        this.context = context;
        rootView = parent;
        this.actionButtonsBar = actionButtonsBar;
        this.measurementModelInterface = measurementModelInterface;

        rootView.addView(actionButtonsBar);
        // Both bars live in the same frame, which is why setButtonListeners can find all their
        // views through rootView.
        addCalculationsBar(context, inflater, parent, measurementModelInterface.getType());

        // Must run before the listener registration below, because it puts a new
        // StartStopGpsController into Data. The location client then receives that new controller
        // rather than one left from an earlier session.
        setButtonListeners();

        Animations.bottomUp(context, actionButtonsBar);
        Animations.topDown(context, calculationsBar);

        drawer = (ActivityDrawer) testApp.getContext();
        drawer.getLocationApiClient().addLocationListener(Data.getInstance().getStartStopGpsController());
        // Switches the location client to high accuracy for tracking; clearGui switches it back to
        // balanced power.
        drawer.getLocationApiClient().requestHighAccuracy();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running while the screen is off. It is only created
        // here; it is acquired later, on the start tap.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GpsGui");
    }

    @Override
    public void clearGui() {
        Animations.bottomDown(context, actionButtonsBar);
        Animations.topUp(context, calculationsBar);
        rootView.removeView(actionButtonsBar);
        rootView.removeView(calculationsBar);
        // With no map the click listeners are left as they are, but the rest of the teardown still
        // runs.
        if (Data.getInstance().getMap() != null) {
            Data.getInstance().getMap().setOnMapClickListener(MapClick.getFreeModeClick());
            Data.getInstance().getMap().setOnPolygonClickListener(MapClick.getFreeModeClickPolygon());
            Data.getInstance().getMap().setOnPolylineClickListener(MapClick.getFreeModeClickPolyline());
        }
        ActivityDrawer drawer = (ActivityDrawer) testApp.getContext();
        // Undoes both location steps of setGui: the controller stops receiving fixes and the
        // request drops from high accuracy to balanced power.
        drawer.getLocationApiClient().deactivate(Data.getInstance().getStartStopGpsController());
        drawer.getLocationApiClient().setRequestBalancedPowerAccuracy();

        // Checked first because releasing a lock that is not held throws, for example when the
        // user leaves without ever tapping start.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        // Puts the shared controller back in its start state, so the next session's first tap
        // again takes the start_gps branch.
        Data.getInstance().getStartStopGpsController().setState(new StartGps());
    }

    @Override
    public void clearGuiWithMeasure() {
        // Tears down the screen first, then deletes the in-progress measurement through its
        // helper. If nothing is being measured, only the UI is cleared.
        clearGui();
        if (Data.getInstance().getCurrentMeasuring() != null) {
            Data.getInstance().getCurrentMeasuring().getHelper().delete();
        }
    }

    @Override
    public int getType() {
        return 2;
    }

    private void addCalculationsBar(Context context, LayoutInflater inflater, FrameLayout parent, int measurementType) {
        // Share.Taskclear picks the layout: 2 gives the area calculations bar, while 1 and every
        // other value give the path bar.
        calculationsBar = inflater.inflate((Share.Taskclear == 1) ? R.layout.manual_path_calculations : (Share.Taskclear == 2) ? R.layout.manual_area_calculations : R.layout.manual_path_calculations, null);
        parent.addView(calculationsBar);

    }

    private void setButtonListeners() {

        // Looked up through rootView, so the button bar must already be in the frame when this
        // runs.
        LinearLayout test = rootView.findViewById(R.id.start_stop);


       test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The state name is read before doAction runs, so each case handles the state as
                // it was at the tap. "start_gps" takes the wake lock; "stop_gps" reveals the
                // unit-edit icons and lets the lock go. Any other name goes straight to doAction.
                switch (Data.getInstance().getStartStopGpsController().getState().getName()) {
                    case "start_gps":
                        // acquire() has no timeout, so the lock stays held until the stop tap or
                        // clearGui releases it.
                        wakeLock.acquire();
                        break;
                    case "stop_gps":
                        // Taskclear 1 reveals only the distance icon; Taskclear 2 reveals both the
                        // distance and area icons. This follows the layout chosen in
                        // addCalculationsBar.
                        if (Share.Taskclear == 1) {
                            rootView.findViewById(R.id.ivEditDistanceUnit).setVisibility(View.VISIBLE);
                        } else if (Share.Taskclear == 2) {
                            rootView.findViewById(R.id.ivEditDistanceUnit).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.ivEditAreaUnit).setVisibility(View.VISIBLE);
                        }

                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        break;
                }
                Data.getInstance().getStartStopGpsController().getState().doAction();
            }
        });
        ImageView ivEditDistanceUnit = rootView.findViewById(R.id.ivEditDistanceUnit);
        ivEditDistanceUnit.setOnClickListener(view -> onEditDistanceUnitClick(view));

        // The area icon gets a listener only in area mode, the one case where addCalculationsBar
        // inflates the area layout.
        if (Share.Taskclear == 2) {

            ImageView ivEditAreaUnit = rootView.findViewById(R.id.ivEditAreaUnit);
            ivEditAreaUnit.setOnClickListener(view -> onEditAreaUnitClick(view));
        }


        // Replaces whatever controller Data held with one bound to this screen's icon and label.
        // Setting it to StartGps makes the first tap take the start_gps case.
        Data.getInstance().setStartStopGpsController(new StartStopGpsController((ImageView) rootView.findViewById(R.id.start_stop_icon), (TextView) rootView.findViewById(R.id.start_stop_text)));
        Data.getInstance().getStartStopGpsController().setState(new StartGps());
    }

    /**
     * Shifts the last known fix by a random 0 to 0.001 degrees in latitude and longitude and
     * pushes it to the location client. It then schedules itself again on the main looper after 15
     * ms, so once called it repeats. With no last fix it only reschedules.
     */
    public void fakeMovement() {

        Location lastLocation = drawer.getLocationApiClient().getLastLocation();
        if (lastLocation != null) {
            lastLocation.setLatitude(lastLocation.getLatitude() + Math.random() * 0.001);
            lastLocation.setLongitude(lastLocation.getLongitude() + Math.random() * 0.001);
            drawer.getLocationApiClient().updateLocation(lastLocation);
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                fakeMovement();
            }
        }, 15);
    }

    /**
     * Opens a full-screen bottom sheet with a NumberPicker over five distance units. The picker
     * opens on the unit saved under the "distance" pref, and every change goes through
     * onDistanceUnitPicked.
     */
    public void distancePickerDialog() {
        final Dialog dialog = new BottomSheetDialog(context, R.style.Transparent);
        Window window=dialog.getWindow();
        // requestFeature has to come before setContentView; Android throws if it is called after
        // content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_distance_area);
        dialog.setCanceledOnTouchOutside(true);

        Log.e("MapsActivity", "distancePickerDialog Share.distance.: " + com.almefen.gps.navigation.map.location.route.utils.Share.distance.getUnit());
        Log.e("MapsActivity", "distancePickerDialog Share.distance_temp_unit: " + com.almefen.gps.navigation.map.location.route.utils.Share.distance_temp_unit);

        // Copies the saved unit into Share.distance_temp_unit. An empty pref, meaning nothing
        // saved yet, becomes "Meter"; an unrecognised value leaves the previous temp unit
        // unchanged.
        switch (SharedPrefs.getString(testApp.getContext(),"distance","")) {
            case "Meter":
                com.almefen.gps.navigation.map.location.route.utils.Share.distance_temp_unit = "Meter";
                break;
            case "Feet":
                com.almefen.gps.navigation.map.location.route.utils.Share.distance_temp_unit = "Feet";
                break;
            case "Mile":
                com.almefen.gps.navigation.map.location.route.utils.Share.distance_temp_unit = "Mile";
                break;
            case "Yard":
                com.almefen.gps.navigation.map.location.route.utils.Share.distance_temp_unit = "Yard";
                break;
            case "Kilometer":
                com.almefen.gps.navigation.map.location.route.utils.Share.distance_temp_unit = "Kilometer";
                break;
            case "":
                com.almefen.gps.navigation.map.location.route.utils.Share.distance_temp_unit = "Meter";
                break;


        }
        final NumberPicker numberPicker = dialog.findViewById(R.id.numberPicker);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        TextView tvUnit = dialog.findViewById(R.id.tvUnit);
        ImageView imageView = dialog.findViewById(R.id.imageView);
        tvUnit.setText(context.getResources().getString(R.string.choose_distance_unit));
        String[] distance = new String[]{"Meter", "Feet", "Mile", "Yard", "Kilometer"};
        imageView.setImageResource(R.drawable.ic_distance_unit_popup);
        // Finds the picker index of the temp unit, staying at 0 if nothing matches. Example: pref
        // "Mile" sets distance_temp_unit to "Mile", the loop matches at i = 2, and the picker
        // opens on Mile.
        int distanceUnit = 0;
        for (int i = 0; i < distance.length; i++) {
            if (!com.almefen.gps.navigation.map.location.route.utils.Share.distance_temp_unit.isEmpty()) {
                if (distance[i].equals(com.almefen.gps.navigation.map.location.route.utils.Share.distance_temp_unit)) {
                    distanceUnit = i;
                }
            } else {
                distanceUnit = 0;
            }
        }
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(distance.length - 1);
        // Wrapping is off, so the wheel stops at Meter and at Kilometer instead of cycling round.
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDisplayedValues(distance);
        numberPicker.setValue(distanceUnit);
        // The listener fires on every scroll step, so the unit is saved and the shape recomputed
        // each time the value changes, not only when the sheet closes.
        numberPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onDistanceUnitPicked(distance, picker, oldVal, newVal));
        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                dialog.dismiss();
            }
        });

        // The window's attributes are copied and widened to MATCH_PARENT in both directions, so
        // the sheet covers the whole screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // From Lollipop on, the window draws its own system-bar background behind a transparent
        // status bar and lays out full screen; older versions only get a translucent status bar.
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

    /**
     * Follows the same flow as distancePickerDialog, but for the "area" pref and five area units,
     * with changes going through onAreaUnitPicked.
     */
    public void areaPickerDialog() {
        final Dialog dialog = new BottomSheetDialog(context, R.style.Transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_distance_area);
        dialog.setCanceledOnTouchOutside(true);
        Log.e("MapsActivity", "distancePickerDialog Share.distance.: " + com.almefen.gps.navigation.map.location.route.utils.Share.distance.getUnit());
        Log.e("MapsActivity", "distancePickerDialog Share.distance_temp_unit: " + com.almefen.gps.navigation.map.location.route.utils.Share.distance_temp_unit);
        // An empty pref becomes "Square Meter"; an unknown value keeps the previous
        // area_temp_unit.
        switch (SharedPrefs.getString(testApp.getContext(), "area", "")) {
            case "Square Meter":
                com.almefen.gps.navigation.map.location.route.utils.Share.area_temp_unit = "Square Meter";
                break;
            case "Square Feet":
                com.almefen.gps.navigation.map.location.route.utils.Share.area_temp_unit = "Square Feet";
                break;
            case "Acre":
                com.almefen.gps.navigation.map.location.route.utils.Share.area_temp_unit = "Acre";
                break;
            case "Square Inch":
                com.almefen.gps.navigation.map.location.route.utils.Share.area_temp_unit = "Square Inch";
                break;
            case "Square Yard":
                com.almefen.gps.navigation.map.location.route.utils.Share.area_temp_unit = "Square Yard";
                break;
            case "":
                com.almefen.gps.navigation.map.location.route.utils.Share.area_temp_unit = "Square Meter";
                break;
        }
        final NumberPicker numberPicker = dialog.findViewById(R.id.numberPicker);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        TextView tvUnit = dialog.findViewById(R.id.tvUnit);
        ImageView imageView = dialog.findViewById(R.id.imageView);
        tvUnit.setText(context.getResources().getString(R.string.choose_area_unit));
        // This order differs from the switch above, and picker indexes come from this array.
        // Example: a saved "Acre" sets area_temp_unit to "Acre", the loop matches at i = 1, and
        // the picker opens on Acre.
        String[] areaArray = new String[]{"Square Meter", "Acre", "Square Inch", "Square Yard", "Square Feet"};
        imageView.setImageResource(R.drawable.ic_area_unit_popup);
        int areaLabel = 0;

        for (int i = 0; i < areaArray.length; i++) {
            if (!com.almefen.gps.navigation.map.location.route.utils.Share.area_temp_unit.isEmpty()) {
                if (areaArray[i].equals(com.almefen.gps.navigation.map.location.route.utils.Share.area_temp_unit)) {
                    areaLabel = i;
                }
            } else {
                areaLabel = 0;
            }
        }
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(areaArray.length - 1);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDisplayedValues(areaArray);
        numberPicker.setValue(areaLabel);
        numberPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onAreaUnitPicked(areaArray, picker, oldVal, newVal));
        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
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


    private void onEditDistanceUnitClick(View view) {
        distancePickerDialog();
    }

    private void onDistanceUnitPicked(String[] distance, NumberPicker picker, int oldVal, int newVal) {
        // newVal comes from a picker limited to 0 through length-1, so it always indexes the
        // array. Writing to both Share and the pref keeps the in-memory unit in step with the one
        // distancePickerDialog reads next time. doCalculations then recomputes the figures.
        // Example: newVal 2 saves "Mile".
        com.almefen.gps.navigation.map.location.route.utils.Share.distance_temp_unit = distance[newVal];
        SharedPrefs.save(context, "distance", distance[newVal] + "");
        measurementModelInterface.getHelper().getShape().doCalculations();
    }

    private void onEditAreaUnitClick(View view) {
        areaPickerDialog();
    }
    private void onAreaUnitPicked(String[] areaArray, NumberPicker picker, int oldVal, int newVal) {
        // Same as onDistanceUnitPicked, but for the "area" pref. Example: newVal 4 saves "Square
        // Feet" and recomputes the shape.
        com.almefen.gps.navigation.map.location.route.utils.Share.area_temp_unit = areaArray[newVal];
        SharedPrefs.save(context, "area", areaArray[newVal] + "");
        measurementModelInterface.getHelper().getShape().doCalculations();
    }

}
