/*
 * Fills item rows for the search list on top of FilterableAdapter, which supplies filteredItems,
 * searchString and the message string used when nothing is found. Every text field is highlighted
 * against the current search string. The project line is shown only when a project name exists.
 * Dimension with material, and supplier item number with supplier name, are each combined into one
 * line. A tap on a row reports that row's item to the listener.
 */
package ch.ergon.bossard.arimsmobile.item

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.item.ItemDTO
import ch.ergon.bossard.arimsmobile.cr.adapter.FilterableAdapter
import ch.ergon.bossard.arimsmobile.databinding.ListEntryItemBinding
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.joinWithFallback
import ch.ergon.bossard.arimsmobile.extensions.setHighlightedText
import ch.ergon.bossard.arimsmobile.extensions.show

/**
 * Rows come from filteredItems, so position indexes the filtered list, not the full one.
 */
class ItemListAdapter(context: Context?, private val actionListener: ItemListActionListener) :
    FilterableAdapter<ItemDTO, ItemListAdapter.ItemViewHolder>(context, R.string.cr_type_addItem_items_not_found) {

    /**
     * Implemented by whoever must react to a tapped row; it receives the ItemDTO bound to that
     * row.
     */
    interface ItemListActionListener {
        fun itemSelected(item: ItemDTO)
    }

    /**
     * Caches the row's text views once per holder, so binding does not look them up again.
     */
    class ItemViewHolder(val binding: ListEntryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val view: ConstraintLayout = binding.root
        val customerItemNumberText: TextView = binding.customerItemNumberText
        val descriptionText: TextView = binding.descriptionText
        val physicalAddressText: TextView = binding.physicalAddressText
        val projectText: TextView = binding.projectText
        val dimensionMaterialText: TextView = binding.dimensionMaterialText
        val supplierItemNumberSupplierText: TextView = binding.supplierItemNumberSupplierText
    }

    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        // Inflates from the parent's context rather than the passed inflater, without attaching
        // the row to the parent.
        return ItemViewHolder(ListEntryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun bindItemViewHolder(holder: ItemViewHolder, position: Int) {
        val itemDto = filteredItems[position]

        holder.customerItemNumberText.setHighlightedText(itemDto.customerItemNumber, searchString)
        holder.descriptionText.setHighlightedText(itemDto.description, searchString)
        holder.physicalAddressText.setHighlightedText(itemDto.physicalAddresses, searchString)
        holder.projectText
            .setHighlightedText(itemDto.projectName, searchString)
            .apply {
                // Rows are recycled, so visibility is reset in both branches; otherwise a row once
                // hidden for an item without a project would stay hidden for the next item.
                if (itemDto.projectName == null) {
                    gone()
                } else {
                    show()
                }
            }
        // Both values are combined by joinWithFallback before highlighting, so a match in either
        // field is marked within the one line.
        holder.dimensionMaterialText.setHighlightedText(listOf(itemDto.dimension, itemDto.material).joinWithFallback(), searchString)
        holder.supplierItemNumberSupplierText.setHighlightedText(
            listOf(itemDto.supplierItemNumber, itemDto.supplierName).joinWithFallback(), searchString)

        // Set again on each bind and bound to this position's itemDto, so a recycled row reports
        // its current item rather than an earlier one.
        holder.view.setOnClickListener {
            actionListener.itemSelected(itemDto)
        }
    }
}
