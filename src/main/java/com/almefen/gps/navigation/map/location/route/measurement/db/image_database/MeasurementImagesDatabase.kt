/*
 * A Room database of SaveMeasureImage rows, reached through one shared instance. getInstance
 * builds it with the application context on first use and returns it afterwards.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db.image_database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.almefen.gps.navigation.map.location.route.measurement.models.SaveMeasureImage

/** The photos of the measurements (Room); MeasurementImagesDatabase_Impl opens it. */
@Database(entities = [SaveMeasureImage::class], version = 1, exportSchema = false)
abstract class MeasurementImagesDatabase : RoomDatabase() {
    abstract fun saveMeasureImageDao(): SaveMeasureImageDao

    companion object {
        private var sInstance: MeasurementImagesDatabase? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MeasurementImagesDatabase {
            // @Synchronized turns the null check and the build into one step, so two threads
            // cannot build two instances. The application context keeps no activity alive, and
            // queries may run on the main thread.
            if (sInstance == null) {
                sInstance = Room.databaseBuilder(context.applicationContext, MeasurementImagesDatabase::class.java, "measurement_images")
                    .allowMainThreadQueries().build()
            }
            return sInstance!!
        }
    }
}
