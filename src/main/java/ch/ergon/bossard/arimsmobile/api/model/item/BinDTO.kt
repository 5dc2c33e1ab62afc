/*
 * Serializable bin with a fill level, which defaults to zero, and lists of order and request
 * items.
 */
package ch.ergon.bossard.arimsmobile.api.model.item

import java.io.Serializable

data class BinDTO(
    val opBinId: Long,

    val physicalAddress: String?,

    val fillLevel: Float = 0f,

    val orderItems: List<Any>,
    val requestItems: List<Any>,
    val flashFlag: Boolean
) : Serializable {
    /**
     * Either list is enough, so a bin with no orders but one request is still open.
     */
    fun hasOpenOrders(): Boolean {
        return orderItems.isNotEmpty() || requestItems.isNotEmpty()
    }
}
