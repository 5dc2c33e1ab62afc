/*
 * Holds one delivery line for a bin (opBinId), with optional order references and quantity, plus
 * the required item number, physical address and location name.
 */
package ch.ergon.bossard.arimsmobile.api.model.delivery

data class DeliveryItemDTO(
    val opBinId: Long,
    val orderItemId: Long?,
    val orderRequestId: Long?,
    val deliveryQty: Int?,
    val supplierItemNumber: String,
    val customerItemNumber: String?,
    val description: String?,
    val dimension: String?,
    val material: String?,
    val projectName: String?,
    val supplierName: String?,
    val physicalAddress: String,
    val locationName: String,
    val flashFlag: Boolean,
) : Deliverable
