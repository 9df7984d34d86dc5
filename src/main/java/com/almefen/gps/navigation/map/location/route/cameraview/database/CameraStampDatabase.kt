/*
 * Stores stamp templates in one SQLite table behind a single shared helper. CameraStampDao reads
 * all rows of a template id and writes one row per template id and position. Rows map to
 * CameraStamp by column index, in table order.
 */
package com.almefen.gps.navigation.map.location.route.cameraview.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.almefen.gps.navigation.map.location.route.cameraview.database.model.CameraStamp

/** The downloaded stamp templates, one row per template position (table CameraStamp). */
class CameraStampDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "camera_stamp_database", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // loadStampListById relies on this column order, which SELECT * returns: 0 id, 1 stampId,
        // 2 path, 3 locationType, 4 address, 5 lat, 6 lng, 7 dateFormat, 8 mapZoom, 9 position.
        db.execSQL("CREATE TABLE CameraStamp (id INTEGER PRIMARY KEY AUTOINCREMENT, stampId INTEGER NOT NULL, path TEXT NOT NULL, locationType TEXT NOT NULL, address TEXT NOT NULL, lat REAL NOT NULL, lng REAL NOT NULL, dateFormat TEXT NOT NULL, mapZoom REAL NOT NULL, position INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun cameraStampDao() = CameraStampDao(this)

    companion object {
        private var sInstance: CameraStampDatabase? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): CameraStampDatabase {
            // The method is synchronized, so two first calls at once still make one helper; the
            // singleton holds the application context rather than a screen's.
            if (sInstance == null) sInstance = CameraStampDatabase(context.applicationContext)
            return sInstance!!
        }
    }
}

class CameraStampDao(private val db: CameraStampDatabase) {

    /**
     * Each cursor row becomes one CameraStamp. The sequence ends when moveToNext returns false,
     * and use closes the cursor after toList. A template with no rows gives an empty list.
     */
    fun loadStampListById(stampId: Int): List<CameraStamp> =
        db.readableDatabase.rawQuery("SELECT * FROM CameraStamp WHERE stampId = ?", arrayOf(stampId.toString())).use { c ->
            generateSequence { if (c.moveToNext()) c else null }.map {
                CameraStamp(it.getInt(0), it.getInt(1), it.getString(2), it.getString(3), it.getString(4), it.getDouble(5),
                    it.getDouble(6), it.getString(7), it.getFloat(8), it.getInt(9))
            }.toList()
        }

    fun insertStamp(stamp: CameraStamp) {
        // The id is left out of the values, so SQLite assigns it and stamp.id is ignored. No check
        // is made for an existing row with the same stampId and position.
        db.writableDatabase.insert("CameraStamp", null, values(stamp))
    }

    /** Updates the row of the stamp's template (its stampId) at the stamp's position. */
    fun updateStamp(stamp: CameraStamp) {
        // Changes every row that matches both keys; when no row matches, nothing is written.
        db.writableDatabase.update("CameraStamp", values(stamp), "stampId = ? AND position = ?", arrayOf(stamp.stampId.toString(), stamp.position.toString()))
    }

    /**
     * Shared by insert and update. The id is never put, so an update keeps the row's existing id.
     */
    private fun values(s: CameraStamp) = ContentValues().apply {
        put("stampId", s.stampId); put("path", s.path); put("locationType", s.locationType); put("address", s.address)
        put("lat", s.lat); put("lng", s.lng); put("dateFormat", s.dateFormat); put("mapZoom", s.mapZoom); put("position", s.position)
    }
}
