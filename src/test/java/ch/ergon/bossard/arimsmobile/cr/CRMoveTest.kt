package ch.ergon.bossard.arimsmobile.cr

import android.content.Intent
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.tap
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.view
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/** J23 move, started from a new change request: item, its location, same rack, target slots, confirm. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class CRMoveTest {

    @After
    fun stopBackend() = StubBackend.stop()

    @Test
    fun movesBothBinsOfALocationToFreeSlotsOfTheirRack() {
        CrTestBackend.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), CRMoveActivity::class.java)
            .putParam(CRMoveActivity.PARAM_START_MODE, AbstractCRActivity.StartMode.NEW)
        val move = Robolectric.buildActivity(CRMoveActivity::class.java, intent).setup().get()
        tap(move, "C-1001")
        tap(move, "Line A")
        view(move, R.id.chooseSameView).performClick()
        CrTestBackend.chooseSlots(move, "A1-01-03", "A1-01-04")

        val cr = CrTestBackend.postponeFirst(move)
        assertEquals(
            listOf("POU_MOVE_ITEM", "C-1001", "Line A", "Line A", "A1-01-03"),
            listOf("type", "customerItemNumber", "locationName", "destinationLocationName", "destinationPhysicalAddress")
                .map { cr.get(it).asString }
        )
    }
}
