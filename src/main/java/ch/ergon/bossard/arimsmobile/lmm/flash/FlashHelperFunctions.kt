package ch.ergon.bossard.arimsmobile.lmm.flash

import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment.Status.*

/** True if this replenishment's item supports flashing in [replenishmentStatus]. */
fun supportsFlash(replenishmentStatus: Replenishment.Status?, replenishment: Replenishment?) =
    replenishment?.orderItemId != null && when (replenishmentStatus) {
        // The orderItemId check above smart-casts replenishment to non-null here; without an order
        // item nothing is flashable.
        PICKED, REFILLED -> replenishment.lineFlashFlag
        // Statuses before or after refilling use the pickup flag instead of the line flag.
        ORDERED, REMOVED, CARRY_BACK, CARRIED_BACK -> replenishment.pickupFlashFlag
        UNKNOWN, DEFAULT, null -> false
    }

/** The flash button is shown when the first replenishment supports flashing in [replenishmentStatus] and is at a different location (line, or pickup for supermarket statuses) than the previous top item. */
fun showFlashButton(replenishmentStatus: Replenishment.Status?, previousTopItem: Replenishment?, firstReplenishment: Replenishment?) =
    when {
        firstReplenishment == null -> false
        !supportsFlash(replenishmentStatus, firstReplenishment) -> false
        // With no previous top item there is no location to compare, so the button is shown.
        previousTopItem == null -> true
        replenishmentStatus == PICKED || replenishmentStatus == REFILLED ->
            firstReplenishment.lineLocationUUID != previousTopItem.lineLocationUUID
        else -> firstReplenishment.pickupLocationUUID != previousTopItem.pickupLocationUUID
    }
