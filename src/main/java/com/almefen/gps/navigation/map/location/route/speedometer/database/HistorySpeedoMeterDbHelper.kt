/*
 * Manages a prebuilt SQLite file shipped in assets under DB_NAME, copying it into the app's
 * databases directory and querying its GpsSpeedoMeterHistory table. The constructor works out
 * DB_PATH and outFileName and creates the directory; createDataBase then calls checkDataBase,
 * which copies the asset when the file is missing or fails to open. The shared db field is set by
 * openDataBase to a direct read-write handle on the file, and the delete methods and allDate then
 * swap it for the helper's writableDatabase. getAllHistory uses writableDatabase directly.
 * onCreate and onUpgrade are empty, so the schema comes only from the copied asset.
 */
package com.almefen.gps.navigation.map.location.route.speedometer.database

import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import android.util.Log
import com.almefen.gps.navigation.map.location.route.speedometer.modal.HistoryModal
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class HistorySpeedoMeterDbHelper(private val myContext: Context) :
    SQLiteOpenHelper(myContext, DB_NAME, null, 1) {
    private var DB_PATH: String? = null
    private var db: SQLiteDatabase? = null
    var outFileName = ""

    init {
        try {
            val contextWrapper = ContextWrapper(myContext)
            // From API 17 the data directory comes from applicationInfo; earlier it is built from
            // the package name. Either way outFileName ends in databases/gpsSpeedoMeter.db.
            DB_PATH = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                contextWrapper.applicationInfo.dataDir + "/databases/"
            } else {
                "/data/data/" + contextWrapper.packageName + "/databases/"
            }
            Log.e(TAG, "Databasehelper: DB_PATH $DB_PATH")
            outFileName = DB_PATH + DB_NAME
            val file = File(DB_PATH)
            Log.e(TAG, "Databasehelper: " + file.exists())
            if (!file.exists()) {
                // mkdir creates only the last level, which is enough because the data directory
                // already exists.
                file.mkdir()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteItemDateWise(dateArray: ArrayList<String>) {
        openDataBase()
        // openDataBase may have left a separate direct handle in db; it is closed when it differs
        // from the helper's connection, so the deletes run on writableDatabase.
        if (db != writableDatabase) db?.close()
        db = writableDatabase
        // One DELETE runs per date; an empty list deletes nothing, and a date with no rows matches
        // nothing.
        for (date in dateArray) {
            db!!.execSQL(
                "delete from GpsSpeedoMeterHistory" +
                        " where DayofMonth =  ?", arrayOf<Any>(date)
            )
        }
    }

    fun deleteItemIdWise(idArray: ArrayList<Int>) {
        openDataBase()
        if (db != writableDatabase) db?.close()
        db = writableDatabase
        // The loop variable holds an id, compared as a quoted value against the Id column, one
        // statement per id.
        for (date in idArray) {
            db!!.execSQL(
                "delete from GpsSpeedoMeterHistory" +
                        " where Id = '" + date + "' "
            )
        }
    }

    /**
     * Serves only as a probe: it returns true when the file existed and opened read-write, and
     * closes that handle at once. A missing or unopenable file is copied from assets, and the
     * result is false.
     */
    private fun checkDataBase(): Boolean {
        var checkDB: SQLiteDatabase? = null
        try {
            val myPath = outFileName
            if (File(myPath).exists()) {
                checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE)
            } else {
                copyDataBase()
            }
        } catch (e: SQLiteException) {
            try {
                copyDataBase()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
        checkDB?.close()
        return checkDB != null
    }

    /**
     * Copies the asset in 1024-byte chunks until read returns -1. On an IOException the partial
     * file is deleted, so the next checkDataBase sees it as missing.
     */
    private fun copyDataBase() {
        Log.i("Database", "New database is being copied to device!")
        var length: Int
        val buffer = ByteArray(1024)
        val myOutput: String = DB_PATH + DB_NAME
        try {
            myContext.assets.open(DB_NAME).use { myInput ->
                FileOutputStream(myOutput).use { os ->
                    while (myInput.read(buffer).also { length = it } > 0) {
                        os.write(buffer, 0, length)
                    }
                    os.flush()
                }
            }
            Log.i("Database", "New database has been copied to device!")
        } catch (e: IOException) {
            e.printStackTrace()
            File(myOutput).delete()
        }
    }

    /**
     * Closes the direct handle in db as well as the helper's own connection.
     */
    @Synchronized
    override fun close() {
        if (db != null) db!!.close()
        super.close()
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    fun createDataBase() {
        val dbExist = checkDataBase()
        val database = myContext.getDatabasePath(DB_NAME)
        // This branch also runs right after checkDataBase has copied the asset. readableDatabase
        // opens or creates the file through the helper, close releases it, and the asset is copied
        // again only if getDatabasePath still finds no file.
        if (!dbExist) {
            Log.e(TAG, "createDatabase-->: checkDatabase")
            this.readableDatabase // this will be created empty database, which will be overwritten below
            close()
            if (!database.exists()) {
                this.readableDatabase
                try {
                    copyDataBase()
                } catch (e: IOException) {
                }
            }
        } // else do not create an empty database or overwrite the existing one
    }

    /**
     * Each distinct date appears once, sorted as text in descending order. The caller owns the
     * returned cursor and must close it.
     */
    val allDate: Cursor?
        get() {
            openDataBase()
                if (db != this.writableDatabase) db?.close()
                db = this.writableDatabase
            return db!!.rawQuery(
                "SELECT DISTINCT DayofMonth" + " from GpsSpeedoMeterHistory" +
                        " ORDER BY DayofMonth DESC ", null
            )
        }

    fun getAllHistory(dayOfMonth: String): List<HistoryModal>? {
        val historyModalList: MutableList<HistoryModal> = ArrayList()
        Log.e("dayofname", "===>$dayOfMonth")
        val ls_owner_query = "SELECT  * FROM  GpsSpeedoMeterHistory " + " WHERE DayofMonth = ?"
        val cursor = this.writableDatabase.rawQuery(ls_owner_query, arrayOf(dayOfMonth))
        // Walking from the last row back to the first returns rows in reverse of SQLite's order,
        // with no ORDER BY. Columns are read by index 0 to 6, so they depend on the table's column
        // order. No match yields an empty list, never null.
        if (cursor.moveToLast()) {
            do {
                val id = cursor.getInt(0)
                val dayMonth = cursor.getString(1)
                val timetoTime = cursor.getString(2)
                val maxSpeed = cursor.getString(3)
                val minSpeed = cursor.getString(4)
                val avgSpeed = cursor.getString(5)
                val distance = cursor.getString(6)
                historyModalList.add(
                    HistoryModal(
                        id,
                        dayMonth,
                        timetoTime,
                        maxSpeed,
                        minSpeed,
                        avgSpeed,
                        distance
                    )
                )
            } while (cursor.moveToPrevious())
        }
        cursor.close()
        return historyModalList
    }

    /**
     * Same reverse-order, index-based read as the date overload, but over the whole table.
     */
    fun getAllHistory(): List<HistoryModal>? {
        val historyModalList: MutableList<HistoryModal> = ArrayList()
        val ls_owner_query = "SELECT  * FROM  GpsSpeedoMeterHistory"
        val cursor = this.writableDatabase.rawQuery(ls_owner_query, null)
        if (cursor != null) {
            if (cursor.moveToLast()) {
                do {
                    val id = cursor.getInt(0)
                    val dayMonth = cursor.getString(1)
                    val timetoTime = cursor.getString(2)
                    val maxSpeed = cursor.getString(3)
                    val minSpeed = cursor.getString(4)
                    val avgSpeed = cursor.getString(5)
                    val distance = cursor.getString(6)
                    historyModalList.add(
                        HistoryModal(
                            id,
                            dayMonth,
                            timetoTime,
                            maxSpeed,
                            minSpeed,
                            avgSpeed,
                            distance
                        )
                    )
                } while (cursor.moveToPrevious())
            }
            cursor.close()
        }
        return historyModalList
    }

    /**
     * Id is not put, so the table assigns it. The return value is the new row id, or -1 if the
     * insert fails.
     */
    fun insertMoodData(historyModal: HistoryModal): Long? {
        db = this.writableDatabase
        val contentValues = ContentValues()
        contentValues.put("DayofMonth", historyModal.dayofMonth)
        contentValues.put("TimetoTime", historyModal.timetoTime)
        contentValues.put("MaxSpeed", historyModal.maxSpeed)
        contentValues.put("MinSpeed", historyModal.minSpeed)
        contentValues.put("AvgSpeed", historyModal.avgSpeed)
        contentValues.put("DistanceMtr", historyModal.distacnceMtr)
        return db!!.insert("GpsSpeedoMeterHistory", null, contentValues)
    }

    override fun onCreate(db: SQLiteDatabase) {}
    override fun onUpgrade(
        db: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int
    ) {
    }

    /**
     * Opens the database file at DB_PATH if it exists.
     *
     * @throws SQLException if the database cannot be opened successfully
     */
    @Throws(SQLException::class)
    fun openDataBase() {
        // When the file is missing, db is left as it was and nothing is thrown.
        val myPath: String = DB_PATH + DB_NAME
        if (File(myPath).exists()) {
            db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE)
            Log.e(TAG, "openDataBase: Open " + db?.isOpen)
        }
    }

    @Throws(SQLException::class)
    fun openDataBase_(): Boolean {
        val myPath: String = DB_PATH + DB_NAME
        return if (File(myPath).exists()) {
            db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE)
            Log.e(TAG, "openDataBase: Open " + db?.isOpen)
            true
        } else {
            false
        }
    }

    companion object {
        private var sInstance: HistorySpeedoMeterDbHelper? = null
        /**
         * Serves both as the asset name and as the file name under DB_PATH.
         */
        var DB_NAME = "gpsSpeedoMeter.db"
        val TAG: String = HistorySpeedoMeterDbHelper::class.java.simpleName
        @Synchronized
        fun getInstance(context: Context): HistorySpeedoMeterDbHelper? {

            // Use the application context, which will ensure that you
            // don't accidentally leak an Activity's context.
            if (sInstance == null) {
                sInstance = HistorySpeedoMeterDbHelper(context.applicationContext)
            }
            return sInstance
        }
    }
}
