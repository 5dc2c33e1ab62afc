package ch.ergon.bossard.arimsmobile.activity

import android.app.AlertDialog
import android.hardware.biometrics.BiometricPrompt
import android.view.View
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import ch.ergon.bossard.arimsmobile.stubs.host.AndroidKeyStore
import ch.ergon.bossard.arimsmobile.views.LabelEditTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricPrompt

/** J2: the login rules, through the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AndroidKeyStore.install()
        startBackend()
    }

    @After
    fun tearDown() = StubBackend.stop()

    private fun login(user: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<LabelEditTextView>(R.id.userLEText).setText(user)
        login.findViewById<LabelEditTextView>(R.id.passwordLEText).setText(password)
        login.findViewById<View>(R.id.loginButton).performClick()
        return login
    }

    private fun alert(): AlertDialog {
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /** The user declines to keep the login behind the fingerprint; the next screen opens. */
    private fun nextScreen(login: LoginActivity): String {
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancel")
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        return shadowOf(login).nextStartedActivity.component!!.className
    }

    @Test
    fun wrongPasswordShowsTheWrongCredentialsAlert() {
        login("worker", "wrong")
        assertEquals(app.getString(R.string.login_wrongCredentials), shadowOf(alert()).message)
    }

    @Test
    fun unsupportedApiVersionShowsTheUpdateDialog() {
        StubBackend.store().addProperty("unsupportedApiVersion", true)
        login("worker", "worker")
        assertEquals(app.getString(R.string.updateDialog_title), shadowOf(alert()).title)
    }

    @Test
    fun oneCustomerGoesStraightToTheMainMenu() {
        assertEquals(MainActivity::class.java.name, nextScreen(login("worker", "worker")))
    }

    @Test
    fun severalCustomersGoToTheCustomerChoice() {
        assertEquals(CustomerActivity::class.java.name, nextScreen(login("002", "002")))
    }
}
