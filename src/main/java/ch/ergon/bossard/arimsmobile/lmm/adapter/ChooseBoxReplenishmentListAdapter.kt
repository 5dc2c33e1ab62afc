/*
 * Shows a list of empty box numbers as plain text rows and tells a listener which box was tapped.
 * Each row is one inflated TextView. Binding, click handling and item ids all read the given
 * number list by position.
 */
package ch.ergon.bossard.arimsmobile.lmm.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R

class ChooseBoxReplenishmentListAdapter(
    recyclerView: RecyclerView,
    private val emptyBoxes: MutableList<Int>,
    private val addReplenishmentListener: AddReplenishmentListener
) :
    RecyclerView.Adapter<ChooseBoxReplenishmentListAdapter.BoxViewHolder>() {
    private val context: Context = recyclerView.context

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BoxViewHolder {
        return BoxViewHolder(LayoutInflater.from(context).inflate(R.layout.list_entry_simple, parent, false).apply {
            with(this as TextView) {
                // Clears all four compound drawables that the shared row layout may carry, so the
                // row shows only text.
                setCompoundDrawables(null, null, null, null)
            }
        })
    }

    override fun onBindViewHolder(holder: BoxViewHolder, position: Int) {
        // Box 5 shows as "#5 " followed by the localized box string.
        holder.boxView.text =
            String.format(
                "#%s %s", emptyBoxes[position], context.getString(R.string.lmm_replenishment_box)
            )

        holder.boxView.setOnClickListener {
            // Reads the holder's position when the click happens rather than the position captured
            // at binding, so the reported box matches the row after the list has shifted.
            addReplenishmentListener.emptyBoxSelected(emptyBoxes[holder.bindingAdapterPosition])
        }
    }

    /**
     * The box number itself serves as the id, so a duplicate number in the list gives two rows the
     * same id.
     */
    override fun getItemId(position: Int): Long {
        return emptyBoxes[position].toLong()
    }

    override fun getItemCount(): Int {
        return emptyBoxes.size
    }

    interface AddReplenishmentListener {
        fun emptyBoxSelected(boxNumber: Int?)
    }

    class BoxViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val boxView = view as TextView
    }
}
