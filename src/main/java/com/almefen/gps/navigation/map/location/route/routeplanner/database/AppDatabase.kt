/*
 * Declares the route planner database with one DAO per table and gives out a single shared
 * instance per process. getInstance builds that instance on its first call and returns the cached
 * one after that.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RoutePlan
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RouteStops

/** The route planner's Room database (saved routes and their stops); AppDatabase_Impl opens it. */
@Database(entities = [RoutePlan::class, RouteStops::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun routePlanDao(): RoutePlanDao
    abstract fun routeStopsDao(): RouteStopsDao

    companion object {
        private var sInstance: AppDatabase? = null

        /**
         * The method is synchronized, so two threads calling at the same moment still build only
         * one database. The builder gets the application context, so the cached instance holds no
         * reference to the caller's activity.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): AppDatabase {
            if (sInstance == null) {
                sInstance = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "route_planner").build()
            }
            return sInstance!!
        }
    }
}
