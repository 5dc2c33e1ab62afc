/*
 * Walks the add-replenishment flow against the stub backend, logged in as admin with customer 1
 * chosen through CrTestBackend.start. A tap on an open item on the choose-item screen of a started
 * tour opens the choose-box screen for a result. A tap on an empty box there produces a result,
 * which is handed back to the first screen. The test then reads the session's ordered
 * replenishments over the API and checks that the last one pairs the chosen item with the chosen
 * box.
 */
package ch.ergon.bossard.arimsmobile.lmm

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddReplenishmentTest {

    @After
    fun stopBackend() = StubBackend.stop()

    /**
     * Uses the view holder for the adapter position, so the row must already be bound; the !!
     * fails otherwise.
     */
    private fun Activity.row(position: Int) =
        findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun theChosenOpenItemGoesIntoTheChosenEmptyBox() {
        CrTestBackend.start()
        // Cart 1 has six boxes, the session fills three.
        val tour = startedTour()
        val intent = Intent(RuntimeEnvironment.getApplication(), AddReplenishmentChooseItemActivity::class.java)
            .putParam(AddReplenishmentChooseItemActivity.PARAM_TOUR, tour)
        val chooseItem = Robolectric.buildActivity(AddReplenishmentChooseItemActivity::class.java, intent).setup().get()
        settle()
        chooseItem.row(1).performClick() // 7005, not in any tour
        settle()
        val chooseBox = shadowOf(chooseItem).nextStartedActivityForResult.intent
        val boxes = Robolectric.buildActivity(AddReplenishmentChooseBoxActivity::class.java, chooseBox).setup().get()
        settle()
        // Row 1 of the box list must be box 5, the box tapped next.
        assertEquals("#5 Box:", (boxes.row(1) as TextView).text)
        boxes.row(1).performClick()
        settle()
        // Only the box screen's result code is handed back; the data intent is passed as null.
        shadowOf(chooseItem).receiveResult(chooseBox, shadowOf(boxes).resultCode, null)

        // The choose-item screen finishes with RESULT_OK once the box result arrives.
        assertEquals(Activity.RESULT_OK, shadowOf(chooseItem).resultCode)
        // Runs the API call on the IO dispatcher through CrTestBackend.call. The replenishment
        // just added is expected last in the list.
        val added = CrTestBackend.call { Api.service.tourReplenishmentsOld(1, 1, tour.tourSessionId, "ordered") }.last()
        // Item 7005 in box 5, matching the row and the box that were tapped.
        assertEquals(7005L to 5, added.orderItemId to added.boxNumber)
    }
}
