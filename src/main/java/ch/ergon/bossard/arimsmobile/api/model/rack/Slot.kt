/*
 * Serializable per-slot view state: change-request type, selectability, selection, physical
 * address and selection mode.
 */
package ch.ergon.bossard.arimsmobile.api.model.rack

import ch.ergon.bossard.arimsmobile.rack.adapter.RackViewAdapter
import java.io.Serializable

data class Slot(
        val number: Long
): Serializable {
    var affectedByChangeRequestType: AffectedSlotDTO.Type? = null
        private set
    var isSelectable: Boolean = false

    private var isSelectableOrigin: Boolean? = null

    /**
     * Saves isSelectable on the first call, then sets it to selectable AND that saved value, so an
     * unselectable slot stays unselectable.
     */
    fun markSelectable(selectable: Boolean) {
        if(isSelectableOrigin == null) {
            isSelectableOrigin = isSelectable
        }
        val isSelectableOrigin = isSelectableOrigin
        isSelectable = selectable && isSelectableOrigin ?: false
    }

    var isSelected: Boolean = false

    var physicalAddress: String? = null

    var selectionMode: RackViewAdapter.SelectionMode? = null
}
