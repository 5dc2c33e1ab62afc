/*
 * Collects the data for delete change requests and then moves on to a confirmation screen. The
 * intent's start mode picks the first screen: NEW starts with an item list for POU_DELETE_ITEM,
 * and RACK starts with a rack source fragment built from the rack, selected bin and transformer
 * params. On the item path, itemSelected remembers the item and opens its detail, whose
 * assortmentsSelected callback builds the requests. On the rack path, binsSelected builds them
 * directly. Either way CRConfirmFragment receives one request per assortment, and selectedItem is
 * kept in the saved state so the item path still works after recreation.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.os.Bundle
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.cr.buildCRDeleteCreationDTO
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.RackTrackingUUID
import ch.ergon.bossard.arimsmobile.api.model.item.CrAssortmentDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrItemDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.cr.fragment.CRConfirmFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRItemDetailFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRItemListFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRRackSrcDeleteFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRRackSrcFragment
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.replaceAnimated
import ch.ergon.bossard.arimsmobile.rack.view.Transformer

class CRDeleteActivity : AbstractCRActivity(), CRRackSrcFragment.CRRackSrcActionListener, CRItemListFragment.CRItemListListener,
	CRItemDetailFragment.CRItemDetailListener {

	companion object {
		/**
		 * Used only for the saved instance state and never read from the intent.
		 */
		private val PARAM_SELECTED_ITEM = BundleParam<CrItemDTO>(this, "PARAM_SELECTED_ITEM")
		val PARAM_START_MODE = BundleParam<StartMode>(this, "PARAM_START_MODE")
		val PARAM_RACK = BundleParam<RackTrackingUUID>(this, "PARAM_RACK")
		val PARAM_RACK_TRANSFORMER = BundleParam<Transformer>(this, "PARAM_RACK_TRANSFORMER")
		val PARAM_SELECTED_BIN_ID = BundleParam<Long>(this, "PARAM_SELECTED_BIN_ID")
	}

	private var selectedItem: CrItemDTO? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_container)
		// On recreation the fragment manager brings back the fragments that were shown, so a
		// fragment is added only on first start.
		if (savedInstanceState == null) {
			when (intent.getParam(PARAM_START_MODE)) {
				StartMode.NEW -> loadItemSearchFragment()
				StartMode.RACK -> loadSrcRackFragment()
				else -> {}
			}
		} else {
			selectedItem = savedInstanceState.getParam(PARAM_SELECTED_ITEM)
		}
	}

	private fun loadSrcRackFragment() {
		supportFragmentManager.beginTransaction()
			.add(
				R.id.fragmentContainer, CRRackSrcDeleteFragment.newInstance(
					intent.getParam(PARAM_RACK), intent.getParam(PARAM_SELECTED_BIN_ID),
					intent.getParam(PARAM_RACK_TRANSFORMER)
				)
			).commit()
	}

	private fun loadItemSearchFragment() {
		supportFragmentManager.beginTransaction()
			.add(
				R.id.fragmentContainer, CRItemListFragment.newInstance(CRType.POU_DELETE_ITEM)
			).commit()
	}

	override fun itemSelected(selectedItem: CrItemDTO) {
		this.selectedItem = selectedItem
		supportFragmentManager.replaceAnimated(
			R.id.fragmentContainer, CRItemDetailFragment.newInstance(
				CRType.POU_DELETE_ITEM, selectedItem
			)
		)
	}

	override fun assortmentsSelected(selectedAssortments: List<CrAssortmentDTO>) {
		// If no item is remembered, nothing happens.
		selectedItem?.let { crItem ->
			supportFragmentManager.replaceAnimated(
				R.id.fragmentContainer, CRConfirmFragment.newInstance(
					selectedAssortments.map { Bin.dummyBins(crItem, it) }.map { buildCRDeleteCreationDTO(it.first()) }
				), "CONFIRM_FRAGMENT"
			)
		}

	}

	override fun binsSelected(selectedBins: List<Bin>) {
		supportFragmentManager.replaceAnimated(
			R.id.fragmentContainer, CRConfirmFragment.newInstance(
				selectedBins.groupBy { it.lcAssortmentId }.values.mapNotNull { it.firstOrNull() }.map { buildCRDeleteCreationDTO(it) }
			), "CONFIRM_FRAGMENT"
		)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// Stored so that onCreate can restore it on recreation; it may be null if no item was
		// chosen yet.
		outState.putParam(PARAM_SELECTED_ITEM, selectedItem)
		super.onSaveInstanceState(outState)
	}
}
