/*
 * Screen for choosing the source rack of a move-item operation. Clicking a selectable bin passes
 * its selection state to the adapter's freezeSelection and refreshes the header. The header
 * subtitle shows the customer item number of the first selected bin, or a prompt when nothing is
 * selected. The rack, optional transformer and preselected bin id are packed into arguments
 * through newInstance.
 */
package ch.ergon.bossard.arimsmobile.cr.fragment

import android.os.Bundle
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.RackTrackingUUID
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.rack.view.Transformer

class CRRackSrcMoveFragment : CRRackSrcFragment() {
    override fun binClicked(bin: Bin) {
        // Bins that are not selectable are ignored, so neither the freeze state nor the subtitle
        // changes for them.
        if (bin.isSelectable) {
            rackViewAdapter.freezeSelection(bin.isSelected)
            setSubtitle()
        }
    }

    override fun setTitle() {
        header.setTitle(getString(R.string.cr_type_moveItem_src_title))

    }

    override fun setSubtitle() {
        // Only the first selected bin is shown, so with several selected bins the subtitle names
        // just one item number.
        if (rackViewAdapter.getSelectedBins().isNotEmpty()) {
            header.setSubtitle(rackViewAdapter.getSelectedBins().first().customerItemNumber)
        } else {
            header.setSubtitle(getString(R.string.cr_type_moveItem_src_subtitle))
        }
    }

    companion object {
        fun newInstance(rack: RackTrackingUUID, selectedOpBinId: Long?, transformer: Transformer?): CRRackSrcFragment {
            val fragment = CRRackSrcMoveFragment()
            val args = Bundle()
            args.putParam(PARAM_RACK, rack)
            args.putParam(PARAM_TRANSFORMER, transformer)
            args.putParam(PARAM_SELECTED_OP_BIN_ID, selectedOpBinId)
            fragment.arguments = args
            return fragment
        }
    }
}
