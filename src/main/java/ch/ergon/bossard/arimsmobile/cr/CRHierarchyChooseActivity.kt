/*
 * Lets the user walk down the hierarchy from site to location for the item given in the intent,
 * and returns the chosen location to the caller. The first CRHierarchyChooseFragment starts at
 * SITE. Each chooseHierarchy call replaces it with a fragment for the requested level and its
 * parent id, pushed on the back stack so that Back returns one level up. locationSelected ends the
 * activity with RESULT_OK and the Location under RESULT_LOCATION.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import ch.ergon.bossard.arimsmobile.HierarchyHelper
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Level
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Location
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.RackTrackingUUID
import ch.ergon.bossard.arimsmobile.api.model.item.CrItemDTO
import ch.ergon.bossard.arimsmobile.cr.fragment.CRHierarchyChooseFragment

class CRHierarchyChooseActivity : BaseActivity(), HierarchyHelper.HierarchyChooseListener, HierarchyHelper.HierarchyHelperAccessor {

	companion object {
		const val PARAM_SELECTED_ITEM = "ch.ergon.bossard.arimsmobile.cr.CRHierarchyChooseActivity.PARAM_SELECTED_ITEM"
		const val RESULT_LOCATION = "ch.ergon.bossard.arimsmobile.cr.CRHierarchyChooseActivity.RESULT_LOCATION"
	}

	override var hierarchyHelper: HierarchyHelper? = null
	private lateinit var selectedItem: CrItemDTO

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_container)
		// Read on every creation, including after recreation, since the intent is kept; the caller
		// must pass a CrItemDTO.
		selectedItem = intent.getSerializableExtra(PARAM_SELECTED_ITEM) as CrItemDTO
		// After recreation the fragment manager restores the current level fragment and its back
		// stack.
		if (savedInstanceState == null) {
			supportFragmentManager.beginTransaction()
				.add(
					R.id.fragmentContainer, CRHierarchyChooseFragment.newInstance(
						CRType.POU_ADD_ITEM, Level.SITE, Level.LOCATION, null, null, selectedItem.itemCustomerId, null
					)
				).commit()
		}
	}

	/**
	 * The level and parent id come from the calling fragment, while the target level stays
	 * LOCATION and the item's customer id is passed again for each level.
	 */
	override fun chooseHierarchy(level: Level, parent: Long?) {
		supportFragmentManager.beginTransaction()
			.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
			.replace(
				R.id.fragmentContainer, CRHierarchyChooseFragment.newInstance(
					CRType.POU_ADD_ITEM, level, Level.LOCATION, parent, null,
					selectedItem.itemCustomerId, null
				)
			).addToBackStack(null).commit()
	}

	override fun locationSelected(location: Location) {
		val intent = Intent()
		intent.putExtra(RESULT_LOCATION, location)
		setResult(Activity.RESULT_OK, intent)
		finish()
	}

	override fun rackSelected(rack: RackTrackingUUID) {

	}
}
