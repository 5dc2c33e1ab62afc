/*
 * Draws a pinned section header over a RecyclerView on every frame. onDrawOver takes the adapter
 * position of the topmost laid-out row and asks the StickyHeaderInterface for that row's header
 * position. It then inflates and binds a fresh header view, and measures and lays it out by hand,
 * because the view never joins the list. If the row under the header's bottom edge is itself a
 * header, the pinned header is shifted up by the overlap. Otherwise it is drawn at the top.
 */
package ch.ergon.bossard.arimsmobile.views

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header of the first visible row over the top of the list; the next header pushes it up
 * as it scrolls in.
 */
class StickyHeaderItemDecoration(private val listener: StickyHeaderInterface) : RecyclerView.ItemDecoration() {

    /**
     * Runs after the rows are drawn, so the header covers them. An empty list, or a top row that
     * has no adapter position yet (for example while it is being removed), draws nothing.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }
        // The listener may answer NO_POSITION, for rows that belong to no section. It may also
        // give a position that isHeader rejects. Either way nothing is pinned.
        val headerPosition = listener.getHeaderPositionForItem(topChildPosition)
        if (headerPosition == RecyclerView.NO_POSITION || !listener.isHeader(headerPosition)) {
            return
        }
        // A new view is inflated and bound on every draw; no header view is kept between frames.
        val header = getHeaderView(headerPosition, parent)
        // The header must be laid out first, because header.bottom below is its measured height;
        // an unmeasured view would report 0.
        fixLayoutSize(parent, header)

        val childInContact = getChildInContact(parent, header.bottom)
        val contactPosition = childInContact?.let { parent.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        // The pinned header only gives way to another header. A plain row under its edge leaves it
        // drawn at the top.
        if (childInContact != null && contactPosition != RecyclerView.NO_POSITION && listener.isHeader(contactPosition)) {
            moveHeader(c, header, childInContact)
        } else {
            drawHeader(c, header)
        }
    }

    private fun getHeaderView(headerPosition: Int, parent: RecyclerView): View {
        val header = LayoutInflater.from(parent.context)
            .inflate(listener.getHeaderLayout(headerPosition), parent, false)
        listener.bindHeaderData(header, headerPosition)
        return header
    }

    private fun drawHeader(c: Canvas, header: View) {
        header.draw(c)
    }

    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View) {
        c.save()
        // The header is shifted so its bottom meets the next header's top. Example: header height
        // 40 and next header top 25 give a shift of -15, so the header spans -15 to 25.
        c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    // The row whose area contains the header's bottom edge, if any.
    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Top is inclusive and bottom exclusive, so a row ending exactly at the contact point
            // does not count. Example: with contact point 40, a row from 30 to 90 matches, and a
            // row from 0 to 40 does not.
            if (child.bottom > contactPoint && child.top <= contactPoint) {
                return child
            }
        }
        return null
    }

    // The header is not part of the list, so it is measured and laid out here at the list's width.
    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // The height is UNSPECIFIED, so the header takes the height its own layout wants, capped
        // by nothing.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height
        )
        view.measure(childWidthSpec, childHeightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    /**
     * For a row position, getHeaderPositionForItem must give a position for which isHeader is
     * true, or nothing is pinned.
     */
    interface StickyHeaderInterface {
        /**
         * Position of the header of the section the given row belongs to.
         */
        fun getHeaderPositionForItem(itemPosition: Int): Int

        @LayoutRes
        fun getHeaderLayout(headerPosition: Int): Int

        fun bindHeaderData(header: View, headerPosition: Int)

        fun isHeader(itemPosition: Int): Boolean
    }
}
