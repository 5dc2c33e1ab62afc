/*
 * Renders tours as list rows showing the tour name, an order count, a cart line and a status
 * badge, with colours chosen by tour state. getView reuses rows through a ViewHolder kept in the
 * view tag, fills the name and count, and then hands off to renderStatusSpecifics. That method
 * picks one of three styles (an unstarted tour at the first position, a started tour, or any other
 * tour), and then hides the cart line when there is no suggested cart and the badge when there is
 * no session state. A tap on a started tour calls TourDetailListener.startTour; a tap on any other
 * tour calls selectTour.
 */
package ch.ergon.bossard.arimsmobile.lmm.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.databinding.ListEntryTourBinding
import ch.ergon.bossard.arimsmobile.extensions.addDrawable
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.lmm.TourDetailListener
import ch.ergon.bossard.arimsmobile.utils.UiUtils

class TourListAdapter(context: Context, tours: List<TourDTO>, private val selectTourListener: TourDetailListener) : ArrayAdapter<TourDTO>(context, R.layout.list_entry_tour, tours) {

    /**
     * Refers only to the most recently inflated row; reused rows get their views from the tagged
     * ViewHolder.
     */
    private lateinit var binding: ListEntryTourBinding

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: ViewHolder
        val view: View
        if (convertView != null) {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        } else {
            binding = ListEntryTourBinding.inflate(LayoutInflater.from(context), parent, false)
            view = binding.root
            viewHolder = ViewHolder(binding)
            (view as ConstraintLayout).tag = viewHolder
        }
        getItem(position)?.let { tour ->
            viewHolder.tourName.setTextWithFallback(tour.tourName)
            // Prefers the suggested cart's refillable order count and falls back to the tour's own
            // order count when there is no cart; for example, a cart with 3 refillable orders on a
            // tour with 5 orders shows 3.
            val orderCount = tour.suggestedCart?.numberOfRefillableOrders ?: tour.numberOfTourOrders
            viewHolder.orderCount.setTextWithFallback { context.getString(R.string.lmm_tour_nr_of_replenishments, orderCount) }
            renderStatusSpecifics(viewHolder, tour, position)
            // Started tours are resumed through startTour, while unstarted tours go to selectTour.
            // The listener is replaced on every bind, so a reused row follows its current tour.
            if(tour.isStarted){
                viewHolder.tourEntry.setOnClickListener { resumeTour(tour) }
            } else {
                viewHolder.tourEntry.setOnClickListener { selectTourListener.selectTour(tour) }
            }
        }
        return view
    }

    private fun resumeTour(tour: TourDTO) {
        selectTourListener.startTour(tour)
    }

    private fun renderStatusSpecifics(viewHolder: ViewHolder, tour: TourDTO, pos: Int) {
        // Only position 0 gets the action highlight, and only if that tour is not started. For
        // example, with two unstarted tours, row 0 is highlighted and row 1 takes the secondary
        // style, while a started tour at row 0 takes the started style.
        if (pos == 0 && !tour.isStarted) {
            viewHolder.tourEntry.setBackgroundColor(ContextCompat.getColor(context, R.color.cellBackgroundColorAction))
            viewHolder.orderCount.addDrawable(UiUtils.tint(context, R.drawable.pick, R.color.brightTextColor))
            viewHolder.suggestedCart.addDrawable(UiUtils.tint(context, R.drawable.cart, R.color.brightTextColor))
            setFieldsColors(viewHolder, R.color.brightTextColor)
            viewHolder.suggestedCart.setTextWithFallback { context.getString(R.string.lmm_tour_nr_of_suggested_cart, tour.suggestedCartName) }
        } else if(tour.isStarted) {
            viewHolder.tourEntry.setBackgroundColor(ContextCompat.getColor(context, R.color.primaryBackgroundColor))
            viewHolder.orderCount.addDrawable(UiUtils.tint(context, R.drawable.pick, R.color.primaryTextColor))
            viewHolder.suggestedCart.addDrawable(UiUtils.tint(context, R.drawable.cart, R.color.primaryTextColor))
            setFieldsColors(viewHolder, R.color.primaryTextColor)
            // setFieldsColors has just given the cart text the primary colour; this call overrides
            // it, so it must come after setFieldsColors.
            viewHolder.suggestedCart.setTextColor(ContextCompat.getColor(context, R.color.secondaryTextColor))
            // Started tours use the used-cart wording, but the name still comes from
            // suggestedCartName.
            viewHolder.suggestedCart.setTextWithFallback { context.getString(R.string.lmm_tour_nr_of_used_cart, tour.suggestedCartName) }
        }
        else {
            viewHolder.tourEntry.setBackgroundColor(ContextCompat.getColor(context, R.color.secondaryBackgroundColor))
            viewHolder.orderCount.addDrawable(UiUtils.tint(context, R.drawable.pick, R.color.primaryTextColor))
            viewHolder.suggestedCart.addDrawable(UiUtils.tint(context, R.drawable.cart, R.color.primaryTextColor))
            setFieldsColors(viewHolder, R.color.primaryTextColor)
            viewHolder.suggestedCart.setTextColor(ContextCompat.getColor(context, R.color.secondaryTextColor))
            viewHolder.suggestedCart.setTextWithFallback { context.getString(R.string.lmm_tour_nr_of_suggested_cart, tour.suggestedCartName) }
        }
        // When suggestedCart is null, takeIf yields null and the elvis branch hides the field.
        // Visibility is set both ways on every bind, so a reused row whose field was hidden is
        // shown again.
        viewHolder.suggestedCart.takeIf { tour.suggestedCart != null }?.show() ?: viewHolder.suggestedCart.gone()
        renderStatusBadge(viewHolder, tour)
    }

    /**
     * Applies one resolved colour to the name, count and cart texts, and tints the chevron with
     * it.
     */
    private fun setFieldsColors(viewHolder: ViewHolder, color: Int) {
        val textColor = ContextCompat.getColor(context, color)
        viewHolder.tourName.setTextColor(textColor)
        viewHolder.orderCount.setTextColor(textColor)
        viewHolder.suggestedCart.setTextColor(textColor)
        viewHolder.chevron.setColorFilter(textColor)
    }

    private fun renderStatusBadge(viewHolder: ViewHolder, tour: TourDTO) {
        // The text is set even when tourSessionState is null; in that case the next line hides the
        // badge anyway.
        viewHolder.status.setTextWithFallback { context.getString(tour.tourSessionStateEnum.translation) }
        viewHolder.status.takeIf { tour.tourSessionState != null }?.show() ?: viewHolder.status.gone()
    }

    /**
     * Caches the row's views once per inflation, so rebinding a recycled row skips the binding
     * lookups.
     */
    class ViewHolder(binding: ListEntryTourBinding) {
        val tourEntry: View = binding.tourEntry
        val tourName: TextView = binding.tourEntryTitle
        val orderCount: TextView = binding.tourEntryOrderCount
        val suggestedCart: TextView = binding.tourEntrySuggestedCart
        val status: TextView = binding.tourEntryStatus
        val chevron: ImageView = binding.chevron
    }
}
