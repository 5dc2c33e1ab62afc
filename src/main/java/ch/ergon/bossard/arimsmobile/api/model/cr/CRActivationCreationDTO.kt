/*
 * Creation payload pairing a change request with an assortment UUID and a type.
 */
package ch.ergon.bossard.arimsmobile.api.model.cr

import ch.ergon.bossard.arimsmobile.api.ExcludeJson
import java.util.UUID

data class CRActivationCreationDTO(
    @ExcludeJson
    override val changeRequest: ChangeRequestDTO,
    val assortmentUuid: UUID,
    override val type: CRType
) : CRCreation() {

    /**
     * Fulfils the base copy hook by delegating to the generated data-class copy.
     */
    override fun copy(updatedChangeRequest: ChangeRequestDTO) = copy(changeRequest = updatedChangeRequest)
}
