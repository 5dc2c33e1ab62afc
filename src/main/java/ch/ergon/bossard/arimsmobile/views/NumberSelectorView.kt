/*
 * Vertical layout with a numeric field, minus and plus buttons, and labels that compare the
 * current value with an initial value. Its children are found by tag in the inflated
 * view_numberselector layout. The buttons only call the caller's lambdas, so the caller changes
 * the number through setNumber. Label visibility is recalculated after attributes are read and
 * after each setNumber or setInitialNumber call.
 */
package ch.ergon.bossard.arimsmobile.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.show
import kotlin.text.toIntOrNull

class NumberSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var label: TextView? = null
    private var value: EditText? = null
    var minusBtn: Button? = null
        private set
    var plusBtn: Button? = null
        private set
    private var newLabel: TextView? = null
    private var initialLabel: TextView? = null
    private var initialValue: TextView? = null


    init {
        init(attrs)
    }

    /**
     * If a tag is not found, its field stays null, and every later ?. access silently skips that
     * view.
     */
    private fun init(attrs: AttributeSet?) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_numberselector, this)
        label = findViewWithTag("numberselector_label")
        value = findViewWithTag("numberselector_value")
        minusBtn = findViewWithTag("minus_btn")
        plusBtn = findViewWithTag("plus_btn")
        newLabel = findViewWithTag("numberselector_newLabel")
        initialLabel = findViewWithTag("numberselector_initialLabel")
        initialValue = findViewWithTag("numberselector_initialValue")

        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.NumberSelectorView).apply {
                readArray(this)
                recycle()
            }
        }
    }

    private fun readArray(arr: TypedArray) {
        label?.text = arr.getString(R.styleable.NumberSelectorView_ns_label)
        // The label string is also the field's hint, so it still shows while the label is gone
        // because the field is empty.
        value?.hint = arr.getString(R.styleable.NumberSelectorView_ns_label)
        value?.inputType = arr.getInt(R.styleable.NumberSelectorView_ns_inputType, 2)
        showHideViews()
    }


    private fun showHideViews() {
        // hasText is false for null or empty text. For example, after setNumber(null) the label,
        // newLabel and the empty hint logic leave only the hint visible.
        val hasText = value?.text?.isNullOrEmpty() == false
        Log.d(TAG, "hasText = $hasText")
        label?.let {
            if (hasText) it.show() else it.gone()
        }
        val hasChanges = hasChanges()
        newLabel?.let {
            if (hasChanges && hasText) it.show() else it.gone()
        }
        initialLabel?.let {
            if (hasChanges) it.show() else it.gone()
        }
        initialValue?.let {
            if (hasChanges) it.show() else it.gone()
        }
    }

    /**
     * An empty initial value means there is nothing to compare against, so the result is false.
     * With initial "5" and current "7" it is true. With initial "5" and current "" it is also
     * true, but newLabel stays hidden because hasText is false.
     */
    private fun hasChanges(): Boolean {
        val but = initialValue?.text?.toString() ?: ""
        val but1 = value?.text?.toString() ?: ""
        return if (but.isEmpty()) {
            false
        } else but != but1
    }

    fun setMinusOnClickListener(l: () -> Unit) {
        minusBtn?.setOnClickListener { l() }
    }

    fun setPlusOnClickListener(l: () -> Unit) {
        plusBtn?.setOnClickListener { l() }
    }


    /**
     * Returns null for empty text, non-digits or numbers outside the Int range, for example "abc"
     * or "99999999999".
     */
    fun getNumber(): Int? = value?.text?.toString()?.toIntOrNull()

    fun setNumber(v: Int?) {
        value?.setText(v?.toString(), TextView.BufferType.EDITABLE)
        showHideViews()
    }

    /**
     * The current value and the initial value are set to the same number, so hasChanges is false
     * afterwards. The second refresh is needed because setNumber refreshed before initialValue was
     * updated. Returns this for chaining.
     */
    fun setInitialNumber(v: Int?) = apply {
        setNumber(v)
        initialValue?.text = v?.toString()
        showHideViews()
    }

    companion object {
        private const val TAG = "NumberSelector"
    }
}
