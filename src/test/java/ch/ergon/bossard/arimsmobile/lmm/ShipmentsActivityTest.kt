/*
 * Checks that open shipments leave the list once confirmed as delivered, in either of the two ways
 * the list offers. After the backend starts, the title counts two open shipments. The first row is
 * confirmed by a tap followed by the dialog's positive button, then the new first row by its
 * delivered button. Afterwards the title reads zero and the backend returns no shipments.
 */
package ch.ergon.bossard.arimsmobile.lmm

import android.content.DialogInterface
import android.view.View
import android.widget.ListView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ShipmentsActivityTest {

    @After
    fun stopBackend() = StubBackend.stop()

    @Test
    fun shipmentsConfirmedDeliveredByTapOrSwipeLeaveTheList() {
        CrTestBackend.start()
        val activity = Robolectric.buildActivity(ShipmentsActivity::class.java).setup().get()
        // Settles so the shipments have loaded and the ListView has rows before getChildAt(0).
        settle()
        val list = activity.findViewById<ListView>(R.id.listView)
        assertEquals("Open shipments: 2", activity.title)

        // The tap asks first; the swipe's Delivered action confirms at once.
        list.getChildAt(0).findViewById<View>(R.id.shipment_entry).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // Once the first shipment has left, the remaining one is at row 0.
        list.getChildAt(0).findViewById<View>(R.id.shipment_entry_delivered).performClick()
        settle()

        assertEquals("Open shipments: 0", activity.title)
        // The backend agrees: shipments(1) now returns an empty list.
        assertEquals(emptyList<Any>(), CrTestBackend.call { Api.service.shipments(1) })
    }
}
