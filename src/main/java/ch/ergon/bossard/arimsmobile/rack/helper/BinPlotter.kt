/*
 * Draws rack elements onto a Canvas: a bin or slot box, an optional scale line under it, and a
 * centred label under that. Each public plot method first sets the shared alpha (full, or dimmed
 * to gray) and then draws the box. The y of each PointF a step returns becomes the top of the next
 * step, so the box, scale and label stack downward. The final PointF gives the caller the right
 * edge and the label baseline. Paints, the path, the drawables and alpha are reused fields, so
 * calls change shared state and must run one after another.
 */
package ch.ergon.bossard.arimsmobile.rack.helper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.rack.AffectedSlotDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.api.model.rack.Slot
import ch.ergon.bossard.arimsmobile.rack.adapter.RackViewAdapter.SelectionMode
import kotlin.math.roundToInt

/**
 * isInEditMode only controls whether the custom font is loaded.
 */
class BinPlotter(val context: Context, isInEditMode: Boolean = false) {

    /**
     * Reused by plotBinFrame, which resets it before each frame.
     */
    private val path = Path()

    private val framePaint = Paint()
    private val scalePaint = Paint()
    private val fillPaint = Paint()
    private val textPaint = TextPaint()

    private val icSelected = ContextCompat.getDrawable(context, R.drawable.ic_check_selected)
    private val icUnselected = ContextCompat.getDrawable(context, R.drawable.ic_check_unselected)
    private val icMoveFrom = ContextCompat.getDrawable(context, R.drawable.ic_cr_move_big)
    private val icMoveTo = ContextCompat.getDrawable(context, R.drawable.ic_cr_place_big)
    private val icAdd = ContextCompat.getDrawable(context, R.drawable.ic_cr_add_big)
    private val icDelete = ContextCompat.getDrawable(context, R.drawable.ic_cr_delete_big)
    private val icActivation = ContextCompat.getDrawable(context, R.drawable.ic_cr_activation_big)
    private val icQtyChange = ContextCompat.getDrawable(context, R.drawable.ic_cr_qty_big)
    private val icRequested = ContextCompat.getDrawable(context, R.drawable.ic_ordered_mini)

    /**
     * Scale factor used by dp() to turn dp values into pixels.
     */
    private val density = context.resources.displayMetrics.density

    /**
     * Shared opacity, set by setGrayMode at the start of every public plot method and copied into
     * each paint or drawable just before it draws.
     */
    private var alpha = 0xFF
    /**
     * Identity by default, so icon sizes stay plain pixels until setPx2mm supplies a conversion.
     */
    private var px2mm: (Float) -> Float = { it }

    /**
     * Read from resources on every access rather than cached.
     */
    val strokeWidth: Float get() = context.resources.getDimension(R.dimen.bin_strokeWidth)

    init {
        framePaint.style = Paint.Style.STROKE
        framePaint.color = ContextCompat.getColor(context, R.color.primaryTextColor)
        framePaint.isAntiAlias = true
        framePaint.strokeWidth = strokeWidth

        scalePaint.style = Paint.Style.STROKE
        scalePaint.color = ContextCompat.getColor(context, R.color.primaryTextColor)
        scalePaint.isAntiAlias = true
        scalePaint.strokeWidth = strokeWidth

        fillPaint.color = ContextCompat.getColor(context, R.color.boxFillingBlue)

        textPaint.color = ContextCompat.getColor(context, R.color.primaryTextColor)
        textPaint.textSize = dp(12f)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isAntiAlias = true
        // The font is not loaded in edit mode; the paint keeps its default typeface.
        if (!isInEditMode) {
            textPaint.typeface = ResourcesCompat.getFont(context, R.font.dincomp_medium)
        }
    }

    /**
     * Gap between the box bottom and the scale line.
     */
    val scaleHeight get() = dp(4f)
    /**
     * Depends on the current textSize, so it changes after adjustTextSize; with density 2 and
     * textSize 24 it is 8 + 24 = 32.
     */
    val labelHeight get() = dp(4f) + textPaint.textSize

