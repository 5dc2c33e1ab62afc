/*
 * Shows shipments as swipeable list rows, each labelled with its creation date in the default
 * locale's date format. A shipment can be confirmed in two ways: tapping the row opens a
 * confirmation dialog, and tapping the delivered action confirms at once. Both ways end in
 * ConfirmationCallback.confirmShipment with that row's shipment. Rows are reused: getView inflates
 * a binding only when no convertView is given, and it keeps the ViewHolder in the view's tag.
 */
package ch.ergon.bossard.arimsmobile.lmm.adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.lmm.Shipment
import ch.ergon.bossard.arimsmobile.databinding.ListEntryShipmentBinding
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.ArraySwipeAdapter
import java.text.DateFormat

class ShipmentListAdapter(context: Context?, shipments: List<Shipment>?, private val callback: ConfirmationCallback) : ArraySwipeAdapter<Shipment>(context, R.layout.list_entry_shipment, shipments) {

    /**
     * Refers only to the most recently inflated row; reused rows are reached through their tagged
     * ViewHolder instead.
     */
    private lateinit var binding: ListEntryShipmentBinding

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val swipeLayout: View
        val viewHolder: ViewHolder
        if (convertView != null) {
            swipeLayout = convertView
            // A recycled row already carries the ViewHolder set in the else branch, so no
            // inflation or view lookup is needed here.
            viewHolder = convertView.tag as ViewHolder
        } else {
            binding = ListEntryShipmentBinding.inflate(LayoutInflater.from(context), parent, false)
            swipeLayout = binding.root
            viewHolder = ViewHolder(binding)
            swipeLayout.tag = viewHolder
        }
        // If getItem yields null, the row keeps the date and listeners from its previous binding.
        getItem(position)?.let { shipment ->
            viewHolder.date.setTextWithFallback(DateFormat.getDateInstance().format(shipment.shipmentCreatedLdate))
            // setOnClickListener replaces any listener from an earlier binding, so a reused row
            // confirms only its current shipment.
            viewHolder.shipmentEntry.setOnClickListener { showConfirmDialog(shipment) }
            viewHolder.delivered.setOnClickListener {
                // This path skips the dialog; the opened swipe row is closed before the shipment
                // is confirmed.
                viewHolder.swipeLayout.close()
                callback.confirmShipment(shipment)
            }
        }
        return swipeLayout
    }

    /**
     * Only the OK button calls the callback; cancel dismisses the dialog without confirming.
     */
    private fun showConfirmDialog(shipment: Shipment) {
        AlertDialog.Builder(context)
                .setTitle(R.string.lmm_shipment_confirmDialog_title)
                .setMessage(R.string.lmm_shipment_confirmDialog_message)
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
                .setPositiveButton(android.R.string.ok) { _, _ -> callback.confirmShipment(shipment) }
                .show()
    }

    class ViewHolder(binding: ListEntryShipmentBinding) {
        val swipeLayout: SwipeLayout = binding.shipmentEntrySwipe
        val shipmentEntry: LinearLayout = binding.shipmentEntry
        val date: TextView = binding.shipmentEntryDate
        val delivered: TextView = binding.shipmentEntryDelivered
    }

    /**
     * Gives the swipe adapter the id of the SwipeLayout inside each row, the same view the
     * ViewHolder holds as swipeLayout.
     */
    override fun getSwipeLayoutResourceId(position: Int) = R.id.shipment_entry_swipe

    interface ConfirmationCallback {
        fun confirmShipment(shipment: Shipment?)
    }
}
