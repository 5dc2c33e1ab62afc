/*
 * Holds the rack data behind a rack drawing and turns taps on it into bin or slot selections.
 * Setting rackDetail rebuilds two bin lookups (by op id and by site number) and a flat slot list,
 * then asks the view listener to reset. The drawing code then calls clear, addBin and addSlot to
 * register screen rectangles, which handleClick later hit-tests. Selection state lives on the Bin
 * and Slot objects themselves. selectionMode, freezeSelection and freezeShelfIfNeeded push modes
 * or selectability onto those objects, then ask the view to re-render, and click listeners are
 * told of each hit.
 */
package ch.ergon.bossard.arimsmobile.rack.adapter

import android.graphics.PointF
import android.graphics.RectF
import android.util.Log
import androidx.collection.LongSparseArray
import androidx.core.util.Pair
import ch.ergon.bossard.arimsmobile.api.model.rack.AffectedSlotDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.api.model.rack.RackDetailDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.Shelf
import ch.ergon.bossard.arimsmobile.api.model.rack.Slot
import ch.ergon.bossard.arimsmobile.rack.helper.ViewUpdateListener
import ch.ergon.bossard.arimsmobile.rack.view.Transformer

class RackViewAdapter {

    // Rack Detail
    var rackDetail: RackDetailDTO? = null
        set(value) {
            field = value
            // All three lookups are cleared before refilling, so a new rack never keeps bins or
            // slots from the previous one; for a null rack they simply stay empty.
            binsByOpId.clear()
            binsByNumberInSite.clear()
            slots.clear()
            value?.let {
                for (shelf in it.shelves) {
                    for (bin in shelf.bins) {
                        binsByOpId.put(bin.opBinId, bin)
                        // A bin without a site number throws here, and a later bin with the same
                        // number replaces the earlier one in this lookup.
                        binsByNumberInSite.put(bin.boxNumberInSite!!, bin)
                    }
                    shelf.slots.forEach { slot ->
                        slots.add(slot)
                        // A slot whose number matches the site number of a bin already indexed,
                        // from this shelf or an earlier one, copies its change-request type onto
                        // that bin with UNKNOWN state.
                        binsByNumberInSite[slot.number]?.let { bin ->
                            if (slot.affectedByChangeRequestType != null) {
                                bin.affectedByChangeRequest = AffectedSlotDTO(
                                    slot.affectedByChangeRequestType!!,
                                    AffectedSlotDTO.State.UNKNOWN
                                )
                            }
                        }
                    }
                }
                // Only a non-null rack triggers the view reset.
                resetView()
            }
            // Reassigning the current mode runs its setter, which pushes the mode onto the freshly
            // indexed bins and slots and re-renders.
            selectionMode = selectionMode
        }

    internal val shelves: List<Shelf>
        get() = rackDetail?.shelves ?: emptyList()
    internal val rackHeight get() = rackDetail?.height ?: 0
    internal val gridDistance get() = rackDetail?.gridDistance ?: 0

    /**
     * Width counted for each selected slot and each selected source bin in the shelf capacity
     * checks; setSelectedSourceBins may overwrite it.
     */
    private var binWidth = 0

    fun setBinWidth(binWidth: Int) {
        this.binWidth = binWidth
    }

    // Selection Mode
    enum class SelectionMode { NONE, BIN, SLOT, DISABLED }

    var selectionMode = SelectionMode.NONE
        set(value) {
            field = value
            // Dummy bins that selectBins added to binsByOpId also receive the mode.
            for (i in 0 until binsByOpId.size()) {
                val bin = binsByOpId.valueAt(i)
                bin.selectionMode = value
            }
            slots.forEach { slot ->
                slot.selectionMode = value
            }
            reRenderView()
        }

    // Listener and Transformer
    var transformer = Transformer()
        private set

    /**
     * A null argument is ignored and the current transformer stays.
     */
    fun setTransformer(transformer: Transformer?) {
        if (transformer != null) {
            this.transformer = transformer
        }
    }

    private var rackViewBinClickListener: RackViewBinClickListener? = null
    private var rackViewSlotClickListener: RackViewSlotClickListener? = null
    private var viewUpdateListener: ViewUpdateListener? = null

    fun setRackViewBinClickListener(rackViewBinClickListener: RackViewBinClickListener) {
        this.rackViewBinClickListener = rackViewBinClickListener
    }

    fun setRackViewSlotClickListener(rackViewSlotClickListener: RackViewSlotClickListener) {
        this.rackViewSlotClickListener = rackViewSlotClickListener
    }

    internal fun setViewUpdateListener(viewUpdateListener: ViewUpdateListener) {
        this.viewUpdateListener = viewUpdateListener
    }

