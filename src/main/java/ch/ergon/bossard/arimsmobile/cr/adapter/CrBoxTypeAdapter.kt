/*
 * Lists box determination results as text rows, highlighting the current search string in each box
 * type name and colouring rows whose result reports problems. Taps go to the listener. The two
 * overrides build and fill rows for FilterableAdapter and read its filteredItems and searchString.
 */
package ch.ergon.bossard.arimsmobile.cr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.item.BoxDeterminationResultDTO
import ch.ergon.bossard.arimsmobile.extensions.coloring
import ch.ergon.bossard.arimsmobile.extensions.setHighlightedText

/**
 * Filterable adapter for box types.
 */
class CrBoxTypeAdapter(
    context: Context,
    private val actionListener: CrBoxTypeListActionListener
) : FilterableAdapter<BoxDeterminationResultDTO, CrBoxTypeAdapter.BoxDeterminationViewHolder>(
    context,
    R.string.cr_type_addItem_box_types_not_found
) {

    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup): BoxDeterminationViewHolder {
        val view = inflater.inflate(R.layout.list_entry_simple_small, parent, false)
        return BoxDeterminationViewHolder(view)
    }

    override fun bindItemViewHolder(holder: BoxDeterminationViewHolder, position: Int) {
        // Position indexes the filtered list, so the bound item matches the row the filter
        // currently shows.
        val boxType = filteredItems[position]
        holder.item
            .setHighlightedText(boxType.boxTypeName, searchString)
            .coloring(boxType.getProblems().isNotEmpty())
        // Holders are recycled, so the listener is set again on each bind and captures this row's
        // box type.
        holder.view.setOnClickListener { actionListener.boxTypeSelected(boxType) }
    }

    class BoxDeterminationViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast needs list_entry_simple_small to have a TextView as its root, or holder
         * creation throws.
         */
        val item = view as TextView
    }

    interface CrBoxTypeListActionListener {
        fun boxTypeSelected(boxDeterminationResult: BoxDeterminationResultDTO)
    }
}
