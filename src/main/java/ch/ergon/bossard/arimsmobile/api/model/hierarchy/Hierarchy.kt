/*
 * Serializable list of sites, so it can be passed in Bundles.
 */
package ch.ergon.bossard.arimsmobile.api.model.hierarchy

import java.io.Serializable

data class Hierarchy(val sites: List<Site>) : Serializable
