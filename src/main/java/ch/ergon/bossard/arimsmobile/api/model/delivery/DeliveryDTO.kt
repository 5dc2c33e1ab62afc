/*
 * Bundles the items of one delivery with their shared delivery date, and is itself a Deliverable.
 */
package ch.ergon.bossard.arimsmobile.api.model.delivery

import java.util.Date

data class DeliveryDTO(
    val deliveryDate: Date,
    val items: List<DeliveryItemDTO>,
) : Deliverable
