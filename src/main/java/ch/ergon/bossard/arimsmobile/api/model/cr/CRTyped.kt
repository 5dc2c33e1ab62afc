/*
 * Requires each implementer to expose its CRType and to be Serializable.
 */
package ch.ergon.bossard.arimsmobile.api.model.cr

import java.io.Serializable

interface CRTyped: Serializable {
    val type: CRType
}
