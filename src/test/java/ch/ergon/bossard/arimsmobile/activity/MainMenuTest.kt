/*
 * Opens the main menu for the worker. It checks which menu entries the worker's permissions show,
 * and that a submitted search starts the item list with the query.
 */
package ch.ergon.bossard.arimsmobile.activity

import android.view.View
import androidx.appcompat.widget.SearchView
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

/** The main menu offers change requests and last mile by permission; its search opens the item list. */
@RunWith(RobolectricTestRunner::class)
class MainMenuTest {

    @Before
    fun setUp() {
        startBackend()
        loginAs("worker")
    }

    @After
    fun tearDown() = StubBackend.stop()

    @Test
    fun changeRequestsAndLastMileAreShownByPermission() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The worker lacks the change-request permission but holds the last-mile one.
        assertEquals(View.GONE, main.findViewById<View>(R.id.main_changeRequests_container).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.main_lastMileManagement_container).visibility)
    }

    @Test
    fun searchOpensTheItemListWithTheQuery() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // submit is true, so the search starts the item list at once.
        main.findViewById<SearchView>(R.id.main_searchView).setQuery("washer", true)
        // The item list is built from the started intent, so it receives the query.
        val items = Robolectric.buildActivity(ItemListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = items.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.column(R.id.customerItemNumberText).isNotEmpty() }
        // Only the item whose number matches the query is listed.
        assertEquals(listOf("C-1002"), list.column(R.id.customerItemNumberText))
    }
}
