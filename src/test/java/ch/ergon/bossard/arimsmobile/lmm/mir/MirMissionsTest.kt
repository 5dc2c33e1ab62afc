/*
 * Checks the missions sent to the MiR robot during a tour and how the exchanges with it are
 * logged. The first test picks all three items, proceeds to refilling, and then reads the missions
 * sent and the mirInteractions stored for the first customer in the stub's data. The second test
 * is already at refilling. It presses the next-line button before and after Line A's items are
 * refilled, and expects the button to be disabled until they are.
 */
package ch.ergon.bossard.arimsmobile.lmm.mir

import android.view.View
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend
import ch.ergon.bossard.arimsmobile.lmm.missionsSent
import ch.ergon.bossard.arimsmobile.lmm.proceed
import ch.ergon.bossard.arimsmobile.lmm.resumeTour
import ch.ergon.bossard.arimsmobile.lmm.settle
import ch.ergon.bossard.arimsmobile.lmm.startedTour
import ch.ergon.bossard.arimsmobile.lmm.step
import ch.ergon.bossard.arimsmobile.lmm.tapRow
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MirMissionsTest {

    @After
    fun stopBackend() = StubBackend.stop()

    @Test
    fun refillingSendsTheRobotFromTheSupermarketToTheFirstLineAndEachExchangeIsLogged() {
        CrTestBackend.start()
        val activity = resumeTour(startedTour())
        // Taps row 0's first swipe button three times, settling after each tap.
        repeat(3) { activity.tapRow(0) { it.swipeRightButton1 } }

        activity.proceed()

        // Refilling starts with the robot sent to the supermarket and then to Line A.
        assertEquals(listOf("mission-supermarket", "mission-line-a"), missionsSent())
        // Waits until the stub has recorded three mir interaction events, so the store is read
        // only after all three are logged.
        CrTestBackend.settleUntil { StubBackend.events().count { it.startsWith("mir interaction") } == 3 }
        val logged = StubBackend.store().getAsJsonArray("customers")[0].asJsonObject.getAsJsonArray("mirInteractions")
            .map { it.asJsonObject }
        assertEquals(listOf("GET status", "POST mission_queue", "POST mission_queue"),
            logged.map { it["httpMethod"].asString + " " + it["url"].asString.substringAfterLast('/') })
        assertEquals(listOf(true, true, true), logged.map { it["successfulResponse"].asBoolean })
    }

    @Test
    fun theNextLineButtonSendsTheRobotOnOnceItsLineIsRefilled() {
        CrTestBackend.start()
        val activity = resumeTour(startedTour("picked" to setOf(7001, 7002, 7003)))
        val nextLine = activity.step.requireView().findViewById<View>(R.id.mirButton)
        nextLine.performClick()
        settle()
        // After the first press the button stays disabled while Line A's items are not yet
        // refilled.
        assertFalse(nextLine.isEnabled)

        repeat(2) { activity.tapRow(0) { it.swipeRightButton1 } } // Line A's two items
        assertTrue(nextLine.isEnabled)
        nextLine.performClick()
        settle()

        // Three missions in all: two to Line A, then one to Line B after the second press.
        assertEquals(listOf("mission-line-a", "mission-line-a", "mission-line-b"), missionsSent())
    }
}
