/*
 * Builds the Retrofit implementation of ArimsApiService for the given base URL and OkHttp client,
 * using the supplied Gson to convert JSON request and response bodies.
 */
package ch.ergon.bossard.arimsmobile.api

import com.google.gson.Gson

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ArimsApiServiceFactory {

    @JvmStatic
    fun buildArimsApiService(baseUrl: String, gson: Gson, httpClient: OkHttpClient): ArimsApiService {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ArimsApiService::class.java)
    }
}
