/*
 * Holds the display and stock data of one rack bin, mostly as mutable nullable fields filled in
 * after construction, with identity fixed to opBinId alone. Whether the bin can be selected
 * depends on both selectionMode and any attached change request. Open-order status comes from the
 * requests and orders lists. The companion builds bins in two ways: one Bin per CrBinDTO of a
 * change-request item and assortment, or a copy of a sample bin under a new id.
 */
package ch.ergon.bossard.arimsmobile.api.model.rack

import ch.ergon.bossard.arimsmobile.api.model.item.CrAssortmentDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrBinDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrItemDTO
import ch.ergon.bossard.arimsmobile.rack.adapter.RackViewAdapter
import java.io.Serializable
import java.util.Date
import java.util.UUID

data class Bin(
        val opBinId: Long
) : Serializable {
    var opBinIdsWithSameAssortment: List<Long>? = null
    var assortmentUUID: UUID? = null
    var lcAssortmentId: Long? = null
    var locationName: String? = null
    var noOfBoxes: Int? = null
    var numberOfFlexScales: Int? = null
    var numberOfLabels: Int? = null
    var yearlyUsage: Int? = null
    var boxNumberInSite: Long? = null
    var physicalAddress: String? = null
    var weightedLdtime: Date? = null
    var boxDescription: String? = null
    var dimension: String? = null
    var material: String? = null
    var width: Int = 0
    var height: Int = 0
    var depth: Int = 0
    var supplier: String? = null
    var supplierItemNumber: String? = null
    var customerItemNumber: String? = null
    var itemDescription: String? = null
    var position: Int = 0
    var maxStock: Int? = null
    var currentStock: Int? = null
    var assortmentStock: Int? = null
    var reorderPoint: Int? = null
    var expressReorderPoint: Int? = null
    var reorderQuantity: Int? = null
    var fillLevel: Float = 0.toFloat()
    /**
     * These defaults start the bin as active with empty, non-null lists; callers may still set the
     * lists to null, which hasOpenOrders treats the same as empty.
     */
    var isActive: Boolean? = true
    var positions: List<Int>? = ArrayList()
    var requests: List<RequestDTO>? = ArrayList()
    var orders: List<OrderDTO>? = ArrayList()
    var selectionMode: RackViewAdapter.SelectionMode? = null
    var affectedByChangeRequest: AffectedSlotDTO? = null
    var isSelected: Boolean = false

    /**
     * True whenever any change request is attached, whatever its state, so an APPLIED or ERROR
     * entry still counts and keeps the bin unselectable.
     */
    fun hasAffectingChangeRequest(): Boolean {
        return affectedByChangeRequest != null && affectedByChangeRequest?.type != null
    }

    /**
     * True if either list has at least one entry; null and empty lists both count as no open
     * orders.
     */
    fun hasOpenOrders(): Boolean {
        return !requests.isNullOrEmpty() || !orders.isNullOrEmpty()
    }

    /**
     * A bin can be picked only in BIN selection mode and only while no change request is attached;
     * any other mode, or a null mode, gives false.
     */
    val isSelectable: Boolean
        get() = selectionMode == RackViewAdapter.SelectionMode.BIN && !hasAffectingChangeRequest()

    /**
     * Equality and hashing use opBinId alone, so two bins with the same id but different stock,
     * selection or request data are equal and collide in sets and maps; hashCode must stay in step
     * with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Bin) return false

        return opBinId == other.opBinId
    }

    override fun hashCode(): Int {
        return opBinId.hashCode()
    }

    override fun toString(): String {
        return "Bin(opBinId=$opBinId)"
    }

    companion object {

        /**
         * Yields one Bin per CrBinDTO in crAssortment.bins, in the same order; an assortment with
         * no bins yields an empty list.
         */
        fun dummyBins(crItem: CrItemDTO, crAssortment: CrAssortmentDTO): List<Bin> {
            return crAssortment.bins.map { bin -> dummyBin(crItem, crAssortment, bin) }
        }

        /**
         * Fields not taken from the inputs, such as stock levels, height, depth, position and
         * selectionMode, keep their defaults: null, zero, or active with empty lists.
         */
        private fun dummyBin(crItem: CrItemDTO, crAssortment: CrAssortmentDTO, crBin: CrBinDTO): Bin {
            val bin = Bin(crBin.opBinId)
            bin.assortmentUUID = crAssortment.opAssortmentUUID
            bin.boxNumberInSite = crBin.boxNumberInSite
            bin.customerItemNumber = crItem.customerItemNumber
            bin.itemDescription = crItem.description
            bin.dimension = crItem.dimension
            bin.material = crItem.material
            bin.supplier = crItem.supplierName
            bin.supplierItemNumber = crItem.supplierItemNumber
            bin.locationName = crAssortment.locationName
            bin.physicalAddress = crAssortment.physicalAddress
            // Every bin of the assortment gets the same count; for example, three CrBinDTOs give
            // three Bins, each with noOfBoxes 3.
            bin.noOfBoxes = crAssortment.bins.size
            bin.boxDescription = crAssortment.boxDescription
            bin.numberOfFlexScales = crAssortment.numberOfFlexScales
            bin.numberOfLabels = crAssortment.numberOfLabels
            bin.assortmentStock = crAssortment.assortmentStock
            bin.width = crBin.width
            bin.affectedByChangeRequest = crBin.affectedByChangeRequest
            bin.weightedLdtime = crAssortment.weightedLdtime
            return bin
        }

        /**
         * Copies every field of sample except the id and isSelected, which come from the
         * arguments; lists are assigned by reference, so the copy and sample share the same list
         * objects.
         */
        fun dummyBin(opBinId: Long, selected: Boolean, sample: Bin): Bin {
            val bin = Bin(opBinId)
            bin.isSelected = selected

            bin.opBinIdsWithSameAssortment = sample.opBinIdsWithSameAssortment
            bin.assortmentUUID = sample.assortmentUUID
            bin.lcAssortmentId = sample.lcAssortmentId
            bin.locationName = sample.locationName
            bin.noOfBoxes = sample.noOfBoxes
            bin.numberOfFlexScales = sample.numberOfFlexScales
            bin.numberOfLabels = sample.numberOfLabels
            bin.yearlyUsage = sample.yearlyUsage
            bin.boxNumberInSite = sample.boxNumberInSite
            bin.physicalAddress = sample.physicalAddress
            bin.weightedLdtime = sample.weightedLdtime
            bin.boxDescription = sample.boxDescription
            bin.dimension = sample.dimension
            bin.material = sample.material
            bin.width = sample.width
            bin.height = sample.height
            bin.depth = sample.depth
            bin.supplier = sample.supplier
            bin.supplierItemNumber = sample.supplierItemNumber
            bin.customerItemNumber = sample.customerItemNumber
            bin.itemDescription = sample.itemDescription
            bin.position = sample.position
            bin.maxStock = sample.maxStock
            bin.currentStock = sample.currentStock
            bin.assortmentStock = sample.assortmentStock
            bin.reorderPoint = sample.reorderPoint
            bin.expressReorderPoint = sample.expressReorderPoint
            bin.reorderQuantity = sample.reorderQuantity
            bin.fillLevel = sample.fillLevel
            bin.isActive = sample.isActive
            bin.positions = sample.positions
            bin.requests = sample.requests
            bin.orders = sample.orders
            bin.selectionMode = sample.selectionMode
            bin.affectedByChangeRequest = sample.affectedByChangeRequest

            return bin
        }
    }
}
