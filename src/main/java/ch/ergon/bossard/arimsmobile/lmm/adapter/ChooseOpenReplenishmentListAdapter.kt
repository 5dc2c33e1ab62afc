/*
 * Lists open replenishments as rows and hands the tapped replenishment to a listener. Each row
 * shows the pickup and delivery locations, item number, description and dimension. Binding fetches
 * each Replenishment by position through getItem, builds the two location texts with
 * formatPhysicalAddress and fills the views cached in the holder. The same getItem lookup also
 * serves clicks and item ids.
 */
package ch.ergon.bossard.arimsmobile.lmm.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment
import ch.ergon.bossard.arimsmobile.databinding.ListEntryReplenishmentOpenBinding
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback

class ChooseOpenReplenishmentListAdapter(
    recyclerView: RecyclerView,
    private val replenishments: List<Replenishment>,
    private val openReplenishmentListener: OpenReplenishmentListener
) :
    RecyclerView.Adapter<ChooseOpenReplenishmentListAdapter.OpenReplenishmentViewHolder>() {
    private val context: Context = recyclerView.context
    private fun getItem(position: Int) = replenishments[position]

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): OpenReplenishmentViewHolder {
        return OpenReplenishmentViewHolder(
            ListEntryReplenishmentOpenBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: OpenReplenishmentViewHolder, position: Int) {
        // Sets the background on every bind, so a recycled row always starts from the primary
        // background color.
        holder.entry.setBackgroundColor(
            ContextCompat.getColor(
                context, R.color.primaryBackgroundColor
            )
        )

        with(getItem(position)) {
            // The pickup text is the address prefix followed by the location. With address "Hall
            // 2" and location "A1" it reads "Hall 2, A1", and with a null address it reads just
            // "A1".
            holder.fromLocation.setTextWithFallback(
                String.format(
                    "%s%s",
                    formatPhysicalAddress(pickupPhysicalAddress),
                    pickupLocation
                )
            )

            // Built the same way from the line address and the line location.
            holder.toLocation.setTextWithFallback(
                String.format(
                    "%s%s",
                    formatPhysicalAddress(linePhysicalAddress),
                    lineLocation
                )
            )

            holder.itemNumber.setTextWithFallback(this.customerItemNumber)
            holder.description.setTextWithFallback(this.description)
            holder.dimension.setTextWithFallback(this.dimension)
        }

        holder.entry.setOnClickListener {
            // Looks the item up again by the holder's current position at click time, so the
            // listener gets the replenishment now shown in that row.
            openReplenishmentListener.openReplenishmentSelected(getItem(holder.bindingAdapterPosition))
        }
    }

    /**
     * Returns the address followed by a comma and a space, or an empty string for null, so the
     * result can be put straight in front of a location.
     */
    private fun formatPhysicalAddress(physicalAddress: String?): String {
        return if (physicalAddress == null) "" else String.format("%s, ", physicalAddress)
    }

    override fun getItemCount() = replenishments.size

    override fun getItemId(position: Int): Long {
        // The order item id doubles as the row id.
        return getItem(position).orderItemId
    }

    interface OpenReplenishmentListener {
        fun openReplenishmentSelected(replenishment: Replenishment?)
    }

    class OpenReplenishmentViewHolder(binding: ListEntryReplenishmentOpenBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val entry: View = binding.replenishmentEntry
        val fromLocation: TextView = binding.replenishmentEntryFromLocation
        val itemNumber: TextView = binding.replenishmentEntryItemNumber
        val description: TextView = binding.replenishmentEntryDescription
        val dimension: TextView = binding.replenishmentEntryDimension
        val toLocation: TextView = binding.replenishmentEntryToLocation
    }
}
