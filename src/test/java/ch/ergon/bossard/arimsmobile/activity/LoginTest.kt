/*
 * Runs the login rules through the real login screen against the stub backend. A wrong password
 * and an unsupported API version each show an alert. A user with one customer goes straight to the
 * main menu, and one with several goes to the customer choice.
 */
package ch.ergon.bossard.arimsmobile.activity

import android.hardware.biometrics.BiometricPrompt
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import ch.ergon.bossard.arimsmobile.stubs.host.AndroidKeyStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt

/** The login rules, through the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // A successful login offers the fingerprint prompt, which needs a keystore to hold its
        // key.
        AndroidKeyStore.install()
        startBackend()
    }

    @After
    fun tearDown() = StubBackend.stop()

    /** The user declines to keep the login behind the fingerprint; the next screen opens. */
    private fun nextScreen(login: LoginActivity): String {
        // The prompt opens only after the login answer arrives, so it is awaited before being
        // cancelled.
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancel")
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        // Reading nextStartedActivity also takes it off the queue of started screens.
        return shadowOf(login).nextStartedActivity.component!!.className
    }

    @Test
    fun wrongPasswordShowsTheWrongCredentialsAlert() {
        loginScreen("worker", "wrong")
        assertEquals(app.getString(R.string.login_wrongCredentials), shadowOf(alert()).message)
    }

    @Test
    fun unsupportedApiVersionShowsTheUpdateDialog() {
        // This flag in the backend data makes the backend reject the app's API version.
        StubBackend.store().addProperty("unsupportedApiVersion", true)
        loginScreen("worker")
        assertEquals(app.getString(R.string.updateDialog_title), shadowOf(alert()).title)
    }

    @Test
    fun oneCustomerGoesStraightToTheMainMenu() {
        // The worker has a single customer.
        assertEquals(MainActivity::class.java.name, nextScreen(loginScreen("worker")))
    }

    @Test
    fun severalCustomersGoToTheCustomerChoice() {
        // This user has several customers.
        assertEquals(CustomerActivity::class.java.name, nextScreen(loginScreen("002")))
    }
}
