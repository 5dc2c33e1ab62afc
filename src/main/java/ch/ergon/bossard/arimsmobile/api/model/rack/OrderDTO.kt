/*
 * Serializable data holder for one order: number, priority, optional state and delivery dates, and
 * quantities.
 */
package ch.ergon.bossard.arimsmobile.api.model.rack

import java.io.Serializable
import java.util.Date

/**
 * isMultiDelivery defaults to false when omitted.
 */
data class OrderDTO(
        val orderNumber: Long,
        val orderPriority: String,
        val orderState: String?,
        val deliveryDate: Date?,
        val deliveryPoint: Date?,
        val isMultiDelivery: Boolean = false,
        val orderedQty: Int,
        val confirmedQty: Int?): Serializable
