/*
 * Runs the wizard for a change request that adds an item, one fragment at a time in a single
 * container: item list, supplier, hierarchy down to a location, add-item form, box determination,
 * rack slot selection, optional scale/label assignment, then confirmation. Each fragment reports
 * back through one of the listener methods below. That method stores the choice in a field and
 * replaces the container with the next step. The selected fields are the only state shared between
 * steps. They are written to the bundle in onSaveInstanceState and read back in onCreate. The
 * confirm step appears only once item, location, box determination and its result are all set.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.os.Bundle
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.HierarchyHelper
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.LabelDTO
import ch.ergon.bossard.arimsmobile.api.model.ScaleDTO
import ch.ergon.bossard.arimsmobile.api.model.cr.CRCreation
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.cr.buildCRAddCreation
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Group
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Level
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Location
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.RackTrackingUUID
import ch.ergon.bossard.arimsmobile.api.model.item.BoxDeterminationDTO
import ch.ergon.bossard.arimsmobile.api.model.item.BoxDeterminationResultDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrItemDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrSupplierDTO
import ch.ergon.bossard.arimsmobile.api.model.item.ProjectDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.Slot
import ch.ergon.bossard.arimsmobile.cr.fragment.CRAddItemFormFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRBoxDeterminationFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRConfirmFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRHierarchyChooseFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRItemListFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRRackPagerFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRScaleLabelFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRSupplierChooseFragment
import ch.ergon.bossard.arimsmobile.cr.helpers.ScaleLabelSelection
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.replaceAnimated
import java.util.ArrayList

/**
 *
 * Change request activity for adding an item.
 * This activity only uses different fragments to ask for required data
 *
 */
