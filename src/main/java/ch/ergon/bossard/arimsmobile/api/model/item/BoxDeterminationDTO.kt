/*
 * Serializable box determination outcome for one customer item at a location, with results and
 * optional problems.
 */
package ch.ergon.bossard.arimsmobile.api.model.item

import java.io.Serializable
import java.util.UUID

data class BoxDeterminationDTO(
    val itemCustomerId: Long,
    val locationUUID: UUID,
    val yearlyUsage: Int,
    val results: List<BoxDeterminationResultDTO>,
    private val problems: Set<BoxDeterminationProblemDTO>?,
) : Serializable {
    /**
     * Null problems become an empty set, so hasProblems returns false.
     */
    fun getProblems(): Set<BoxDeterminationProblemDTO> = problems ?: setOf()

    fun hasProblems(): Boolean = getProblems().isNotEmpty()
}
