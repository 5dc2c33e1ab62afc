/*
 * Shows the current customer's open change requests and lets the user apply them all at once or
 * one at a time, then summarises what was applied. onCreate wires the callbacks and the recycler
 * view, and onStart loads the list from Api.service unless the state was restored from a Bundle.
 * The CRApplicationTracker is the shared state: its listedCRs list backs the adapter, and
 * markApplied records applied requests that feed the feedback summary. Adapter callbacks and
 * results from CRDetailActivity change that list, and updateViews then switches between the header
 * and the feedback view.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.AbstractProgressActivity
import ch.ergon.bossard.arimsmobile.activity.MainActivity
import ch.ergon.bossard.arimsmobile.animators.RecyclerViewAnimator
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.cr.ChangeRequestDTO
import ch.ergon.bossard.arimsmobile.cr.adapter.CrOpenListAdapter
import ch.ergon.bossard.arimsmobile.cr.fragment.feedbackString
import ch.ergon.bossard.arimsmobile.cr.fragment.qtyChangeActionFeedbacks
import ch.ergon.bossard.arimsmobile.cr.helpers.CRApplicationTracker
import ch.ergon.bossard.arimsmobile.databinding.ActivityCrOpenBinding
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.cascadeSlideOut
import ch.ergon.bossard.arimsmobile.extensions.defaultInit
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import ch.ergon.bossard.arimsmobile.utils.UiUtils

class CROpenActivity : AbstractProgressActivity(), CrOpenListAdapter.CROpenActionListener {

    private lateinit var binding: ActivityCrOpenBinding

    private lateinit var crListAdapter: CrOpenListAdapter
    /**
     * Saved to and restored from the instance Bundle; its listedCRs is the same list object the
     * adapter holds, so it must be changed in place and never replaced.
     */
    internal lateinit var crTracker: CRApplicationTracker<ChangeRequestDTO>

    /**
     * Set only when state comes back from a Bundle, and never reset, so onStart in this instance
     * never reloads over the restored list; swipe-to-refresh still reloads.
     */
    private var restored = false
    /**
     * Stays -1 until a row opens the detail screen, and is saved with the state so the result can
     * still target that row after recreation.
     */
    private var clickedPosition = -1

    companion object {
        private val PARAM_CR_TRACKER = BundleParam<CRApplicationTracker<ChangeRequestDTO>>(this, "PARAM_CR_TRACKER")
        private val PARAM_CLICKED_POSITION = BundleParam<Int>(this, "PARAM_CLICKED_POSITION")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCrOpenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The tracker must be restored before initRecyclerView, which creates a fresh tracker only
        // when none is set yet; only this path renders at once, because a new start has no data
        // until onStart.
        if (savedInstanceState != null) {
            crTracker = savedInstanceState.getParam(PARAM_CR_TRACKER)
            clickedPosition = savedInstanceState.getParam(PARAM_CLICKED_POSITION)
            restored = true
            initCallbacks()
            initRecyclerView()
            updateViews()
        }
        if (savedInstanceState == null) {
            initCallbacks()
            initRecyclerView()
        }
    }

    override fun onStart() {
        super.onStart()
        if (!restored) {
            loadChangeRequests()
        }
    }

    /**
     * Written before super so both values are in the Bundle that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParam(PARAM_CR_TRACKER, crTracker)
        outState.putParam(PARAM_CLICKED_POSITION, clickedPosition)
        super.onSaveInstanceState(outState)
    }

    private fun loadChangeRequests() {
        loading {
            try {
                val crsList = Api.service.changeRequests(customerId, ChangeRequestDTO.Status.OPEN.retrieveRequestName)
                // Cleared and refilled in place because the adapter keeps a reference to this
                // list; notifyDataSetChanged then redraws every row.
                crTracker.listedCRs.clear()
                crTracker.listedCRs.addAll(crsList)
                crListAdapter.notifyDataSetChanged()
                updateViews()
                // The refresh spinner is stopped on success and on failure alike, so a failed
                // pull-to-refresh does not leave it spinning.
                binding.swipeRefresh.isRefreshing = false
            } catch (e: Exception) {
                handleArimsError(e, this)
                binding.swipeRefresh.isRefreshing = false
            }
        }
    }

    private fun initCallbacks() {
        // A header tap applies the listed requests, and a feedback header tap leaves for the start
        // page.
        binding.header.setOnClickListener { headerClick() }
        binding.feedbackHeader.setOnClickListener { backToStartPage() }

        binding.swipeRefresh.setOnRefreshListener { loadChangeRequests() }
    }

    private fun initRecyclerView() {
        // Keeps a tracker restored in onCreate and creates an empty one only on a fresh start.
        if (!this::crTracker.isInitialized)
            crTracker = CRApplicationTracker()
        // The adapter gets the tracker's listedCRs itself, not a copy, so removals made by the
        // adapter show up in updateViews.
        crListAdapter = CrOpenListAdapter(this, this, this, crTracker.listedCRs)
        binding.recyclerView.defaultInit(this)
        binding.recyclerView.itemAnimator = RecyclerViewAnimator()
        binding.recyclerView.adapter = crListAdapter
    }

    /**
     * An empty list shows the feedback view, and a non-empty one only re-renders the header texts.
     */
    internal fun updateViews() {
        if (crTracker.listedCRs.isEmpty()) {
            renderFeedbackView()
        } else {
            renderHeader()
        }
    }

    private fun renderHeader() {
        val crListSize: Int = crTracker.listedCRs.size
        // The count chooses the plural form and is also the format argument of the subtitle, so
        // with 3 requests the subtitle is the plural text for 3 filled with 3.
        binding.header.setTitle(resources.getQuantityString(R.plurals.cr_open_confirm_header, crListSize))
        binding.header.setSubtitle(resources.getQuantityString(R.plurals.cr_open_count, crListSize, crListSize))
    }

    private fun renderFeedbackView() {
        val mainContainer: View = binding.mainContainer
        if (crTracker.listedCRs.isEmpty())
            mainContainer.gone()
        else
            mainContainer.show()

        val feedBackContainer: View = binding.feedbackContainer
        if (crTracker.listedCRs.isEmpty())
            feedBackContainer.show()
        else
            feedBackContainer.gone()

        // With work in progress, each feedback line gets its own line in the subtitle; otherwise a
        // fixed no-changes text is shown.
        if (crTracker.hasWorkInProgress()) {
            binding.feedbackHeader.setSubtitle(crActionFeedbacks().joinToString(System.lineSeparator()))
        } else {
            binding.feedbackHeader.setSubtitle(getString(R.string.cr_open_feedback_no_changes))
        }
    }

    /**
     * Builds one line per type from feedbackCRTypes, in that order, counting appliedCRs of the
     * type and counting a missing entry as 0; for example, two applied adds and one move give two
     * lines. The order-parameter type adds the lines from qtyChangeActionFeedbacks instead, and
     * null entries are dropped at the end.
     */
    private fun crActionFeedbacks(): List<String> {
        val feedbacks = mutableListOf<String?>()
        crTracker.feedbackCRTypes().forEach { type ->
            val typedCRsList = crTracker.appliedCRs[type] ?: emptyList()
            val typedCRCount = typedCRsList.size
            when (type) {
                CRType.POU_ADD_ITEM -> feedbacks.add(feedbackString(resources, R.plurals.cr_open_feedback_add_count, typedCRCount))
                CRType.POU_DELETE_ITEM -> feedbacks.add(feedbackString(resources, R.plurals.cr_open_feedback_delete_count, typedCRCount))
                CRType.POU_MOVE_ITEM -> feedbacks.add(feedbackString(resources, R.plurals.cr_open_feedback_move_count, typedCRCount))
                CRType.POU_ACTIVATE_ITEM -> feedbacks.add(feedbackString(resources, R.plurals.cr_open_feedback_activate_count, typedCRCount))
                CRType.POU_DEACTIVATE_ITEM -> feedbacks.add(
                    feedbackString(
                        resources,
                        R.plurals.cr_open_feedback_deactivate_count,
                        typedCRCount
                    )
                )
                CRType.POU_CHANGE_ORDER_PARAMETERS -> feedbacks.addAll(qtyChangeActionFeedbacks(resources, crTracker))
            }
        }
        return feedbacks.filterNotNull()
    }

    private fun headerClick() {
        val crListSize: Int = crTracker.listedCRs.size
        // Only more than one request needs confirmation, with the count in the message; with one,
        // or with none, the requests are applied at once.
        if (crListSize > 1) {
            AlertDialog.Builder(this)
                .setTitle(R.string.warning)
                .setMessage(getString(R.string.cr_open_confirm_message, crListSize))
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
                .setPositiveButton(android.R.string.ok) { _, _ -> applyChangeRequests() }
                .show()
        } else {
            applyChangeRequests()
        }
    }

    private fun applyChangeRequests() {
        // Requests with errors are left out of the server call, so with 5 listed and 1 in error, 4
        // ids are sent and only those 4 are marked applied.
        val validCrs = crTracker.listedCRs.filterNot { it.hasErrors() }
        val changeRequestIds = validCrs.map { it.id }
        loading {
            try {
                Api.service.applyChangeRequests(customerId, changeRequestIds)
                // The list changes only after the server call has succeeded: every row, including
                // those in error, is cleared inside the cascadeSlideOut block. On an exception
                // nothing is cleared or marked.
                binding.recyclerView.cascadeSlideOut(window) {
                    crTracker.listedCRs.clear()
                    validCrs.forEach(crTracker::markApplied)
                    updateViews()
                }
            } catch (e: Exception) {
                handleArimsError(e, this@CROpenActivity)
            }
        }
    }

    private fun backToStartPage() {
        val intent = Intent(this, MainActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity in the task and closes the
        // activities above it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /** ------START CrOpenListAdapter.CROpenActionListener-------  */
    override fun showCrDetail(changeRequest: ChangeRequestDTO, clickedPosition: Int) {
        // Remembered so that onActivityResult can apply or remove the same row once the detail
        // screen returns.
        this.clickedPosition = clickedPosition
        val intent = Intent(this, CRDetailActivity::class.java)
        intent.putParam(CRDetailActivity.PARAM_CHANGE_REQUEST, changeRequest)
        intent.putParam(CRDetailActivity.PARAM_REQUEST_CODE, CRDetailActivity.REQUEST_TASKLIST_DETAIL)
        // The same request code goes in as an extra and as the result code, so the result is
        // matched in onActivityResult.
        startActivityForResult(intent, CRDetailActivity.REQUEST_TASKLIST_DETAIL)
    }

    override fun crDiscarded(changeRequest: ChangeRequestDTO) {
        // This when is an expression over CRType, so it must cover every type; a new type needs a
        // branch here and in crApplied.
        val snackBarText = when (changeRequest.type) {
            CRType.POU_ADD_ITEM -> getString(R.string.cr_open_snackbar_addItem_discarded)
            CRType.POU_DELETE_ITEM -> getString(R.string.cr_open_snackbar_deleteItem_discarded)
            CRType.POU_MOVE_ITEM -> getString(R.string.cr_open_snackbar_moveItem_discarded)
            CRType.POU_ACTIVATE_ITEM -> getString(R.string.cr_open_snackbar_activateItem_discarded)
            CRType.POU_DEACTIVATE_ITEM -> getString(R.string.cr_open_snackbar_deactivateItem_discarded)
            CRType.POU_CHANGE_ORDER_PARAMETERS -> getString(R.string.cr_open_snackbar_qtyChange_discarded)
        }
        UiUtils.showSnackBar(binding.coordinatorLayout, snackBarText)
        // The tracker is not touched when a request is discarded; only the header and feedback are
        // rendered again from listedCRs.
        updateViews()
    }

    override fun crApplied(changeRequest: ChangeRequestDTO) {
        // first do bookkeeping
        crTracker.markApplied(changeRequest)
        // then render feedback
        val snackBarText = when (changeRequest.type) {
            CRType.POU_ADD_ITEM -> getString(R.string.cr_open_snackbar_addItem_applied)
            CRType.POU_DELETE_ITEM -> getString(R.string.cr_open_snackbar_deleteItem_applied)
            CRType.POU_MOVE_ITEM -> getString(R.string.cr_open_snackbar_moveItem_applied)
            CRType.POU_ACTIVATE_ITEM -> getString(R.string.cr_open_snackbar_activateItem_applied)
            CRType.POU_DEACTIVATE_ITEM -> getString(R.string.cr_open_snackbar_deactivateItem_applied)
            CRType.POU_CHANGE_ORDER_PARAMETERS -> getString(R.string.cr_open_snackbar_qtyChange_applied)
        }
        UiUtils.showSnackBar(binding.coordinatorLayout, snackBarText)
        // Called after markApplied so that the feedback view, once the list is empty, already
        // counts this request.
        updateViews()
    }
    /** ------END CrOpenListAdapter.CROpenActionListener-------  */

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Runs before the adapter is updated from the detail screen's result.
        mainScope.initJob()
        // the detail screen started from showCrDetail
        if (requestCode == CRDetailActivity.REQUEST_TASKLIST_DETAIL) {
            // Any other result, such as back navigation, leaves the list unchanged.
            when (resultCode) {
                // change request was applied in the detail screen
                CRDetailActivity.RESULT_APPLY -> crListAdapter.applyChangeRequest(clickedPosition)
                // change request was discarded in the detail screen
                CRDetailActivity.RESULT_REMOVE -> crListAdapter.removeChangeRequest(clickedPosition)
            }
        }
        // Called after the list has been updated, so the base class sees the changed state.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
