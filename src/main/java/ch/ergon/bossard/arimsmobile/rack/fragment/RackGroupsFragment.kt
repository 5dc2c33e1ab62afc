/*
 * Lists the groups of one site and hands the id of a tapped group to the host activity. The host
 * must implement both HierarchyHelperAccessor and DrillDownListener. onAttach casts it to both,
 * before onCreate uses the accessor to look up the site from the id in the arguments. Site and
 * groups are read once in onCreate. Because the instance is retained, onCreateView rebuilds the
 * list from the same data after a configuration change.
 */
package ch.ergon.bossard.arimsmobile.rack.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import ch.ergon.bossard.arimsmobile.HierarchyHelper.HierarchyHelperAccessor
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Group
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Site
import ch.ergon.bossard.arimsmobile.databinding.FragmentGenericListBinding
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.UiUtils

/**
 * Argument key for the id of the site whose groups are listed.
 */
private const val PARAM_SITE_ID = "ch.ergon.bossard.arimsmobile.rack.siteId"

/**
 * Shows all [Group]s of a [Site] in a ListView.
 */
class RackGroupsFragment : AbstractProgressFragment() {

    private lateinit var hierarchyHelperAccessor: HierarchyHelperAccessor
    private lateinit var fragmentListener: DrillDownListener

    private var _binding: FragmentGenericListBinding? = null
    private val binding get() = _binding!!

    private var site: Site? = null
    private var groups = listOf<Group>()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            hierarchyHelperAccessor = context as HierarchyHelperAccessor
            fragmentListener = context as DrillDownListener
        } catch (e: ClassCastException) {
            // Either failed cast leads here, and the message names only DrillDownListener.
            throw ClassCastException("$context must implement RackGroupsFragment.DrillDownListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained fragment skips onCreate when its activity is recreated, so the site lookup
        // below runs once per instance.
        retainInstance = true
        arguments?.let {
            if (it.containsKey(PARAM_SITE_ID)) {
                // The -1 default is not reached because the key was checked. When the helper is
                // null or the site is unknown, site stays null and groups becomes empty.
                val siteId = it.getLong(PARAM_SITE_ID, -1)
                site = hierarchyHelperAccessor.hierarchyHelper?.getSite(siteId)
                groups = site?.groups ?: listOf()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentGenericListBinding.inflate(inflater, container, false)
        val view = binding.root
        UiUtils.setBackground(view)

        // The title becomes null when no site was found.
        activity?.title = site?.name
        val adapter = ArrayAdapter(requireContext(), R.layout.list_entry_simple, groups)
        binding.listViewInclude.listView.adapter = adapter
        binding.listViewInclude.emptyIndicatorInclude.emptyIndicator.run {
            // The empty indicator shows, for example, when the site id matched no site.
            if (groups.isEmpty()) show() else gone()
        }

        binding.listViewInclude.listView.setOnItemClickListener(this::itemClick)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun itemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        (parent.getItemAtPosition(position) as Group).run {
            fragmentListener.gotoLocations(groupId)
        }
    }

    /**
     * Implemented by the host activity, which decides what opening a group's locations means.
     */
    interface DrillDownListener {
        fun gotoLocations(groupId: Long)
    }

    companion object {
        @JvmStatic
        fun newInstance(siteId: Long) = RackGroupsFragment().apply {
            arguments = Bundle().apply {
                putLong(PARAM_SITE_ID, siteId)
            }
        }
    }
}
