package ch.ergon.bossard.arimsmobile.api.model.cr

import ch.ergon.bossard.arimsmobile.api.model.hierarchy.LocationUUID
import java.io.Serializable

/**
 * The private fields mean no code outside this class can read a destination; it is only sent.
 */
data class CRMoveDestinationDTO(private val locationUUID: LocationUUID, private val slots: List<Long>) : Serializable
