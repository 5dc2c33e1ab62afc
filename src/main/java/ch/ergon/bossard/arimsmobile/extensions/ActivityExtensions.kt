package ch.ergon.bossard.arimsmobile.extensions

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard from the focused view (or the window's decor view when none has focus).
 */
fun Activity.hideSoftKeyboard() {
    // The token only identifies the window, so the decor view serves when nothing has focus. Flag
    // 0 hides the keyboard however it was shown.
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}
