/*
 * Rack node in the hierarchy that exposes its id, name and problems through HierarchyItem and
 * prints as its name. The constructor is private, so other code cannot build instances directly.
 */
package ch.ergon.bossard.arimsmobile.api.model.hierarchy

import ch.ergon.bossard.arimsmobile.api.model.ProblemDTO
import java.io.Serializable

data class Rack private constructor(
    val rackId: Long,
    private val name: String,
    val rackTrackingUUID: RackTrackingUUID,
    private val problems: List<ProblemDTO>?
) : Serializable, HierarchyItem {
    override fun getId(): Long = rackId

    override fun getName() = name

    /**
     * A null problem list is returned as an empty list, so callers need no null check.
     */
    override fun getProblems(): List<ProblemDTO> = problems ?: listOf()

    override fun toString(): String {
        return name
    }
}
