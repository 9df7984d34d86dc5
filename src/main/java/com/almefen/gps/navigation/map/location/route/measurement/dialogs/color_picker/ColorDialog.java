/*
 * Offers eight named colours from two parallel arrays whose indices must stay aligned. The entry
 * equal to the current colour is pre-checked, and a tap or a cancel is reported to the listener.
 */
package com.almefen.gps.navigation.map.location.route.measurement.dialogs.color_picker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;

import java.util.Random;

/** Picks a colour from a fixed palette in a list dialog. */
public class ColorDialog {

    public interface OnResultListener {
        void onColorPicked(int color);

        void onCancel();
    }

    private static final String[] NAMES = {"Blue", "Red", "Green", "Orange", "Purple", "Yellow", "White", "Black"};
    private static final int[] COLORS = {Color.parseColor("#2962ff"), Color.parseColor("#d50000"), Color.parseColor("#00c853"),
            Color.parseColor("#ff6d00"), Color.parseColor("#aa00ff"), Color.parseColor("#ffd600"), Color.WHITE, Color.BLACK};

    public static int getRandomColor() {
        return COLORS[new Random().nextInt(COLORS.length)];
    }

    public static void show(Context context, int color, OnResultListener listener) {
        // checked stays -1 when the colour is not in the palette, for example a shade with a
        // different alpha, so no entry is checked.
        int checked = -1;
        for (int i = 0; i < COLORS.length; i++) if (COLORS[i] == color) checked = i;
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(NAMES, checked, (dialog, which) -> {
                    // Dismissing after a pick does not fire the cancel listener, so onCancel is
                    // heard only when the user backs out of the dialog instead of picking.
                    dialog.dismiss();
                    listener.onColorPicked(COLORS[which]);
                })
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }
}
