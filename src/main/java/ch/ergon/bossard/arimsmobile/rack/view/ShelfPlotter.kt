package ch.ergon.bossard.arimsmobile.rack.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import androidx.core.content.ContextCompat
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.rack.Shelf

/**
 * Draws a [Shelf]
 *
 * @param context context of the parental view
 */

class ShelfPlotter(context: Context) {
   private val shelfPaint: Paint = Paint()
   private val dp16: Float

   init {
      // The density is px per dp, e.g. 3 on a xxhdpi screen gives dp16 = 48 px and a 3 px stroke.
      val density = context.resources.displayMetrics.density
      dp16 = 16 * density

      shelfPaint.style = Paint.Style.STROKE
      // One dp wide stroke, so the line looks the same thickness on every screen density.
      shelfPaint.strokeWidth = density
      shelfPaint.isAntiAlias = true
      shelfPaint.color = ContextCompat.getColor(context, R.color.primaryTextColor)
   }

   /**
    * Draws a [Shelf] as a horizontal mid line between two vertical end lines
    *
    * @param canvas     the canvas that should be drawn on
    * @param shelf      the [Shelf] to be drawn
    * @param addedWidth extra width added to the shelf width
    * @param leftOffset the left start point on the canvas
    * @param topOffset  the top start point on the canvas
    * @return a [PointF] to be used in continuing to draw on the canvas. The returned x value is the right x of the shelf (leftOffset + shelf width + addedWidth); the returned y value is the bottom y of the shelf + the `dp16`.
    */
   fun plotShelf(
      canvas: Canvas,
      shelf: Shelf,
      addedWidth: Float,
      leftOffset: Float,
      topOffset: Float
   ): PointF {
      //Right end of the shelf
      val rightOffset = leftOffset + shelf.width + addedWidth
      //Draw mid line
      canvas.drawLine(
         leftOffset, topOffset + shelf.height / 2, rightOffset, topOffset + shelf.height / 2,
         shelfPaint
      )
      //Draw left line
      canvas.drawLine(
         leftOffset, topOffset, leftOffset, topOffset + shelf.height, shelfPaint
      )
      //Draw right line
      canvas.drawLine(
         rightOffset, topOffset, rightOffset, topOffset + shelf.height, shelfPaint
      )
      // The dp16 gap keeps the next shelf from touching this one.
      return PointF(rightOffset, topOffset + shelf.height + dp16)
   }
}
