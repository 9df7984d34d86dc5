package com.almefen.gps.navigation.map.location.route.measurement.utils;

import android.content.Context;
import android.widget.EditText;

import com.almefen.gps.navigation.map.location.route.R;

/** Checks of the measuring forms; a failed check marks the field. */
public class Validator {
    private final Context context;

    public Validator(Context context) {
        this.context = context;
    }

    /** True when the field holds nothing but blanks; the field then shows why. */
    public boolean isEmpty(EditText field) {
        boolean empty = field.getText().toString().trim().isEmpty();
        if (empty) Errors.setError(context, field, context.getString(R.string.enter_group_name_error));
        return empty;
    }
}
