/*
 * Holds MIR connection settings and location mission ids; every field is nullable, so callers must
 * handle each being absent.
 */
package ch.ergon.bossard.arimsmobile.api.model.lmm.mir

import java.io.Serializable

data class MirConfigurationDTO(
    val baseUrl: String?,
    val username: String?,
    val password: String?,
    val stationMissionId: String?,
    val supermarketMissionIds: List<MirLocationMissionDTO>?,
    val pouLocationMissionIds: List<MirLocationMissionDTO>?,
) : Serializable
