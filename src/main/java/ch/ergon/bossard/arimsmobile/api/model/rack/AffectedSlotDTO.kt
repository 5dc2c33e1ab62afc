/*
 * Pairs the kind of change made to one rack slot with that change's processing state; Bin keeps
 * one to block selection of affected slots.
 */
package ch.ergon.bossard.arimsmobile.api.model.rack

import java.io.Serializable

data class AffectedSlotDTO(
        val type: Type,
        val state: State
) : Serializable {
    enum class Type {
        ADD,
        MOVE_FROM,
        MOVE_TO,
        DELETE,
        ACTIVATE,
        DEACTIVATE,
        CHANGE_ORDER_PARAMETERS
    }

    enum class State {
        POSTPONED,
        PROCESSING,
        APPLIED,
        ERROR,
        UNKNOWN
    }
}
