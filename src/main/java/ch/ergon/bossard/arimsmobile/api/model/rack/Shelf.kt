package ch.ergon.bossard.arimsmobile.api.model.rack

import java.io.Serializable

data class Shelf(
        val shelfId: Long
): Serializable {
    var width: Int = 0
        private set
    var height: Int = 0
        private set
    var depth: Int = 0
        private set
    var slot: Int? = null
        private set
    var gridPosition: Int? = null
        private set
    var maxBoxesPerShelf: Int? = null
        private set
    val bins: ArrayList<Bin> = arrayListOf()
    val slots: ArrayList<Slot> = arrayListOf()

    /**
     * Recomputed from bins on each read.
     */
    var binWidthSum: Int = 0
        get() {
            buildMetaData()
            return field
        }
        private set

    var largestBinHeight: Int = 0
        get() {
            buildMetaData()
            return field
        }
        private set

    /**
     * flag if metadata is already or need to build
     */
    private var metadataInitialized: Boolean? = null

    /**
     * build-up the metadata
     */
    private fun buildMetaData() {
        if (metadataInitialized == null) {
            // accumulate in locals: reading the properties here would re-enter their getters
            var widthSum = 0
            // With no bins this is 0, so largestBinHeight is 0 for an empty shelf.
            var largestHeight = if (bins.isEmpty()) 0 else Int.MIN_VALUE

            bins.forEach { bin ->
                widthSum += bin.width
                largestHeight = Math.max(largestHeight, bin.height)
            }
            // The private setter writes the backing field, so this does not re-enter
            // buildMetaData.
            binWidthSum = widthSum
            largestBinHeight = largestHeight
        }
    }
}
