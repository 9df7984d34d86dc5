/*
 * Writes the given shape models to a temporary KML file in a cache directory on a background
 * thread and uploads it with HttpFileUploader, then deletes the local copy. Back on the UI thread,
 * it offers the returned link through a share chooser. onPreExecute shows a blocking progress
 * dialog that onPostExecute dismisses. The url field carries the upload result from the worker
 * thread to onPostExecute.
 */
package com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.ShapeImport;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models.ShapeModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AsyncUploadToServer extends AsyncTask<String, Void, Boolean> {


    /**
     * Used for cache directories, string resources, the dialog, the toast and starting the
     * chooser, so it must stay usable until onPostExecute runs.
     */
    private android.content.Context context;
    private ProgressDialog dialog;
    private List<ShapeModel> shareModels;

    /**
     * Set in doInBackground and read in onPostExecute; if the upload gives back null, a true
     * result still ends in the failure toast.
     */
    private String url = null;

    public AsyncUploadToServer(android.content.Context context, List<ShapeModel> shareModels) {
        this.context = context;
        this.shareModels = shareModels;
    }

    public AsyncUploadToServer(android.content.Context context, List<ShapeModel> models,
                               MeasurementModelInterface measurementModelInterface) {
        this.context = context;
        this.shareModels = models;

    }

    /**
     * Returns a fixed prefix followed by local time as yyyyMMdd-HHmmss on a 24-hour clock, so two
     * calls within the same second give the same name.
     */
    public static String generateName() {

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        Calendar cal = Calendar.getInstance();
        return "VoiceGps-" + dateFormat.format(cal.getTime());
    }

    @Override
    protected Boolean doInBackground(String ... params) {
        String Destination = "";
        try {
            // getExternalCacheDir can return null when external storage is unavailable; toString
            // then throws, and the internal cache directory is used instead.
            Destination = context.getExternalCacheDir().toString() + "/";
        } catch (Exception ex) {
            ex.printStackTrace();
            Destination = context.getCacheDir().toString() + "/";
        }

        if (Destination.isEmpty()) {
            return false;
        }
        try {
            String filePath = ShapeImport.INSTANCE.saveFile(Destination, shareModels, ShapeImport.FileType.KML);
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            // params[0] is the name sent along with the file, and the stream stays open until this
            // call returns.
            url = new HttpFileUploader("https://kml-share.example/api/uploadkml").doStart(fis,params[0]);
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The KML exists only as the upload copy, so it is removed once sent.
            file.delete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        dialog.dismiss();
        if (aBoolean && url != null) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, url);
            context.startActivity(Intent.createChooser(share, context.getString(R.string.choose_share)));
        } else {
            Toast.makeText(context, context.getString(R.string.not_uploaded), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.wait));
        dialog.setIndeterminate(true);
        // Not cancelable, so the user cannot leave it while the upload runs.
        dialog.setCancelable(false);
        dialog.show();
    }
}
