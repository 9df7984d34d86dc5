/*
 * Declares the RouteStops operations: single-row insert, update and delete by primary key, bulk
 * changes by routeId, and reads of one route's stops ordered by position. Those reads come either
 * as LiveData or as a plain list for background code.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RouteStops

/** The stops of the saved routes; RouteStopsDao_Impl (checked in) is its implementation. */
@Dao
interface RouteStopsDao {
    @Insert
    fun insertRouteStop(routePlanStops: RouteStops): Long

    @Update
    fun updateRouteStop(routePlanStops: RouteStops)

    @Delete
    fun delete(routePlanStops: RouteStops)

    /**
     * Moves one stop, chosen by its own id, to another route. Every other stop keeps its routeId.
     */
    @Query("UPDATE RouteStops SET routeId = :newRouteId WHERE id = :placeId")
    fun updateRouteIdsInStop(newRouteId: Int, placeId: Int)

    @Query("DELETE FROM RouteStops WHERE routeId = :routeId")
    fun deleteStopsByRouteId(routeId: Int)

    @Query("SELECT * FROM RouteStops WHERE routeId = :routeIds ORDER BY position ASC")
    fun loadAllRouteStopsByRouteIds(routeIds: Int): LiveData<List<RouteStops>>

    /**
     * Same query as the LiveData version above, but it returns the list directly, so it must be
     * called off the main thread.
     */
    @Query("SELECT * FROM RouteStops WHERE routeId = :routeIds ORDER BY position ASC")
    fun loadAllListRouteStopsByRouteIds(routeIds: Int): List<RouteStops>

    @Query("SELECT * FROM RouteStops ORDER BY ID DESC")
    fun loadAllRouteStops(): LiveData<List<RouteStops>>

    @Query("SELECT * FROM RouteStops WHERE id = :stopsId")
    fun loadRouteStopById(stopsId: Int): LiveData<RouteStops>
}
