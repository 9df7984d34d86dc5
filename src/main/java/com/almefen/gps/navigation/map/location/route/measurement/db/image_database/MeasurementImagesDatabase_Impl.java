/*
 * Builds the SQLite store for measurement images. The open helper creates the one image table and
 * Room's master table, and stores a fixed identity hash in the master table. On open, it hands the
 * database to the invalidation tracker. The DAO is built on first request and shared from then on.
 * clearAllTables empties the image table but keeps the table itself.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db.image_database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/** What Room's annotation processor would write for MeasurementImagesDatabase: the schema and the DAO. */
public final class MeasurementImagesDatabase_Impl extends MeasurementImagesDatabase {
    /**
     * Set once under the lock in saveMeasureImageDao; volatile, so other threads see the finished
     * DAO without taking the lock.
     */
    private volatile SaveMeasureImageDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper compares the hash stored in room_master_table with the two strings passed
        // after this delegate when it opens the database.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // AUTOINCREMENT keeps ids of deleted rows from being reused; path, description and
                // measureId may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `save_measure_image` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `path` TEXT, "
                        + "`description` TEXT, `imageType` INTEGER NOT NULL, `measureId` TEXT, `imageServerId` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the strings passed to RoomOpenHelper, or the identity check
                // on open fails.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'measurement_images_1')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the image table is dropped; room_master_table stays.
                db.execSQL("DROP TABLE IF EXISTS `save_measure_image`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Always reports the schema as valid, so a table that differs from the CREATE
                // statement is not caught here.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "measurement_images_1", "measurement_images_1");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only save_measure_image is tracked, so observers hear of changes to that table alone.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "save_measure_image");
    }

    @Override
    public void clearAllTables() {
        // Rows go but the AUTOINCREMENT counter stays, so new ids keep rising.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `save_measure_image`");
    }

    @Override
    public SaveMeasureImageDao saveMeasureImageDao() {
        // Double-checked locking: the second null test stops two threads from both building a DAO.
        if (dao == null) {
            synchronized (this) {
                if (dao == null) dao = new SaveMeasureImageDao_Impl(this);
            }
        }
        return dao;
    }
}
