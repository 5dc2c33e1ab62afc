/*
 * Serializable assortment at one location, with bins and an optional active flag.
 */
package ch.ergon.bossard.arimsmobile.api.model.item

import java.io.Serializable
import java.util.UUID

data class AssortmentDTO(
    val opAssortmentId: Long,
    val opAssortmentUUID: UUID,
    val physicalAddress: String?,

    val locationUUID: UUID,
    val locationName: String,

    private val active: Boolean?,

    private val bins: List<BinDTO>?
) : Serializable {
    /**
     * A missing (null) active flag counts as active.
     */
    fun getActive(): Boolean = active ?: true

    /**
     * Null bins are returned as an empty list.
     */
    fun getBins(): List<BinDTO> = bins ?: listOf()
}
