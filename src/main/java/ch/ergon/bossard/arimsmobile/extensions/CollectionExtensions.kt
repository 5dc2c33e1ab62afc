package ch.ergon.bossard.arimsmobile.extensions

import java.util.Collections

fun <T> Collection<T>.containsAny(vararg elements: T): Boolean {
    // True if at least one of the given elements is present; with no elements it is false.
    return !Collections.disjoint(this, elements.toList())
}

fun Collection<String?>.joinWithFallback(): String {
    // A null element is shown as "-"; the default separator is ", ".
    return this.joinToString { it ?: "-" }
}