class CRAddActivity : AbstractCRActivity(),
    CRItemListFragment.CRItemListListener,
    HierarchyHelper.HierarchyChooseListener,
    HierarchyHelper.HierarchyHelperAccessor,
    CRAddItemFormFragment.CRAddItemFormListener,
    CRBoxDeterminationFragment.CRBoxDeterminationListener,
    CRRackPagerFragment.CRRackPagerActionListener,
    CRScaleLabelFragment.CRScaleLabelListener,
    CRSupplierChooseFragment.CRSupplierChooseListener {

    /**
     * Keys for the bundle entries that hold the wizard state; each key is used by both
     * onSaveInstanceState and onCreate, so the two must keep matching.
     */
    companion object {
        private val PARAM_SELECTED_ITEM = BundleParam<CrItemDTO>(this, "PARAM_SELECTED_ITEM")
        private val PARAM_SELECTED_LOCATION = BundleParam<Location>(this, "PARAM_SELECTED_LOCATION")
        private val PARAM_SELECTED_GROUP = BundleParam<Group>(this, "PARAM_SELECTED_GROUP")
        private val PARAM_SELECTED_PROJECT = BundleParam<ProjectDTO>(this, "PARAM_SELECTED_PROJECT")
        private val PARAM_SELECTED_BD = BundleParam<BoxDeterminationDTO>(this, "PARAM_SELECTED_BD")
        private val PARAM_SELECTED_BD_RES = BundleParam<BoxDeterminationResultDTO>(this, "PARAM_SELECTED_BD_RES")
        private val PARAM_SELECTED_SLOTS = BundleParam<ArrayList<Slot>>(this, "PARAM_SELECTED_SLOTS")
        private val PARAM_SELECTED_SCALES_LABELS = BundleParam<ScaleLabelSelection>(this, "PARAM_SELECTED_SCALES_LABELS")
        private val PARAM_SELECTED_SUPPLIER = BundleParam<CrSupplierDTO>(this, "PARAM_SELECTED_SUPPLIER")
    }

    // the selected hierarchy helper
    override var hierarchyHelper: HierarchyHelper? = null

    // currently selected data
    private var selectedItem : CrItemDTO? = null
    /**
     * Set in confirmBoxDetermination from the fragment's result, with the box count replaced by
     * the one the user confirmed.
     */
    private var selectedBdResult : BoxDeterminationResultDTO? = null
    private var selectedLocation : Location? = null
    /**
     * Looked up from the hierarchy helper as the location's parent group; it stays null when no
     * helper is set, and slotsSelected then does nothing.
     */
    private var selectedGroup : Group? = null
    private var selectedProject : ProjectDTO? = null
    private var selectedBd : BoxDeterminationDTO? = null
    /**
     * Starts as an empty list rather than null, so saving it always has a list to copy.
     */
    private var selectedSlots : List<Slot> = ArrayList()
    /**
     * Created empty and filled by init in slotsSelected; it then collects one scale/label choice
     * per slot.
     */
    private var selectedScalesLabels : ScaleLabelSelection = ScaleLabelSelection()
    private var selectedSupplier : CrSupplierDTO? = null

    /**
     * Builds the first step on a fresh start, or reloads the selected data after recreation;
     * hierarchyHelper is not part of the saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        
        // init the activity
        if (savedInstanceState == null) {
            // the first fragment is an item list fragment
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, CRItemListFragment.newInstance(CRType.POU_ADD_ITEM))
                .commit()
        } else {
            // restore the saved state
            selectedItem = savedInstanceState.getParam(PARAM_SELECTED_ITEM)
            // On recreation the fragment manager restores its own fragments, so only the fields
            // are reloaded here and no first fragment is added.
            selectedLocation = savedInstanceState.getParam(PARAM_SELECTED_LOCATION)
            selectedGroup = savedInstanceState.getParam(PARAM_SELECTED_GROUP)
            selectedProject = savedInstanceState.getParam(PARAM_SELECTED_PROJECT)
            selectedBd = savedInstanceState.getParam(PARAM_SELECTED_BD)
            selectedBdResult = savedInstanceState.getParam(PARAM_SELECTED_BD_RES)
            selectedSlots = savedInstanceState.getParam(PARAM_SELECTED_SLOTS)
            selectedScalesLabels = savedInstanceState.getParam<ScaleLabelSelection>(PARAM_SELECTED_SCALES_LABELS)
            selectedSupplier = savedInstanceState.getParam(PARAM_SELECTED_SUPPLIER)
        }
    }

    /**
     * An item was selected
     */
    override fun itemSelected(selectedItem: CrItemDTO) {
        // Drops any helper from an earlier pass, so group and rack lookups only use one set after
        // this point.
        this.hierarchyHelper = null
        this.selectedItem = selectedItem

        // A new item always leads to the supplier step next.
        supportFragmentManager.replaceAnimated(
            R.id.fragmentContainer,
            CRSupplierChooseFragment.newInstance()
        )
    }

    /**
     * Supplier was chosen
     */
    override fun supplierSelected(supplier: CrSupplierDTO) {
        this.hierarchyHelper = null
        // The supplier's id is passed to the hierarchy step and later into the creation object.
        selectedSupplier = supplier

        // Opens the hierarchy at SITE with LOCATION as the target level and no parent;
        // selectedItem!! relies on itemSelected having run earlier in the flow.
        supportFragmentManager.replaceAnimated(
            R.id.fragmentContainer,
            CRHierarchyChooseFragment.newInstance(
                CRType.POU_ADD_ITEM,Level.SITE,
                Level.LOCATION, null, null,selectedItem!!.itemCustomerId,supplier.id
            )
        )
    }

    /**
     * Basic Hierarchy navigation up/down selection
     */
    override fun chooseHierarchy(level: Level, parent: Long?) {
        // Used for moving up and down the hierarchy; level and parent come from the caller, and
        // the supplier id is passed as null here, unlike the first hierarchy call in
        // supplierSelected.
        supportFragmentManager.replaceAnimated(
            R.id.fragmentContainer,
            CRHierarchyChooseFragment.newInstance(
                CRType.POU_ADD_ITEM,level,
                Level.LOCATION, parent, null,selectedItem!!.itemCustomerId,null
            )
        )
    }

    /**
     * a location is selected
     */
    override fun locationSelected(location: Location) {
        // store location
        selectedLocation = location

        // try to get the group, it should be there
        selectedGroup = hierarchyHelper?.getParentByChild(location.id, Group::class.java)

        // load the add item form fragment
        supportFragmentManager.replaceAnimated(
            R.id.fragmentContainer,
            CRAddItemFormFragment.newInstance(selectedItem!!,selectedLocation!!)
        )
    }

    /**
     * Selected a Box determination
     */
    override fun selectBoxDetermination(
        selectedItem: CrItemDTO,
        selectedLocation: Location,
        selectedProject: ProjectDTO,
        boxDetermination: BoxDeterminationDTO
    ) {
        // store item and location
        this.selectedItem = selectedItem
        // The parameters shadow the fields, so this. is needed; the form's item and location
        // replace the stored ones.
        this.selectedLocation = selectedLocation

        // try to get the group, it should be there
        this.selectedGroup = hierarchyHelper?.getParentByChild(selectedLocation.id, Group::class.java)

        // store box determination
        this.selectedProject = selectedProject
        // The project and box determination are kept only for buildCRCreation; the fragment below
        // gets the determination directly.
        this.selectedBd = boxDetermination

        // enter the box determination fragment
        supportFragmentManager.replaceAnimated(
            R.id.fragmentContainer,
            CRBoxDeterminationFragment.newInstance(
                selectedItem,selectedLocation,boxDetermination
            )
        )
    }

    /**
     * Confirm the box determination results (load up the rack pager for slot selection)
     */
    override fun confirmBoxDetermination(bd: BoxDeterminationResultDTO, numberOfBoxes: Int) {
        // override the number of boxes
        selectedBdResult = bd.copy(
            numberOfBoxes = numberOfBoxes
        )

        // load rack pager
        val selectedLocation = this.selectedLocation
        // Reads the mutable properties into locals so the null checks below smart-cast them.
        val hierarchyHelper = this.hierarchyHelper
        // If the location or helper is missing, no fragment is replaced and the wizard stays on
        // the current step.
        if(selectedLocation != null && hierarchyHelper != null) {
            // The pager gets the racks of the selected location plus the box width, box type and
            // count. Example: if the determination proposed 2 boxes and the user confirmed 3, the
            // stored result and the pager both use 3.
            supportFragmentManager.replaceAnimated(
                R.id.fragmentContainer,
                CRRackPagerFragment.newInstance(
                    CRType.POU_ADD_ITEM,
                    hierarchyHelper.getLocationRacks(
                        selectedLocation.uuid,
                        0
                    ),
                    bd.boxWidth,
                    null,
                    bd.boxTypeId,
                    numberOfBoxes
                )
            )
        }
    }

    /**
     * slots were selected
     */
    override fun slotsSelected(selectedSlots: List<Slot>) {
        // store slots
        this.selectedSlots = selectedSlots

        // load up next fragment
        val selectedBdResult = this.selectedBdResult
        // Both the result and the group are required; without them the slots are stored but the
        // wizard does not move on.
        val selectedGroup = this.selectedGroup
        if(selectedBdResult != null && selectedGroup != null) {
            // Rebuilds the selection from the chosen slots and the group's logistic type and label
            // system; this decides whether scales or labels must be scanned.
            this.selectedScalesLabels.init(
                selectedSlots,
                selectedGroup.logisticType,
                selectedGroup.labelSystem
            )

            // determine if we need to set scales or labels
            if (this.selectedScalesLabels.scalesToScan || this.selectedScalesLabels.labelsToScan) {
                // load the Scale/Label choose fragment
                loadScaleLabelFragment(selectedBdResult, emptyList(), emptyList())
            } else {
                // skip directly to confirm fragment
                loadConfirmFragment()
            }
        }
    }

    /**
     * Required by the hierarchy listener; racks are not chosen in this flow.
     */
    override fun rackSelected(rack: RackTrackingUUID) {
        // not needed here
    }

    /**
     * some scale/label was selected
     */
    override fun scaleLabelSelected(
        scale: ScaleDTO?,
        label: LabelDTO?,
        forSlot: Slot,
        scales: List<ScaleDTO>,
        labels: List<LabelDTO>,
        mode: CRScaleLabelFragment.Mode
    ) {
        // mark this scale/label as selected
        selectedScalesLabels.markSelected(scale, label, forSlot)

        // first we verify that all slots have scales/labels selected
        val bdResult = selectedBdResult
        // markSelected has already run above, so the check below includes the choice just made.
        if(bdResult != null) {
            // Repeats the scale/label step until every slot has its choice. Example: with 3 slots,
            // the first two selections reload the fragment with the scales and labels it returned,
            // and the third opens confirmation.
            if (selectedScalesLabels.allSelected()) {
                // load the confirmation fragment
                loadConfirmFragment()
            } else {
                // load the Scale/Label choose fragment
                loadScaleLabelFragment(bdResult, scales, labels)
            }
        }
    }

    /**
     * Load the scale/label fragment
     */
    private fun loadScaleLabelFragment(boxDeterminationResult: BoxDeterminationResultDTO, providedScales: List<ScaleDTO>, providedLabels: List<LabelDTO>) {
        // The fragment replacement runs inside loading from the base activity; the mode is always
        // ASSIGN in this flow.
        loading {
            supportFragmentManager.replaceAnimated(
                R.id.fragmentContainer,
                CRScaleLabelFragment.newInstance(
                    selectedScalesLabels,
                    boxDeterminationResult.boxTypeId,
                    providedScales,
                    providedLabels,
                    CRScaleLabelFragment.Mode.ASSIGN
                )
            )
        }
    }

    /**
     * Load up the confirmation fragment
     */
    private fun loadConfirmFragment() {
        // A null result means required data is missing; in that case no fragment is replaced.
        val crCreation = buildCRCreation()
        if(crCreation != null) {
            // The tag lets code elsewhere find the confirmation fragment by name.
            supportFragmentManager.replaceAnimated(
                R.id.fragmentContainer,
                CRConfirmFragment.newInstance(listOf(crCreation)),
                "CONFIRM_FRAGMENT"
            )
        }
    }

    /**
     * Build up the confirmation object
     */
    private fun buildCRCreation() : CRCreation? {
        // Copies into locals so the null checks below smart-cast them; project, slots,
        // scales/labels and supplier are not required.
        val selectedItem = this.selectedItem
        val selectedLocation = this.selectedLocation
        val selectedBd = this.selectedBd
        val selectedBdResult = this.selectedBdResult
        if(selectedItem != null && selectedLocation != null && selectedBd != null && selectedBdResult != null) {
            // Wraps all selections into one creation object; the labels and scales come from the
            // per-slot selection, and the supplier id is null when no supplier was chosen.
            return buildCRAddCreation(
                selectedItem,
                selectedLocation,
                selectedProject,
                selectedBdResult,
                selectedBd,
                selectedSlots,
                selectedScalesLabels.selectedLabels(),
                selectedScalesLabels.selectedScales(),
                selectedSupplier?.id
            )
        }
        // Returned when item, location, box determination or its result is still unset.
        return null
    }

    /**
     * Writes every selected field under the keys that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParam(PARAM_SELECTED_ITEM, selectedItem)
        outState.putParam(PARAM_SELECTED_LOCATION, selectedLocation)
        outState.putParam(PARAM_SELECTED_GROUP, selectedGroup)
        outState.putParam(PARAM_SELECTED_PROJECT, selectedProject)
        outState.putParam(PARAM_SELECTED_BD, selectedBd)
        outState.putParam(PARAM_SELECTED_BD_RES, selectedBdResult)
        // The bundle entry is typed as ArrayList while the field is a List, so it is copied into
        // an ArrayList.
        outState.putParam(PARAM_SELECTED_SLOTS, ArrayList(selectedSlots))
        outState.putParam(PARAM_SELECTED_SCALES_LABELS, this.selectedScalesLabels)
        outState.putParam(PARAM_SELECTED_SUPPLIER, selectedSupplier)

        // The fields are written before the super call, which then saves the rest of the activity
        // state.
        super.onSaveInstanceState(outState)
    }
}
