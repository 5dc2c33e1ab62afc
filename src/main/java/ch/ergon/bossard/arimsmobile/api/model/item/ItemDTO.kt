/*
 * Carries one item as a serializable record that list search can filter through Searchable.
 * contains tests the text fields one by one with filterNormalized. If none of them match, it then
 * checks the label addresses by exact comparison.
 */
package ch.ergon.bossard.arimsmobile.api.model.item

import ch.ergon.bossard.arimsmobile.Searchable
import ch.ergon.bossard.arimsmobile.extensions.filterNormalized
import java.io.Serializable
import java.util.Locale
import java.util.UUID

data class ItemDTO(
        val itemCustomerId: Long,
        val supplierItemNumber: String,
        val customerItemNumber: String?,
        val description: String?,
        val dimension: String?,
        val material: String?,
        val projectName: String?,
        val projectUUID: UUID?,
        val supplierName: String?,
        val physicalAddresses: String?,
        val labelIeeeAddresses: Set<String>
) : Searchable, Serializable{

    /**
     * Unlike the other fields, each label address is lowercased with the default locale and must
     * equal searchStr in full. When labelIeeeAddresses is empty, that last check gives false.
     */
    override fun contains(searchStr: String): Boolean {
        return this.description.filterNormalized(searchStr)
                || this.supplierItemNumber.filterNormalized(searchStr)
                || this.customerItemNumber.filterNormalized(searchStr)
                || this.dimension.filterNormalized(searchStr)
                || this.material.filterNormalized(searchStr)
                || this.projectName.filterNormalized(searchStr)
                || this.supplierName.filterNormalized(searchStr)
                || this.physicalAddresses.filterNormalized(searchStr)
                || labelIeeeAddresses.any{it.lowercase(Locale.getDefault()) == searchStr}
    }
}
