/*
 * Describes moving an assortment to a destination; its type defaults to POU_MOVE_ITEM and its
 * change request is marked @ExcludeJson.
 */
package ch.ergon.bossard.arimsmobile.api.model.cr

import ch.ergon.bossard.arimsmobile.api.ExcludeJson
import java.util.UUID

data class CRMoveCreationDTO(
    @ExcludeJson override val changeRequest: ChangeRequestDTO,
    val assortmentUUID: UUID,
    val destination: CRMoveDestinationDTO,
    override val type: CRType = CRType.POU_MOVE_ITEM
) : CRCreation() {
    /**
     * Named-argument call resolves to the generated data-class copy, so every field except
     * changeRequest keeps its value.
     */
    override fun copy(updatedChangeRequest: ChangeRequestDTO) = this.copy(changeRequest = updatedChangeRequest)
}
