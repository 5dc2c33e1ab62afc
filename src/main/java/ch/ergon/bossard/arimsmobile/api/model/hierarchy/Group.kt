/*
 * Represents a group of locations that exposes its id, name and problems through HierarchyItem;
 * toString returns the name for display.
 */
package ch.ergon.bossard.arimsmobile.api.model.hierarchy

import ch.ergon.bossard.arimsmobile.api.model.ProblemDTO

import java.io.Serializable

data class Group(
    val groupId: Long,
    private val name: String,
    val logisticType: LogisticType,
    val labelSystem: LabelSystem,
    val locations: List<Location>,
    private val problems: List<ProblemDTO>?,
) : Serializable, HierarchyItem {

    override fun getId() = groupId

    override fun getName() = name

    /**
     * A null problems list passed to the constructor comes back as an empty list, so callers never
     * need a null check.
     */
    override fun getProblems(): List<ProblemDTO> = problems ?: listOf()

    override fun toString() = name
}
