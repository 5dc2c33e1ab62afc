package ch.ergon.bossard.arimsmobile.activity

import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import ch.ergon.bossard.arimsmobile.stubs.host.AndroidKeyStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The login kept behind the fingerprint is restored by the next start's login screen. */
@RunWith(RobolectricTestRunner::class)
class FingerprintLoginTest {

    @Before
    fun setUp() {
        AndroidKeyStore.install()
        startBackend()
    }

    @After
    fun tearDown() = StubBackend.stop()

    @Test
    fun theKeptLoginIsRestoredThroughThePrompt() {
        // The password is the user name. Accepting the prompt keeps this login behind the
        // fingerprint.
        val first = loginScreen("worker")
        acceptFingerprint(first)
        waitFor { shadowOf(first).peekNextStartedActivity() != null }
        shadowOf(first).nextStartedActivity

        // The next start keeps the preferences but neither the token nor the session cookie.
        Api.overrideBaseUrl(StubBackend.baseUrl())
        Api.setLoginToken(null)
        // No name or password is typed here, so only the kept login can open the main menu.
        val next = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        acceptFingerprint(next)
        waitFor { shadowOf(next).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(next).nextStartedActivity.component!!.className)
    }
}
