/*
 * Wraps a label's identifiers and makes the label searchable, with only the optional labelId
 * checked against the search text.
 */
package ch.ergon.bossard.arimsmobile.api.model

import ch.ergon.bossard.arimsmobile.Searchable
import ch.ergon.bossard.arimsmobile.extensions.filterNormalized
import java.io.Serializable

data class LabelDTO(
    val lcLabelId: Long,
    val registrationCode: String,
    val labelId: String?
) : Searchable, Serializable {
    /**
     * lcLabelId and registrationCode are not consulted, so a search on those values finds nothing.
     */
    override fun contains(searchStr: String): Boolean {
        return labelId.filterNormalized(searchStr)
    }
}
