/*
 * Tints an ImageView with a color resource, by default the secondary text color when disabled and
 * the primary one when enabled; each call returns the view for chaining.
 */
package ch.ergon.bossard.arimsmobile.extensions

import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import ch.ergon.bossard.arimsmobile.R

fun ImageView.coloring(disabled: Boolean, @ColorRes disabledColor: Int = R.color.secondaryTextColor,
                       @ColorRes enabledColor: Int = R.color.primaryTextColor): ImageView {
    if (disabled) {
        disabledColoring(disabledColor)
    } else {
        enabledColoring(enabledColor)
    }
    return this
}


fun ImageView.disabledColoring(@ColorRes color: Int = R.color.secondaryTextColor): ImageView {
    // setColorFilter replaces any earlier tint, so switching state just overwrites it.
    setColorFilter(ContextCompat.getColor(context, color))
    return this
}


fun ImageView.enabledColoring(@ColorRes color: Int = R.color.primaryTextColor): ImageView {
    setColorFilter(ContextCompat.getColor(context, color))
    return this
}
