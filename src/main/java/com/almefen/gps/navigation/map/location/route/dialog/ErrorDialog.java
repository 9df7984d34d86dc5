/*
 * Shows a single message with one OK button. The action string chosen by the caller decides what
 * OK does besides closing: "update" also empties the shared MapsActivity.coordList and finishes
 * the host activity. Any other value only dismisses the dialog.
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

import com.almefen.gps.navigation.map.location.route.activity.MapsActivity;
import com.almefen.gps.navigation.map.location.route.R;

public class ErrorDialog extends Dialog {
    Activity activity;
    String message = "", action = "";


    public ErrorDialog(Activity activity, String message, String action) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.action = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_error);
        // Because the dialog cannot be cancelled, pressing OK is the only way out, so an "update"
        // action cannot be skipped with the back button.
        this.setCancelable(false);
        this.setCancelable(false);


        final TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
        final TextView btn_ok = (TextView) findViewById(R.id.btn_ok);

        tv_msg.setText("" + message);


        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // action must not be null here, since equals is called on it; the callers in this
                // document pass "".
                if (action.equals("update")) {
                    MapsActivity.coordList.clear();
                    activity.finish();
                }

            }
        });


    }

}
