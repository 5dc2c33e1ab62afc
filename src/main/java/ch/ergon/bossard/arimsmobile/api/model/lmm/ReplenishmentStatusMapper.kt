/*
 * Converts server order-state strings into Status: server phases are grouped into ORDERED, PICKED
 * or REFILLED, other strings are matched to enum constant names, and null or unmatched input gives
 * UNKNOWN.
 */
package ch.ergon.bossard.arimsmobile.api.model.lmm

import ch.ergon.bossard.arimsmobile.api.model.lmm.ReplenishmentDTO.Status

internal object ReplenishmentStatusMapper {
    private val SERVER_ORDERED = hashSetOf("CONFIRMING", "PICKING")
    private val SERVER_PICKED = hashSetOf("SHIPPING", "REFILLING")
    private val SERVER_REFILLED = hashSetOf("REFILLED")

    fun mapReplenishmentState(status: String?): Status {
        return status?.let {
            when {
                SERVER_ORDERED.contains(status) -> Status.ORDERED
                SERVER_PICKED.contains(status) -> Status.PICKED
                SERVER_REFILLED.contains(status) -> Status.REFILLED
                else -> try {
                    // Exact, case-sensitive match on the constant name, so "CARRIED_BACK" matches
                    // but "carriedBack" falls to UNKNOWN.
                    Status.valueOf(status)
                } catch (e: IllegalArgumentException) {
                    Status.UNKNOWN
                }
            }
        } ?: Status.UNKNOWN
    }
}
