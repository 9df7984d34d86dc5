/*
 * Room data-access interface for the TripHistory table. Both list queries return every row with
 * the highest id first, one as LiveData that re-emits when the table changes and one as a plain
 * list. The id lookups come in the same two forms. insertTripHistory returns the new row id, and
 * update and delete match rows by primary key.
 */
package com.almefen.gps.navigation.map.location.route.speedometer.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.almefen.gps.navigation.map.location.route.speedometer.modal.TripHistory

@Dao
interface SpeedoMeterDao {
    @Query("SELECT * FROM TripHistory ORDER BY ID DESC")
    fun loadAllTripHistory(): LiveData<List<TripHistory>>

    @Query("SELECT * FROM TripHistory ORDER BY ID DESC")
    fun loadListAllTripHistory(): List<TripHistory>

    @Insert
    fun insertTripHistory(taskEntry: TripHistory): Long

    @Update
    fun updateTripHistoryPlan(taskEntry: TripHistory)


    @Delete
    fun delete(taskEntry: TripHistory)


    @Query("DELETE FROM TripHistory")
    fun deleteAll()

    @Query("SELECT * FROM TripHistory WHERE id = :id")
    fun loadTripHistoryById(id: Int): LiveData<TripHistory>

    @Query("SELECT * FROM TripHistory WHERE id = :id")
    fun loadHistoryPlanByIdWithoutLiveData(id: Int): TripHistory
}
