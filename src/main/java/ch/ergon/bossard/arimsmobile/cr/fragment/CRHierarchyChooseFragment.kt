/*
 * Lets the user pick a place in a site, group, location and rack hierarchy for a CR type, one
 * level at a time. The host activity must supply the base activity, the accessor and the listener.
 * onCreate reads the settings from saved state or arguments. onResume either fetches the hierarchy
 * once or renders the copy the activity already holds. Typing in the search view rebuilds the list
 * from search results. Tapping a row either ends the choice (rack, location) or asks the listener
 * to open the next level (site, group).
 */
package ch.ergon.bossard.arimsmobile.cr.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.HierarchyHelper
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Group
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.HierarchyItem
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Level
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Location
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Rack
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Site
import ch.ergon.bossard.arimsmobile.databinding.FragmentCrHierarchyChooseBinding
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.hideSoftKeyboard
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.setHighlightedText
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import ch.ergon.bossard.arimsmobile.extensions.disabledColoring
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import ch.ergon.bossard.arimsmobile.utils.UiUtils

import java.util.UUID

class CRHierarchyChooseFragment : AbstractProgressFragment() {
    private lateinit var baseActivity: BaseActivity
    private lateinit var crType: CRType
    private lateinit var hierarchyHelperAccessor: HierarchyHelper.HierarchyHelperAccessor
    private lateinit var hierarchyChooseListener: HierarchyHelper.HierarchyChooseListener
    private lateinit var levelToShow: Level
    private lateinit var maxLevelToShow: Level
    /**
     * renderHierarchy overwrites this and levelToShow with the level it actually resolved, so
     * search and saved state use what is on screen.
     */
    private var parentId: Long? = null
    private var _binding: FragmentCrHierarchyChooseBinding? = null
    private var supplierId: Long? = null
    private var assortmentUUID: UUID? = null
    private var itemCustomerId: Long? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!

