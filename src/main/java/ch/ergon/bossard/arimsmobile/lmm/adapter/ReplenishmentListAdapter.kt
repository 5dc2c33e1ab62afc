/*
 * Shows a tour's replenishments in a RecyclerView as a main group of swipeable rows, an add row,
 * and up to two collapsible groups under headers, and sends status changes made by swiping to the
 * backend. DataHolder takes the first three entries of a status-keyed sorted map and maps each
 * adapter position to a row, a header or the add row. The adapter asks it for view types, counts
 * and items, and changes it before issuing the matching notify call. A swipe button hands a
 * request to the progress fragment's loading block, then moves the row locally, refreshes both
 * header counts and reports to the status listener; failed requests trigger refreshData on that
 * listener. Header clicks move a group's rows into and out of its HeaderItem's hidden list.
 */
package ch.ergon.bossard.arimsmobile.lmm.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.animators.SwipeAnimationViewHolder
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment.Status
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.databinding.ListAddReplenishmentBinding
import ch.ergon.bossard.arimsmobile.databinding.ListEntryReplenishmentBinding
import ch.ergon.bossard.arimsmobile.databinding.ListEntryReplenishmentSwipeBinding
import ch.ergon.bossard.arimsmobile.databinding.ListGroupReplenishmentBinding
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.lmm.flash.supportsFlash
import ch.ergon.bossard.arimsmobile.lmm.fragment.ReplenishmentListener

import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

import java.util.SortedMap

/**
 * The two target states decide which swipe edges main-group rows get: a null state hides that
 * edge's handle and adds no drag for it, and with both null swiping is disabled. The data holder
 * is shared and changed in place, so every structural notify here must come after the matching
 * DataHolder change.
 */
