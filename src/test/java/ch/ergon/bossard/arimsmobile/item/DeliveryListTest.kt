/*
 * Logs in as worker, opens the delivery list and checks that its five rows come out as two date
 * headers, each followed by the item numbers of its deliveries. It also checks that the adapter
 * maps each row to the position of its date's header, which the sticky header relies on.
 */
package ch.ergon.bossard.arimsmobile.item

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.loginAs
import ch.ergon.bossard.arimsmobile.activity.startBackend
import ch.ergon.bossard.arimsmobile.activity.waitFor
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The deliveries, each date a header over its items (the sticky header of a row is its date's). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-hdpi") // all rows in one screen
class DeliveryListTest {

    @Before
    fun setUp() {
        startBackend()
        loginAs("worker")
    }

    @After
    fun tearDown() = StubBackend.stop()

    @Test
    fun deliveriesAreGroupedByDate() {
        val list = Robolectric.buildActivity(DeliveryListActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recyclerView)
        // Five rows in total: two date headers and three items.
        waitFor { list.childCount == 5 }
        val rows = (0 until 5).map { i ->
            val row = list.getChildAt(i)
            // Header rows carry the date and content texts, and item rows carry the item number.
            // mapNotNull drops the ids a row lacks, so each row yields only its own texts joined
            // by " / ".
            listOf(R.id.deliveryDateText, R.id.deliveryContentText, R.id.customerItemNumberText)
                .mapNotNull { row.findViewById<TextView>(it)?.text?.toString() }.joinToString(" / ")
        }
        assertEquals(listOf("Monday May 13, 2024 / 1 item", "C-1001", "Tuesday May 14, 2024 / 2 items", "C-1002", "C-1003"), rows)
        val adapter = list.adapter as DeliveryListAdapter
        // Rows 0 and 1 belong to the header at 0, and rows 2 to 4 to the header at 2; a header is
        // its own header position.
        assertEquals(listOf(0, 0, 2, 2, 2), (0 until 5).map { adapter.getHeaderPositionForItem(it) })
    }
}
