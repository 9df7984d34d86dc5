/*
 * Maps TripHistory objects to rows of the TripHistory table and back, on Room's RoomDatabase, for
 * use through the SpeedoMeterDao interface. Writes go through three prebuilt adapters and one
 * shared statement, each made once in the constructor, and each write runs inside its own
 * transaction. Reads acquire a pooled RoomSQLiteQuery, look up column indexes by name, and turn
 * each cursor row into a TripHistory using the same twenty-one columns in the same order. Two
 * reads are plain blocking calls, and two return LiveData that Room re-runs whenever the
 * TripHistory table is invalidated. The lat/long list is stored as text and converted both ways
 * through Converters.
 */
package com.almefen.gps.navigation.map.location.route.speedometer.database;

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

import com.google.android.gms.maps.model.LatLng;
import com.almefen.gps.navigation.map.location.route.speedometer.modal.TripHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no mutable state of its own beyond the final adapters, so one instance can serve every
 * caller of the database it was built with. Column names and parameter positions here must match
 * the TripHistory table and the TripHistory constructor exactly, or binding and reading go wrong.
 */
public final class SpeedoMeterDao_Impl implements SpeedoMeterDao {

    /**
     * Database that every adapter, statement and query in this class runs against; it also
     * supplies the transactions and the invalidation tracker behind the LiveData reads.
     */
    private final RoomDatabase __db;

    /**
     * Inserts one full row using all twenty-one columns; used by insertTripHistory to get back the
     * new row id.
     */
    private final EntityInsertionAdapter<TripHistory> __insertionAdapterOfTripHistory;

    /**
     * Deletes by primary key only, so of the object passed in, only its id is read.
     */
    private final EntityDeletionOrUpdateAdapter<TripHistory> __deletionAdapterOfTripHistory;

    /**
     * Rewrites every column of the row whose id matches the object's id.
     */
    private final EntityDeletionOrUpdateAdapter<TripHistory> __updateAdapterOfTripHistory;

