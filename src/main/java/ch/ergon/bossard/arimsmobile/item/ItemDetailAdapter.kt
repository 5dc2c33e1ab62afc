/*
 * Shows one item as a list: row 0 holds the item's own fields, and every later row holds one
 * assortment with its bins drawn as a grid of tiles. getItemViewType picks the row kind by
 * position. onBindViewHolder then picks the binder by holder class and maps position n to
 * assortments[n - 1]. Tapping a bin tile reports the bin's opBinId to the listener. Swiping a row
 * whose assortment has flashable bins can start a flash request for those bins, run through the
 * progress fragment's loading call.
 */
package ch.ergon.bossard.arimsmobile.item

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout

import androidx.recyclerview.widget.RecyclerView

import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.animators.SwipeAnimationViewHolder
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.auth.Permission
import ch.ergon.bossard.arimsmobile.api.model.item.AssortmentDTO
import ch.ergon.bossard.arimsmobile.api.model.item.BinDTO
import ch.ergon.bossard.arimsmobile.api.model.item.ItemDTO
import ch.ergon.bossard.arimsmobile.databinding.ListEntryItemDetailAssortmentBinding
import ch.ergon.bossard.arimsmobile.databinding.ListEntryItemDetailAssortmentSwipeBinding
import ch.ergon.bossard.arimsmobile.databinding.ListEntryItemDetailBinding
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.rack.view.BinView
import ch.ergon.bossard.arimsmobile.utils.SecurityUtils
import ch.ergon.bossard.arimsmobile.utils.UiUtils

import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

/**
 * The item and assortment list are fixed at construction, so the row count and row contents only
 * change with a new adapter. progressFragment runs the flash requests inside its loading block.
 */