    private val binRects = ArrayList<ClickableRect<Bin>>() // TODO this could be a lookup table for faster clicks
    /**
     * Each entry pairs the slot with its shelf, so a slot tap can re-check that shelf's capacity.
     */
    private val slotRects = ArrayList<ClickableRect<Pair<Slot, Shelf>>>()
    private val slots = ArrayList<Slot>()
    private val binsByOpId = LongSparseArray<Bin>()
    private val binsByNumberInSite = LongSparseArray<Bin>()
    private var selectedSourceBins = listOf<Bin>()
    private var highlightedBins = listOf<Bin>()

    fun setSelectedSourceBins(selectedSourceBins: List<Bin>?) {
        this.selectedSourceBins = selectedSourceBins ?: emptyList()
        // The width comes from the first source bin, so sources of width 40 set binWidth to 40; an
        // empty or null list keeps the previous width.
        binWidth = this.selectedSourceBins.firstOrNull()?.width ?: binWidth
    }

    fun setHighlightedBins(highlightedBins: List<Bin>) {
        this.highlightedBins = highlightedBins
    }

    /**
     * Only unselected items change, so existing selections stay clickable for deselection; in SLOT
     * mode the selectable flag is set as well, and other modes only re-render.
     */
    fun freezeSelection(frozen: Boolean) {
        when (selectionMode) {
            SelectionMode.BIN -> for (i in 0 until binsByOpId.size()) {
                val bin = binsByOpId.valueAt(i)
                if (!bin.isSelected) {
                    bin.selectionMode = if (frozen) SelectionMode.DISABLED else SelectionMode.BIN
                }
            }
            SelectionMode.SLOT -> slots.forEach { slot ->
                if (!slot.isSelected) {
                    slot.selectionMode = if (frozen) SelectionMode.DISABLED else SelectionMode.SLOT
                    slot.markSelectable(!frozen)
                }
            }
            else -> {}
        }
        reRenderView()
    }

    /**
     * Acts like a tap on the bin: it selects the bin and its same-assortment group and notifies
     * the bin listener, while an unknown id does nothing.
     */
    fun selectBins(opBinId: Long) {
        binsByOpId[opBinId]?.let {
            selectBins(it, true)
            reRenderView()
            rackViewBinClickListener?.binClicked(it)
        }
    }

    /**
     * Marks the adapter's own slot instances that equal the given ones; no re-render or listener
     * call follows.
     */
    fun selectSlots(slotsToSelect: Set<Slot>) {
        slots.intersect(slotsToSelect).forEach {
            it.isSelected = true
        }
    }

    /**
     * Also returns selected dummy bins that selectBins put into binsByOpId.
     */
    fun getSelectedBins(): List<Bin> {
        val selectedBins = mutableListOf<Bin>()
        for (i in 0 until binsByOpId.size()) {
            val bin = binsByOpId.valueAt(i)
            if (bin.isSelected) {
                selectedBins.add(bin)
            }
        }
        return selectedBins
    }

    /**
     * Reads slots from the registered rectangles rather than the slot list, so only drawn slots
     * count, and a slot drawn twice is returned twice.
     */
    fun getSelectedSlots(): List<Slot> {
        val selectedSlots = mutableListOf<Slot>()
        for (clickableRect in slotRects) {
            clickableRect.obj.first?.also { slot ->
                if (slot.isSelected) {
                    selectedSlots.add(slot)
                }
            }
        }
        return selectedSlots
    }

    internal fun clear() {
        // Drops only the hit rectangles; lookups and selection state are kept.
        binRects.clear()
        slotRects.clear()
    }

    internal fun addBin(bin: Bin, left: Float, top: Float, right: Float, bottom: Float) {
        val rect = RectF(left, top, right, bottom)
        binRects.add(ClickableRect(rect, bin))
    }

    internal fun addSlot(slot: Slot, shelf: Shelf, left: Float, top: Float, right: Float, bottom: Float) {
        val rect = RectF(left, top, right, bottom)
        slotRects.add(ClickableRect(rect, Pair(slot, shelf)))
    }

    internal fun getBinByNumberInSite(numberInSite: Long) = binsByNumberInSite[numberInSite]