    /**
     * Adjust text size on the matrix
     */
    fun adjustTextSize(matrix: Matrix) {
        // mapVectors ignores translation, so only the matrix scale affects the result; with a
        // uniform scale of 2 at density 1, (0, 12) maps to (0, 24) and textSize becomes 24.
        val pts = floatArrayOf(0f, dp(12f))
        matrix.mapVectors(pts)
        val textSize = pts[1] - pts[0]
        textPaint.textSize = textSize
    }

    /**
     * dp to px
     */
    private fun dp(dp: Float): Float {
        return dp * density
    }

    /**
     * Set Px to mm
     */
    fun setPx2mm(px2mm: (Float) -> Float) {
        this.px2mm = px2mm
    }

    /**
     * Plot a bin box, scale and label
     */
    fun plotBinAndScaleAndLabel(canvas: Canvas, bin: Bin, leftOffset: Float, bottomOffset: Float, useGray: Boolean? = null,
                                hasOpenOrders: Boolean = bin.hasOpenOrders()): PointF {
        // An explicit useGray overrides the gray state derived from the bin.
        if (useGray != null) {
            setGrayMode(useGray)
        } else {
            setBinGrayMode(bin)
        }
        val binBox = plotBin(canvas, bin, hasOpenOrders, leftOffset, bottomOffset, 0f)
        // Elvis binds tighter than ">", so this is (size ?: 1) > 1; null positions give a single
        // unbroken scale line.
        val scaleBox = plotScale(canvas, bin.width.toFloat(), leftOffset, binBox.y, bin.positions?.size ?: 1 > 1)
        return plotLabel(canvas, bin.width.toFloat(), bin.physicalAddress, leftOffset, scaleBox.y, 0f)
    }

    /**
     * Plot a bin box and label
     */
    fun plotBinAndLabel(canvas: Canvas, bin: Bin, leftOffset: Float, bottomOffset: Float, boxSpacing: Float, useGray: Boolean? = null,
                        hasOpenOrders: Boolean = bin.hasOpenOrders()): PointF {
        if (useGray != null) {
            setGrayMode(useGray)
        } else {
            setBinGrayMode(bin)
        }
        // The label goes directly under the box here, with no scale line.
        val binBox = plotBin(canvas, bin, hasOpenOrders, leftOffset, bottomOffset, boxSpacing)
        return plotLabel(canvas, bin.width.toFloat(), bin.physicalAddress, leftOffset, binBox.y, boxSpacing)
    }

    /**
     * Plot a slot box, scale and label
     */
    fun plotSlotAndScaleAndLabel(canvas: Canvas, slot: Slot, leftOffset: Float, bottomOffset: Float,
                                 width: Float, height: Float, binMoveSrc: Bin?): PointF {
        setSlotGrayMode(slot)

        // Other slots draw nothing and return (0, 0), but gray mode has already been set for them.
        if ((slot.selectionMode == SelectionMode.SLOT && slot.isSelectable) || slot.affectedByChangeRequestType != null) {
            val slotBox = plotSlot(canvas, slot, leftOffset, bottomOffset, width, height, 0f, binMoveSrc)
            val scaleBox = plotScale(canvas, width, leftOffset, slotBox.y, multipleScale = false)
            return plotLabel(canvas, width, slot.physicalAddress, leftOffset, scaleBox.y, 0f)
        }

        return PointF(0f, 0f)
    }

    fun plotSlotAndLabel(canvas: Canvas, slot: Slot, leftOffset: Float, bottomOffset: Float,
                         width: Float, height: Float, boxSpacing: Float, binMoveSrc: Bin?): PointF {
        setSlotGrayMode(slot)

        if ((slot.selectionMode == SelectionMode.SLOT && slot.isSelectable) || slot.affectedByChangeRequestType != null) {
            val slotBox = plotSlot(canvas, slot, leftOffset, bottomOffset, width, height, boxSpacing, binMoveSrc)
            return plotLabel(canvas, width, slot.physicalAddress, leftOffset, slotBox.y, boxSpacing)
        }

        return PointF(0f, 0f)
    }

