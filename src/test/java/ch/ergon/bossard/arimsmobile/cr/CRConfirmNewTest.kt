/*
 * Covers the confirm screen that follows the activation screens for item C-1001. confirmScreen()
 * builds that state: it deletes request 302, flips both location switches, applies, and waits
 * until the CRConfirmFragment has a view. From there the tests release one request through its
 * detail activity and discard the other, release all through the header, or postpone both. They
 * check the backend's events, its stored requests and the feedback texts. settleUntil is used
 * wherever rows or fragments appear only after queued work has run.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.call
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.settleUntil
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.shows
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.tap
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.view
import ch.ergon.bossard.arimsmobile.cr.adapter.CrConfirmListAdapter
import ch.ergon.bossard.arimsmobile.cr.fragment.CRConfirmFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRItemDetailFragment
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Confirm of new change requests: one released from its detail screen, one discarded; create and release all; both postponed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class CRConfirmNewTest {

    @After
    fun stopBackend() = StubBackend.stop()

    /**
     * The confirm screen of C-1001's two deactivations, reached through the activation screens: its Supermarket
     * location's open quantity change (302) is deleted first, so that both its switches can be flipped.
     */
    private fun confirmScreen(): CRActivationActivity {
        CrTestBackend.start()
        // The delete is done through the API before the activity is built, so the screens load
        // without request 302.
        call { Api.service.deleteChangeRequests(1L, 302L) }
        val activity = Robolectric.buildActivity(CRActivationActivity::class.java).setup().get()
        tap(activity, "C-1001")
        // This is a lambda rather than a value: the fragment and its RecyclerView are looked up
        // afresh on every call, and it yields null until the detail fragment is in place.
        val locations = { (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? CRItemDetailFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        // Row 0 shows the item, its two locations follow.
        settleUntil { locations()?.findViewHolderForAdapterPosition(2) != null }
        // Positions 1 and 2 are used directly, which relies on the item row staying at position 0.
        // The wait above ensures that both location rows are bound.
        for (row in 1..2) locations()!!.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.activationSwitchContainer).performClick()
        view(activity, R.id.applyButton).performClick()
        // The wait is on the tagged fragment's view, not just the fragment, so its layout exists
        // before the tests look up views in it.
        settleUntil { activity.supportFragmentManager.findFragmentByTag(CRConfirmFragment.TAG)?.view != null }
        return activity
    }

    @Test
    fun releasesOneFromItsDetailAndDiscardsTheOther() {
        val activity = confirmScreen()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // row() waits for the holder at that position before casting, because
        // findViewHolderForAdapterPosition returns null until the row is laid out.
        fun row(position: Int): CrConfirmListAdapter.CrConfirmViewHolder {
            settleUntil { list.findViewHolderForAdapterPosition(position) != null }
            return list.findViewHolderForAdapterPosition(position) as CrConfirmListAdapter.CrConfirmViewHolder
        }

        row(0).entry.performClick()
        // Robolectric only records the intent started for a result. The test builds
        // CRDetailActivity from it and later hands the detail's result back by hand.
        val started = shadowOf(activity).nextStartedActivityForResult
        val detail = Robolectric.buildActivity(CRDetailActivity::class.java, started.intent).setup().get()
        assertTrue(shows(detail, "C-1001"))
        detail.findViewById<View>(R.id.applyButton2).performClick()
        // The detail's result code and intent are delivered to the confirm screen as if the detail
        // had finished, and this removes the released request from the list.
        shadowOf(activity).receiveResult(started.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        settleUntil { list.adapter!!.itemCount == 1 }
        // With one row left, position 0 is now the other request, and its left discard button
        // removes it.
        row(0).discardButtonLeft.performClick()
        settleUntil { list.adapter!!.itemCount == 0 }

        // The last two events still belong to 305, so discarding the other request left no backend
        // event after the release.
        assertEquals(listOf("change request 305 POU_DEACTIVATE_ITEM open", "release change request 305"), StubBackend.events().takeLast(2))
        val feedback = activity.findViewById<View>(R.id.feedbackHeader).findViewById<TextView>(R.id.menuitem_subtitle)
        assertEquals(
            activity.resources.getQuantityString(R.plurals.cr_type_deactivateItem_confirm_feedback_applied_count, 1, 1),
            feedback.text.toString()
        )
        assertEquals(View.GONE, activity.findViewById<View>(R.id.feedbackSubHeader).visibility)
    }

    @Test
    fun createAndReleaseAllSendsEveryListedRequestReleased() {
        val activity = confirmScreen()
        val confirm = activity.supportFragmentManager.findFragmentByTag(CRConfirmFragment.TAG) as CRConfirmFragment

        confirm.requireView().findViewById<View>(R.id.header).performClick()
        // A larger limit of 2000 is given here, because the whole list has to be emptied after the
        // header click.
        settleUntil(2000) { confirm.crTracker.listedCRs.isEmpty() }

        // The check reads the backend's stored state: both C-1001 requests must be in state
        // processing, one per assortment UUID, in any order.
        val released = CrTestBackend.changeRequests().map { it.asJsonObject }
            .filter { it["state"].asString == "processing" && it["customerItemNumber"].asString == "C-1001" }
        assertEquals(setOf("00000000-0000-4000-a000-000000000501", "00000000-0000-4000-a000-000000000503"), released.map { it["assortmentUUID"].asString }.toSet())
    }

    @Test
    fun feedbackCountsTheCreatedRequestsNotTheirTypes() {
        val activity = confirmScreen()
        val confirm = activity.supportFragmentManager.findFragmentByTag(CRConfirmFragment.TAG) as CRConfirmFragment
        // Both are postponed (created, not released).
        for (left in listOf(1, 0)) {
            CrTestBackend.postponeFirst(activity)
            settleUntil { confirm.crTracker.listedCRs.size == left }
        }

        val feedback = activity.findViewById<View>(R.id.feedbackSubHeader).findViewById<TextView>(R.id.menuitem_subtitle)
        // Quantity 2 matches the two created requests. Both are deactivations of C-1001, so a
        // count per type would give one.
        assertEquals(
            activity.resources.getQuantityString(R.plurals.cr_type_activationItem_confirm_feedback_subHeader_subtitle, 2),
            feedback.text.toString()
        )
    }
}
