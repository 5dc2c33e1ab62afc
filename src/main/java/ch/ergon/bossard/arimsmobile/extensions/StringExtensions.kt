/*
 * Keeps only digits, plus signs and spaces, then trims, so "Tel: +41 (0)44" becomes "+41 044".
 */
package ch.ergon.bossard.arimsmobile.extensions

fun String.stripTel(): String {
    return this.replace("[^\\d\\+ ]".toRegex(), "").trim()
}
