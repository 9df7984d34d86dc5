/*
 * Builds the SQLite open helper that creates the RoutePlan and RouteStops tables the first time
 * the database is opened. It also registers both tables with the invalidation tracker, so LiveData
 * queries run again after writes. The two DAOs are created lazily, one per table, using the
 * database object as their lock. Room calls createOpenHelper and createInvalidationTracker while
 * it builds the database, and the DAO getters are used after that. Schema version 1 and one
 * identity string are given to RoomOpenHelper. The schema validation step reports success without
 * reading the tables.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/** What Room's annotation processor would write for AppDatabase: the schema and the two DAOs. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // The field is volatile so the double-checked getters below see a DAO that another thread has
  // fully built.
  private volatile RoutePlanDao _routePlanDao;

  private volatile RouteStopsDao _routeStopsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column order and nullability here must match the entity and the indexes
        // RoutePlanDao_Impl binds and reads: eleven columns, with stops stored as a single TEXT
        // value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RoutePlan` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `startTitleName` TEXT NOT NULL, `startAddress` TEXT NOT NULL, `startLatitude` REAL NOT NULL, `startLongitude` REAL NOT NULL, `endTitleName` TEXT NOT NULL, `endAddress` TEXT NOT NULL, `endLatitude` REAL NOT NULL, `endLongitude` REAL NOT NULL, `stops` TEXT NOT NULL)");
        // placeAddress is the only text column that allows NULL. The Boolean-named columns
        // (isASAP, isCompletedStop, isSelected, isUrgent) are INTEGER because SQLite has no
        // boolean type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RouteStops` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `routeId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `isASAP` INTEGER NOT NULL, `isCompletedStop` INTEGER NOT NULL, `placeAddress` TEXT, `placeName` TEXT NOT NULL, `placeType` INTEGER NOT NULL, `stopDuration` TEXT NOT NULL, `stopIcon` INTEGER NOT NULL, `stopNotes` TEXT NOT NULL, `stopStatus` INTEGER NOT NULL, `stopStayTime` INTEGER NOT NULL, `userSelectedArrivalTime` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `isSelected` INTEGER NOT NULL, `notes` TEXT NOT NULL, `isUrgent` INTEGER NOT NULL, `arriveBetween` TEXT NOT NULL, `arriveAnd` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // On each later open, RoomOpenHelper reads this row and compares it with the identity
        // strings passed at the end of the delegate. If they differ, the open fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'route_planner_1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `RoutePlan`");
        _db.execSQL("DROP TABLE IF EXISTS `RouteStops`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened database on the RoomDatabase and starts the invalidation tracker on
        // it. Without the tracker, LiveData queries would not learn about writes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "route_planner_1", "route_planner_1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The two empty maps mean there are no shadow tables and no views. The two names listed are
    // the tables whose changes wake observers such as loadAllPlannedRoutes.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "RoutePlan", "RouteStops");
  }

  @Override
  public void clearAllTables() {
    // This method must not run on the main thread. Both deletes share one transaction, so if
    // either statement throws, endTransaction rolls back and neither table is emptied.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RoutePlan`");
      _db.execSQL("DELETE FROM `RouteStops`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public RoutePlanDao routePlanDao() {
    // Double-checked locking: after the first call, the volatile read returns without locking. The
    // inner check stops a second thread that was waiting on the lock from building a second DAO.
    if (_routePlanDao == null) {
      synchronized (this) {
        if (_routePlanDao == null) _routePlanDao = new RoutePlanDao_Impl(this);
      }
    }
    return _routePlanDao;
  }

  @Override
  public RouteStopsDao routeStopsDao() {
    if (_routeStopsDao == null) {
      synchronized (this) {
        if (_routeStopsDao == null) _routeStopsDao = new RouteStopsDao_Impl(this);
      }
    }
    return _routeStopsDao;
  }
}
