/*
 * Drives the item list screen against the stub backend as user 002. The tests open an item's
 * detail and check its assortment rows and bin counts, flash an assortment's bins, and open a
 * bin's detail with its change menu. Each test starts the backend and logs in before the activity
 * is built, and stops the backend afterwards. The helpers always re-read the fragment currently in
 * the container, because each tap replaces it with an animated transaction.
 */
package ch.ergon.bossard.arimsmobile.item

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.column
import ch.ergon.bossard.arimsmobile.activity.loginAs
import ch.ergon.bossard.arimsmobile.activity.startBackend
import ch.ergon.bossard.arimsmobile.activity.texts
import ch.ergon.bossard.arimsmobile.activity.waitFor
import ch.ergon.bossard.arimsmobile.cr.CRMoveActivity
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Item detail with its bins, flashing an assortment's bins, bin detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-hdpi") // the item's detail and its assortments in one screen
class BinsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the activity is first created on use, after setUp has started the backend and
     * logged in; the screen's first load then sees the logged-in user.
     */
    private val screen = lazy { Robolectric.buildActivity(ItemListActivity::class.java).setup().get() }

    @Before
    fun setUp() {
        startBackend()
        loginAs("002")
    }

    @After
    fun tearDown() = StubBackend.stop()

    /** The view of the fragment shown last (the one before may still be sliding out). */
    private fun shown() = screen.value.supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.view

    /**
     * Looked up again on each call, because a tap swaps the fragment and with it the RecyclerView.
     */
    private fun list() = shown()!!.findViewById<RecyclerView>(R.id.recyclerView)

    /** The value a labelled field of the screen shows. */
    private fun field(id: Int) = shown()?.findViewById<View>(id)?.let { texts(it).lastOrNull() }

    /** The item list, its row of the item tapped: the item detail with its assortments. */
    private fun itemDetail(description: String): RecyclerView {
        // The index in the description column is used as the child position, so the row must
        // already be laid out and not scrolled away.
        waitFor { description in list().column(R.id.descriptionText) }
        list().getChildAt(list().column(R.id.descriptionText).indexOf(description)).performClick()
        // The location column fills once the detail fragment has replaced the list. The safe calls
        // cover the moment when no list is shown.
        waitFor { list()?.column(R.id.locationNameText)?.isNotEmpty() == true }
        return list()
    }

    @Test
    fun itemDetailShowsTheAssortmentsWithTheirBinsAndABinOpensItsDetail() {
        val rows = itemDetail("Hexagon screw")
        assertEquals(listOf("Line A", "Supermarket"), rows.column(R.id.locationNameText))
        // Children 1 and 2 are the two assortments, Line A and Supermarket, whose bin containers
        // must hold 2 and 1 bins.
        val bins = (1..2).map { rows.getChildAt(it).findViewById<ViewGroup>(R.id.binsContainer) }
        assertEquals(listOf(2, 1), bins.map { it.childCount })
        bins[0].getChildAt(0).performClick()
        // Tapping the first bin of Line A opens the bin detail. Its address appearing shows that
        // the detail has loaded.
        waitFor { field(R.id.physicalAddressLText) == "A1-01-01" }
        assertEquals("40001", field(R.id.orderNumberLText))
    }

    @Test
    fun flashingAnAssortmentFlashesItsFlashableBins() {
        val rows = itemDetail("Hexagon screw")
        // The first swipe button of the Line A row flashes that assortment. The backend logs one
        // event per flashed bin, hence waiting for two.
        rows.getChildAt(1).findViewById<View>(R.id.list_entry_item_detail_assortment_swipe_right_button1).performClick()
        waitFor { StubBackend.events().size == 2 }
        assertEquals(listOf("flash bin 9001 (customer 1)", "flash bin 9002 (customer 1)"), StubBackend.events())
    }

    @Test
    fun binDetailShowsItsRequestsAndItsChangeMenuStartsAMove() {
        // Opens bin 9002 directly, without going through the item list.
        screen.value.binSelected(9002)
        val orders = { shown()?.findViewById<LinearLayout>(R.id.orderContainer) }
        // Two children: the first holds only the order title, and the second is the single request
        // whose state and date are read below.
        waitFor { orders()?.childCount == 2 }
        assertEquals(listOf(app.getString(R.string.binDetail_order_title)), texts(orders()!!.getChildAt(0)))
        assertEquals(app.getString(R.string.status_request), field(R.id.orderStateLText))
        assertEquals("May 15, 2024", field(R.id.deliveryDateLText))

        val menu = screen.value.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu
        // The menu is filled once the bin has loaded. The enabled change menu shows while the
        // disabled one stays hidden.
        waitFor { menu.findItem(R.id.modification_menu)?.isVisible == true }
        assertFalse(menu.findItem(R.id.modification_menu_disabled).isVisible)
        menu.performIdentifierAction(R.id.modification_move_menuItem, 0)
        // The move entry starts CRMoveActivity with the bin's id as a parameter.
        val move = shadowOf(screen.value).nextStartedActivity
        assertEquals(CRMoveActivity::class.java.name, move.component!!.className)
        assertEquals(9002L, move.getParam(CRMoveActivity.PARAM_SELECTED_BIN_ID))
    }
}
