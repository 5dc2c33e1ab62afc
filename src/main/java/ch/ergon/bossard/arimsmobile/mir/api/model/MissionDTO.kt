/*
 * Request body for mission_queue; Gson writes the field name unchanged as mission_id.
 */
package ch.ergon.bossard.arimsmobile.mir.api.model

data class MissionDTO(
    val mission_id: String,
)
