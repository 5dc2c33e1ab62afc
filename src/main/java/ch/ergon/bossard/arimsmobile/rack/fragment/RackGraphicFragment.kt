/*
 * Shows a rack's graphical layout through a RackViewAdapter and forwards bin taps to the host
 * activity. The rack comes from the arguments or from saved state in onCreateView. onViewCreated
 * builds the adapter once and attaches it to the rack view. onStart fetches the rack detail,
 * passes it to the adapter and shows or hides the parent fragment's button bar by the detail's
 * editable flag. The host activity must be both a BaseActivity and a DrillDownListener, or the
 * casts throw.
 */
package ch.ergon.bossard.arimsmobile.rack.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Rack
import ch.ergon.bossard.arimsmobile.api.model.rack.AffectedSlotDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.api.model.rack.RackDetailDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.Slot
import ch.ergon.bossard.arimsmobile.databinding.FragmentRackBinding
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.rack.adapter.RackViewAdapter
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

class RackGraphicFragment : AbstractProgressFragment() {
    companion object {
        private val PARAM_RACK = BundleParam<Rack>(this, "PARAM_RACK")
        private val PARAM_RACK_DETAIL =
            BundleParam<RackDetailDTO>(this, "PARAM_RACK_DETAIL")

        /**
         * The rack travels in the arguments bundle so onCreateView can read it back after the
         * fragment is recreated.
         */
        fun newInstance(rack: Rack): RackGraphicFragment {
            val fragment = RackGraphicFragment()
            val args = Bundle()
            args.putParam(PARAM_RACK, rack)
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: FragmentRackBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    private lateinit var baseActivity: BaseActivity
    private lateinit var rack: Rack
    private var rackDetail: RackDetailDTO? = null
    /**
     * The adapter lives on the fragment instance, so it outlasts a destroyed view; outside code
     * can read it but only this class assigns it.
     */
    lateinit var rackViewAdapter: RackViewAdapter
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept so that errors from loadRackDetail can be reported through the activity.
        baseActivity = context as BaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentRackBinding.inflate(inflater, container, false)
        val rootView = binding.root
        UiUtils.setBackground(rootView)
        arguments?.let {
            rack = it.getParam(PARAM_RACK)
        }
        // Read after the arguments, so saved values win; the detail is restored only from here,
        // until onStart loads it again.
        savedInstanceState?.let {
            rack = it.getParam(PARAM_RACK)
            rackDetail = it.getParam(PARAM_RACK_DETAIL)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The isInitialized check registers the listeners only once; when the view is rebuilt, the
        // existing adapter is reattached to the new rack view.
        if (!::rackViewAdapter.isInitialized) {
            rackViewAdapter = RackViewAdapter()

            rackViewAdapter.setRackViewBinClickListener { selectedBin: Bin ->
                binClicked(selectedBin)
            }
            rackViewAdapter.setRackViewSlotClickListener { selectedSlot: Slot? ->
                slotClicked(selectedSlot)
                Unit
            }

            binding.rackView.setAdapter(rackViewAdapter)
        } else {
            binding.rackView.setAdapter(rackViewAdapter)
        }
    }

    private fun binClicked(selectedBin: Bin) {
        val listener = super.getActivity() as DrillDownListener
        // The rack is passed only when the detail has loaded and is editable; while the detail is
        // still null, the listener gets null.
        listener.gotoBinDetails(selectedBin, if (rackDetail?.editable == true) rack else null)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    interface DrillDownListener {
        fun gotoBinDetails(bin: Bin, rack: Rack?)
    }

    private fun slotClicked(selectedSlot: Slot?) {
        if (selectedSlot != null) {
            // Only MOVE_TO shows a message; a null slot or any other type does nothing.
            when (selectedSlot.affectedByChangeRequestType) {
                AffectedSlotDTO.Type.MOVE_TO -> {
                    UiUtils.showSnackBar(
                        binding.rackView,
                        getString(R.string.cr_type_moveItem_target_processing)
                    )
                }
                else -> {
                    // DO NOTHING
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the detail is fetched again when the user returns from bin
        // details.
        loadRackDetail()
    }

    override fun onResume() {
        super.onResume()
        // Applies the cached detail, including one restored from saved state, before the fresh
        // load finishes.
        showHideEditButtons()
    }

    private fun loadRackDetail() {
        loadingInline(binding) {
            try {
                rackDetail = Api.service.rack(
                    PreferencesStorage.getCustomerId(requireContext()),
                    rack.rackTrackingUUID.value
                )
                // Reached only when the call succeeds; on an exception, rackDetail and the adapter
                // keep their previous values and the error goes to handleArimsError.
                rackViewAdapter.rackDetail = rackDetail
                showHideEditButtons()
            } catch (e: Exception) {
                handleArimsError(e, baseActivity)
            }
        }
    }

    private fun showHideEditButtons() {
        // hide or show the buttons bar
        //TODO use binding for that

        parentFragment?.view?.let { parentView ->
            val buttonBar = parentView.findViewById<View>(R.id.rackButtonBar)
            if (rackDetail?.editable == true) {
                buttonBar.show()
            } else {
                buttonBar.gone()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParam(PARAM_RACK, rack)
        // Saving the detail lets the button bar show the right state right after recreation.
        outState.putParam(PARAM_RACK_DETAIL, rackDetail)
        super.onSaveInstanceState(outState)
    }
}
