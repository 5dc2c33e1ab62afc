/*
 * Checks the alert each kind of failed call shows when the system summary screen loads. A token
 * the backend rejects, a customer the user may not see, and a backend that is no longer running
 * each lead to their own alert.
 */
package ch.ergon.bossard.arimsmobile.activity

import android.content.DialogInterface
import android.content.Intent
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A session the backend no longer knows (401), a customer the user may not see (403) and a backend that can't be reached. */
@RunWith(RobolectricTestRunner::class)
class ErrorsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = startBackend()

    @After
    fun tearDown() = StubBackend.stop()

    @Test
    fun expiredSessionShowsItsAlertThenTheLoginScreen() {
        // A token the backend never issued makes its answer a 401.
        Api.setLoginToken("expired")
        val screen = Robolectric.buildActivity(SystemActivity::class.java).setup().get()
        val alert = alert()
        assertEquals(app.getString(R.string.session_expired_title), shadowOf(alert).title)
        // Confirming the session alert sends the user back to the login screen.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        val login = shadowOf(screen).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the screens behind the login are gone.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun forbiddenCustomerShowsItsAlert() {
        // Customer 2 is one the worker may not see, so the backend answers 403.
        loginAs("worker", customerId = 2)
        Robolectric.buildActivity(SystemActivity::class.java).setup()
        assertEquals(app.getString(R.string.errorDialog_forbidden), shadowOf(alert()).message)
    }

    @Test
    fun unreachableBackendShowsItsAlert() {
        loginAs("worker")
        // The backend is stopped after logging in, so the summary's request can't connect.
        StubBackend.stop()
        Robolectric.buildActivity(SystemActivity::class.java).setup()
        assertEquals(app.getString(R.string.errorDialog_responseFailure), shadowOf(alert()).message)
    }
}
