/*
 * A vertical labelled text field: it inflates a layout, finds its label, edit field, initial-value
 * text, clear button and action button by tag, and fills them from XML attributes. Each text
 * change in the edit field goes to the optional TextChangeListener and then to showHideViews.
 * showHideViews decides which helper views to show from the current text, the clearable and
 * hasAction flags, and whether the text differs from the value set by setInitialText. The click,
 * clear and text listeners are stored in fields and read when the event fires, so they can be set
 * after construction.
 */
package ch.ergon.bossard.arimsmobile.views

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.utils.UiUtils

class LabelEditTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyle: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyle) {

    private var label: TextView? = null
    private var value: EditText? = null
    private var newLabel: TextView? = null
    private var initialLabel: TextView? = null
    private var initialValue: TextView? = null
    private var action: ImageButton? = null
    private var clear: ImageButton? = null
    /**
     * Only readArray sets this to true, when an actionIcon attribute is present; clearable
     * likewise comes only from the XML attribute.
     */
    private var hasAction = false
    private var clearable = false
    private var textChangeListener: TextChangeListener? = null
    private var clickListener: OnClickListener? = null
    private var clearListener: OnClickListener? = null

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_labeleditfield, this)

        // Children are looked up by tag, and any the layout lacks stay null; every later use of
        // them is null-safe.
        label = findViewWithTag("labeleditfield_label")
        value = findViewWithTag("labeleditfield_value")
        newLabel = findViewWithTag("labeleditfield_newLabel")
        initialLabel = findViewWithTag("labeleditfield_initialLabel")
        initialValue = findViewWithTag("labeleditfield_initialValue")
        clear = findViewWithTag("clear_btn")
        action = findViewWithTag("action_btn")

        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.LabelEditTextView).apply {
                readArray(this)
            }.recycle()
        }

        // Gaining focus counts as a click. The listener is read from clickListener at that moment,
        // so one set later through setOnClickListener is still called.
        value?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                clickListener?.onClick(v)
            }
        }
        value?.setOnClickListener(clickListener)
        super.setOnClickListener(clickListener)

        value?.addTextChangedListener(object : TextWatcher {

            // This runs after every edit, including programmatic setText calls, so listeners and
            // visibility also follow setText, setInitialText and the clear button.
            override fun afterTextChanged(s: Editable) {
                textChangeListener?.onTextChanged(s)

                showHideViews()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // Clearing empties the field, which fires the text watcher before clearListener runs.
        // Inside this lambda, this is the whole LabelEditTextView, so clearListener receives the
        // compound view, not the button.
        clear?.setOnClickListener {
            value?.setText(null)
            clearListener?.onClick(this)
        }

        // Sets the first visibility after attributes are applied, because an empty field fires no
        // text change.
        showHideViews()
    }

    private fun readArray(arr: TypedArray) {
        // If any of these three children is missing, no attribute is applied at all, including
        // clearable.
        val label: TextView = label ?: return
        val value: EditText = value ?: return
        val action: ImageButton = action ?: return

        label.text = arr.getString(R.styleable.LabelEditTextView_LabelText)
        // The label text is also the hint, so an empty field shows it inside while the label above
        // is invisible.
        value.hint = arr.getString(R.styleable.LabelEditTextView_LabelText)
        value.inputType = arr.getInt(R.styleable.LabelEditTextView_android_inputType, InputType.TYPE_CLASS_TEXT)
        // The text size defaults to 20 dp, converted to pixels because the size is set in
        // COMPLEX_UNIT_PX.
        value.setTextSize(TypedValue.COMPLEX_UNIT_PX, arr.getDimension(R.styleable.LabelEditTextView_value_textSize, UiUtils.dpToPx(20, context).toFloat()))

        val valueText = arr.getString(R.styleable.LabelEditTextView_valueText)
        // editModeValueText is used only in the layout preview, and only when valueText is absent.
        if (valueText == null && value.isInEditMode) {
            value.setText(arr.getString(R.styleable.LabelEditTextView_editModeValueText))
        } else {
            value.setText(valueText)
        }

        val drawable = arr.getDrawable(R.styleable.LabelEditTextView_actionIcon)
        if (drawable != null) {
            action.setImageDrawable(drawable)
            hasAction = true
        }

        clearable = arr.getBoolean(R.styleable.LabelEditTextView_clearable, false)
    }

    private fun showHideViews() {
        val hasText = !text.isNullOrEmpty()

        clear?.let {
            // The clear and action buttons swap. With clearable and hasAction both true, an empty
            // field shows the action button, and typing replaces it with the clear button.
            if (clearable && hasText) it.show() else it.gone()
        }
        action?.let {
            if (hasAction && !hasText) it.show() else it.gone()
        }

        label?.let {
            // INVISIBLE rather than gone keeps the label's space, so the layout does not shift
            // when the first character is typed.
            if (!text.isNullOrEmpty()) it.visibility = VISIBLE else it.visibility = INVISIBLE
        }

        // Example: with initial text 5 and current text 7, the initial label, the initial value
        // and the new label all show. Clearing the field keeps the initial views but hides the new
        // label.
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

    private fun hasChanges(): Boolean {
        val valueOld = initialValue?.text?.toString() ?: ""
        val valueNew = value?.text?.toString() ?: ""

        // Without an initial value nothing counts as a change, so the initial-value views stay
        // hidden for fields filled only through setText.
        if (valueOld.isEmpty()) {
            return false
        }

        return valueOld != valueNew
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // Only the edit field is disabled along with the container; the buttons keep their own
        // state.
        value?.isEnabled = enabled
    }

    fun setTextChangeListener(l: TextChangeListener?) {
        textChangeListener = l
    }

    /**
     * Reads 0 when there is no edit field, and writes are then dropped.
     */
    var imeOptions: Int
        get() = value?.imeOptions ?: 0
        set(actionId) {
            value?.imeOptions = actionId
        }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        value?.setOnEditorActionListener(listener)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Only stores the listener in clickListener, which the focus handler reads when the edit
        // field gains focus.
        clickListener = l
    }

    fun setActionListener(l: OnClickListener?) {
        action?.setOnClickListener(l)
    }

    fun setClearListener(l: OnClickListener?) {
        clearListener = l
    }

    val text: Editable?
        get() = value?.text

    fun setText(s: String?): LabelEditTextView {
        value?.setText(s, TextView.BufferType.EDITABLE)
        return this
    }

    fun setInitialText(s: String?): LabelEditTextView {
        // setText fires the text watcher while initialValue still holds the old text, so
        // showHideViews runs again after initialValue is updated. With both texts equal,
        // hasChanges is false and the change views are hidden.
        setText(s)
        initialValue?.text = s
        showHideViews()
        return this
    }

    /**
     * The three state methods only replace the edit field's background; they do not touch text,
     * enabled state or listeners.
     */
    fun defaultState() {
        value?.background = ContextCompat.getDrawable(context, R.drawable.edittext_background)
    }

    fun errorState() {
        value?.background = ContextCompat.getDrawable(context, R.drawable.edittext_background_error)
    }

    fun warnState() {
        value?.background = ContextCompat.getDrawable(context, R.drawable.edittext_background_warn)
    }
}
