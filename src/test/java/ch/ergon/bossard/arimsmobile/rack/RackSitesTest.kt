package ch.ergon.bossard.arimsmobile.rack

import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.loginAs
import ch.ergon.bossard.arimsmobile.activity.startBackend
import ch.ergon.bossard.arimsmobile.activity.texts
import ch.ergon.bossard.arimsmobile.activity.waitFor
import ch.ergon.bossard.arimsmobile.rack.view.RackView
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From the sites down to a rack's drawing, where a tapped bin opens its detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
class RackSitesTest {

    @Before
    fun setUp() {
        startBackend()
        // The backend must be running before the login, which is sent to it.
        loginAs("worker")
    }

    @After
    fun tearDown() = StubBackend.stop()

    @Test
    fun aBinTappedInTheRackOpensItsDetail() {
        val screen = Robolectric.buildActivity(RackSitesActivity::class.java).setup().get()
        // The container is read again on every call because each tapped row replaces the fragment
        // shown.
        val shown = { screen.supportFragmentManager.findFragmentById(R.id.master_detail_container)?.view }
        openRack(screen, "Assembly", "Line A")
        // "(1/1)" in the title shows the rack's drawing has loaded.
        waitFor { screen.title == "Rack A1 (1/1)" }
        // A finger on the middle of the first bin on the top shelf (90 x 80 mm at the rack's top left).
        touch(screen.findViewById(R.id.rackView), 45f, 40f)
        // The field's value is taken as the last text under the view. It is null while the detail
        // is not shown.
        val address = { shown()?.findViewById<View>(R.id.physicalAddressLText)?.let { texts(it).lastOrNull() } }
        waitFor { address() == "A1-01-01" }
        assertEquals("Hexagon screw", texts(shown()!!.findViewById(R.id.descriptionLText)).last())
    }
}

/** Taps the list rows that show [rows], one screen after the other, down to a rack's drawing. */
fun openRack(screen: RackSitesActivity, vararg rows: String) {
    val shown = { screen.supportFragmentManager.findFragmentById(R.id.master_detail_container)?.view }
    for (row in rows) {
        // A ListView has child views only for rows on screen, so a row is found only once loaded
        // and visible.
        waitFor { shown()?.findViewById<ListView>(R.id.listView)?.let { list -> (0 until list.childCount).any { row in texts(list.getChildAt(it)) } } == true }
        val list = shown()!!.findViewById<ListView>(R.id.listView)
        val position = (0 until list.childCount).first { row in texts(list.getChildAt(it)) }
        // The position is passed as the row id too.
        list.performItemClick(list.getChildAt(position), position, position.toLong())
    }
}

/** Puts a finger down and lifts it at [x] [y] mm of the rack drawn in [rack], once it is drawn. */
fun touch(rack: RackView, x: Float, y: Float) {
    // The rack's data and a laid-out width are needed first. Before them, the millimetre-to-pixel
    // matrix is not usable.
    waitFor { rack.adapter?.rackDetail != null && rack.width > 0 }
    // mapPoints turns the millimetres into view pixels in place.
    val at = floatArrayOf(x, y).also { rack.adapter!!.transformer.getToViewPortMatrix().mapPoints(it) }
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        // Down and up at the same point and time, so the view sees a tap, not a drag.
        rack.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0], at[1], 0))
    }
}
