/*
 * Shows pending change-request creations as swipeable rows, each leading to one of three outcomes.
 * Swiping left reveals discard, which only drops the entry locally. Swiping right reveals
 * postpone, which creates the request on the server, and apply, which creates it and then applies
 * it by its returned id. Each server call runs inside `overlay.loading` and reports failures
 * through `handleArimsError`, so a failed entry stays in the list. Every successful outcome
 * removes the entry from the shared list, notifies the adapter and then tells the listener.
 */
package ch.ergon.bossard.arimsmobile.cr.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import ch.ergon.bossard.arimsmobile.OverlayProgressHandler
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.cr.CRActivationCreationDTO
import ch.ergon.bossard.arimsmobile.api.model.cr.CRAddCreationDTO
import ch.ergon.bossard.arimsmobile.api.model.cr.CRCreation
import ch.ergon.bossard.arimsmobile.api.model.cr.CRDeleteCreationDTO
import ch.ergon.bossard.arimsmobile.api.model.cr.CRMoveCreationDTO
import ch.ergon.bossard.arimsmobile.api.model.cr.CRQtyChangeCreationDTO
import ch.ergon.bossard.arimsmobile.api.model.cr.ChangeRequestDTO
import ch.ergon.bossard.arimsmobile.databinding.ListEntryCrSwipeConfirmBinding
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import com.daimajia.swipe.SwipeLayout

/**
 * The caller passes in `changeRequests`, and this adapter changes it by removing entries by
 * position. Rows, clicks and removals all index into this one list.
 */
