/*
 * Binds change requests into swipeable list rows, choosing one of three row layouts from the
 * request type. Subclasses supply the data through getChangeRequest, build the holder from the
 * chosen layout in createCrViewHolder and attach swipe behaviour in bindSwipe. onBindViewHolder
 * fills the fields shared by all layouts and toggles the error views. For requests that carry both
 * old and new parameters, it also shows only the old/new lines whose values differ. bindSwipe runs
 * last, after all text and visibility are set.
 */
package ch.ergon.bossard.arimsmobile.cr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.animators.SwipeAnimationViewHolder
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.cr.ChangeRequestDTO
import ch.ergon.bossard.arimsmobile.extensions.addDrawable
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import ch.ergon.bossard.arimsmobile.extensions.show
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import kotlin.math.abs

/**
 * Row binding is fixed here through final overrides, so subclasses only provide the items, the
 * holder construction and the swipe handling.
 */
abstract class CrListAdapter<VH : CrListAdapter.CrViewHolder>(
   private val context: Context
) : RecyclerSwipeAdapter<VH>() {

   /**
    * View type ids, used only to select a layout in onCreateViewHolder.
    */
   companion object {
      private const val VIEW_TYPE_CR = 1
      private const val VIEW_TYPE_CR_MOVE = 2
      private const val VIEW_TYPE_CR_QTY_CHANGE = 3
   }

   abstract fun getChangeRequest(position: Int): ChangeRequestDTO

   /**
    * Views typed as nullable exist in only some of the three layouts, so every use of them must
    * tolerate null.
    */
   abstract class CrViewHolder(v: View) : SwipeAnimationViewHolder(v) {
      val entry: View = v.findViewById<View>(R.id.entry)
      val crTypeText = v.findViewById<TextView?>(R.id.typeText)
      val itemNumberText: TextView = v.findViewById<TextView>(R.id.itemNumberText)
      val descriptionText: TextView = v.findViewById<TextView>(R.id.descriptionText)
      val dimensionMaterialText: TextView = v.findViewById<TextView>(R.id.dimensionMaterialText)
      val locationText: TextView = v.findViewById<TextView>(R.id.locationText)
      val physicalAddressText: TextView = v.findViewById<TextView>(R.id.physicalAddressText)
      val locationDstText = v.findViewById<TextView?>(R.id.locationDstText)
      val physicalAddressDstTest = v.findViewById<TextView?>(R.id.physicalAddressDstText)
      val errorContainer: View = v.findViewById<View>(R.id.errorContainer)
      val statusText: TextView = v.findViewById<TextView>(R.id.statusText)
      val handleRightImg: ImageView = v.findViewById<ImageView>(R.id.handleRightImg)

      val boxCountChangeText = v.findViewById<TextView?>(R.id.boxCountChangeText)

      val orderParamContainer = v.findViewById<View?>(R.id.orderParamsContainer)
      val usageNewText = v.findViewById<TextView?>(R.id.usageNewText)
      val usageOldText = v.findViewById<TextView?>(R.id.usageOldText)
      val orderQtyNewText = v.findViewById<TextView?>(R.id.orderQtyNewText)
      val orderQtyOldText = v.findViewById<TextView?>(R.id.orderQtyOldText)
      val reorderPointNewText = v.findViewById<TextView?>(R.id.reorderPointNewText)
      val reorderPointOldText = v.findViewById<TextView?>(R.id.reorderPointOldText)

      val boxTypeContainer = v.findViewById<View?>(R.id.boxTypeContainer)
      val boxTypeNewText = v.findViewById<TextView?>(R.id.boxTypeNewText)
      val boxTypeOldText = v.findViewById<TextView?>(R.id.boxTypeOldText)
   }

   abstract fun createCrViewHolder(inflater: LayoutInflater, parent: ViewGroup, surfaceViewLayout: Int): VH

   abstract fun bindSwipe(holder: VH, position: Int)

   /**
    * Move and change-order-parameters requests get their own layouts, and every other type shares
    * the default one.
    */
   final override fun getItemViewType(position: Int): Int = when (getChangeRequest(position).type) {
      CRType.POU_MOVE_ITEM -> VIEW_TYPE_CR_MOVE
      CRType.POU_CHANGE_ORDER_PARAMETERS -> VIEW_TYPE_CR_QTY_CHANGE
      else -> VIEW_TYPE_CR
   }

   final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
      val inflater = LayoutInflater.from(context)
      // The layout id is handed to the subclass rather than inflated here, so the subclass decides
      // how the row is built around it.
      val layout = when (viewType) {
         VIEW_TYPE_CR_MOVE -> R.layout.list_entry_cr_move
         VIEW_TYPE_CR_QTY_CHANGE -> R.layout.list_entry_cr_qty_change
         else -> R.layout.list_entry_cr
      }
      return createCrViewHolder(inflater, parent, layout)
   }

   final override fun getSwipeLayoutResourceId(position: Int) = R.id.swipe

   final override fun onBindViewHolder(holder: VH, position: Int) {
      val cr = getChangeRequest(position)

      // The translated type label is passed as a lambda, while the drawable below is applied only
      // when the layout has a type text view.
      holder.crTypeText.setTextWithFallback { context.getString(cr.type.translation) }
      holder.crTypeText?.addDrawable(ContextCompat.getDrawable(context, cr.type.icon))

      holder.itemNumberText.setTextWithFallback(cr.customerItemNumber)
      holder.descriptionText.setTextWithFallback(cr.description)

      // Missing dimension or material is dropped before joining, so a single value appears without
      // a trailing comma.
      holder.dimensionMaterialText.setTextWithFallback(
         listOfNotNull(cr.dimension, cr.material).joinToString(", ")
      )

      val boxes = extractNumberOfBins(cr)

      // The bin count selects the plural form and also fills the number, so a count of 1 gives the
      // singular form.
      val quantity: String = context.resources.getQuantityString(R.plurals.numberOfBins, boxes, boxes)

      val (locationName, physicalAddress) = extractLocationAndPhysicalAddress(cr)

      holder.locationText.setTextWithFallback(locationName)
      holder.physicalAddressText.setTextWithFallback(
         context.getString(R.string.cr_list_physicalAddress_numberOfBins, physicalAddress, quantity)
      )

      // Destination fields exist only in some layouts, and the shared quantity from the source
      // side is reused for them.
      holder.locationDstText.setTextWithFallback(cr.destinationLocationName)
      holder.physicalAddressDstTest.setTextWithFallback(
         context.getString(
            R.string.cr_list_physicalAddress_numberOfBins,
            cr.destinationPhysicalAddress,
            quantity
         )
      )

      // Status and error views are set in both branches, so a recycled row never keeps the
      // previous item's error state.
      if (cr.hasErrors()) {
         holder.statusText.show()
         holder.errorContainer.show()
      } else {
         holder.statusText.gone()
         holder.errorContainer.gone()
      }

      bindQtyChanges(holder, cr)

      bindSwipe(holder, position)
   }

   /**
    * The box count for a parameter change is the new count, and a missing value falls back to 1.
    * For example, a parameter change with no newParameters shows 1 bin.
    */
   private fun extractNumberOfBins(cr: ChangeRequestDTO): Int = when (cr.type) {
      CRType.POU_CHANGE_ORDER_PARAMETERS -> cr.newParameters?.numberOfBoxes
      else -> cr.noOfBoxes
   } ?: 1

   // Items being added are shown at their destination location
   private fun extractLocationAndPhysicalAddress(cr: ChangeRequestDTO): Pair<String?, String?> = when (cr.type) {
      CRType.POU_CHANGE_ORDER_PARAMETERS -> cr.locationName to cr.newParameters?.physicalAddress
      CRType.POU_ADD_ITEM -> cr.destinationLocationName to cr.destinationPhysicalAddress
      else -> cr.locationName to cr.physicalAddress
   }

   /**
    * Applies visibility and text together on an optional view, and does nothing when the layout
    * lacks it. The text is set even when the view is hidden.
    */
   private fun TextView?.setTxt(show: Boolean, text: String) {
      this?.apply {
         if (show) this.show() else this.gone()
         this.text = text
      }
   }

   /**
    * Runs only when both old and new parameters are present, and otherwise leaves these views
    * untouched.
    */
   private fun bindQtyChanges(holder: VH, cr: ChangeRequestDTO) {
      val old = cr.oldParameters ?: return
      val new = cr.newParameters ?: return

      holder.orderParamContainer?.apply {
         if (old.hasOrderParamChanges(new)) show() else gone()
      }

      holder.boxTypeContainer?.apply {
         if (old.hasBoxTypeChanges(new)) show() else gone()
      }

      // A positive difference picks the add icon with the increase plural. Zero or negative picks
      // the delete icon with the absolute value. For example, going from 3 to 1 boxes gives a
      // difference of -2, so the decrease text is built with 2.
      val diffBoxCount = new.numberOfBoxes - old.numberOfBoxes

      val (icon, text) = if (diffBoxCount > 0) {
         R.drawable.ic_cr_add_box_mini to context.resources.getQuantityString(
            R.plurals.cr_type_qtyChange_confirm_entry_boxCount_increase,
            diffBoxCount, diffBoxCount)
      } else {
         R.drawable.ic_cr_delete_box_mini to context.resources.getQuantityString(
            R.plurals.cr_type_qtyChange_confirm_entry_boxCount_decrease,
            abs(diffBoxCount), abs(diffBoxCount))
      }

      // The icon is applied on every bind even when the text is hidden, because visibility is
      // decided separately by hasBoxCountChanges.
      holder.boxCountChangeText?.addDrawable(ContextCompat.getDrawable(context, icon))
      holder.boxCountChangeText.setTxt(show = old.hasBoxCountChanges(new), text)

      // Each pair of new and old lines shares one change check, so the two lines appear or
      // disappear together.
      holder.usageNewText.setTxt(show = old.hasUsageChanges(new),
         context.getString(R.string.cr_type_qtyChange_confirm_entry_params_usage_new, new.yearlyUsage))

      holder.usageOldText.setTxt(show = old.hasUsageChanges(new),
         context.getString(R.string.cr_type_qtyChange_confirm_entry_params_usage_old, old.yearlyUsage))

      holder.orderQtyNewText.setTxt(show = old.hasOrderQtyChanges(new),
         context.getString(R.string.cr_type_qtyChange_confirm_entry_params_orderQty_new, new.reorderQuantity))

      holder.orderQtyOldText.setTxt(show = old.hasOrderQtyChanges(new),
         context.getString(R.string.cr_type_qtyChange_confirm_entry_params_orderQty_old, old.reorderQuantity))

      holder.reorderPointNewText.setTxt(show = old.hasReorderPointChanges(new),
         context.getString(R.string.cr_type_qtyChange_confirm_entry_params_reorderPoint_new,
            new.reorderPoint))

      holder.reorderPointOldText.setTxt(show = old.hasReorderPointChanges(new),
         context.getString(R.string.cr_type_qtyChange_confirm_entry_params_reorderPoint_old,
            old.reorderPoint))

      // The box type lines use the same check as boxTypeContainer above, so the lines match their
      // container's visibility.
      holder.boxTypeNewText.setTxt(show = old.hasBoxTypeChanges(new),
         context.getString(R.string.cr_type_qtyChange_confirm_entry_boxtype_new,
            new.boxDescription))

      holder.boxTypeOldText.setTxt(show = old.hasBoxTypeChanges(new),
         context.getString(R.string.cr_type_qtyChange_confirm_entry_boxtype_old,
            old.boxDescription))
   }
}
