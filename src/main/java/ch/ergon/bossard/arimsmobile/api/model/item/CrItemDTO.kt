/*
 * Carries one item as a serializable record that list search can filter through Searchable.
 * contains tests a fixed set of its text fields in order and stops at the first one whose
 * filterNormalized check passes. hasProblems reports whether any problem entries are attached.
 */
package ch.ergon.bossard.arimsmobile.api.model.item

import ch.ergon.bossard.arimsmobile.Searchable
import ch.ergon.bossard.arimsmobile.api.model.ProblemDTO
import ch.ergon.bossard.arimsmobile.extensions.filterNormalized
import java.io.Serializable
import java.util.UUID

data class CrItemDTO(val itemCustomerId: Long,
                     val customerItemNumber: String,
                     val supplierItemNumber: String,
                     val description: String?,
                     val dimension: String?,
                     val material: String?,
                     val physicalAddresses: String?,
                     val supplierName: String?,
                     val altSupplierName: String?,
                     val projectId: Long?,
                     val projectUUID: UUID?,
                     val projectName: String?,
                     val problems: Set<ProblemDTO>?) : Serializable, Searchable {

    /**
     * The id fields, projectUUID, altSupplierName and problems are not searched. The nullable
     * fields go to filterNormalized directly, so that extension must accept a null receiver.
     */
    override fun contains(searchStr: String): Boolean {
        return this.customerItemNumber.filterNormalized(searchStr)
                || this.supplierItemNumber.filterNormalized(searchStr)
                || this.supplierName.filterNormalized(searchStr)
                || this.description.filterNormalized(searchStr)
                || this.dimension.filterNormalized(searchStr)
                || this.material.filterNormalized(searchStr)
                || this.physicalAddresses.filterNormalized(searchStr)
                || this.projectName.filterNormalized(searchStr)
    }

    /**
     * A null set and an empty set both give false; only one or more entries give true.
     */
    fun hasProblems(): Boolean {
        return problems != null && problems.isNotEmpty()
    }
}
