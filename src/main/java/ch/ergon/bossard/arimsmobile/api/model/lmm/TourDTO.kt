/*
 * Holds one tour with its locations, carts and optional MIR configuration, and derives status from
 * the raw session state string. A session id marks the tour as started.
 * copyEnrichedWithSessionInfo takes the id and configuration from a TourSessionDTO.
 * StatusDeserializer turns unreadable JSON into DEFAULT instead of throwing.
 */
package ch.ergon.bossard.arimsmobile.api.model.lmm

import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.Translatable
import ch.ergon.bossard.arimsmobile.api.model.lmm.mir.MirConfigurationDTO
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.io.Serializable
import java.lang.reflect.Type

data class TourDTO(
    val tourId: Long,
    val tourName: String,
    val numberOfTourOrders: Int,
    val tourSessionId: Long?,
    val tourSessionState: String?,
    val locations: List<Location>,
    val carts: List<Cart>,
    val mirConfiguration: MirConfigurationDTO?,
) : Serializable {

    /**
     * True whenever a session id is present, whatever tourSessionState holds.
     */
    val isStarted get() = tourSessionId != null

    /**
     * Matches the exact, case-sensitive enum name, so null or "picking" yields UNKNOWN, not
     * DEFAULT.
     */
    val tourSessionStateEnum: Status get() = Status.values().find { it.name == tourSessionState } ?: Status.UNKNOWN

    // First cart that has no order state yet
    val suggestedCart get(): Cart? = carts.orEmpty().firstOrNull { it.orderState == null }

    val suggestedCartName get() = suggestedCart?.cartName

    /**
     * tourSessionState is kept, so afterwards isStarted can be true while tourSessionStateEnum
     * stays UNKNOWN.
     */
    fun copyEnrichedWithSessionInfo(tourSession: TourSessionDTO): TourDTO =
        copy(
            tourSessionId = tourSession.tourSessionId,
            mirConfiguration = tourSession.mirConfiguration
        )

    enum class Status(override val translation: Int) : Translatable {
        PICKING(R.string.status_picking),
        REFILLING(R.string.status_refilling),
        CARRY_BACK(R.string.status_carryback),
        FINISH_TOUR(R.string.status_finish),
        CLOSED(android.R.string.unknownName),
        UNKNOWN(android.R.string.unknownName),
        DEFAULT(R.string.missing_translation);

        class StatusDeserializer : JsonDeserializer<Status> {
            override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Status {
                return try {
                    Status.valueOf(json.asString)
                } catch (e: Exception) {
                    // Covers an unknown name from valueOf and a non-primitive element from
                    // asString.
                    DEFAULT
                }
            }
        }
    }
}
