/*
 * Tracks which scale and label were chosen for each slot of an ordered selection. init decides
 * from the logistic type and label system which devices are required, then resets every slot to
 * unselected. markSelected enforces those requirements and invalidates the chosen slot and all
 * later ones, so nextMissingSlot and progress always follow the slot order given to init.
 */
package ch.ergon.bossard.arimsmobile.cr.helpers

import ch.ergon.bossard.arimsmobile.api.model.LabelDTO
import ch.ergon.bossard.arimsmobile.api.model.ScaleDTO
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.LabelSystem
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.LogisticType
import ch.ergon.bossard.arimsmobile.api.model.rack.Slot
import java.io.Serializable

class ScaleLabelSelection : Serializable {
    /**
     * mutableMapOf keeps insertion order, so keys stay in the order of selectedSlots; a null value
     * means the slot has no choice yet.
     */
    private val selection = mutableMapOf<Slot, Pair<ScaleDTO?, LabelDTO?>?>()
    var labelsToScan: Boolean = false
        private set
    var scalesToScan: Boolean = false
        private set

    fun init(selectedSlots: List<Slot>, logisticType: LogisticType, labelSystem: LabelSystem) {
        scalesToScan = logisticType == LogisticType.SMART_BIN_FLEX
        labelsToScan = labelSystem == LabelSystem.E_LABEL || logisticType == LogisticType.SMARTLABEL

        selection.clear()
        selectedSlots.forEach {
            this.selection[it] = null
        }
    }

    fun markSelected(
        scale: ScaleDTO?,
        label: LabelDTO?,
        forSlot: Slot,
    ) {
        if (scalesToScan && scale == null) {
            throw IllegalArgumentException("scale required")
        }

        if (labelsToScan && label == null) {
            throw IllegalArgumentException("label required")
        }

        // For example, re-choosing slot 2 of 4 resets slots 2 to 4, so nextMissingSlot then
        // returns slot 3.
        clearOnward(forSlot)
        selection[forSlot] = Pair(scale, label)
    }

    // Resets the selection of the given slot and of all slots after it
    private fun clearOnward(clearFrom: Slot) {
        val index = selection.keys.indexOf(clearFrom)
        // A slot unknown to init gives -1 here, so nothing is cleared and the assignment below
        // appends it as the last entry.
        if (index >= 0) {
            selection.entries
                .drop(index)
                .forEach { selection[it.key] = null }
        }
    }

    fun allSelected(): Boolean = nextMissingSlot() == null

    fun nextMissingSlot(): Slot? {
        return selection.entries.firstOrNull { it.value == null }?.key
    }

    /**
     * Each list has one entry per slot in slot order, null where nothing is chosen, and is empty
     * when that device type is not required.
     */
    fun selectedScales() = if (scalesToScan) selection.map { it.value?.first } else emptyList()
    fun selectedLabels() = if (labelsToScan) selection.map { it.value?.second } else emptyList()

    fun progress(currentSlot: Slot): Progress {
        val currentSlotPosition = slotPosition(currentSlot)
        // The first value is the current slot's 1-based position, not a count of finished slots:
        // the third of five slots gives Progress(3, 5).
        val size = selection.size
        return Progress(currentSlotPosition, size)
    }

    // 1-based position of the slot, 1 if the slot is unknown
    private fun slotPosition(slot: Slot): Int {
        return selection.keys.withIndex().firstOrNull { it.value == slot }?.let { it.index + 1 } ?: 1
    }

    data class Progress(val selectedCount: Int, val totalCount: Int)
}
