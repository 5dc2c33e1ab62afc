/*
 * Starts the delete screen in NEW mode, picks item C-1001 and its Line A location, and applies. It
 * then checks the request the stub backend stored: its type, assortment UUID, location name and a
 * box count of 2.
 */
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

/** Delete, started from a new change request: item, its locations, confirm. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class CRDeleteTest {

    @After
    fun stopBackend() = StubBackend.stop()

    @Test
    fun deletesTheChosenLocationOfAnItem() {
        CrTestBackend.start()
        // The start mode travels as an intent extra through putParam. In NEW mode the screen
        // begins with the item list, where C-1001 can be tapped.
        val intent = Intent(RuntimeEnvironment.getApplication(), CRDeleteActivity::class.java)
            .putParam(CRDeleteActivity.PARAM_START_MODE, AbstractCRActivity.StartMode.NEW)
        val delete = Robolectric.buildActivity(CRDeleteActivity::class.java, intent).setup().get()
        tap(delete, "C-1001")
        tap(delete, "Line A")
        view(delete, R.id.applyButton).performClick()

        // noOfBoxes is never entered in this flow; the expected 2 comes from the backend's data
        // for that location.
        val cr = CrTestBackend.postponeFirst(delete)
        assertEquals(
            listOf("POU_DELETE_ITEM", "00000000-0000-4000-a000-000000000501", "Line A", "2"),
            listOf("type", "assortmentUUID", "locationName", "noOfBoxes").map { cr.get(it).asString }
        )
    }
}