class CrConfirmListAdapter(
    private val baseActivity: BaseActivity,
    private val overlay: OverlayProgressHandler,
    private val crConfirmActionListener: CRConfirmActionListener,
    private val changeRequests: MutableList<CRCreation>
) : CrListAdapter<CrConfirmListAdapter.CrConfirmViewHolder>(baseActivity) {

    /**
     * Hands the base class the `ChangeRequestDTO` wrapped in each creation so it can render the
     * row.
     */
    override fun getChangeRequest(position: Int): ChangeRequestDTO = changeRequests[position].changeRequest

    override fun getItemCount() = changeRequests.size

    override fun createCrViewHolder(inflater: LayoutInflater, parent: ViewGroup, surfaceViewLayout: Int): CrConfirmViewHolder {
        val binding = ListEntryCrSwipeConfirmBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The row content layout is inflated into the swipe binding's root, so it sits next to the
        // drag views inside the same swipe layout.
        inflater.inflate(surfaceViewLayout, binding.root as ViewGroup)
        return CrConfirmViewHolder(binding)
    }

    override fun bindSwipe(holder: CrConfirmViewHolder, position: Int) {
        // Show the detail of the clicked change request
        holder.entry.setOnClickListener {
            // The listener reads `bindingAdapterPosition` when the click happens, not the bound
            // `position`, because earlier removals shift the entries below them.
            crConfirmActionListener.showCrDetail(changeRequests[holder.bindingAdapterPosition], holder.bindingAdapterPosition)
        }

        // Add swipe drag event handling
        holder.swipeLayout.clearDragEdge()
        // Edges are cleared first because recycled holders would otherwise keep their old drag
        // views. Left uses the discard button, and right uses the container holding postpone and
        // apply.
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.LEFT, holder.discardButtonLeft)
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.RIGHT, holder.swipeRightContainer)

        // Handle left swipe button click event
        holder.discardButtonLeft.setOnClickListener {
            holder.setSlideOutRight()
            discardChangeRequest(holder.bindingAdapterPosition)
        }

        // Handle right swipe postpone button click event
        holder.postponeButtonRight.setOnClickListener {
            holder.setSlideOutLeft()
            createChangeRequest(holder.bindingAdapterPosition)
        }

        // Handle right swipe apply button click event
        holder.applyButtonRight.setOnClickListener {
            holder.setSlideOutLeft()
            createAndApplyChangeRequest(holder.bindingAdapterPosition)
        }

        // Registers this row's swipe layout with `mItemManger` under the bound position.
        mItemManger.bind(holder.swipeLayout, position)
    }

    /**
     * Makes no server call. The removed entry is passed to `crDiscarded` after the adapter is
     * notified.
     */
    fun discardChangeRequest(position: Int) = changeRequests.removeAt(position).let {
        notifyItemRemoved(position)
        crConfirmActionListener.crDiscarded(it)
    }

    /**
     * Chains two calls. For example, at position 2 the create call returns an id, and the callback
     * then applies that id, removing entry 2 only after the apply succeeds.
     */
    fun createAndApplyChangeRequest(position: Int) {
        createChangeRequest(position) { p, id -> applyChangeRequest(p, id) }
    }

    // Without a callback the created request is removed from the list right away
    fun createChangeRequest(position: Int, callback: ((Int, Long) -> Unit)? = null) {
        // The position is captured before the suspend call, and later removal assumes the entry is
        // still at that index.
        val changeRequestAddCreation = changeRequests[position]
        overlay.loading {
            try {
                val changeRequestId = createChangeRequestCall(changeRequestAddCreation)
                if (callback == null) {
                    val createdRequest = changeRequests.removeAt(position)
                    notifyItemRemoved(position)
                    crConfirmActionListener.crCreated(createdRequest)
                } else {
                    // With a callback the entry stays in the list, and removing it is left to the
                    // callback.
                    callback(position, changeRequestId)
                }
            } catch (e: Exception) {
                // On any failure, including an unsupported creation type, nothing is removed and
                // the listener is not called.
                handleArimsError(e, baseActivity)
            }
        }
    }

    /**
     * Dispatches on the runtime subtype to the matching typed `createChangeRequest` call. Any
     * other `CRCreation` throws, and the caller's catch handles it.
     */
    private suspend fun <T : CRCreation> createChangeRequestCall(crCreation: T): Long {
        val customerId = PreferencesStorage.getCustomerId(baseActivity)
        return when (crCreation) {
            is CRAddCreationDTO -> Api.service.createChangeRequest(customerId, crCreation)
            is CRMoveCreationDTO -> Api.service.createChangeRequest(customerId, crCreation)
            is CRDeleteCreationDTO -> Api.service.createChangeRequest(customerId, crCreation)
            is CRActivationCreationDTO -> Api.service.createChangeRequest(customerId, crCreation)
            is CRQtyChangeCreationDTO -> Api.service.createChangeRequest(customerId, crCreation)
            else -> throw IllegalArgumentException()
        }
    }

    private fun applyChangeRequest(position: Int, changeRequestId: Long) {
        overlay.loading {
            try {
                // The API takes a list of ids, and here it receives just the one just created.
                Api.service.applyChangeRequests(PreferencesStorage.getCustomerId(baseActivity), listOf(changeRequestId))
                val appliedRequest = changeRequests.removeAt(position)
                notifyItemRemoved(position)
                crConfirmActionListener.crApplied(appliedRequest)
            } catch (e: Exception) {
                handleArimsError(e, baseActivity)
            }
        }
    }

    /**
     * `crApplied`, `crCreated` and `crDiscarded` are called after the entry has been removed and
     * the adapter notified.
     */
    interface CRConfirmActionListener {
        fun showCrDetail(changeRequest: CRCreation, clickedPosition: Int)
        fun crApplied(cr: CRCreation)
        fun crCreated(cr: CRCreation)
        fun crDiscarded(cr: CRCreation)
    }

    class CrConfirmViewHolder(binding: ListEntryCrSwipeConfirmBinding) : CrListAdapter.CrViewHolder(binding.root) {
        val swipeLayout: SwipeLayout = binding.swipe
        val discardButtonLeft: Button = binding.discardButtonLeft
        val swipeRightContainer: View = binding.swipeRightContainer
        val postponeButtonRight: Button = binding.postponeButtonRight
        val applyButtonRight: Button = binding.applyButtonRight
    }
}
