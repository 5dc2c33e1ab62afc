/*
 * Wraps a UUID in an inline value class so that location identifiers stay typed and serializable.
 */
package ch.ergon.bossard.arimsmobile.api.model.hierarchy

import java.io.Serializable
import java.util.UUID

@JvmInline
value class LocationUUID(
    val value: UUID,
) : Serializable
