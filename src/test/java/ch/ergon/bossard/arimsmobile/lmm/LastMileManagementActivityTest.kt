/*
 * Builds the last-mile home screen with a given set of permissions saved in preferences and checks
 * its menu. The tours and shipments entries start their activities. The robot interactions entry
 * is shown, and its toggle switches MirApi off, only when the LMM_MIR_INTERACTIONS_DISABLE
 * permission is present.
 */
package ch.ergon.bossard.arimsmobile.lmm

import android.view.View
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.auth.Permission
import ch.ergon.bossard.arimsmobile.mir.api.MirApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LastMileManagementActivityTest {

    /**
     * mirInteractionsEnabled is global state on MirApi. Setting it back to true after each test
     * keeps the toggle test from leaking into other tests.
     */
    @After
    fun mirBackOn() {
        MirApi.mirInteractionsEnabled = true
    }

    private fun homeFor(vararg permissions: Permission): LastMileManagementActivity {
        // Saved before the activity is built, so the permissions are already stored when the
        // screen is set up.
        PreferencesStorage.savePermissions(setOf(*permissions), RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(LastMileManagementActivity::class.java).setup().get()
    }

    @Test
    fun homeOpensToursAndShipmentsAndTurnsTheRobotMissionsOff() {
        val home = homeFor(Permission.REST_POU, Permission.LMM_MIR_INTERACTIONS_DISABLE)
        home.findViewById<View>(R.id.showToursMenuItem).performClick()
        assertEquals(TourActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        home.findViewById<View>(R.id.shipmentsMenuItem).performClick()
        assertEquals(ShipmentsActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        // The toggle switches robot interactions off, which the assertion below reads back from
        // MirApi.
        home.findViewById<View>(R.id.mirInteractionsToggle).performClick()

        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.mirInteractionsMenuItem).visibility)
        assertFalse(MirApi.mirInteractionsEnabled)
    }

    @Test
    fun theRobotSwitchIsHiddenWithoutItsPermission() {
        val home = homeFor(Permission.REST_POU)

        // With only REST_POU, the robot interactions entry is GONE rather than merely invisible.
        assertEquals(View.GONE, home.findViewById<View>(R.id.mirInteractionsMenuItem).visibility)
    }
}
