/*
 * Walks a tour session through its steps (picking, refilling, carrying back and finishing) with
 * the shared helpers. startedTour prepares the backend state, resumeTour opens the activity on it,
 * tapRow moves one item on, and proceed goes to the next step, confirming any warning. Each step
 * test moves one item, checks the header count, proceeds, and then checks where the other items
 * ended up on the backend and which step follows. The last tests check the flash and print
 * requests that the stub records as events.
 */
package ch.ergon.bossard.arimsmobile.lmm.fragment

import android.view.View
import androidx.appcompat.widget.Toolbar
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend
import ch.ergon.bossard.arimsmobile.lmm.count
import ch.ergon.bossard.arimsmobile.lmm.orderItems
import ch.ergon.bossard.arimsmobile.lmm.proceed
import ch.ergon.bossard.arimsmobile.lmm.resumeTour
import ch.ergon.bossard.arimsmobile.lmm.settle
import ch.ergon.bossard.arimsmobile.lmm.startedTour
import ch.ergon.bossard.arimsmobile.lmm.step
import ch.ergon.bossard.arimsmobile.lmm.tapRow
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TourStepsTest {

    /**
     * Starts the backend before each test, since every test creates a session on it.
     */
    @Before
    fun startBackend() = CrTestBackend.start()

    @After
    fun stopBackend() = StubBackend.stop()

    @Test
    fun pickingOneItemThenRefillingGivesTheUnpickedOnesBack() {
        val tour = startedTour()
        val activity = resumeTour(tour)
        // The first swipe button of row 0 picks 7001, the first ordered item.
        activity.tapRow(0) { it.swipeRightButton1 }
        assertEquals("1 of 3 picked", activity.count)

        // Goes on to refilling while 7002 and 7003 are still unpicked.
        activity.proceed()

        assertEquals(listOf(7001L), orderItems(tour, "picked"))
        // No item is left ordered: the unpicked ones were given back.
        assertEquals(emptyList<Long>(), orderItems(tour, "ordered"))
        assertTrue(activity.step is ReplenishmentRefillingFragment)
    }

    @Test
    fun refillingOneItemThenCarryingBackSendsTheOthersBack() {
        // All three are picked, so the tour resumes at refilling.
        val tour = startedTour("picked" to setOf(7001, 7002, 7003))
        val activity = resumeTour(tour)
        activity.tapRow(0) { it.swipeRightButton1 }
        assertEquals("1 of 3 refilled", activity.count)

        activity.proceed()

        assertEquals(listOf(7001L), orderItems(tour, "refilled"))
        // The two items that were not refilled go to carryBack.
        assertEquals(listOf(7002L, 7003L), orderItems(tour, "carryBack"))
        assertTrue(activity.step is ReplenishmentCarryBackFragment)
    }

    @Test
    fun carryingBackOneItemThenFinishingCarriesBackTheRest() {
        // 7001 is refilled, and 7002 and 7003 wait to be carried back.
        val tour = startedTour("picked" to setOf(7001, 7002, 7003), "refilled" to setOf(7001), "refilledAndCarryBack" to setOf(7002, 7003))
        val activity = resumeTour(tour)
        activity.tapRow(0) { it.swipeRightButton1 }
        // The count is out of the two items to carry back, not the tour's three.
        assertEquals("1 of 2 carried back", activity.count)

        activity.proceed()

        // Both end as carriedBack, including the one that was never tapped.
        assertEquals(listOf(7002L, 7003L), orderItems(tour, "carriedBack"))
        assertTrue(activity.step is TourFinishFragment)
    }

    @Test
    fun theNextItemToPickFlashesUntilAnotherIsFlashed() {
        val activity = resumeTour(startedTour())
        // The second swipe button of row 1 flashes 7002.
        activity.tapRow(1) { it.swipeRightButton2 }

        // The first item flashes on resume and stops before 7002 starts, all in session 1.
        assertEquals(
            listOf("flash supermarket start [7001] (session 1)", "flash supermarket stop [7001] (session 1)", "flash supermarket start [7002] (session 1)"),
            StubBackend.events().filter { it.startsWith("flash") }
        )
    }

    @Test
    fun refillingFlashesTheLineBinOfTheNextItem() {
        val activity = resumeTour(startedTour("picked" to setOf(7001, 7002, 7003)))
        // The refilling step's own flash button, not a row's.
        activity.step.requireView().findViewById<View>(R.id.flashButton).performClick()
        settle()

        // Refilling flashes 7001 through pou, where picking used supermarket.
        assertEquals(listOf("flash pou start [7001] (session 1)"), StubBackend.events().filter { it.startsWith("flash") })
    }

    @Test
    fun theTourMenuPrintsLabelsAndThePickingList() {
        val activity = resumeTour(startedTour())
        val menu = activity.findViewById<Toolbar>(R.id.action_bar).menu
        // Menu items are triggered by id through the toolbar's menu, without opening it.
        menu.performIdentifierAction(R.id.action_print_label, 0)
        settle()
        menu.performIdentifierAction(R.id.action_print_pickingList, 0)
        settle()

        // One print request each, in the order the menu items were triggered.
        assertEquals(
            listOf("printLabels for tour 1", "printReplenishmentList for tour 1"),
            StubBackend.events().filter { it.startsWith("print") }
        )
    }
}
