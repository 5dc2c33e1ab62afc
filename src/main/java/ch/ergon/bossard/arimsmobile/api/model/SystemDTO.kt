/*
 * Java-serializable snapshot of counts of sites, groups, locations, items, bins, orders and order
 * lines.
 */
package ch.ergon.bossard.arimsmobile.api.model

import java.io.Serializable

data class SystemDTO(
    val numberOfSites: Int,
    val numberOfGroups: Int,
    val numberOfLocations: Int,
    val numberOfItems: Int,
    val numberOfBins: Int,
    val numberOfOrders: Int,
    val numberOfOrderLines: Int
) : Serializable
