/*
 * Covers both ways of changing the backend that Api calls go to: a list after logging in, and a
 * chooser screen reached by tapping the logo. Api.backend is a global that both tests change.
 */
package ch.ergon.bossard.arimsmobile.activity

import android.hardware.biometrics.BiometricPrompt
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.Backend
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import ch.ergon.bossard.arimsmobile.stubs.host.AndroidKeyStore
import ch.ergon.bossard.arimsmobile.views.LabelEditTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt

/** The backend is switched after login, or chosen in the developer option of the login screen. */
@RunWith(RobolectricTestRunner::class)
class BackendTest {

    @Before
    fun setUp() {
        // The login flow offers to keep the login behind the fingerprint, which needs a keystore
        // to hold its key.
        AndroidKeyStore.install()
        startBackend()
    }

    @After
    fun tearDown() {
        // Api.backend outlives the test, so it is reset here; otherwise later tests would talk to
        // the chosen backend.
        Api.backend = Backend.defaultBackend
        StubBackend.stop()
    }

    @Test
    fun switchAfterLoginLogsInAgainOnTheChosenBackend() {
        val login = loginScreen("admin")
        // After the admin logs in, the backend list shows as an alert.
        val choice = alert()
        // The entry is found by value, so the order of the backends in the list does not matter.
        shadowOf(choice).clickOnItem((0 until choice.listView.count).first { choice.listView.getItemAtPosition(it) == Backend.EDUL_RELEASE })
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // Declining the fingerprint prompt lets the login carry on to the next screen.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancel")
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(Backend.EDUL_RELEASE, Api.backend)
        // The admin goes on to the customer choice, now on the chosen backend.
        assertEquals(CustomerActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun threeLogoTapsWithTheDeveloperNameOpenTheChooserAndItsChoiceIsTheBackend() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = controller.get()
        // The user name is padded with spaces, so the developer name must still be recognised
        // after trimming.
        login.findViewById<LabelEditTextView>(R.id.userLEText).setText(" 002 ")
        repeat(2) { login.findViewById<View>(R.id.logoImage).performClick() }
        // Two taps are not enough, so nothing is started yet.
        assertNull(shadowOf(login).peekNextStartedActivity())
        login.findViewById<View>(R.id.logoImage).performClick()

        // The chooser is built from the intent the login screen started, as the system would.
        val chooser = Robolectric.buildActivity(BackendChooserActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // The chooser's list is the first child of its content view.
        val list = chooser.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        val position = (0 until list.count).first { list.getItemAtPosition(it) == Backend.TEST_RELEASE }
        list.performItemClick(list.getChildAt(position), position, position.toLong())
        assertEquals(Backend.TEST_RELEASE, Api.backend)
        assertTrue(chooser.isFinishing)
        // The login screen shows the chosen backend only after it resumes.
        controller.pause().resume()
        assertEquals("Test Release", login.findViewById<TextView>(R.id.backendText).text.toString())
    }
}
