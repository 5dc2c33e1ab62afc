/*
 * Pairs a location UUID with a mission id; either may be null.
 */
package ch.ergon.bossard.arimsmobile.api.model.lmm.mir

import java.io.Serializable
import java.util.UUID

data class MirLocationMissionDTO(
    val locationUUID: UUID?,
    val locationMissionId: String?,
) : Serializable
