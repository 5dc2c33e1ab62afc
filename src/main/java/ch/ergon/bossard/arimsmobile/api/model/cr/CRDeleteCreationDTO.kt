/*
 * Carries a delete change request for one assortment; the change request is marked @ExcludeJson,
 * and copy swaps it while keeping the UUID and type.
 */
package ch.ergon.bossard.arimsmobile.api.model.cr

import ch.ergon.bossard.arimsmobile.api.ExcludeJson
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType.POU_DELETE_ITEM
import java.util.UUID

data class CRDeleteCreationDTO(
    @ExcludeJson override val changeRequest: ChangeRequestDTO,
    val assortmentUUID: UUID,
    override val type: CRType = POU_DELETE_ITEM,
) : CRCreation() {
    override fun copy(updatedChangeRequest: ChangeRequestDTO): CRDeleteCreationDTO {
        return copy(changeRequest = updatedChangeRequest)
    }
}
