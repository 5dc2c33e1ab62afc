package ch.ergon.bossard.arimsmobile.lmm

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.call
import ch.ergon.bossard.arimsmobile.lmm.adapter.ReplenishmentListAdapter.SwipeReplenishmentViewHolder
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import ch.ergon.bossard.arimsmobile.stubs.host.Phone
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog

/** Tour 1 of the seed in a session on cart 1 for both its lines, its order items moved on as [steps] say; as the tour list hands it on. */
fun startedTour(vararg steps: Pair<String, Set<Long>>): TourDTO = call {
    // startTourSession's numeric arguments are used as the seed's ids for tour 1, cart 1 and the
    // two lines the session covers.
    val session = Api.service.startTourSession(1, 1, 1, setOf(111, 121))
    // Steps are applied in the order given, so a later status can move items an earlier one set,
    // such as "picked" before "refilled".
    steps.forEach { (status, ids) -> Api.service.updateReplenishments(1, 1, session.tourSessionId, status, ids) }
    // The tour is read back from the tour list rather than built here, so the tests get the
    // session fields as the list hands them on. first throws if tour 1 is not listed.
    Api.service.tours(1).first { it.tourId == 1L }
}

/** The tour screen resuming [tour], as a tap on a started tour in the list does. */
fun resumeTour(tour: TourDTO): TourActivity =
    Robolectric.buildActivity(TourActivity::class.java).setup().get().also { it.startTour(tour); settle() }

/** Lets the network calls and the main thread settle, with a little time for the lists' layouts. */
fun settle() = Phone(RuntimeEnvironment.getApplication()).pass(200)

/**
 * The fragment in the container is the tour's current step. The !! fails the test at once if no
 * step is shown yet.
 */
val TourActivity.step get() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

/** Taps [button] of the list row at [position] of the tour's current step, as the revealed swipe action does. */
fun TourActivity.tapRow(position: Int, button: (SwipeReplenishmentViewHolder) -> View) {
    val list = step.requireView().findViewById<RecyclerView>(R.id.recyclerView)
    // A RecyclerView holds view holders only for laid-out rows. The row is scrolled to and given
    // time to lay out first, or the lookup gives null and the cast fails.
    list.scrollToPosition(position)
    settle()
    button(list.findViewHolderForAdapterPosition(position) as SwipeReplenishmentViewHolder).performClick()
    // Lets the status change reach the backend and the list redraw before the caller checks it.
    settle()
}

/** Taps the step's header (on to the next step) and confirms the warning if one opens. */
fun TourActivity.proceed() {
    step.requireView().findViewById<View>(R.id.replenishmentHeader).performClick()
    settle()
    // getLatestAlertDialog may return a dialog from an earlier step that is already closed. Only a
    // showing one is confirmed, and no dialog at all is fine.
    ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
    settle()
}

/** The step's count, as its header shows it. */
val TourActivity.count get() = step.requireView().findViewById<View>(R.id.replenishmentHeader).findViewById<TextView>(R.id.menuitem_subtitle).text.toString()

/** The order items of [tour]'s session in [status], as the backend now holds them. */
fun orderItems(tour: TourDTO, status: String) =
    call { Api.service.tourReplenishmentsOld(1, tour.tourId, tour.tourSessionId, status) }.map { it.orderItemId }

/** The missions the MiR stand-in was sent, in order. */
fun missionsSent() = StubBackend.events().filter { it.startsWith("mir mission_queue") }
    .map { it.substringAfter("\"mission_id\":\"").substringBefore('"') }
