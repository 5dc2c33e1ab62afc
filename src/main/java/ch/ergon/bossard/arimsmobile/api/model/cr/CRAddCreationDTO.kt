/*
 * Creation payload for adding an item. It wraps a change request marked ExcludeJson with item,
 * location, box, reorder and label or scale parameters, and its type defaults to POU_ADD_ITEM.
 */
package ch.ergon.bossard.arimsmobile.api.model.cr

import ch.ergon.bossard.arimsmobile.api.ExcludeJson
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.LocationUUID
import java.util.UUID

data class CRAddCreationDTO(
    @ExcludeJson
    override val changeRequest: ChangeRequestDTO,
    // Parameters only for add Change Request
    val itemCustomerId: Long,
    val locationUUID: LocationUUID,
    val projectUUID: UUID?,
    val yearlyUsage: Int,
    val boxTypeId: Long,
    val numberOfBoxes: Int,
    val reorderQuantity: Int,
    val reorderPoint: Int,
    val slotNumbersInSite: List<Long>,
    val labelRegistrationCodes: List<String?>,
    val scaleIeeeAddresses: List<String?>,
    val supplierId: Long?,
    override val type: CRType = CRType.POU_ADD_ITEM
) : CRCreation() {

    /**
     * Delegates to the data-class copy, so updatedPhysicalAddress keeps every other field
     * unchanged.
     */
    override fun copy(updatedChangeRequest: ChangeRequestDTO) = copy(changeRequest = updatedChangeRequest)
}
