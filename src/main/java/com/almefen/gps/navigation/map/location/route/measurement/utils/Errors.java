package com.almefen.gps.navigation.map.location.route.measurement.utils;

import android.content.Context;
import android.widget.EditText;

/** Shows a form error on its field. */
public class Errors {
    public static void setError(Context context, EditText field, String message) {
        field.setError(message);
        field.requestFocus();
    }
}
