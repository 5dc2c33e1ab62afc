/*
 * Shows the current customer's sites as a searchable list and passes the chosen site's id to the
 * host activity, which drills down to that site's groups. The host must be an
 * AbstractProgressActivity that also implements DrillDownListener and HierarchyHelperAccessor;
 * onAttach casts to all three. onViewCreated builds the adapter and search filter once, then loads
 * the hierarchy. loadSites stores the hierarchy in the host and fills siteNames, the list behind
 * the adapter. When there is only one site, it opens that site's groups straight away.
 */
package ch.ergon.bossard.arimsmobile.rack.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import ch.ergon.bossard.arimsmobile.HierarchyHelper
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.AbstractProgressActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Site
import ch.ergon.bossard.arimsmobile.databinding.TemplateListviewBinding
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.search.SimpleSearchFilter
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

class RackSitesFragment : AbstractProgressFragment() {

    interface DrillDownListener {
        fun gotoGroups(siteId: Long, noHistory: Boolean)
    }

    private lateinit var fragmentListener: DrillDownListener
    private lateinit var baseActivity: AbstractProgressActivity
    private lateinit var hierarchyHelperAccessor: HierarchyHelper.HierarchyHelperAccessor

    private var _binding: TemplateListviewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it at any other time throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var searchFilter: SimpleSearchFilter<Site>
    /**
     * The adapter reads directly from this list, so loadSites changes it in place and then calls
     * notifyDataSetChanged, rather than replacing it.
     */
    private val siteNames = ArrayList<Site>()
    private lateinit var adapter: ArrayAdapter<Site>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            baseActivity = context as AbstractProgressActivity
            fragmentListener = context as DrillDownListener
            hierarchyHelperAccessor = context as HierarchyHelper.HierarchyHelperAccessor
        } catch (e: ClassCastException) {
            // Rethrows with a message about the required host types; the first exception is not
            // kept as the cause.
            throw ClassCastException(
                "$context must be an RackSitesActivity and implement RackGroupsFragment.DrillDownListener"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TemplateListviewBinding.inflate(inflater, container, false)
        UiUtils.setBackground(binding.root)
        activity?.setTitle(PreferencesStorage.getCustomer(requireContext()).name)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the view is destroyed and recreated while this fragment instance stays alive, the
        // existing adapter and filter are bound again, and the sites are not fetched a second
        // time.
        if (::adapter.isInitialized && ::searchFilter.isInitialized) {
            binding.listView.adapter = adapter
            binding.listView.onItemClickListener = AdapterView.OnItemClickListener { a, v, position, id -> itemClick(a, v, position, id) }
        } else {
            adapter = ArrayAdapter(requireContext(), R.layout.list_entry_simple, siteNames)
            searchFilter = SimpleSearchFilter(adapter)
            binding.listView.adapter = adapter
            binding.listView.onItemClickListener = AdapterView.OnItemClickListener { a, v, position, id -> itemClick(a, v, position, id) }
            loadSites()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        // searchFilter is a lateinit set in onViewCreated; if this runs before that, the access
        // throws.
        searchFilter.attachSearchMenu(menu.findItem(R.id.action_search), activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun loadSites() {
        loading {
            try {
                // All of these steps run inside loading; any Throwable from the request or the
                // list updates is passed to handleArimsError with the host activity.
                val hierarchy = Api.service.hierarchy(PreferencesStorage.getCustomerId(requireContext()))
                hierarchyHelperAccessor.hierarchyHelper = HierarchyHelper(hierarchy)
                siteNames.clear()
                siteNames.addAll(hierarchy.sites)
                adapter.notifyDataSetChanged()

                // For a customer with exactly one site, that site's groups open right away with
                // noHistory set to true. The search filter is still attached afterwards.
                if (siteNames.size == 1) { // go directly to groups
                    fragmentListener.gotoGroups(siteNames[0].id, true)
                }

                searchFilter.attachCollection(siteNames)
            } catch (e: Throwable) {
                handleArimsError(e, baseActivity)
            }
        }
    }

    fun itemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // If the adapter has no item at this position, the click does nothing. Otherwise the
        // groups open with noHistory false, unlike the single-site shortcut.
        adapter.getItem(position)?.let {
            fragmentListener.gotoGroups(it.id, false)
        }
    }

    companion object {
        fun newInstance(): RackSitesFragment {
            return RackSitesFragment()
        }
    }
}