    internal fun handleClick(clickedPoint: PointF) {
        // In BIN and NONE modes the first hit bin ends the search; with no bin hit, every slot
        // rectangle containing the point is reported. SLOT mode handles only the first hit slot.
        when (selectionMode) {
            SelectionMode.BIN, SelectionMode.NONE -> {
                for (clickableRect in binRects) {
                    if (clickableRect.rect.contains(clickedPoint.x, clickedPoint.y)) {
                        val bin = clickableRect.obj

                        //click on bin and selection is enabled
                        if (bin.isSelectable) {
                            Log.d(TAG, "handleClick, bin found: is selectable")
                            // Toggles the tapped bin together with its whole same-assortment
                            // group.
                            selectBins(bin, !bin.isSelected)

                            reRenderView()
                        }

                        // The listener hears of the bin even when it cannot be selected.
                        rackViewBinClickListener?.binClicked(bin)
                        return
                    }
                }
                for (clickableRect in slotRects) {
                    if (clickableRect.rect.contains(clickedPoint.x, clickedPoint.y)) {
                        rackViewSlotClickListener?.slotClicked(clickableRect.obj.first)
                    }
                }
            }
            SelectionMode.SLOT -> {
                for (clickableRect in slotRects) {
                    if (clickableRect.rect.contains(clickedPoint.x, clickedPoint.y)) {
                        val slot = clickableRect.obj.first
                        if (slot?.isSelectable == true) {
                            Log.d(TAG, "handleClick, bin found: is selectable")
                            slot.isSelected = !slot.isSelected
                            reRenderView()
                        }
                        // Runs even for an unselectable slot, so the shelf's other slots have
                        // their selectable flag recomputed after every tap.
                        freezeShelfIfNeeded(clickableRect.obj.second)
                        rackViewSlotClickListener?.slotClicked(slot)
                        return
                    }
                }
            }
            else -> {}
        }
    }

    //Check if the shelf didn't reach the total limit of bins and that the selected slots don't
    //reach the width limit of the shelf yet
    private fun freezeShelfIfNeeded(shelfToFreeze: Shelf?) {
        var hasChanged = false
        shelfToFreeze?.let {
            // Example: shelf width 100, binWidthSum 30, one source bin on the shelf and binWidth
            // 20 leave 100-(30+20)=50. Two selected slots take 40, which leaves 10 < 20, so the
            // unselected slots become unselectable.
            val adjustedFillWidth = it.width - virtualBinWidthSum(it)
            val adjustedSlots = it.slots.filter { it.isSelected }.fold(0) { acc, slot -> acc + binWidth }
            // A null maxBoxesPerShelf counts as 0, so no remaining boxes are assumed and no slot
            // can become selectable.
            val hasRemainingBoxes = virtualBinSum(it) < (it.maxBoxesPerShelf ?: 0)
            val canFillWithSameBin = adjustedFillWidth - adjustedSlots >= binWidth && hasRemainingBoxes
            // Only slots whose flag differs are touched, so nothing re-renders when no flag moves.
            it.slots.filter { !it.isSelected }.filter { it.isSelectable != canFillWithSameBin }.forEach { slot ->
                slot.markSelectable(canFillWithSameBin)
                hasChanged = true
            }
        }

        if (hasChanged) {
            reRenderView()
        }
    }

    /**
     * @return width sum of all bins plus the bin width for each bin of the selected source bins
     */
    private fun virtualBinWidthSum(shelf: Shelf) = shelf.binWidthSum +
            shelf.bins.filter { selectedSourceBins.contains(it) }.fold(0) { acc, bin -> acc + binWidth }

    /**
     * @return number of bins not of the selected article plus the number of selected slots
     */
    private fun virtualBinSum(shelf: Shelf) = shelf.bins.filter { !selectedSourceBins.contains(it) }.count() +
            shelf.slots.filter { it.isSelected }.fold(0) { acc, slot -> acc + 1 }

    internal fun isHighlighted(bin: Bin) = highlightedBins.contains(bin)

    /**
     * Matches source bins by op id, unlike isHighlighted, which uses equality; a null bin gives
     * false.
     */
    internal fun isPreviouslySelected(bin: Bin?) = bin?.let { selectedSourceBins.any { (opBinId) -> opBinId == bin.opBinId } } ?: false

    /**
     * Bins of the same assortment share the selected state. Ids not yet indexed get a dummy bin
     * built from this bin, so later lookups and getSelectedBins see them.
     */
    private fun selectBins(bin: Bin, selected: Boolean) {
        bin.opBinIdsWithSameAssortment.orEmpty().forEach { otherOpBinId ->
            val otherBin = binsByOpId[otherOpBinId]
            if (otherBin != null) {
                otherBin.isSelected = selected
            } else {
                binsByOpId.put(otherOpBinId, Bin.dummyBin(otherOpBinId, selected, bin))
            }
        }
        bin.isSelected = selected
    }

    private fun resetView() {
        viewUpdateListener?.resetView()
    }

    private fun reRenderView() {
        viewUpdateListener?.reRenderView()
    }

    /**
     * The rectangle is copied, so later changes to the caller's RectF do not move the hit area.
     */
    private class ClickableRect<T>(rect: RectF, val obj: T) {
        @Suppress("MemberVisibilityCanBePrivate")
        val rect = RectF(rect)
    }

    companion object {
        private const val TAG = "RVA"
    }
}
