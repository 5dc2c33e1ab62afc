/*
 * Room queries for the LabelDTO table that read all rows, insert a list and delete all rows; Db
 * deletes before each insert.
 */
package ch.ergon.bossard.arimsmobile.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import ch.ergon.bossard.arimsmobile.api.model.LabelDTO

@Dao
interface LabelDao {
    @Query("SELECT * FROM LabelDTO")
    fun loadLabels(): List<LabelDTO>
    @Insert
    fun insertLabels(labels: List<LabelDTO>)
    @Query("DELETE FROM LabelDTO")
    fun clearLabels()
}
