package com.almefen.gps.navigation.map.location.route.cameraview.ui.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HelperClass {

    /** The current date and time written with the given pattern, e.g. "dd/MM/yy hh:mm a". */
    public static String setDateTimeFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
