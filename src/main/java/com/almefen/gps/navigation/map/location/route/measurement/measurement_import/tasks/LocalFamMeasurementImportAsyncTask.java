/*
 * Copies groups, areas and distances from a content provider at the given authority into the local
 * database in one batch. Groups are read first and mapped by their source id, so each area and
 * distance row can be linked to its imported group through its remote_group_id column. Sync is
 * halted for the batch; one finally block releases it, commits the batch and closes the cursors.
 * Per-row counts feed the progress bar and, after the task ends, finalizeImport.
 */
package com.almefen.gps.navigation.map.location.route.measurement.measurement_import.tasks;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.DbImportProvider;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.intefaces.OnImportEventListener;
import com.almefen.gps.navigation.map.location.route.measurement.synchro.FamSynchronizer;
import com.almefen.gps.navigation.map.location.route.measurement.utils.CursorUtil;

import java.util.HashMap;
import java.util.Map;

public class LocalFamMeasurementImportAsyncTask extends MeasurementImportAsyncTask {

    public static final String TAG = LocalFamMeasurementImportAsyncTask.class.getSimpleName();

    /**
     * Filled while reading groups and read while reading areas and distances; maps each group's
     * source id to the object importGroup returned.
     */
    protected Map<Long, RlGroupModel> groupsById = new HashMap<>();

    /**
     * Written on the background thread and read in onPostExecute; importedCount and failedCount
     * count area and distance rows only.
     */
    protected int failedCount = 0;
    protected int importedCount = 0;
    protected int totalCount = 0;

    protected String authority;

    public LocalFamMeasurementImportAsyncTask(Context context, String authority, OnImportEventListener listener) {
        super(context, listener);
        this.authority = authority;
    }

