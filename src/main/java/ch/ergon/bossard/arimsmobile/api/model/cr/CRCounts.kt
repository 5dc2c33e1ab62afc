/*
 * Holds counts per state, and each getter turns a missing null count into zero.
 */
package ch.ergon.bossard.arimsmobile.api.model.cr

data class CRCounts(
    private val open: Int?,
    private val processing: Int?,
    private val delivered: Int?
) {

    fun getOpen(): Int = open ?: 0
    fun getProcessing(): Int = processing ?: 0
    fun getDelivered(): Int = delivered ?: 0
}
