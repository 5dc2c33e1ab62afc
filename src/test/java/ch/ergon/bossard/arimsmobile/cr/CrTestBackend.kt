package ch.ergon.bossard.arimsmobile.cr

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.cr.adapter.CrConfirmListAdapter
import ch.ergon.bossard.arimsmobile.cr.fragment.CRRackEditFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRRackPagerFragment
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.activity.startBackend
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The stand-in backend for the change-request tests: logged in as admin, customer 1 chosen. */
object CrTestBackend {
    /**
     * runBlocking is used because login and the customer lookup are suspend calls that must finish
     * before any screen is built.
     */
    fun start() = runBlocking {
        startBackend()
        // The API calls run on the IO dispatcher and not on the main looper's thread.
        val customer = withContext(Dispatchers.IO) {
            // The token is set first, because the customer lookup that follows depends on it.
            Api.setLoginToken(Api.service.login("admin", "admin").authentication.value)
            Api.service.customers("").first { it.customerId == 1L }
        }
        // Saved so that the activities built afterwards find customer 1 chosen.
        PreferencesStorage.saveCustomer(customer, RuntimeEnvironment.getApplication())
    }

    fun <T> call(block: suspend () -> T): T = runBlocking { withContext(Dispatchers.IO) { block() } }

    /** Runs the main looper (letting [ms] of time pass), then until [done] holds or 10 s have gone by. */
    fun settleUntil(ms: Long = 0, done: () -> Boolean = { true }) {
        val looper = shadowOf(Looper.getMainLooper())
        // The deadline uses wall-clock time, because responses arrive on other threads that the
        // looper's clock does not drive.
        val deadline = System.currentTimeMillis() + 10_000
        // Advances the looper's clock by ms, which runs the delayed tasks that fall due.
        looper.idleFor(Duration.ofMillis(ms))
        while (!done() && System.currentTimeMillis() < deadline) {
            // Each round moves looper time forward by 50 ms. It also sleeps 10 ms of real time so
            // background responses can arrive.
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun shown(view: View, text: String): View? = when {
        // Only a visible view whose text matches exactly counts.
        view is TextView && view.isShown && view.text.toString() == text -> view
        // The search is depth-first and returns the first match.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), text) }
        else -> null
    }

    /** Whether [text] is shown on the screen (waiting for it up to 10 s). */
    fun shows(activity: Activity, text: String): Boolean {
        settleUntil { shown(activity.window.decorView, text) != null }
        // The check is made again because settleUntil also returns when the 10 s run out.
        return shown(activity.window.decorView, text) != null
    }

    /** Waits while the progress overlay covers the screen (it takes no input then). */
    private fun ready(activity: Activity) =
        settleUntil { activity.findViewById<View>(R.id.progressOverlayLayout)?.visibility != View.VISIBLE }

    /** Taps the view that shows [text] (or the clickable view around it) once it is shown. */
    fun tap(activity: Activity, text: String) {
        ready(activity)
        check(shows(activity, text)) { "\"$text\" is not shown" }
        var view = shown(activity.window.decorView, text)!!
        // This requires a clickable ancestor. The climb goes up until it finds one.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        // The 500 ms let the click's handlers and any screen it starts run.
        settleUntil(500)
    }

    /** Opens the screen [host] started for a result, taps [text] there and hands the result back. */
    fun pick(host: Activity, text: String) {
        val started = shadowOf(host).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(started.intent.component!!.className) as Class<Activity>
        val picker = Robolectric.buildActivity(type, started.intent).setup().get()
        tap(picker, text)
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        settleUntil(500)
    }

    /** The view [id] once it is shown. */
    fun view(activity: Activity, id: Int): View {
        // Waits for the view to be shown, then for the overlay to go away.
        settleUntil(500) { activity.findViewById<View>(id)?.isShown == true }
        ready(activity)
        return activity.findViewById(id)
    }

    /** The text field of the LabelEditTextView [id]; focusing it opens its picker. */
    fun field(activity: Activity, id: Int): EditText = view(activity, id).findViewWithTag("labeleditfield_value")

    /** Taps the free slots at [addresses] in the rack drawing, then the header that confirms them. */
    fun chooseSlots(activity: AppCompatActivity, vararg addresses: String) {
        fun pager() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? CRRackPagerFragment
        // The first page of the pager is looked up by the tag "fragment:0".
        fun rack() = pager()?.childFragmentManager?.findFragmentByTag("fragment:0") as? CRRackEditFragment
        settleUntil { rack()?.rackViewAdapter?.rackDetail != null }
        val slots = rack()!!.rackViewAdapter.rackDetail!!.shelves.flatMap { it.slots }
        for (address in addresses) {
            // single throws unless exactly one selectable slot has this address.
            val slot = slots.single { it.physicalAddress == address && it.isSelectable }
            // The slot is marked selected before the pager is told about it.
            slot.isSelected = true
            pager()!!.slotClicked(slot)
        }
        view(activity, R.id.header).performClick()
        settleUntil(500)
    }

    /** The change requests of customer 1 in the stand-in's store. */
    fun changeRequests() = StubBackend.store().getAsJsonArray("customers")[0].asJsonObject.getAsJsonArray("changeRequests")

    /** Postpones the first request on the confirm screen; returns the change request the stand-in stored. */
    fun postponeFirst(activity: AppCompatActivity): JsonObject {
        settleUntil { activity.supportFragmentManager.findFragmentByTag("CONFIRM_FRAGMENT")?.view != null }
        val list = activity.supportFragmentManager.findFragmentByTag("CONFIRM_FRAGMENT")!!.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)
        settleUntil { list.findViewHolderForAdapterPosition(0) != null }
        // The count before the tap lets the wait recognise the newly stored request.
        val before = changeRequests().size()
        (list.findViewHolderForAdapterPosition(0) as CrConfirmListAdapter.CrConfirmViewHolder).postponeButtonRight.performClick()
        settleUntil { changeRequests().size() > before }
        // The new request is taken to be the last entry in the store's array.
        return changeRequests().last().asJsonObject
    }
}
