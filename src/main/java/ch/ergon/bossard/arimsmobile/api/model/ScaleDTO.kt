/*
 * Describes a scale by id, IEEE address and optional description, searchable on either text field,
 * and exposes its reported problems as a never-null set.
 */
package ch.ergon.bossard.arimsmobile.api.model

import ch.ergon.bossard.arimsmobile.Searchable
import ch.ergon.bossard.arimsmobile.extensions.filterNormalized
import java.io.Serializable

data class ScaleDTO(
    val flexScaleId: Long,
    val ieeeAddress: String,
    val description: String?,
    private val problems: Set<ProblemDTO>?
) : Searchable, Serializable {
    override fun contains(searchStr: String): Boolean {
        // A match in either field is enough.
        return ieeeAddress.filterNormalized(searchStr) || description.filterNormalized(searchStr)
    }

    /**
     * A null problem set comes back as an empty set, so callers need no null check.
     */
    fun getProblems(): Set<ProblemDTO> = problems ?: emptySet()
}
