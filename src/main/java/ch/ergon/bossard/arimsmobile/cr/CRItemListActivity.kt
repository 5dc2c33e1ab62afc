/*
 * Hosts a CRItemListFragment built from the CR type and location passed in the launching Intent,
 * and returns the item the fragment reports. When the fragment calls itemSelected, the item goes
 * back to the caller as RESULT_ITEM with RESULT_OK, and the activity finishes.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.content.Intent
import android.os.Bundle

import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Location
import ch.ergon.bossard.arimsmobile.api.model.item.CrItemDTO
import ch.ergon.bossard.arimsmobile.cr.fragment.CRItemListFragment
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam

/**
 * Activity for selecting an item from all available items.
 */
class CRItemListActivity : BaseActivity(), CRItemListFragment.CRItemListListener {

    /**
     * Shared keys: callers put PARAM_TYPE and PARAM_LOCATION into the launch Intent, then read
     * RESULT_ITEM from the returned Intent.
     */
    companion object {
        val PARAM_TYPE = BundleParam<CRType>(this, "PARAM_TYPE")
        val PARAM_LOCATION = BundleParam<Location>(this, "PARAM_LOCATION")
        val RESULT_ITEM = BundleParam<CrItemDTO>(this, "RESULT_ITEM")
    }

    private lateinit var location: Location

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_container)
        location = intent.getParam(PARAM_LOCATION);
        val type = intent.getParam(PARAM_TYPE);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, so adding it again would stack a second list.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.fragmentContainer, CRItemListFragment.newInstance(type, location))
                    .commit()
        }
    }

    /**
     * Callback from the fragment. The selection travels back only through the result Intent; the
     * activity keeps no state of its own.
     */
    override fun itemSelected(selectedItem: CrItemDTO) {
        val intent = Intent()
        intent.putParam(RESULT_ITEM, selectedItem)
        setResult(RESULT_OK, intent)
        finish()
    }
}
