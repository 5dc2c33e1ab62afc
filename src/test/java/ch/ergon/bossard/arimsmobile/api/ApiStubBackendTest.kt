package ch.ergon.bossard.arimsmobile.api

import ch.ergon.bossard.arimsmobile.api.model.auth.Permission
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class ApiStubBackendTest {

    @After
    fun stopBackend() = StubBackend.stop()

    @Test
    fun logsInAndReadsCustomersItemsAndTours() = runBlocking {
        Api.overrideBaseUrl(StubBackend.start("stubs/backend/seed.json"))
        withContext(Dispatchers.IO) {
            val wrong = runCatching { Api.service.login("admin", "wrong") }.exceptionOrNull()
            assertEquals(401, (wrong as HttpException).code())

            // The session cookie alone carries the login: no token is set here.
            assertEquals(setOf(Permission.ALL), Api.service.login("admin", "admin").permissions)
            assertEquals(listOf(1L, 2L), Api.service.customers("").map { it.customerId })
            assertEquals(listOf("C-1001", "C-1002", "C-1003", "C-1004"), Api.service.items(1L).map { it.customerItemNumber })
            val tour = Api.service.tours(1L).first()
            assertEquals(listOf(2, 1), tour.locations.map { it.numberOfOrders })
            assertEquals(StubBackend.mirUrl(), tour.mirConfiguration?.baseUrl)
        }
    }
}
