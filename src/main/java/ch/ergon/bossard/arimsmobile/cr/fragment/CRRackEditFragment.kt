/*
 * Shows one rack's slots so the user can pick one, and passes each tapped slot on to the parent
 * fragment. newInstance packs the rack, box width, optional assortment and box type filters, bins,
 * preselected slots and a freeze flag into the arguments, and onCreate reads them back. On the
 * first view creation the adapter is set up and the rack detail is fetched from the API, after
 * which the stored slot selection and freeze flag are applied. The adapter outlives the view
 * binding, so a recreated view reattaches it without fetching again.
 */
package ch.ergon.bossard.arimsmobile.cr.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.FragmentListener
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Rack
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.api.model.rack.Slot
import ch.ergon.bossard.arimsmobile.databinding.FragmentRackBinding
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.rack.adapter.RackViewAdapter
import ch.ergon.bossard.arimsmobile.rack.adapter.RackViewSlotClickListener
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import java.util.ArrayList
import java.util.HashSet
import java.util.UUID

class CRRackEditFragment : AbstractProgressFragment() {
    private var _binding: FragmentRackBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any use outside that window throws
     * through the !! operator.
     */
    private val binding get() = _binding!!

    private lateinit var baseActivity: BaseActivity
    private lateinit var actionListener: CRRackEditActionListener

    private lateinit var rack: Rack
    private var boxWidth: Int = 0
    private var assortmentUUID: UUID? = null
    private var boxTypeId: Long? = null
    private lateinit var selectedBins: List<Bin>
    private lateinit var highlightedBins: List<Bin>
    private lateinit var selectedSlots: Set<Slot>
    private var frozenSelection = false