    /**
     * Reusable compiled statement for clearing the whole table; it must be acquired before use and
     * released afterwards so it can be reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Builds all write adapters up front from the same database; nothing is executed here, since
     * each adapter only compiles its SQL when first used.
     */
    public SpeedoMeterDao_Impl(RoomDatabase database) {
        this.__db = database;
        // Insertion adapter whose bind must fill the twenty-one placeholders in exactly the order
        // the column list names them.
        this.__insertionAdapterOfTripHistory = new EntityInsertionAdapter<TripHistory>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict, such as an id that already exists, fail
                // the statement with an exception instead of replacing or skipping the row.
                return "INSERT OR ABORT INTO `TripHistory` (`id`,`startTrip`,`startTripLat`,`startTripLong`,`destinationTrip`,`destinationLat`,`destinationLong`,`startTime`,`endTime`,`duration`,`date`,`isSelected`,`isSelectable`,`minSpeed`,`avgSpeed`,`maxSpeed`,`distance`,`speedUnit`,`distanceUnit`,`latLongList`,`isOldHistory`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills the insert's placeholders from one TripHistory; position n here is the n-th
            // column of the INSERT column list.
            @Override
            public void bind(SupportSQLiteStatement statement, TripHistory value) {
                // A null id is bound as SQL NULL; if the table declares id as an integer primary
                // key, SQLite then picks a new rowid, which insertAndReturnId reports back.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId());
                }
                // Each nullable text field follows the same pattern: null becomes SQL NULL,
                // otherwise the string is bound as is, because bindString does not accept null.
                if (value.getStartTrip() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getStartTrip());
                }
                if (value.getStartTripLat() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getStartTripLat());
                }
                if (value.getStartTripLong() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getStartTripLong());
                }
                if (value.getDestinationTrip() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDestinationTrip());
                }
                if (value.getDestinationLat() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getDestinationLat());
                }
                if (value.getDestinationLong() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getDestinationLong());
                }
                if (value.getStartTime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getStartTime());
                }
                if (value.getEndTime() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getEndTime());
                }
                if (value.getDuration() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getDuration());
                }
                if (value.getDate() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getDate());
                }
                // Booleans are stored as 1 or 0; the readers below turn any non-zero value back
                // into true.
                final int _tmp = value.isSelected() ? 1 : 0;
                statement.bindLong(12, _tmp);
                final int _tmp_1 = value.isSelectable() ? 1 : 0;
                statement.bindLong(13, _tmp_1);
                if (value.getMinSpeed() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getMinSpeed());
                }
                if (value.getAvgSpeed() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getAvgSpeed());
                }
                if (value.getMaxSpeed() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getMaxSpeed());
                }
                if (value.getDistance() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getDistance());
                }
                if (value.getSpeedUnit() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getSpeedUnit());
                }
                if (value.getDistanceUnit() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getDistanceUnit());
                }
                // The LatLng list is turned into one text value by Converters before binding; a
                // null result from the converter is stored as SQL NULL.
                final String _tmp_2 = Converters.fromArrayLisr(value.getLatLongList());
                if (_tmp_2 == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, _tmp_2);
                }
                // Last of the twenty-one values, matching the last placeholder of the INSERT.
                final int _tmp_3 = value.isOldHistory() ? 1 : 0;
                statement.bindLong(21, _tmp_3);
            }
        };
        // Deletion adapter keyed only on id; handle returns the number of rows removed, which
        // delete ignores.
        this.__deletionAdapterOfTripHistory = new EntityDeletionOrUpdateAdapter<TripHistory>(database) {
            @Override
            public String createQuery() {
                // With a null id the WHERE clause compares against NULL, which matches no row, so
                // nothing is deleted.
                return "DELETE FROM `TripHistory` WHERE `id` = ?";
            }

            // Only the first and sole placeholder is filled; every other field of the object is
            // ignored.
            @Override
            public void bind(SupportSQLiteStatement statement, TripHistory value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId());
                }
            }
        };
        // Update adapter with twenty-two placeholders: the twenty-one column values followed by
        // the id again for the WHERE clause.
        this.__updateAdapterOfTripHistory = new EntityDeletionOrUpdateAdapter<TripHistory>(database) {
            @Override
            public String createQuery() {
                // Setting id to its own value keeps the row's key unchanged; OR ABORT makes a
                // constraint failure throw instead of being skipped.
                return "UPDATE OR ABORT `TripHistory` SET `id` = ?,`startTrip` = ?,`startTripLat` = ?,`startTripLong` = ?,`destinationTrip` = ?,`destinationLat` = ?,`destinationLong` = ?,`startTime` = ?,`endTime` = ?,`duration` = ?,`date` = ?,`isSelected` = ?,`isSelectable` = ?,`minSpeed` = ?,`avgSpeed` = ?,`maxSpeed` = ?,`distance` = ?,`speedUnit` = ?,`distanceUnit` = ?,`latLongList` = ?,`isOldHistory` = ? WHERE `id` = ?";
            }

            // Positions one to twenty-one mirror the insert binding exactly, so a change to one
            // binding must be made to both.
            @Override
            public void bind(SupportSQLiteStatement statement, TripHistory value) {
                // The same id value is bound here for the SET part and again at position
                // twenty-two for the WHERE part.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId());
                }
                if (value.getStartTrip() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getStartTrip());
                }
                if (value.getStartTripLat() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getStartTripLat());
                }
                if (value.getStartTripLong() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getStartTripLong());
                }
                if (value.getDestinationTrip() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDestinationTrip());
                }
                if (value.getDestinationLat() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getDestinationLat());
                }
                if (value.getDestinationLong() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getDestinationLong());
                }
                if (value.getStartTime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getStartTime());
                }
                if (value.getEndTime() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getEndTime());
                }
                if (value.getDuration() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getDuration());
                }
                if (value.getDate() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getDate());
                }
                // Stored as 1 or 0, as in the insert binding.
                final int _tmp = value.isSelected() ? 1 : 0;
                statement.bindLong(12, _tmp);
                final int _tmp_1 = value.isSelectable() ? 1 : 0;
                statement.bindLong(13, _tmp_1);
                if (value.getMinSpeed() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getMinSpeed());
                }
                if (value.getAvgSpeed() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getAvgSpeed());
                }
                if (value.getMaxSpeed() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getMaxSpeed());
                }
                if (value.getDistance() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getDistance());
                }
                if (value.getSpeedUnit() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getSpeedUnit());
                }
                if (value.getDistanceUnit() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getDistanceUnit());
                }
                // Same text conversion of the LatLng list as the insert, so an update stores the
                // list in the same form.
                final String _tmp_2 = Converters.fromArrayLisr(value.getLatLongList());
                if (_tmp_2 == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, _tmp_2);
                }
                final int _tmp_3 = value.isOldHistory() ? 1 : 0;
                statement.bindLong(21, _tmp_3);
                // Row selector for the update: for a trip with id 7, 7 is bound both at position
                // one and here, so row 7 keeps its id and gets new values; a null id matches no
                // row and nothing changes.
                if (value.getId() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, value.getId());
                }
            }
        };
        // Shared statement with no parameters; acquire hands back a compiled statement that is
        // reused while it is not already in use.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row of TripHistory is removed.
                final String _query = "DELETE FROM TripHistory";
                return _query;
            }
        };
    }

    /**
     * Removes the row whose id equals order's id, in a single transaction.
     */
    @Override
    public void delete(final TripHistory order) {
        // Fails fast if called from within a suspending Room transaction, where a blocking call
        // like this one is not allowed.
        __db.assertNotSuspendingTransaction();
        // setTransactionSuccessful must come after the work and before endTransaction, otherwise
        // endTransaction rolls the change back.
        __db.beginTransaction();
        try {
            // Binds only the id and runs the DELETE; a missing row is not an error, it just
            // removes zero rows.
            __deletionAdapterOfTripHistory.handle(order);
            __db.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, even when the delete throws; in that case the success
            // mark was never set, so the change is rolled back.
            __db.endTransaction();
        }
    }

    /**
     * Empties the table in one transaction through the shared statement.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction begins and released only after it ends, so the statement
        // is not handed to another caller while it is still running.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Returns the number of rows removed, which is not used; on an empty table it is zero
            // and nothing else happens.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Returns the statement to the shared slot for the next caller; skipping this would
            // make later calls compile a fresh statement each time.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Inserts plan and returns the new row's id as reported by SQLite.
     */
    @Override
    public long insertTripHistory(final TripHistory plan) {
        __db.assertNotSuspendingTransaction();
        // Stays 0 only if the insert throws, in which case the exception propagates past the
        // return and this value is never seen.
        long _result = 0;
        __db.beginTransaction();
        try {
            // Runs the INSERT OR ABORT and returns the rowid of the inserted row; a conflicting id
            // throws here, and the transaction is then rolled back by endTransaction.
            _result = __insertionAdapterOfTripHistory.insertAndReturnId(plan);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        // Returned only after the transaction has ended successfully, so the id belongs to a
        // committed row.
        return _result;
    }

    /**
     * Returns every trip as LiveData; the query runs when the LiveData becomes active and again
     * after any write to TripHistory, while observed.
     */
    @Override
    public LiveData<List<TripHistory>> loadAllTripHistory() {
        // ID is matched to the id column because SQLite column names are case-insensitive; with
        // ids 1, 2 and 3 the list comes back as 3, 2, 1.
        final String _sql = "SELECT * FROM TripHistory ORDER BY ID DESC";
        // Pooled query with zero arguments; it is kept for the whole life of the LiveData and
        // released only in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The array names TripHistory as the table to watch; false means each run does not open a
        // transaction of its own.
        return __db.getInvalidationTracker().createLiveData(new String[]{
                "TripHistory"}, false, new Callable<List<TripHistory>>() {
            @Override
            public List<TripHistory> call() throws Exception {
                // Runs on Room's background executor on each re-run; false asks for the cursor as
                // is rather than a copy, and no cancellation signal is given.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are found once per run rather than per row; a missing column
                    // throws before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfStartTrip = CursorUtil.getColumnIndexOrThrow(_cursor, "startTrip");
                    final int _cursorIndexOfStartTripLat = CursorUtil.getColumnIndexOrThrow(_cursor, "startTripLat");
                    final int _cursorIndexOfStartTripLong = CursorUtil.getColumnIndexOrThrow(_cursor, "startTripLong");
                    final int _cursorIndexOfDestinationTrip = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationTrip");
                    final int _cursorIndexOfDestinationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationLat");
                    final int _cursorIndexOfDestinationLong = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationLong");
                    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
                    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
                    final int _cursorIndexOfIsSelectable = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelectable");
                    final int _cursorIndexOfMinSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "minSpeed");
                    final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
                    final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeed");
                    final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
                    final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "speedUnit");
                    final int _cursorIndexOfDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceUnit");
                    final int _cursorIndexOfLatLongList = CursorUtil.getColumnIndexOrThrow(_cursor, "latLongList");
                    final int _cursorIndexOfIsOldHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "isOldHistory");
                    // Sized from the row count so the list does not grow while filling; an empty
                    // table gives an empty list, not null.
                    final List<TripHistory> _result = new ArrayList<TripHistory>(_cursor.getCount());
                    // Starts before the first row, so the first call moves onto it; the loop ends
                    // after the last row.
                    while (_cursor.moveToNext()) {
                        final TripHistory _item;
                        final Integer _tmpId;
                        // The id is an Integer, so a NULL column must be checked first; getInt
                        // alone would turn NULL into 0.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpStartTrip;
                        // getString returns null for a NULL column, so the text fields need no
                        // separate null check.
                        _tmpStartTrip = _cursor.getString(_cursorIndexOfStartTrip);
                        final String _tmpStartTripLat;
                        _tmpStartTripLat = _cursor.getString(_cursorIndexOfStartTripLat);
                        final String _tmpStartTripLong;
                        _tmpStartTripLong = _cursor.getString(_cursorIndexOfStartTripLong);
                        final String _tmpDestinationTrip;
                        _tmpDestinationTrip = _cursor.getString(_cursorIndexOfDestinationTrip);
                        final String _tmpDestinationLat;
                        _tmpDestinationLat = _cursor.getString(_cursorIndexOfDestinationLat);
                        final String _tmpDestinationLong;
                        _tmpDestinationLong = _cursor.getString(_cursorIndexOfDestinationLong);
                        final String _tmpStartTime;
                        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
                        final String _tmpEndTime;
                        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
                        final String _tmpDuration;
                        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                        final String _tmpDate;
                        _tmpDate = _cursor.getString(_cursorIndexOfDate);
                        final boolean _tmpIsSelected;
                        final int _tmp;
                        // getInt yields 0 for NULL, so a NULL flag reads as false; any non-zero
                        // value, such as 2, reads as true.
                        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
                        _tmpIsSelected = _tmp != 0;
                        final boolean _tmpIsSelectable;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelectable);
                        _tmpIsSelectable = _tmp_1 != 0;
                        final String _tmpMinSpeed;
                        _tmpMinSpeed = _cursor.getString(_cursorIndexOfMinSpeed);
                        final String _tmpAvgSpeed;
                        _tmpAvgSpeed = _cursor.getString(_cursorIndexOfAvgSpeed);
                        final String _tmpMaxSpeed;
                        _tmpMaxSpeed = _cursor.getString(_cursorIndexOfMaxSpeed);
                        final String _tmpDistance;
                        _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
                        final String _tmpSpeedUnit;
                        _tmpSpeedUnit = _cursor.getString(_cursorIndexOfSpeedUnit);
                        final String _tmpDistanceUnit;
                        _tmpDistanceUnit = _cursor.getString(_cursorIndexOfDistanceUnit);
                        final ArrayList<LatLng> _tmpLatLongList;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfLatLongList);
                        // Rebuilds the LatLng list from the stored text through Converters, the
                        // reverse of the conversion done when binding.
                        _tmpLatLongList = Converters.fromString(_tmp_2);
                        final boolean _tmpIsOldHistory;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOldHistory);
                        _tmpIsOldHistory = _tmp_3 != 0;
                        // Argument order must match the TripHistory constructor, which follows the
                        // same column order as the INSERT.
                        _item = new TripHistory(_tmpId, _tmpStartTrip, _tmpStartTripLat, _tmpStartTripLong, _tmpDestinationTrip, _tmpDestinationLat, _tmpDestinationLong, _tmpStartTime, _tmpEndTime, _tmpDuration, _tmpDate, _tmpIsSelected, _tmpIsSelectable, _tmpMinSpeed, _tmpAvgSpeed, _tmpMaxSpeed, _tmpDistance, _tmpSpeedUnit, _tmpDistanceUnit, _tmpLatLongList, _tmpIsOldHistory);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closes the cursor on every run, even when mapping throws, but keeps the
                    // query for the next run.
                    _cursor.close();
                }
            }

            // The pooled query is returned only when this callable is garbage collected, since the
            // LiveData can re-run it at any time until then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Blocking lookup of one trip by id; returns null when no row has that id.
     */
    @Override
    public TripHistory loadHistoryPlanByIdWithoutLiveData(final int tripPlanId) {
        final String _sql = "SELECT * FROM TripHistory WHERE id = ?";
        // Acquires a pooled query with one argument slot, released in the finally below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Argument positions start at 1, so the only placeholder is index 1.
        _statement.bindLong(_argIndex, tripPlanId);
        // A blocking read must not run inside a suspending Room transaction; this check throws in
        // that case.
        __db.assertNotSuspendingTransaction();
        // Room rejects this query on the main thread unless the database was built to allow it, so
        // callers should invoke it from a background thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartTrip = CursorUtil.getColumnIndexOrThrow(_cursor, "startTrip");
            final int _cursorIndexOfStartTripLat = CursorUtil.getColumnIndexOrThrow(_cursor, "startTripLat");
            final int _cursorIndexOfStartTripLong = CursorUtil.getColumnIndexOrThrow(_cursor, "startTripLong");
            final int _cursorIndexOfDestinationTrip = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationTrip");
            final int _cursorIndexOfDestinationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationLat");
            final int _cursorIndexOfDestinationLong = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationLong");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfIsSelectable = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelectable");
            final int _cursorIndexOfMinSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "minSpeed");
            final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
            final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeed");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "speedUnit");
            final int _cursorIndexOfDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceUnit");
            final int _cursorIndexOfLatLongList = CursorUtil.getColumnIndexOrThrow(_cursor, "latLongList");
            final int _cursorIndexOfIsOldHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "isOldHistory");
            final TripHistory _result;
            // Only the first row is mapped; id is expected to be unique, and any further matching
            // rows would be ignored.
            if (_cursor.moveToFirst()) {
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpStartTrip;
                _tmpStartTrip = _cursor.getString(_cursorIndexOfStartTrip);
                final String _tmpStartTripLat;
                _tmpStartTripLat = _cursor.getString(_cursorIndexOfStartTripLat);
                final String _tmpStartTripLong;
                _tmpStartTripLong = _cursor.getString(_cursorIndexOfStartTripLong);
                final String _tmpDestinationTrip;
                _tmpDestinationTrip = _cursor.getString(_cursorIndexOfDestinationTrip);
                final String _tmpDestinationLat;
                _tmpDestinationLat = _cursor.getString(_cursorIndexOfDestinationLat);
                final String _tmpDestinationLong;
                _tmpDestinationLong = _cursor.getString(_cursorIndexOfDestinationLong);
                final String _tmpStartTime;
                _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
                final String _tmpEndTime;
                _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
                final String _tmpDuration;
                _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                final boolean _tmpIsSelected;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
                _tmpIsSelected = _tmp != 0;
                final boolean _tmpIsSelectable;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelectable);
                _tmpIsSelectable = _tmp_1 != 0;
                final String _tmpMinSpeed;
                _tmpMinSpeed = _cursor.getString(_cursorIndexOfMinSpeed);
                final String _tmpAvgSpeed;
                _tmpAvgSpeed = _cursor.getString(_cursorIndexOfAvgSpeed);
                final String _tmpMaxSpeed;
                _tmpMaxSpeed = _cursor.getString(_cursorIndexOfMaxSpeed);
                final String _tmpDistance;
                _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
                final String _tmpSpeedUnit;
                _tmpSpeedUnit = _cursor.getString(_cursorIndexOfSpeedUnit);
                final String _tmpDistanceUnit;
                _tmpDistanceUnit = _cursor.getString(_cursorIndexOfDistanceUnit);
                final ArrayList<LatLng> _tmpLatLongList;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLatLongList);
                _tmpLatLongList = Converters.fromString(_tmp_2);
                final boolean _tmpIsOldHistory;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsOldHistory);
                _tmpIsOldHistory = _tmp_3 != 0;
                _result = new TripHistory(_tmpId, _tmpStartTrip, _tmpStartTripLat, _tmpStartTripLong, _tmpDestinationTrip, _tmpDestinationLat, _tmpDestinationLong, _tmpStartTime, _tmpEndTime, _tmpDuration, _tmpDate, _tmpIsSelected, _tmpIsSelectable, _tmpMinSpeed, _tmpAvgSpeed, _tmpMaxSpeed, _tmpDistance, _tmpSpeedUnit, _tmpDistanceUnit, _tmpLatLongList, _tmpIsOldHistory);
            } else {
                // No row with that id, for example after delete or deleteAll, so the caller gets
                // null rather than an exception.
                _result = null;
            }
            return _result;
        } finally {
            // Cursor and query are both released here, on success and on failure, because this
            // result is not observed later.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same query and mapping as loadAllTripHistory, but runs once on the calling thread and
     * returns a plain list.
     */
    @Override
    public List<TripHistory> loadListAllTripHistory() {
        // Newest first by id, as in the LiveData version, so both views list trips in the same
        // order.
        final String _sql = "SELECT * FROM TripHistory ORDER BY ID DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Throws if called inside a suspending Room transaction, before any query is run.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartTrip = CursorUtil.getColumnIndexOrThrow(_cursor, "startTrip");
            final int _cursorIndexOfStartTripLat = CursorUtil.getColumnIndexOrThrow(_cursor, "startTripLat");
            final int _cursorIndexOfStartTripLong = CursorUtil.getColumnIndexOrThrow(_cursor, "startTripLong");
            final int _cursorIndexOfDestinationTrip = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationTrip");
            final int _cursorIndexOfDestinationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationLat");
            final int _cursorIndexOfDestinationLong = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationLong");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfIsSelectable = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelectable");
            final int _cursorIndexOfMinSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "minSpeed");
            final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
            final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeed");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "speedUnit");
            final int _cursorIndexOfDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceUnit");
            final int _cursorIndexOfLatLongList = CursorUtil.getColumnIndexOrThrow(_cursor, "latLongList");
            final int _cursorIndexOfIsOldHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "isOldHistory");
            // An empty table gives an empty list, never null.
            final List<TripHistory> _result = new ArrayList<TripHistory>(_cursor.getCount());
            // Each pass maps one row, in the order the ORDER BY produced.
            while (_cursor.moveToNext()) {
                final TripHistory _item;
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpStartTrip;
                _tmpStartTrip = _cursor.getString(_cursorIndexOfStartTrip);
                final String _tmpStartTripLat;
                _tmpStartTripLat = _cursor.getString(_cursorIndexOfStartTripLat);
                final String _tmpStartTripLong;
                _tmpStartTripLong = _cursor.getString(_cursorIndexOfStartTripLong);
                final String _tmpDestinationTrip;
                _tmpDestinationTrip = _cursor.getString(_cursorIndexOfDestinationTrip);
                final String _tmpDestinationLat;
                _tmpDestinationLat = _cursor.getString(_cursorIndexOfDestinationLat);
                final String _tmpDestinationLong;
                _tmpDestinationLong = _cursor.getString(_cursorIndexOfDestinationLong);
                final String _tmpStartTime;
                _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
                final String _tmpEndTime;
                _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
                final String _tmpDuration;
                _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                final boolean _tmpIsSelected;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
                _tmpIsSelected = _tmp != 0;
                final boolean _tmpIsSelectable;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelectable);
                _tmpIsSelectable = _tmp_1 != 0;
                final String _tmpMinSpeed;
                _tmpMinSpeed = _cursor.getString(_cursorIndexOfMinSpeed);
                final String _tmpAvgSpeed;
                _tmpAvgSpeed = _cursor.getString(_cursorIndexOfAvgSpeed);
                final String _tmpMaxSpeed;
                _tmpMaxSpeed = _cursor.getString(_cursorIndexOfMaxSpeed);
                final String _tmpDistance;
                _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
                final String _tmpSpeedUnit;
                _tmpSpeedUnit = _cursor.getString(_cursorIndexOfSpeedUnit);
                final String _tmpDistanceUnit;
                _tmpDistanceUnit = _cursor.getString(_cursorIndexOfDistanceUnit);
                final ArrayList<LatLng> _tmpLatLongList;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLatLongList);
                _tmpLatLongList = Converters.fromString(_tmp_2);
                final boolean _tmpIsOldHistory;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsOldHistory);
                _tmpIsOldHistory = _tmp_3 != 0;
                _item = new TripHistory(_tmpId, _tmpStartTrip, _tmpStartTripLat, _tmpStartTripLong, _tmpDestinationTrip, _tmpDestinationLat, _tmpDestinationLong, _tmpStartTime, _tmpEndTime, _tmpDuration, _tmpDate, _tmpIsSelected, _tmpIsSelectable, _tmpMinSpeed, _tmpAvgSpeed, _tmpMaxSpeed, _tmpDistance, _tmpSpeedUnit, _tmpDistanceUnit, _tmpLatLongList, _tmpIsOldHistory);
                _result.add(_item);
            }
            // The finally below still runs after this return, closing the cursor and releasing the
            // query.
            return _result;
        } finally {
            _cursor.close();
            // Released right away because, unlike the LiveData reads, nothing will run this query
            // again.
            _statement.release();
        }
    }

    /**
     * Observable lookup of one trip; the value is refreshed after every write to TripHistory, not
     * only writes to this row.
     */
    @Override
    public LiveData<TripHistory> loadTripHistoryById(final int id) {
        final String _sql = "SELECT * FROM TripHistory WHERE id = ?";
        // The query and its bound id are kept for the life of the LiveData, so every re-run looks
        // up the same id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bound once here rather than inside the callable, since the id never changes for this
        // LiveData.
        _statement.bindLong(_argIndex, id);
        // Watches only the TripHistory table; false means each run is not wrapped in a
        // transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{
                "TripHistory"}, false, new Callable<TripHistory>() {
            @Override
            public TripHistory call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfStartTrip = CursorUtil.getColumnIndexOrThrow(_cursor, "startTrip");
                    final int _cursorIndexOfStartTripLat = CursorUtil.getColumnIndexOrThrow(_cursor, "startTripLat");
                    final int _cursorIndexOfStartTripLong = CursorUtil.getColumnIndexOrThrow(_cursor, "startTripLong");
                    final int _cursorIndexOfDestinationTrip = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationTrip");
                    final int _cursorIndexOfDestinationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationLat");
                    final int _cursorIndexOfDestinationLong = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationLong");
                    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
                    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
                    final int _cursorIndexOfIsSelectable = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelectable");
                    final int _cursorIndexOfMinSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "minSpeed");
                    final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
                    final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeed");
                    final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
                    final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "speedUnit");
                    final int _cursorIndexOfDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceUnit");
                    final int _cursorIndexOfLatLongList = CursorUtil.getColumnIndexOrThrow(_cursor, "latLongList");
                    final int _cursorIndexOfIsOldHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "isOldHistory");
                    final TripHistory _result;
                    // Only the first matching row is mapped, as in the blocking lookup.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpStartTrip;
                        _tmpStartTrip = _cursor.getString(_cursorIndexOfStartTrip);
                        final String _tmpStartTripLat;
                        _tmpStartTripLat = _cursor.getString(_cursorIndexOfStartTripLat);
                        final String _tmpStartTripLong;
                        _tmpStartTripLong = _cursor.getString(_cursorIndexOfStartTripLong);
                        final String _tmpDestinationTrip;
                        _tmpDestinationTrip = _cursor.getString(_cursorIndexOfDestinationTrip);
                        final String _tmpDestinationLat;
                        _tmpDestinationLat = _cursor.getString(_cursorIndexOfDestinationLat);
                        final String _tmpDestinationLong;
                        _tmpDestinationLong = _cursor.getString(_cursorIndexOfDestinationLong);
                        final String _tmpStartTime;
                        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
                        final String _tmpEndTime;
                        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
                        final String _tmpDuration;
                        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                        final String _tmpDate;
                        _tmpDate = _cursor.getString(_cursorIndexOfDate);
                        final boolean _tmpIsSelected;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
                        _tmpIsSelected = _tmp != 0;
                        final boolean _tmpIsSelectable;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelectable);
                        _tmpIsSelectable = _tmp_1 != 0;
                        final String _tmpMinSpeed;
                        _tmpMinSpeed = _cursor.getString(_cursorIndexOfMinSpeed);
                        final String _tmpAvgSpeed;
                        _tmpAvgSpeed = _cursor.getString(_cursorIndexOfAvgSpeed);
                        final String _tmpMaxSpeed;
                        _tmpMaxSpeed = _cursor.getString(_cursorIndexOfMaxSpeed);
                        final String _tmpDistance;
                        _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
                        final String _tmpSpeedUnit;
                        _tmpSpeedUnit = _cursor.getString(_cursorIndexOfSpeedUnit);
                        final String _tmpDistanceUnit;
                        _tmpDistanceUnit = _cursor.getString(_cursorIndexOfDistanceUnit);
                        final ArrayList<LatLng> _tmpLatLongList;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfLatLongList);
                        _tmpLatLongList = Converters.fromString(_tmp_2);
                        final boolean _tmpIsOldHistory;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOldHistory);
                        _tmpIsOldHistory = _tmp_3 != 0;
                        _result = new TripHistory(_tmpId, _tmpStartTrip, _tmpStartTripLat, _tmpStartTripLong, _tmpDestinationTrip, _tmpDestinationLat, _tmpDestinationLong, _tmpStartTime, _tmpEndTime, _tmpDuration, _tmpDate, _tmpIsSelected, _tmpIsSelectable, _tmpMinSpeed, _tmpAvgSpeed, _tmpMaxSpeed, _tmpDistance, _tmpSpeedUnit, _tmpDistanceUnit, _tmpLatLongList, _tmpIsOldHistory);
                    } else {
                        // The LiveData emits null when the row is missing, including after it is
                        // deleted while being observed.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per run; the query stays bound for later re-runs.
                    _cursor.close();
                }
            }

            // Returns the pooled query once this callable is garbage collected, since the LiveData
            // may re-run it until then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Overwrites the stored row whose id equals plan's id, in one transaction; a plan with no
     * matching row changes nothing.
     */
    @Override
    public void updateTripHistoryPlan(final TripHistory plan) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds all twenty-two values and runs the UPDATE; the affected-row count it
            // returns is ignored.
            __updateAdapterOfTripHistory.handle(plan);
            __db.setTransactionSuccessful();
        } finally {
            // Commits if the update succeeded, otherwise rolls back, and the exception from a
            // failed update still reaches the caller.
            __db.endTransaction();
        }
    }
}
