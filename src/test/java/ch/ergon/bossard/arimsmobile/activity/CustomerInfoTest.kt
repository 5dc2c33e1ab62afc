/*
 * Checks what the customer's screens show: the system summary's labelled counts, and the contact
 * list's rows with their dial and mail buttons. The user is logged in before each test.
 */
package ch.ergon.bossard.arimsmobile.activity

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.contact.ContactActivity
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** System summary, contacts: what the customer's screens show from the backend. */
@RunWith(RobolectricTestRunner::class)
class CustomerInfoTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startBackend()
        loginAs("worker")
    }

    @After
    fun tearDown() = StubBackend.stop()

    @Test
    fun systemSummaryShowsTheCustomersCounts() {
        val rows = Robolectric.buildActivity(SystemActivity::class.java).setup().get().findViewById<LinearLayout>(R.id.container)
        // The summary adds one row per count after the answer arrives, five in all.
        waitFor { rows.childCount == 5 }
        val labels = listOf(R.string.summary_sites, R.string.summary_groups, R.string.summary_locations, R.string.summary_items, R.string.summary_bins)
        // Row i must show its label and the count i + 1, as the test data gives. Example: the
        // third row shows the locations label and "3". texts skips hidden views.
        assertEquals(labels.mapIndexed { i, label -> listOf(app.getString(label), "${i + 1}") }, (0 until 5).map { texts(rows.getChildAt(it)) })
    }

    @Test
    fun aContactRowDialsAndMailsThatContact() {
        val packages = shadowOf(app.packageManager)
        // Telephony is switched on, and a handler is registered for dialling and for mail. An
        // intent the app sends is then one the system can resolve.
        packages.setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        for ((action, scheme) in listOf(Intent.ACTION_DIAL to "tel", Intent.ACTION_SENDTO to "mailto")) {
            val other = ComponentName("phone.$scheme", "phone.$scheme.App")
            packages.addActivityIfNotPresent(other)
            packages.addIntentFilterForActivity(other, IntentFilter(action).apply { addDataScheme(scheme); addCategory(Intent.CATEGORY_DEFAULT) })
        }
        val contacts = StubBackend.store().getAsJsonArray("customers")[0].asJsonObject.getAsJsonObject("contactsAndAddress")
        // The first contact's phone is rewritten in the backend data, with a leading label and a
        // bracketed zero, before the screen loads it.
        contacts.getAsJsonArray("contacts")[0].asJsonObject.addProperty("phone", "Tel. +41 (0)44 000 11 11")

        val screen = Robolectric.buildActivity(ContactActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Two rows show: the customer address row first, then the contact.
        waitFor { list.childCount == 2 }
        assertEquals(listOf("Precision Parts AG", "Lena Meier"), list.column(R.id.nameText))
        list.getChildAt(1).findViewById<View>(R.id.callButton).performClick()
        // The dial number drops the leading label and the brackets around the zero, and keeps the
        // spaces.
        assertEquals(Uri.parse("tel:+41 044 000 11 11"), shadowOf(screen).nextStartedActivity.data)
        list.getChildAt(1).findViewById<View>(R.id.mailButton).performClick()
        val mail = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The contact's mail address is passed as the single entry of the EXTRA_EMAIL array.
        assertArrayEquals(arrayOf("lena.meier@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }
}
