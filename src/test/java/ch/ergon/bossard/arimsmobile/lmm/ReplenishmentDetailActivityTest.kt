/*
 * Checks the detail screen of one picking item: what it shows and what its three action buttons
 * do. Each test gets a started tour 1 from startedTour, and detail opens the activity with that
 * tour, its first ordered item and the actions flag set to false. tap finds an action button in
 * fab_container by its label and settles, and resultAction reads the action the activity put in
 * its result intent. Picked and Remove change the item's status on the backend and set the result,
 * while Replace starts the replace screen for the same item.
 */
package ch.ergon.bossard.arimsmobile.lmm

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import ch.ergon.bossard.arimsmobile.views.LabelTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReplenishmentDetailActivityTest {

    /**
     * Runs before each test, since startedTour and detail both call the backend.
     */
    @Before
    fun startBackend() = CrTestBackend.start()

    @After
    fun stopBackend() = StubBackend.stop()

    /** The detail of the tour's first item to pick, with its actions, as a tap on its row in the picking list opens it. */
    private fun detail(tour: TourDTO): ReplenishmentDetailActivity {
        // The first item the backend lists as ordered in this session; the tests below expect it
        // to be order item 7001.
        val first = CrTestBackend.call { Api.service.tourReplenishmentsOld(1, 1, tour.tourSessionId, "ordered") }.first()
        val intent = Intent(RuntimeEnvironment.getApplication(), ReplenishmentDetailActivity::class.java)
            .putParam(ReplenishmentDetailActivity.PARAM_TOUR, tour)
            .putParam(ReplenishmentDetailActivity.PARAM_REPLENISHMENT, first)
            .putParam(ReplenishmentDetailActivity.PARAM_REPLENISHMENT_ACTIONS, false)
        // setup() creates, starts and resumes the activity, so its buttons exist when the tests
        // look for them.
        return Robolectric.buildActivity(ReplenishmentDetailActivity::class.java, intent).setup().get()
    }

    private fun ReplenishmentDetailActivity.tap(action: String) {
        // Matches the button by its shown text: a renamed label makes first throw
        // NoSuchElementException rather than tap another button, and every child of fab_container
        // must be a TextView or the cast fails.
        findViewById<ViewGroup>(R.id.fab_container).children.first { (it as TextView).text.toString() == action }.performClick()
        // Lets the backend call started by the tap finish before the caller checks the results.
        settle()
    }

    /**
     * Reads RESULT_ACTION from the intent the activity passed to setResult, through Robolectric's
     * shadow of the activity.
     */
    private fun ReplenishmentDetailActivity.resultAction() = shadowOf(this).resultIntent.getParam(ReplenishmentDetailActivity.RESULT_ACTION)

    @Test
    fun theDetailShowsTheItemAndMarksItPicked() {
        val tour = startedTour()
        val activity = detail(tour)
        assertEquals("Box 1", activity.title)
        assertEquals("C-1001", activity.findViewById<LabelTextView>(R.id.replenishment_detail_customerItemNumber).text.toString())
        assertEquals("A1-01-01", activity.findViewById<LabelTextView>(R.id.replenishment_detail_lineAddress).text.toString())
        // The action buttons must appear in exactly this order.
        assertEquals(listOf("Remove", "Replace", "Picked"), activity.findViewById<ViewGroup>(R.id.fab_container).children.map { (it as TextView).text.toString() }.toList())

        activity.tap("Picked")

        // The picked list holds exactly the tapped item, 7001.
        assertEquals(listOf(7001L), orderItems(tour, "picked"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(ReplenishmentDetailActivity.ACTION_STATUS_CHANGE, activity.resultAction())
    }

    @Test
    fun theDetailOpensTheReplaceScreenForItsItemOrRemovesIt() {
        val tour = startedTour()
        val activity = detail(tour)
        activity.tap("Replace")
        // Robolectric records an intent started for a result without running that activity, so the
        // test can read its target class and extras.
        val replace = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ReplaceReplenishmentActivity::class.java.name, replace.component?.className)
        assertEquals(7001L, replace.getParam(ReplaceReplenishmentActivity.PARAM_REPLENISHMENT).orderItemId)

        // Remove is tapped on the same screen right after Replace, since the replace screen never
        // ran.
        activity.tap("Remove")

        assertEquals(listOf(7001L), orderItems(tour, "removed"))
        // The result action tells the caller that the item was removed, not that its status
        // changed.
        assertEquals(ReplenishmentDetailActivity.ACTION_REMOVE, activity.resultAction())
    }
}
