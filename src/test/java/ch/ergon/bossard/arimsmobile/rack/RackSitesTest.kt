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

/** J19: from the sites down to a rack's drawing, where a tapped bin opens its detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
class RackSitesTest {

    @Before
    fun setUp() {
        startBackend()
        loginAs("worker")
    }

    @After
    fun tearDown() = StubBackend.stop()

    @Test
    fun aBinTappedInTheRackOpensItsDetail() {
        val screen = Robolectric.buildActivity(RackSitesActivity::class.java).setup().get()
        val shown = { screen.supportFragmentManager.findFragmentById(R.id.master_detail_container)?.view }
        for (row in listOf("Assembly", "Line A")) {
            waitFor { shown()?.findViewById<ListView>(R.id.listView)?.let { list -> (0 until list.childCount).any { row in texts(list.getChildAt(it)) } } == true }
            val list = shown()!!.findViewById<ListView>(R.id.listView)
            val position = (0 until list.childCount).first { row in texts(list.getChildAt(it)) }
            list.performItemClick(list.getChildAt(position), position, position.toLong())
        }
        waitFor { screen.title == "Rack A1 (1/1)" }
        val rack = screen.findViewById<RackView>(R.id.rackView)
        waitFor { rack.adapter?.rackDetail != null && rack.width > 0 }
        // A finger on the middle of the first bin on the top shelf (90 x 80 mm at the rack's top left).
        val at = floatArrayOf(45f, 40f).also { rack.adapter!!.transformer.getToViewPortMatrix().mapPoints(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            rack.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0], at[1], 0))
        }
        val address = { shown()?.findViewById<View>(R.id.physicalAddressLText)?.let { texts(it).lastOrNull() } }
        waitFor { address() == "A1-01-01" }
        assertEquals("Hexagon screw", texts(shown()!!.findViewById(R.id.descriptionLText)).last())
    }
}
