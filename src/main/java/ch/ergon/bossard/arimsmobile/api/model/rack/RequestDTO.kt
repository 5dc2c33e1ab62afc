/*
 * Serializable request parameters: priority, optional delivery dates and a multi-delivery flag
 * defaulting to false.
 */
package ch.ergon.bossard.arimsmobile.api.model.rack

import java.io.Serializable
import java.util.Date

data class RequestDTO (
        val orderPriority: String,
        val deliveryDate: Date?,
        val deliveryPoint: Date?,
        val isMultiDelivery: Boolean = false
) : Serializable
