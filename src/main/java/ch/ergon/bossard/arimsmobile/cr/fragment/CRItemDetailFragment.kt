/*
 * Shows one item's assortments for a chosen change-request type and passes the assortments the
 * user picks back to the host activity. The type, read from the arguments in onCreate, sets both
 * the screen title and the selection mode. Single-selection types finish on the first valid tap,
 * while multi-selection types collect picks until the apply button is pressed. Assortments are
 * fetched once, on the first view creation, into a list shared with the adapter. That list is
 * saved to and restored from instance state, and the adapter outlives view recreation, so a
 * rebuilt view reuses it without loading again.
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
import ch.ergon.bossard.arimsmobile.api.model.item.CrAssortmentDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrItemDTO
import ch.ergon.bossard.arimsmobile.cr.adapter.CrItemDetailAdapter
import ch.ergon.bossard.arimsmobile.cr.adapter.CrItemDetailAdapter.SelectionMode
import ch.ergon.bossard.arimsmobile.databinding.FragmentCrItemDetailBinding
import ch.ergon.bossard.arimsmobile.extensions.defaultInit
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

class CRItemDetailFragment : AbstractProgressFragment(), CrItemDetailAdapter.CRItemDetailActionListener {
    private var _binding: FragmentCrItemDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var baseActivity: BaseActivity
    private lateinit var item: CrItemDTO
    private lateinit var crType: CRType
    private lateinit var listener: CRItemDetailListener
    /**
     * The same list instance is handed to the adapter, so clearing and refilling it here changes
     * what the adapter shows once it is notified.
     */
    private val crAssortments: ArrayList<CrAssortmentDTO> = ArrayList()
    private lateinit var adapter: CrItemDetailAdapter


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException unless the host activity is a BaseActivity and also
        // implements CRItemDetailListener.
        baseActivity = context as BaseActivity
        listener = context as CRItemDetailListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, item and crType stay uninitialized and the first read throws;
        // newInstance always sets both.
        arguments?.let {
            item = it.getParam(PARAM_ITEM)
            crType = it.getParam(PARAM_TYPE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCrItemDetailBinding.inflate(inflater, container, false)

        UiUtils.setBackground(binding.root)
        // Types without a detail title are rejected here with IllegalArgumentException; the
        // accepted set matches selectionMode().
        val title = when (crType) {
            CRType.POU_MOVE_ITEM -> R.string.cr_type_moveItem_item_detail_title
            CRType.POU_ACTIVATE_ITEM, CRType.POU_DEACTIVATE_ITEM -> R.string.cr_type_activationItem_item_detail_title
            CRType.POU_CHANGE_ORDER_PARAMETERS -> R.string.cr_type_qtyChange_item_detail_title
            CRType.POU_DELETE_ITEM -> R.string.cr_type_deleteItem_item_detail_title
            else -> throw IllegalArgumentException("$crType not supported")

        }
        activity?.setTitle(title)

        // Restored contents replace the list in place, keeping the reference that an existing
        // adapter already holds.
        savedInstanceState?.let {
            crAssortments.clear()
            crAssortments.addAll(it.getParam(PARAM_ASSORTMENTS))
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.defaultInit(requireContext())
        // When the fragment instance outlives its view, the existing adapter is reattached
        // together with its current selection. The apply button is then re-evaluated instead of
        // reloading data.
        if (this::adapter.isInitialized) {
            binding.recyclerView.adapter = adapter
            showHideApply()
        } else {
            // Only the first view creation builds the adapter and starts the network load.
            adapter = CrItemDetailAdapter(requireContext(), this, item, crAssortments, selectionMode())
            binding.recyclerView.adapter = adapter
            loadItem()
        }
        binding.applyButton.setOnClickListener {
            proceed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun loadItem() {
        loading {
            try {
                val cr = Api.service.crAssortments(
                    PreferencesStorage.getCustomerId(requireContext()),
                    crType,
                    item.itemCustomerId,
                    item.customerItemNumber,
                    item.projectUUID
                )
                // Results replace the shared list in place, and then the adapter is told the whole
                // data set changed.
                crAssortments.clear()
                crAssortments.addAll(cr)
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                // On failure the list keeps its previous contents and the error goes to
                // handleArimsError with the host activity.
                handleArimsError(e, baseActivity)
            }
        }
    }

    /**
     * Called back by the adapter, which receives this fragment as its listener. Checks run in
     * order: problems first, then a pending change request. Either one stops with a snackbar
     * before any selection handling.
     */
    override fun assortmentSelected(item: CrAssortmentDTO) {
        //assortments with problems do not allow to be selected
        if (item.hasProblems()) {
            showProblemSnackbar(item.problems ?: setOf())
            return
        }

        //assortments with currently pending CR do not allow to be selected
        val firstAssortmentBin = item.bins.firstOrNull()
        firstAssortmentBin?.affectedByChangeRequest?.let {
            UiUtils.showSnackBar(view, getString(R.string.cr_assortment_pending_cr))
            return
        }

        //proceed
        when (selectionMode()) {
            SelectionMode.SINGLE -> {
                proceed()
            }

            SelectionMode.MULTIPLE_SWITCH,
            SelectionMode.MULTIPLE -> {
                showHideApply()
            }
        }
    }

    private fun showProblemSnackbar(problems: Set<ProblemDTO>) {
        //use first problem
        val problem = problems.first()
        UiUtils.showSnackBar(view, getString(problem.translation))
    }

    private fun showHideApply() {
        // The button stays hidden in SINGLE mode, because a tap proceeds directly, and whenever
        // nothing is selected.
        if (selectionMode() == SelectionMode.SINGLE || adapter.selectedAssortments.isEmpty()) {
            binding.applyButton.gone()
        } else {
            binding.applyButton.show()
        }
    }

    private fun proceed() {
        // toList() hands over a new list, so later selection changes in the adapter do not alter
        // what the listener received.
        listener.assortmentsSelected(adapter.selectedAssortments.toList())
    }

    private fun selectionMode(): SelectionMode {
        return when (crType) {
            CRType.POU_ACTIVATE_ITEM, CRType.POU_DEACTIVATE_ITEM -> SelectionMode.MULTIPLE_SWITCH
            CRType.POU_DELETE_ITEM -> SelectionMode.MULTIPLE
            CRType.POU_MOVE_ITEM, CRType.POU_CHANGE_ORDER_PARAMETERS -> SelectionMode.SINGLE
            else -> throw IllegalArgumentException("$crType not supported")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the loaded assortments are saved; the type and item come back from the fragment
        // arguments.
        outState.putParam(PARAM_ASSORTMENTS, crAssortments)
        super.onSaveInstanceState(outState)
    }

    interface CRItemDetailListener : FragmentListener {
        fun assortmentsSelected(selectedAssortments: List<CrAssortmentDTO>)
    }

    companion object {
        private val PARAM_TYPE = BundleParam<CRType>(this, "TYPE")
        private val PARAM_ITEM = BundleParam<CrItemDTO>(this, "ITEM")
        private val PARAM_ASSORTMENTS = BundleParam<ArrayList<CrAssortmentDTO>>(this, "ASSORTMENTS")

        /**
         * Sets the two arguments that onCreate requires. The type must be one of the five accepted
         * by onCreateView and selectionMode(), or building the view throws.
         */
        fun newInstance(crType: CRType, item: CrItemDTO): CRItemDetailFragment {
            val fragment = CRItemDetailFragment()
            fragment.arguments = Bundle().apply {
                putParam(PARAM_TYPE, crType)
                putParam(PARAM_ITEM, item)
            }
            return fragment
        }
    }
}
