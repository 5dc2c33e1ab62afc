package ch.ergon.bossard.arimsmobile.api

import android.util.Log
import ch.ergon.bossard.arimsmobile.api.model.ErrorData
import ch.ergon.bossard.arimsmobile.api.model.ProblemDTO
import ch.ergon.bossard.arimsmobile.api.model.cr.ChangeRequestDTO
import ch.ergon.bossard.arimsmobile.api.model.item.BoxDeterminationProblemDTO
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import okhttp3.Interceptor
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import java.io.IOException
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.Date
import java.util.concurrent.TimeUnit

@Suppress("GsonInstantiation")
object Api {
    @JvmStatic
    @get:Synchronized
    lateinit var gson: Gson

    /**
     * The login token.
     */
    private var loginToken: String? = null

    /**
     * The current backend.
     */
    @JvmStatic
    var backend: Backend = Backend.defaultBackend
        @Synchronized get
        /**
         * Changing the backend rebuilds the whole client, which gives it a new cookie store, so
         * cookies from the previous backend are dropped.
         */
        @Synchronized set(newBackend) {
            field = newBackend
            service = create(newBackend.url)
        }

    /**
     * The retrofit service for dispatching to the api, using the loginToken if available.
     */
    var service: ArimsApiService = create(Backend.defaultBackend.url)
        @Synchronized get

    private fun create(baseUrl: String): ArimsApiService {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // The bearer token would otherwise be written to the log, because BODY level logs headers
        // as well as bodies.
        loggingInterceptor.redactHeader("Authorization")
        val tokenInterceptor = Interceptor { chain ->
            val request: Request = chain.request()
            val builder = request.newBuilder()
            // The token is read on every request, so setting or clearing it later takes effect
            // without rebuilding the service; no header is added while it is null.
            loginToken?.let { token -> builder.addHeader("Authorization", "Bearer $token") }
            chain.proceed(builder.build())
        }

        val handler = CookieManager()
        handler.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        // The Gson instance is reassigned on every create call, so it always matches the latest
        // service; isUnsupportedApi relies on it for error bodies.
        gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateTypeAdapter())
            .registerTypeAdapter(ProblemDTO::class.java, ProblemDTO.ProblemDTODeserializer())
            .registerTypeAdapter(ChangeRequestDTO.Error::class.java, ChangeRequestDTO.Error.ErrorDeserializer())
            .registerTypeAdapter(BoxDeterminationProblemDTO::class.java, BoxDeterminationProblemDTO.BoxDeterminationProblemDTODeserializer())
            .registerTypeAdapter(TourDTO.Status::class.java, TourDTO.Status.StatusDeserializer())
            .registerTypeAdapter(Replenishment.Status::class.java, Replenishment.Status.StatusDeserializer())
            .setExclusionStrategies(ExcludeJsonFieldExclusionStrategy()).create()

        val client = OkHttpClient.Builder()
            .addInterceptor(tokenInterceptor)
            .addInterceptor(loggingInterceptor)
            .cookieJar(JavaNetCookieJar(handler))
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
        return ArimsApiServiceFactory.buildArimsApiService(baseUrl, gson, client)
    }

    /**
     * @return `true` if no token has yet been filled.
     */
    @Synchronized
    fun missingLoginToken(): Boolean = this.loginToken == null

    /**
     * Set the login token as received from the login.
     *
     * @param newLoginToken the new login token to set.
     */
    @Synchronized
    fun setLoginToken(newLoginToken: String?) {
        loginToken = newLoginToken
    }

    /**
     * Override the base URL with the given baseURL.
     *
     * @param baseUrl the base URL.
     */
    @Synchronized
    fun overrideBaseUrl(baseUrl: String) {
        // Replaces the service without touching backend, so backend can report a different URL
        // from the one actually in use.
        service = create(baseUrl)
    }

    /**
     * Check whether the given response has been caused by an unsupported API version.
     *
     * @param response the response to check.
     * @return true if unsupported API version has been called (response has status BAD REQUEST and contains an error entry with key
     * "UNSUPPORTED_API_VERSION").
     */
    fun isUnsupportedApi(response: Response<*>?): Boolean {
        // Only 400 responses are inspected; any other status returns false without reading the
        // body.
        if (response != null && response.code() == 400) {
            try {
                // errorBody can be read only once, so after this check the body is no longer
                // available to other callers.
                val responseBody = response.errorBody()
                val value: ErrorData = gson.fromJson(responseBody!!.string(), ErrorData::class.java) ?: return false
                for (error in value.errors) {
                    if ("UNSUPPORTED_API_VERSION" == error.key) {
                        return true
                    }
                }
            } catch (e: IOException) {
                // A body that cannot be read, or that is not valid JSON, is logged and the
                // check returns false, as it does for an empty body.
                Log.d("Api", e.message, e)
            } catch (e: JsonParseException) {
                Log.d("Api", e.message, e)
            }
        }
        return false
    }

    /**
     * Skips fields annotated with [ExcludeJson].
     */
    private class ExcludeJsonFieldExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes): Boolean {
            // Any field carrying ExcludeJson is left out of both serialization and
            // deserialization.
            return f.getAnnotation(ExcludeJson::class.java) != null
        }

        override fun shouldSkipClass(clazz: Class<*>?): Boolean {
            return false
        }
    }
}