    /**
     * Sets gray mode for normal Bin box
     */
    private fun setBinGrayMode(bin: Bin) {
        // "isActive == false" treats a null isActive as active; bins are also dimmed while
        // selection is in SLOT mode.
        setGrayMode(
                bin.isActive == false ||
                        bin.selectionMode == SelectionMode.DISABLED ||
                        bin.selectionMode == SelectionMode.SLOT ||
                        bin.hasAffectingChangeRequest())
    }

    /**
     * Sets gray mode for a slot
     */
    private fun setSlotGrayMode(slot: Slot) {
        setGrayMode(slot.affectedByChangeRequestType != null)
    }

    /**
     * Set gray mode for affected by a change request
     */
    private fun setGrayMode(useGray: Boolean) {
        // 255 * 0.25 = 63.75, which rounds to an alpha of 64.
        val grayValue = (255 * 0.25f).roundToInt()
        alpha = if (useGray) grayValue else 0xFF
    }

    /**
     * Draws a Bin box with given coordinates
     */
    private fun plotBin(canvas: Canvas, bin: Bin, hasOpenOrders: Boolean, leftOffset: Float, bottomOffset: Float, boxSpacing: Float): PointF {

        // Spacing shrinks the height in proportion to the aspect ratio: height 200, width 100,
        // spacing 10 gives top = bottom − 180 and right = left + 90, so both sides lose 10%.
        val top = bottomOffset - bin.height + (bin.height.toFloat() / bin.width) * boxSpacing
        val right = leftOffset + bin.width - boxSpacing

        // The fill is drawn first so the frame lies on top of it.
        plotBinFilling(canvas, bin.fillLevel, leftOffset, bottomOffset, top, right)
        plotBinFrame(canvas, leftOffset, top, right, bottomOffset)

        if (hasOpenOrders) {
            drawRequestedIcon(canvas, leftOffset, bottomOffset)
        }

        // A change-request icon replaces the selection circle; only one of them is drawn.
        if (bin.hasAffectingChangeRequest()) {
            drawAffectedIcon(canvas, bin.affectedByChangeRequest!!.type, leftOffset, top, right, bottomOffset)
        } else if (bin.isSelectable) {
            if (bin.isSelected) {
                drawSelectedCircle(canvas, leftOffset, top, right, bottomOffset)
            } else {
                drawUnselectedCircle(canvas, leftOffset, top, right, bottomOffset)
            }
        }

        // Returns the right edge after spacing and the box bottom, which becomes the top of the
        // scale or label.
        return PointF(right, bottomOffset)
    }

    /**
     * Draw a filling to the given coordinates
     */
    private fun plotBinFilling(canvas: Canvas, fillLevel: Float, leftOffset: Float, bottomOffset: Float, top: Float, right: Float) {
        // Fill height is fillLevel, capped at 1, times the box height: level 0.5 in a 180 px box
        // fills the bottom 90 px, and any level above 1 fills the whole box.
        fillPaint.alpha = alpha
        canvas.drawRect(leftOffset,
                bottomOffset - fillLevel.coerceAtMost(1f) * (bottomOffset - top),
                right,
                bottomOffset,
                fillPaint)
    }

    /**
     * Draw a line frame to the given coordinates
     */
    private fun plotBinFrame(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float) {
        // Draws the left, bottom and right sides only, leaving the top open.
        path.reset()
        path.moveTo(left, top)
        path.lineTo(left, bottom)
        path.lineTo(right, bottom)
        path.lineTo(right, top)
        framePaint.alpha = alpha
        canvas.drawPath(path, framePaint)
    }

