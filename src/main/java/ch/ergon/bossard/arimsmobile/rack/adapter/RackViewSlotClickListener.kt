/*
 * Callback told which slot was tapped; the slot may be null.
 */
package ch.ergon.bossard.arimsmobile.rack.adapter

import ch.ergon.bossard.arimsmobile.api.model.rack.Slot

fun interface RackViewSlotClickListener {
    fun slotClicked(s: Slot?)
}
