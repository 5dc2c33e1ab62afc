package ch.ergon.bossard.arimsmobile.lmm

import android.app.Activity
import android.content.Intent
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.Customer
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import ch.ergon.bossard.arimsmobile.stubs.host.Phone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReplaceReplenishmentActivityTest {

    /**
     * JUnit runs this after every test, including one whose assertion fails, so the stub is never
     * left running for the next test.
     */
    @After
    fun stopBackend() = StubBackend.stop()

    @Test
    fun replacesTheOrderItemWithTheChosenOpenOne() {
        val app = RuntimeEnvironment.getApplication()
        // The base URL is overridden before any Api.service call below, so every one of them
        // reaches the stub seeded from this file.
        Api.overrideBaseUrl(StubBackend.start("stubs/backend/seed.json"))
        PreferencesStorage.saveCustomer(Customer(1, "", ""), app)
        // A session of tour 1 holds its three order items; tour 2's item 7004 is still open.
        val (tour, toReplace) = runBlocking(Dispatchers.IO) {
            // Logs in first and keeps the returned token for the calls that follow.
            Api.setLoginToken(Api.service.login("admin", "admin").authentication.value)
            val session = Api.service.startTourSession(1, 1, 1, setOf(111, 121))
            // The listed tour is combined with the session just started; its tourSessionId is what
            // the later checks query.
            val tour = Api.service.tours(1).first { it.tourId == 1L }.copyEnrichedWithSessionInfo(session)
            // The first item ordered in this session is the one to replace; the pair is
            // destructured into tour and toReplace.
            tour to Api.service.tourReplenishmentsOld(1, 1, session.tourSessionId, "ordered").first()
        }

        val intent = Intent(app, ReplaceReplenishmentActivity::class.java)
            .putParam(ReplaceReplenishmentActivity.PARAM_TOUR, tour)
            .putParam(ReplaceReplenishmentActivity.PARAM_REPLENISHMENT, toReplace)
        // setup() drives the activity through create, start and resume before the list is read.
        val activity = Robolectric.buildActivity(ReplaceReplenishmentActivity::class.java, intent).setup().get()
        val phone = Phone(app)
        // Lets loading finish so the list has rows; otherwise findViewHolderForAdapterPosition(0)
        // could return null and the !! would throw.
        phone.settle()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Settles again so the replace call has finished before the result and backend state are
        // checked.
        phone.settle()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        runBlocking(Dispatchers.IO) {
            // Exactly one item, the replaced one, is removed from the session.
            assertEquals(listOf(toReplace.orderItemId), Api.service.tourReplenishmentsOld(1, 1, tour.tourSessionId, "removed").map { it.orderItemId })
            assertTrue(Api.service.tourReplenishmentsOld(1, 1, tour.tourSessionId, "ordered").any { it.orderItemId == 7004L })
        }
    }
}
