/*
 * Holds null-guard helpers, a case-insensitive search match and an error dialog. Each whenNotNull
 * runs its block only when every argument is non-null and otherwise returns null, so a block that
 * itself returns null gives the same result as a null argument.
 */
package ch.ergon.bossard.arimsmobile.extensions

import android.app.Activity
import android.app.AlertDialog
import androidx.annotation.StringRes
import ch.ergon.bossard.arimsmobile.R
import java.text.Normalizer

fun <T, R> whenNotNull(p: T?, block: (T) -> R) : R? {
    return p?.let(block)
}

fun <T1, T2, R> whenNotNull(p1: T1?, p2: T2?, block: (T1, T2) -> R) : R? {
    return if (p1 != null && p2 != null) block(p1, p2) else null
}

fun <T1, T2, T3, R> whenNotNull(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3) -> R) : R? {
    return if (p1 != null && p2 != null && p3 != null) block(p1, p2, p3) else null
}

fun <T1, T2, T3, T4, R> whenNotNull(p1: T1?, p2: T2?, p3: T3?, p4: T4?, block: (T1, T2, T3, T4) -> R) : R? {
    return if (p1 != null && p2 != null && p3 != null && p4 != null) block(p1, p2, p3, p4) else null
}

fun <T1, T2, T3, T4, T5, R> whenNotNull(p1: T1?, p2: T2?, p3: T3?, p4: T4?, p5: T5?, block: (T1, T2, T3, T4, T5) -> R) : R? {
    return if (p1 != null && p2 != null && p3 != null && p4 != null && p5 != null) block(p1, p2, p3, p4, p5) else null
}

fun <T> whenNull(input: T?, and: () -> Boolean = { true }, callback: () -> Unit): T? {
    // The and check is evaluated only when input is null, and input is returned either way so the
    // call can be chained.
    if (input == null && and.invoke()) {
        callback.invoke()
    }
    return input
}

fun String?.filterNormalized(searchString: String): Boolean {
    // Only the receiver is NFKC-normalized, not searchString, and a null receiver never matches.
    return this?.let { Normalizer.normalize(it, Normalizer.Form.NFKC).contains(searchString, true) } ?: false
}

fun showErrorDialog(activity: Activity, @StringRes message: Int) {
    // A finishing activity is skipped, so no dialog opens on an activity that is closing.
    if (!activity.isFinishing) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.errorDialog_title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
