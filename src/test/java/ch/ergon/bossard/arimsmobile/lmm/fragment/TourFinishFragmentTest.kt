package ch.ergon.bossard.arimsmobile.lmm.fragment

import android.view.View
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.api.model.lmm.mir.MirConfigurationDTO
import ch.ergon.bossard.arimsmobile.lmm.TourActivity
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import ch.ergon.bossard.arimsmobile.stubs.host.Phone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TourFinishFragmentTest {

    @Test
    fun finishingWhileTheBackendIsUnreachableKeepsTheAppRunning() {
        // On a phone an exception that reaches the main thread ends the app.
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        // A backend that has gone away: every call fails to connect.
        Api.overrideBaseUrl(StubBackend.start("stubs/backend/seed.json"))
        StubBackend.stop()
        Api.setLoginToken("token")
        val mir = MirConfigurationDTO(null, null, null, null, null, null)
        val tour = TourDTO(1, "Tour", 0, 1, "FINISH_TOUR", emptyList(), emptyList(), mir)
        val activity = Robolectric.buildActivity(TourActivity::class.java).setup().get()
        activity.startTour(tour)
        val phone = Phone(RuntimeEnvironment.getApplication())
        phone.settle()

        activity.findViewById<View>(R.id.tourFinish).performClick()
        phone.settle()
        thread.uncaughtExceptionHandler = handler

        assertEquals(emptyList<Throwable>(), crashes)
    }
}
