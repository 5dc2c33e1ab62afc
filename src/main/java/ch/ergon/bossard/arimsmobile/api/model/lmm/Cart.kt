/*
 * Serializable cart summary whose two order state fields are mutable, start as null and are set
 * after construction.
 */
package ch.ergon.bossard.arimsmobile.api.model.lmm

import java.io.Serializable

@Suppress("CanBeParameter")
data class Cart(
        val cartId: Long,
        val cartName: String,
        val numberOfRefillableOrders: Int
) : Serializable {
    var orderState: String? = null
    var orderStateEnum: TourDTO.Status? = null
}
