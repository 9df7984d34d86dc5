/* Stand-in for FancyToast (com.shashank.sony.fancytoastlib), a toast library not served here: the
 * message shows as a plain system toast; the type's colour and icon are not drawn. */
package com.shashank.sony.fancytoastlib;

import android.content.Context;
import android.widget.Toast;

public final class FancyToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int ERROR = 3;

    private FancyToast() {
    }

    public static Toast makeText(Context context, String message, int duration, int type, boolean androidIcon) {
        return Toast.makeText(context, message == null ? "" : message, duration);
    }
}
