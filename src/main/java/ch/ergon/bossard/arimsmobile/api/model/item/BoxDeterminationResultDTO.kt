/*
 * Holds one box type's determination result, with its box and slot counts, reorder figures,
 * default flag and any problems, and can be serialized and matched in searches by box type name.
 */
package ch.ergon.bossard.arimsmobile.api.model.item

import ch.ergon.bossard.arimsmobile.Searchable
import ch.ergon.bossard.arimsmobile.extensions.filterNormalized
import java.io.Serializable

/**
 * Of the reorder figures, only expressReorderPoint and maxAssortmentStock may be null;
 * assortmentExpressReorderPoint always holds a value.
 */
data class BoxDeterminationResultDTO(
    val boxTypeId: Long,
    val boxTypeName: String,
    val boxWidth: Int,

    val numberOfBoxes: Int,
    val numberOfFreeSlots: Int,

    val reorderQuantity: Int,
    val reorderPoint: Int,
    val expressReorderPoint: Int?,

    val assortmentReorderQuantity: Int,
    val assortmentReorderPoint: Int,
    val assortmentExpressReorderPoint: Int,
    val maxAssortmentStock: Int?,

    val default: Boolean,

    private var problems: Set<BoxDeterminationProblemDTO>?
) : Serializable, Searchable {

    // Never returns null; a missing problem set reads as empty
    fun getProblems(): Set<BoxDeterminationProblemDTO> = problems ?: setOf()

    /**
     * A search matches on boxTypeName alone, so typing an ID or a quantity finds nothing.
     */
    override fun contains(searchStr: String): Boolean {
        return boxTypeName.filterNormalized(searchStr)
    }
}
