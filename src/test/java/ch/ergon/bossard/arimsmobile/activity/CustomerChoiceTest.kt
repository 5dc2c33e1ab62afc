/*
 * Drives the customer choice end to end: the list loads the admin's customers, the search narrows
 * it, and tapping the remaining row opens the main menu.
 */
package ch.ergon.bossard.arimsmobile.activity

import android.widget.ListView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.item.ItemListActivity
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The customer search filters the list; the chosen customer is the one later calls are for. */
@RunWith(RobolectricTestRunner::class)
class CustomerChoiceTest {

    @Before
    fun setUp() {
        startBackend()
        loginAs("admin")
    }

    @After
    fun tearDown() = StubBackend.stop()

    @Test
    fun theSearchedAndChosenCustomerIsTheOneLaterCallsAreFor() {
        val screen = Robolectric.buildActivity(CustomerActivity::class.java).setup().get()
        val list = screen.findViewById<ListView>(R.id.customerList)
        // The admin sees two customers.
        waitFor { list.count == 2 }
        val toolbar = screen.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
        (toolbar.menu.findItem(R.id.action_search).actionView as SearchView).setQuery("machine", false)
        // The adapter count drops before the list lays out its rows, and performItemClick needs
        // the row's view, so both counts are awaited.
        waitFor { list.count == 1 && list.childCount == 1 }
        list.performItemClick(list.getChildAt(0), 0, 0)
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // The item list is built without an intent. It loads for whichever customer is stored, so
        // its contents show which customer was chosen.
        val items = Robolectric.buildActivity(ItemListActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { items.column(R.id.descriptionText).isNotEmpty() }
        // Exactly one description shows, the chosen customer's item.
        assertEquals(listOf("Blind rivet"), items.column(R.id.descriptionText))
    }
}
