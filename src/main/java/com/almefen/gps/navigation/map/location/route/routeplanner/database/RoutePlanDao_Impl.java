/*
 * Implements RoutePlanDao with statements written out by hand. Each write wraps its own prepared
 * adapter in a transaction, and each read maps cursor rows to RoutePlan by column position.
 * bindPlan and readPlan both depend on the column order fixed by COLUMNS, which must match the
 * table created in AppDatabase_Impl. loadAllPlannedRoutes returns LiveData that runs its query
 * again whenever RoutePlan changes. loadRoutePlanByIdWithoutLiveData queries once, on the calling
 * thread.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.almefen.gps.navigation.map.location.route.routeplanner.model.RoutePlan;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** RoutePlanDao as Room's annotation processor would write it (the build runs no processor). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoutePlanDao_Impl implements RoutePlanDao {
  // Naming the columns instead of using * fixes their positions. readPlan reads index 0 as id and
  // index 10 as stops, and bindPlan binds the same order starting at statement index 1.
  private static final String COLUMNS = "`id`,`name`,`startTitleName`,`startAddress`,`startLatitude`,`startLongitude`,`endTitleName`,`endAddress`,`endLatitude`,`endLongitude`,`stops`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RoutePlan> __insertionAdapterOfRoutePlan;

  private final EntityDeletionOrUpdateAdapter<RoutePlan> __deletionAdapterOfRoutePlan;

  private final EntityDeletionOrUpdateAdapter<RoutePlan> __updateAdapterOfRoutePlan;

  public RoutePlanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoutePlan = new EntityInsertionAdapter<RoutePlan>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflicting insert, such as a reused id, throw rather than replace the
        // row. A null id binds NULL, so SQLite assigns the next AUTOINCREMENT value.
        return "INSERT OR ABORT INTO `RoutePlan` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoutePlan value) {
        bindPlan(stmt, value);
      }
    };
    this.__deletionAdapterOfRoutePlan = new EntityDeletionOrUpdateAdapter<RoutePlan>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RoutePlan` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoutePlan value) {
        // Only the id is bound. For a plan whose id is null, id = NULL matches no row, so nothing
        // is deleted.
        bindId(stmt, 1, value);
      }
    };
    this.__updateAdapterOfRoutePlan = new EntityDeletionOrUpdateAdapter<RoutePlan>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `RoutePlan` SET `id` = ?,`name` = ?,`startTitleName` = ?,`startAddress` = ?,`startLatitude` = ?,`startLongitude` = ?,`endTitleName` = ?,`endAddress` = ?,`endLatitude` = ?,`endLongitude` = ?,`stops` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoutePlan value) {
        bindPlan(stmt, value);
        // Parameters 1 to 11 set every column, including id, and parameter 12 is the WHERE id.
        // Both come from the same object, so the row keeps its id.
        bindId(stmt, 12, value);
      }
    };
  }

  private static void bindId(SupportSQLiteStatement stmt, int index, RoutePlan value) {
    // Statement indexes start at 1, while readPlan's cursor indexes start at 0. id is the only
    // column in the table that allows NULL, so only it needs this null branch.
    if (value.getId() == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value.getId());
    }
  }

  private static void bindPlan(SupportSQLiteStatement stmt, RoutePlan value) {
    bindId(stmt, 1, value);
    stmt.bindString(2, value.getName());
    stmt.bindString(3, value.getStartTitleName());
    stmt.bindString(4, value.getStartAddress());
    stmt.bindDouble(5, value.getStartLatitude());
    stmt.bindDouble(6, value.getStartLongitude());
    stmt.bindString(7, value.getEndTitleName());
    stmt.bindString(8, value.getEndAddress());
    stmt.bindDouble(9, value.getEndLatitude());
    stmt.bindDouble(10, value.getEndLongitude());
    stmt.bindString(11, value.getStops());
  }

  private static RoutePlan readPlan(Cursor c) {
    // isNull(0) keeps a NULL id as null, where getInt would give 0.
    return new RoutePlan(c.isNull(0) ? null : c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
        c.getDouble(4), c.getDouble(5), c.getString(6), c.getString(7), c.getDouble(8), c.getDouble(9), c.getString(10));
  }

  @Override
  public long insertRoutePlan(final RoutePlan routePlan) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert and its returned id share the transaction. If the insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back.
      long _result = __insertionAdapterOfRoutePlan.insertAndReturnId(routePlan);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRoutePlan(final RoutePlan routePlan) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE once. An id that matches no row changes nothing and raises no
      // error.
      __updateAdapterOfRoutePlan.handle(routePlan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RoutePlan routePlan) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRoutePlan.handle(routePlan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<RoutePlan>> loadAllPlannedRoutes() {
    // The pooled statement stays in use for the life of the LiveData, because the query may run
    // many times. It is released only in finalize, when the Callable is garbage-collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT " + COLUMNS + " FROM RoutePlan ORDER BY id ASC", 0);
    // The Callable runs on Room's query executor each time the LiveData becomes active, and again
    // when RoutePlan changes while it is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"RoutePlan"}, false, new Callable<List<RoutePlan>>() {
      @Override
      public List<RoutePlan> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getCount sizes the list up front. An empty table gives an empty list, not null.
          final List<RoutePlan> _result = new ArrayList<RoutePlan>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(readPlan(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public RoutePlan loadRoutePlanByIdWithoutLiveData(final int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT " + COLUMNS + " FROM RoutePlan WHERE id = ?", 1);
    // The query runs at once on the caller's thread. When no row has this id, moveToFirst is false
    // and the method returns null.
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? readPlan(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
