/*
 * Callback with a single method that SearchView calls with its current text after each edit.
 */
package ch.ergon.bossard.arimsmobile.views

fun interface TextChangeListener {
    fun onTextChanged(newText: CharSequence)
}
