package com.almefen.gps.navigation.map.location.route.speedometer.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * What Room's annotation processor would make for SpeedoMeterDatabase (written by hand, so that no
 * processor makes a second SpeedoMeterDao_Impl): the TripHistory table and the checked-in DAO.
 */
public final class SpeedoMeterDatabase_Impl extends SpeedoMeterDatabase {

    private volatile SpeedoMeterDao _speedoMeterDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `TripHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `startTrip` TEXT NOT NULL, `startTripLat` TEXT NOT NULL, `startTripLong` TEXT NOT NULL, `destinationTrip` TEXT NOT NULL, `destinationLat` TEXT NOT NULL, `destinationLong` TEXT NOT NULL, `startTime` TEXT NOT NULL, `endTime` TEXT NOT NULL, `duration` TEXT NOT NULL, `date` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, `isSelectable` INTEGER NOT NULL, `minSpeed` TEXT NOT NULL, `avgSpeed` TEXT NOT NULL, `maxSpeed` TEXT NOT NULL, `distance` TEXT NOT NULL, `speedUnit` TEXT NOT NULL, `distanceUnit` TEXT NOT NULL, `latLongList` TEXT NOT NULL, `isOldHistory` INTEGER NOT NULL)");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `TripHistory`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new RoomOpenHelper(configuration, delegate, "speedometer-trip-history-1"))
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "TripHistory");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM `TripHistory`");
    }

    @Override
    public SpeedoMeterDao speedoMeterDao() {
        if (_speedoMeterDao == null) {
            synchronized (this) {
                if (_speedoMeterDao == null) {
                    _speedoMeterDao = new SpeedoMeterDao_Impl(this);
                }
            }
        }
        return _speedoMeterDao;
    }
}
