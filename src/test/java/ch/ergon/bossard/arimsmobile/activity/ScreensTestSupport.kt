package ch.ergon.bossard.arimsmobile.activity

import android.os.Looper
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.Customer
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The backend stand-in, started in-process with the example seed; the app is pointed at it. */
fun startBackend() {
    Api.overrideBaseUrl(StubBackend.start("stubs/backend/seed.json"))
    Api.setLoginToken(null)
}

/** Logs in through the app's API and chooses the customer, as the login and customer screens do. */
fun loginAs(user: String, customerId: Long = 1L) {
    val userData = runBlocking { Api.service.login(user, user) }
    Api.setLoginToken(userData.authentication.toString())
    PreferencesStorage.saveCustomer(Customer(customerId, "", ""), RuntimeEnvironment.getApplication())
}

/** Runs the main looper until the condition holds (network answers arrive on other threads). */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
