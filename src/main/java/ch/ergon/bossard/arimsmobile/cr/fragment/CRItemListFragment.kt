/*
 * Shows a searchable list of change-request items of one CRType, optionally limited to a location,
 * and passes a tapped item to the hosting activity. newInstance stores the type and location in
 * the arguments. onCreate reads them back, preferring saved state, and onSaveInstanceState writes
 * the same keys. Items are fetched once into an adapter that outlives the view, and the search
 * field filters them. Items with problems show a snackbar instead of being passed on.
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
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.ProblemDTO
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Location
import ch.ergon.bossard.arimsmobile.api.model.item.CrItemDTO
import ch.ergon.bossard.arimsmobile.cr.adapter.CrItemListAdapter
import ch.ergon.bossard.arimsmobile.databinding.FragmentComboSearchableRecyclerviewBinding
import ch.ergon.bossard.arimsmobile.extensions.defaultInit
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.hideSoftKeyboard
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

class CRItemListFragment : AbstractProgressFragment(), CrItemListAdapter.CRItemListActionListener {
    private var _binding: FragmentComboSearchableRecyclerviewBinding? = null
    /**
     * Throws when read outside the span from onCreateView to onDestroyView, because _binding is
     * null there.
     */
    private val binding get() = _binding!!
    /**
     * Survives view recreation, so items that were already fetched are not requested again.
     */
    private lateinit var adapter: CrItemListAdapter

    private lateinit var baseActivity: BaseActivity
    private lateinit var crItemListListener: CRItemListListener
    private lateinit var crType: CRType
    private var location: Location? = null

    companion object {
        private val PARAM_TYPE = BundleParam<CRType>(this, "TYPE")
        private val PARAM_LOCATION = BundleParam<Location>(this, "LOCATION")

        fun newInstance(crType: CRType, location: Location? = null) = CRItemListFragment().apply {
            arguments = Bundle().apply {
                putParam(PARAM_TYPE, crType)
                putParam(PARAM_LOCATION, location)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity that also implements CRItemListListener; otherwise these
        // casts throw ClassCastException.
        baseActivity = context as BaseActivity
        crItemListListener = context as CRItemListListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over the arguments, so type and location survive recreation.
        // crType is lateinit and must be set here before onCreateView reads it.
        val state = savedInstanceState ?: arguments
        state?.let {
            crType = it.getParam(PARAM_TYPE)
            location = it.getParam(PARAM_LOCATION)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentComboSearchableRecyclerviewBinding.inflate(inflater, container, false)
        binding.root.setBackgroundResource(R.color.cellBackgroundColor)
        // Only these types change the activity title; any other type keeps the current one.
        when (crType) {
            CRType.POU_ADD_ITEM -> {
                activity?.setTitle(R.string.cr_type_addItem_items_title)
            }
            CRType.POU_ACTIVATE_ITEM, CRType.POU_DEACTIVATE_ITEM -> {
                activity?.setTitle(R.string.cr_type_activationItem_items_title)
            }
            CRType.POU_MOVE_ITEM, CRType.POU_CHANGE_ORDER_PARAMETERS -> {
                activity?.setTitle(R.string.cr_type_qtyChange_items_title)
            }
            CRType.POU_DELETE_ITEM -> {
                activity?.setTitle(R.string.cr_type_deleteItem)
            }
            else -> {}
        }
        return binding.root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.recyclerView.defaultInit(requireContext())
        // When the fragment instance outlives a view rebuild, the existing adapter and its items
        // are reattached without a new request. Only the first view creation fetches.
        if (this::adapter.isInitialized) {
            binding.recyclerView.adapter = adapter
        } else {
            adapter = CrItemListAdapter(context = context, actionListener = this)
            binding.recyclerView.adapter = adapter
            loadItems()
        }
        binding.comboSearchView.setShowSearchOptions(false)
        // Each text change goes through the adapter's filter, which narrows the items shown.
        binding.comboSearchView.setTextChangeListener { newText ->
            adapter.filter.filter(newText)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding; binding must not be read after this.
        _binding = null
    }

    private fun loadItems() {
        loading {
            try {
                // Location is optional; without one, a null UUID is sent.
                val items = Api.service.crItems(
                    customerId = PreferencesStorage.getCustomerId(requireContext()),
                    crType = crType,
                    locationUUID = location?.uuid?.value
                )
                // Passes the current search text so that a filter typed before the response
                // arrived is applied to the new items.
                adapter.updateItems(newItems = items, searchTxt = binding.comboSearchView.getText())
            } catch (e: Exception) {
                // Any exception from the request or the adapter update goes to handleArimsError,
                // together with the activity.
                handleArimsError(e, baseActivity)
            }
        }
    }

    override fun itemSelected(item: CrItemDTO) {
        // Items with problems are never forwarded; the user only sees a snackbar.
        if (item.hasProblems())
            showProblemSnackbar(item.problems ?: setOf())
        else {
            // Hides the keyboard before the item goes to the host listener.
            baseActivity.hideSoftKeyboard()
            crItemListListener.itemSelected(item)
        }
    }

    private fun showProblemSnackbar(problems: Set<ProblemDTO>) {
        // An item missing from both places gets one combined message instead of either single one.
        // Otherwise the first problem's text is shown, and an empty set shows nothing.
        val notBothMessage = setOf(ProblemDTO.NOT_IN_SUPERMARKET, ProblemDTO.NOT_IN_POINT_OF_USE)
        if (problems.containsAll(notBothMessage)) {
            UiUtils.showSnackBar(
                view,
                getString(R.string.cr_item_problem_notInSupermarket_notInPointOfUse)
            )
        } else if (problems.isNotEmpty()) {
            UiUtils.showSnackBar(view, getString(problems.first().translation))
        }
    }

    interface CRItemListListener : FragmentListener {
        fun itemSelected(selectedItem: CrItemDTO)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same keys as newInstance, so onCreate can restore from either bundle.
        outState.putParam(PARAM_TYPE, crType)
        outState.putParam(PARAM_LOCATION, location)
        super.onSaveInstanceState(outState)
    }
}
