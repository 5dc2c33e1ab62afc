/*
 * Holds one bin's detail data as an immutable Serializable value: item, stock, reorder settings,
 * location and tracking identifiers, any change request affecting the bin, and its request and
 * order lists. hasOpenOrders answers from those two lists alone.
 */
package ch.ergon.bossard.arimsmobile.api.model.rack

import ch.ergon.bossard.arimsmobile.api.model.hierarchy.LocationUUID
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.RackTrackingUUID
import java.io.Serializable
import java.util.Date
import java.util.UUID

/**
 * Nullable fields such as stock or affectedByChangeRequest may be absent, while both lists are
 * non-null but may be empty.
 */
data class BinDetailDTO(

        val opBinId: Long,
        val assortmentUUID: UUID,
        val itemCustomerId: Long,

        val isActive: Boolean,

        val physicalAddress: String?,
        val description: String,
        val reorderPoint: Int,
        val expressReorderPoint: Int,
        val stock: Long?,
        val weightedLdtime: Date?,
        val locationName: String,
        val locationUUID: LocationUUID,
        val customerItemNumber: String,
        val supplierItemNumber: String?,
        val dimension: String?,
        val material: String?,
        val supplier: String?,
        val reorderQuantity: Int,
        val yearlyUsage: Int,
        val rackTrackingUUID: RackTrackingUUID,
        val editable: Boolean,
        val affectedByChangeRequest: AffectedSlotDTO?,
        val requestItems: List<RequestDTO>,
        val orderItems: List<OrderDTO>) : Serializable {

    /**
     * True when either list has an entry, e.g. no requests and one order gives true; only both
     * lists empty gives false.
     */
    fun hasOpenOrders() = !(this.requestItems.isNullOrEmpty() && this.orderItems.isNullOrEmpty())

}
