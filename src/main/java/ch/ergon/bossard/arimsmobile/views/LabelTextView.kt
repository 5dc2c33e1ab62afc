/*
 * A vertical read-only field that shows a label above a value, filled from XML attributes and then
 * through chainable setters that return the view. The String, supplier and SpannableStringBuilder
 * setters, the text property and setLabel show a dash for null or empty input, and setText(Number)
 * shows one for null. An optional start drawable can be tinted, and with the indent attribute the
 * label and value shift to line up past it.
 */
package ch.ergon.bossard.arimsmobile.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.utils.UiUtils

class LabelTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyle: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyle) {

    private var label: TextView? = null
    private var value: TextView? = null
    var text: CharSequence?
        get() = value?.text
        set(s) {
            // Writes go through setText(String?), so assigning null or empty text shows a dash.
            setText(s?.toString())
        }

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_labelfield, this)

        label = findViewById(R.id.labelfield_label)
        value = findViewById(R.id.labelfield_value)

        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.LabelTextView).apply {
                readArray(this)
            }.recycle()
        }
    }

    private fun readArray(arr: TypedArray) {
        label?.text = arr.getString(R.styleable.LabelTextView_LabelText)
        // Without value_textSize, the value keeps the size it has from the layout.
        value?.let { it.setTextSize(TypedValue.COMPLEX_UNIT_PX, arr.getDimension(R.styleable.LabelTextView_value_textSize, it.textSize)) }
        value?.setTextColor(arr.getColor(R.styleable.LabelTextView_valueTextColor, ContextCompat.getColor(context, R.color.primaryTextColor)))

        // In the layout preview, editModeValueText is used even when valueText is set; at runtime
        // only valueText counts.
        val valueText = if (isInEditMode)
            arr.getString(R.styleable.LabelTextView_editModeValueText)
        else
            arr.getString(R.styleable.LabelTextView_valueText)
        value?.text = valueText

        val drawableStart = arr.getDrawable(R.styleable.LabelTextView_drawable)
        // A hue of 0 is treated as unset, so the drawable keeps its own colors.
        val drawableHue = arr.getColor(R.styleable.LabelTextView_hue, 0)
        if (drawableStart != null && drawableHue != 0) {
            UiUtils.tint(drawableStart, drawableHue)
        }

        // This is called even without a drawable, so the value's compound drawable padding is
        // always set.
        setDrawableStartIndent(drawableStart, arr.getBoolean(R.styleable.LabelTextView_indent, false))
    }

    private fun indent(view: View?) {
        val params = view?.layoutParams
        if (params != null && params is ViewGroup.MarginLayoutParams) {
            // Only the start margin is replaced, with 27 dp; views without margin layout params
            // are left as they are.
            val indent = UiUtils.dpToPx(27, context)
            val top = params.topMargin
            val right = params.rightMargin
            val bottom = params.bottomMargin
            params.setMargins(indent, top, right, bottom)
            view?.requestLayout()
        }
    }

    fun setText(stringSupplier: () -> String): LabelTextView {
        val text: String? = try {
            stringSupplier.invoke()
        } catch (ignore: Exception) {
            null
        }
        return this.setText(text)
    }

    fun setText(number: Number?, formatAsLong: Boolean = false): LabelTextView {
        value?.text = number?.let {
            // With formatAsLong, the number is truncated and grouped for the default locale, so
            // 1234567.9 becomes 1,234,567 in an English locale. Otherwise toString gives
            // 1234567.9.
            if (formatAsLong) String.format("%,d", it.toLong()) else it.toString()
        } ?: "-"
        return this
    }

    fun setText(string: String?): LabelTextView {
        value?.text = string?.ifEmpty { "-" } ?: "-"
        return this
    }

    fun setText(span: SpannableStringBuilder): LabelTextView {
        value?.text = if (span.isNotEmpty()) span else "-"
        return this
    }

    fun setLabel(string: String?): LabelTextView {
        label?.text = string?.ifEmpty { "-" } ?: "-"
        return this
    }

    /**
     * Only switches the value's text color between the secondary and primary colors; the label is
     * untouched.
     */
    fun coloring(disabled: Boolean): LabelTextView {
        if (disabled) {
            value?.setTextColor(ContextCompat.getColor(context, R.color.secondaryTextColor))
        } else {
            value?.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor))
        }
        return this
    }

    private fun setDrawableStartIndent(drawableStart: Drawable?, indent: Boolean) {
        setDrawableStart(drawableStart)
        if (indent) {
            indent(label)
            indent(value)
        }
    }

    fun setDrawableStart(drawableStart: Drawable?) {
        value?.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null)
        value?.compoundDrawablePadding = UiUtils.dpToPx(10, context)

        // A drawable indents only the label, so its text lines up with the value text beside the
        // drawable. The value itself moves only with the indent attribute.
        if (drawableStart != null) {
            indent(label)
        }
    }
}
