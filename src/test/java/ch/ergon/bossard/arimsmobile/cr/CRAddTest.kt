package ch.ergon.bossard.arimsmobile.cr

import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.field
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.pick
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.shows
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.tap
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.view
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import ch.ergon.bossard.arimsmobile.views.NumberSelectorView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J22 add item: item, supplier, location, form, box determination, rack slot, scale and label, confirm. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class CRAddTest {

    @After
    fun stopBackend() = StubBackend.stop()

    @Test
    fun addsAnItemDownToTheCreatedRequest() {
        CrTestBackend.start()
        val add = Robolectric.buildActivity(CRAddActivity::class.java).setup().get()
        tap(add, "C-1004")
        tap(add, "Surplus Stock")
        tap(add, "Plant Zurich")
        tap(add, "Assembly")
        tap(add, "Line A")
        field(add, R.id.timePeriodLEText).requestFocus()
        pick(add, add.getString(R.string.time_period_monthly))
        field(add, R.id.usageLEText).setText("50")
        view(add, R.id.header).performClick()

        assertTrue(shows(add, "600")) // the yearly usage the box determination was made for
        (view(add, R.id.boxCountView) as NumberSelectorView).minusBtn!!.performClick() // one box of the two suggested
        view(add, R.id.header).performClick()
        CrTestBackend.chooseSlots(add, "A1-01-03")
        field(add, R.id.scaleEdit).requestFocus()
        pick(add, "00:0d:6f:00:00:00:00:72")
        field(add, R.id.labelEdit).requestFocus()
        pick(add, "00:12:4b:00:00:00:00:83")
        view(add, R.id.header).performClick()

        val cr = CrTestBackend.postponeFirst(add)
        assertEquals(
            listOf("POU_ADD_ITEM", "C-1004", "Surplus Stock", "Line A", "A1-01-03", "1", "Box S", "1", "1"),
            listOf("type", "customerItemNumber", "supplier", "destinationLocationName", "destinationPhysicalAddress",
                "noOfBoxes", "boxDescription", "numberOfFlexScales", "numberOfLabels").map { cr.get(it).asString }
        )
    }
}
