package ch.ergon.bossard.arimsmobile.cr

import android.view.inputmethod.EditorInfo
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.field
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

/** J26 quantity and order parameters change, and the rules the change screen applies. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class CRQtyChangeTest {

    @After
    fun stopBackend() = StubBackend.stop()

    @Test
    fun monthlyUsageChangesTheOrderParametersOfALocation() {
        CrTestBackend.start()
        val qty = Robolectric.buildActivity(CRQtyChangeActivity::class.java).setup().get()
        tap(qty, "C-1001")
        tap(qty, "Line A")
        field(qty, R.id.timePeriodLEText).requestFocus()
        CrTestBackend.pick(qty, qty.getString(R.string.time_period_monthly))
        assertEquals("100", field(qty, R.id.usageLEText).text.toString()) // 1200 a year
        field(qty, R.id.usageLEText).apply { setText("150") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        CrTestBackend.settleUntil { field(qty, R.id.orderQtyLEText).text.toString() == "150" }
        view(qty, R.id.applyButton).performClick()

        val now = CrTestBackend.postponeFirst(qty).getAsJsonObject("newParameters")
        assertEquals(
            listOf(1800, 150, 35, 2),
            listOf("yearlyUsage", "reorderQuantity", "reorderPoint", "numberOfBoxes").map { now.get(it).asInt }
        )
    }
}
