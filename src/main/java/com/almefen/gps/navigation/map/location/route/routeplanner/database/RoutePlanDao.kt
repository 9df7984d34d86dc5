/*
 * Declares the reads and writes on the RoutePlan table: a live list ordered by id, a one-off
 * lookup by id, and insert, update and delete matched on the primary key.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RoutePlan

/** The saved routes; RoutePlanDao_Impl is its implementation, written the way Room writes one. */
@Dao
interface RoutePlanDao {
    @Query("SELECT * FROM RoutePlan ORDER BY id ASC")
    fun loadAllPlannedRoutes(): LiveData<List<RoutePlan>>

    @Query("SELECT * FROM RoutePlan WHERE id = :id")
    fun loadRoutePlanByIdWithoutLiveData(id: Int): RoutePlan

    /**
     * Returns the id of the new row, which is the AUTOINCREMENT id when the plan's id is null.
     */
    @Insert
    fun insertRoutePlan(routePlan: RoutePlan): Long

    @Update
    fun updateRoutePlan(routePlan: RoutePlan)

    @Delete
    fun delete(routePlan: RoutePlan)
}
