/*
 * Holds one Room database behind a singleton: init or testingDb must set it before any other call,
 * or the lateinit property throws. Each insert first deletes the whole table, so the list given
 * replaces the earlier rows rather than adding to them.
 */
package ch.ergon.bossard.arimsmobile.db

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.room.Room
import ch.ergon.bossard.arimsmobile.api.model.LabelDTO
import ch.ergon.bossard.arimsmobile.api.model.ScaleDTO

object Db {
    private lateinit var db: AppDatabase

    @JvmStatic
    fun init(applicationContext: Context) {
        db = Room
            .databaseBuilder(applicationContext, AppDatabase::class.java, "arims-mobile-db")
            .build()
    }

    @VisibleForTesting
    fun testingDb(testDb: AppDatabase) {
        db = testDb
    }

    fun insertScales(scales: List<ScaleDTO>) {
        db.scaleDao().clearScales()
        db.scaleDao().insertScales(scales)
    }

    fun insertLabels(labels: List<LabelDTO>) {
        db.labelDao().clearLabels()
        db.labelDao().insertLabels(labels)
    }

    fun loadScales(): List<ScaleDTO> {
        return db.scaleDao().loadScales()
    }

    fun loadLabels(): List<LabelDTO> {
        return db.labelDao().loadLabels()
    }
}
