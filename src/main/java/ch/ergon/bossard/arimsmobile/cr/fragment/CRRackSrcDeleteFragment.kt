/*
 * Configures the rack source step for deleting items: it sets the title, and it keeps the subtitle
 * in step with the current bin selection. Each bin click only refreshes the subtitle, so the count
 * is always recomputed from the adapter's selection. newInstance packs the rack, the transformer
 * and the optional op bin id into the arguments, which the base class reads in onCreate.
 */
package ch.ergon.bossard.arimsmobile.cr.fragment

import android.os.Bundle
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.RackTrackingUUID
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.rack.view.Transformer
import ch.ergon.bossard.arimsmobile.utils.StringResourcesBuilder

class CRRackSrcDeleteFragment : CRRackSrcFragment() {

    override fun binClicked(bin: Bin) =
        setSubtitle()

    override fun setTitle() =
        header.setTitle(getString(R.string.cr_type_deleteItem_src_title))

    override fun setSubtitle() {
        val selectedBins = rackViewAdapter.getSelectedBins()
        if (selectedBins.isNotEmpty()) {
            // Grouping by lcAssortmentId makes the key count the number of distinct assortments.
            // For example, selected bins with assortment ids A, A and B give 2 assortments and 3
            // bins.
            val numberOfBins = selectedBins.groupBy { it.lcAssortmentId }
            val subtitle = StringResourcesBuilder(context)
                .addPlural(R.plurals.numberOfAssortments, numberOfBins.keys.size)
                .addPlural(R.plurals.numberOfBins, selectedBins.size)
                .buildString(R.string.cr_type_deleteItem_src_subtitle_count)
            header.setSubtitle(subtitle)
        } else {
            // With nothing selected, the fixed prompt is shown instead of counts.
            header.setSubtitle(getString(R.string.cr_type_deleteItem_src_subtitle))
        }
    }

    companion object {
        fun newInstance(rack: RackTrackingUUID, selectedOpBinId: Long?, transformer: Transformer?): CRRackSrcFragment {
            val fragment = CRRackSrcDeleteFragment()
            fragment.arguments = Bundle().apply {
                putParam(PARAM_RACK, rack)
                putParam(PARAM_TRANSFORMER, transformer)
                putParam(PARAM_SELECTED_OP_BIN_ID, selectedOpBinId)
            }
            return fragment
        }
    }
}
