/*
 * Describes one bin of an assortment as a Serializable value, held in CrAssortmentDTO's bins list.
 */
package ch.ergon.bossard.arimsmobile.api.model.item

import ch.ergon.bossard.arimsmobile.api.model.LabelDTO
import ch.ergon.bossard.arimsmobile.api.model.ScaleDTO
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.RackTrackingUUID
import ch.ergon.bossard.arimsmobile.api.model.rack.AffectedSlotDTO
import java.io.Serializable

/**
 * width is the only var and defaults to 0; being part of equals and hashCode, changing it alters
 * the bin's equality after construction.
 */
data class CrBinDTO(
        val opBinId : Long,
        val boxNumberInSite : Long,
        var width: Int = 0,
        val physicalAddress : String,
        val fillLevel : Float,
        val rackTrackingUUID : RackTrackingUUID,
        val scale : ScaleDTO?,
        val label : LabelDTO?,
        val affectedByChangeRequest: AffectedSlotDTO?
) : Serializable
