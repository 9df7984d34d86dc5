package com.almefen.gps.navigation.map.location.route.measurement.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.almefen.gps.navigation.map.location.route.utils.MyShare;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/** Small helpers of the measuring screens. */
public class Utils {

    /** The value rounded half up to the given decimals. */
    public static double round(double value, int places) {
        return MyShare.round(value, places);
    }

    /** The text of the field, without blanks around it. */
    public static String getString(android.widget.EditText field) {
        return field.getText().toString().trim();
    }

    /** The whole text of the file at path (UTF-8). */
    public static String readFile(String path) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) out.write(buffer, 0, read);
            return out.toString("UTF-8");
        }
    }

    /** A copy of the bitmap painted in the colour where it is not transparent. */
    public static Bitmap changeBitmapColor(Bitmap source, int color) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /** Whether Google Play services, which the map needs, are on the device. */
    public static boolean checkPlayServices(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
