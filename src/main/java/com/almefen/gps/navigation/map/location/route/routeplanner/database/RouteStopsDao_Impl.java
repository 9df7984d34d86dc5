/*
 * Stores and reads RouteStops rows in a Room-managed SQLite table, converting each RouteStops
 * object to 21 bound columns on the way in and back into a new object on the way out. All five
 * write methods run inside their own transaction on the shared __db, using adapters and statements
 * created in the constructor and reused on each call. Reads bind an int argument, look up column
 * indexes by name, then copy every column into the matching setter. Three reads return LiveData
 * that re-runs its query whenever the RouteStops table changes, while
 * loadAllListRouteStopsByRouteIds runs once on the calling thread. The column order in the INSERT
 * and UPDATE text must stay in step with the bind indexes, and every column name read back must
 * exist in the query result.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.almefen.gps.navigation.map.location.route.routeplanner.model.RouteStops;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements RouteStopsDao on top of one RoomDatabase. Every write goes through a transaction
 * begun and ended on that database, so a failing statement leaves no partial change behind.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RouteStopsDao_Impl implements RouteStopsDao {
  // Shared by every adapter, statement and query below. It supplies transactions, the invalidation
  // tracker behind the LiveData reads, and the connection that each cursor is opened on.
  private final RoomDatabase __db;

  // Inserts a whole RouteStops row. Its bind step fills all 21 columns, in the same order as the
  // column list in its INSERT text.
  private final EntityInsertionAdapter<RouteStops> __insertionAdapterOfRouteStops;

  // Deletes a single row, matched only by the object's id. No other field of the passed object is
  // bound or compared.
  private final EntityDeletionOrUpdateAdapter<RouteStops> __deletionAdapterOfRouteStops;

  // Rewrites every column of the row whose id equals the object's id. It binds 22 parameters: 21
  // for the SET list and one for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<RouteStops> __updateAdapterOfRouteStops;

  // Reusable statement that moves one stop to another route by changing only its routeId column.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRouteIdsInStop;

  // Reusable statement that deletes every stop belonging to one routeId in a single call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteStopsByRouteId;

  // Only stores the query text and the bind logic here. The library compiles each statement when
  // it is first acquired and reuses it afterwards, so constructing this object runs no SQL.
  public RouteStopsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRouteStops = new EntityInsertionAdapter<RouteStops>(__db) {
      @Override
      public String createQuery() {
        // Placeholder N receives the column at position N in this list, so bind() must use index 1
        // for id through index 21 for arriveAnd. Adding, removing or reordering a column means
        // shifting every index after it. OR ABORT makes a constraint conflict throw instead of
        // replacing or skipping the row.
        return "INSERT OR ABORT INTO `RouteStops` (`id`,`routeId`,`position`,`isASAP`,`isCompletedStop`,`placeAddress`,`placeName`,`placeType`,`stopDuration`,`stopIcon`,`stopNotes`,`stopStatus`,`stopStayTime`,`userSelectedArrivalTime`,`latitude`,`longitude`,`isSelected`,`notes`,`isUrgent`,`arriveBetween`,`arriveAnd`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RouteStops value) {
        // The id is a boxed value that can be null. Checking it first binds SQL NULL instead of
        // unboxing null, which would throw a NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // routeId and position are bound straight from primitive getters, so they can never be
        // NULL in the stored row.
        stmt.bindLong(2, value.getRouteId());
        stmt.bindLong(3, value.getPosition());
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // reads turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.isASAP() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isCompletedStop() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        // Each String column gets the same null check. A null field is stored as SQL NULL, and
        // getString later returns null for it, so the value round-trips unchanged.
        if (value.getPlaceAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPlaceAddress());
        }
        if (value.getPlaceName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPlaceName());
        }
        // placeType, stopIcon, stopStatus and stopStayTime are ints, widened to long for bindLong.
        // A later getInt on these columns returns the same values.
        stmt.bindLong(8, value.getPlaceType());
        if (value.getStopDuration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStopDuration());
        }
        stmt.bindLong(10, value.getStopIcon());
        if (value.getStopNotes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStopNotes());
        }
        stmt.bindLong(12, value.getStopStatus());
        stmt.bindLong(13, value.getStopStayTime());
        if (value.getUserSelectedArrivalTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUserSelectedArrivalTime());
        }
        // Latitude and longitude are bound as REAL through bindDouble and read back with
        // getDouble, keeping full double precision.
        stmt.bindDouble(15, value.getLatitude());
        stmt.bindDouble(16, value.getLongitude());
        final int _tmp_2;
        _tmp_2 = value.isSelected() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        if (value.getNotes() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getNotes());
        }
        final int _tmp_3;
        _tmp_3 = value.isUrgent() ? 1 : 0;
        stmt.bindLong(19, _tmp_3);
        // arriveBetween and arriveAnd are stored as plain text. This code does no parsing or
        // checking of what they contain.
        if (value.getArriveBetween() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getArriveBetween());
        }
        if (value.getArriveAnd() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getArriveAnd());
        }
      }
    };
    // Deleting an object whose id is null binds NULL. Since `id = NULL` is never true in SQL, such
    // a call removes nothing and raises no error.
    this.__deletionAdapterOfRouteStops = new EntityDeletionOrUpdateAdapter<RouteStops>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RouteStops` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RouteStops value) {
        // Only the key is bound here. Changes made to other fields of the object have no effect on
        // which row is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfRouteStops = new EntityDeletionOrUpdateAdapter<RouteStops>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats the insert column order, with one extra placeholder at the end for
        // the WHERE id. OR ABORT turns a constraint conflict into an exception, and the caller's
        // transaction is then rolled back.
        return "UPDATE OR ABORT `RouteStops` SET `id` = ?,`routeId` = ?,`position` = ?,`isASAP` = ?,`isCompletedStop` = ?,`placeAddress` = ?,`placeName` = ?,`placeType` = ?,`stopDuration` = ?,`stopIcon` = ?,`stopNotes` = ?,`stopStatus` = ?,`stopStayTime` = ?,`userSelectedArrivalTime` = ?,`latitude` = ?,`longitude` = ?,`isSelected` = ?,`notes` = ?,`isUrgent` = ?,`arriveBetween` = ?,`arriveAnd` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RouteStops value) {
        // Index 1 writes id back to the same value that index 22 matches on, so the row keeps its
        // key.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Bind indexes 2 to 21 mirror the insertion adapter exactly. A column change must be
        // applied to both bind methods and both query strings.
        stmt.bindLong(2, value.getRouteId());
        stmt.bindLong(3, value.getPosition());
        final int _tmp;
        _tmp = value.isASAP() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isCompletedStop() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        if (value.getPlaceAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPlaceAddress());
        }
        if (value.getPlaceName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPlaceName());
        }
        stmt.bindLong(8, value.getPlaceType());
        if (value.getStopDuration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStopDuration());
        }
        stmt.bindLong(10, value.getStopIcon());
        if (value.getStopNotes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStopNotes());
        }
        stmt.bindLong(12, value.getStopStatus());
        stmt.bindLong(13, value.getStopStayTime());
        if (value.getUserSelectedArrivalTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUserSelectedArrivalTime());
        }
        stmt.bindDouble(15, value.getLatitude());
        stmt.bindDouble(16, value.getLongitude());
        final int _tmp_2;
        _tmp_2 = value.isSelected() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        if (value.getNotes() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getNotes());
        }
        final int _tmp_3;
        _tmp_3 = value.isUrgent() ? 1 : 0;
        stmt.bindLong(19, _tmp_3);
        if (value.getArriveBetween() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getArriveBetween());
        }
        if (value.getArriveAnd() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getArriveAnd());
        }
        // Index 22 supplies the WHERE id. If id is null the UPDATE matches no row, so the call
        // quietly changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateRouteIdsInStop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new routeId and placeholder 2 is the stop's own id.
        // updateRouteIdsInStop binds them in that order.
        final String _query = "UPDATE RouteStops SET routeId = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStopsByRouteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The routeId match can cover many rows at once. Zero matching rows is not treated as an
        // error.
        final String _query = "DELETE FROM RouteStops WHERE routeId = ?";
        return _query;
      }
    };
  }

  // Returns the rowid produced by the INSERT. For example, inserting into an empty table with a
  // null id yields the first key SQLite assigns. A conflict under OR ABORT throws before
  // setTransactionSuccessful is reached, so the transaction ends in a rollback.
  @Override
  public long insertRouteStop(final RouteStops routePlanStops) {
    // Fails fast when called from inside a coroutine-suspending transaction. That would mix two
    // transaction styles on one connection, so it is refused before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfRouteStops.insertAndReturnId(routePlanStops);
      // This must run after the write and before endTransaction. Skipping it would make
      // endTransaction roll the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The affected-row count that handle returns is discarded. A caller therefore cannot tell an
  // update of one row from an update that matched no row.
  @Override
  public void updateRouteStop(final RouteStops routePlanStops) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds all 22 parameters from the object, then executes the update once.
      __updateAdapterOfRouteStops.handle(routePlanStops);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose id equals the object's id, inside its own transaction. Deleting a stop
  // that is already gone just affects zero rows.
  @Override
  public void delete(final RouteStops routePlanStops) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRouteStops.handle(routePlanStops);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Moves one stop to a new route. placeId is compared to the `id` column, so
  // updateRouteIdsInStop(7, 12) sets routeId to 7 on the row with id 12 and leaves every other
  // stop alone.
  @Override
  public void updateRouteIdsInStop(final int newRouteId, final int placeId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The release in finally returns it for the
    // next call even when executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRouteIdsInStop.acquire();
    int _argIndex = 1;
    // Parameters are bound before the transaction begins, because binding only fills the
    // statement's slots and does not touch the database.
    _stmt.bindLong(_argIndex, newRouteId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, placeId);
    __db.beginTransaction();
    try {
      // The count of changed rows is ignored here. An unknown placeId leaves the table unchanged
      // and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRouteIdsInStop.release(_stmt);
    }
  }

  // Deletes every stop whose routeId matches, for example all stops of route 4 in one statement.
  // It does not touch other tables, and it changes no positions of the remaining stops.
  @Override
  public void deleteStopsByRouteId(final int routeId) {
    __db.assertNotSuspendingTransaction();
    // Uses the same acquire, bind, execute and release order as updateRouteIdsInStop, with one
    // parameter instead of two.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStopsByRouteId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, routeId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStopsByRouteId.release(_stmt);
    }
  }

  // Returns LiveData over the stops of one route, sorted by position from lowest to highest. The
  // Callable runs again each time the RouteStops table is invalidated, so observers see fresh
  // lists after inserts, updates or deletes.
  @Override
  public LiveData<List<RouteStops>> loadAllRouteStopsByRouteIds(final int routeIds) {
    // The ascending position order is what gives callers the stop sequence. For example, positions
    // 2, 0 and 1 come back as 0, 1, 2. Rows with equal positions come back in no defined order.
    final String _sql = "SELECT * FROM RouteStops WHERE routeId = ? ORDER BY position ASC";
    // A pooled query object holding one bound argument. The LiveData keeps it and reuses it on
    // every re-run, so it is released only in finalize and not after each call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeIds);
    // The table array lists what to watch for changes. The false argument means each re-run is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"RouteStops"}, false, new Callable<List<RouteStops>>() {
      @Override
      public List<RouteStops> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the row loop. A missing column
          // throws IllegalArgumentException instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "routeId");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfIsASAP = CursorUtil.getColumnIndexOrThrow(_cursor, "isASAP");
          final int _cursorIndexOfIsCompletedStop = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompletedStop");
          final int _cursorIndexOfPlaceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAddress");
          final int _cursorIndexOfPlaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "placeName");
          final int _cursorIndexOfPlaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "placeType");
          final int _cursorIndexOfStopDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "stopDuration");
          final int _cursorIndexOfStopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stopIcon");
          final int _cursorIndexOfStopNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "stopNotes");
          final int _cursorIndexOfStopStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stopStatus");
          final int _cursorIndexOfStopStayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stopStayTime");
          final int _cursorIndexOfUserSelectedArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "userSelectedArrivalTime");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "isUrgent");
          final int _cursorIndexOfArriveBetween = CursorUtil.getColumnIndexOrThrow(_cursor, "arriveBetween");
          final int _cursorIndexOfArriveAnd = CursorUtil.getColumnIndexOrThrow(_cursor, "arriveAnd");
          // The list is pre-sized to the cursor's row count. A route with no stops yields an empty
          // list rather than null.
          final List<RouteStops> _result = new ArrayList<RouteStops>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RouteStops _item;
            _item = new RouteStops();
            final Integer _tmpId;
            // Only id is read with an isNull check, because it maps to a boxed Integer. getInt
            // would turn a NULL into 0, which could be mistaken for a real key.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final int _tmpRouteId;
            // Primitive columns are read without a null check. A stored NULL would arrive here as
            // 0.
            _tmpRouteId = _cursor.getInt(_cursorIndexOfRouteId);
            _item.setRouteId(_tmpRouteId);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final boolean _tmpIsASAP;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsASAP);
            // Any non-zero stored value counts as true. A row holding 2 still reads as isASAP
            // true, even though the writers only ever store 0 or 1.
            _tmpIsASAP = _tmp != 0;
            _item.setASAP(_tmpIsASAP);
            final boolean _tmpIsCompletedStop;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCompletedStop);
            _tmpIsCompletedStop = _tmp_1 != 0;
            _item.setCompletedStop(_tmpIsCompletedStop);
            final String _tmpPlaceAddress;
            // getString returns null for a NULL column, so nullable text needs no separate isNull
            // test.
            _tmpPlaceAddress = _cursor.getString(_cursorIndexOfPlaceAddress);
            _item.setPlaceAddress(_tmpPlaceAddress);
            final String _tmpPlaceName;
            _tmpPlaceName = _cursor.getString(_cursorIndexOfPlaceName);
            _item.setPlaceName(_tmpPlaceName);
            final int _tmpPlaceType;
            _tmpPlaceType = _cursor.getInt(_cursorIndexOfPlaceType);
            _item.setPlaceType(_tmpPlaceType);
            final String _tmpStopDuration;
            _tmpStopDuration = _cursor.getString(_cursorIndexOfStopDuration);
            _item.setStopDuration(_tmpStopDuration);
            final int _tmpStopIcon;
            _tmpStopIcon = _cursor.getInt(_cursorIndexOfStopIcon);
            _item.setStopIcon(_tmpStopIcon);
            final String _tmpStopNotes;
            _tmpStopNotes = _cursor.getString(_cursorIndexOfStopNotes);
            _item.setStopNotes(_tmpStopNotes);
            final int _tmpStopStatus;
            _tmpStopStatus = _cursor.getInt(_cursorIndexOfStopStatus);
            _item.setStopStatus(_tmpStopStatus);
            final int _tmpStopStayTime;
            _tmpStopStayTime = _cursor.getInt(_cursorIndexOfStopStayTime);
            _item.setStopStayTime(_tmpStopStayTime);
            final String _tmpUserSelectedArrivalTime;
            _tmpUserSelectedArrivalTime = _cursor.getString(_cursorIndexOfUserSelectedArrivalTime);
            _item.setUserSelectedArrivalTime(_tmpUserSelectedArrivalTime);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final boolean _tmpIsSelected;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_2 != 0;
            _item.setSelected(_tmpIsSelected);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            _item.setNotes(_tmpNotes);
            final boolean _tmpIsUrgent;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsUrgent);
            _tmpIsUrgent = _tmp_3 != 0;
            _item.setUrgent(_tmpIsUrgent);
            final String _tmpArriveBetween;
            _tmpArriveBetween = _cursor.getString(_cursorIndexOfArriveBetween);
            _item.setArriveBetween(_tmpArriveBetween);
            final String _tmpArriveAnd;
            _tmpArriveAnd = _cursor.getString(_cursorIndexOfArriveAnd);
            _item.setArriveAnd(_tmpArriveAnd);
            // Rows are appended in cursor order, so the list keeps the position ordering from the
            // SQL.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on both normal return and exception. Its statement is not
          // released here, because the LiveData may run the same query again.
          _cursor.close();
        }
      }

      // Frees the pooled query only when this Callable is garbage-collected. That happens after
      // the LiveData holding it is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Synchronous version of loadAllRouteStopsByRouteIds: same SQL and same row mapping, but the
  // list is built immediately on the calling thread and nothing watches for later changes.
  @Override
  public List<RouteStops> loadAllListRouteStopsByRouteIds(final int routeIds) {
    final String _sql = "SELECT * FROM RouteStops WHERE routeId = ? ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeIds);
    // Checked after binding but before the query runs, so the restriction on suspending
    // transactions applies to reads as well as writes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "routeId");
      // Each index from here down is looked up by column name, as in the LiveData query, so the
      // row mapping does not depend on the table's column order.
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfIsASAP = CursorUtil.getColumnIndexOrThrow(_cursor, "isASAP");
      final int _cursorIndexOfIsCompletedStop = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompletedStop");
      final int _cursorIndexOfPlaceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAddress");
      final int _cursorIndexOfPlaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "placeName");
      final int _cursorIndexOfPlaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "placeType");
      final int _cursorIndexOfStopDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "stopDuration");
      final int _cursorIndexOfStopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stopIcon");
      final int _cursorIndexOfStopNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "stopNotes");
      final int _cursorIndexOfStopStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stopStatus");
      final int _cursorIndexOfStopStayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stopStayTime");
      final int _cursorIndexOfUserSelectedArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "userSelectedArrivalTime");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfIsUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "isUrgent");
      final int _cursorIndexOfArriveBetween = CursorUtil.getColumnIndexOrThrow(_cursor, "arriveBetween");
      final int _cursorIndexOfArriveAnd = CursorUtil.getColumnIndexOrThrow(_cursor, "arriveAnd");
      final List<RouteStops> _result = new ArrayList<RouteStops>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RouteStops _item;
        _item = new RouteStops();
        final Integer _tmpId;
        // As in the other reads, a NULL id becomes a null Integer rather than 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpRouteId;
        _tmpRouteId = _cursor.getInt(_cursorIndexOfRouteId);
        _item.setRouteId(_tmpRouteId);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final boolean _tmpIsASAP;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsASAP);
        // Stored 1 reads back as true and 0 as false, matching what the adapters write.
        _tmpIsASAP = _tmp != 0;
        _item.setASAP(_tmpIsASAP);
        final boolean _tmpIsCompletedStop;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCompletedStop);
        _tmpIsCompletedStop = _tmp_1 != 0;
        _item.setCompletedStop(_tmpIsCompletedStop);
        final String _tmpPlaceAddress;
        _tmpPlaceAddress = _cursor.getString(_cursorIndexOfPlaceAddress);
        _item.setPlaceAddress(_tmpPlaceAddress);
        final String _tmpPlaceName;
        _tmpPlaceName = _cursor.getString(_cursorIndexOfPlaceName);
        _item.setPlaceName(_tmpPlaceName);
        final int _tmpPlaceType;
        _tmpPlaceType = _cursor.getInt(_cursorIndexOfPlaceType);
        _item.setPlaceType(_tmpPlaceType);
        final String _tmpStopDuration;
        _tmpStopDuration = _cursor.getString(_cursorIndexOfStopDuration);
        _item.setStopDuration(_tmpStopDuration);
        final int _tmpStopIcon;
        _tmpStopIcon = _cursor.getInt(_cursorIndexOfStopIcon);
        _item.setStopIcon(_tmpStopIcon);
        final String _tmpStopNotes;
        _tmpStopNotes = _cursor.getString(_cursorIndexOfStopNotes);
        _item.setStopNotes(_tmpStopNotes);
        final int _tmpStopStatus;
        _tmpStopStatus = _cursor.getInt(_cursorIndexOfStopStatus);
        _item.setStopStatus(_tmpStopStatus);
        final int _tmpStopStayTime;
        _tmpStopStayTime = _cursor.getInt(_cursorIndexOfStopStayTime);
        _item.setStopStayTime(_tmpStopStayTime);
        final String _tmpUserSelectedArrivalTime;
        _tmpUserSelectedArrivalTime = _cursor.getString(_cursorIndexOfUserSelectedArrivalTime);
        _item.setUserSelectedArrivalTime(_tmpUserSelectedArrivalTime);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpIsSelected;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_2 != 0;
        _item.setSelected(_tmpIsSelected);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final boolean _tmpIsUrgent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsUrgent);
        _tmpIsUrgent = _tmp_3 != 0;
        _item.setUrgent(_tmpIsUrgent);
        final String _tmpArriveBetween;
        _tmpArriveBetween = _cursor.getString(_cursorIndexOfArriveBetween);
        _item.setArriveBetween(_tmpArriveBetween);
        final String _tmpArriveAnd;
        _tmpArriveAnd = _cursor.getString(_cursorIndexOfArriveAnd);
        _item.setArriveAnd(_tmpArriveAnd);
        _result.add(_item);
      }
      // The list is returned only after the loop has copied every row, so a caller holds plain
      // objects that no longer depend on the cursor.
      return _result;
    } finally {
      _cursor.close();
      // Because this query runs exactly once, its pooled statement is returned right after the
      // cursor closes, in the same finally block.
      _statement.release();
    }
  }

  // LiveData over every stop in every route, re-queried whenever RouteStops changes.
  @Override
  public LiveData<List<RouteStops>> loadAllRouteStops() {
    // SQLite column names are case-insensitive, so ID sorts by the id column. Highest ids come
    // first: ids 3, 9 and 5 are returned as 9, 5, 3.
    final String _sql = "SELECT * FROM RouteStops ORDER BY ID DESC";
    // Zero bound arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"RouteStops"}, false, new Callable<List<RouteStops>>() {
      @Override
      public List<RouteStops> call() throws Exception {
        // Re-executed on each invalidation, so the cost grows with the total number of stops
        // across all routes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "routeId");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfIsASAP = CursorUtil.getColumnIndexOrThrow(_cursor, "isASAP");
          final int _cursorIndexOfIsCompletedStop = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompletedStop");
          final int _cursorIndexOfPlaceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAddress");
          final int _cursorIndexOfPlaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "placeName");
          final int _cursorIndexOfPlaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "placeType");
          final int _cursorIndexOfStopDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "stopDuration");
          final int _cursorIndexOfStopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stopIcon");
          final int _cursorIndexOfStopNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "stopNotes");
          final int _cursorIndexOfStopStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stopStatus");
          final int _cursorIndexOfStopStayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stopStayTime");
          final int _cursorIndexOfUserSelectedArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "userSelectedArrivalTime");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "isUrgent");
          final int _cursorIndexOfArriveBetween = CursorUtil.getColumnIndexOrThrow(_cursor, "arriveBetween");
          final int _cursorIndexOfArriveAnd = CursorUtil.getColumnIndexOrThrow(_cursor, "arriveAnd");
          // An empty table gives an empty list, not null.
          final List<RouteStops> _result = new ArrayList<RouteStops>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RouteStops _item;
            _item = new RouteStops();
            final Integer _tmpId;
            // NULL ids come through as a null Integer; all other columns use the same conversions
            // as the route-filtered read.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final int _tmpRouteId;
            _tmpRouteId = _cursor.getInt(_cursorIndexOfRouteId);
            _item.setRouteId(_tmpRouteId);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final boolean _tmpIsASAP;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsASAP);
            // The same non-zero-means-true rule as the other reads keeps every flag consistent
            // across all four read methods.
            _tmpIsASAP = _tmp != 0;
            _item.setASAP(_tmpIsASAP);
            final boolean _tmpIsCompletedStop;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCompletedStop);
            _tmpIsCompletedStop = _tmp_1 != 0;
            _item.setCompletedStop(_tmpIsCompletedStop);
            final String _tmpPlaceAddress;
            _tmpPlaceAddress = _cursor.getString(_cursorIndexOfPlaceAddress);
            _item.setPlaceAddress(_tmpPlaceAddress);
            final String _tmpPlaceName;
            _tmpPlaceName = _cursor.getString(_cursorIndexOfPlaceName);
            _item.setPlaceName(_tmpPlaceName);
            final int _tmpPlaceType;
            _tmpPlaceType = _cursor.getInt(_cursorIndexOfPlaceType);
            _item.setPlaceType(_tmpPlaceType);
            final String _tmpStopDuration;
            _tmpStopDuration = _cursor.getString(_cursorIndexOfStopDuration);
            _item.setStopDuration(_tmpStopDuration);
            final int _tmpStopIcon;
            _tmpStopIcon = _cursor.getInt(_cursorIndexOfStopIcon);
            _item.setStopIcon(_tmpStopIcon);
            final String _tmpStopNotes;
            _tmpStopNotes = _cursor.getString(_cursorIndexOfStopNotes);
            _item.setStopNotes(_tmpStopNotes);
            final int _tmpStopStatus;
            _tmpStopStatus = _cursor.getInt(_cursorIndexOfStopStatus);
            _item.setStopStatus(_tmpStopStatus);
            final int _tmpStopStayTime;
            _tmpStopStayTime = _cursor.getInt(_cursorIndexOfStopStayTime);
            _item.setStopStayTime(_tmpStopStayTime);
            final String _tmpUserSelectedArrivalTime;
            _tmpUserSelectedArrivalTime = _cursor.getString(_cursorIndexOfUserSelectedArrivalTime);
            _item.setUserSelectedArrivalTime(_tmpUserSelectedArrivalTime);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final boolean _tmpIsSelected;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_2 != 0;
            _item.setSelected(_tmpIsSelected);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            _item.setNotes(_tmpNotes);
            final boolean _tmpIsUrgent;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsUrgent);
            _tmpIsUrgent = _tmp_3 != 0;
            _item.setUrgent(_tmpIsUrgent);
            final String _tmpArriveBetween;
            _tmpArriveBetween = _cursor.getString(_cursorIndexOfArriveBetween);
            _item.setArriveBetween(_tmpArriveBetween);
            final String _tmpArriveAnd;
            _tmpArriveAnd = _cursor.getString(_cursorIndexOfArriveAnd);
            _item.setArriveAnd(_tmpArriveAnd);
            _result.add(_item);
          }
          // Returned in descending id order, unlike the route queries, which sort by position.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query has no arguments, but the pooled object is still held for the life of the
      // LiveData and freed only here.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData holding the single stop with the given id, or null when no such row exists. It
  // updates on any change to the RouteStops table, not only changes to this row.
  @Override
  public LiveData<RouteStops> loadRouteStopById(final int stopsId) {
    final String _sql = "SELECT * FROM RouteStops WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // stopsId is bound as a long, so any int value is accepted. A negative or unused id simply
    // produces no row.
    _statement.bindLong(_argIndex, stopsId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"RouteStops"}, false, new Callable<RouteStops>() {
      @Override
      public RouteStops call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "routeId");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfIsASAP = CursorUtil.getColumnIndexOrThrow(_cursor, "isASAP");
          final int _cursorIndexOfIsCompletedStop = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompletedStop");
          final int _cursorIndexOfPlaceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAddress");
          final int _cursorIndexOfPlaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "placeName");
          final int _cursorIndexOfPlaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "placeType");
          final int _cursorIndexOfStopDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "stopDuration");
          final int _cursorIndexOfStopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stopIcon");
          final int _cursorIndexOfStopNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "stopNotes");
          final int _cursorIndexOfStopStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stopStatus");
          final int _cursorIndexOfStopStayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stopStayTime");
          final int _cursorIndexOfUserSelectedArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "userSelectedArrivalTime");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "isUrgent");
          final int _cursorIndexOfArriveBetween = CursorUtil.getColumnIndexOrThrow(_cursor, "arriveBetween");
          final int _cursorIndexOfArriveAnd = CursorUtil.getColumnIndexOrThrow(_cursor, "arriveAnd");
          final RouteStops _result;
          // Only the first row is read. If the WHERE clause matched several rows, the others would
          // be ignored.
          if(_cursor.moveToFirst()) {
            _result = new RouteStops();
            final Integer _tmpId;
            // The same NULL-to-null handling for id as the list reads.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final int _tmpRouteId;
            _tmpRouteId = _cursor.getInt(_cursorIndexOfRouteId);
            _result.setRouteId(_tmpRouteId);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _result.setPosition(_tmpPosition);
            final boolean _tmpIsASAP;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsASAP);
            // Booleans use the same non-zero test here, so this single-row read agrees with the
            // list reads for the same row.
            _tmpIsASAP = _tmp != 0;
            _result.setASAP(_tmpIsASAP);
            final boolean _tmpIsCompletedStop;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCompletedStop);
            _tmpIsCompletedStop = _tmp_1 != 0;
            _result.setCompletedStop(_tmpIsCompletedStop);
            final String _tmpPlaceAddress;
            _tmpPlaceAddress = _cursor.getString(_cursorIndexOfPlaceAddress);
            _result.setPlaceAddress(_tmpPlaceAddress);
            final String _tmpPlaceName;
            _tmpPlaceName = _cursor.getString(_cursorIndexOfPlaceName);
            _result.setPlaceName(_tmpPlaceName);
            final int _tmpPlaceType;
            _tmpPlaceType = _cursor.getInt(_cursorIndexOfPlaceType);
            _result.setPlaceType(_tmpPlaceType);
            final String _tmpStopDuration;
            _tmpStopDuration = _cursor.getString(_cursorIndexOfStopDuration);
            _result.setStopDuration(_tmpStopDuration);
            final int _tmpStopIcon;
            _tmpStopIcon = _cursor.getInt(_cursorIndexOfStopIcon);
            _result.setStopIcon(_tmpStopIcon);
            final String _tmpStopNotes;
            _tmpStopNotes = _cursor.getString(_cursorIndexOfStopNotes);
            _result.setStopNotes(_tmpStopNotes);
            final int _tmpStopStatus;
            _tmpStopStatus = _cursor.getInt(_cursorIndexOfStopStatus);
            _result.setStopStatus(_tmpStopStatus);
            final int _tmpStopStayTime;
            _tmpStopStayTime = _cursor.getInt(_cursorIndexOfStopStayTime);
            _result.setStopStayTime(_tmpStopStayTime);
            final String _tmpUserSelectedArrivalTime;
            _tmpUserSelectedArrivalTime = _cursor.getString(_cursorIndexOfUserSelectedArrivalTime);
            // Text fields pass through unchanged, including nulls.
            _result.setUserSelectedArrivalTime(_tmpUserSelectedArrivalTime);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _result.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _result.setLongitude(_tmpLongitude);
            final boolean _tmpIsSelected;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_2 != 0;
            _result.setSelected(_tmpIsSelected);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            _result.setNotes(_tmpNotes);
            final boolean _tmpIsUrgent;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsUrgent);
            _tmpIsUrgent = _tmp_3 != 0;
            _result.setUrgent(_tmpIsUrgent);
            final String _tmpArriveBetween;
            _tmpArriveBetween = _cursor.getString(_cursorIndexOfArriveBetween);
            _result.setArriveBetween(_tmpArriveBetween);
            final String _tmpArriveAnd;
            _tmpArriveAnd = _cursor.getString(_cursorIndexOfArriveAnd);
            _result.setArriveAnd(_tmpArriveAnd);
          } else {
            // No matching row gives a null result, and observers receive null. Deleting a watched
            // stop therefore pushes null to them.
            _result = null;
          }
          return _result;
        } finally {
          // Closes the cursor after a single read, whether a row was found or not.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released together with the Callable, matching the other LiveData reads.
        _statement.release();
      }
    });
  }
}
