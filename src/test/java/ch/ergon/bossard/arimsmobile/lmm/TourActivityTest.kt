/*
 * Checks the tour screen from the tour list to its first step: the detail of a tapped tour,
 * starting it with the suggested cart and lines or chosen ones, resuming a started tour, and
 * keeping the step across recreation. firstTourTapped builds TourActivity, settles, taps the first
 * row of the tour list and settles again. Each start is checked in two places: the tour and order
 * items on the backend, and the fragment the activity now shows, read through the step helper.
 */
package ch.ergon.bossard.arimsmobile.lmm

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend
import ch.ergon.bossard.arimsmobile.lmm.adapter.LocationListAdapter
import ch.ergon.bossard.arimsmobile.lmm.fragment.ReplenishmentPickingFragment
import ch.ergon.bossard.arimsmobile.lmm.fragment.ReplenishmentRefillingFragment
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TourActivityTest {

    /**
     * Starts the backend before each test, since every test loads tours or a session from it.
     */
    @Before
    fun startBackend() = CrTestBackend.start()

    @After
    fun stopBackend() = StubBackend.stop()

    /**
     * Text of the TextView with the given id, as a String for comparison with expected labels.
     */
    private fun TourActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The tour screen after a tap on the first tour of its list. */
    private fun firstTourTapped(): TourActivity {
        val activity = Robolectric.buildActivity(TourActivity::class.java).setup().get()
        // The list must be filled first: getChildAt(0) returns null for an empty ListView.
        settle()
        activity.findViewById<ListView>(R.id.listView).getChildAt(0).performClick()
        settle()
        return activity
    }

    @Test
    fun theDetailStartsTheTourWithItsSuggestedCartForAllItsLines() {
        val activity = firstTourTapped()
        assertEquals("Tour Line A + B", activity.text(R.id.tour_detail_title))
        assertEquals("Suggested cart: Cart 1", activity.text(R.id.tour_detail_suggestedCart))
        // The detail lists two locations for this tour.
        assertEquals(2, activity.findViewById<ViewGroup>(R.id.tour_detail_locations).childCount)

        // A tap on the detail starts the tour as suggested, without changing the cart or lines.
        activity.findViewById<View>(R.id.tour_detail).performClick()
        settle()

        val tour = CrTestBackend.call { Api.service.tours(1) }.first { it.tourId == 1L }
        assertEquals(1L, tour.suggestedCart?.cartId)
        // All three of the tour's order items are ordered in the new session, in this order.
        assertEquals(listOf(7001L, 7002L, 7003L), orderItems(tour, "ordered"))
        assertTrue(activity.step is ReplenishmentPickingFragment)
    }

    @Test
    fun aTourStartsWithTheChosenCartAndLocations() {
        val activity = firstTourTapped()
        // Cart 2 has two boxes: two of the tour's three replenishments fit.
        activity.findViewById<View>(R.id.tour_edit).performClick()
        settle()
        // Child 2 of the cart list is taken to be cart 2; the cartId check further down confirms
        // that this cart was chosen.
        val cart2 = activity.findViewById<ViewGroup>(R.id.cartListContainer).getChildAt(2)
        assertEquals("2 of 3 refillings fit", cart2.findViewById<TextView>(R.id.cart_entry_refillings).text.toString())
        cart2.findViewById<View>(R.id.cartEntry).performClick()
        settle()
        // Without Line A, Line B's one replenishment is all the cart takes.
        val lineA = activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0) as LocationListAdapter.LocationViewHolder
        lineA.checkBox.performClick()
        settle()
        // The count follows the change before the tour starts.
        assertEquals("1 of 3 replenishments", activity.text(R.id.tour_edit_locations_orderCount))

        // Starts the tour with cart 2 and only Line B.
        activity.findViewById<View>(R.id.tour_edit_locations).performClick()
        settle()

        val tour = CrTestBackend.call { Api.service.tours(1) }.first { it.tourId == 1L }
        // The choice is stored: the backend now suggests cart 2 for the tour, and only 7003 is
        // ordered.
        assertEquals(2L, tour.suggestedCart?.cartId)
        assertEquals(listOf(7003L), orderItems(tour, "ordered"))
        assertTrue(activity.step is ReplenishmentPickingFragment)
    }

    @Test
    fun aStartedTourResumesAtItsStep() {
        // All three items are already picked, so resuming has nothing left to pick.
        startedTour("picked" to setOf(7001, 7002, 7003))
        val activity = firstTourTapped()

        // Resuming after picking opens the refilling step.
        assertTrue(activity.step is ReplenishmentRefillingFragment)
    }

    @Test
    fun aTourStepOutlivesTheScreensRecreation() {
        val controller = Robolectric.buildActivity(TourActivity::class.java).setup()
        // startTour is called directly with the started tour, skipping the list.
        controller.get().startTour(startedTour())
        settle()

        // recreate() destroys and rebuilds the activity, as a configuration change does;
        // controller.get() afterwards returns the new instance.
        controller.recreate()
        settle()

        val activity = controller.get()
        // Only one fragment, the picking step, may be attached; a second copy added on recreation
        // would fail this check.
        assertEquals(listOf(ReplenishmentPickingFragment::class.java), activity.supportFragmentManager.fragments.map { it.javaClass })
        // The restored step still shows the session's count: none of three picked.
        assertEquals("0 of 3 picked", activity.count)
    }
}
