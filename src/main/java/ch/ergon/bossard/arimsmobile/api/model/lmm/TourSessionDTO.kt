/*
 * Carries a session id and optional MIR configuration for copyEnrichedWithSessionInfo to merge
 * into a TourDTO.
 */
package ch.ergon.bossard.arimsmobile.api.model.lmm

import ch.ergon.bossard.arimsmobile.api.model.lmm.mir.MirConfigurationDTO
import java.io.Serializable

data class TourSessionDTO(
    val tourSessionId: Long,
    val mirConfiguration: MirConfigurationDTO?,
) : Serializable
