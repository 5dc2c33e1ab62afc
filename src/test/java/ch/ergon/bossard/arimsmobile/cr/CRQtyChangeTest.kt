/*
 * Tests the quantity and order parameter change in two ways. One UI run against the stub backend
 * switches to monthly usage and checks the stored new parameters, and another enters a usage that
 * overflows. The validation functions are also called directly with small worked numbers for
 * errors, warnings and box count changes.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.view.inputmethod.EditorInfo
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.call
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.field
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.tap
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.view
import ch.ergon.bossard.arimsmobile.cr.fragment.ValidationProblem.HIGH_ORDER_QTY
import ch.ergon.bossard.arimsmobile.cr.fragment.ValidationProblem.HIGH_REORDER_POINT
import ch.ergon.bossard.arimsmobile.cr.fragment.ValidationProblem.INVALID_ORDER_QTY
import ch.ergon.bossard.arimsmobile.cr.fragment.ValidationProblem.INVALID_ORDER_QTY_HIGH
import ch.ergon.bossard.arimsmobile.cr.fragment.ValidationProblem.INVALID_REORDER_POINT
import ch.ergon.bossard.arimsmobile.cr.fragment.ValidationProblem.INVALID_REORDER_POINT_HIGH
import ch.ergon.bossard.arimsmobile.cr.fragment.ValidationProblem.INVALID_USAGE
import ch.ergon.bossard.arimsmobile.cr.fragment.hasValidCountChanges
import ch.ergon.bossard.arimsmobile.cr.fragment.validateQtyChangeErrors
import ch.ergon.bossard.arimsmobile.cr.fragment.validateQtyChangeWarnings
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Quantity and order parameters change, and the rules the change screen applies. */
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
        // The editor action commits the value. The order quantity is recalculated afterwards,
        // which is why the next line waits for it to read 150.
        field(qty, R.id.usageLEText).apply { setText("150") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        CrTestBackend.settleUntil { field(qty, R.id.orderQtyLEText).text.toString() == "150" }
        view(qty, R.id.applyButton).performClick()

        // 150 per month is 1800 per year, and the stored newParameters also hold order quantity
        // 150, reorder point 35 and two boxes.
        val now = CrTestBackend.postponeFirst(qty).getAsJsonObject("newParameters")
        assertEquals(
            listOf(1800, 150, 35, 2),
            listOf("yearlyUsage", "reorderQuantity", "reorderPoint", "numberOfBoxes").map { now.get(it).asInt }
        )
    }

    @Test
    fun usageOverflowingTheYearIsInvalid() {
        CrTestBackend.start()
        // The assortment is fetched from the backend and passed to assortmentsSelected, which
        // skips the item and location taps.
        val assortment = call {
            Api.service.crAssortments(1L, CRType.POU_CHANGE_ORDER_PARAMETERS, 1001L, "C-1001", null)
        }.first()
        val qty = Robolectric.buildActivity(CRQtyChangeActivity::class.java).setup().get()
        qty.assortmentsSelected(listOf(assortment))
        field(qty, R.id.timePeriodLEText).requestFocus()
        CrTestBackend.pick(qty, qty.getString(R.string.time_period_monthly))
        val usage = field(qty, R.id.usageLEText).apply { setText("200000000") } // twelve times that leaves Int
        usage.onEditorAction(EditorInfo.IME_ACTION_DONE)

        // The overflow is reported as the same INVALID_USAGE problem as zero usage, and the
        // field's background switches to the error drawable.
        assertTrue(CrTestBackend.shows(qty, qty.getString(INVALID_USAGE.translation)))
        assertEquals(R.drawable.edittext_background_error, shadowOf(usage.background).createdFromResId)
    }

    @Test
    fun orderQuantityAndReorderPointAreCheckedAgainstTheYearlyUsage() {
        // The arguments are yearly usage, order quantity and reorder point. Here 0, null and 0 are
        // each invalid, and the problems are listed in that order.
        assertEquals(listOf(INVALID_USAGE, INVALID_ORDER_QTY, INVALID_REORDER_POINT), validateQtyChangeErrors(0, null, 0).toList())
        // With includingReorderValues set to false only the usage is checked, so a null usage is
        // an error while the zeros are ignored.
        assertEquals(listOf(INVALID_USAGE), validateQtyChangeErrors(null, 0, 0, includingReorderValues = false).toList())
        // Values above the yearly usage (101 > 100) are errors, while values equal to it (100)
        // pass.
        assertEquals(listOf(INVALID_ORDER_QTY_HIGH, INVALID_REORDER_POINT_HIGH), validateQtyChangeErrors(100, 101, 101).toList())
        assertEquals(emptyList<Any>(), validateQtyChangeErrors(100, 100, 100).toList())
        // Warnings above a quarter (order quantity) and half (reorder point) of the yearly usage.
        assertEquals(setOf(HIGH_ORDER_QTY, HIGH_REORDER_POINT), validateQtyChangeWarnings(100, 26, 51))
        // The limits are inclusive: 25 and 50 against 100 raise no warning, while 26 and 51 do.
        assertEquals(emptySet<Any>(), validateQtyChangeWarnings(100, 25, 50))
    }

    @Test
    fun changedBoxCountMustHoldOrderQuantityAndReorderPoint() {
        // Two boxes hold 200, so one holds 100: three hold 300 >= 150 + 35, one holds 100 < 185.
        assertTrue(hasValidCountChanges(150, 35, initBoxCount = 2, curBoxCount = 2, newBoxCount = 3, curMaxAssStock = 200, testMode = true))
        assertFalse(hasValidCountChanges(150, 35, initBoxCount = 2, curBoxCount = 2, newBoxCount = 1, curMaxAssStock = 200, testMode = true))
        // An unchanged count (2 to 2) also fails, even though its 200 would hold 185.
        assertFalse(hasValidCountChanges(150, 35, initBoxCount = 2, curBoxCount = 2, newBoxCount = 2, curMaxAssStock = 200, testMode = true))
    }
}
