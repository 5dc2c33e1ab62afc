/*
 * Checks that screens which load again replace what they show instead of adding to it. The summary
 * reloads on resume and the bin detail on reload. It also checks that contacts without an address
 * are all listed, and that an OCR failure ends in a dialog. The backend data is changed in place
 * between loads, and each test then waits for the new value to show.
 */
package ch.ergon.bossard.arimsmobile.activity

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.contact.AddressDTO
import ch.ergon.bossard.arimsmobile.api.model.contact.ContactDTO
import ch.ergon.bossard.arimsmobile.api.model.contact.ContactsAndAddressDTO
import ch.ergon.bossard.arimsmobile.contact.ContactListAdapter
import ch.ergon.bossard.arimsmobile.item.ItemListActivity
import ch.ergon.bossard.arimsmobile.ocr.OcrResultFragment
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Screens that load again (on resume, on reload) show the new data once, and errors on screen. */
@RunWith(RobolectricTestRunner::class)
class ScreenReloadTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startBackend()
        loginAs("worker")
    }

    @After
    fun tearDown() = StubBackend.stop()

    @Test
    fun systemSummaryShowsOneSetOfRowsAfterResume() {
        val controller = Robolectric.buildActivity(SystemActivity::class.java).setup()
        val container = controller.get().findViewById<LinearLayout>(R.id.container)
        waitFor { container.childCount == 5 }
        // The backend data is changed after the first load, so the second load can be told apart.
        StubBackend.store().getAsJsonArray("customers")[0].asJsonObject.getAsJsonObject("system").addProperty("numberOfSites", 7)
        controller.pause().resume()
        // This waits until the new count shows, so the reload has surely finished.
        waitFor { (0 until container.childCount).any { container.getChildAt(it).findViewById<TextView>(R.id.valueText).text == "7" } }
        // Still five rows: rows added next to the old ones would make ten.
        assertEquals(5, container.childCount)
    }

    @Test
    fun binDetailShowsOneHeaderAfterReload() {
        val controller = Robolectric.buildActivity(ItemListActivity::class.java).setup()
        controller.get().binSelected(9001)
        // The order container exists only once the bin detail is shown, so a missing container
        // counts as zero.
        val orders = { controller.get().findViewById<LinearLayout>(R.id.orderContainer)?.childCount ?: 0 }
        waitFor { orders() == 2 }
        val binOrders = ordersOfBin(StubBackend.store(), 9001)!!
        // The bin's first order is copied into the live backend data, giving three orders.
        binOrders.add(binOrders[0].deepCopy())
        controller.pause().resume()
        waitFor { orders() >= 3 }
        // The wait accepts three or more, and the check then demands exactly three. Orders
        // appended to the old ones would give five.
        assertEquals(3, orders())
    }

    @Test
    fun contactsWithoutAddressAreAllShown() {
        val contact = ContactDTO(11, "Lena", "Meier", null, null, "Daily Business", "Daily business")
        val adapter = ContactListAdapter(app, object : ContactListAdapter.ContactListActionListener {
            override fun sendEmail(address: AddressDTO) {}
            override fun sendPersonalEmail(contact: ContactDTO) {}
            override fun callPhone(address: AddressDTO) {}
            override fun callPersonalPhone(contact: ContactDTO) {}
        }, ContactsAndAddressDTO(listOf(contact), null))
        assertEquals(1, adapter.itemCount)
        // The row layout is inflated through the app theme, which its views need.
        val parent = FrameLayout(ContextThemeWrapper(app, R.style.AppTheme))
        val holder = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(holder, 0)
        // The name row joins the first and last name with a space.
        assertEquals("Lena Meier", holder.nameText.text.toString())
    }

    @Test
    fun ocrErrorIsShownInADialog() {
        val activity = Robolectric.buildActivity(ItemListActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, OcrResultFragment.newInstance("no-such-image.png")).commitNow()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(app.getString(R.string.ocr_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    /**
     * Searches the JSON depth first for the object whose opBinId matches and which has orders. It
     * returns that live array, so adding to it changes the backend data. An object that matches
     * but has no orders is searched further.
     */
    private fun ordersOfBin(element: JsonElement, opBinId: Long): JsonArray? = when {
        element.isJsonObject -> element.asJsonObject.let { o ->
            if (o.get("opBinId")?.asLong == opBinId && o.has("orders")) o.getAsJsonArray("orders")
            else o.entrySet().firstNotNullOfOrNull { ordersOfBin(it.value, opBinId) }
        }
        // The elements of an array are searched in order, and the first match wins.
        element.isJsonArray -> element.asJsonArray.firstNotNullOfOrNull { ordersOfBin(it, opBinId) }
        else -> null
    }
}