    /**
     * Draws Slot box to the given coordinates
     */
    private fun plotSlot(canvas: Canvas, slot: Slot, leftOffset: Float, bottomOffset: Float, width: Float, height: Float, boxSpacing: Float, binMoveSrc: Bin?): PointF {
        // Unlike plotBin, the height is used as given and is not reduced by boxSpacing.
        val top = bottomOffset - height
        val right = leftOffset + width - boxSpacing
        val isAffectedBySlot = slot.affectedByChangeRequestType != null

        // draw Bin box
        if (binMoveSrc != null) {
            plotBinFilling(canvas, binMoveSrc.fillLevel, leftOffset, bottomOffset, top, right)
            drawMoveSrcIcon(canvas, leftOffset, bottomOffset)
        }

        // draw Slot box
        plotBinFrame(canvas, leftOffset, top, right, bottomOffset)
        // The same rule as for bins applies: a change-request icon takes precedence over the
        // selection circles.
        if (isAffectedBySlot) {
            drawAffectedIcon(canvas, slot.affectedByChangeRequestType!!, leftOffset, top, right, bottomOffset)
        } else if (slot.isSelectable) {
            if (slot.isSelected) {
                drawSelectedCircle(canvas, leftOffset, top, right, bottomOffset)
            } else {
                drawUnselectedCircle(canvas, leftOffset, top, right, bottomOffset)
            }
        }

        // Adds boxSpacing back so x is the full cell's right edge, whereas plotBin returns the
        // edge after spacing.
        return PointF(right + boxSpacing, bottomOffset)
    }


    /**
     * Draws the scale below the box to the given coordinates
     */
    private fun plotScale(canvas: Canvas, width: Float, leftOffset: Float, topOffset: Float, multipleScale: Boolean): PointF {
        val y = topOffset + scaleHeight
        scalePaint.alpha = alpha
        val xOff = leftOffset
        val xLimit = xOff + width
        // A 4 dp gap in the middle marks several positions: at density 1, with left 0 and width
        // 100, lines run 0–48 and 52–100.
        if (multipleScale) {
            val startMiddle = xOff + width / 2 - dp(2f)
            val endMiddle = xOff + width / 2 + dp(2f)
            canvas.drawLine(xOff, y, startMiddle, y, scalePaint)
            canvas.drawLine(endMiddle, y, xLimit, y, scalePaint)
        } else {
            canvas.drawLine(xOff, y, xLimit, y, scalePaint)
        }
        return PointF(xLimit, y)
    }

    /**
     * Draws the label under the box to the given coordinates
     */
    private fun plotLabel(canvas: Canvas, width: Float, label: String?, leftOffset: Float, topOffset: Float, boxSpacing: Float): PointF {
        // The label is centred within the width minus spacing.
        val widthWithSpacing = width - boxSpacing
        textPaint.alpha = alpha
        val y = topOffset + labelHeight
        // A null or empty label draws nothing, but the returned y still moves down by labelHeight.
        label?.let {
            if (it.isEmpty()) {
                return@let
            }

            // Text is cut to 90% of the available width and ends in an ellipsis when it is longer.
            val maxWidth = widthWithSpacing * 0.9f
            val drawLabel = TextUtils.ellipsize(it, textPaint, maxWidth, TextUtils.TruncateAt.END)
            canvas.drawText(drawLabel.toString(), leftOffset + widthWithSpacing / 2, y, textPaint)
        }
        // x uses the full width including spacing, so the next box can start here.
        return PointF(leftOffset + width, y)
    }

    /**
     * Draws the "Requested" icon to the lower left corner of the given coordinates
     */
    private fun drawRequestedIcon(canvas: Canvas, leftOffset: Float, bottomOffset: Float) {
        // The icon is a 20 dp square passed through px2mm and anchored at the lower-left corner of
        // the box.
        val top = bottomOffset - px2mm(dp(20f))
        val right = leftOffset + px2mm(dp(20f))
        icRequested?.alpha = alpha
        icRequested?.setBounds(leftOffset.toInt(), top.toInt(), right.toInt(), bottomOffset.toInt())
        icRequested?.draw(canvas)
    }

