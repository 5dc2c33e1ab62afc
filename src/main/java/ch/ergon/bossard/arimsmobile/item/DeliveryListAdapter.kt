/*
 * Flattens a list of deliveries into one list, each delivery followed by its items, and shows it
 * in a RecyclerView as date headers and swipeable item rows. updateItems fills the shared data
 * list. getItemViewType picks a header or item type from each element's class, onCreateViewHolder
 * builds the matching holder, and onBindViewHolder passes it to the bind methods. The same list
 * backs the sticky header: getHeaderPositionForItem walks back to the nearest delivery, and
 * bindHeaderData reuses bindHeader. Items with flashFlag get a right swipe button, for users with
 * IOT_FLASH permission, that sends a flash request through flashBin.
 */
package ch.ergon.bossard.arimsmobile.item

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.animators.SwipeAnimationViewHolder
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.auth.Permission
import ch.ergon.bossard.arimsmobile.api.model.delivery.Deliverable
import ch.ergon.bossard.arimsmobile.api.model.delivery.DeliveryDTO
import ch.ergon.bossard.arimsmobile.api.model.delivery.DeliveryItemDTO
import ch.ergon.bossard.arimsmobile.databinding.ListEntryDeliveryHeaderBinding
import ch.ergon.bossard.arimsmobile.databinding.ListEntryItemBinding
import ch.ergon.bossard.arimsmobile.databinding.ListEntryItemSwipeBinding
import ch.ergon.bossard.arimsmobile.extensions.addDrawable
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.joinWithFallback
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.SecurityUtils
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.views.StickyHeaderItemDecoration
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class DeliveryListAdapter(private val context: Context, private val actionListener: DeliveryListAdapterActionListener, private val progressFragment: AbstractProgressFragment) : RecyclerSwipeAdapter<RecyclerView.ViewHolder>(), StickyHeaderItemDecoration.StickyHeaderInterface {
    /**
     * Invariant: each DeliveryDTO comes directly before its own items, so indexes here are adapter
     * positions. Example: delivery A with two items and B with one gives [A, a1, a2, B, b1], size
     * 5.
     */
    private val data = ArrayList<Deliverable>()

    /**
     * Rebuilds the whole list and redraws every row. A delivery with no items still gets a header,
     * and an empty input leaves zero rows.
     */
    fun updateItems(deliveries: List<DeliveryDTO>) {
        data.clear()
        for (dto in deliveries) {
            data.add(dto)
            data.addAll(dto.items)
        }
        notifyDataSetChanged()
    }

    /**
     * Any other Deliverable subtype throws. isHeader calls this method, so the sticky header code
     * throws for such elements too.
     */
    override fun getItemViewType(position: Int): Int {
        val deliverable = data[position]
        when (deliverable) {
            is DeliveryDTO -> return TYPE_HEADER
            is DeliveryItemDTO -> return TYPE_ITEM
            else -> throw IllegalArgumentException("Unknown deliverable type found: " + deliverable.javaClass.name)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // TYPE_ITEM always inflates the swipe layout, so every item row is a SwipeItemViewHolder.
        return when (viewType) {
            TYPE_HEADER -> {
                val binding = ListEntryDeliveryHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderViewHolder(binding)
            }
            TYPE_ITEM -> {
                val binding = ListEntryItemSwipeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SwipeItemViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Unexpected view type: $viewType")
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // SwipeItemViewHolder extends ItemViewHolder, so it must be checked first. Otherwise swipe
        // rows would take the plain branch and miss the swipe setup and item-manager binding.
        if (holder is HeaderViewHolder) {
            bindHeader(holder, data[position] as DeliveryDTO)
        } else if (holder is SwipeItemViewHolder) {
            bindSwipeItem(holder, data[position] as DeliveryItemDTO, position)
        } else if (holder is ItemViewHolder) {
            bindItem(holder, data[position] as DeliveryItemDTO)
        }
    }

    private fun bindHeader(holder: HeaderViewHolder, delivery: DeliveryDTO) {
        // The text reads as the weekday name in the default locale, then a space, then the
        // medium-style date.
        val dayFormat = SimpleDateFormat("EEEE", Locale.getDefault())
        val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)

        val formattedDay = dayFormat.format(delivery.deliveryDate)
        val formattedDate = dateFormat.format(delivery.deliveryDate)

        holder.deliveryDateText.text = "$formattedDay $formattedDate"

        val itemCount = delivery.items.size
        // itemCount picks the plural form and is also the format argument, so the subtitle shows
        // the number of items in this delivery.
        holder.deliveryContentText.text = context.resources.getQuantityString(R.plurals.delivery_sticky_subtitle, itemCount, itemCount)
        holder.deliveryContentText.addDrawable(UiUtils.tint(context, R.drawable.cart, R.color.brightTextColor))
    }

    /**
     * bindItem fills the texts first, then the swipe edges are set. After that the layout and its
     * position go to mItemManger, inherited from RecyclerSwipeAdapter.
     */
    private fun bindSwipeItem(holder: SwipeItemViewHolder, item: DeliveryItemDTO, position: Int) {
        bindItem(holder, item)
        renderAndConfigureSwipe(holder, item)
        holder.view.setOnClickListener { actionListener.itemSelected(item) }
        mItemManger.bind(holder.swipeLayout, position)
    }

    private fun bindItem(holder: ItemViewHolder, item: DeliveryItemDTO) {
        holder.customerItemNumberText.setTextWithFallback(item.customerItemNumber)
        holder.descriptionText.setTextWithFallback(item.description)
        holder.physicalAddressText.setTextWithFallback(item.physicalAddress)
        // setTextWithFallback may return null, and then visibility is left as it is. Otherwise the
        // project line is hidden when the item has no project name.
        holder.projectText.setTextWithFallback(item.projectName)?.apply {
            if (item.projectName == null) gone() else show()
        }
        // Dimension and material share one line, joined by joinWithFallback; supplier number and
        // name are joined the same way below.
        holder.dimensionMaterialText.setTextWithFallback(listOf(item.dimension, item.material).joinWithFallback())
        holder.supplierItemNumberSupplierText.setTextWithFallback(listOf(item.supplierItemNumber, item.supplierName).joinWithFallback())
        holder.view.setOnClickListener { actionListener.itemSelected(item) }
    }

    private fun renderAndConfigureSwipe(holder: SwipeItemViewHolder, item: DeliveryItemDTO) {
        // Holders are recycled, so the drag edge from an earlier row is cleared before a new one
        // may be added.
        holder.swipeLayout.clearDragEdge()
        // Swiping follows flashFlag alone. Without the permission the row stays swipeable, but no
        // drag edge is added and the handle is hidden.
        holder.swipeLayout.isSwipeEnabled = item.flashFlag
        if (item.flashFlag && SecurityUtils.isUserAuthorized(Permission.IOT_FLASH, context)) {
            holder.swipeHandleRight.visibility = View.VISIBLE
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.RIGHT, holder.swipeRight)
            holder.swipeRightButton1.setText(R.string.start_flash)
            // On press the holder's slide-out-left animation is set, the flash request starts, and
            // the layout closes.
            holder.swipeRightButton1.setOnClickListener {
                holder.setSlideOutLeft()
                flashBin(item)
                holder.swipeLayout.close()
            }
        } else {
            holder.swipeHandleRight.visibility = View.INVISIBLE
        }
    }

    /**
     * Sends the flash request for item.opBinId, using the customer id from PreferencesStorage,
     * inside the progress fragment's loading block. A failed response or an exception is only
     * logged, so the list and the user see no error.
     */
    private fun flashBin(item: DeliveryItemDTO) {
        Log.i(TAG, "start flash for bin=$item")
        progressFragment.loading {
            try {
                val postResponse = Api.service.flashBin(PreferencesStorage.getCustomerId(context), item.opBinId)
                if (!postResponse.isSuccessful) {
                    Log.e(TAG, "error start flash for bin=$item. response: $postResponse")
                }
            } catch (e: Exception) {
                Log.e(TAG, "error start flash for bin=$item", e)
            }
        }
    }

    /**
     * Scans backward from itemPosition until isHeader matches. Example with [A, a1, a2, B, b1]:
     * position 4 is an item, position 3 is B, so 3 is returned. Since a non-empty list starts with
     * a header, the scan stops by position 0 at the latest.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var headerPosition = itemPosition
        while (headerPosition >= 0) {
            if (this.isHeader(headerPosition)) {
                return headerPosition
            }
            headerPosition -= 1
        }
        return 0
    }

    override fun bindHeaderData(header: View, headerPosition: Int) {
        // Wraps the sticky header view in a new holder so it gets the same text and icon as a
        // header row.
        bindHeader(HeaderViewHolder(ListEntryDeliveryHeaderBinding.bind(header)), data[headerPosition] as DeliveryDTO)
    }

    override fun isHeader(itemPosition: Int): Boolean {
        return getItemViewType(itemPosition) == TYPE_HEADER
    }

    /**
     * Uses the same layout as header rows, so ListEntryDeliveryHeaderBinding.bind in
     * bindHeaderData finds the same views.
     */
    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.list_entry_delivery_header
    }

    /**
     * The swipe library looks up each row's SwipeLayout by this id, the same for every position.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.list_entry_item_swipe
    }

    /**
     * The content binding and the holder's root view are passed separately. In a swipe row the
     * root is the SwipeLayout, while view is the root of the included content.
     */
    open class ItemViewHolder(binding: ListEntryItemBinding, rootView: View) : SwipeAnimationViewHolder(rootView) {
        val view: ConstraintLayout = binding.root
        val customerItemNumberText: TextView = binding.customerItemNumberText
        val descriptionText: TextView = binding.descriptionText
        val physicalAddressText: TextView = binding.physicalAddressText
        val projectText: TextView = binding.projectText
        val dimensionMaterialText: TextView = binding.dimensionMaterialText
        val supplierItemNumberSupplierText: TextView = binding.supplierItemNumberSupplierText
    }

    /**
     * Fields are taken from the swipe row binding: the handle sits inside the included content,
     * and the right panel and its button sit in the outer layout.
     */
    class SwipeItemViewHolder(binding: ListEntryItemSwipeBinding) : ItemViewHolder(binding.listEntryInclude, binding.root) {
        var swipeLayout: SwipeLayout = binding.root
        var swipeHandleRight: View = binding.listEntryInclude.listEntryItemSwipeHandleRight
        var swipeRight: View = binding.listEntryItemSwipeRight
        var swipeRightButton1: TextView = binding.listEntryItemSwipeRightButton1
    }

    class HeaderViewHolder(val binding: ListEntryDeliveryHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        val deliveryDateText: TextView = binding.deliveryDateText
        val deliveryContentText: TextView = binding.deliveryContentText
    }

    /**
     * Called with the item when a row's content is tapped.
     */
    interface DeliveryListAdapterActionListener {
        fun itemSelected(item: DeliveryItemDTO)
    }

    companion object {
        /**
         * View types returned by getItemViewType and matched in onCreateViewHolder and isHeader.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TAG = "DeliveryListAdapter"
    }
}
