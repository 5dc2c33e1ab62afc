/*
 * Lists the racks of one location and, when one is tapped, hands the host a LocationRacks value
 * built from the location's uuid and the tapped position. onAttach casts the host, onCreate
 * resolves the location from the id that newInstance stored, and onCreateView reads that
 * location's racks into the list. The binding is valid only between onCreateView and
 * onDestroyView.
 */
package ch.ergon.bossard.arimsmobile.rack.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import ch.ergon.bossard.arimsmobile.HierarchyHelper
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Location
import ch.ergon.bossard.arimsmobile.databinding.FragmentGenericListBinding
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.UiUtils

class RackRacksFragment : AbstractProgressFragment() {

    private var _binding: FragmentGenericListBinding? = null

    /**
     * Throws outside the view lifetime, when _binding is null.
     */
    private val binding: FragmentGenericListBinding
        get() = _binding!!

    private lateinit var hierarchyHelperAccessor: HierarchyHelper.HierarchyHelperAccessor
    private lateinit var fragmentListener: DrillDownListener
    private var location: Location? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // This must succeed before onCreate runs, because onCreate reads the helper from
            // hierarchyHelperAccessor.
            hierarchyHelperAccessor = context as HierarchyHelper.HierarchyHelperAccessor
            fragmentListener = context as DrillDownListener
        } catch (cce: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement RackRacksFragment.DrillDownListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the resolved location across configuration changes, so onCreate does not look it
        // up again.
        retainInstance = true

        arguments?.let {
            if (it.containsKey(LOCATION_ID_EXTRA)) {
                val locationId = it.getLong(LOCATION_ID_EXTRA, -1L)
                // The location stays null when the helper is null or the id is unknown.
                location = hierarchyHelperAccessor.hierarchyHelper?.getLocation(locationId)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentGenericListBinding.inflate(inflater, container, false)
        val result = binding.root
        UiUtils.setBackground(result)
        activity?.title = location?.name

        // The racks are read from the location on every view creation. A null location or null
        // racks yields an empty list and shows the empty indicator.
        val racks = location?.racks ?: emptyList()
        val adapter = ArrayAdapter(requireContext(), R.layout.list_entry_simple, racks)
        binding.listViewInclude.listView.adapter = adapter
        val emptyIndicator = binding.listViewInclude.emptyIndicatorInclude.emptyIndicator
        if (racks.isEmpty()) {
            emptyIndicator.show()
        } else {
            emptyIndicator.gone()
        }

        // Only the position is forwarded, because the helper selects the racks by index within the
        // location.
        binding.listViewInclude.listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            gotoRackGraphics(position)
        }

        return result
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun gotoRackGraphics(position: Int) {
        // If location is null, a null uuid is passed. The result may be null and is forwarded as
        // is.
        var selectedRacks = hierarchyHelperAccessor.hierarchyHelper?.getLocationRacks(location?.uuid, position)
        fragmentListener.gotoRackGraphics(selectedRacks)
    }

    interface DrillDownListener {
        /**
         * The parameter is nullable because gotoRackGraphics passes the helper's result on even
         * when it is null.
         */
        fun gotoRackGraphics(locationRacks: HierarchyHelper.LocationRacks?)
    }

    companion object {
        private const val LOCATION_ID_EXTRA = "ch.ergon.bossard.arimsmobile.rack.locationId"

        @JvmStatic
        fun newInstance(locationId: Long) =
            RackRacksFragment().apply {
                // These arguments are what onCreate reads the location id from.
                arguments = Bundle().apply {
                    putLong(LOCATION_ID_EXTRA, locationId)
                }
            }
    }

}
