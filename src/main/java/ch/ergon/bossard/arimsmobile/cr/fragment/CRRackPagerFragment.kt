/*
 * Shows the racks of a location in a ViewPager so the user can pick destination slots for an add,
 * move or order-parameter change request. onAttach binds the host activity as both BaseActivity
 * and action listener. onCreate reads the arguments that newInstance packed, and restores any
 * saved slot selection. onViewCreated then builds the pager adapter around the same selectedSlots
 * list object this fragment edits in slotClicked. When exactly boxCount slots are chosen, the
 * adapter's selection is frozen and a header click passes the slots to the host through
 * CRRackPagerActionListener.
 */
package ch.ergon.bossard.arimsmobile.cr.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.FragmentListener
import ch.ergon.bossard.arimsmobile.HierarchyHelper
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.api.model.rack.Slot
import ch.ergon.bossard.arimsmobile.cr.adapter.RackPagerAdapter
import ch.ergon.bossard.arimsmobile.databinding.FragmentCrRackPagerBinding
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import java.util.UUID

class CRRackPagerFragment : AbstractProgressFragment(), CRRackEditFragment.CRRackEditActionListener {

    private var _binding: FragmentCrRackPagerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private lateinit var baseActivity: BaseActivity
    /**
     * Both lateinit fields are set in onAttach, so the host activity must be a BaseActivity and
     * implement CRRackPagerActionListener, or the casts throw ClassCastException.
     */
    private lateinit var actionListener: CRRackPagerActionListener
    private lateinit var crType: CRType
    private lateinit var locationRacks: HierarchyHelper.LocationRacks
    private var boxWidth: Int? = null
    private var assortmentUUID: UUID? = null
    private var boxTypeId: Long? = null
    /**
     * When boxCount is null, enoughSelected never returns true, because an Int size never equals
     * null.
     */
    private var boxCount: Int? = null
    private var highlightedBins = ArrayList<Bin>()
    private var selectedBins = ArrayList<Bin>()
    /**
     * A val that is cleared and refilled in place rather than replaced, so the list object given
     * to RackPagerAdapter stays the one this fragment mutates.
     */
    private val selectedSlots = ArrayList<Slot>()
    private lateinit var adapter: RackPagerAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseActivity = context as BaseActivity
        actionListener = context as CRRackPagerActionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, crType and locationRacks stay uninitialized and the first later read
        // of them throws.
        arguments?.let {
            crType = it.getParam(PARAM_CR_TYPE)
            locationRacks = it.getParam(PARAM_RACKS)
            boxWidth = it.getParam(PARAM_BOX_WIDTH)
            assortmentUUID = it.getParam(PARAM_ASSORTMENT_UUID)
            boxTypeId = it.getParam(PARAM_BOX_TYPE_ID)
            boxCount = it.getParam(PARAM_BOX_COUNT)
            highlightedBins = it.getParam(PARAM_HIGHLIGHTED_BINS)
            selectedBins = it.getParam(PARAM_SELECTED_BINS)
        }
        // Restores the selection after recreation; it is cleared first so a restored list replaces
        // rather than appends.
        savedInstanceState?.getParam(PARAM_SELECTED_SLOTS)?.let { list ->
            selectedSlots.clear()
            selectedSlots.addAll(list)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCrRackPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateViews()
        binding.header.setOnClickListener {
            proceed()
        }
        initRackViewPager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun updateViews() {
        // activePosition is zero-based, so the first of three racks shows as "(1/3)".
        val rackCount = locationRacks.activePosition + 1
        activity?.title =
            "${locationRacks.activeRack?.name} ($rackCount/${locationRacks.racks?.size})"
        binding.header.setTitle(titleText())
        binding.header.setSubtitle(subTitleText())
    }

    private fun titleText(): String =
        when (crType) {
            CRType.POU_ADD_ITEM ->
                getString(R.string.cr_type_addItem_dst_header_title)
            CRType.POU_MOVE_ITEM ->
                getString(R.string.cr_type_moveItem_dst_header_title)
            CRType.POU_CHANGE_ORDER_PARAMETERS -> {
                // Null boxCount is treated as 0 for choosing the plural form.
                val count = boxCount ?: 0
                resources.getQuantityString(
                    R.plurals.cr_type_qtyChange_dst_header_title,
                    count,
                    count
                )
            }
            else -> throw IllegalArgumentException("Unsupported CRType: $crType")
        }

    private fun subTitleText(): String {
        // The subtitle depends on how many slots are picked against max. For example, with max 3:
        // 0 gives the none text, 2 the more text, 3 the confirm text, and 4 falls to the empty
        // string.
        val max = boxCount ?: 0
        val selectedSlotsCount = selectedSlots.size
        return when {
            selectedSlotsCount == 0 -> {
                when (crType) {
                    CRType.POU_ADD_ITEM -> getString(R.string.cr_type_addItem_dst_header_subtitle_none)
                    CRType.POU_MOVE_ITEM -> getString(R.string.cr_type_moveItem_dst_header_subtitle_none)
                    // Only the order-parameter texts receive the count and max as format
                    // arguments.
                    CRType.POU_CHANGE_ORDER_PARAMETERS -> getString(
                        R.string.cr_type_qtyChange_dst_header_subtitle_none,
                        selectedSlotsCount,
                        max
                    )
                    else -> throw IllegalArgumentException("Unsupported CRType: $crType")
                }
            }
            // until excludes max, so reaching max is left to the confirm branch below.
            selectedSlotsCount in 1 until max -> {
                when (crType) {
                    CRType.POU_ADD_ITEM -> getString(R.string.cr_type_addItem_dst_header_subtitle_more)
                    CRType.POU_MOVE_ITEM -> getString(R.string.cr_type_moveItem_dst_header_subtitle_more)
                    CRType.POU_CHANGE_ORDER_PARAMETERS -> getString(
                        R.string.cr_type_qtyChange_dst_header_subtitle_more,
                        selectedSlotsCount,
                        max
                    )
                    else -> throw IllegalArgumentException("Unsupported CRType: $crType")
                }
            }
            selectedSlotsCount == max -> {
                when (crType) {
                    CRType.POU_ADD_ITEM -> getString(R.string.cr_type_addItem_dst_header_subtitle_confirm)
                    CRType.POU_MOVE_ITEM -> getString(R.string.cr_type_moveItem_dst_header_subtitle_confirm)
                    CRType.POU_CHANGE_ORDER_PARAMETERS -> getString(
                        R.string.cr_type_qtyChange_dst_header_subtitle_confirm,
                        selectedSlotsCount,
                        max
                    )
                    else -> throw IllegalArgumentException("Unsupported CRType: $crType")
                }
            }
            else -> ""
        }
    }

    private fun initRackViewPager() {
        // The adapter is lateinit and assigned only here, and only when both racks and boxWidth
        // are non-null.
        locationRacks.racks?.let { racks ->
            boxWidth?.let { boxWidth ->
                adapter = RackPagerAdapter(
                    childFragmentManager,
                    racks,
                    highlightedBins,
                    selectedBins,
                    selectedSlots,
                    boxWidth,
                    assortmentUUID,
                    boxTypeId,
                    enoughSelected()
                )
                binding.rackPager.adapter = adapter
                // Opens on the rack that locationRacks marks active.
                binding.rackPager.currentItem = locationRacks.activePosition
                binding.rackPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageSelected(position: Int) {
                        // Keeps locationRacks in step with the visible page so updateViews titles
                        // the right rack.
                        locationRacks.activePosition = position
                        updateViews()
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }
                })
            }
        }
    }

    private fun proceed() {
        // Hands the slots off only when the count matches boxCount exactly; otherwise the snackbar
        // repeats the subtitle as guidance.
        if (enoughSelected()) {
            actionListener.slotsSelected(selectedSlots)
        } else {
            UiUtils.showSnackBar(view, subTitleText())
        }
    }

    /**
     * The slot's isSelected already holds its new state, so it decides between add and remove.
     */
    override fun slotClicked(selectedSlot: Slot) {
        val wasEnoughSelected = enoughSelected()
        if (selectedSlot.isSelected) {
            selectedSlots.add(selectedSlot)
        } else {
            selectedSlots.remove(selectedSlot)
        }
        val enoughSelected = enoughSelected()
        // freezeSelection is called only when completeness flips. For example, with boxCount 2,
        // going from 1 to 2 slots freezes, and going from 2 back to 1 unfreezes.
        if (wasEnoughSelected != enoughSelected) {
            adapter.freezeSelection(enoughSelected)
        }
        // Warns, without blocking, when the chosen destination matches the source bins.
        if (isSameSlotsSelected()) {
            UiUtils.showSnackBar(
                view,
                getString(R.string.cr_type_moveItem_dst_identical_slots)
            )
        }
        updateViews()
    }

    // True when the selected slots cover every box number of the source bins
    private fun isSameSlotsSelected(): Boolean {
        // Either list being empty yields false.
        if (selectedSlots.isNotEmpty() && selectedBins.isNotEmpty()) {
            val slotNumbers = selectedBins.map { it.boxNumberInSite }
            val selectedNumbers = selectedSlots.map { it.number }
            return selectedNumbers.containsAll(slotNumbers)
        }
        return false
    }

    private fun enoughSelected(): Boolean =
        selectedSlots.size == boxCount

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved as a copy so later edits to selectedSlots do not reach the stored state.
        outState.putParam(PARAM_SELECTED_SLOTS, ArrayList(selectedSlots))
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * Typed bundle keys used by getParam and putParam in newInstance, onCreate and
         * onSaveInstanceState.
         */
        private val PARAM_CR_TYPE = BundleParam<CRType>(this, "PARAM_CR_TYPE")
        private val PARAM_RACKS = BundleParam<HierarchyHelper.LocationRacks>(this, "PARAM_RACKS")
        private val PARAM_BOX_WIDTH = BundleParam<Int>(this, "PARAM_BOX_WIDTH")
        private val PARAM_ASSORTMENT_UUID = BundleParam<UUID>(this, "PARAM_ASSORTMENT_UUID")
        private val PARAM_BOX_TYPE_ID = BundleParam<Long>(this, "PARAM_BOX_TYPE_ID")
        private val PARAM_BOX_COUNT = BundleParam<Int>(this, "PARAM_BOX_COUNT")
        private val PARAM_HIGHLIGHTED_BINS = BundleParam<ArrayList<Bin>>(this, "PARAM_HIGHLIGHTED_BINS")
        private val PARAM_SELECTED_BINS = BundleParam<ArrayList<Bin>>(this, "PARAM_SELECTED_SLOTS")
        private val PARAM_SELECTED_SLOTS = BundleParam<ArrayList<Slot>>(this, "PARAM_SELECTED_SLOTS")

        /**
         * Lists are copied into ArrayLists for the bundle. Optional IDs and empty bin lists are
         * the defaults.
         */
        fun newInstance(
            crType: CRType,
            locationRacks: HierarchyHelper.LocationRacks,
            boxWidth: Int,
            assortmentUUID: UUID? = null,
            boxTypeId: Long? = null,
            boxCount: Int,
            highlightedBins: List<Bin> = ArrayList(),
            selectedBins: List<Bin> = ArrayList()
        ) = CRRackPagerFragment().apply {
            arguments =
                Bundle().apply {
                    putParam(PARAM_CR_TYPE, crType)
                    putParam(PARAM_RACKS, locationRacks)
                    putParam(PARAM_BOX_WIDTH, boxWidth)
                    putParam(PARAM_ASSORTMENT_UUID, assortmentUUID)
                    putParam(PARAM_BOX_TYPE_ID, boxTypeId)
                    putParam(PARAM_BOX_COUNT, boxCount)
                    putParam(PARAM_HIGHLIGHTED_BINS, ArrayList(highlightedBins))
                    putParam(PARAM_SELECTED_BINS, ArrayList(selectedBins))
                }
        }
    }

    /**
     * Implemented by the host activity to receive the final slot choice from proceed.
     */
    interface CRRackPagerActionListener : FragmentListener {
        fun slotsSelected(selectedSlots: List<Slot>)
    }
}
