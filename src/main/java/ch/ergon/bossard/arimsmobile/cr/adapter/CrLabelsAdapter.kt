/*
 * Lists LabelDTO entries in a searchable RecyclerView built on FilterableAdapter, passing
 * R.string.cr_labels_not_found to it. Each row shows the label's labelId with searchString
 * highlighted and hands a tapped label to CrLabelsListActionListener.
 */
package ch.ergon.bossard.arimsmobile.cr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.LabelDTO
import ch.ergon.bossard.arimsmobile.extensions.setHighlightedText

class CrLabelsAdapter(
    context: Context,
    private val actionListener: CrLabelsListActionListener
) : FilterableAdapter<LabelDTO, CrLabelsAdapter.LabelViewHolder>(context, R.string.cr_labels_not_found) {

    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup): LabelViewHolder {
        // The root of list_entry_simple_small must be a TextView, because LabelViewHolder casts
        // the view to one.
        return LabelViewHolder(inflater.inflate(R.layout.list_entry_simple_small, parent, false))
    }

    override fun bindItemViewHolder(holder: LabelViewHolder, position: Int) {
        val label = filteredItems[position]

        holder.item.setHighlightedText(label.labelId, searchString)

        // Set again on every bind so a recycled row reports the label it now shows.
        holder.view.setOnClickListener {
            actionListener.labelSelected(label)
        }
    }

    class LabelViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast throws ClassCastException if the inflated root is not a TextView.
         */
        val item: TextView = view as TextView
    }

    interface CrLabelsListActionListener {
        fun labelSelected(label: LabelDTO)
    }
}
