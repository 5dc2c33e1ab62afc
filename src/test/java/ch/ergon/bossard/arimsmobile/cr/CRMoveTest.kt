/*
 * Covers the move request from its two entry points. From a new request, the test goes through
 * item, location, the same-rack choice and two target slots. From the rack sites screen, it opens
 * a rack, starts a move from its bar, touches a bin on the drawn rack and carries on from there.
 * Both tests end by postponing the request and reading the fields the stub backend stored.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.content.Intent
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.tap
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.view
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.rack.RackSitesActivity
import ch.ergon.bossard.arimsmobile.rack.openRack
import ch.ergon.bossard.arimsmobile.rack.touch
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Move, started from a new change request (item, its location) or from a rack's bar (a bin): same rack, target slots, confirm. */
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
        // The same-rack choice keeps the move within the current rack, so chooseSlots then picks
        // among that rack's slots.
        view(move, R.id.chooseSameView).performClick()
        // Two target slots are chosen, one for each bin of the location. The stored request
        // reports the first address, A1-01-03.
        CrTestBackend.chooseSlots(move, "A1-01-03", "A1-01-04")

        val cr = CrTestBackend.postponeFirst(move)
        assertEquals(
            listOf("POU_MOVE_ITEM", "C-1001", "Line A", "Line A", "A1-01-03"),
            listOf("type", "customerItemNumber", "locationName", "destinationLocationName", "destinationPhysicalAddress")
                .map { cr.get(it).asString }
        )
    }

    @Test
    fun movesABinChosenOnTheRackFromTheRacksBar() {
        CrTestBackend.start()
        val racks = Robolectric.buildActivity(RackSitesActivity::class.java).setup().get()
        openRack(racks, "Assembly", "Line A")
        view(racks, R.id.rackStartCRMove).performClick()
        // The rack screen only records the started intent, and the move activity is built from it.
        val move = Robolectric.buildActivity(CRMoveActivity::class.java, shadowOf(racks).nextStartedActivity).setup().get()
        // The first bin on the top shelf (C-1001, Line A); its item's other bin is chosen with it.
        touch(move.findViewById(R.id.rackView), 45f, 40f)
        // The header click confirms the bin selection before the same-rack choice.
        view(move, R.id.headerView).performClick()
        view(move, R.id.chooseSameView).performClick()
        // The second target, A1-02-02, lies on another shelf; the stored request again reports
        // only the first slot.
        CrTestBackend.chooseSlots(move, "A1-01-03", "A1-02-02")

        val cr = CrTestBackend.postponeFirst(move)
        assertEquals(
            listOf("POU_MOVE_ITEM", "00000000-0000-4000-a000-000000000501", "A1-01-03"),
            listOf("type", "assortmentUUID", "destinationPhysicalAddress").map { cr.get(it).asString }
        )
    }
}
