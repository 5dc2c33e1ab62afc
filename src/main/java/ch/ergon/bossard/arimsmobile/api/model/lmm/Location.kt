package ch.ergon.bossard.arimsmobile.api.model.lmm

import java.io.Serializable

/**
 * A location of a tour; included is toggled in the app to choose which locations the tour serves.
 */
data class Location(
    val locationId: Long,
    val locationName: String,
    var included: Boolean,
    val numberOfOrders: Int,
    val numberOfRefillableOrders: Int,
) : Serializable
