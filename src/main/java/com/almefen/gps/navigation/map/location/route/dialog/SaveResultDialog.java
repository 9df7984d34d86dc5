/*
 * Collects a name and saves the current measurement. Share.Task chooses the kind: 1 saves a
 * Distance to "my_distance" and 2 saves an Area to "my_area". Each takes its unit from
 * SharedPrefs, its result from Share.result, and the points passed to the constructor. A name must
 * be non-empty and unique within its list; a duplicate shows an ErrorDialog and keeps this dialog
 * open. A new entry goes to the front of the list, a saved-measurements counter capped at 5 is
 * raised, and a SaveMessageDialog then offers to reset the map.
 */
package com.almefen.gps.navigation.map.location.route.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.almefen.gps.navigation.map.location.route.model.Area;
import com.almefen.gps.navigation.map.location.route.model.Distance;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.Share;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;
import com.almefen.gps.navigation.map.location.route.utils.TinyDB;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SaveResultDialog extends Dialog {
    EditText nameEdit;
    Activity activity;
    String unit = "";
    /**
     * This field refers to the caller's point list, which is stored unchanged in the saved object.
     */
    ArrayList<LatLng> pointList = new ArrayList<>();

    TinyDB db;

    /**
     * Only the activity and the points are kept; the unit is read later from SharedPrefs when the
     * user confirms.
     */
    public SaveResultDialog(Activity activity, ArrayList<LatLng> pointList, String unit, int value) {
        super(activity);
        this.activity = activity;
        this.pointList = pointList;

        db = new TinyDB(this.activity);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_save_result_layout);
        this.setCancelable(false);
        this.setCancelable(false);


        final TextView txt_title = (TextView) findViewById(R.id.txt_title);
        final TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        final TextView btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        nameEdit = (EditText) findViewById(R.id.edt_name);

        // The watcher keeps a name from starting with a space while the user types.
        nameEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        String name = nameEdit.getText().toString();


                        // Names may not begin with a space
                        if (name.startsWith(" ")) {

                            // setText here fires the watcher again, but trim also strips trailing
                            // spaces, so the second pass no longer starts with a space and the
                            // loop ends. For example, " park " becomes "park", and a name of only
                            // spaces becomes "".
                            nameEdit.setText(name.trim());

                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
        // The default name is the localized geometric label, an underscore, and the current date
        // and time in the device's default format.
        String Date = DateFormat.getDateTimeInstance().format(new Date());
        if (Share.Task == 1 || Share.Task == 2) {

            nameEdit.setText(activity.getText(R.string.geometric) + "_" + Date);
            int position = nameEdit.getText().length();
            // Moving the cursor to the end lets typing append to the default name.
            nameEdit.setSelection(position);

        }

        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any error left from an earlier attempt is cleared before the name is checked
                // again.
                nameEdit.setError(null);
                boolean isfound = false;
                Dialog dialog;
                String name = nameEdit.getText().toString();
                if (Share.Task == 1) {
                    // Only an exactly empty name is rejected; an all-space entry has already been
                    // trimmed to "" by the watcher, so it is rejected too.
                    if (name.equals("")) {
                        nameEdit.setError("" + activity.getText(R.string.error_name));
                    } else {


                        unit = SharedPrefs.getString(activity, "distance");
                        Log.e("TAG", "save unit--->" + unit);
                        ArrayList<Distance> list = new ArrayList<>();
                        // The duplicate check uses exact, case-sensitive equality against the
                        // stored list, so "Park" and "park" can both be saved.
                        list = db.getListDistanceObject("my_distance");

                        for (int i = 0; i < list.size(); i++) {
                            if (name.equals(list.get(i).getName())) {
                                isfound = true;
                                break;
                            }

                        }
                        // On a duplicate name this dialog stays open so the user can change the
                        // name.
                        if (isfound) {
                            dialog = new ErrorDialog(activity, "" + activity.getText(R.string.error_distance_name), "");
                            dialog.show();
                        } else {
                            Distance distance = new Distance();
                            distance.setName(name);
                            distance.setUnit(unit);
                            distance.setResult(Share.result);
                            distance.setDistancePintlist(pointList);
                            // Inserting at index 0 keeps the saved list newest first.
                            list.add(0, distance);

                            db.putListDistanceObject("my_distance", list);

                            // This dialog is dismissed before the follow-up dialog is shown.
                            dismiss();
                            int countsave = SharedPrefs.getInt(activity, "prf_key_count_measurements_saved");
                            // The counter only rises while it is below 5: a value of 4 becomes 5,
                            // and from then on it stays at 5.
                            if (countsave < 5) {
                                countsave = countsave + 1;
                                SharedPrefs.save(activity, "prf_key_count_measurements_saved", countsave);

                            }


                            SaveMessageDialog ssdialog = new SaveMessageDialog(activity, "" + activity.getText(R.string.save_msg));
                            ssdialog.show();


                        }
                    }

                } else if (Share.Task == 2) {
                    if (name.equals("")) {
                        nameEdit.setError("" + activity.getText(R.string.error_name));
                    } else {


                        // This mirrors the distance branch, using the "area" unit key, the
                        // "my_area" list and the area duplicate message.
                        unit = SharedPrefs.getString(activity, "area");
                        Log.e("TAG", "save unit--->" + unit);
                        ArrayList<Area> list = new ArrayList<>();
                        list = db.getListAreaObject("my_area");

                        for (int i = 0; i < list.size(); i++) {
                            if (name.equals(list.get(i).getName())) {
                                isfound = true;
                                break;
                            }

                        }
                        if (isfound) {


                            dialog = new ErrorDialog(activity, "" + activity.getText(R.string.error_area_name), "");
                            dialog.show();
                        } else {

                            Area area = new Area();
                            area.setName(name);
                            area.setUnit(unit);
                            area.setResult(Share.result);
                            area.setAreaPintlist(pointList);
                            list.add(0, area);

                            db.putListAreaObject("my_area", list);

                            dismiss();
                            int countsave = SharedPrefs.getInt(activity, "prf_key_count_measurements_saved");
                            if (countsave < 5) {
                                countsave = countsave + 1;
                                SharedPrefs.save(activity, "prf_key_count_measurements_saved", countsave);

                            }

                            // The same map-reset prompt follows a saved area.
                            dialog = new SaveMessageDialog(activity, "" + activity.getText(R.string.save_msg));
                            dialog.show();
                        }
                    }

                }
            }
        });

        // Cancel closes the dialog without saving anything.
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }


}
