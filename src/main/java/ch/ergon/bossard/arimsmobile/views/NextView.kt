/*
 * Image view that starts out showing the arrow_nav drawable and tints it with a colour filter. The
 * colour comes from the nv_tintColor attribute, or from primaryTextColor when that attribute is
 * not set.
 */
package ch.ergon.bossard.arimsmobile.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import ch.ergon.bossard.arimsmobile.R

class NextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        setImageResource(icon)

        // When the view is built in code without attributes, no colour filter is applied, so the
        // drawable keeps its own colours.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.NextView).apply {
                readArray(this)
                recycle()
            }
        }
    }

    private fun readArray(arr: TypedArray) {
        setColorFilter(
            arr.getColor(
                R.styleable.NextView_nv_tintColor,
                ContextCompat.getColor(context, R.color.primaryTextColor)
            )
        )
    }

    companion object {
        @DrawableRes
        private val icon = R.drawable.arrow_nav
    }
}
