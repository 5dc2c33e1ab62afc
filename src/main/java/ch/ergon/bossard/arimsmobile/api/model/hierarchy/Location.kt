/*
 * Represents a location that holds racks and is identified both by a numeric id and by a
 * LocationUUID; it serves HierarchyItem the same way Group does.
 */
package ch.ergon.bossard.arimsmobile.api.model.hierarchy

import ch.ergon.bossard.arimsmobile.api.model.ProblemDTO

import java.io.Serializable

data class Location(
    val locationId: Long,
    private val name: String,
    val uuid: LocationUUID,
    val racks: List<Rack>,
    private val problems: List<ProblemDTO>?,
) : Serializable, HierarchyItem {

    override fun getId(): Long = locationId

    override fun getName() = name

    /**
     * A null problems list becomes an empty list.
     */
    override fun getProblems(): List<ProblemDTO> = problems ?: listOf()

    override fun toString() = name
}
