/*
 * Shows a list of pending change requests for the user to confirm, and switches to a feedback view
 * once none are left. The list comes from the fragment arguments and is wrapped in a
 * CRApplicationTracker. The tracker's listedCRs list is handed to the adapter, and in-place edits
 * to it are reported through notify calls. Adapter callbacks and detail-screen results mark
 * entries in the tracker, and each of them ends with updateViews. The tracker and the last clicked
 * row are saved across recreation, and onAttach must set baseActivity before any view or network
 * work uses it.
 */
package ch.ergon.bossard.arimsmobile.cr.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.VolatileBack
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.animators.RecyclerViewAnimator
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.cr.CRCreation
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.cr.CRDetailActivity
import ch.ergon.bossard.arimsmobile.cr.CROpenActivity
import ch.ergon.bossard.arimsmobile.cr.adapter.CrConfirmListAdapter
import ch.ergon.bossard.arimsmobile.cr.helpers.CRApplicationTracker
import ch.ergon.bossard.arimsmobile.databinding.FragmentCrConfirmBinding
import ch.ergon.bossard.arimsmobile.extensions.cascadeSlideOut
import ch.ergon.bossard.arimsmobile.extensions.defaultInit
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

/**
 * Needed because loadTargetPhysicalAddresses replaces list entries in place and refreshes the
 * whole adapter with notifyDataSetChanged.
 */