    /**
     * Draws the source box icon in the lower left corner of the given coordinates
     */
    private fun drawMoveSrcIcon(canvas: Canvas, leftOffset: Float, bottomOffset: Float) {
        // Same 20 dp lower-left placement as the requested icon.
        val top = bottomOffset - px2mm(dp(20f))
        val right = leftOffset + px2mm(dp(20f))
        icMoveFrom?.alpha = alpha
        icMoveFrom?.setBounds(leftOffset.toInt(), top.toInt(), right.toInt(), bottomOffset.toInt())
        icMoveFrom?.draw(canvas)
    }

    /**
     * Draws a selected circle in the center of the given coordinates
     */
    private fun drawSelectedCircle(canvas: Canvas, leftOffset: Float, topOffset: Float, rightOffset: Float, bottomOffset: Float) {
        // Selection circles are 20 dp, centred in the box.
        drawCenteredIcon(canvas, leftOffset, topOffset, rightOffset, bottomOffset, icSelected, px2mm(dp(20f)))
    }

    /**
     * Draws a non selected circle in the center of the given coordinates
     */
    private fun drawUnselectedCircle(canvas: Canvas, leftOffset: Float, topOffset: Float, rightOffset: Float, bottomOffset: Float) {
        drawCenteredIcon(canvas, leftOffset, topOffset, rightOffset, bottomOffset, icUnselected, px2mm(dp(20f)))
    }

    /**
     * Draws an icon representing a change request
     */
    private fun drawAffectedIcon(canvas: Canvas, affectedSlotType: AffectedSlotDTO.Type, leftOffset: Float,
                                 topOffset: Float, rightOffset: Float, bottomOffset: Float) {
        // The when covers every type; ACTIVATE and DEACTIVATE share one icon, and MOVE_FROM uses
        // the same drawable as drawMoveSrcIcon.
        val icon = when (affectedSlotType) {
            AffectedSlotDTO.Type.ADD -> icAdd
            AffectedSlotDTO.Type.DELETE -> icDelete
            AffectedSlotDTO.Type.MOVE_FROM -> icMoveFrom
            AffectedSlotDTO.Type.MOVE_TO -> icMoveTo
            AffectedSlotDTO.Type.ACTIVATE, AffectedSlotDTO.Type.DEACTIVATE -> icActivation
            AffectedSlotDTO.Type.CHANGE_ORDER_PARAMETERS -> icQtyChange
        }

        // Change-request icons are 23 dp, slightly larger than the selection circles.
        drawCenteredIcon(canvas, leftOffset, topOffset, rightOffset, bottomOffset, icon, px2mm(dp(23f)))
    }


    /**
     * Places a square of side iconSize around the box centre; a null icon draws nothing.
     */
    private fun drawCenteredIcon(canvas: Canvas, leftOffset: Float, topOffset: Float, rightOffset: Float,
                                 bottomOffset: Float, icon: Drawable?, iconSize: Float) {
        val centerX = (leftOffset + rightOffset) / 2
        val centerY = (topOffset + bottomOffset) / 2

        // mutate() lets the alpha change apply to this drawable alone instead of the drawable
        // state shared with other drawables loaded from the same resource.
        icon?.mutate()
        icon?.alpha = alpha
        icon?.run {
            val sizeHalf = iconSize / 2
            // With centre (50, 100) and size 20, the bounds become 40, 90, 60, 110.
            setBounds(
                    (centerX - sizeHalf).roundToInt(),
                    (centerY - sizeHalf).roundToInt(),
                    (centerX + sizeHalf).roundToInt(),
                    (centerY + sizeHalf).roundToInt())
            draw(canvas)
        }
    }
}
