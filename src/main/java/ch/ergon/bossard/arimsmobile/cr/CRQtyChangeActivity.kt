/*
 * Drives a quantity-change change request through a sequence of fragments swapped into one
 * container, keeping the user's choices in fields of the activity. The item list reports an item,
 * the item detail reports assortments, and the quantity fragment reports yearly usage and a box
 * determination. Comparing that box count with the assortment's bins decides the next step: new
 * slots are picked on a rack pager, boxes are marked for removal by scale/label scanning, or the
 * confirm screen follows directly. Picked slots lead to scale/label assignment when the group's
 * settings ask for scanning. Every choice is written to the saved-instance bundle and read back,
 * so the flow survives recreation.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.os.Bundle
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.HierarchyHelper
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.LabelDTO
import ch.ergon.bossard.arimsmobile.api.model.ScaleDTO
import ch.ergon.bossard.arimsmobile.api.model.cr.CRCreation
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.cr.buildCRQtyChangeCreation
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Group
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Location
import ch.ergon.bossard.arimsmobile.api.model.item.BoxDeterminationResultDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrAssortmentDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrItemDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.api.model.rack.Slot
import ch.ergon.bossard.arimsmobile.cr.fragment.CRConfirmFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRItemDetailFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRItemListFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRQtyChangeFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRRackPagerFragment
import ch.ergon.bossard.arimsmobile.cr.fragment.CRScaleLabelFragment
import ch.ergon.bossard.arimsmobile.cr.helpers.ScaleLabelSelection
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.replaceAnimated
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import kotlin.math.abs

class CRQtyChangeActivity : AbstractCRActivity(),
    CRItemListFragment.CRItemListListener,
    CRItemDetailFragment.CRItemDetailListener,
    CRQtyChangeFragment.CRQtyChangeListener,
    CRRackPagerFragment.CRRackPagerActionListener,
    CRScaleLabelFragment.CRScaleLabelListener {
    private var selectedItem: CrItemDTO? = null
    private var selectedAssortment: CrAssortmentDTO? = null
    private var selectedYearlyUsage: Int? = null
    private var selectedBoxDetermination: BoxDeterminationResultDTO? = null
    /**
     * Set only by loadHierarchyMetaInfo; slotsSelected needs it to read the group's logistic type
     * and label system.
     */
    private var selectedGroup: Group? = null
    /**
     * Slots picked on the rack pager; stays empty unless slotsSelected runs, so a CR without added
     * boxes is built with no slots.
     */
    private var selectedSlots: List<Slot> = mutableListOf()
    /**
     * Reinitialised by slotsSelected or the removal path before each scanning round, then filled
     * by scaleLabelSelected.
     */
    private var selectedScalesLabels = ScaleLabelSelection()

    // Activity delegates almost everything to fragments.
    // It might or might not show the RackPagerFragment, depending on the amount of box change.
    // Then we show the confirm fragment, where the user can confirm the change.

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_container)

        // A fresh start shows the item list; on recreation the fragment manager restores the
        // visible fragment, so only the selections are read back.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, CRItemListFragment.newInstance(CRType.POU_CHANGE_ORDER_PARAMETERS))
                .commit()
        } else {
            selectedItem = savedInstanceState.getParam(PARAM_SELECTED_ITEM)
            selectedAssortment = savedInstanceState.getParam(PARAM_SELECTED_ASSORTMENT)
            selectedYearlyUsage = savedInstanceState.getParam(PARAM_SELECTED_YY)
            selectedBoxDetermination = savedInstanceState.getParam(PARAM_SELECTED_BD)
            selectedGroup = savedInstanceState.getParam(PARAM_SELECTED_GROUP)
            selectedSlots = savedInstanceState.getParam(PARAM_SELECTED_SLOTS)
            selectedScalesLabels = savedInstanceState.getParam(PARAM_SELECTED_SCALES_LABELS)
        }
    }

    override fun itemSelected(selectedItem: CrItemDTO) {
        this.selectedItem = selectedItem

        // Each step advances by replacing the container's fragment; every listener callback below
        // swaps in the next screen the same way.
        supportFragmentManager.replaceAnimated(
            R.id.fragmentContainer, CRItemDetailFragment.newInstance(
                CRType.POU_CHANGE_ORDER_PARAMETERS,
                selectedItem
            )
        )
    }

    override fun assortmentsSelected(selectedAssortments: List<CrAssortmentDTO>) {
        val sa = selectedAssortments.first()
        // only the first assortment is used for a qty-change CR
        selectedAssortment = sa
        sa?.let {
            supportFragmentManager.replaceAnimated(
                R.id.fragmentContainer,
                CRQtyChangeFragment.newInstance(it)
            )
        }
    }

    /**
     * The values are stored first so buildCrCreation can use them whichever branch runs; without a
     * selected item and assortment nothing further happens.
     */
    override fun confirmQtyChange(yearlyUsage: Int, boxDetermination: BoxDeterminationResultDTO) {
        selectedYearlyUsage = yearlyUsage
        selectedBoxDetermination = boxDetermination

        val item = selectedItem
        val assortment = selectedAssortment
        if (item != null && assortment != null) {
            // Example: 5 boxes determined for an assortment with 3 bins gives 2, so the rack pager
            // asks for 2 new slots; 1 box against 3 bins gives -2, so two boxes are marked for
            // removal; equal counts go straight to confirmation.
            val boxDiff = boxDetermination.numberOfBoxes - assortment.bins.size
            when {
                boxDiff > 0 -> {
                    showRackPager(item, assortment, boxDetermination)
                }
                boxDiff < 0 -> {
                    showScaleLabelScanningForRemoval(boxDetermination, boxDiff)
                }
                else -> {
                    loadConfirmFragment()
                }
            }
        }
    }

    /**
     * Fetches the customer's hierarchy, finds the rack holding the assortment's first bin and its
     * parent location and group, then passes them to continuation. Any exception, from the lookups
     * or from continuation itself, is handled by handleArimsError instead of propagating.
     */
    private fun loadHierarchyMetaInfo(continuation: (HierarchyMetaInfo) -> Unit) {
        loading {
            try {
                val h = Api.service.hierarchy(getCustomerId())
                val hh = HierarchyHelper(h)

                // the rack of the first bin of the selected assortment
                val focusRackId = selectedAssortment?.bins?.first()?.rackTrackingUUID
                // first throws when no rack matches, and the catch below handles that like any
                // other failure.
                val rack = hh.racks.first { it.rackTrackingUUID == focusRackId }
                val location = hh.getParentByChild(rack.rackId, Location::class.java)
                    ?: throw IllegalStateException("Location not found")
                val group = hh.getParentByChild(location.id, Group::class.java)
                    ?: throw IllegalStateException("Group not found")
                // Position of the focus rack within its location, passed with the location's uuid
                // to getLocationRacks.
                val rackIdx = location.racks.indexOf(rack)

                // Kept in the activity so slotsSelected can use the group after the rack pager
                // returns.
                selectedGroup = group
                continuation(HierarchyMetaInfo(hh, group, location, rackIdx))
            } catch (e: Exception) {
                handleArimsError(e, this@CRQtyChangeActivity)
            }
        }
    }

    /**
     * Shows the rack pager for placing the extra boxes, once the hierarchy has been loaded.
     */
    private fun showRackPager(
        item: CrItemDTO,
        assortment: CrAssortmentDTO,
        bd: BoxDeterminationResultDTO
    ) {
        loadHierarchyMetaInfo {
            // Handed to the pager as highlightedBins.
            val slots = Bin.dummyBins(item, assortment)
            val racks = it.hh.getLocationRacks(it.location.uuid, it.currRackIdx)

            val boxWidth = bd.boxWidth
            // Number of boxes to add, e.g. 5 - 3 = 2; the caller only gets here with a positive
            // difference.
            val qtyDiff = abs(bd.numberOfBoxes - assortment.bins.size)

            supportFragmentManager.replaceAnimated(
                R.id.fragmentContainer,
                CRRackPagerFragment.newInstance(
                    CRType.POU_CHANGE_ORDER_PARAMETERS,
                    racks,
                    boxWidth,
                    boxTypeId = bd.boxTypeId,
                    boxCount = qtyDiff,
                    highlightedBins = slots
                )
            )
        }
    }

    override fun slotsSelected(selectedSlots: List<Slot>) {
        this.selectedSlots = selectedSlots

        val selectedBoxDetermination = this.selectedBoxDetermination
        val selectedGroup = this.selectedGroup
        // Both are set before the rack pager appears; if either is missing the slots are still
        // stored but the flow stops here.
        if (selectedBoxDetermination == null || selectedGroup == null) {
            return
        }
        // Sets up the scale/label selection for the picked slots using the group's logistic type
        // and label system.
        selectedScalesLabels.init(selectedSlots, selectedGroup.logisticType, selectedGroup.labelSystem)
        if (!selectedScalesLabels.scalesToScan && !selectedScalesLabels.labelsToScan) {
            return loadConfirmFragment()
        }

        // Assignment starts with no preloaded scales or labels.
        loadScaleLabelFragment(selectedBoxDetermination, emptyList(), emptyList(), CRScaleLabelFragment.Mode.ASSIGN)
    }

    override fun scaleLabelSelected(
        scale: ScaleDTO?,
        label: LabelDTO?,
        forSlot: Slot,
        scales: List<ScaleDTO>,
        labels: List<LabelDTO>,
        mode: CRScaleLabelFragment.Mode
    ) {
        // The pick is recorded before the null check, so it is kept even when no box determination
        // is stored.
        selectedScalesLabels.markSelected(scale, label, forSlot)
        val selectedBoxDetermination = this.selectedBoxDetermination ?: return

        // Until allSelected reports completion, a new scanning fragment is shown with the lists
        // the fragment passed back and the same mode, so the candidates carry over to the next
        // pick.
        return if (selectedScalesLabels.allSelected())
            loadConfirmFragment()
        else
            loadScaleLabelFragment(selectedBoxDetermination, scales, labels, mode)
    }

    /**
     * Reloads the hierarchy for the group, creates placeholder slots numbered from 0, one per box
     * to remove, and offers the scales and labels already on the assortment's bins as candidates
     * in REMOVE mode.
     */
    private fun showScaleLabelScanningForRemoval(bd: BoxDeterminationResultDTO, boxCountChange: Int) {
        selectedAssortment?.let {
            val assortment = it
            // Destructuring takes the second component of HierarchyMetaInfo, the group.
            loadHierarchyMetaInfo { (_, group) ->
                // one slot per box to be removed
                selectedScalesLabels.init(
                    (0 until abs(boxCountChange)).map { Slot(it.toLong()) },
                    group.logisticType,
                    group.labelSystem
                )

                // Bins without a scale or label contribute nothing to these lists.
                val existingScales = assortment.bins
                    .mapNotNull { it.scale }
                val existingLabels = assortment.bins
                    .mapNotNull { it.label }

                // if no scales or labels need to be scanned, we can skip the scanning fragment
                if (!selectedScalesLabels.scalesToScan && !selectedScalesLabels.labelsToScan) {
                    loadConfirmFragment()
                } else {
                    loadScaleLabelFragment(
                        bd,
                        existingScales,
                        existingLabels,
                        CRScaleLabelFragment.Mode.REMOVE
                    )
                }
            }
        }
    }

    /**
     * Each call builds a new fragment from the current selectedScalesLabels, box type and
     * assortment, replacing whatever step was showing.
     */
    private fun loadScaleLabelFragment(
        boxDeterminationResult: BoxDeterminationResultDTO,
        providedScales: List<ScaleDTO>,
        providedLabels: List<LabelDTO>,
        mode: CRScaleLabelFragment.Mode
    ) {
        loading {
            supportFragmentManager.replaceAnimated(
                R.id.fragmentContainer,
                CRScaleLabelFragment.newInstance(
                    selectedScalesLabels,
                    boxDeterminationResult.boxTypeId,
                    providedScales,
                    providedLabels,
                    mode,
                    selectedAssortment
                )
            )
        }
    }

    /**
     * Confirmation appears only when buildCrCreation returns a value; otherwise the current screen
     * stays. The tag lets the fragment be looked up by name.
     */
    private fun loadConfirmFragment() {
        val crCreation = buildCrCreation()
        if (crCreation != null) {
            supportFragmentManager.replaceAnimated(
                R.id.fragmentContainer,
                CRConfirmFragment.newInstance(
                    listOf(crCreation)
                ),
                "CONFIRM_FRAGMENT"
            )
        }
    }

    /**
     * Returns null unless item, assortment, yearly usage and box determination are all set; slots
     * and scale/label picks are passed as they stand, possibly empty.
     */
    private fun buildCrCreation(): CRCreation? {
        val item = selectedItem
        val assortment = selectedAssortment
        val yearlyUsage = selectedYearlyUsage
        val boxDetermination = selectedBoxDetermination
        if (item != null && assortment != null && yearlyUsage != null && boxDetermination != null) {
            return buildCRQtyChangeCreation(
                item,
                assortment,
                yearlyUsage,
                boxDetermination,
                selectedSlots,
                selectedScalesLabels.selectedLabels(),
                selectedScalesLabels.selectedScales()
            )
        }
        return null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParam(PARAM_SELECTED_ITEM, selectedItem)
        outState.putParam(PARAM_SELECTED_ASSORTMENT, selectedAssortment)
        outState.putParam(PARAM_SELECTED_YY, selectedYearlyUsage)
        outState.putParam(PARAM_SELECTED_BD, selectedBoxDetermination)
        outState.putParam(PARAM_SELECTED_GROUP, selectedGroup)
        // Copied into an ArrayList because the bundle parameter is typed ArrayList<Slot> while the
        // field is a plain List.
        outState.putParam(PARAM_SELECTED_SLOTS, ArrayList(selectedSlots))
        outState.putParam(PARAM_SELECTED_SCALES_LABELS, selectedScalesLabels)

        super.onSaveInstanceState(outState)
    }

    /**
     * Groups the loaded hierarchy helper with the group, location and rack index found for the
     * assortment's first bin.
     */
    private data class HierarchyMetaInfo(
        val hh: HierarchyHelper,
        val group: Group,
        val location: Location,
        val currRackIdx: Int
    )

    /**
     * Typed keys for the saved-instance bundle; each selection field has one, written in
     * onSaveInstanceState and read back in onCreate.
     */
    companion object {
        private val PARAM_SELECTED_ITEM = BundleParam<CrItemDTO>(this, "PARAM_SELECTED_ITEM")
        private val PARAM_SELECTED_ASSORTMENT = BundleParam<CrAssortmentDTO>(this, "PARAM_SELECTED_ASSORTMENT")
        private val PARAM_SELECTED_YY = BundleParam<Int>(this, "PARAM_SELECTED_YY")
        private val PARAM_SELECTED_BD = BundleParam<BoxDeterminationResultDTO>(this, "PARAM_SELECTED_BD")
        private val PARAM_SELECTED_GROUP = BundleParam<Group>(this, "PARAM_SELECTED_GROUP")
        private val PARAM_SELECTED_SLOTS = BundleParam<ArrayList<Slot>>(this, "PARAM_SELECTED_SLOTS")
        private val PARAM_SELECTED_SCALES_LABELS = BundleParam<ScaleLabelSelection>(this, "PARAM_SELECTED_SCALES_LABELS")
    }
}
