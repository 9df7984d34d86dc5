package com.almefen.gps.navigation.map.location.route.measurement.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.almefen.gps.navigation.map.location.route.R;

/** Error messages of the measuring screens. */
public class ErrorDialogs {

    public static void error(Context context, String message) {
        new AlertDialog.Builder(context).setTitle(R.string.warning).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    /** The message; OK (the only way out) closes the screen. */
    public static void errorCloseActivity(Activity activity, String message) {
        new AlertDialog.Builder(activity).setTitle(R.string.warning).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> activity.finish()).show();
    }

    /** Tells that the map needs Google Play services; the listener hears when the message is closed. */
    public static void noPlayServicesDialog(Activity activity, DialogInterface.OnDismissListener listener) {
        new AlertDialog.Builder(activity).setTitle(R.string.warning).setMessage(R.string.no_play_services)
                .setPositiveButton(R.string.ok, null).setOnDismissListener(listener).show();
    }
}
