/*
 * Runs a multi-step move of bins to new rack slots, swapping fragments in one container as each
 * listener callback arrives. RACK mode starts by picking bins on a source rack. NEW mode starts by
 * searching an item and picking an assortment, which yields placeholder bins. Both paths go
 * through a rack switch screen, hierarchy and rack choice, and a rack pager for target slots,
 * ending at a confirm screen. Each callback stores its choice in fields that later steps read, so
 * the steps must run in this order. The fields are saved to and restored from the instance state.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.os.Bundle

import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.HierarchyHelper
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.cr.buildCRMoveCreation
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Level
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Location
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.LocationUUID
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.RackTrackingUUID
import ch.ergon.bossard.arimsmobile.api.model.item.CrAssortmentDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrItemDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.api.model.rack.Slot
import ch.ergon.bossard.arimsmobile.cr.fragment.CRConfirmFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRHierarchyChooseFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRItemDetailFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRItemListFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRRackPagerFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRRackSrcFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRRackSrcMoveFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRRackSwitchFragment
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.replaceAnimated
import ch.ergon.bossard.arimsmobile.rack.view.Transformer

import java.util.ArrayList
import java.util.UUID

import kotlin.math.max

class CRMoveActivity : AbstractCRActivity(), CRRackSrcFragment.CRRackSrcActionListener, CRItemListFragment.CRItemListListener, CRItemDetailFragment.CRItemDetailListener, HierarchyHelper.HierarchyChooseListener, HierarchyHelper.HierarchyHelperAccessor,
    CRRackPagerFragment.CRRackPagerActionListener {

    /**
     * The first four keys are public intent extras that callers set before starting; the private
     * ones are used only for saved instance state. PARAM_RACK serves both, holding the source rack
     * in the intent and in the saved state.
     */
    companion object {
        val PARAM_START_MODE = BundleParam<AbstractCRActivity.StartMode>(this, "PARAM_START_MODE")
        val PARAM_RACK = BundleParam<RackTrackingUUID>(this, "PARAM_RACK")
        val PARAM_SELECTED_BIN_ID = BundleParam<Long>(this, "PARAM_SELECTED_BIN_ID")
        val PARAM_RACK_TRANSFORMER = BundleParam<Transformer>(this, "PARAM_RACK_TRANSFORMER")

        private val PARAM_SELECTED_ITEM = BundleParam<CrItemDTO>(this, "PARAM_SELECTED_ITEM")
        private val PARAM_SELECTED_ASSORTMENT_UUID = BundleParam<UUID>(this, "PARAM_SELECTED_ASSORTMENT_UUID")
        private val PARAM_SELECTED_LOCATION = BundleParam<LocationUUID>(this, "PARAM_SELECTED_LOCATION")
        private val PARAM_SELECTED_RACK = BundleParam<RackTrackingUUID>(this, "PARAM_SELECTED_RACK")
        private val PARAM_RACK_SELECTED_BINS = BundleParam<ArrayList<Bin>>(this, "PARAM_RACK_SELECTED_BINS")
        private val PARAM_RACK_SELECTED_SLOTS = BundleParam<ArrayList<Slot>>(this, "PARAM_RACK_SELECTED_SLOTS")
        private val PARAM_HIERARCHY_HELPER = BundleParam<HierarchyHelper>(this, "PARAM_HIERARCHY_HELPER")
    }

    // State
    override var hierarchyHelper: HierarchyHelper? = null

    /**
     * Choices gathered by the callbacks; each stays null or empty until its step has run.
     */
    private var selectedAssortmentUUID: UUID? = null
    private var selectedItem: CrItemDTO? = null
    private var selectedLocation: LocationUUID? = null
    private var selectedRack: RackTrackingUUID? = null
    private var srcRack: RackTrackingUUID? = null
    private var selectedBins: List<Bin> = ArrayList()
    private var selectedSlots: List<Slot> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_container)

        // Fragments are added only on a fresh start. On recreation the fragment manager restores
        // the shown fragment itself, so adding again would put a duplicate in the container; only
        // the fields need restoring here.
        if (savedInstanceState == null) {
            // A missing or other start mode adds no fragment, leaving the container empty.
            when (intent.getParam(PARAM_START_MODE)) {
                AbstractCRActivity.StartMode.NEW -> loadItemSearchFragment()
                AbstractCRActivity.StartMode.RACK -> loadSrcRackFragment()
                else -> {
                }
            }
        } else {
            srcRack = savedInstanceState.getParam<RackTrackingUUID>(PARAM_RACK)
            selectedItem = savedInstanceState.getParam(PARAM_SELECTED_ITEM)
            selectedAssortmentUUID = savedInstanceState.getParam(PARAM_SELECTED_ASSORTMENT_UUID)
            selectedLocation = savedInstanceState.getParam(PARAM_SELECTED_LOCATION)
            selectedRack = savedInstanceState.getParam(PARAM_SELECTED_RACK)
            selectedBins = savedInstanceState.getParam(PARAM_RACK_SELECTED_BINS)
            selectedSlots = savedInstanceState.getParam(PARAM_RACK_SELECTED_SLOTS)
            hierarchyHelper = savedInstanceState.getParam(PARAM_HIERARCHY_HELPER)
        }
    }

    /**
     * Reads the source rack, the optional starting bin and the rack transformer from the intent;
     * without a rack no fragment is added.
     */
    private fun loadSrcRackFragment() {
        srcRack = intent.getParam(PARAM_RACK)
        val rackTransformer = intent.getParam(PARAM_RACK_TRANSFORMER)
        val startBinId: Long? = intent.getParam(PARAM_SELECTED_BIN_ID)
        srcRack?.let {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, CRRackSrcMoveFragment.newInstance(it, startBinId, rackTransformer))
                    .commit()
        }
    }

    private fun loadItemSearchFragment() {
        supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, CRItemListFragment.newInstance(CRType.POU_MOVE_ITEM))
                .commit()
    }

    /**
     * Rack path: the assortment comes from the first bin, so the list must not be empty, since
     * first() throws on an empty list. The switch screen is then opened for the source rack.
     */
    override fun binsSelected(selectedBins: List<Bin>) {
        this.selectedBins = selectedBins
        this.selectedAssortmentUUID = selectedBins.first().assortmentUUID
        supportFragmentManager.replaceAnimated(
                R.id.fragmentContainer,
                CRRackSwitchFragment.newInstance(this.srcRack, selectedAssortmentUUID!!)
        )
    }

    override fun itemSelected(selectedItem: CrItemDTO) {
        this.selectedItem = selectedItem
        supportFragmentManager.replaceAnimated(
                R.id.fragmentContainer,
                CRItemDetailFragment.newInstance(CRType.POU_MOVE_ITEM, selectedItem)
        )
    }

    /**
     * Item path: only the first chosen assortment is used, and Bin.dummyBins builds the bins to
     * move from the stored item and that assortment. If itemSelected has not run, the assortment
     * UUID is still stored but the screen does not change.
     */
    override fun assortmentsSelected(selectedAssortments: List<CrAssortmentDTO>) {
        val assortment = selectedAssortments.first()
        selectedAssortmentUUID = assortment.opAssortmentUUID
        selectedItem?.let { item ->
            selectedBins = Bin.dummyBins(item, assortment)
            supportFragmentManager.replaceAnimated(
                    R.id.fragmentContainer,
                    CRRackSwitchFragment.newInstance(assortment)
            )
        }
    }

    /**
     * Also reached from locationSelected, which asks for the rack level under the chosen location
     * id.
     */
    override fun chooseHierarchy(level: Level, parent: Long?) {
        supportFragmentManager.replaceAnimated(
                R.id.fragmentContainer,
                CRHierarchyChooseFragment.newInstance(CRType.POU_MOVE_ITEM, level, parent = parent)
        )
    }

    override fun locationSelected(location: Location) {
        chooseHierarchy(Level.RACK, location.id)
    }

    /**
     * Does nothing while hierarchyHelper is null. The pager opens at the picked rack's place among
     * its location's racks: if the location lists racks A, B, C and C was picked, index is 2. A
     * rack that is not found gives -1, which is clamped to 0 so the pager starts at the first
     * rack. Width comes from the first bin and box count is the number of bins, so at least one
     * bin must be selected.
     */
    override fun rackSelected(rack: RackTrackingUUID) {
        hierarchyHelper?.let {
            selectedRack = rack
            selectedLocation = it.getLocationByRack(rack)?.uuid

            val width = selectedBins.first().width
            val index = it.getLocation(selectedLocation)?.racks?.indexOfFirst { it.rackTrackingUUID == rack } ?: -1
            val position = max(index, 0)
            val racks = it.getLocationRacks(selectedLocation, position)
            val totalBinCount = selectedBins.size

            supportFragmentManager.replaceAnimated(
                    R.id.fragmentContainer,
                    CRRackPagerFragment.newInstance(CRType.POU_MOVE_ITEM, racks, width, selectedAssortmentUUID,
                            boxCount = totalBinCount, selectedBins = selectedBins)
            )
        }
    }

    /**
     * The slots are stored on every call, but the move is built only once there is one slot per
     * bin. With 3 bins and 2 slots the method returns and waits for a later call. It also needs
     * hierarchyHelper and the selected location to resolve, otherwise nothing is shown.
     */
    override fun slotsSelected(selectedSlots: List<Slot>) {
        this.selectedSlots = selectedSlots

        if (selectedSlots.size != selectedBins.size) {
            return
        }

        hierarchyHelper?.getLocation(selectedLocation)?.let {
            // All bins and slots go into a single move operation for the chosen location, which
            // the confirm screen receives as a one-element list.
            val operation = buildCRMoveCreation(
                    it,
                    selectedBins,
                    selectedSlots
            )

            supportFragmentManager.replaceAnimated(
                    R.id.fragmentContainer,
                    CRConfirmFragment.newInstance(listOf(operation)),
                    "CONFIRM_FRAGMENT"
            )

        }
    }

    /**
     * The lists are copied into ArrayList because the bundle keys are typed for ArrayList, while
     * the fields are declared as List and may hold other list types.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParam(PARAM_RACK, srcRack)
        outState.putParam(PARAM_SELECTED_ITEM, selectedItem)
        outState.putParam(PARAM_SELECTED_ASSORTMENT_UUID, selectedAssortmentUUID)
        outState.putParam(PARAM_SELECTED_LOCATION, selectedLocation)
        outState.putParam(PARAM_SELECTED_RACK, selectedRack)
        outState.putParam(PARAM_RACK_SELECTED_BINS, ArrayList(selectedBins))
        outState.putParam(PARAM_RACK_SELECTED_SLOTS, ArrayList(selectedSlots))
        outState.putParam(PARAM_HIERARCHY_HELPER, hierarchyHelper)
        super.onSaveInstanceState(outState)
    }

}
