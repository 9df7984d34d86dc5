/*
 * Splash screen that checks for Google Play services. If they are missing, it shows an error
 * dialog and closes when that dialog is dismissed. Otherwise it opens ActivityDrawer.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.ErrorDialogs;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Utils;

public class ActivitySplash extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        if (!Utils.checkPlayServices(this)) {
            ErrorDialogs.noPlayServicesDialog(this, this::onPlayServicesDialogDismissed);
        } else {
            launchMainActivity();
        }
    }

    private void onPlayServicesDialogDismissed(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Finishing after starting ActivityDrawer removes the splash from the back stack, so Back does
     * not return to it.
     */
    private void launchMainActivity() {
        startActivity(new Intent(this, ActivityDrawer.class));
        finish();
    }
}
