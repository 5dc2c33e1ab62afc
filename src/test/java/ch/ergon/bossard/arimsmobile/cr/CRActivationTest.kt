/*
 * Drives the activation screen against the stub backend: it picks item C-1003, flips the
 * activation switch of its location, applies, and reads back the change request the backend
 * stored. The test checks the request's type, assortment UUID and location name.
 */
package ch.ergon.bossard.arimsmobile.cr

import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.tap
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.view
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Activate / deactivate: item, the switch of its location, confirm. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class CRActivationTest {

    @After
    fun stopBackend() = StubBackend.stop()

    @Test
    fun switchingAnInactiveLocationOnRequestsItsActivation() {
        // The backend must be started before the activity is built, because the item tapped next
        // is found only among what the backend serves. The @After hook stops it again for the next
        // test.
        CrTestBackend.start()
        val activation = Robolectric.buildActivity(CRActivationActivity::class.java).setup().get()
        tap(activation, "C-1003")
        view(activation, R.id.activationSwitchContainer).performClick()
        view(activation, R.id.applyButton).performClick()

        val cr = CrTestBackend.postponeFirst(activation)
        assertEquals(
            listOf("POU_ACTIVATE_ITEM", "00000000-0000-4000-a000-000000000504", "Line B"),
            listOf("type", "assortmentUUID", "locationName").map { cr.get(it).asString }
        )
    }
}
