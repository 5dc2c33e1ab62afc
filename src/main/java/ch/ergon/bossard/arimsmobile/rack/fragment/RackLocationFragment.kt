/*
 * Shows the locations of one group as a tappable list and hands the tapped location's id to the
 * host's gotoRacks. newInstance stores the group id in the arguments, and onCreate resolves it
 * through the hierarchy helper that onAttach took from the host. The resolved locations are cached
 * in a field, so onCreateView only builds the adapter from them. The binding exists only between
 * onCreateView and onDestroyView.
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
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Group
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Location
import ch.ergon.bossard.arimsmobile.databinding.FragmentGenericListBinding
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.UiUtils

class RackLocationFragment : AbstractProgressFragment() {

    private var _binding: FragmentGenericListBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding: FragmentGenericListBinding
        get() = _binding!!

    private lateinit var hierarchyHelperAccessor: HierarchyHelper.HierarchyHelperAccessor
    private lateinit var fragmentListener: DrillDownListener
    private var group: Group? = null
    private var locations: List<Location> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity must implement both interfaces, and onCreate depends on this cast
            // having succeeded. A failure of either cast is rethrown with a message that names the
            // listener interface.
            hierarchyHelperAccessor = context as HierarchyHelper.HierarchyHelperAccessor
            fragmentListener = context as DrillDownListener
        } catch (cce: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement RackLocationFragment.DrillDownListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained fragment survives configuration changes without onCreate running again, so
        // group and locations keep their values.
        retainInstance = true

        arguments?.let {
            if (it.containsKey(GROUP_ID_EXTRA)) {
                // The key was checked just before, so -1 is only a fallback. If the helper is null
                // or has no such group, group stays null and locations stays empty.
                val groupId = it.getLong(GROUP_ID_EXTRA, -1L)
                group = hierarchyHelperAccessor.hierarchyHelper?.getGroup(groupId)
                locations = group?.locations ?: emptyList()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentGenericListBinding.inflate(inflater, container, false)
        val result = binding.root
        UiUtils.setBackground(result)
        // The title becomes null when the group could not be resolved.
        activity?.title = group?.name

        // ArrayAdapter shows each Location in list_entry_simple using its toString text.
        val adapter = ArrayAdapter(requireContext(), R.layout.list_entry_simple, locations)
        binding.listViewInclude.listView.adapter = adapter
        val emptyIndicator = binding.listViewInclude.emptyIndicatorInclude.emptyIndicator
        if (locations.isEmpty()) {
            emptyIndicator.show()
        } else {
            emptyIndicator.gone()
        }

        // The destructuring takes the first component of the tapped Location and passes it on as
        // the location id.
        binding.listViewInclude.listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val (locationId) = parent.getItemAtPosition(position) as Location
            fragmentListener.gotoRacks(locationId)
        }

        return result
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the retained fragment holds no reference to the destroyed view
        // hierarchy.
        _binding = null
    }

    interface DrillDownListener {
        fun gotoRacks(locationId: Long)
    }

    companion object {
        /**
         * The same key is written by newInstance and read by onCreate.
         */
        private const val GROUP_ID_EXTRA = "ch.ergon.bossard.arimsmobile.rack.groupId"

        @JvmStatic
        fun newInstance(groupId: Long) =
            RackLocationFragment().apply {
                arguments = Bundle().apply {
                    putLong(GROUP_ID_EXTRA, groupId)
                }
            }
    }

}
