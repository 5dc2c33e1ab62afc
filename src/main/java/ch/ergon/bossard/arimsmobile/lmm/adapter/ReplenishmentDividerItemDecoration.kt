/*
 * Draws a horizontal divider under each row of a RecyclerView and reserves space for it, except
 * under the header and add rows of ReplenishmentListAdapter. The divider drawable comes from the
 * theme's listDivider attribute unless setDrawable replaces it. Its intrinsic height sets both the
 * gap added in getItemOffsets and the strip painted in drawVertical. Both use isDividerRequired,
 * so the reserved space and the drawing always agree.
 */
package ch.ergon.bossard.arimsmobile.lmm.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class ReplenishmentDividerItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    /**
     * Stays null when no context is given or the theme defines no list divider; then nothing is
     * drawn and every offset is zero.
     */
    private var mDivider: Drawable? = null
    private val mBounds = Rect()

    init {
        val array = context?.obtainStyledAttributes(ATTRS)
        mDivider = array?.getDrawable(0)
        // The typed array must be recycled once the drawable has been read.
        array?.recycle()
    }

    fun setDrawable(drawable: Drawable) {
        mDivider = drawable
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (parent.layoutManager == null) {
            return
        }
        drawVertical(c, parent)
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        // Saves the canvas so that restore undoes the clip set below once all dividers are drawn.
        canvas.save()
        val left: Int
        val right: Int
        // When the list clips to its padding, dividers stay inside the padded area; otherwise they
        // span the full width.
        if (parent.clipToPadding) {
            left = parent.paddingStart
            right = parent.getWidth() - parent.paddingEnd
            canvas.clipRect(
                left,
                parent.paddingTop,
                right,
                parent.getHeight() - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.getWidth()
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (isDividerRequired(parent, child)) {
                parent.getDecoratedBoundsWithMargins(child, mBounds)
                // Adds the child's vertical translation so the divider moves with its row during
                // animations.
                val bottom = mBounds.bottom + child.translationY.roundToInt()
                // The divider sits at the bottom of the decorated bounds: with a bottom of 120 and
                // an intrinsic height of 2 it covers 118 to 120, inside the gap reserved in
                // getItemOffsets.
                val top = bottom - (mDivider?.intrinsicHeight ?: 0)
                mDivider?.setBounds(left, top, right, bottom)
                mDivider?.draw(canvas)
            }
        }
        canvas.restore()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Reserves the divider's height below the row so the divider does not overlap the next
        // row.
        if (isDividerRequired(parent, view)) {
            outRect.set(
                0, 0, 0, mDivider?.intrinsicHeight ?: 0
            )
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    /**
     * Decides by view holder type: header and add rows get neither a gap nor a divider, and every
     * other holder type gets both.
     */
    private fun isDividerRequired(parent: RecyclerView, view: View) =
        when (parent.getChildViewHolder(view)) {
            is ReplenishmentListAdapter.HeaderItemViewHolder -> false
            is ReplenishmentListAdapter.AddItemViewHolder -> false
            else -> true
        }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }
}
