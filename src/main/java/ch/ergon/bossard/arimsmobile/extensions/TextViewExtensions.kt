/*
 * Extension functions on TextView that set the text colour from colour resources according to an
 * enabled or disabled state, attach left and right compound drawables, show fallback text when a
 * value is null, empty or fails to compute, and bold every case-insensitive match of a search
 * term. Most of them return the view through apply, so calls can be chained.
 */
package ch.ergon.bossard.arimsmobile.extensions

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import ch.ergon.bossard.arimsmobile.R

/**
 * The Int arguments are colour resource ids, not colour values, because both branches resolve them
 * against the view's context.
 */
fun TextView.coloring(disabled: Boolean, disabledColor: Int = R.color.secondaryTextColor, enabledColor: Int = R.color.primaryTextColor) = apply {
    if (disabled) {
        disabledColoring(disabledColor)
    } else {
        enabledColoring(enabledColor)
    }
}

fun TextView.disabledColoring(color: Int = R.color.secondaryTextColor) = apply { setTextColor(ContextCompat.getColor(context, color)) }

fun TextView.enabledColoring(color: Int = R.color.primaryTextColor) = apply { setTextColor(ContextCompat.getColor(context, color)) }

fun TextView.addDrawable(left: Drawable? = null, right: Drawable? = null) = apply {
    setCompoundDrawablesWithIntrinsicBounds(left, null, right, null)
}

/**
 * Any Exception thrown by the supplier becomes null, so the overload below shows fallbackValue
 * instead; a null receiver does nothing.
 */
fun TextView?.setTextWithFallback(fallbackValue: String = "-", stringSupplier: () -> String) {
    setTextWithFallback(try {
        stringSupplier()
    } catch (e: Exception) {
        null
    }, fallbackValue)
}

fun TextView?.setTextWithFallback(text: String?, fallbackValue: String = "-") = this?.apply {
    // Both null and "" map to the fallback, while whitespace-only text is shown as given.
    this.text = if (text.isNullOrEmpty()) fallbackValue else text
}

fun TextView.setHighlightedText(text: String?, highlightText: String?) = apply {
    // The parameter text shadows the TextView's own text property, and a null value is shown as
    // "-".
    val oldText: CharSequence = text ?: "-"
    val newText = SpannableString(oldText)
    // A null or blank highlightText adds no spans, and the text is set unstyled.
    if (!highlightText.isNullOrBlank()) {
        // Matching ignores case, so "ab" in "xABcab" bolds the ranges 1..3 and 4..6.
        var indexOfStart: Int = oldText.indexOf(highlightText, ignoreCase = true)
        var endIndex: Int = indexOfStart + highlightText.length

        while (indexOfStart >= 0) {
            newText.setSpan(StyleSpan(Typeface.BOLD), indexOfStart, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            // The search resumes at the end of the previous match, so overlapping matches are not
            // bolded: "aa" in "aaa" bolds only 0..2.
            indexOfStart = oldText.indexOf(highlightText, indexOfStart + highlightText.length, ignoreCase = true)
            endIndex = indexOfStart + highlightText.length
        }
    }
    setText(newText)
}