    /**
     * Kept across view recreation, because onDestroyView clears only the binding, not this
     * adapter.
     */
    lateinit var rackViewAdapter: RackViewAdapter
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException unless the host is a BaseActivity, which loadRack needs for
        // error handling.
        baseActivity = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If arguments were null, the lateinit fields would stay unset and initRackView would fail
        // on first access; newInstance always sets them.
        arguments?.let {
            rack = it.getParam(PARAM_RACK)
            boxWidth = it.getParam(PARAM_BOX_WIDTH)
            assortmentUUID = it.getParam(PARAM_ASSORTMENT_UUID)
            boxTypeId = it.getParam(PARAM_BOX_TYPE_ID)
            highlightedBins = it.getParam(PARAM_HIGHLIGHTED_BINS)
            selectedBins = it.getParam(PARAM_SELECTED_BINS)
            selectedSlots = it.getParam(PARAM_SELECTED_SLOTS)
            frozenSelection = it.getParam(PARAM_FROZEN_SELECTION)
        }
        // With no parent fragment, actionListener stays uninitialized and the first slot tap
        // throws; a parent that does not implement the interface fails here on the cast.
        parentFragment?.let {
            actionListener = it as CRRackEditActionListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentRackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initRackView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initRackView() {
        // The branch separates the first view creation, which builds and loads the adapter, from
        // later recreations that only reattach it.
        if (!::rackViewAdapter.isInitialized) {
            rackViewAdapter = RackViewAdapter()
            rackViewAdapter.selectionMode = RackViewAdapter.SelectionMode.SLOT
            rackViewAdapter.setBinWidth(boxWidth)
            rackViewAdapter.setSelectedSourceBins(selectedBins)
            rackViewAdapter.setHighlightedBins(highlightedBins)

            // The listener holds a bound reference to slotClicked, so it is set again in both
            // branches whenever the view is created.
            rackViewAdapter.setRackViewSlotClickListener(RackViewSlotClickListener(::slotClicked))

            binding.rackView.adapter = rackViewAdapter
            loadRack()
        } else {
            // The adapter already holds the rack detail and selection, so only the new rack view
            // and listener need wiring; no request is repeated.
            rackViewAdapter.setRackViewSlotClickListener(RackViewSlotClickListener(::slotClicked))
            binding.rackView.adapter = rackViewAdapter
        }
    }

    private fun slotClicked(selectedSlot: Slot?) {
        // Null slots are dropped, so the parent only ever receives a non-null slot.
        selectedSlot?.let {
            actionListener.slotClicked(it)
        }
    }

    private fun loadRack() {
        // The request runs inside the base class's loadingInline with this binding.
        loadingInline(binding) {
            try {
                val rackDetailDto = Api.service.crRack(
                    PreferencesStorage.getCustomerId(requireContext()),
                    rack.rackTrackingUUID.value,
                    assortmentUUID,
                    boxTypeId,
                )
                // Selection and freeze are applied only after the detail is assigned. If the
                // request throws, no slots are selected and the error goes to handleArimsError.
                rackViewAdapter.rackDetail = rackDetailDto
                rackViewAdapter.selectSlots(selectedSlots)
                rackViewAdapter.freezeSelection(frozenSelection)
            } catch (e: Exception) {
                handleArimsError(e, baseActivity)
            }
        }
    }

    interface CRRackEditActionListener : FragmentListener {
        fun slotClicked(selectedSlot: Slot)
    }

    companion object {
        /**
         * Each key is tied to this class; the collection params use concrete ArrayList and HashSet
         * types so the bundle can store them.
         */
        private val PARAM_RACK = BundleParam<Rack>(CRRackEditFragment, "PARAM_RACK")
        private val PARAM_BOX_WIDTH = BundleParam<Int>(CRRackEditFragment, "PARAM_BOX_WIDTH")
        private val PARAM_ASSORTMENT_UUID = BundleParam<UUID>(CRRackEditFragment, "PARAM_ASSORTMENT_UUID")
        private val PARAM_BOX_TYPE_ID = BundleParam<Long>(CRRackEditFragment, "PARAM_BOX_TYPE_ID")
        private val PARAM_HIGHLIGHTED_BINS = BundleParam<ArrayList<Bin>>(CRRackEditFragment, "PARAM_HIGHLIGHTED_BINS")
        private val PARAM_SELECTED_BINS = BundleParam<ArrayList<Bin>>(CRRackEditFragment, "PARAM_SELECTED_BINS")
        private val PARAM_SELECTED_SLOTS = BundleParam<HashSet<Slot>>(CRRackEditFragment, "PARAM_SELECTED_SLOTS")
        private val PARAM_FROZEN_SELECTION = BundleParam<Boolean>(CRRackEditFragment, "PARAM_FROZEN_SELECTION")

        /**
         * assortmentUUID and boxTypeId default to null and are forwarded unchanged as filters to
         * the crRack request.
         */
        fun newInstance(
            rack: Rack,
            boxWidth: Int,
            assortmentUUID: UUID? = null,
            boxTypeId: Long? = null,
            highlightedBins: List<Bin>,
            selectedBins: List<Bin>,
            selectedSlots: List<Slot>,
            frozenSelection: Boolean,
        ) = CRRackEditFragment().apply {
            arguments = Bundle().apply {
                putParam(PARAM_RACK, rack)
                putParam(PARAM_BOX_WIDTH, boxWidth)
                putParam(PARAM_ASSORTMENT_UUID, assortmentUUID)
                putParam(PARAM_BOX_TYPE_ID, boxTypeId)
                // Lists are copied into ArrayLists and the slots into a HashSet, so duplicate
                // slots collapse; for example, three entries with two equal ones become two.
                putParam(PARAM_HIGHLIGHTED_BINS, ArrayList(highlightedBins))
                putParam(PARAM_SELECTED_BINS, ArrayList(selectedBins))
                putParam(PARAM_SELECTED_SLOTS, selectedSlots.toHashSet())
                putParam(PARAM_FROZEN_SELECTION, frozenSelection)
            }
        }
    }
}
