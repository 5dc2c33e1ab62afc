/*
 * A custom View that draws one rack bin and its label. It keeps a single Bin model, filled from
 * the BinView XML attributes at construction or later through setters that return the view so
 * calls can be chained. onSizeChanged fits the bin's drawable size to the view, and onDraw hands
 * the bin and its placement to BinPlotter. The open-orders flag lives in the view rather than the
 * bin and is passed to the plotter on every draw.
 */
package ch.ergon.bossard.arimsmobile.rack.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.rack.AffectedSlotDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.rack.helper.BinPlotter

class BinView @JvmOverloads constructor(
   context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

   private val binPlotter: BinPlotter = BinPlotter(context, isInEditMode)
   private val bin: Bin = Bin(0L)
   private var hasOpenOrders: Boolean = false

   init {
      if (attrs != null) {
         val a = context.obtainStyledAttributes(attrs, R.styleable.BinView)
         readArray(a)
         a.recycle()
      }
   }

   override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
      super.onSizeChanged(w, h, oldw, oldh)
      // The bin width leaves room for the stroke on both sides, while the height gives up the
      // label strip and one stroke; for example w = 100 with a stroke of 2 gives a width of 96
      // (toInt truncates).
      bin.width = (w - 2 * binPlotter.strokeWidth).toInt()
      bin.height = (h - binPlotter.labelHeight - binPlotter.strokeWidth).toInt()
   }

   private fun readArray(arr: TypedArray) {
      // Attributes are read by index; a missing name becomes an empty address through setName, and
      // a missing fill level defaults to 1.
      setName(arr.getString(1))
      setFillLevel(arr.getFloat(0, 1F))
   }

   fun setName(name: String?): BinView {
      this.bin.physicalAddress = name ?: ""
      return this
   }

   fun setFillLevel(fillLevel: Float): BinView {
      this.bin.fillLevel = fillLevel
      return this
   }

   fun setActive(isActive: Boolean): BinView {
      this.bin.isActive = isActive
      return this
   }

   fun setAffectedChangeRequests(affectedChangeRequest: AffectedSlotDTO?): BinView {
      this.bin.affectedByChangeRequest = affectedChangeRequest
      return this
   }

   fun setHasOpenOrders(hasOpenOrders: Boolean): BinView {
      this.hasOpenOrders = hasOpenOrders
      return this
   }

   override fun onDraw(canvas: Canvas) {
      super.onDraw(canvas)
      // Only an explicit false marks the bin as disabled.
      val isBinDisabled = bin.isActive == false
      // The bin is drawn one stroke width in from the left, with the label area reserved from
      // height minus labelHeight.
      binPlotter.plotBinAndLabel(
         canvas, bin, binPlotter.strokeWidth,
         (height - binPlotter.labelHeight).toFloat(), 0F,
         isBinDisabled,
         hasOpenOrders
      )
   }
}
