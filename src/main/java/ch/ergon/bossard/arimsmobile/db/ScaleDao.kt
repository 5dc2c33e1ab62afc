/*
 * Room queries for the ScaleDTO table that read all rows, insert a list and delete all rows; Db
 * deletes before each insert.
 */
package ch.ergon.bossard.arimsmobile.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import ch.ergon.bossard.arimsmobile.api.model.ScaleDTO

@Dao
interface ScaleDao {
    @Query("SELECT * FROM ScaleDTO")
    fun loadScales(): List<ScaleDTO>
    @Insert
    fun insertScales(scales: List<ScaleDTO>)
    @Query("DELETE FROM ScaleDTO")
    fun clearScales()
}
