/*
 * Wraps a search field with an expandable row of QR/barcode, OCR and NFC option buttons. The row
 * appears only while the field is focused and empty and the options are enabled. Text edits and
 * focus changes both re-evaluate that condition with animation, and each edit is then passed to
 * the registered TextChangeListener. The option buttons forward clicks to listener fields that
 * default to no-ops; these can be replaced at any time because each click reads the current field.
 * Layout attributes, when present, set the options flag and the initial text during construction.
 */
package ch.ergon.bossard.arimsmobile.views

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.databinding.ViewCombosearchBinding
import ch.ergon.bossard.arimsmobile.extensions.animateCollapse
import ch.ergon.bossard.arimsmobile.extensions.animateExpand
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.show

class ComboSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = ViewCombosearchBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * These are declared before init, so the no-op defaults exist before the watchers and click
     * handlers set up in init can fire.
     */
    private var textChangeListener: TextChangeListener = TextChangeListener { }
    private var qrBarcodeClickListener: OnClickListener = OnClickListener { }
    private var ocrClickListener: OnClickListener = OnClickListener { }
    private var nfcClickListener: OnClickListener = OnClickListener { }
    private var showSearchOptions: Boolean = false

    init {
        attrs?.let { attributes ->
            context.obtainStyledAttributes(attributes, R.styleable.ComboSearchView).apply {
                readArray(this)
                recycle()
            }
        }

        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The visibility update is started before the listener is called for the same
                // edit.
                updateSearchOptionsVisibility(true)
                textChangeListener.onTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // This fires on both gaining and losing focus; losing focus always collapses the options
        // because the condition requires focus.
        binding.searchEditText.setOnFocusChangeListener { _, _ ->
            updateSearchOptionsVisibility(true)
        }

        binding.apply {
            optionQrBarcode.setOnClickListener { qrBarcodeClickListener.onClick(it) }
            optionOcr.setOnClickListener { ocrClickListener.onClick(it) }
            optionNfc.setOnClickListener { nfcClickListener.onClick(it) }
        }
    }

    private fun readArray(arr: TypedArray) {
        // Defaults: the options are disabled, and a missing string gives null text.
        showSearchOptions = arr.getBoolean(0, false)
        setText(arr.getString(1))
        // The initial state is applied without animation.
        updateSearchOptionsVisibility(false)
    }

    fun requestSearchFocus(): Boolean {
        return binding.searchEditText.requestFocus()
    }

    fun clearSearchFocus() {
        binding.searchEditText.clearFocus()
    }

    fun setTextChangeListener(textChangeListener: TextChangeListener) {
        this.textChangeListener = textChangeListener
    }

    fun setQrBarcodeClickListener(qrBarcodeClickListener: OnClickListener) {
        this.qrBarcodeClickListener = qrBarcodeClickListener
    }

    fun setOcrClickListener(ocrClickListener: OnClickListener) {
        this.ocrClickListener = ocrClickListener
    }

    fun setNfcClickListener(nfcClickListener: OnClickListener) {
        this.nfcClickListener = nfcClickListener
    }

    /**
     * Returns the field's live Editable rather than a copy, so edits to it change the field and
     * trigger the text watcher.
     */
    fun getText(): Editable {
        return binding.searchEditText.text
    }

    fun setText(s: String?) {
        binding.searchEditText.setText(s)
    }

    @Suppress("unused")
    fun setShowSearchOptions(b: Boolean) {
        showSearchOptions = b
        updateSearchOptionsVisibility(true)
    }

    private fun updateSearchOptionsVisibility(animate: Boolean) {
        // All three conditions must hold to show the row; for example, a focused field with one
        // typed character hides it.
        if (getText().isEmpty() && binding.searchEditText.isFocused && showSearchOptions) {
            showSearchOptions(animate)
        } else {
            hideSearchOptions(animate)
        }
    }


    private fun showSearchOptions(animate: Boolean) {
        if (animate) {
            binding.searchOptionsContainer.animateExpand()
        } else {
            binding.searchOptionsContainer.show()
        }
    }

    private fun hideSearchOptions(animate: Boolean) {
        if (animate) {
            binding.searchOptionsContainer.animateCollapse()
        } else {
            binding.searchOptionsContainer.gone()
        }
    }
}
