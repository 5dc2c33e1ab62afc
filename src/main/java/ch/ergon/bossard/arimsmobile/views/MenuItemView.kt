/*
 * A padded menu row with a title, an optional subtitle and a trailing next view, inflated through
 * view binding into this ConstraintLayout. XML attributes set the texts, choose one of two color
 * schemes from the layoutStyle attribute and may add a start icon to the subtitle. Afterwards,
 * setTitle, setSubtitle and setDisabled change the same bound views.
 */
package ch.ergon.bossard.arimsmobile.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.databinding.ViewMenuitemBinding
import ch.ergon.bossard.arimsmobile.extensions.addDrawable
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.utils.UiUtils

class MenuItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This is inflated when the property is initialized, before the init block runs, so readArray
     * can already use the bound views.
     */
    private val binding = ViewMenuitemBinding.inflate(LayoutInflater.from(context), this)

    init {
        val horz: Int = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        val vert: Int = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        setPadding(horz, vert, horz, vert)

        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.MenuItemView).apply {
                readArray(this)
            }.recycle()
        }
    }

    private fun readArray(arr: TypedArray) {
        setTitle(arr.getString(R.styleable.MenuItemView_title))
        setSubtitle(arr.getString(R.styleable.MenuItemView_subtitle))
        // LayoutStyle
        when (MenuItemLayoutStyle.getStyle(arr.getString(R.styleable.MenuItemView_layoutStyle))) {
            // The highlighted style uses the bright text color on the action background; any other
            // style falls back to primary text on the secondary background.
            MenuItemLayoutStyle.HIGHLIGHTED -> {
                val color = ContextCompat.getColor(context, R.color.brightTextColor)
                binding.menuitemTitle.setTextColor(color)
                binding.menuitemSubtitle.setTextColor(color)
                binding.menuitemNextView.setColorFilter(color)
                setBackgroundColor(ContextCompat.getColor(context, R.color.cellBackgroundColorAction))
            }
            else -> {
                val color = ContextCompat.getColor(context, R.color.primaryTextColor)
                binding.menuitemTitle.setTextColor(color)
                binding.menuitemSubtitle.setTextColor(color)
                binding.menuitemNextView.setColorFilter(color)
                setBackgroundColor(ContextCompat.getColor(context, R.color.secondaryBackgroundColor))
            }
        }

        // Icon
        val icon = arr.getDrawable(R.styleable.MenuItemView_startIcon)
        // The icon is always tinted with the bright text color, whatever the layout style, and is
        // attached to the subtitle, not the title.
        if (icon != null) {
            binding.menuitemSubtitle.addDrawable(UiUtils.tint(icon, ContextCompat.getColor(context, R.color.brightTextColor)))
        }
    }

    fun setTitle(title: String?) {
        binding.menuitemTitle.setTextWithFallback(title)
    }

    fun setSubtitle(subtitle: String?) {
        // Only null hides the subtitle; an empty string keeps it visible and is passed on to
        // setTextWithFallback.
        binding.menuitemSubtitle.apply { if (subtitle != null) show() else gone() }
        binding.menuitemSubtitle.setTextWithFallback(subtitle)
    }

    /**
     * Changes colors only. Background, click handling and enabled state stay as they were, and no
     * method here restores these colors.
     */
    fun setDisabled() {
        binding.menuitemTitle.setTextColor(ContextCompat.getColor(context, R.color.disabledTextColor))
        binding.menuitemSubtitle.setTextColor(ContextCompat.getColor(context, R.color.disabledTextColor))
        binding.menuitemNextView.setColorFilter(ContextCompat.getColor(context, R.color.disabledTextColor))
    }

    enum class MenuItemLayoutStyle {
        DEFAULT,
        HIGHLIGHTED;

        companion object {
            fun getStyle(layoutStyle: String?): MenuItemLayoutStyle {
                // The attribute is read as a string and parsed: 1 gives HIGHLIGHTED, while null or
                // any other number gives DEFAULT.
                return when (layoutStyle?.toInt()) {
                    1 -> HIGHLIGHTED
                    else -> DEFAULT
                }
            }
        }
    }
}
