/*
 * Inline value class that wraps a UUID to give rack tracking ids their own serializable type.
 */
package ch.ergon.bossard.arimsmobile.api.model.hierarchy

import java.io.Serializable
import java.util.UUID

@JvmInline
value class RackTrackingUUID(val value: UUID) : Serializable
