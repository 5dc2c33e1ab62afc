/*
 * Checks what finishing a tour does: the session closes, so tour 1 leaves the tour list, and the
 * robot is sent its last missions. This must also work after the screen is recreated, and must not
 * crash when the backend is unreachable. finish starts the backend and resumes a tour 1 session
 * whose items were all picked and then moved by the given steps. It then taps tourFinish and
 * returns the missions the stub recorded. Those missions depend on the steps: with items carried
 * back the robot starts at the supermarket, otherwise at line B.
 */
package ch.ergon.bossard.arimsmobile.lmm.fragment

import android.view.View
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.api.model.lmm.mir.MirConfigurationDTO
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend
import ch.ergon.bossard.arimsmobile.lmm.TourActivity
import ch.ergon.bossard.arimsmobile.lmm.missionsSent
import ch.ergon.bossard.arimsmobile.lmm.resumeTour
import ch.ergon.bossard.arimsmobile.lmm.settle
import ch.ergon.bossard.arimsmobile.lmm.startedTour
import ch.ergon.bossard.arimsmobile.lmm.step
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import ch.ergon.bossard.arimsmobile.stubs.host.Phone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TourFinishFragmentTest {

    /**
     * Stops the stub after each test; each test starts its own, and the last one starts it only to
     * stop it.
     */
    @After
    fun stopBackend() = StubBackend.stop()

    /** Finishes a session of tour 1 whose items went [steps]; the missions the robot was sent. */
    private fun finish(vararg steps: Pair<String, Set<Long>>): List<String> {
        CrTestBackend.start()
        // Picking comes first in every session here, and the given steps follow in order.
        val activity = resumeTour(startedTour("picked" to setOf(7001, 7002, 7003), *steps))
        activity.findViewById<View>(R.id.tourFinish).performClick()
        settle()
        // Finishing returns the activity to the tour list step.
        assertTrue(activity.step is TourListFragment)
        // Returns every mission event the stub recorded, not only those of the finish.
        return missionsSent()
    }

    @Test
    fun finishingClosesTheSessionAndSendsTheRobotFromTheSupermarketToItsStation() {
        // 7001 is refilled, and the other two are refilled for carry-back and then carried back.
        val missions = finish("refilled" to setOf(7001), "refilledAndCarryBack" to setOf(7002, 7003), "carriedBack" to setOf(7002, 7003))

        // Only tour 2 is still listed, so tour 1's session was closed.
        assertEquals(listOf(2L), CrTestBackend.call { Api.service.tours(1) }.map { it.tourId })
        assertEquals(listOf("mission-supermarket", "mission-station"), missions)
    }

    @Test
    fun withNothingCarriedBackTheRobotLeavesFromTheLastLineRefilled() {
        // With every item refilled and none carried back, the first mission goes to line B.
        assertEquals(listOf("mission-line-b", "mission-station"), finish("refilled" to setOf(7001, 7002, 7003)))
    }

    @Test
    fun finishingAfterTheScreensRecreationClosesTheSession() {
        CrTestBackend.start()
        val controller = Robolectric.buildActivity(TourActivity::class.java).setup()
        // The session is already past refilling when startTour hands it to the activity.
        controller.get().startTour(startedTour("picked" to setOf(7001, 7002, 7003), "refilled" to setOf(7001, 7002, 7003)))
        settle()
        // Recreation replaces the activity, so the button below is looked up on the new
        // controller.get().
        controller.recreate()
        settle()

        controller.get().findViewById<View>(R.id.tourFinish).performClick()
        settle()

        assertEquals(listOf(2L), CrTestBackend.call { Api.service.tours(1) }.map { it.tourId })
    }

    @Test
    fun finishingWhileTheBackendIsUnreachableKeepsTheAppRunning() {
        // On a phone an exception that reaches the main thread ends the app.
        val crashes = mutableListOf<Throwable>()
        // The test thread's handler is swapped for one that records exceptions, and the previous
        // one is put back before the assertion.
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        // A backend that has gone away: every call fails to connect.
        Api.overrideBaseUrl(StubBackend.start("stubs/backend/seed.json"))
        StubBackend.stop()
        // Any token will do, since no request reaches a server.
        Api.setLoginToken("token")
        // A MiR configuration with every field null, and a tour carrying FINISH_TOUR, both built
        // without the backend.
        val mir = MirConfigurationDTO(null, null, null, null, null, null)
        val tour = TourDTO(1, "Tour", 0, 1, "FINISH_TOUR", emptyList(), emptyList(), mir)
        val activity = Robolectric.buildActivity(TourActivity::class.java).setup().get()
        activity.startTour(tour)
        val phone = Phone(RuntimeEnvironment.getApplication())
        phone.settle()

        activity.findViewById<View>(R.id.tourFinish).performClick()
        phone.settle()
        // The previous handler goes back before asserting.
        thread.uncaughtExceptionHandler = handler

        // An empty list means no exception reached the thread during the finish.
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
