/*
 * Shows open change requests in a swipeable list where a tap opens the detail, the left edge
 * reveals a discard button and the right edge an apply button. The base CrListAdapter drives row
 * creation and binding through the overridden hooks, and this class supplies the rows from the
 * shared mutable list passed in. Discard and apply both call the API inside the overlay's loading
 * wrapper. Only when the call returns without throwing do they remove the entry from the list,
 * notify the removal and tell the listener. On an exception the list stays as it was and the error
 * goes to handleArimsError.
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
import ch.ergon.bossard.arimsmobile.api.model.cr.ChangeRequestDTO
import ch.ergon.bossard.arimsmobile.databinding.ListEntryCrSwipeBinding
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import com.daimajia.swipe.SwipeLayout

class CrOpenListAdapter(
    private val baseActivity: BaseActivity,
    private val overlay: OverlayProgressHandler,
    private val actionListener: CROpenActionListener,
    private val changeRequests: MutableList<ChangeRequestDTO>
) : CrListAdapter<CrOpenListAdapter.CrOpenViewHolder>(baseActivity) {
    /**
     * Callbacks to the hosting screen; the discard and apply callbacks fire only after the entry
     * is already gone from the list.
     */
    interface CROpenActionListener {
        fun showCrDetail(changeRequest: ChangeRequestDTO, clickedPosition: Int)
        fun crDiscarded(changeRequest: ChangeRequestDTO)
        fun crApplied(changeRequest: ChangeRequestDTO)
    }

    class CrOpenViewHolder(binding: ListEntryCrSwipeBinding) : CrListAdapter.CrViewHolder(binding.root) {
        val swipeLayout: SwipeLayout = binding.swipe
        val removeButtonLeft: Button = binding.removeButtonLeft
        val applyButtonRight: Button = binding.applyButtonRight
    }

    override fun getChangeRequest(position: Int): ChangeRequestDTO = changeRequests[position]

    override fun createCrViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        surfaceViewLayout: Int
    ): CrOpenViewHolder {
        // The swipe container comes from its own binding, and the surface layout from the base is
        // then inflated with binding.root as parent, so it is attached as a child of the swipe
        // layout.
        val binding = ListEntryCrSwipeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        inflater.inflate(surfaceViewLayout, binding.root)
        return CrOpenViewHolder(binding)
    }

    override fun bindSwipe(holder: CrOpenViewHolder, position: Int) {
        val changeRequest = getChangeRequest(position)

        // The position is read when the tap happens, not when the row is bound, so taps stay
        // correct after earlier rows were removed without a full rebind.
        holder.entry.setOnClickListener {
            this.actionListener.showCrDetail(changeRequests[holder.bindingAdapterPosition], holder.bindingAdapterPosition)
        }

        // Holders are recycled, so the edges are reset first; otherwise a row showing a request
        // with errors could keep the right-swipe apply edge from an earlier request.
        holder.swipeLayout.clearDragEdge()
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.LEFT, holder.removeButtonLeft)
        // change requests with errors cannot be applied, so no right swipe
        if (changeRequest.hasErrors()) {
            holder.handleRightImg.visibility = View.INVISIBLE
        } else {
            holder.handleRightImg.visibility = View.VISIBLE
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.RIGHT, holder.applyButtonRight)
        }

        holder.removeButtonLeft.setOnClickListener {
            holder.setSlideOutRight()
            removeChangeRequest(holder.bindingAdapterPosition)
        }

        holder.applyButtonRight.setOnClickListener {
            holder.setSlideOutLeft()
            applyChangeRequest(holder.bindingAdapterPosition)
        }
        mItemManger.bind(holder.swipeLayout, position)
    }

    /**
     * The entry is looked up before the request starts; the same position is then used for
     * removeAt and notifyItemRemoved.
     */
    fun removeChangeRequest(position: Int) {
        val changeRequest = changeRequests[position]
        overlay.loading {
            try {
                Api.service.deleteChangeRequests(PreferencesStorage.getCustomerId(baseActivity), changeRequest.id)
                // The list shrinks before notifyItemRemoved so getItemCount already matches when
                // the RecyclerView reacts.
                changeRequests.removeAt(position)
                notifyItemRemoved(position)
                actionListener.crDiscarded(changeRequest)
            } catch(e: Exception) {
                handleArimsError(e, baseActivity)
            }
        }
    }

    fun applyChangeRequest(position: Int) {
        val changeRequest = changeRequests[position]
        overlay.loading {
            try {
                // Apply takes a list of ids, so the single id is wrapped; discard takes one id.
                Api.service.applyChangeRequests(PreferencesStorage.getCustomerId(baseActivity), listOf(changeRequest.id))
                changeRequests.removeAt(position)
                notifyItemRemoved(position)
                actionListener.crApplied(changeRequest)
            } catch(e: Exception) {
                handleArimsError(e, baseActivity)
            }
        }
    }

    /**
     * The count reads the same list that removeChangeRequest and applyChangeRequest shrink.
     */
    override fun getItemCount(): Int = changeRequests.size
}
