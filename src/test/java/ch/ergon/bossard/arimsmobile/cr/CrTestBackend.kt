package ch.ergon.bossard.arimsmobile.cr

import android.os.Looper
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The stand-in backend for the change-request tests: logged in as admin, customer 1 chosen. */
object CrTestBackend {
    fun start() = runBlocking {
        Api.overrideBaseUrl(StubBackend.start("stubs/backend/seed.json"))
        val customer = withContext(Dispatchers.IO) {
            Api.setLoginToken(Api.service.login("admin", "admin").authentication.value)
            Api.service.customers("").first { it.customerId == 1L }
        }
        PreferencesStorage.saveCustomer(customer, RuntimeEnvironment.getApplication())
    }

    fun <T> call(block: suspend () -> T): T = runBlocking { withContext(Dispatchers.IO) { block() } }

    /** Runs the main looper (letting [ms] of time pass) until [done] holds or 10 s have gone by. */
    fun settleUntil(ms: Long = 0, done: () -> Boolean = { false }) {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 10_000
        looper.idleFor(Duration.ofMillis(ms))
        while (!done() && System.currentTimeMillis() < deadline) {
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
