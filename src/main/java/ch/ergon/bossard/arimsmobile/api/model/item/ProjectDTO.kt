/*
 * Serializable project record that search filtering can match by name through the Searchable
 * contract.
 */
package ch.ergon.bossard.arimsmobile.api.model.item

import ch.ergon.bossard.arimsmobile.Searchable
import ch.ergon.bossard.arimsmobile.api.model.ProblemDTO
import ch.ergon.bossard.arimsmobile.extensions.filterNormalized
import java.io.Serializable
import java.util.UUID

data class ProjectDTO(
        val projectId: Long? = null,
        val uuid: UUID? = null,
        var name: String?,
        val problems: Set<ProblemDTO> = emptySet()
) : Serializable, Searchable {

    override fun contains(searchStr: String): Boolean {
        // Only the name is matched, so projectId, uuid and problems never affect search results.
        return name.filterNormalized(searchStr)
    }
}
