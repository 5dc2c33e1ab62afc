package ch.ergon.bossard.arimsmobile.rack.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.api.model.rack.Shelf
import ch.ergon.bossard.arimsmobile.api.model.rack.Slot
import ch.ergon.bossard.arimsmobile.rack.adapter.RackViewAdapter
import ch.ergon.bossard.arimsmobile.rack.helper.BinPlotter
import ch.ergon.bossard.arimsmobile.rack.helper.ViewUpdateListener
import kotlin.math.max
import kotlin.math.min

/**
 * Draws the rack of a [RackViewAdapter]: the shelves from top to bottom, on each its bins and free
 * slots by box number from left to right (bins with flex scales with their scale), each above its
 * shelf. Sizes are mm; the adapter's [Transformer] maps them to the view, which first shows the
 * rack at full height. A tap goes to the adapter, a drag pans and a pinch zooms.
 */
class RackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewUpdateListener {

    private val shelfPlotter = ShelfPlotter(context)
    private val binPlotter = BinPlotter(context, isInEditMode)
    private val density = context.resources.displayMetrics.density
    private var rackViewAdapter: RackViewAdapter? = null

    /**
     * Kotlin callers both assign `adapter` and call setAdapter.
     */
    var adapter: RackViewAdapter?
        get() = rackViewAdapter
        @JvmName("assignAdapter") set(value) = setAdapter(value)

    fun setAdapter(adapter: RackViewAdapter?) {
        rackViewAdapter = adapter
        adapter?.setViewUpdateListener(this)
        resetView()
    }

    init {
        binPlotter.setPx2mm { px -> rackViewAdapter?.transformer?.px2mm(px) ?: px }
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            rackViewAdapter?.let { it.handleClick(it.transformer.convertToCanvasCoordinates(e.x, e.y)) }
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            rackViewAdapter?.transformer?.scrollBy(-distanceX, -distanceY)
            invalidate()
            return true
        }
    })

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            rackViewAdapter?.transformer?.scaleBy(detector.scaleFactor, detector.focusX, detector.focusY)
            invalidate()
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A pinch belongs to the rack, not to a pager around it.
        if (event.pointerCount > 1) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    /**
     * True while the rack can still pan that way, so a pager around it only turns the page at the
     * rack's edge.
     */
    override fun canScrollHorizontally(direction: Int): Boolean =
        rackViewAdapter?.transformer?.canScrollHorizontally(-direction.toFloat()) ?: false

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetView()
    }

    /**
     * A new rack: lays it out to find its size, then scales it to the view height (it may be zoomed
     * out until it fits whole) while keeping the transformer's pan and zoom.
     */
    override fun resetView() {
        val adapter = rackViewAdapter
        if (adapter != null && width > 0 && height > 0) {
            val transformer = adapter.transformer
            transformer.reset()
            transformer.setViewPort(width.toFloat(), height.toFloat())
            // Twice: the label size on the canvas follows the scale, and the rack's size the labels.
            repeat(2) {
                plotRack(Canvas(), adapter)
                val bounds = transformer.canvasBounds
                if (bounds.width() > 0 && bounds.height() > 0) {
                    val fitHeight = height / bounds.height()
                    transformer.setInitialScale(fitHeight, min(fitHeight, width / bounds.width()))
                    val px2mm = transformer.px2mm(1f)
                    binPlotter.adjustTextSize(Matrix().apply { setScale(px2mm, px2mm) })
                }
            }
            // Brings the rack back into the view port.
            transformer.scrollBy(0f, 0f)
        }
        invalidate()
    }

    override fun reRenderView() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val adapter = rackViewAdapter ?: return
        canvas.save()
        canvas.concat(adapter.transformer.getToViewPortMatrix())
        plotRack(canvas, adapter)
        canvas.restore()
    }

    /**
     * Draws every shelf in mm, registers the bins and slots drawn with the adapter for taps and
     * grows the transformer's canvas bounds.
     */
    private fun plotRack(canvas: Canvas, adapter: RackViewAdapter) {
        adapter.clear()
        val transformer = adapter.transformer
        transformer.resetCanvasBounds()
        val boxSpacing = transformer.px2mm(2 * density)
        val moveSource = adapter.shelves.flatMap { it.bins }.firstOrNull { adapter.isPreviouslySelected(it) }
        var top = 0f
        adapter.shelves.forEach { shelf ->
            top = plotShelf(canvas, adapter, shelf, top, boxSpacing, moveSource)
        }
    }

    // Returns the top of the next shelf.
    private fun plotShelf(canvas: Canvas, adapter: RackViewAdapter, shelf: Shelf, top: Float, boxSpacing: Float, moveSource: Bin?): Float {
        val binNumbers = shelf.bins.mapNotNull { it.boxNumberInSite }.toSet()
        val freeSlots = shelf.slots.filter { it.number !in binNumbers }
        // Free slots share the width the bins leave; they are as high as the highest bin.
        val slotWidth = if (freeSlots.isEmpty()) 0f else max(0, shelf.width - shelf.binWidthSum).toFloat() / freeSlots.size
        val boxHeight = if (shelf.bins.isEmpty()) adapter.gridDistance.toFloat() else shelf.largestBinHeight.toFloat()
        val boxBottom = top + boxHeight

        val boxes: List<Pair<Long, Any>> = shelf.bins.map { (it.boxNumberInSite ?: 0L) to it } + freeSlots.map { it.number to it }
        var left = 0f
        var labelBottom = boxBottom
        boxes.sortedBy { it.first }.forEach { (_, box) ->
            if (box is Bin) {
                // Highlighted bins are never grayed.
                val useGray = if (adapter.isHighlighted(box)) false else null
                val end = if ((box.numberOfFlexScales ?: 0) > 0) {
                    binPlotter.plotBinAndScaleAndLabel(canvas, box, left, boxBottom, useGray)
                } else {
                    binPlotter.plotBinAndLabel(canvas, box, left, boxBottom, boxSpacing, useGray)
                }
                adapter.addBin(box, left, boxBottom - box.height, left + box.width, boxBottom)
                labelBottom = max(labelBottom, end.y)
                left += box.width
            } else if (box is Slot) {
                val end = binPlotter.plotSlotAndLabel(canvas, box, left, boxBottom, slotWidth, boxHeight, boxSpacing,
                    if (box.isSelected) moveSource else null)
                adapter.addSlot(box, shelf, left, boxBottom - boxHeight, left + slotWidth, boxBottom)
                labelBottom = max(labelBottom, end.y)
                left += slotWidth
            }
        }
        val shelfEnd = shelfPlotter.plotShelf(canvas, shelf, max(0f, left - shelf.width), 0f, labelBottom)
        adapter.transformer.setCanvasBounds(shelfEnd)
        return shelfEnd.y
    }
}
