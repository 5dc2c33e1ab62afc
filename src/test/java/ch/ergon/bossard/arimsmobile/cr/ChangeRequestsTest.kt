/*
 * Tests the open change requests' list and the screens around it, against the stub backend and
 * directly. Several tests go through openListAndTapQtyChange, which waits for the two listed
 * requests, scrolls to request 302 and taps it. The detail result is then fed back by hand to
 * release or remove that request. Other tests bind CrOpenListAdapter rows without a backend, mark
 * a zero order quantity as an error, and check that a bin chosen on the rack in the delete screen
 * survives recreation.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.cr.ChangeRequestDTO
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.RackTrackingUUID
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.call
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.settleUntil
import ch.ergon.bossard.arimsmobile.cr.adapter.CrListAdapter
import ch.ergon.bossard.arimsmobile.cr.adapter.CrOpenListAdapter
import ch.ergon.bossard.arimsmobile.cr.fragment.CRRackSrcFragment
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ChangeRequestsTest {

    @After
    fun stopBackend() = StubBackend.stop()

    /**
     * Reads the subtitle text inside the menu item view with the given id.
     */
    private fun subtitle(activity: android.app.Activity, menuItemId: Int) =
        activity.findViewById<View>(menuItemId).findViewById<TextView>(R.id.menuitem_subtitle).text.toString()

    /** The open change requests' list, with the row of request 302 (a quantity change) tapped. */
    private fun openListAndTapQtyChange(): CROpenActivity {
        CrTestBackend.start()
        val activity = Robolectric.buildActivity(CROpenActivity::class.java).setup().get()
        // The list fills asynchronously, so the helper waits for both open requests before looking
        // up any rows.
        settleUntil { activity.crTracker.listedCRs.size == 2 }
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The row is found by request id rather than by position, so the test does not depend on
        // the list's order; scrolling makes sure its holder gets bound.
        val qtyChange = activity.crTracker.listedCRs.indexOfFirst { it.id == 302L }
        recyclerView.scrollToPosition(qtyChange)
        settleUntil { recyclerView.findViewHolderForAdapterPosition(qtyChange) != null }
        (recyclerView.findViewHolderForAdapterPosition(qtyChange) as CrListAdapter.CrViewHolder).entry.performClick()
        return activity
    }

    @Test
    fun releasesTheOpenChangeRequestsOneFromItsDetailThenTheRest() {
        val activity = openListAndTapQtyChange()
        val detail = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CRDetailActivity::class.java.name, detail.intent.component?.className)
        // RESULT_APPLY is handed back as if the detail screen had finished with it, which releases
        // 302 and leaves one listed request.
        shadowOf(activity).receiveResult(detail.intent, CRDetailActivity.RESULT_APPLY, Intent())
        settleUntil { activity.crTracker.listedCRs.size == 1 }

        // The header click releases the rest, and emptying the list is given up to 2000 to settle.
        activity.findViewById<View>(R.id.header).performClick()
        settleUntil(2000) { activity.crTracker.listedCRs.isEmpty() }

        // Three feedback lines are expected from the two requests; comparing them as a set ignores
        // their order.
        assertEquals(
            setOf("1 move request released", "1 quantity change released", "1 box addition released"),
            subtitle(activity, R.id.feedbackHeader).lines().toSet()
        )
        // The backend's own count confirms that no open request is left.
        assertEquals(0, call { Api.service.changeRequestCounts(1L) }.getOpen())
    }

    @Test
    fun removingARequestInItsDetailDeletesOnlyItsRow() {
        val activity = openListAndTapQtyChange()
        val started = shadowOf(activity).nextStartedActivityForResult
        val detail = Robolectric.buildActivity(CRDetailActivity::class.java, started.intent).setup().get()
        // The remove button in the detail screen deletes the request, and the detail's real result
        // code and intent are then returned to the list.
        CrTestBackend.view(detail, R.id.removeButton).performClick()
        shadowOf(activity).receiveResult(started.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        settleUntil { activity.crTracker.listedCRs.size == 1 }

        assertEquals(listOf(301L), activity.crTracker.listedCRs.map { it.id })
        // The backend still holds 301, 303 and 304: only 302 is gone, and the requests not shown
        // in the open list stay.
        assertEquals(listOf(301L, 303L, 304L), CrTestBackend.changeRequests().map { it.asJsonObject["id"].asLong })
    }

    @Test
    fun recycledRowWithoutErrorsShowsTheApplyHandleAgain() {
        // create() alone is enough here, because the adapter is driven by hand.
        val activity = Robolectric.buildActivity(CROpenActivity::class.java).create().get()
        val ok = ChangeRequestDTO(
            type = CRType.POU_DELETE_ITEM, customerItemNumber = "C-1", description = null, dimension = null,
            locationName = null, physicalAddress = null, destinationLocationName = null, destinationPhysicalAddress = null,
            material = null, supplier = null, supplierItemNumber = null, noOfBoxes = 1, boxDescription = null,
            numberOfFlexScales = null, numberOfLabels = null
        )
        val withErrors = ok.copy(errors = listOf(ChangeRequestDTO.Error.GENERIC))
        // Row 0 carries a GENERIC error and row 1 none.
        val adapter = CrOpenListAdapter(activity, activity, activity, mutableListOf(withErrors, ok))
        val parent = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        // One holder is bound first to the row with errors and then rebound to the clean row, as
        // RecyclerView does when it recycles a view. The apply handle must then be visible again.
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.handleRightImg.visibility)
    }

    @Test
    fun zeroOrderQuantityMarksItsField() {
        CrTestBackend.start()
        val assortment = call {
            Api.service.crAssortments(1L, CRType.POU_CHANGE_ORDER_PARAMETERS, 1001L, "C-1001", null)
        }.first()
        val activity = Robolectric.buildActivity(CRQtyChangeActivity::class.java).setup().get()
        activity.assortmentsSelected(listOf(assortment))
        // The form's fields appear only after assortmentsSelected, so the test waits for the order
        // quantity view.
        settleUntil { activity.findViewById<View>(R.id.orderQtyLEText) != null }

        // The EditText inside the labelled field is found by its tag.
        val orderQty = activity.findViewById<View>(R.id.orderQtyLEText).findViewWithTag<EditText>("labeleditfield_value")
        orderQty.setText("0")
        orderQty.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Queued work is allowed to run after the editor action before the background is read.
        settleUntil()

        // createdFromResId tells which drawable resource the background was built from.
        assertEquals(R.drawable.edittext_background_error, shadowOf(orderQty.background).createdFromResId)
    }

    @Test
    fun binsChosenOnTheRackAreStillChosenAfterRecreation() {
        CrTestBackend.start()
        // In RACK mode, with a rack UUID and a preselected bin id, the delete screen opens on the
        // rack with bin 9001 chosen.
        val intent = Intent(RuntimeEnvironment.getApplication(), CRDeleteActivity::class.java)
            .putParam(CRDeleteActivity.PARAM_START_MODE, AbstractCRActivity.StartMode.RACK)
            .putParam(CRDeleteActivity.PARAM_RACK, RackTrackingUUID(UUID.fromString("00000000-0000-4000-9000-000000001111")))
            .putParam(CRDeleteActivity.PARAM_SELECTED_BIN_ID, 9001L)
        val controller = Robolectric.buildActivity(CRDeleteActivity::class.java, intent).setup()
        // The fragment is read through controller.get() on every call, because recreate() replaces
        // the activity and its single fragment.
        fun selectedBinIds() = (controller.get().supportFragmentManager.fragments.single() as CRRackSrcFragment)
            .rackViewAdapter.getSelectedBins().map { it.opBinId }
        settleUntil { selectedBinIds().isNotEmpty() }

        controller.recreate()
        settleUntil()

        // After recreation, the new fragment's adapter must still list 9001 among its selected
        // bins.
        assertEquals(true, 9001L in selectedBinIds())
    }
}
