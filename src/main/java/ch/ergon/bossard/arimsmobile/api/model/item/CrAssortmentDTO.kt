/*
 * Holds one assortment's stock figures, reorder thresholds and its bins as a Serializable value;
 * hasProblems is the only logic added to the fields.
 */
package ch.ergon.bossard.arimsmobile.api.model.item

import ch.ergon.bossard.arimsmobile.api.model.ProblemDTO
import java.io.Serializable
import java.util.Date
import java.util.UUID

data class CrAssortmentDTO (
        val opAssortmentId: Long,
        val opAssortmentUUID: UUID,
        val physicalAddress: String,
        val locationName: String,
        val numberOfFlexScales: Int?,
        val numberOfLabels: Int?,
        val assortmentStock: Int?,
        val maxAssortmentStock: Int,
        val assortmentReorderPoint: Int,
        val assortmentReorderQuantity: Int,
        val assortmentExpressReorderPoint: Int,
        val yearlyUsage: Int,
        val active: Boolean,
        val boxDescription: String?,
        val bins: List<CrBinDTO>,
        val problems: Set<ProblemDTO>?,
        val weightedLdtime: Date?
) : Serializable {

    /**
     * Null and empty problems both give false, so callers need no null check; true means at least
     * one ProblemDTO is present.
     */
    fun hasProblems() = this.problems != null && this.problems.isNotEmpty()
}
