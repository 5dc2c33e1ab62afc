package ch.ergon.bossard.arimsmobile.api.model.cr

import ch.ergon.bossard.arimsmobile.api.model.hierarchy.LocationUUID
import java.io.Serializable

/**
 * The private constructor and private fields mean no code outside this class can build or read a
 * destination.
 */
data class CRMoveDestinationDTO private constructor(private val locationUUID: LocationUUID, private val slots: List<Long>) : Serializable
