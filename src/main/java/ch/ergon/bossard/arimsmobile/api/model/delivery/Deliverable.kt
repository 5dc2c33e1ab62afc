/*
 * Marker interface that the delivery data classes implement so they can be Java-serialized.
 */
package ch.ergon.bossard.arimsmobile.api.model.delivery

import java.io.Serializable

interface Deliverable : Serializable
