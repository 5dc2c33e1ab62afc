/*
 * Holds one shared Retrofit client for the MiR REST API and routes every request through a single
 * gate. init builds the client with basic auth, body logging and one timeout value, then stores it
 * in service; on bad input or a build failure it clears service and throws. enqueueMissions and
 * healthCheck send requests only through withApi, which logs and skips the call when init has not
 * succeeded or interactions are disabled, so requests do nothing until init succeeds.
 */
package ch.ergon.bossard.arimsmobile.mir.api

import android.util.Log
import ch.ergon.bossard.arimsmobile.mir.api.model.MissionDTO
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object MirApi {

    /**
     * When false, withApi skips every request, even if service is set.
     */
    var mirInteractionsEnabled = true

    internal var service: MirApiService? = null
    fun init(
        baseUrl: String?,
        username: String?,
        password: String?,
        timeoutInSec: Long = 5,
        customInterceptor: Interceptor? = null,
    ) {
        if (!baseUrl.isNullOrBlank() && !username.isNullOrBlank() && !password.isNullOrBlank()) {
            try {
                val logging = HttpLoggingInterceptor()
                logging.setLevel(HttpLoggingInterceptor.Level.BODY)

                // Builds the credentials on each request, and header() replaces any Authorization
                // header the request already has.
                val authInterceptor = Interceptor { chain ->
                    val credentials = Credentials.basic(username, password)
                    chain.proceed(
                        chain.request().newBuilder()
                            .header("Authorization", credentials)
                            .build(),
                    )
                }

                // The one timeout value applies to connect, write and read separately (5 s each by
                // default); the custom interceptor is added last, so it sees the request after the
                // auth header is set.
                val httpClient = OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .addInterceptor(authInterceptor)
                    .connectTimeout(timeoutInSec, TimeUnit.SECONDS)
                    .writeTimeout(timeoutInSec, TimeUnit.SECONDS)
                    .readTimeout(timeoutInSec, TimeUnit.SECONDS)
                    .apply { customInterceptor?.let { addInterceptor(it) } }

                val retrofit = Retrofit.Builder()
                    .baseUrl(normalizeBaseUrl(baseUrl))
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
                    .build()

                service = retrofit.create(MirApiService::class.java)
            } catch (e: Exception) {
                // Clearing service here means a failed re-init leaves no earlier client in use.
                service = null
                throw e
            }
        } else {
            service = null
            throw InvalidMirConfigurationException("Invalid MiR configuration, please check configuration in ARIMS.")
        }
    }

    // Retrofit requires the base URL to end with a slash
    private fun normalizeBaseUrl(origBaseUrl: String): String {
        val s = origBaseUrl.trim()
        return if (s.endsWith("/")) {
            s
        } else {
            "$s/"
        }
    }

    private suspend fun withApi(api: suspend (MirApiService).() -> Unit) {
        // Reads service once, so the null check and the call use the same instance even if init
        // runs at the same time.
        val apiService = service
        if (apiService == null) {
            log("MiR API not initialized!")
        } else if (!mirInteractionsEnabled) {
            log("MiR Interactions are disabled!")
        } else {
            apiService.api()
        }
    }

    suspend fun enqueueMissions(missionIds: List<String?>) {
        withApi {
            // Null ids are dropped, and missions are posted one after another; an exception stops
            // the remaining ones and reaches the caller.
            missionIds.filterNotNull().forEach {
                doMission(MissionDTO(mission_id = it))
            }
        }
    }

    suspend fun healthCheck() {
        // The response is discarded, so only a thrown exception signals a failed check.
        withApi { status() }
    }

    private fun log(msg: String, t: Throwable? = null) {
        Log.d("MIR", msg, t)
    }
}
