/*
 * Declares the Retrofit endpoints, resolved against the normalized base URL; both return untyped
 * Gson-parsed bodies, which MirApi ignores.
 */
package ch.ergon.bossard.arimsmobile.mir.api

import ch.ergon.bossard.arimsmobile.mir.api.model.MissionDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface MirApiService {
    @GET("status")
    suspend fun status(): Any

    @POST("mission_queue")
    suspend fun doMission(
        @Body mission: MissionDTO,
    ): Any
}