class ItemDetailAdapter(
    private val context: Context,
    private val actionListener: ItemDetailActionListener,
    private val item: ItemDTO,
    private val assortments: List<AssortmentDTO>,
    private val progressFragment: AbstractProgressFragment
) : RecyclerSwipeAdapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "ItemDetailAdapter"
        private const val VIEW_TYPE_DETAIL = 0
        private const val VIEW_TYPE_ASSORTMENT = 1
    }

    /**
     * Receives the opBinId of the bin whose tile was tapped.
     */
    interface ItemDetailActionListener {
        fun binSelected(opBinId: Long)
    }

    /**
     * Assortment rows are always inflated with the swipe layout, so any unknown view type throws
     * instead of returning a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DETAIL -> {
                val binding = ListEntryItemDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ItemDetailViewHolder(binding)
            }
            VIEW_TYPE_ASSORTMENT -> {
                val binding = ListEntryItemDetailAssortmentSwipeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SwipeItemDetailAssortmentViewHolder(binding)
            }
            else -> {
                throw IllegalArgumentException("Unknown viewType: $viewType")
            }
        }
    }

    /**
     * The swipe branch must come before the plain assortment branch, because
     * SwipeItemDetailAssortmentViewHolder is a subclass and would otherwise match there and skip
     * the swipe setup. Position 1 reads assortments[0].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemDetailViewHolder -> bindCrItem(holder, item)
            is SwipeItemDetailAssortmentViewHolder -> bindSwipeCrAssortment(holder, assortments[position - 1], position)
            is ItemDetailAssortmentViewHolder -> bindCrAssortment(holder, assortments[position - 1])
        }
    }

    private fun bindCrItem(holder: ItemDetailViewHolder, item: ItemDTO) {
        with(holder) {
            customerItemNumberLText.text = item.customerItemNumber
            supplierItemNumberLText.text = item.supplierItemNumber
            descriptionLText.text = item.description
            dimensionLText.text = item.dimension
            materialLText.text = item.material
            supplierLText.text = item.supplierName
        }
    }

    /**
     * The content is bound first, then the swipe edge is configured, and finally the swipe layout
     * and its adapter position go to the library's item manager.
     */
    private fun bindSwipeCrAssortment(holder: SwipeItemDetailAssortmentViewHolder, assortment: AssortmentDTO, position: Int) {
        bindCrAssortment(holder, assortment)
        renderAndConfigureSwipe(holder, assortment)
        mItemManger.bind(holder.swipeLayout, position)
    }

    private fun bindCrAssortment(holder: ItemDetailAssortmentViewHolder, assortment: AssortmentDTO) {
        holder.locationNameText.setTextWithFallback(assortment.locationName)
        addBinViews(holder, assortment)
    }

    /**
     * Swipe is enabled only when at least one bin has flashFlag set. The drag edges are cleared
     * first so a recycled holder never keeps the edge from a previous row. The right edge and
     * visible handle are added only when the user also holds IOT_FLASH.
     */
    private fun renderAndConfigureSwipe(holder: SwipeItemDetailAssortmentViewHolder, assortment: AssortmentDTO) {
        val isFlashable = assortment.getBins().any { it.flashFlag }
        holder.swipeLayout.clearDragEdge()
        holder.swipeLayout.isSwipeEnabled = isFlashable

        if (isFlashable && SecurityUtils.isUserAuthorized(Permission.IOT_FLASH, context)) {
            holder.swipeHandleRight.visibility = View.VISIBLE
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.RIGHT, holder.swipeRight)
            holder.swipeRightButton1.setText(R.string.start_flash)
            // The listener is replaced on every bind, so it always flashes the assortment
            // currently shown in this holder.
            holder.swipeRightButton1.setOnClickListener {
                holder.apply {
                    setSlideOutLeft()
                    flashAssortment(assortment)
                    swipeLayout.close()
                }
            }
        } else {
            holder.swipeHandleRight.visibility = View.INVISIBLE
        }
    }

    /**
     * Sends one flash request per bin with flashFlag, all inside a single loading call; for
     * example, three bins with two flagged give two requests. A failed response or exception is
     * only logged, and the loop goes on with the next bin.
     */
    private fun flashAssortment(assortment: AssortmentDTO) {
        Log.i(TAG, "start flash for assortment=$assortment")
        val flashableBins = assortment.getBins().filter(BinDTO::flashFlag)
        progressFragment.loading {
            flashableBins.forEach { bin ->
                try {
                    val response = Api.service.flashBin(PreferencesStorage.getCustomerId(context), bin.opBinId)
                    if (!response.isSuccessful) {
                        Log.e(TAG, "error start flash for bin=$bin. response: $response")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "error start flash for bin=$bin", e)
                }
            }
        }
    }

    /**
     * The container is emptied first because holders are recycled; without this, tiles from
     * earlier rows would pile up. Each tile is 70 by 60 dp with 5 dp margins on top, right and
     * bottom and none on the left. Its active state comes from the assortment, not from the bin.
     */
    private fun addBinViews(holder: ItemDetailAssortmentViewHolder, assortment: AssortmentDTO) {
        holder.binsContainer.removeAllViews()
        for (bin in assortment.getBins()) {
            val binView = BinView(context)
                .setName(bin.physicalAddress)
                .setFillLevel(bin.fillLevel)
                .setHasOpenOrders(bin.hasOpenOrders())
                .setActive(assortment.getActive())

            val lp = GridLayout.LayoutParams(ViewGroup.LayoutParams(
                UiUtils.dpToPx(70, context),
                UiUtils.dpToPx(60, context)))
            lp.setMargins(0, UiUtils.dpToPx(5, context), UiUtils.dpToPx(5, context), UiUtils.dpToPx(5, context))

            // The position is read when the tile is clicked, not when it is bound, so the lookup
            // uses the holder's current adapter position.
            binView.setOnClickListener { selectBin(holder.bindingAdapterPosition, bin) }
            holder.binsContainer.addView(binView, lp)
        }
    }

    /**
     * Looks the bin up again by opBinId in the assortment at that position and reports its id; if
     * no bin matches, nothing is reported.
     */
    private fun selectBin(position: Int, bin: BinDTO) {
        // position 0 is the item header, assortments start at position 1
        assortments[position - 1].getBins().firstOrNull { it.opBinId == bin.opBinId }?.run { actionListener.binSelected(opBinId) }
    }

    /**
     * One header row plus one row per assortment, so an empty assortment list still shows the item
     * row.
     */
    override fun getItemCount() = assortments.size + 1

    override fun getItemViewType(position: Int) = if (position == 0) VIEW_TYPE_DETAIL else VIEW_TYPE_ASSORTMENT

    /**
     * Every position uses the same swipe layout id.
     */
    override fun getSwipeLayoutResourceId(position: Int) = R.id.list_entry_item_detail_assortment_swipe

    class ItemDetailViewHolder(val binding: ListEntryItemDetailBinding) : RecyclerView.ViewHolder(binding.root) {
        val customerItemNumberLText = binding.customerItemNumberLText
        val descriptionLText = binding.descriptionLText
        val materialLText = binding.materialLText
        val dimensionLText = binding.dimensionLText
        val supplierLText = binding.supplierLText
        val supplierItemNumberLText = binding.supplierItemNumberLText
    }

    /**
     * Takes the root view separately so a subclass can pass the outer swipe layout as root while
     * the fields still point into the inner assortment layout.
     */
    open class ItemDetailAssortmentViewHolder(val binding: ListEntryItemDetailAssortmentBinding, rootView: View) : SwipeAnimationViewHolder(rootView) {
        val entry: ViewGroup = binding.assortmentContainer
        val locationNameText = binding.locationNameText
        val binsContainer = binding.binsContainer
    }

    /**
     * The included inner layout supplies the shared assortment fields, and the binding's root is
     * the SwipeLayout, which is also used as the holder's root view.
     */
    class SwipeItemDetailAssortmentViewHolder(binding: ListEntryItemDetailAssortmentSwipeBinding) : ItemDetailAssortmentViewHolder(binding.listEntryInclude, binding.root) {
        var swipeLayout = binding.root
        var swipeHandleRight: View = binding.listEntryInclude.listEntryItemDetailAssortmentSwipeHandleRight
        var swipeRight: View = binding.listEntryItemDetailAssortmentSwipeRight
        var swipeRightButton1 = binding.listEntryItemDetailAssortmentSwipeRightButton1
    }
}
