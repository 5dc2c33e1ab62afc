/*
 * Holds a serializable address in which only street is non-null; every other field may be null.
 */
package ch.ergon.bossard.arimsmobile.api.model.contact

import java.io.Serializable

data class AddressDTO(
    val name: String?,
    val street: String,
    val zipCode: String?,
    val city: String?,
    val state: String?,
    val country: String?,
    val email: String?,
    val fax: String?,
    val phone1: String?,
    val phone2: String?,
) : Serializable
