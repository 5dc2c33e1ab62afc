/*
 * Vertical search box made of a label, a text field and a clear button that is visible only while
 * the field has text. Attributes set the label, input type, starting text and whether the field
 * keeps its background. A TextWatcher passes every edit to an optional TextChangeListener and then
 * updates the clear button.
 */
package ch.ergon.bossard.arimsmobile.views

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.databinding.ViewSearchviewBinding
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.show

class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = ViewSearchviewBinding.inflate(LayoutInflater.from(context), this)
    private var textChangeListener: TextChangeListener? = null

    init {
        orientation = VERTICAL

        binding.searchviewClear.setOnClickListener { clear() }

        // Attributes are read before the watcher is attached, so starting text from XML is not
        // reported to the listener.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.SearchView).apply {
                readArray(this)
                recycle()
            }
        }

        binding.searchviewValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                textChangeListener?.onTextChanged(s)
                showHideViews()
            }
        })
        // Needed because text set in readArray, or no attributes at all, happens before the
        // watcher can update the clear button.
        showHideViews()
    }

    private fun readArray(arr: TypedArray) {
        binding.searchviewLabel.text = arr.getString(R.styleable.SearchView_sv_label)
        binding.searchviewValue.inputType =
            arr.getInt(
                R.styleable.SearchView_sv_inputType,
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            )

        // sv_internal_value is normally used. sv_value is used only in the layout editor preview
        // when the internal value is missing.
        val text = arr.getString(R.styleable.SearchView_sv_internal_value)
        if (text == null && binding.searchviewValue.isInEditMode) {
            binding.searchviewValue.setText(arr.getString(R.styleable.SearchView_sv_value))
        } else {
            binding.searchviewValue.setText(text)
        }
        val elevation = arr.getBoolean(R.styleable.SearchView_sv_elevation, false)
        // Without elevation, the field loses its background and gets horizontal margins of
        // activity_horizontal_margin.
        if (!elevation) {
            binding.searchviewValue.setBackgroundResource(android.R.color.transparent)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            val margin = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
            params.setMargins(margin, 0, margin, 0)
            binding.searchviewValue.layoutParams = params
        }
    }

    /**
     * Setting the text to null also fires the watcher, so the listener is told about the empty
     * text.
     */
    fun clear() {
        binding.searchviewValue.setText(null)
        showHideViews()
    }

    private fun showHideViews() {
        val clearView = binding.searchviewClear
        if (text.isNotEmpty()) {
            clearView.show()
        } else {
            clearView.gone()
        }
    }

    /**
     * This is the field's own Editable, so editing it changes what the field shows.
     */
    val text: Editable
        get() = binding.searchviewValue.text

    /**
     * Only one listener is kept, and a new call replaces the earlier one.
     */
    fun setTextChangeListener(textChangeListener: TextChangeListener) {
        this.textChangeListener = textChangeListener
    }

    /**
     * The watcher notifies the listener and updates the clear button for this change.
     */
    fun setText(s: String?) {
        binding.searchviewValue.setText(s)
    }

}
