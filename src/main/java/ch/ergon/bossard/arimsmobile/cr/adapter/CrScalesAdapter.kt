/*
 * Shows scales from the filtered items of FilterableAdapter, one row per scale with its IEEE
 * address, description and a chevron. The search string from the base class is highlighted in both
 * texts. A scale with any problems colors the whole row, and a tap reports the scale to the
 * listener.
 */
package ch.ergon.bossard.arimsmobile.cr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.ScaleDTO
import ch.ergon.bossard.arimsmobile.databinding.ListEntryScaleBinding
import ch.ergon.bossard.arimsmobile.extensions.coloring
import ch.ergon.bossard.arimsmobile.extensions.setHighlightedText
import ch.ergon.bossard.arimsmobile.views.NextView

class CrScalesAdapter(context: Context, private val actionListener: CrScalesListActionListener) : FilterableAdapter<ScaleDTO, CrScalesAdapter.ScaleViewHolder>(context, R.string.cr_scales_not_found) {
    interface CrScalesListActionListener {
        fun scaleSelected(scale: ScaleDTO)
    }

    class ScaleViewHolder(val binding: ListEntryScaleBinding) : RecyclerView.ViewHolder(binding.root) {
        val view: ConstraintLayout = binding.root
        val ieeeAddressText: TextView = binding.ieeeAddressText
        val descriptionText: TextView = binding.descriptionText
        val chevron: NextView = binding.chevron
    }

    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup): ScaleViewHolder {
        return ScaleViewHolder(ListEntryScaleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun bindItemViewHolder(holder: ScaleViewHolder, position: Int) {
        val scale = filteredItems[position] as ScaleDTO
        // The problem flag is computed once and applied to both texts and the chevron, so the row
        // is colored as one unit; for example, a scale with one problem colors all three views.
        val errors = scale.getProblems().isNotEmpty()

        holder.ieeeAddressText.setHighlightedText(scale.ieeeAddress, searchString).coloring(errors)
        holder.descriptionText.setHighlightedText(scale.description, searchString).coloring(errors)
        holder.chevron.coloring(errors)

        holder.view.setOnClickListener {
            // The scale captured at bind time is reported, not a position looked up at tap time.
            this@CrScalesAdapter.actionListener.scaleSelected(scale)
        }
    }
}
