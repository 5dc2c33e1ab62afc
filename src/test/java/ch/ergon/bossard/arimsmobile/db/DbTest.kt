package ch.ergon.bossard.arimsmobile.db

import ch.ergon.bossard.arimsmobile.api.model.LabelDTO
import ch.ergon.bossard.arimsmobile.api.model.ProblemDTO
import ch.ergon.bossard.arimsmobile.api.model.ScaleDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DbTest {

    @Test
    fun storedScalesAndLabelsReplaceTheEarlierOnes() = runBlocking {
        // Db was opened by ArimsApplication; Room refuses the main thread.
        val scale = ScaleDTO(3L, "00:11", null, setOf(ProblemDTO.DIFFERENT_BOX_TYPE, ProblemDTO.NO_SPACE))
        val label = LabelDTO(5L, "REG-5", null)
        val (scales, labels) = withContext(Dispatchers.IO) {
            Db.insertScales(listOf(ScaleDTO(1L, "old", "gone", null)))
            Db.insertScales(listOf(scale))
            Db.insertLabels(listOf(label))
            Db.loadScales() to Db.loadLabels()
        }
        assertEquals(listOf(scale), scales)
        assertEquals(setOf(ProblemDTO.DIFFERENT_BOX_TYPE, ProblemDTO.NO_SPACE), scales.single().getProblems())
        assertEquals(listOf(label), labels)
    }
}
