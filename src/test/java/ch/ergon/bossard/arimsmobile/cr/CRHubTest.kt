/*
 * Checks the change-request hub and the new-request chooser against the stub backend. The first
 * test uses the open-count subtitle, with two open requests, as the way into the open list. It
 * then releases both requests through the API and pauses and resumes the hub so that it reads the
 * count again. The second test clicks each type's button in turn and builds the started screen
 * from its intent.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.app.Activity
import android.content.Intent
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.call
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.shows
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The change-request hub, choosing the type of a new change request. */
@RunWith(RobolectricTestRunner::class)
class CRHubTest {

    @After
    fun stopBackend() = StubBackend.stop()

    @Test
    fun hubShowsTheOpenCountAndOpensTheOpenList() {
        CrTestBackend.start()
        val controller = Robolectric.buildActivity(CRManagementActivity::class.java).setup()
        val hub = controller.get()
        // tap finds the row by its text, so this plural for 2 must match the backend's open count
        // exactly; any other count would leave nothing to tap.
        CrTestBackend.tap(hub, hub.resources.getQuantityString(R.plurals.cr_mgmt_open_subtitle, 2, 2))
        assertEquals(CROpenActivity::class.java.name, shadowOf(hub).nextStartedActivity.component?.className)

        // Back from the open list after both were released: the count is read again, none opens the list.
        call { Api.service.applyChangeRequests(1L, listOf(301L, 302L)) }
        // Pausing and resuming replays coming back from the open list; the subtitle then reads
        // zero.
        controller.pause().resume()
        CrTestBackend.tap(hub, hub.getString(R.string.cr_mgmt_open_subtitle_zero))
        assertTrue(shows(hub, hub.getString(R.string.cr_mgmt_open_warning)))
        // Robolectric's nextStartedActivity removes the intent it returns, so null here means the
        // zero-count tap started nothing new.
        assertNull(shadowOf(hub).nextStartedActivity)
    }

    @Test
    fun eachTypeOpensItsScreenWithItsItems() {
        CrTestBackend.start()
        val new = Robolectric.buildActivity(CRNewActivity::class.java).setup().get()
        val screens = listOf(
            Triple(R.id.startAddItemCrButton, CRAddActivity::class.java, R.string.cr_type_addItem_items_title),
            Triple(R.id.startMoveItemCrButton, CRMoveActivity::class.java, R.string.cr_type_qtyChange_items_title),
            Triple(R.id.startDeleteItemCrButton, CRDeleteActivity::class.java, R.string.cr_type_deleteItem),
            Triple(R.id.startActivationItemCrButton, CRActivationActivity::class.java, R.string.cr_type_activationItem_items_title),
            Triple(R.id.startQtyChangeCrButton, CRQtyChangeActivity::class.java, R.string.cr_type_qtyChange_items_title),
        )
        // Each button must start a screen that lists C-1001 once it is built from the started
        // intent. The move and quantity-change screens are expected to share one title string.
        for ((button, type, title) in screens) {
            new.findViewById<android.view.View>(button).performClick()
            val intent: Intent = shadowOf(new).nextStartedActivity
            val screen: Activity = Robolectric.buildActivity(type, intent).setup().get()
            assertTrue(type.simpleName, shows(screen, "C-1001"))
            assertEquals(new.getString(title), screen.title)
        }
    }
}
