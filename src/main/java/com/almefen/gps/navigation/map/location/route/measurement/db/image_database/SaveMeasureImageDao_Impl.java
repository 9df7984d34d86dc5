/*
 * Carries out the DAO by hand over the database's writable connection. values maps an image to its
 * columns. Insert, update and delete key on id. The load query reads columns by position into new
 * images. Both load methods return the same rows.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db.image_database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.almefen.gps.navigation.map.location.route.measurement.models.SaveMeasureImage;

import java.util.ArrayList;
import java.util.List;

/** What Room's annotation processor would write for SaveMeasureImageDao. */
public final class SaveMeasureImageDao_Impl implements SaveMeasureImageDao {
    private static final String TABLE = "save_measure_image";
    /**
     * Each call reaches its writable database through db(), so no connection is held by this
     * object.
     */
    private final MeasurementImagesDatabase database;

    public SaveMeasureImageDao_Impl(MeasurementImagesDatabase database) {
        this.database = database;
    }

    private SupportSQLiteDatabase db() {
        return database.getOpenHelper().getWritableDatabase();
    }

    /**
     * The column names must match the CREATE statement in MeasurementImagesDatabase_Impl; renaming
     * one means changing both.
     */
    private static ContentValues values(SaveMeasureImage image) {
        ContentValues values = new ContentValues();
        values.put("id", image.getId());
        values.put("path", image.getPath());
        values.put("description", image.getDescription());
        values.put("imageType", image.getImageType());
        values.put("measureId", image.getMeasureId());
        values.put("imageServerId", image.getImageServerId());
        return values;
    }

    @Override
    public long insertImage(SaveMeasureImage image) {
        // With CONFLICT_ABORT, a clash throws instead of inserting. The id is written back so that
        // a later update or delete finds this row.
        long id = db().insert(TABLE, SQLiteDatabase.CONFLICT_ABORT, values(image));
        image.setId(id);
        return id;
    }

    @Override
    public void updateImage(SaveMeasureImage image) {
        // Rewrites every column of the row whose id matches; an id that matches no row changes
        // nothing.
        db().update(TABLE, SQLiteDatabase.CONFLICT_ABORT, values(image), "id = ?", new Object[]{image.getId()});
    }

    @Override
    public void delete(SaveMeasureImage image) {
        db().delete(TABLE, "id = ?", new Object[]{image.getId()});
    }

    @Override
    public void deleteAll() {
        // A null where clause deletes every row.
        db().delete(TABLE, null, null);
    }

    @Override
    public void deleteByMeasureId(String measureId) {
        // A null measureId binds as NULL and so deletes nothing.
        db().delete(TABLE, "measureId = ?", new Object[]{measureId});
    }

    @Override
    public List<SaveMeasureImage> loadAllImageListByMeasureId(String measureId) {
        List<SaveMeasureImage> images = new ArrayList<>();
        // Columns are listed in order so that indexes 0 to 5 below line up. try-with-resources
        // closes the cursor even if reading a row throws.
        try (Cursor c = db().query("SELECT id, path, description, imageType, measureId, imageServerId FROM " + TABLE
                + " WHERE measureId = ?", new Object[]{measureId})) {
            while (c.moveToNext()) {
                // There is no ORDER BY, so rows come in whatever order SQLite returns them.
                images.add(new SaveMeasureImage(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3), c.getString(4), c.getLong(5)));
            }
        }
        return images;
    }

    @Override
    public List<SaveMeasureImage> loadImageListByMeasureId(String measureId) {
        // Returns a new list with the same rows on each call.
        return loadAllImageListByMeasureId(measureId);
    }
}
