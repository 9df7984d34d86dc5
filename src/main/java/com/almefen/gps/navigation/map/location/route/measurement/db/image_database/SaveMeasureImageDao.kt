/*
 * Declares the operations on the image table: insert, update and delete of one row, clearing all
 * rows, and listing the rows of one measurement.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db.image_database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.almefen.gps.navigation.map.location.route.measurement.models.SaveMeasureImage

@Dao
interface SaveMeasureImageDao {
    /**
     * Returns the row id that the new row was given.
     */
    @Insert
    fun insertImage(image: SaveMeasureImage): Long

    @Update
    fun updateImage(image: SaveMeasureImage)

    /**
     * Matches the row by its primary key id.
     */
    @Delete
    fun delete(image: SaveMeasureImage)

    @Query("DELETE FROM save_measure_image")
    fun deleteAll()

    /**
     * A null measureId matches no rows, because "= NULL" is never true in SQL.
     */
    @Query("DELETE FROM save_measure_image WHERE measureId = :measureId")
    fun deleteByMeasureId(measureId: String?)

    @Query("SELECT * FROM save_measure_image WHERE measureId = :measureId")
    fun loadAllImageListByMeasureId(measureId: String?): MutableList<SaveMeasureImage>

    /**
     * Runs the same query as loadAllImageListByMeasureId.
     */
    @Query("SELECT * FROM save_measure_image WHERE measureId = :measureId")
    fun loadImageListByMeasureId(measureId: String?): MutableList<SaveMeasureImage>
}
