package ch.ergon.bossard.arimsmobile

import java.io.Serializable

/**
 * Marker of the callbacks a fragment calls on its host; listeners are passed in Bundles through
 * putParam, hence Serializable.
 */
interface FragmentListener : Serializable