    companion object {
        private val PARAM_CR_TYPE = BundleParam<CRType>(Companion, "PARAM_CR_TYPE")
        private val PARAM_LEVEL_TO_SHOW = BundleParam<Level>(Companion, "PARAM_LEVEL_TO_SHOW")
        private val PARAM_MAX_LEVEL_TO_SHOW = BundleParam<Level>(Companion, "PARAM_MAX_LEVEL_TO_SHOW")
        private val PARAM_PARENT_ID = BundleParam<Long>(Companion, "PARAM_PARENT_ID")
        private val PARAM_ASSORTMENT_UUID = BundleParam<UUID>(Companion, "PARAM_ASSORTMENT_UUID")
        private val PARAM_ITEM_CUSTOMER_ID = BundleParam<Long>(Companion, "PARAM_ITEM_CUSTOMER_ID")
        private val PARAM_SUPPLIER_ID = BundleParam<Long>(Companion, "PARAM_SUPPLIER_ID")

        /**
         * By default the list starts at sites and search reaches down to racks. Every value,
         * including nulls, is written to the arguments so onCreate can read the same keys back.
         */
        fun newInstance(
            crContext: CRType,
            levelToShow: Level = Level.SITE,
            maxLevelToShow: Level = Level.RACK,
            parent: Long? = null,
            assortmentUUID: UUID? = null,
            itemCustomerId: Long? = null,
            supplierId: Long? = null
        ) =
            CRHierarchyChooseFragment().apply {
                arguments = Bundle().apply {
                    putParam(PARAM_CR_TYPE, crContext)
                    putParam(PARAM_LEVEL_TO_SHOW, levelToShow)
                    putParam(PARAM_MAX_LEVEL_TO_SHOW, maxLevelToShow)
                    putParam(PARAM_PARENT_ID, parent)
                    putParam(PARAM_ASSORTMENT_UUID, assortmentUUID)
                    putParam(PARAM_ITEM_CUSTOMER_ID, itemCustomerId)
                    putParam(PARAM_SUPPLIER_ID, supplierId)
                }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement all three types; these casts throw a ClassCastException
        // otherwise.
        baseActivity = context as BaseActivity
        hierarchyHelperAccessor = context as HierarchyHelper.HierarchyHelperAccessor
        hierarchyChooseListener = context as HierarchyHelper.HierarchyChooseListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the arguments, so after recreation the fragment restores the level
        // it had resolved, not the one it was created with.
        val bundle = savedInstanceState ?: arguments
        bundle?.let {
            crType = it.getParam(PARAM_CR_TYPE)
            levelToShow = it.getParam(PARAM_LEVEL_TO_SHOW)
            maxLevelToShow = it.getParam(PARAM_MAX_LEVEL_TO_SHOW)
            parentId = it.getParam(PARAM_PARENT_ID)
            assortmentUUID = it.getParam(PARAM_ASSORTMENT_UUID)
            itemCustomerId = it.getParam(PARAM_ITEM_CUSTOMER_ID)
            supplierId = it.getParam(PARAM_SUPPLIER_ID)
        }
        // Must run after the bundle is read, because setTitle branches on crType.
        setTitle()
    }

    private fun setTitle() {
        // Only these two types set a title; for any other type the activity keeps its current
        // title.
        when (crType) {
            CRType.POU_ADD_ITEM -> baseActivity.setTitle(R.string.cr_type_addItem_location_title)
            CRType.POU_MOVE_ITEM -> baseActivity.setTitle(R.string.cr_type_moveItem_dst_title)
            else -> {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCrHierarchyChooseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every text change clears the list and rebuilds it from search results, scoped to the
        // current level and parent.
        binding.searchView.setTextChangeListener {
            clearList()
            searchHierarchy(levelToShow, parentId, it.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        // The helper lives on the activity, so fragments for deeper levels reuse the hierarchy the
        // first one fetched instead of requesting it again.
        if (hierarchyHelperAccessor.hierarchyHelper == null) {
            loadHierarchy()
        } else {
            renderHierarchy()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun loadHierarchy() {
        loading {
            try {
                val hierarchy = Api.service.crHierarchy(
                    PreferencesStorage.getCustomerId(requireContext()),
                    assortmentUUID,
                    itemCustomerId,
                    supplierId
                )
                // Stored before rendering because renderHierarchy reads the helper from the
                // accessor and does nothing while it is null.
                hierarchyHelperAccessor.hierarchyHelper = HierarchyHelper(hierarchy)
                renderHierarchy()
            } catch (exception: Exception) {
                // On failure the helper stays null, so the next onResume tries the request again.
                handleArimsError(exception, baseActivity)
            }
        }
    }

    private fun renderHierarchy() {
        hierarchyHelperAccessor.hierarchyHelper?.let { hierarchyHelper ->
            clearList()
            // The site level has no parent; populateList gets a null breadcrumb and uses the
            // customer name as the header.
            if (levelToShow == Level.SITE) {
                populateList(hierarchyHelper.sites)
            } else {
                val selectedHierarchy = hierarchyHelper.getLevel(levelToShow, parentId)
                // The helper may answer with a different level or parent than requested; adopting
                // its values keeps later searches and saved state consistent with the rendered
                // list.
                levelToShow = selectedHierarchy.level
                parentId = selectedHierarchy.parent?.id
                populateList(
                    selectedHierarchy.hierarchyItems,
                    selectedHierarchy.breadcrumb
                )
            }
        }
    }

    /**
     * Saves the current, possibly re-resolved, levelToShow and parentId rather than the original
     * arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParam(PARAM_CR_TYPE, crType)
        outState.putParam(PARAM_LEVEL_TO_SHOW, levelToShow)
        outState.putParam(PARAM_MAX_LEVEL_TO_SHOW, maxLevelToShow)
        outState.putParam(PARAM_PARENT_ID, parentId)
        outState.putParam(PARAM_ASSORTMENT_UUID, assortmentUUID)
        outState.putParam(PARAM_ITEM_CUSTOMER_ID, itemCustomerId)
        outState.putParam(PARAM_SUPPLIER_ID, supplierId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Searches from searchLevel down to maxLevelToShow under the given parent. If no helper exists
     * yet, nothing is added and the list stays empty. The search text is passed on so populateList
     * can highlight matches.
     */
    private fun searchHierarchy(searchLevel: Level, parent: Long?, searchText: String) {
        hierarchyHelperAccessor.hierarchyHelper?.searchHierarchy(
            searchLevel,
            maxLevelToShow,
            searchText,
            parent
        ) { hierarchies, breadcrumb -> populateList(hierarchies, breadcrumb, searchText) }
    }

    private fun clearList() {
        binding.hierarchyContainer.removeAllViews()
        // Tells the sticky scroll view its children changed, so it drops any reference to the
        // removed header.
        binding.stickyScrollView.notifyStickyAttributeChanged()
    }

    private fun populateList(
        items: List<HierarchyItem>,
        breadcrumb: String? = null,
        searchText: String? = null
    ) {
        // If the fragment has no context (detached), nothing is added.
        context?.let {
            // A null or empty breadcrumb falls back to the customer's name, so the header is never
            // blank for the top level.
            val breadcrumbText =
                if (breadcrumb.isNullOrEmpty()) PreferencesStorage.getCustomer(requireContext()).name else breadcrumb
            val layoutInflater = LayoutInflater.from(it)
            val headerView =
                layoutInflater.inflate(
                    R.layout.list_entry_simple_header,
                    binding.hierarchyContainer,
                    false
                ) as TextView
            headerView.setTextWithFallback(breadcrumbText)
            // The "sticky" tag plus the following notify lets the scroll view pin this header
            // while the rows scroll under it.
            headerView.tag = "sticky"
            binding.hierarchyContainer.addView(headerView)
            binding.stickyScrollView.notifyStickyAttributeChanged()
            items.forEach { item ->
                val simpleItem =
                    layoutInflater.inflate(
                        R.layout.list_entry_simple_small,
                        binding.hierarchyContainer,
                        false
                    ) as TextView
                simpleItem.setOnClickListener { itemClick(item) }
                simpleItem.setHighlightedText(item.name, searchText)
                binding.hierarchyContainer.addView(simpleItem)
                binding.hierarchyContainer.addView(getDivider(it))
                // Rows with problems stay in the list but are greyed out with a tinted arrow;
                // itemClick shows a snackbar for them instead of navigating.
                if (item.problems.size > 0) {
                    simpleItem.disabledColoring()
                    simpleItem.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        UiUtils.tint(it, R.drawable.arrow_nav, R.color.secondaryTextColor),
                        null
                    )
                }
            }
        }
    }

    /**
     * A full-width divider one dp high, added after every row.
     */
    private fun getDivider(context: Context): View =
        View(context, null, R.style.Divider).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtils.dpToPx(1, context)
            )
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.lineColor))
        }

    private fun itemClick(item: HierarchyItem) {
        // Only items without problems can be chosen or drilled into.
        if (item.problems.isEmpty()) {
            baseActivity.hideSoftKeyboard()
            // The helper may return a different item than the one tapped, and the returned item's
            // type decides what happens. If there is no helper, the tapped item is used as is.
            val newItem: HierarchyItem = hierarchyHelperAccessor.hierarchyHelper?.drillDownItems(item)
                ?: item
            // Rack and Location finish the choice. Group and Site ask the listener to show the
            // next level down with the item's id as parent. Any other type does nothing.
            when (newItem) {
                is Rack -> hierarchyChooseListener.rackSelected(newItem.rackTrackingUUID)
                is Location -> hierarchyChooseListener.locationSelected(newItem)
                is Group -> hierarchyChooseListener.chooseHierarchy(Level.LOCATION, newItem.id)
                is Site -> hierarchyChooseListener.chooseHierarchy(Level.GROUP, newItem.id)
            }
        } else {
            showProblemSnackbar(item)
        }
    }

    private fun showProblemSnackbar(item: HierarchyItem) {
        // With several problems a generic message is shown; with exactly one, that problem's own
        // translated text. first() relies on itemClick calling this only for a non-empty list.
        if (item.problems.size > 1) {
            UiUtils.showSnackBar(binding.hierarchyContainer, getString(R.string.cr_hierarchy_problem_generic))
        } else {
            UiUtils.showSnackBar(binding.hierarchyContainer, getString(item.problems.first().translation))
        }
    }
}
