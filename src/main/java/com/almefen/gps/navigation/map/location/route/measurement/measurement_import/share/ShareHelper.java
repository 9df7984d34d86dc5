/*
 * Starts an AsyncUploadToServer upload of the given shape models under a generated .kml name. The
 * three overloads differ only in the context they pass and in the extra measurement argument.
 */
package com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share;

import android.app.Activity;

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models.ShapeModel;
import com.almefen.gps.navigation.map.location.route.measurement.testApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ShareHelper {

    public static void sendLinkToMap(Activity activity,List<ShapeModel> shareModels) {
        Date dt = new Date();
        AsyncUploadToServer u = new AsyncUploadToServer(activity,shareModels);
        // The name is ddMMyy-hhmmss with a 12-hour hour and no AM/PM mark, then one random digit
        // from 0 to 8 and .kml. Two uploads in the same second, or twelve hours apart to the
        // second, get the same name one time in nine.
        u.execute(new SimpleDateFormat("ddMMyy-hhmmss").format(dt).toString()
                + Integer.toString(new Random().nextInt(9)) + ".kml" );
    }

    public static void sendLinkToMap(List<ShapeModel> shareModels) {
        Date dt = new Date();
        // Uses the application context, so the task builds its progress dialog and chooser on that
        // context rather than on an activity.
        AsyncUploadToServer u = new AsyncUploadToServer(testApp.getContext(),shareModels);
        u.execute(new SimpleDateFormat("ddMMyy-hhmmss").format(dt).toString()
                + Integer.toString(new Random().nextInt(9)) + ".kml");
    }

    public static void sendLinkToMap(List<ShapeModel> shareModels,MeasurementModelInterface measurementModelInterface) {
        Date dt = new Date();
        AsyncUploadToServer u = new AsyncUploadToServer(testApp.getContext(),shareModels
                ,measurementModelInterface);
        u.execute(new SimpleDateFormat("ddMMyy-hhmmss").format(dt).toString()
                + Integer.toString(new Random().nextInt(9)) + ".kml");
    }
}
