/*
 * Shows a rack in bin-selection mode and hands the chosen bins to the hosting activity; subclasses
 * supply the title, the subtitle and the click reaction. onAttach binds the host, and onCreate
 * reads the rack, the preselected op bin id and the transformer from the arguments. onViewCreated
 * either rebuilds the adapter from saved state or lets initRackView create a new adapter and load
 * the rack from the API. onSaveInstanceState writes the rack detail and the selection back, and
 * tapping the header reports any non-empty selection through binsSelected.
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
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.RackTrackingUUID
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.api.model.rack.RackDetailDTO
import ch.ergon.bossard.arimsmobile.databinding.FragmentCrRackSrcBinding
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.rack.adapter.RackViewAdapter
import ch.ergon.bossard.arimsmobile.rack.view.Transformer
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import ch.ergon.bossard.arimsmobile.views.MenuItemView

abstract class CRRackSrcFragment : AbstractProgressFragment() {

    /**
     * The host activity must implement this, since onAttach casts its context to it.
     */
    interface CRRackSrcActionListener : FragmentListener {
        fun binsSelected(selectedBins: List<Bin>)
    }

    private var _binding: FragmentCrRackSrcBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * and so does reading header.
     */
    private val binding get() = _binding!!
    internal val header: MenuItemView get() = binding.headerView

    private var rack: RackTrackingUUID? = null
    private var selectedOpBinId: Long? = null
    /**
     * Outlives the view, because onDestroyView clears only the binding. A recreated view therefore
     * reuses the loaded rack and selection.
     */
    internal lateinit var rackViewAdapter: RackViewAdapter
        private set
    private var transformer: Transformer? = null


    private lateinit var baseActivity: BaseActivity
    private lateinit var actionListener: CRRackSrcActionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException if the host is not a BaseActivity implementing
        // CRRackSrcActionListener.
        baseActivity = context as BaseActivity
        actionListener = context as CRRackSrcActionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the fields stay null, and loadRack then loads nothing.
        arguments?.apply {
            rack = getParam(PARAM_RACK)
            selectedOpBinId = getParam(PARAM_SELECTED_OP_BIN_ID)
            transformer = getParam(PARAM_TRANSFORMER)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCrRackSrcBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Rebuild the adapter from the state saved in onSaveInstanceState
        savedInstanceState?.takeIf { it.getParam(PARAM_RACK_DETAIL) != null }?.apply {
            rackViewAdapter = RackViewAdapter().apply {
                selectionMode = RackViewAdapter.SelectionMode.BIN
                setRackViewBinClickListener { bin -> binClicked(bin) }
                setTransformer(transformer)
                rackDetail = getParam(PARAM_RACK_DETAIL)
            }
            // Bins are reselected by their opBinId once the adapter is assigned, since each
            // selection reports a click that reads it.
            getParam(PARAM_RACK_SELECTED_BINS)?.forEach { rackViewAdapter.selectBins(it.opBinId) }
        }
        binding.headerView.setOnClickListener { confirmBinSelection() }
        // After a restore, the adapter is already initialized, so initRackView reattaches it
        // without reloading.
        initRackView()
        setTitle()
        // The subtitle is set after initRackView because subclasses read the adapter's selection.
        setSubtitle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // State can be saved before the adapter exists. In that case nothing is stored, and the
        // next view loads the rack again.
        if (this::rackViewAdapter.isInitialized) {
            outState.putParam(PARAM_RACK_DETAIL, rackViewAdapter.rackDetail)
            // Copied into an ArrayList to match the parameter type.
            outState.putParam(PARAM_RACK_SELECTED_BINS, ArrayList(rackViewAdapter.getSelectedBins()))
        }
        super.onSaveInstanceState(outState)
    }

    private fun initRackView() {
        // A new adapter is created and loaded only once per fragment instance. An existing one
        // keeps its data and selection, and only its listener and its view attachment are redone.
        if (!this::rackViewAdapter.isInitialized) {
            rackViewAdapter = RackViewAdapter().apply {
                selectionMode = RackViewAdapter.SelectionMode.BIN
                setRackViewBinClickListener { bin -> binClicked(bin) }
                setTransformer(transformer)
            }
            binding.rackView.setAdapter(rackViewAdapter)
            loadRack()
        } else {
            rackViewAdapter.setRackViewBinClickListener { bin -> binClicked(bin) }
            binding.rackView.setAdapter(rackViewAdapter)
        }
    }

    private fun loadRack() {
        rack?.also { rackTrackingUuid ->
            loading {
                try {
                    // The customer id comes from preferences, and the rack is identified by the
                    // value of its tracking UUID.
                    val rackDetailDTO = Api.service.crRack(PreferencesStorage.getCustomerId(requireContext()), rackTrackingUuid.value, null, null)
                    rackViewAdapter.apply {
                        rackDetail = rackDetailDTO
                        // Preselection runs after rackDetail is set so that the op bin id can be
                        // matched against the loaded bins.
                        selectedOpBinId?.also { selectBins(it) }
                    }
                } catch (e: Exception) {
                    // On any failure, the adapter keeps no rack detail and the error is passed to
                    // handleArimsError with the activity.
                    handleArimsError(e, baseActivity)
                }
            }
        }
    }

    private fun confirmBinSelection() {
        // An empty selection triggers no callback, so tapping the header does nothing.
        rackViewAdapter.getSelectedBins().takeIf { it.isNotEmpty() }?.let { actionListener.binsSelected(it) }
    }

    /**
     * Called by the adapter for each bin click, including clicks raised when selections are
     * restored.
     */
    internal abstract fun binClicked(bin: Bin)
    internal abstract fun setTitle()
    internal abstract fun setSubtitle()

    companion object {
        // Argument keys shared with subclasses' newInstance factories.
        internal val PARAM_RACK = BundleParam<RackTrackingUUID>(this, "PARAM_RACK")
        internal val PARAM_TRANSFORMER = BundleParam<Transformer>(this, "PARAM_TRANSFORMER")
        internal val PARAM_SELECTED_OP_BIN_ID = BundleParam<Long>(this, "PARAM_SELECTED_OP_BIN_ID")

        // Used only for saved instance state.
        private val PARAM_RACK_DETAIL = BundleParam<RackDetailDTO?>(this, "PARAM_RACK_DETAIL")
        private val PARAM_RACK_SELECTED_BINS = BundleParam<ArrayList<Bin>>(this, "PARAM_RACK_SELECTED_BINS")
    }
}
