/*
 * Serializable rack detail keyed by rackId, carrying names, location, grid dimensions, an edit
 * flag and shelves.
 */
package ch.ergon.bossard.arimsmobile.api.model.rack

import java.io.Serializable

data class RackDetailDTO(
        val rackId: Long
): Serializable {
    val rackName: String? = ""
    val rackDescription: String? = ""
    val locationName: String = ""
    /**
     * Setters are private, so outside code can only read these values.
     */
    var width: Int = 0
        private set
    var height: Int = 0
        private set
    var gridDistance: Int = 0
        private set
    var rackNumberInSite: Int? = null
        private set
    var editable: Boolean = false
        private set

    val shelves: ArrayList<Shelf> = arrayListOf()
}
