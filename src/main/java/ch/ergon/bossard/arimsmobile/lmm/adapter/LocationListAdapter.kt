/*
 * Shows locations as rows with an inclusion switch, a name and a count of refillable orders out of
 * all orders. Switch changes are written straight back into the Location objects of the given
 * list. The listener receives no arguments, only a signal that some location's included flag
 * changed, so it must read the list itself to learn the new state.
 */
package ch.ergon.bossard.arimsmobile.lmm.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.api.model.lmm.Location
import ch.ergon.bossard.arimsmobile.databinding.ListEntryLocationLmmBinding
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import java.util.Locale

class LocationListAdapter(
    recyclerView: RecyclerView,
    private val locationList: List<Location>,
    private val editLocationListener: EditLocationListener
) :
    RecyclerView.Adapter<LocationListAdapter.LocationViewHolder>() {
    private val context: Context = recyclerView.context

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): LocationViewHolder {
        return LocationViewHolder(
            ListEntryLocationLmmBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        with(locationList[position]) {
            holder.checkBox.isChecked = this.included
            holder.name.setTextWithFallback(this.locationName)
            // Formats with an English locale so the counts use plain ASCII digits whatever the
            // device locale; 3 refillable orders out of 7 show as "3/7".
            holder.refillCount.setTextWithFallback(
                String.format(
                    Locale.ENGLISH,
                    "%d/%d",
                    this.numberOfRefillableOrders,
                    this.numberOfOrders
                )
            )
        }

        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            with(locationList[holder.bindingAdapterPosition]) {
                // Setting isChecked during binding can trigger a listener still attached from an
                // earlier bind. This check ignores any state that already matches the model, so
                // only a real change updates the flag and notifies the listener.
                if (this.included != isChecked) {
                    // Changes the shared Location in place, so the list given to the constructor
                    // reflects the user's choices.
                    this.included = isChecked
                    editLocationListener.locationClicked()
                }
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // The location id doubles as the row id.
        return locationList[position].locationId
    }

    override fun getItemCount() = locationList.size

    fun interface EditLocationListener {
        fun locationClicked()
    }

    class LocationViewHolder(binding: ListEntryLocationLmmBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val entry: View = binding.locationEntry
        val checkBox: SwitchCompat = binding.locationEntryCheckbox
        val name: TextView = binding.locationEntryName
        val refillCount: TextView = binding.locationEntryRefillCount
    }
}
