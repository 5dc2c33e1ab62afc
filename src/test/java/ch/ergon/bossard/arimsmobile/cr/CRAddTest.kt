/*
 * Exercises the add-item change request end to end and checks its rules in isolation. The first
 * test walks every step through the UI against the stub backend and checks the stored request.
 * form() jumps straight to the form step by calling itemSelected and locationSelected with data
 * fetched from the same backend, for the usage and box count tests. The last test drives
 * ScaleLabelSelection directly, without any activity. Each test starts the backend itself, and the
 * @After hook stops it.
 */
package ch.ergon.bossard.arimsmobile.cr

import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.LabelDTO
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.LabelSystem
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.LogisticType
import ch.ergon.bossard.arimsmobile.api.model.rack.Slot
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.call
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.field
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.pick
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.shows
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.tap
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.view
import ch.ergon.bossard.arimsmobile.cr.fragment.CRAddItemFormFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.ValidationProblem
import ch.ergon.bossard.arimsmobile.cr.helpers.ScaleLabelSelection
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import ch.ergon.bossard.arimsmobile.views.NumberSelectorView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Add item (item, supplier, location, form, box determination, rack slot, scale and label, confirm) and its rules. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class CRAddTest {

    @After
    fun stopBackend() = StubBackend.stop()

    @Test
    fun addsAnItemDownToTheCreatedRequest() {
        CrTestBackend.start()
        val add = Robolectric.buildActivity(CRAddActivity::class.java).setup().get()
        // Each tap selects a row on the current screen by its text and opens the next one, so the
        // order must follow the screens: item, supplier, then down the hierarchy to the location.
        tap(add, "C-1004")
        tap(add, "Surplus Stock")
        tap(add, "Plant Zurich")
        tap(add, "Assembly")
        tap(add, "Line A")
        // Focusing the time period field opens its picker, and pick() then chooses the monthly
        // entry, so the usage is entered per month.
        field(add, R.id.timePeriodLEText).requestFocus()
        pick(add, add.getString(R.string.time_period_monthly))
        // With the monthly period, 50 per month is 50 × 12 = 600 per year, the figure checked
        // after the header click.
        field(add, R.id.usageLEText).setText("50")
        // The header click advances the flow, here from the form to the box determination for the
        // entered usage.
        view(add, R.id.header).performClick()

        assertTrue(shows(add, "600")) // the yearly usage the box determination was made for
        (view(add, R.id.boxCountView) as NumberSelectorView).minusBtn!!.performClick() // one box of the two suggested
        view(add, R.id.header).performClick()
        // Only one slot is chosen, because the box count was lowered to one just before.
        CrTestBackend.chooseSlots(add, "A1-01-03")
        field(add, R.id.scaleEdit).requestFocus()
        pick(add, "00:0d:6f:00:00:00:00:72")
        field(add, R.id.labelEdit).requestFocus()
        pick(add, "00:12:4b:00:00:00:00:83")
        view(add, R.id.header).performClick()

        // postponeFirst creates the request without releasing it and returns the JSON the backend
        // stored; every field is compared as a string.
        val cr = CrTestBackend.postponeFirst(add)
        assertEquals(
            listOf("POU_ADD_ITEM", "C-1004", "Surplus Stock", "Line A", "A1-01-03", "1", "Box S", "1", "1"),
            listOf("type", "customerItemNumber", "supplier", "destinationLocationName", "destinationPhysicalAddress",
                "noOfBoxes", "boxDescription", "numberOfFlexScales", "numberOfLabels").map { cr.get(it).asString }
        )
    }

    /** The form for the cable tie at Line A, as the location step opens it. */
    private fun form(): CRAddActivity {
        CrTestBackend.start()
        // Item and location are read from the running stub backend, so form() calls start() first
        // and sees the same data that the UI tests tap through.
        val item = call { Api.service.crItems(1L, CRType.POU_ADD_ITEM, null) }.first { it.itemCustomerId == 1004L }
        val location = call { Api.service.crHierarchy(1L, null, 1004L, null) }.sites[0].groups[0].locations[0]
        val add = Robolectric.buildActivity(CRAddActivity::class.java).setup().get()
        add.itemSelected(item)
        add.locationSelected(location)
        return add
    }

    @Test
    fun zeroUsageIsRefusedBeforeTheBoxDetermination() {
        val add = form()
        field(add, R.id.usageLEText).setText("0")
        view(add, R.id.header).performClick()
        assertTrue(shows(add, add.getString(ValidationProblem.INVALID_USAGE.translation)))
        // Even after queued work has had up to 1000 ms to run, the form fragment still fills the
        // container, which shows the box determination step never opened.
        CrTestBackend.settleUntil(1000)
        assertTrue(add.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is CRAddItemFormFragment)
    }

    @Test
    fun boxCountStaysBetweenOneAndTheFreeSlots() {
        val add = form()
        field(add, R.id.usageLEText).setText("600")
        view(add, R.id.header).performClick()
        assertTrue(shows(add, "600"))
        val count = view(add, R.id.boxCountView) as NumberSelectorView
        repeat(4) { count.plusBtn!!.performClick() } // 2 suggested, 5 slots free at Line A
        // Four clicks from 2 would reach 6, but the count stops at 5, the number of free slots,
        // and the maximum hint appears.
        assertEquals(5, count.getNumber())
        assertTrue(shows(add, add.getString(R.string.cr_type_addItem_box_determination_box_count_maximum)))
        // Five clicks down from 5 would reach 0, but the count stops at 1.
        repeat(5) { count.minusBtn!!.performClick() }
        assertEquals(1, count.getNumber())
    }

    @Test
    fun scalesAreAskedForFlexBinsAndLabelsForElectronicOrSmartLabels() {
        val selection = ScaleLabelSelection()
        // asks returns the pair (scales to scan, labels to scan) for a single slot; the same
        // selection object is re-initialised for each case.
        fun asks(type: LogisticType, labels: LabelSystem) =
            selection.apply { init(listOf(Slot(1)), type, labels) }.let { it.scalesToScan to it.labelsToScan }
        // Only the flex bin asks for scales. The e-label system asks for labels, and so does the
        // smart-label type even with paper labels, while a barcode bin on paper asks for neither.
        assertEquals(true to false, asks(LogisticType.SMART_BIN_FLEX, LabelSystem.PAPER))
        assertEquals(false to true, asks(LogisticType.TWOBOX, LabelSystem.E_LABEL))
        assertEquals(false to true, asks(LogisticType.SMARTLABEL, LabelSystem.PAPER))
        assertEquals(false to false, asks(LogisticType.BARCODE, LabelSystem.PAPER))

        // Choosing again for an earlier slot asks again for the later ones.
        val first = Slot(101)
        val second = Slot(102)
        selection.init(listOf(first, second), LogisticType.TWOBOX, LabelSystem.E_LABEL)
        val label = LabelDTO(83, "LBL-0083", "00:12:4b:00:00:00:00:83")
        // The first argument stays null: with TWOBOX and E_LABEL only labels are asked for, as the
        // case above shows. The same label is given to both slots.
        selection.markSelected(null, label, first)
        selection.markSelected(null, label, second)
        selection.markSelected(null, label, first)
        assertFalse(selection.allSelected())
        assertEquals(second, selection.nextMissingSlot())
    }
}
