/*
 * Passes each request through the OkHttp chain unchanged, returning its response or rethrowing its
 * exception. In both cases it builds a report with the URL, method, request body, success flag,
 * and either the response body or an error message. The report is then sent on an IO coroutine
 * without waiting for it.
 */
package ch.ergon.bossard.arimsmobile.lmm.mir

import android.content.Context
import android.util.Log
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.mir.MirInteractionDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

/**
 * Interceptor that sends all MiR interactions, including the requests and their answers,
 * to the arims backend.
 */
class MirInteractionInterceptor(
    private val context: Context
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        var response: Response? = null
        var exception: Exception? = null
        // Response and exception are tracked in vars so the finally block can report whichever
        // path occurred, once per call.
        return try {
            log("Send request to MiR: $request")
            response = chain.proceed(request)
            log("MiR request OK. response $response")
            response
        } catch (ex: Exception) {
            log("MiR request failed", ex)
            exception = ex
            throw ex
        } finally {
            sendMirInteractionToArims(request, response, exception)
        }
    }

    private fun sendMirInteractionToArims(
        request: Request, response: Response?, exception: Exception?
    ) {
        val url = request.url.toString()
        val method = request.method
        val requestBody = getBodyAsString(request) ?: ""

        // With no response, success is false; the reported body falls back from the response body
        // to an error message from the exception, then to an empty string.
        val success = response?.isSuccessful ?: false
        val bodyString = response?.let { getBodyAsString(it) }
            ?: exception?.let { createErrorMessage(context, it) }
            ?: ""

        val mirInteractionDTO = MirInteractionDTO(
            url,
            method,
            requestBody,
            success,
            bodyString,
        )

        // Send HTTP request to arims in a separate thread.
        CoroutineScope(Dispatchers.IO).launch {
            val customerId = PreferencesStorage.getCustomerId(context)
            // Report failures are only logged, so they never reach the MiR caller.
            try {
                Api.service.sendMirInteractions(
                    customerId, mirInteractionDTO,
                )
            } catch (e: Exception) {
                log("Error sending MiR interaction logs to arims.", e)
            }
        }
    }

    /**
     * Buffers up to Int.MAX_VALUE bytes and reads a snapshot of the buffer without consuming it,
     * leaving the body readable for the caller.
     */
    private fun getBodyAsString(response: Response?): String? {
        val source = response?.body?.source()
        source?.request(Int.MAX_VALUE.toLong())
        val buffer = source?.buffer
        return buffer?.snapshot()?.utf8()
    }

    private fun getBodyAsString(request: Request): String {
        val copy = request.newBuilder().build()
        val buffer = Buffer()
        copy.body?.writeTo(buffer)
        return buffer.readUtf8()
    }

    private fun log(msg: String, t: Throwable? = null) {
        Log.d("MIR", msg, t)
    }
}
