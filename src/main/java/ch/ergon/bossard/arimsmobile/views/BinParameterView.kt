/*
 * Draws a bar whose stacked order, reorder and empty areas are sized in proportion to a maximum
 * stock. The order and reorder areas show their numbers only when tall enough. Values come either
 * from layout attributes, read once during construction, or from updateParams. Both paths store
 * the three counts and call updateViews, which derives every height through scale() from the 100
 * dp view height.
 */
package ch.ergon.bossard.arimsmobile.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.databinding.ViewBinparameterBinding
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.utils.UiUtils

class BinParameterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = ViewBinparameterBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Measured from orderArea only in readArray, so a view built without layout attributes keeps 0
     * here and 0 in padding, and any positive area height then counts as visible.
     */
    private var lineHeight: Int = 0
    private var padding: Int = 0

    private var maxStock = 1
    private var orderQty = 0
    private var reorderPoint = 0

    init {
        attrs?.let { attributes ->
            context.obtainStyledAttributes(attributes, R.styleable.BinParameterView).apply {
                readArray(this)
                recycle()
            }
        }
    }

    fun updateParams(maxStock: Int, orderQty: Int, reorderPoint: Int) {
        this.maxStock = maxStock
        this.orderQty = orderQty
        this.reorderPoint = reorderPoint
        updateViews()
    }

    private fun readArray(arr: TypedArray) {
        // When an attribute is absent, the maximum defaults to 1 and both quantities default to
        // zero.
        maxStock = arr.getInt(0, 1)
        orderQty = arr.getInt(1, 0)
        reorderPoint = arr.getInt(2, 0)
        padding = binding.orderArea.paddingTop + binding.orderArea.paddingBottom
        lineHeight = binding.orderArea.lineHeight
        updateViews()
    }

    private fun updateViews() {
        // order area
        val orderAreaHeight = orderAreaHeight()
        // An area gets its number only when it is taller than one text line plus orderArea's
        // vertical padding; otherwise its text is cleared but it keeps its height.
        val orderAreaVisible = orderAreaHeight > lineHeight + padding
        binding.orderArea.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, orderAreaHeight)
        binding.orderArea.text = if (orderAreaVisible) "$orderQty" else null

        // reorder area
        val reorderAreaHeight = reorderAreaHeight()
        val reorderAreaVisible = reorderAreaHeight > lineHeight + padding
        binding.reorderArea.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, reorderAreaHeight)
        binding.reorderArea.text = if (reorderAreaVisible) "$reorderPoint" else null

        // empty area
        val emptyAreaHeight = viewHeight() - orderAreaHeight - reorderAreaHeight
        binding.emptyArea.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, emptyAreaHeight)

        if (orderAreaVisible || reorderAreaVisible) {
            binding.notVisualizableHint.gone()
        } else {
            binding.notVisualizableHint.show()
        }
    }

    private fun viewHeight() = UiUtils.dpToPx(100, context)

    private fun scale(): Float {
        // Pixels per stock unit; for example, if viewHeight() returns 200 px and maxStock is 50,
        // each unit is 4 px.
        return viewHeight().toFloat() / maxStock
    }

    private fun orderAreaHeight(): Int {
        val scale = scale()

        var heightOut = orderQty

        // order and reorder areas together may not exceed maxStock
        if (maxStock < orderQty + reorderPoint) {
            // cap at maxStock
            heightOut = if (maxStock >= reorderPoint) maxStock-reorderPoint else 0
        }

        // toInt truncates, so any fraction of a pixel is dropped.
        return (heightOut * scale).toInt()
    }

    private fun reorderAreaHeight(): Int {
        val scale = scale()

        var heightOut = reorderPoint

        // reorder area may not exceed maxStock
        if (maxStock < reorderPoint) {
            // cap at maxStock
            heightOut = maxStock
        }

        return (heightOut * scale).toInt()
    }
}
