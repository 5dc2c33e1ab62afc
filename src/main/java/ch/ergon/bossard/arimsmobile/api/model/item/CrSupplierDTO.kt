/*
 * Serializable record of a supplier's id, name, number and SupplierType.
 */
package ch.ergon.bossard.arimsmobile.api.model.item

import java.io.Serializable

data class CrSupplierDTO(val id: Long, val name: String, var supplierNumber: String, val type: SupplierType): Serializable
