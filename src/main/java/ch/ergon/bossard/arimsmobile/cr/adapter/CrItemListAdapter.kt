/*
 * Shows CrItemDTO rows in a searchable RecyclerView built on FilterableAdapter, which supplies
 * filteredItems and searchString. Each bind takes the item at the filtered position, writes six
 * text fields with the search term highlighted, and colors them all with one flag from
 * hasProblems. A row click goes to the CRItemListActionListener given at construction.
 */
package ch.ergon.bossard.arimsmobile.cr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.item.CrItemDTO
import ch.ergon.bossard.arimsmobile.databinding.ListEntryItemBinding
import ch.ergon.bossard.arimsmobile.extensions.coloring
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.setHighlightedText
import ch.ergon.bossard.arimsmobile.extensions.show

class CrItemListAdapter(
    context: Context?,
    private val actionListener: CRItemListActionListener
) : FilterableAdapter<CrItemDTO, CrItemListAdapter.CrItemViewHolder>(context, R.string.cr_type_addItem_items_not_found) {

    /**
     * Inflates with attachToParent false, since RecyclerView attaches the row itself.
     */
    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup): CrItemViewHolder {
        return CrItemViewHolder(ListEntryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Runs again for recycled holders, so every field, visibility and listener is set anew for the
     * current item.
     */
    override fun bindItemViewHolder(holder: CrItemViewHolder, position: Int) {
        val item = filteredItems[position]
        // The one hasProblems result colors all six texts and the chevron alike.
        val itemIsInObsoleteProject = item.hasProblems()

        holder.customerItemNumberText
            .setHighlightedText(item.customerItemNumber, searchString)
            .coloring(itemIsInObsoleteProject)
        holder.descriptionText
            .setHighlightedText(item.description, searchString)
            .coloring(itemIsInObsoleteProject)
        holder.physicalAddressText
            .setHighlightedText(item.physicalAddresses, searchString)
            .coloring(itemIsInObsoleteProject)
        holder.projectText
            .setHighlightedText(item.projectName, searchString)
            .coloring(itemIsInObsoleteProject).run {
                // Both branches are needed: a recycled row whose project text was hidden must be
                // shown again for an item that has a project.
                if (item.projectName == null) {
                    this.gone()
                } else {
                    this.show()
                }
            }

        // joinToString separates with ", " and writes "-" for a null part, e.g. dimension "M8"
        // with no material gives "M8, -".
        holder.dimensionMaterialText
            .setHighlightedText(listOf(item.dimension, item.material).joinToString { it ?: "-" }, searchString)
            .coloring(itemIsInObsoleteProject)

        holder.supplierItemNumberSupplierText
            .setHighlightedText(listOf(item.supplierItemNumber, item.supplierName).joinToString { it ?: "-" }, searchString)
            .coloring(itemIsInObsoleteProject)

        holder.chevron.coloring(itemIsInObsoleteProject)
        // Set on each bind so the click reports this item, not the one the recycled row showed
        // before.
        holder.view.setOnClickListener {
            actionListener.itemSelected(item)
        }
    }

    class CrItemViewHolder(val binding: ListEntryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val view = binding.root
        val customerItemNumberText = binding.customerItemNumberText
        val descriptionText = binding.descriptionText
        val physicalAddressText = binding.physicalAddressText
        val projectText = binding.projectText
        val dimensionMaterialText = binding.dimensionMaterialText
        val supplierItemNumberSupplierText = binding.supplierItemNumberSupplierText
        val chevron = binding.chevron
    }

    /**
     * Implemented by the host to receive the item of a tapped row.
     */
    interface CRItemListActionListener {
        fun itemSelected(item: CrItemDTO)
    }
}
