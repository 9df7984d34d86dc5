/*
 * After a save, asks whether to reset the map shown by MapsActivity. Confirm runs clearMap, which
 * works only on static MapsActivity fields. It hides the area label, wipes the map, dims the save
 * and edit icons and empties the coordinate list. It then puts back a single marker at Share's
 * current position and zooms to it. Cancel only closes the dialog and leaves the drawn shape in
 * place.
 */
package com.almefen.gps.navigation.map.location.route.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.almefen.gps.navigation.map.location.route.activity.MapsActivity;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.Share;

public class SaveMessageDialog extends Dialog {
    Activity activity;
    String message = "";

    public SaveMessageDialog(Activity activity, String message) {
        super(activity);
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_save_layout);
        this.setCancelable(false);
        this.setCancelable(false);


        final TextView txt_title = (TextView) findViewById(R.id.txt_title);
        final TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        final TextView btn_confirm = (TextView) findViewById(R.id.btn_confirm);

        txt_title.setText("" + message);
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // clearMap dismisses the dialog only when every step succeeds, so after a failure
                // the dialog stays open.
                clearMap();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void clearMap() {
        try {

            MapsActivity.txt_area.setVisibility(View.GONE);
            // mMap.clear removes every marker and shape, including the current-location marker,
            // which is why it is added again below.
            MapsActivity.mMap.clear();
            // An alpha of 0.5 dims the save and edit icons to show that there is nothing left to
            // save or edit.
            MapsActivity.ivSave.setAlpha(0.5f);
            MapsActivity.ivEdit.setAlpha(0.5f);
            // Emptying the shared point list makes the next measurement start with no points.
            MapsActivity.coordList.clear();


            LatLng latLng = new LatLng(Share.current_lat, Share.current_long);
            // The marker icon is the current_location_img drawable, turned into a bitmap by
            // Share.getBitmap.
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(Share.getBitmap(activity, R.drawable.current_location_img));
            MapsActivity.mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .snippet("")
                    .title("")
                    .draggable(false)
                    .icon(icon));
            // The camera jumps without animation to the current position at zoom level 19, a close
            // view.
            MapsActivity.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
