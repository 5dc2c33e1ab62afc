/*
 * Shows a list that can mix orders and requests, one list row per entry, and picks how to fill
 * each row by checking the entry's runtime type. getView either reuses a recycled row together
 * with the ViewHolder stored in its tag, or inflates a new row and stores a new holder there. Each
 * entry is then passed to bindOrder or bindRequest, and both finish through showDeliveryDatePoint,
 * which sets the delivery label and the date text.
 */
package ch.ergon.bossard.arimsmobile.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.rack.OrderDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.RequestDTO
import ch.ergon.bossard.arimsmobile.databinding.ListEntryOrderBinding
import ch.ergon.bossard.arimsmobile.views.LabelTextView

import java.text.DateFormat
import java.util.Date

/**
 * Adapter to render order or request list
 */
class BinDetailOrderListAdapter(context: Context, items: List<Any>) : ArrayAdapter<Any>(context, R.layout.list_entry_order, items) {

    /**
     * Keeps the row's label views so that a reused row does not have to look them up again;
     * getView saves it as the row's tag.
     */
    class ViewHolder(binding: ListEntryOrderBinding) {
        val deliveryDate: LabelTextView = binding.deliveryDateLText
        val orderState: LabelTextView = binding.orderStateLText
        val orderedQty: LabelTextView = binding.orderedQtyLText
        val confirmedQty: LabelTextView = binding.confirmedQtyLText
        val orderPriority: LabelTextView = binding.orderPriorityLText
        val orderNumber: LabelTextView = binding.orderNumberLText
    }

    override fun getView(pos: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val view: View

        if (convertView != null) {
            view = convertView
            // The cast holds because every row inflated in the else branch gets its holder set as
            // its tag before it is returned.
            holder = convertView.tag as ViewHolder
        } else {
            // attachToRoot is false because the list attaches the returned row to its parent
            // itself.
            val binding = ListEntryOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            view = binding.root
            holder = ViewHolder(binding)
            binding.root.tag = holder
        }

        when (val item = getItem(pos)) {
            is OrderDTO -> bindOrder(holder, item)
            is RequestDTO -> bindRequest(holder, item)
        }

        return view
    }

    private fun bindRequest(holder: ViewHolder, request: RequestDTO) {
        holder.orderState.setText(context.getString(R.string.status_request))
        showDeliveryDatePoint(request.isMultiDelivery, request.deliveryDate, request.deliveryPoint, holder)
        // A request has no quantities, priority or order number, so these fields are cleared to
        // keep a reused order row from showing its old values.
        holder.confirmedQty.setText(null as String?)
        holder.orderedQty.setText(null as String?)
        holder.orderPriority.setText(null as String?)
        holder.orderNumber.setText(null as String?)
    }

    private fun bindOrder(holder: ViewHolder, order: OrderDTO) {
        holder.orderState.setText(order.orderState)
        holder.confirmedQty.setText(order.confirmedQty, true)
        holder.orderedQty.setText(order.orderedQty, true)
        holder.orderPriority.setText(order.orderPriority)
        holder.orderNumber.setText(order.orderNumber)
        showDeliveryDatePoint(order.isMultiDelivery, order.deliveryDate, order.deliveryPoint, holder)
    }

    /**
     * The flag picks both the label and the date shown. With isMultiDelivery true, deliveryPoint
     * is formatted with date and time, and deliveryDate is ignored. With it false, deliveryDate is
     * formatted as a date only. If the chosen date is null, the text becomes null.
     */
    private fun showDeliveryDatePoint(isMultiDelivery: Boolean, deliveryDate: Date?, deliveryPoint: Date?, holder: ViewHolder) {
        val label: String = if (isMultiDelivery) {
            context.getString(R.string.binDetail_order_deliveryPoint)
        } else {
            context.getString(R.string.binDetail_order_deliveryDate)
        }

        val date = when {
            isMultiDelivery && deliveryPoint != null -> {
                DateFormat.getDateTimeInstance().format(deliveryPoint)
            }
            !isMultiDelivery && deliveryDate != null -> {
                DateFormat.getDateInstance().format(deliveryDate)
            }
            else -> null
        }

        // The label is set even when date is null, so an empty row still shows the right caption.
        holder.deliveryDate.setLabel(label)
        holder.deliveryDate.setText(date)
    }
}
