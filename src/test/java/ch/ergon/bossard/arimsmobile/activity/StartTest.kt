/*
 * Checks that the app's launcher entry starts the splash screen, that the splash hands over to the
 * login screen only after a delay, and that the login form's user, password and button views are
 * then shown. Only the main looper's virtual clock is advanced, so the test never waits in real
 * time.
 */
package ch.ergon.bossard.arimsmobile.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.stubs.host.AndroidKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherShowsLoginAfterTheSplash() {
        AndroidKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)

        // The splash delay is bracketed: after 1200 ms nothing has started yet, and after 50 ms
        // more (1250 in total) the login intent has been sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // The login screen is built from the very intent the splash sent, so any extras it carries
        // reach the login activity.
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        for (id in listOf(R.id.userLEText, R.id.passwordLEText, R.id.loginButton)) {
            assertEquals(View.VISIBLE, login.findViewById<View>(id).visibility)
            assertTrue(login.findViewById<View>(id).isShown)
        }
    }
}