class ReplenishmentListAdapter(
    private val recyclerView: RecyclerView,
    private val progressFragment: AbstractProgressFragment,
    private val replenishmentStatusChangeListener: ReplenishmentStatusChangeListener,
    private val replenishmentListener: ReplenishmentListener,
    private val dataHolder: DataHolder,
    private val leftTargetState: Replenishment.Status?,
    private val rightTargetState: Replenishment.Status?
) : RecyclerSwipeAdapter<RecyclerView.ViewHolder>() {
    private val context: Context = recyclerView.context
    /**
     * Starts false, so the add row is laid out but GONE until enabledAddItem(true) is called,
     * which happens after a removal that the server answered without a replacement.
     */
    private var addEnabled = false

    /**
     * Positions past the last group yield -1, which onCreateViewHolder rejects with an exception.
     */
    override fun getItemViewType(position: Int): Int {
        return dataHolder.getViewType(position)
    }

    /**
     * Only main-group rows (ITEM_0) get the swipe layout; rows of the second and third groups use
     * the plain entry layout and cannot be swiped.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ITEM_0 -> {
                val listItemBinding =
                    ListEntryReplenishmentSwipeBinding.inflate(LayoutInflater.from(context), parent, false)
                return SwipeReplenishmentViewHolder(listItemBinding)
            }
            ADD_ITEM -> {
                val addBinding = ListAddReplenishmentBinding.inflate(LayoutInflater.from(context), parent, false)
                return AddItemViewHolder(addBinding)
            }
            HEADER_1, HEADER_2 -> {
                val headerBinding = ListGroupReplenishmentBinding.inflate(LayoutInflater.from(context), parent, false)
                return HeaderItemViewHolder(headerBinding)
            }
            ITEM_1, ITEM_2 -> {
                val entryBinding =
                    ListEntryReplenishmentBinding.inflate(LayoutInflater.from(context), parent, false)
                return ReplenishmentViewHolder(entryBinding, entryBinding.root)
            }
            else -> throw IllegalArgumentException("unknown viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SwipeReplenishmentViewHolder -> bindSwipeReplenishmentView(holder, position)
            is ReplenishmentViewHolder -> bindReplenishmentView(holder, position)
            is HeaderItemViewHolder -> bindHeaderItemView(holder, position)
            is AddItemViewHolder -> bindAddItemView(holder)
        }
    }

    /**
     * Headers are identified by the hash of their status and rows by the hash of their
     * replenishment; a header position without a HeaderItem gets id 0.
     */
    override fun getItemId(position: Int): Long {
        return when (dataHolder.getViewType(position)) {
            HEADER_1, HEADER_2 -> {
                dataHolder.getHeaderItem(position)?.type?.hashCode()?.toLong() ?: 0
            }
            else -> {
                dataHolder.getReplenishment(position).hashCode().toLong()
            }
        }
    }

    /**
     * The add row always sits at the index equal to the main list size, so re-binding that index
     * applies the new visibility.
     */
    fun enabledAddItem(enabled: Boolean) {
        addEnabled = enabled
        notifyItemChanged(dataHolder.mainListRef.size)
    }

    /**
     * The count comes from getItems, which returns the hidden list while collapsed, so a collapsed
     * group of four shows "(4)" rather than zero. arrow_up marks an expanded group
     * (invisibleChildren null) and arrow_down a collapsed one; a null item counts as expanded.
     */
    private fun bindHeaderItemView(holder: HeaderItemViewHolder, position: Int) {
        val item = dataHolder.getHeaderItem(position)
        holder.groupText.text = "%s (%s)".format(
            context.getString(item?.type?.translation ?: 0),
            dataHolder.getItems(item?.type ?: Status.UNKNOWN).size
        )
        if (item?.invisibleChildren == null) {
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_up))
        } else {
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_down))
        }
        // The listener closes over the HeaderItem fetched at bind time but reads the header's
        // current position from the holder, since rows above it may have moved since binding.
        holder.itemView.setOnClickListener {
            if (item?.invisibleChildren == null) {
                // collapse
                Log.i(TAG, "collapse $item with dataHolder=$dataHolder")
                // This is the same list object DataHolder keeps as the group's list reference, so
                // clearing it removes the rows from the positions DataHolder computes.
                val items = dataHolder.items[item?.type]
                // A non-null list, even an empty one, marks the group as collapsed for getItems
                // and addToStatus.
                item?.invisibleChildren = mutableListOf()
                if (items != null && items.isNotEmpty()) {
                    item?.invisibleChildren!!.addAll(items)
                    items.clear()
                    // Removed rows start right below the header; a header at 4 with two rows
                    // removes positions 5 and 6.
                    notifyItemRangeRemoved(
                        holder.bindingAdapterPosition + 1,
                        item?.invisibleChildren?.size!!
                    )
                }
                recyclerView.scrollToPosition(holder.bindingAdapterPosition)
                holder.icon.animate().rotationBy(-180f).setDuration(100).start()
            } else {
                // expand
                Log.i(TAG, "expand $item with dataHolder=$dataHolder")
                // While collapsed, addToStatus appends to the hidden list instead of the visible
                // one, so the visible list is empty here and its size after addAll equals the
                // number of restored rows used in the insert notification.
                if (item.invisibleChildren != null && item.invisibleChildren!!.isNotEmpty()) {
                    val items = dataHolder.items[item.type]
                    items?.addAll(item.invisibleChildren ?: emptyList())
                    notifyItemRangeInserted(holder.bindingAdapterPosition + 1, items?.size ?: 0)
                    recyclerView.scrollToPosition(holder.bindingAdapterPosition + 1)
                }
                // Null marks the group as expanded again, even when nothing was hidden.
                item.invisibleChildren = null
                holder.icon.animate().rotationBy(180f).setDuration(100).start()
            }
        }
    }

    /**
     * Holders are recycled, so visibility is set in both branches; the click asks the listener to
     * add a replenishment to the holder's tour.
     */
    private fun bindAddItemView(holder: AddItemViewHolder) {
        if (addEnabled) {
            holder.view.visibility = View.VISIBLE
            holder.view.setOnClickListener {
                replenishmentListener.addReplenishment(dataHolder.tour)
            }
        } else {
            holder.view.visibility = View.GONE
        }
    }

    /**
     * Shared by plain and swipe rows; the swipe binder replaces the click listener set here.
     */
    private fun bindReplenishmentView(holder: ReplenishmentViewHolder, position: Int) {
        val replenishment = dataHolder.getReplenishment(position)
        holder.description.setTextWithFallback(replenishment.description)
        holder.itemNumber.setTextWithFallback(replenishment.customerItemNumber)
        holder.dimension.setTextWithFallback(replenishment.dimension)
        holder.orderedQty.setTextWithFallback(
            context.getString(
                R.string.lmm_replenishment_qty,
                replenishment.orderedQty
            )
        )
        holder.status.setTextWithFallback(context.getString(replenishment.orderStateEnum.translation))
        renderFromToLocations(holder, replenishment)
        // The position is read at click time via bindingAdapterPosition because rows shift after
        // removals and moves; the last argument is true here, for rows outside the main group.
        holder.entry.setOnClickListener {
            replenishmentListener.showReplenishmentDetail(dataHolder.getReplenishment(holder.bindingAdapterPosition), dataHolder.tour, true)
        }
    }

    /**
     * Swipe rows are main-group rows: their detail call passes false, and the status text is
     * hidden but keeps its space.
     */
    private fun bindSwipeReplenishmentView(
        holder: SwipeReplenishmentViewHolder,
        position: Int
    ) {
        bindReplenishmentView(holder, position)
        renderAndConfigureSwipe(holder, position)
        holder.entry.setOnClickListener {
            replenishmentListener.showReplenishmentDetail(dataHolder.getReplenishment(holder.bindingAdapterPosition), dataHolder.tour, false)
        }
        holder.status.visibility = View.INVISIBLE
        // Registers the swipe layout with the RecyclerSwipeAdapter item manager for this position,
        // which finds it through getSwipeLayoutResourceId.
        mItemManger.bind(holder.swipeLayout, position)
    }

    /**
     * The layout is chosen by the main group's status for every row, not by the row's own status.
     * For ORDERED or REMOVED a row with pickup address "Hall 2", location "A1" and box 7 shows
     * "Hall 2, A1" as source and "#7" plus the box label as target; PICKED and REFILLED go from
     * the box to the line address and location; CARRY_BACK and CARRIED_BACK go from the box to the
     * pickup address and location. Other statuses leave the recycled texts unchanged.
     */
    private fun renderFromToLocations(holder: ReplenishmentViewHolder, replenishment: Replenishment?) {
        when (dataHolder.getMainStatus()) {
            Status.ORDERED, Status.REMOVED -> {
                val fromToLocation = formatPhysicalAddress(replenishment?.pickupPhysicalAddress)
                holder.fromLocation.setTextWithFallback("$fromToLocation${replenishment?.pickupLocation}")

                holder.toLocation.setTextWithFallback(
                    "#${replenishment?.boxNumber} ${
                        context.getString(
                            R.string.lmm_replenishment_box
                        )
                    }"
                )
            }
            Status.PICKED, Status.REFILLED -> {
                val fromToLocation = formatPhysicalAddress(replenishment?.linePhysicalAddress)
                holder.fromLocation.setTextWithFallback(
                    "#${replenishment?.boxNumber} ${
                        context.getString(
                            R.string.lmm_replenishment_box
                        )
                    }"
                )

                holder.toLocation.setTextWithFallback("$fromToLocation${replenishment?.lineLocation}")
            }
            Status.CARRY_BACK, Status.CARRIED_BACK -> {
                val fromToLocation = formatPhysicalAddress(replenishment?.pickupPhysicalAddress)
                holder.fromLocation.setTextWithFallback(
                    "#${replenishment?.boxNumber} ${
                        context.getString(
                            R.string.lmm_replenishment_box
                        )
                    }"
                )

                holder.toLocation.setTextWithFallback("$fromToLocation${replenishment?.pickupLocation}")
            }
            else -> {/*nothing specific to do*/
            }
        }
    }

    /**
     * Yields the address followed by ", " so it can prefix a location, or an empty string for
     * null; "Hall 2" becomes "Hall 2, ".
     */
    private fun formatPhysicalAddress(physicalAddress: String?) =
        physicalAddress?.let { "$physicalAddress, " } ?: ""

    private fun renderAndConfigureSwipe(
        holder: SwipeReplenishmentViewHolder,
        position: Int
    ) {
        // Holders are recycled, so drag edges from a previous bind are removed before adding the
        // ones for this configuration.
        holder.swipeLayout.clearDragEdge()

        holder.swipeLayout.isSwipeEnabled = leftTargetState != null || rightTargetState != null

        if (leftTargetState != null) {
            holder.handleLeft.visibility = View.VISIBLE
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.LEFT, holder.swipeLeft)
            // Each first button is labelled with its target state's transition text.
            holder.swipeLeftButton1.setText(leftTargetState.translatedTransition)
            holder.swipeLeftButton1.setOnClickListener {
                // The slide direction is set on the holder before the data change that removes or
                // moves the row.
                holder.setSlideOutRight()
                // A REMOVED target goes through the replace endpoint instead of the status update.
                if (leftTargetState == Status.REMOVED) {
                    removeReplaceReplenishment(holder)
                } else {
                    changeReplenishmentStatus(holder, leftTargetState)
                }
            }
            // The second left button exists only for the REMOVED target and opens the replace flow
            // for the row at its current position.
            if (leftTargetState == Status.REMOVED) {
                holder.swipeLeftButton2.visibility = View.VISIBLE
                holder.swipeLeftButton2.setOnClickListener {
                    replenishmentListener.replaceReplenishment(dataHolder.getReplenishment(holder.bindingAdapterPosition), dataHolder.tour)
                }
            } else {
                holder.swipeLeftButton2.visibility = View.GONE
            }
        } else {
            holder.handleLeft.visibility = View.INVISIBLE
        }

        if (rightTargetState != null) {
            holder.handleRight.visibility = View.VISIBLE
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.RIGHT, holder.swipeRight)
            holder.swipeRightButton1.setText(rightTargetState.translatedTransition)
            holder.swipeRightButton1.setOnClickListener {
                holder.setSlideOutLeft()
                changeReplenishmentStatus(holder, rightTargetState)
            }

            // Flash support is decided at bind time from the main status and this row; the flash
            // click uses the replenishment captured here and only closes the swipe layout, leaving
            // the row in place.
            val replenishment = dataHolder.getReplenishment(position)
            if (supportsFlash(dataHolder.getMainStatus(), replenishment)) {
                holder.swipeRightButton2.visibility = View.VISIBLE
                holder.swipeRightButton2.setOnClickListener {
                    replenishmentStatusChangeListener.startFlash(replenishment)
                    holder.swipeLayout.close()
                }
            } else {
                holder.swipeRightButton2.visibility = View.GONE
            }
        } else {
            holder.handleRight.visibility = View.INVISIBLE
        }
    }

    override fun getItemCount(): Int {
        return dataHolder.getItemCount()
    }

    /**
     * The position is read once, before any change, and used for both the lookup and the
     * notification.
     */
    private fun changeReplenishmentStatus(holder: SwipeReplenishmentViewHolder, status: Status) {
        val pair = holder.bindingAdapterPosition
        Log.i(
            TAG,
            "changeReplenishmentStatus of position=$pair to status=$status with dataHolder=$dataHolder"
        )
        val replenishment = dataHolder.getReplenishment(pair)
        // The request carries a one-element set holding the row's order item id.
        val set = mutableSetOf(replenishment.orderItemId)

        // The local update below runs right after the request is handed to loading and does not
        // depend on the response; a non-successful response or an exception only calls
        // refreshData.
        progressFragment.loading {
            try {
                val response = Api.service.updateReplenishments(
                    customerId = PreferencesStorage.getCustomerId(context),
                    tourId = dataHolder.tour.tourId,
                    tourSessionId = dataHolder.tour.tourSessionId,
                    targetStatus = status.updateRequestName,
                    orderItemIds = set
                )
                if (!response.isSuccessful) {
                    replenishmentStatusChangeListener.refreshData()
                }
            } catch (e: Exception) {
                replenishmentStatusChangeListener.refreshData()
            }
        }

        // A negative result means the row is no longer visible (target group collapsed or not one
        // of the headed groups) and is notified as removed, otherwise as a move. With 3 main rows
        // and an expanded second group of 2, moving row 1 leaves main at 2 and the group at 3, so
        // the target is 2+1+3 = 6.
        val removeOrMove = dataHolder.removeOrMove(pair, status)
        if (removeOrMove < 0) {
            notifyItemRemoved(pair)
        } else {
            Log.i(TAG, "move item from $pair to $removeOrMove")
            notifyItemMoved(pair, removeOrMove)
        }
        // Both header positions are computed from the new list sizes, so this must run after the
        // change.
        refreshHeaderCount()
        replenishmentStatusChangeListener.statusUpdated(status, replenishment)
    }

    /**
     * The row always leaves its group locally; the server's reply decides whether a replacement is
     * inserted into the main list or the add row is enabled.
     */
    private fun removeReplaceReplenishment(holder: SwipeReplenishmentViewHolder) {
        val pair = holder.bindingAdapterPosition
        Log.i(TAG, "removeReplaceReplenishment of position=$pair with dataHolder=$dataHolder")
        val replenishment = dataHolder.getReplenishment(pair)

        progressFragment.loading {
            try {
                val response = Api.service.replaceReplenishment(
                    customerId = PreferencesStorage.getCustomerId(context),
                    tourId = dataHolder.tour.tourId,
                    tourSessionId = dataHolder.tour.tourSessionId,
                    orderItemId = replenishment.orderItemId!!,
                    newOrderItemId = null
                )
                if (!response.isSuccessful) {
                    replenishmentStatusChangeListener.refreshData()
                } else {
                    // if the backend returned a replenishment -> add the new replenishment
                    val newReplenishment = response.body()
                    if (newReplenishment != null) {
                        // Uses the server's pickup sort index as the insert position if present,
                        // otherwise the old slot. It is clamped to the main list for both the add
                        // and the notify.
                        val position = minOf(newReplenishment.sortIdxPickup ?: pair, dataHolder.mainListRef.size)
                        dataHolder.add(position, newReplenishment)
                        notifyItemInserted(position)
                        replenishmentStatusChangeListener.statusUpdated(Status.REMOVED, replenishment)
                    } else {
                        // no replacement returned -> just keep the removed one, enable the addItem button
                        replenishmentStatusChangeListener.statusUpdated(Status.REMOVED, replenishment)
                        enabledAddItem(true)
                    }
                }
            } catch (e: Exception) {
                replenishmentStatusChangeListener.refreshData()
            }
        }

        // Removes the row from the list of its current status before the REMOVED copy is added, so
        // the header positions used below already reflect the shorter list.
        dataHolder.remove(pair)
        notifyItemRemoved(pair)

        // A copy is stored so the status set by addToStatus leaves the object used by the request
        // block and statusUpdated unchanged; if neither headed group has REMOVED as its type, the
        // copy is not stored anywhere.
        val removeOrMove = dataHolder.addToStatus(replenishment.copy(), Status.REMOVED)
        // addToStatus returns the position of the appended row, where the insert is notified.
        if (removeOrMove >= 0) {
            notifyItemInserted(removeOrMove)
        }
        refreshHeaderCount()
    }

    /**
     * Header 1 sits at main size + 1 and header 2 at main size + 2 + second size; with 2 main and
     * 3 second rows, positions 3 and 7 are re-bound to show new counts.
     */
    private fun refreshHeaderCount() {
        notifyItemChanged(dataHolder.mainListRef.size + 1)
        notifyItemChanged(dataHolder.mainListRef.size + 2 + dataHolder.secondListRef.size)
    }

    /**
     * Every swipe row uses the same SwipeLayout id, which the item manager looks up inside the
     * row.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.replenishment_entry_swipe
    }

    class AddItemViewHolder(addBinding: ListAddReplenishmentBinding) :
        RecyclerView.ViewHolder(addBinding.root) {
        var view: TextView = addBinding.addReplenishment
    }

    class HeaderItemViewHolder(headerBinding: ListGroupReplenishmentBinding) :
        RecyclerView.ViewHolder(headerBinding.root) {
        val groupText = headerBinding.listTitle
        val icon = headerBinding.listTitleIcon
    }

    /**
     * itemView is passed separately so the swipe subclass can use its outer root while reusing the
     * included entry binding for these views.
     */
    open class ReplenishmentViewHolder(
        entryBinding: ListEntryReplenishmentBinding,
        itemView: View
    ) :
        SwipeAnimationViewHolder(itemView) {
        val entry: View = entryBinding.replenishmentEntry
        val fromLocation = entryBinding.replenishmentEntryFromLocation
        val itemNumber = entryBinding.replenishmentEntryItemNumber
        val description = entryBinding.replenishmentEntryDescription
        val dimension = entryBinding.replenishmentEntryDimension
        val toLocation = entryBinding.replenishmentEntryToLocation
        val orderedQty = entryBinding.replenishmentEntryOrderedQty
        val status = entryBinding.replenishmentEntryStatus
    }

    /**
     * Adds the swipe layout, the two side panels with their buttons, and the handle views of the
     * included entry.
     */
    class SwipeReplenishmentViewHolder(mainBinding: ListEntryReplenishmentSwipeBinding) :
        ReplenishmentViewHolder(mainBinding.listEntryInclude, mainBinding.root) {
        var swipeLayout: SwipeLayout = mainBinding.replenishmentEntrySwipe
        var handleLeft: View = mainBinding.listEntryInclude.replenishmentEntryHandleLeft
        var swipeLeft: View = mainBinding.replenishmentEntrySwipeLeft
        var swipeLeftButton1: TextView = mainBinding.replenishmentEntrySwipeLeftButton1
        var swipeLeftButton2: TextView = mainBinding.replenishmentEntrySwipeLeftButton2
        var handleRight: View = mainBinding.listEntryInclude.replenishmentEntryHandleRight
        var swipeRight: View = mainBinding.replenishmentEntrySwipeRight
        var swipeRightButton1: TextView = mainBinding.replenishmentEntrySwipeRightButton1
        var swipeRightButton2: TextView = mainBinding.replenishmentEntrySwipeRightButton2
    }

    /**
     * The map's first entry, in its sort order, becomes the main group; the second and third
     * become headed groups that start collapsed. Further entries get no positions but are still
     * counted by getItemCount. The list references are the map's own list objects, so changes
     * through either are seen by both.
     */
    data class DataHolder(val tour: TourDTO, val items: SortedMap<Status, MutableList<Replenishment>>) {
        /**
         * Positions run: main rows from 0, the add row at main size, header 1 at main size + 1,
         * second rows, header 2 at main size + 2 + second size, then third rows. With 3, 2 and 1
         * rows: rows 0-2, add 3, header 4, rows 5-6, header 7, row 8.
         */
        var mainListRef: MutableList<Replenishment> = mutableListOf()
        var secondListRef: MutableList<Replenishment> = mutableListOf()
        private var thirdListRef: MutableList<Replenishment> = mutableListOf()
        private var secondListHeader: HeaderItem? = null
        private var thirdListHeader: HeaderItem? = null
        private var mainStatus: Status? = null
        fun getMainStatus() = mainStatus

        init {
            items.entries.forEachIndexed { index, list ->

                when (index) {
                    0 -> {
                        mainStatus = list.key
                        mainListRef = list.value
                    }
                    1 -> {
                        // HeaderItem copies the rows into its hidden list before the clear below,
                        // so the group starts collapsed with an empty visible list.
                        secondListHeader = HeaderItem(list.key, list.value)
                        secondListRef = list.value
                        list.value.clear()
                    }
                    2 -> {
                        thirdListHeader = HeaderItem(list.key, list.value)
                        thirdListRef = list.value
                        list.value.clear()
                    }
                }
            }
        }

        /**
         * Keeps the headers and their collapsed or expanded state; only rows are dropped.
         */
        fun clear() {
            items.entries.forEach {
                it.value.clear()
            }
            secondListHeader?.invisibleChildren?.clear()
            thirdListHeader?.invisibleChildren?.clear()
        }

        /**
         * Returns the live list, not a copy: a collapsed group's hidden rows, otherwise the
         * visible list for the status, or a new empty list when the status has no entry.
         */
        fun getItems(status: Status): MutableList<Replenishment> {
            return if (thirdListHeader?.type == status && thirdListHeader?.invisibleChildren != null) {
                thirdListHeader?.invisibleChildren ?: mutableListOf()
            } else if (secondListHeader?.type == status && secondListHeader?.invisibleChildren != null) {
                secondListHeader?.invisibleChildren ?: mutableListOf()
            } else {
                items[status] ?: mutableListOf()
            }
        }

        /**
         * One for the add row, one per existing header, plus every row currently in the map's
         * lists; hidden rows are not counted. With 3, 2 and 1 visible rows and both headers this
         * gives 1+6+2 = 9.
         */
        fun getItemCount(): Int {
            return 1 + items.values.sumBy { it.size } + (if (secondListHeader == null) 0 else 1) +
                    (if (thirdListHeader == null) 0 else 1)
        }

        /**
         * The second group skips the add row and header 1 (minus 2), the third also header 2
         * (minus 3); with main 3 and second 2, position 8 maps to third index 8-3-2-3 = 0.
         */
        fun getReplenishment(position: Int): Replenishment {
            return when {
                position < mainListRef.size -> mainListRef[position]
                position < mainListRef.size + 2 + secondListRef.size -> secondListRef[position - mainListRef.size - 2]
                position < mainListRef.size + 2 + secondListRef.size + 1 + thirdListRef.size -> thirdListRef[position - mainListRef.size - secondListRef.size - 3]
                else -> throw IllegalArgumentException("unknown replenishment position: $position")
            }
        }

        /**
         * Only the two header positions are valid; any other position throws.
         */
        fun getHeaderItem(position: Int): HeaderItem? {
            return when {
                position == mainListRef.size + 1 -> secondListHeader
                position == mainListRef.size + 2 + secondListRef.size -> thirdListHeader
                else -> throw IllegalArgumentException("unknown header position: $position")
            }
        }

        /**
         * Same layout as getReplenishment; a collapsed group has no visible rows, so with main 3
         * and the second group collapsed, header 1 is at 4 and header 2 at 5.
         */
        fun getViewType(position: Int): Int {
            return when {
                position < mainListRef.size -> ITEM_0
                position == mainListRef.size -> ADD_ITEM
                position == mainListRef.size + 1 -> HEADER_1
                position < mainListRef.size + 2 + secondListRef.size -> ITEM_1
                position == mainListRef.size + 2 + secondListRef.size -> HEADER_2
                position < mainListRef.size + 2 + secondListRef.size + 1 + thirdListRef.size -> ITEM_2
                else -> -1
            }
        }

        /**
         * A position past the end is clamped to an append; with 2 rows, position 5 inserts at 2.
         */
        fun add(position: Int, replenishment: Replenishment) {
            mainListRef.add(if (mainListRef.size < position) mainListRef.size else position, replenishment)
        }

        /**
         * Looks up the list by the row's current status, so that status must be a key of the map;
         * the first element equal to the row is removed.
         */
        fun remove(position: Int): Replenishment {
            val removedItem = getReplenishment(position)
            items[removedItem.orderStateEnum]!!.remove(removedItem)
            return removedItem
        }

        /**
         * Returns the row's new position, or -1 when it is not visible after the move.
         */
        fun removeOrMove(position: Int, target: Status): Int {
            return addToStatus(remove(position), target)
        }

        /**
         * Sets the target status on the passed object first, then appends it to the expanded group
         * of that status and returns the new row position, or to that group's hidden list and
         * returns -1. A target matching neither headed group also returns -1 without storing the
         * row.
         */
        fun addToStatus(replenishment: Replenishment, target: Status): Int {
            val sublist: MutableList<Replenishment>?
            val position: Int
            replenishment.orderStateEnum = target
            return if (secondListHeader?.type == target) {
                if (secondListHeader?.invisibleChildren == null) {
                    sublist = secondListRef
                    sublist.add(replenishment)
                    position = mainListRef.size + 1 + sublist.size
                    position
                } else {
                    secondListHeader?.invisibleChildren?.add(replenishment)
                    -1
                }
            } else if (thirdListHeader?.type == target) {
                if (thirdListHeader?.invisibleChildren == null) {
                    sublist = thirdListRef
                    sublist.add(replenishment)
                    // With main=3, second=2 and third=1 after the add, this gives 3+2+1+2 = 8,
                    // the row's own position. Callers use this value as the notifyItemMoved target.
                    position = mainListRef.size + secondListRef.size + sublist.size + 2
                    position
                } else {
                    thirdListHeader?.invisibleChildren?.add(replenishment)
                    -1
                }
            } else -1
        }
    }

    /**
     * invisibleChildren null means expanded; non-null, even empty, means collapsed. The
     * constructor copies the given rows into a new list.
     */
    class HeaderItem(var type: Status, list: List<Replenishment>) {
        var invisibleChildren: MutableList<Replenishment>? = mutableListOf<Replenishment>().apply { addAll(list) }

        override fun toString(): String {
            return "HeaderItem{" +
                    "type=" + type +
                    ", invisibleChildren=" + invisibleChildren +
                    '}'
        }
    }

    /**
     * statusUpdated follows each local change, startFlash comes from the flash button, and
     * refreshData follows a failed request.
     */
    interface ReplenishmentStatusChangeListener {
        fun statusUpdated(targetState: Status, replenishmentWithChangedState: Replenishment?)
        fun startFlash(replenishment: Replenishment?)
        fun refreshData()
    }

    companion object {
        private const val TAG = "ReplListAdapter"
        private const val BOX_NUMBER_PATTERN = "#%s %s"

        /**
         * View type ids returned by getViewType and switched on in onCreateViewHolder; their
         * values follow the order of the sections in the list.
         */
        private const val ITEM_0 = 0
        private const val ADD_ITEM = 1
        private const val HEADER_1 = 2
        private const val ITEM_1 = 3
        private const val HEADER_2 = 4
        private const val ITEM_2 = 5
    }
}