@SuppressLint("NotifyDataSetChanged")
class CRConfirmFragment : AbstractProgressFragment(), CrConfirmListAdapter.CRConfirmActionListener, VolatileBack {
    /**
     * Non-null only between onCreateView and onDestroyView; binding throws IllegalStateException
     * if it is read outside that window, for example from a loading block that finishes after the
     * view is gone.
     */
    private var _binding: FragmentCrConfirmBinding? = null
    private val binding get() = checkNotNull(_binding)
    /**
     * Set in initializeRecyclerView during onViewCreated; loadTargetPhysicalAddresses and
     * onActivityResult both depend on it already being assigned.
     */
    lateinit var adapter: CrConfirmListAdapter
    lateinit var crTracker: CRApplicationTracker<CRCreation>
    /**
     * Row whose detail screen was opened last, so the detail result can be applied to that same
     * row; -1 until a row is clicked.
     */
    private var clickedPosition = -1
    /**
     * Cast in onAttach, so a host that is not a BaseActivity fails there with ClassCastException.
     */
    private lateinit var baseActivity: BaseActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseActivity = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read first and saved state second, so a restored tracker keeps its marked
        // statuses and replaces the fresh one built from the original list.
        arguments?.let {
            crTracker = CRApplicationTracker(it.getParam(PARAM_CR_CREATIONS))
        }
        savedInstanceState?.let {
            crTracker = it.getParam(PARAM_CR_TRACKER)
            clickedPosition = it.getParam(PARAM_CLICKED_POSITION)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCrConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The main header releases everything at once; the two feedback headers either close the
        // screen or jump to the open-task list.
        binding.header.setOnClickListener { createAndReleaseAllChangeRequests() }
        binding.feedbackHeader.setOnClickListener { backToOverView() }
        binding.feedbackSubHeader.setOnClickListener { toTasklist() }
        // The adapter must exist before loadTargetPhysicalAddresses, which notifies it after
        // updating addresses.
        initializeRecyclerView()
        updateViews()
        loadTargetPhysicalAddresses()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Persists the tracker and clickedPosition so that a detail result arriving after recreation
     * still targets the right row.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState.apply {
            putParam(PARAM_CR_TRACKER, crTracker)
            putParam(PARAM_CLICKED_POSITION, clickedPosition)
        })
    }

    /**
     * Returns true when the back press is consumed. In the feedback view the screen closes
     * directly. With unfinished work a confirmation dialog is shown, and Cancel keeps the screen.
     * Otherwise false leaves back handling to the caller.
     */
    override fun handleBackAction(activity: Activity): Boolean {
        return when {
            showFeedbackView() -> {
                activity.finish()
                true
            }
            crTracker.hasWorkInProgress() -> {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.cr_confirm_screen_back)
                    .setNegativeButton(android.R.string.cancel) { dialogInterface, _ -> dialogInterface.cancel() }
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        activity.finish()
                    }.show()
                true
            }
            else -> false
        }
    }

    /**
     * Sends the listed requests to the service and gets back one nullable address per request,
     * matched by index. Results are applied only when both lists have the same size. A null entry
     * keeps its current address, and a non-null one replaces the request with the copy returned by
     * updatedPhysicalAddress. For example, 3 requests and the reply [a, null, c] update rows 0 and
     * 2, while a reply of 2 entries changes nothing. Failures go to handleArimsError.
     */
    private fun loadTargetPhysicalAddresses() {
        loading {
            try {
                val crCreations = crTracker.listedCRs
                val targetPhysicalAddresses =
                    Api.service.targetPhysicalAddresses(PreferencesStorage.getCustomerId(requireContext()), crCreations)
                if (crCreations.size == targetPhysicalAddresses.size) {
                    crCreations.forEachIndexed { index, crCreation ->
                        targetPhysicalAddresses[index]?.let { targetPhysicalAddress: String ->
                            crCreations[index] = crCreations[index].updatedPhysicalAddress(targetPhysicalAddress)
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                handleArimsError(e, baseActivity)
            }
        }
    }

    /**
     * Picks the feedback layout when the listed requests are exhausted, otherwise the confirmation
     * header.
     */
    fun updateViews() {
        if (showFeedbackView())
            renderFeedbackView()
        else
            renderHeader()
    }

    /**
     * Each listed type overwrites the activity title and the header title, so the last type in the
     * loop decides them, while subtitle lines accumulate one per type. Add, move and delete
     * subtitles count the whole list. Activate, deactivate and quantity-change subtitles count
     * only their own type. getQuantityString gets the count twice: once to pick the plural form
     * and once as the format argument.
     */
    private fun renderHeader() {
        val crCreations = crTracker.listedCRs
        val subHeaderList = mutableListOf<String>()

        for (type in crTracker.listedCRTypes()) {
            when (type) {
                CRType.POU_ADD_ITEM -> {
                    baseActivity.setTitle(R.string.cr_type_addItem)
                    binding.header.setTitle(resources.getQuantityString(R.plurals.cr_type_addItem_confirm_title, crCreations.size))
                    subHeaderList.add(resources.getQuantityString(R.plurals.cr_type_addItem_confirm_subtitle,
                        crCreations.size, crCreations.size))
                }
                CRType.POU_MOVE_ITEM -> {
                    baseActivity.setTitle(R.string.cr_type_moveItem)
                    binding.header.setTitle(resources.getQuantityString(R.plurals.cr_type_moveItem_confirm_title, crCreations.size))
                    subHeaderList.add(resources.getQuantityString(R.plurals.cr_type_moveItem_confirm_subtitle,
                        crCreations.size, crCreations.size))
                }
                CRType.POU_DELETE_ITEM -> {
                    baseActivity.setTitle(R.string.cr_type_deleteItem)
                    binding.header.setTitle(resources.getQuantityString(R.plurals.cr_type_deleteItem_confirm_title, crCreations.size))
                    subHeaderList.add(resources.getQuantityString(R.plurals.cr_type_deleteItem_confirm_subtitle,
                        crCreations.size, crCreations.size))
                }
                CRType.POU_ACTIVATE_ITEM -> {
                    baseActivity.setTitle(R.string.cr_type_activationItem)
                    // For 2 activations and 1 deactivation, this line yields 2 and the
                    // deactivation branch yields 1, while the title plural uses the total of 3.
                    val activations = crCreations.count { it.type == CRType.POU_ACTIVATE_ITEM }
                    binding.header.setTitle(resources.getQuantityString(R.plurals.cr_type_activationItem_confirm_title, crCreations.size))
                    subHeaderList.add(resources.getQuantityString(R.plurals.cr_type_activateItem_confirm_subtitle,
                        activations, activations))
                }
                CRType.POU_DEACTIVATE_ITEM -> {
                    baseActivity.setTitle(R.string.cr_type_activationItem)
                    val deactivations = crCreations.count { it.type == CRType.POU_DEACTIVATE_ITEM }
                    binding.header.setTitle(resources.getQuantityString(R.plurals.cr_type_activationItem_confirm_title, crCreations.size))
                    subHeaderList.add(resources.getQuantityString(R.plurals.cr_type_deactivateItem_confirm_subtitle,
                        deactivations, deactivations))
                }
                CRType.POU_CHANGE_ORDER_PARAMETERS -> {
                    baseActivity.setTitle(R.string.cr_type_qtyChange)
                    val qtyChanges = crCreations.count { it.type == CRType.POU_CHANGE_ORDER_PARAMETERS }
                    binding.header.setTitle(resources.getQuantityString(R.plurals.cr_type_qtyChange_confirm_title, crCreations.size))
                    subHeaderList.add(resources.getQuantityString(R.plurals.cr_type_qtyChange_confirm_subtitle,
                        qtyChanges, qtyChanges))
                }
            }
        }
        // Several types produce a multi-line subtitle joined with the platform line separator.
        binding.header.setSubtitle(subHeaderList.joinToString(separator = System.lineSeparator()))
    }

    /**
     * updateViews calls this only when listedCRs is empty, so in that path the list container is
     * hidden and the feedback container is shown. The link to the task list is shown only when at
     * least one request was created.
     */
    private fun renderFeedbackView() {
        if (crTracker.listedCRs.isEmpty())
            binding.mainContainer.gone()
        else
            binding.mainContainer.show()

        if (crTracker.listedCRs.isEmpty())
            binding.feedbackContainer.show()
        else
            binding.feedbackContainer.gone()

        if (crTracker.createdCRs.isNotEmpty())
            binding.feedbackSubHeader.show()
        else
            binding.feedbackSubHeader.gone()

        // The activity may be null if the fragment has detached, in which case the title update is
        // skipped.
        activity?.let {
            it.setTitle(feedbackScreenTitle())
        }
        binding.feedbackHeader.setTitle(feedbackHeaderTitle())
        // With tracked actions, one feedback line per action comes from crActionFeedbacks;
        // otherwise a type-specific "no changes" text is shown.
        if (crTracker.hasWorkInProgress()) {
            binding.feedbackHeader.setSubtitle(crActionFeedbacks(resources, crTracker)
                .joinToString(System.lineSeparator()))
        } else {
            binding.feedbackHeader.setSubtitle(feedbackNoChangesSubtitle())
        }
        binding.feedbackSubHeader.setTitle(feedbackSubHeaderTitle())
        binding.feedbackSubHeader.setSubtitle(feedbackSubHeaderSubtitle())
    }

    /**
     * Feedback mode is defined purely by an empty listedCRs list.
     */
    private fun showFeedbackView(): Boolean {
        return crTracker.listedCRs.isEmpty()
    }

    /**
     * All feedback texts are keyed by the first entry of feedbackCRTypes, with activate and
     * deactivate sharing one text. first() throws NoSuchElementException on an empty collection,
     * so these helpers require at least one feedback type.
     */
    private fun feedbackScreenTitle(): String {
        return when (crTracker.feedbackCRTypes().first()) {
            CRType.POU_ADD_ITEM -> getString(R.string.cr_type_addItem_confirm_feedback_title)
            CRType.POU_DELETE_ITEM -> getString(R.string.cr_type_deleteItem_confirm_feedback_title)
            CRType.POU_MOVE_ITEM -> getString(R.string.cr_type_moveItem_confirm_feedback_title)
            CRType.POU_ACTIVATE_ITEM, CRType.POU_DEACTIVATE_ITEM -> getString(R.string.cr_type_activationItem_confirm_feedback_title)
            CRType.POU_CHANGE_ORDER_PARAMETERS -> getString(R.string.cr_type_qtyChange_confirm_feedback_title)
        }
    }

    private fun feedbackHeaderTitle(): String {
        return when (crTracker.feedbackCRTypes().first()) {
            CRType.POU_ADD_ITEM -> getString(R.string.cr_type_addItem_confirm_feedback_header_title)
            CRType.POU_DELETE_ITEM -> getString(R.string.cr_type_deleteItem_confirm_feedback_header_title)
            CRType.POU_MOVE_ITEM -> getString(R.string.cr_type_moveItem_confirm_feedback_header_title)
            CRType.POU_ACTIVATE_ITEM, CRType.POU_DEACTIVATE_ITEM -> getString(R.string.cr_type_activationItem_confirm_feedback_header_title)
            CRType.POU_CHANGE_ORDER_PARAMETERS -> getString(R.string.cr_type_qtyChange_confirm_feedback_header_title)
        }
    }

    private fun feedbackNoChangesSubtitle(): String {
        return when (crTracker.feedbackCRTypes().first()) {
            CRType.POU_ADD_ITEM -> getString(R.string.cr_type_addItem_confirm_feedback_no_changes)
            CRType.POU_DELETE_ITEM -> getString(R.string.cr_type_deleteItem_confirm_feedback_no_changes)
            CRType.POU_MOVE_ITEM -> getString(R.string.cr_type_moveItem_confirm_feedback_no_changes)
            CRType.POU_ACTIVATE_ITEM, CRType.POU_DEACTIVATE_ITEM -> getString(R.string.cr_type_activationItem_confirm_feedback_no_changes)
            CRType.POU_CHANGE_ORDER_PARAMETERS -> getString(R.string.cr_type_qtyChange_confirm_feedback_no_changes)
        }
    }

    private fun feedbackSubHeaderTitle(): String {
        return when (crTracker.feedbackCRTypes().first()) {
            CRType.POU_ADD_ITEM -> getString(R.string.cr_type_addItem_confirm_feedback_subHeader_title)
            CRType.POU_DELETE_ITEM -> getString(R.string.cr_type_deleteItem_confirm_feedback_subHeader_title)
            CRType.POU_MOVE_ITEM -> getString(R.string.cr_type_moveItem_confirm_feedback_subHeader_title)
            CRType.POU_ACTIVATE_ITEM, CRType.POU_DEACTIVATE_ITEM -> getString(R.string.cr_type_activationItem_confirm_feedback_subHeader_title)
            CRType.POU_CHANGE_ORDER_PARAMETERS -> getString(R.string.cr_type_qtyChange_confirm_feedback_subHeader_title)
        }
    }

    private fun feedbackSubHeaderSubtitle(): String {
        // Totals the sizes of all groups in createdCRs, so groups of 2 and 1 give 3. The count
        // only selects the plural form, since no format argument is passed.
        val crAmount = crTracker.createdCRs.values.sumOf { it.size }
        return when (crTracker.feedbackCRTypes().first()) {
            CRType.POU_ADD_ITEM -> resources.getQuantityString(R.plurals.cr_type_addItem_confirm_feedback_subHeader_subtitle, crAmount)
            CRType.POU_DELETE_ITEM -> resources.getQuantityString(R.plurals.cr_type_deleteItem_confirm_feedback_subHeader_subtitle, crAmount)
            CRType.POU_MOVE_ITEM -> resources.getQuantityString(R.plurals.cr_type_moveItem_confirm_feedback_subHeader_subtitle, crAmount)
            CRType.POU_ACTIVATE_ITEM, CRType.POU_DEACTIVATE_ITEM -> resources.getQuantityString(R.plurals.cr_type_activationItem_confirm_feedback_subHeader_subtitle, crAmount)
            CRType.POU_CHANGE_ORDER_PARAMETERS -> resources.getQuantityString(R.plurals.cr_type_qtyChange_confirm_feedback_subHeader_subtitle, crAmount)
        }
    }

    /**
     * The adapter receives listedCRs itself, not a copy made here, which is why list mutations
     * below are followed by adapter notifications.
     */
    private fun initializeRecyclerView() {
        adapter = CrConfirmListAdapter(
            baseActivity,
            this,
            this,
            crTracker.listedCRs
        )
        binding.recyclerView.defaultInit(requireContext())
        binding.recyclerView.itemAnimator = RecyclerViewAnimator()
        binding.recyclerView.adapter = adapter
    }

    /**
     * Sends all listed requests in one call. Only after the call succeeds and the slide-out
     * animation ends are they marked applied, removed and re-rendered. If the call throws, the
     * list and the tracker stay untouched and the error goes to handleArimsError.
     */
    private fun createAndReleaseAllChangeRequests() {
        loading {
            try {
                val crCreations = crTracker.listedCRs
                Api.service.createAndReleaseAllChangeRequests(PreferencesStorage.getCustomerId(requireContext()), crCreations)
                binding.recyclerView.cascadeSlideOut(baseActivity.window) {
                    // Marking must happen before clear(), which would otherwise leave nothing to
                    // iterate.
                    crCreations.forEach { crTracker.markApplied(it) }
                    // The size is captured before clearing, so 4 rows produce
                    // notifyItemRangeRemoved(0, 4) rather than a range of 0.
                    val itemCount = crCreations.size
                    crCreations.clear()
                    adapter.notifyItemRangeRemoved(0, itemCount)
                    // With the list now empty, this switches the screen to the feedback view.
                    updateViews()
                }
            } catch (e: Exception) {
                handleArimsError(e, baseActivity)
            }
        }
    }

    private fun backToOverView() {
        baseActivity.finish()
    }

    private fun toTasklist() {
        baseActivity.finish()
        // Starts the open-task list after finishing this screen, replacing the confirmation flow.
        startActivity(Intent(activity, CROpenActivity::class.java))
    }

    /**
     * Remembers the clicked row so that onActivityResult can apply the detail screen's decision to
     * it.
     */
    override fun showCrDetail(changeRequest: CRCreation, clickedPosition: Int) {
        this.clickedPosition = clickedPosition
        val intent = Intent(context, CRDetailActivity::class.java)
        intent.putParam(CRDetailActivity.PARAM_CR_CREATION, changeRequest)
        // This request code is the only one handled in onActivityResult.
        intent.putParam(CRDetailActivity.PARAM_REQUEST_CODE, CRDetailActivity.REQUEST_CONFIRM_DETAIL)
        startActivityForResult(intent, CRDetailActivity.REQUEST_CONFIRM_DETAIL)
    }

    /**
     * Records the discard in the tracker, shows a type-specific confirmation and re-renders;
     * crCreated and crApplied below follow the same pattern with their own tracker mark and
     * messages.
     */
    override fun crDiscarded(cr: CRCreation) {
        crTracker.markDiscarded(cr)
        val stringRessource = when (cr.type) {
            CRType.POU_ADD_ITEM -> R.string.cr_type_addItem_snackbar_discarded
            CRType.POU_DELETE_ITEM -> R.string.cr_type_deleteItem_snackbar_discarded
            CRType.POU_MOVE_ITEM -> R.string.cr_type_moveItem_snackbar_discarded
            CRType.POU_ACTIVATE_ITEM -> R.string.cr_type_activateItem_snackbar_discarded
            CRType.POU_DEACTIVATE_ITEM -> R.string.cr_type_deactivateItem_snackbar_discarded
            CRType.POU_CHANGE_ORDER_PARAMETERS -> R.string.cr_type_qtyChange_snackbar_discarded
        }
        UiUtils.showSnackBar(view, getString(stringRessource))
        updateViews()
    }

    override fun crCreated(cr: CRCreation) {
        crTracker.markCreated(cr)
        val stringRessource = when (cr.type) {
            CRType.POU_ADD_ITEM -> R.string.cr_type_addItem_snackbar_created
            CRType.POU_DELETE_ITEM -> R.string.cr_type_deleteItem_snackbar_created
            CRType.POU_MOVE_ITEM -> R.string.cr_type_moveItem_snackbar_created
            CRType.POU_ACTIVATE_ITEM -> R.string.cr_type_activateItem_snackbar_created
            CRType.POU_DEACTIVATE_ITEM -> R.string.cr_type_deactivateItem_snackbar_created
            CRType.POU_CHANGE_ORDER_PARAMETERS -> R.string.cr_type_qtyChange_snackbar_created
        }
        UiUtils.showSnackBar(view, getString(stringRessource))
        updateViews()
    }

    override fun crApplied(cr: CRCreation) {
        crTracker.markApplied(cr)
        val stringRessource = when (cr.type) {
            CRType.POU_ADD_ITEM -> R.string.cr_type_addItem_snackbar_applied
            CRType.POU_DELETE_ITEM -> R.string.cr_type_deleteItem_snackbar_applied
            CRType.POU_MOVE_ITEM -> R.string.cr_type_moveItem_snackbar_applied
            CRType.POU_ACTIVATE_ITEM -> R.string.cr_type_activateItem_snackbar_applied
            CRType.POU_DEACTIVATE_ITEM -> R.string.cr_type_deactivateItem_snackbar_applied
            CRType.POU_CHANGE_ORDER_PARAMETERS -> R.string.cr_type_qtyChange_snackbar_applied
        }
        UiUtils.showSnackBar(view, getString(stringRessource))
        updateViews()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mainScope.initJob()
        // The detail result is translated into the matching adapter action on clickedPosition.
        // Result codes other than discard, postpone and apply, such as a cancelled screen, leave
        // the list unchanged.
        when (requestCode) {
            // CR detail screen
            CRDetailActivity.REQUEST_CONFIRM_DETAIL ->
                when (resultCode) {
                    // discarded
                    CRDetailActivity.RESULT_DISCARD -> adapter.discardChangeRequest(clickedPosition)
                    // created
                    CRDetailActivity.RESULT_POSTPONE -> adapter.createChangeRequest(clickedPosition)
                    // created and applied
                    CRDetailActivity.RESULT_APPLY -> adapter.createAndApplyChangeRequest(clickedPosition)
                }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val TAG = "CONFIRM_FRAGMENT"

        /**
         * Keys for the initial list, the saved tracker and the saved row position in argument and
         * state bundles.
         */
        private val PARAM_CR_CREATIONS = BundleParam<ArrayList<CRCreation>>(this, "PARAM_CR_CREATIONS")
        private val PARAM_CR_TRACKER = BundleParam<CRApplicationTracker<CRCreation>>(this, "PARAM_CR_TRACKER")
        private val PARAM_CLICKED_POSITION = BundleParam<Int>(this, "PARAM_CLICKED_POSITION")

        fun newInstance(crCreations: List<CRCreation>): CRConfirmFragment {
            val fragment = CRConfirmFragment()
            val args = Bundle()
            // Copied into an ArrayList because the argument key is typed as ArrayList<CRCreation>.
            args.putParam(PARAM_CR_CREATIONS, ArrayList(crCreations))
            fragment.arguments = args

            return fragment
        }
    }
}
