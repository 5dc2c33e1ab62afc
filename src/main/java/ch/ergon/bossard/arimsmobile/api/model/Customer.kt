/*
 * Plain holder for a customer's numeric id, display name and customer number.
 */
package ch.ergon.bossard.arimsmobile.api.model

data class Customer(
    var customerId: Long,
    var name: String,
    var customerNumber: String,
)
