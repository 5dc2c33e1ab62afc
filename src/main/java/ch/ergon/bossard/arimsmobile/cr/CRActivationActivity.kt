/*
 * Runs the POU_ACTIVATE_ITEM flow as a chain of fragments in one container: an item list, then the
 * chosen item's detail, then a confirm screen. The list and detail fragments report choices
 * through itemSelected and assortmentsSelected, which store each choice and swap in the next
 * fragment. The selected item and assortments survive activity recreation through the
 * saved-instance bundle.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.os.Bundle
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.cr.CRCreation
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.cr.buildCRActivationCreation
import ch.ergon.bossard.arimsmobile.api.model.item.CrAssortmentDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrItemDTO
import ch.ergon.bossard.arimsmobile.cr.fragment.CRConfirmFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRItemDetailFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRItemListFragment
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.replaceAnimated

class CRActivationActivity : AbstractCRActivity(), CRItemListFragment.CRItemListListener, CRItemDetailFragment.CRItemDetailListener {

    companion object {
        private val PARAM_SELECTED_ITEM = BundleParam<CrItemDTO>(this, "PARAM_SELECTED_ITEM")
        private val PARAM_SELECTED_ASSORTMENTS = BundleParam<ArrayList<CrAssortmentDTO>>(this, "PARAM_SELECTED_ASSORTMENTS")
    }

    private var selectedItem: CrItemDTO? = null
    private var selectedAssortments: ArrayList<CrAssortmentDTO> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_container)

        // Only a fresh start adds the list fragment; on recreation the fragment manager restores
        // its fragments itself, so adding here would stack a second list.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, CRItemListFragment.newInstance(CRType.POU_ACTIVATE_ITEM))
                .commit()
        } else {
            // Reads back what onSaveInstanceState stored, so a confirm step reached before
            // recreation still has its item and assortments.
            selectedItem = savedInstanceState.getParam(PARAM_SELECTED_ITEM)
            selectedAssortments = savedInstanceState.getParam(PARAM_SELECTED_ASSORTMENTS)
        }
    }

    override fun itemSelected(selectedItem: CrItemDTO) {
        this.selectedItem = selectedItem
        supportFragmentManager.replaceAnimated(
            R.id.fragmentContainer,
            CRItemDetailFragment.newInstance(CRType.POU_ACTIVATE_ITEM, selectedItem)
        )
    }

    override fun assortmentsSelected(selectedAssortments: List<CrAssortmentDTO>) {
        // The copy fits the ArrayList type of the bundle parameter used when saving state.
        this.selectedAssortments = ArrayList(selectedAssortments)

        val crCreations = buildCRCreations()

        // The CONFIRM_FRAGMENT tag is what AbstractCRActivity's back handler looks up.
        supportFragmentManager.replaceAnimated(
            R.id.fragmentContainer,
            CRConfirmFragment.newInstance(crCreations),
            "CONFIRM_FRAGMENT"
        )
    }

    /**
     * Builds one creation per selected assortment, each paired with the selected item, so one item
     * and three assortments give three creations. With no item selected, the result is an empty
     * list.
     */
    private fun buildCRCreations(): List<CRCreation> = selectedItem?.run {
        selectedAssortments.map {
            buildCRActivationCreation(this, it)
        }
    } ?: emptyList()

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParam(PARAM_SELECTED_ITEM, selectedItem)
        outState.putParam(PARAM_SELECTED_ASSORTMENTS, selectedAssortments)
        super.onSaveInstanceState(outState)
    }
}
