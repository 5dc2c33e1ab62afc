/*
 * Sealed base for change-request creation payloads, with each subclass implementing the copy hook.
 */
package ch.ergon.bossard.arimsmobile.api.model.cr

import java.io.Serializable

sealed class CRCreation : CRTyped, Serializable {

    abstract val changeRequest: ChangeRequestDTO

    /**
     * Sets the address on the change request and also on its newParameters when present; null
     * newParameters stay null.
     */
    fun updatedPhysicalAddress(newPhysicalAddress: String) =
        copy(
            changeRequest.copy(
                physicalAddress = newPhysicalAddress,
                newParameters = changeRequest.newParameters?.copy(physicalAddress = newPhysicalAddress)
            )
        )

    protected abstract fun copy(updatedChangeRequest: ChangeRequestDTO): CRCreation
}
