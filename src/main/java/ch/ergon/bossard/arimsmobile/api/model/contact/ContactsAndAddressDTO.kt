/*
 * Bundles a contact list with an optional address, both serializable.
 */
package ch.ergon.bossard.arimsmobile.api.model.contact

import java.io.Serializable

data class ContactsAndAddressDTO(
    val contacts: List<ContactDTO>,
    val address: AddressDTO?
) : Serializable
