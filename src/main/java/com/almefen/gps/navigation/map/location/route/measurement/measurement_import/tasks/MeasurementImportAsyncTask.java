/*
 * Base for import tasks: it shows a non-cancelable horizontal progress dialog before the work
 * starts, advances it one step per publishProgress call and, through finalizeImport, dismisses it
 * and reports the result by toast, error dialog and listener callback. Subclasses set the bar's
 * maximum and supply the counts.
 */
package com.almefen.gps.navigation.map.location.route.measurement.measurement_import.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.ErrorDialogs;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.intefaces.OnImportEventListener;

public abstract class MeasurementImportAsyncTask extends AsyncTask<String, Object, Boolean> {

    public static final String TAG = MeasurementImportAsyncTask.class.getSimpleName();

    protected Context context;
    protected ProgressDialog progressDialog;
    /**
     * Number of progress updates received so far; starts at 0 and is not reset by this class.
     */
    protected int progress;
    protected OnImportEventListener listener;

    public MeasurementImportAsyncTask(Context context, OnImportEventListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * Must follow onPreExecute, which creates the dialog dismissed here. A successful run with
     * failures still calls onImportCompleted, then shows failed over total, so 2 failed of 10 ends
     * the message with "2/10".
     */
    public void finalizeImport(boolean success, int totalCount, int importedCount, int failedCount) {

        progressDialog.dismiss();

        if (success) {
            if(listener != null)
                listener.onImportCompleted();
            if (failedCount == 0) {
                Toast.makeText(context, context.getString(R.string.measures_imported_successfully) + ": " + importedCount, Toast.LENGTH_LONG).show();
            } else {
                String message = context.getString(R.string.failed_to_import) + ": " + failedCount + "/" + totalCount;
                ErrorDialogs.error(context, message);
            }
        } else {
            ErrorDialogs.error(context, context.getString(R.string.failed_to_import_message));
            // The error dialog is shown before the listener hears of the failure; the listener may
            // be null.
            if(listener != null)
                listener.onImportFailed();
        }
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    @Override
    public void onProgressUpdate(Object... values) {
        // Pre-increment sets the new value, so the bar matches the number of calls:
        // after 5 calls it shows 5.
        progressDialog.setProgress(++progress);
    }
}