    @Override
    public Boolean doInBackground(String... strings) {

        Uri areaUri = Uri.parse("content://" + authority + "/areas");
        Uri distanceUri = Uri.parse("content://" + authority + "/distances");

        Cursor groupsCursor = context.getContentResolver().query(Uri.parse("content://" + authority + "/groups"), null, null, null, null);
        Cursor areasCursor = context.getContentResolver().query(areaUri, null, null, null, null);
        Cursor distancesCursor = context.getContentResolver().query(distanceUri, null, null, null, null);

        // Goes ahead if at least one cursor exists; a null cursor is skipped below and adds zero
        // to every count.
        if (groupsCursor != null || areasCursor != null || distancesCursor != null) {

            DbImportProvider importProvider = new DbImportProvider();

            importProvider.begin();
            try {

                // Paired with releaseAfterBatchOperation in the finally block, so the halt is
                // lifted whether the import ends normally or through the catch.
                FamSynchronizer.INSTANCE.haltForBatchOperation();

                // Groups are not counted in the total, but the bar's maximum includes them since
                // the bar steps once per group row.
                totalCount = (areasCursor != null ? areasCursor.getCount() : 0) + (distancesCursor != null ? distancesCursor.getCount() : 0);
                progressDialog.setMax(totalCount + (groupsCursor != null ? groupsCursor.getCount() : 0));

                if (groupsCursor != null) {

                    // A group row that throws is logged and skipped without touching failedCount;
                    // areas or distances pointing at it then find no map entry and get a null
                    // group.
                    while (groupsCursor.moveToNext()) {
                        try {
                            RlGroupModel importGroup = new RlGroupModel();
                            importGroup.setLocalId(CursorUtil.getLong(groupsCursor, "id"));
                            importGroup.setRemoteId(0L); // no remote Id
                            importGroup.setName(CursorUtil.getString(groupsCursor, "name"));

                            // Falls back to a numeric color, then to the primary color, if the string is no valid color
                            String colString = CursorUtil.getString(groupsCursor, "color");
                            // For example "#FF0000" parses directly; "-65536" fails parseColor but
                            // passes Integer.parseInt; "not a color" fails both and ends as the
                            // primary color.
                            try {
                                int col = Color.parseColor(colString);
                                importGroup.setColorInt(col);
                            } catch (IllegalArgumentException f) {
                                try {
                                    importGroup.setColorInt(Integer.parseInt(colString));
                                } catch (Exception r) {
                                    importGroup.setColorInt(context.getResources().getColor(R.color.colorPrimary));
                                }
                            }

                            groupsById.put(importGroup.getLocalId(), importProvider.importGroup(importGroup));
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // In finally, so the bar advances once per row whether the row
                            // imported or failed, reaching the maximum when every row has been
                            // read.
                            publishProgress();
                        }
                    }
                }

                if (areasCursor != null) {

                    while (areasCursor.moveToNext()) {
                        try {
                            RlFieldModel importField = new RlFieldModel();
                            importField.setLocalId(CursorUtil.getLong(areasCursor, "id"));
                            importField.setRemoteId(0L); //No Id on remote server
                            importField.setUniqueMeasureId(CursorUtil.getString(areasCursor, "unique_id"));
                            importField.setName(CursorUtil.getString(areasCursor, "name"));
                            importField.setCoordinates(CursorUtil.getString(areasCursor, "coordinates"));

                            // An id of 0 or below means no group; a positive id with no map entry
                            // also yields null, since HashMap.get returns null for an absent key.
                            long groupId = CursorUtil.getLong(areasCursor, "remote_group_id");
                            importField.setGroup(groupId > 0 ? groupsById.get(groupId) : null);

                            importProvider.importField(importField);
                            // Counted only after importField returns, so a row that throws
                            // anywhere above lands in failedCount instead.
                            importedCount++;

                        } catch (Exception e) {
                            e.printStackTrace();
                            failedCount++;
                        } finally {
                            publishProgress();
                        }
                    }
                }

                if (distancesCursor != null) {

                    while (distancesCursor.moveToNext()) {
                        try {
                            RlDistanceModel importDistance = new RlDistanceModel();
                            importDistance.setLocalId(CursorUtil.getLong(distancesCursor, "id"));
                            importDistance.setRemoteId(0L); //No Id on remote server
                            importDistance.setUniqueMeasureId(CursorUtil.getString(distancesCursor, "unique_id"));
                            importDistance.setName(CursorUtil.getString(distancesCursor, "name"));
                            importDistance.setCoordinates(CursorUtil.getString(distancesCursor, "coordinates"));

                            long groupId = CursorUtil.getLong(distancesCursor, "remote_group_id");
                            importDistance.setGroup(groupId > 0 ? groupsById.get(groupId) : null);

                            importProvider.importDistance(importDistance);
                            importedCount++;

                        } catch (Exception e) {
                            e.printStackTrace();
                            failedCount++;
                        } finally {
                            publishProgress();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Replaces the per-row tally with every row not yet imported; for example 10 rows
                // with 4 imported give 6 failed, including rows never reached.
                failedCount = totalCount - importedCount;

                // The finally block still runs before this return, so the release, commit and
                // cursor closing happen on this path too.
                return false;
            } finally {
                FamSynchronizer.INSTANCE.releaseAfterBatchOperation();

                importProvider.commit();
                if (groupsCursor != null && !groupsCursor.isClosed()) groupsCursor.close();
                if (areasCursor != null && !areasCursor.isClosed()) areasCursor.close();
                if (distancesCursor != null && !distancesCursor.isClosed()) distancesCursor.close();
            }

            // Reached only when the try block completed; afterwards the map no longer refers to
            // the imported groups.
            groupsById.clear();
            return true;
        } else {
            // No cursor exists, so nothing needs closing and finalizeImport reports failure.
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean success) {
        // Runs on the main thread after doInBackground with the counters gathered there; success
        // is false both when no cursor existed and when the outer catch fired.
        finalizeImport(success, totalCount, importedCount, failedCount);
    }
}
