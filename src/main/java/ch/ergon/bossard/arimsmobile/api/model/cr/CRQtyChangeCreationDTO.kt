/*
 * Describes new order parameters, box count and type, affected slots, added labels and added
 * scales for one assortment, with type defaulting to POU_CHANGE_ORDER_PARAMETERS.
 */
package ch.ergon.bossard.arimsmobile.api.model.cr

import ch.ergon.bossard.arimsmobile.api.ExcludeJson
import java.util.UUID

data class CRQtyChangeCreationDTO(
    @ExcludeJson override val changeRequest: ChangeRequestDTO,
    val assortmentUUID: UUID,
    val yearlyUsage: Int,
    val assortmentReorderQuantity: Int,
    val assortmentReorderPoint: Int,
    val assortmentExpressReorderPoint: Int,
    val numberOfBoxes: Int,
    val boxTypeId: Long,
    val affectedSlotNumbersInSite: List<Long>,
    val addedLabelRegistrationCodes: List<String?>,
    val addedScaleIeeeAddresses: List<String?>,
    override val type: CRType = CRType.POU_CHANGE_ORDER_PARAMETERS
) : CRCreation() {
    /**
     * Named-argument call resolves to the generated data-class copy, so only changeRequest changes
     * and the lists are shared with the original rather than cloned.
     */
    override fun copy(updatedChangeRequest: ChangeRequestDTO) = this.copy(changeRequest = updatedChangeRequest)
}
