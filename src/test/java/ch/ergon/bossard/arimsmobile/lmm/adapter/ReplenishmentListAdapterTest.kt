/*
 * Tests ReplenishmentListAdapter and its DataHolder without a running tour. Each replenishment is
 * built from JSON with Gson and carries only an order item id and a state string, and a bare
 * TourDTO serves as the tour. One test moves an item between the status groups of a DataHolder and
 * checks the row it reports. The other binds a row whose state string matches no known status and
 * checks the status text.
 */
package ch.ergon.bossard.arimsmobile.lmm.adapter

import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment.Status.CARRY_BACK
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment.Status.ORDERED
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment.Status.PICKED
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment.Status.REFILLED
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment.Status.REMOVED
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.lmm.adapter.ReplenishmentListAdapter.DataHolder
import ch.ergon.bossard.arimsmobile.lmm.fragment.ReplenishmentPickingFragment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReplenishmentListAdapterTest {
    /**
     * A tour built from literal values with empty lists, enough for the holder and adapter to
     * keep.
     */
    private val tour = TourDTO(1, "Tour", 0, 1, null, emptyList(), emptyList(), null)

    /**
     * Gson sets only the fields named in the JSON and leaves all others unset; the state is PICKED
     * unless another is given.
     */
    private fun replenishment(id: Long, state: String = "PICKED") =
        Gson().fromJson("""{"orderItemId": $id, "orderState": "$state"}""", Replenishment::class.java)

    @Test
    fun anItemMovedIntoAnOpenGroupIsReportedAtItsOwnRow() {
        // Three picked items followed by two empty groups; sortedMapOf orders the enum keys by
        // their declaration order in Status.
        val holder = DataHolder(tour, sortedMapOf(
            PICKED to mutableListOf(replenishment(1), replenishment(2), replenishment(3)),
            REFILLED to mutableListOf(), CARRY_BACK to mutableListOf()))
        // Index 4 must hold REFILLED's header: PICKED's header and its three items come before it.
        holder.getHeaderItem(4)!!.invisibleChildren = null // the user opens the REFILLED group
        // The first picked replenishment, kept so its identity can be compared after the move.
        val moved = holder.getReplenishment(0)

        // removeOrMove returns a position, and the replenishment at that position must be the very
        // same object, which assertSame checks by reference.
        assertSame(moved, holder.getReplenishment(holder.removeOrMove(0, REFILLED)))
    }

    @Test
    fun aRowInAStateTheAppDoesNotKnowShowsUnknown() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // The item's orderState string is CANCELLED while it sits in the ORDERED group.
        val holder = DataHolder(tour, sortedMapOf(ORDERED to mutableListOf(replenishment(1, "CANCELLED"))))
        val fragment = ReplenishmentPickingFragment()
        // The listener does nothing, because only the binding of one row is under test; REMOVED
        // and PICKED are passed as the adapter's two status arguments.
        val adapter = ReplenishmentListAdapter(RecyclerView(context), fragment, object : ReplenishmentListAdapter.ReplenishmentStatusChangeListener {
            override fun statusUpdated(targetState: Replenishment.Status, replenishmentWithChangedState: Replenishment?) {}
            override fun startFlash(replenishment: Replenishment?) {}
            override fun refreshData() {}
        }, fragment, holder, REMOVED, PICKED)
        // The row is created and bound by hand for position 0, without a layout pass.
        val row = adapter.onCreateViewHolder(FrameLayout(context), adapter.getItemViewType(0))
        adapter.onBindViewHolder(row, 0)

        // The status text falls back to Android's unknownName string.
        assertEquals(context.getString(android.R.string.unknownName), (row as ReplenishmentListAdapter.ReplenishmentViewHolder).status.text)
    }
}
