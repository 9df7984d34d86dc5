package com.almefen.gps.navigation.map.location.route.speedometer.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/** Room database of trips; Room loads its SpeedoMeterDatabase_Impl by name. */
abstract class SpeedoMeterDatabase : RoomDatabase() {

    abstract fun speedoMeterDao(): SpeedoMeterDao

    companion object {
        private var sInstance: SpeedoMeterDatabase? = null

        @Synchronized
        fun getInstance(context: Context): SpeedoMeterDatabase {
            if (sInstance == null) {
                sInstance = Room.databaseBuilder(context.applicationContext, SpeedoMeterDatabase::class.java, "speedometer_database").build()
            }
            return sInstance!!
        }
    }
}
