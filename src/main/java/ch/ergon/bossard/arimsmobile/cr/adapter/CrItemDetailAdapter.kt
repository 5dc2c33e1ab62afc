/*
 * Shows one item detail row followed by one row per assortment in a RecyclerView, and tracks which
 * assortments the user picks. The selection mode decides which widgets a row shows (next arrow,
 * activation switch or check icon) and which container receives clicks. Each click goes through
 * selectAssortment, which updates the shared selection set, tells the listener and rebinds the
 * clicked row. The row is redrawn from that set, so the selection set is the only source of
 * selection state.
 */
package ch.ergon.bossard.arimsmobile.cr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import ch.ergon.bossard.arimsmobile.api.model.item.CrAssortmentDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrItemDTO
import ch.ergon.bossard.arimsmobile.databinding.ListEntryCrItemDetailAssortmentBinding
import ch.ergon.bossard.arimsmobile.databinding.ListEntryItemDetailBinding
import ch.ergon.bossard.arimsmobile.extensions.coloring
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import ch.ergon.bossard.arimsmobile.extensions.alpha
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.rack.view.BinView
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.views.LabelTextView
import ch.ergon.bossard.arimsmobile.views.NextView

/**
 * The item and assortment list are fixed at construction, so the row count and positions stay
 * stable for the adapter's lifetime.
 */
class CrItemDetailAdapter(
    private val context: Context,
    private val actionListener: CRItemDetailActionListener,
    private val item: CrItemDTO,
    private val assortments: List<CrAssortmentDTO>,
    private val selectionMode: SelectionMode
) : RecyclerView.Adapter<ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_DETAIL = 0
        private const val VIEW_TYPE_ASSORTMENT = 1
    }

    /**
     * Membership uses CrAssortmentDTO equality and hashing. selectedAssortments returns this same
     * set as a read-only type, so callers see later changes.
     */
    private val selectedAssortmentSet = HashSet<CrAssortmentDTO>()
    val selectedAssortments: Set<CrAssortmentDTO>
        get() = selectedAssortmentSet

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DETAIL -> CrItemDetailViewHolder(ListEntryItemDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            VIEW_TYPE_ASSORTMENT -> CrItemDetailAssortmentViewHolder(
                ListEntryCrItemDetailAssortmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }
    }

    /**
     * The row type is decided by the holder class, which onCreateViewHolder picked from
     * getItemViewType.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is CrItemDetailViewHolder -> {
                bindCrItem(holder, item)
            }
            is CrItemDetailAssortmentViewHolder -> {
                // position 0 is the item detail row, assortments follow
                bindCrAssortment(holder, assortments[position - 1])
            }
        }
    }

    private fun bindCrItem(holder: CrItemDetailViewHolder, item: CrItemDTO) {
        holder.binding.customerItemNumberLText.setText(item.customerItemNumber)
        holder.binding.supplierItemNumberLText.setText(item.supplierItemNumber)
        holder.binding.descriptionLText.setText(item.description)
        holder.binding.dimensionLText.setText(item.dimension)
        holder.binding.materialLText.setText(item.material)
        holder.binding.supplierLText.setText(item.supplierName)
    }

    private fun bindCrAssortment(holder: CrItemDetailAssortmentViewHolder, assortment: CrAssortmentDTO) = holder.binding.run {
        // Only the first bin is checked. An assortment with no bins counts as not affected.
        val affectedByChangeRequest = assortment.bins.firstOrNull()?.affectedByChangeRequest != null
        // In MULTIPLE_SWITCH, an active assortment that is selected gives true xor true = false,
        // so the switch previews the toggled state. The other two modes ignore the selection set
        // here.
        val isChecked = when (selectionMode) {
            SelectionMode.MULTIPLE -> !assortment.hasProblems() && assortment.active && !affectedByChangeRequest
            // a selected entry toggles its current activation state
            SelectionMode.MULTIPLE_SWITCH -> assortment.active xor selectedAssortmentSet.contains(assortment)
            SelectionMode.SINGLE -> !assortment.hasProblems() && assortment.active && !affectedByChangeRequest
        }
        // coloring receives the inverse of isChecked, so unchecked rows get the alternate styling.
        locationNameText.setTextWithFallback(assortment.locationName)?.apply { coloring(!isChecked) }
        activationSwitch.isChecked = isChecked
        // The switch is visible only in MULTIPLE_SWITCH mode and is gone in the other modes.
        activationSwitch.takeIf { selectionMode == SelectionMode.MULTIPLE_SWITCH }?.show() ?: activationSwitch.gone()
        activationSwitch.alpha(affectedByChangeRequest)
        // Bins tied to a change request make the switch non-interactive, matching
        // selectAssortment, which will not toggle such an assortment.
        activationSwitch.isEnabled = !affectedByChangeRequest
        nextView.takeIf { selectionMode == SelectionMode.SINGLE }?.show() ?: nextView.gone()
        nextView.alpha(affectedByChangeRequest)
        // The check icon appears only in MULTIPLE mode, and only for assortments in the selection
        // set.
        icCheck.takeIf { selectionMode == SelectionMode.MULTIPLE && selectedAssortmentSet.contains(assortment) }?.show() ?: icCheck.gone()

        addBinViews(holder, assortment, isChecked)
        // Listeners are reattached on every bind because holders are recycled across positions.
        bindCrAssortmentListeners(holder)
    }

    /**
     * Each listener reads bindingAdapterPosition at click time rather than capturing the bound
     * position, so clicks stay correct after the list shifts.
     */
    private fun bindCrAssortmentListeners(holder: CrItemDetailAssortmentViewHolder) = when (selectionMode) {
        SelectionMode.MULTIPLE_SWITCH -> {
            holder.binding.activationSwitchContainer.setOnClickListener {
                selectAssortment(holder.bindingAdapterPosition)
            }
            // The switch itself ignores touches. Only container clicks toggle it, and its checked
            // state then comes from rebinding.
            holder.binding.activationSwitch.isClickable = false
            holder.binding.activationSwitch.isFocusable = false
        }
        SelectionMode.SINGLE, SelectionMode.MULTIPLE -> {
            holder.binding.assortmentContainer.setOnClickListener {
                selectAssortment(holder.bindingAdapterPosition)
            }
        }
    }

    private fun addBinViews(holder: CrItemDetailAssortmentViewHolder, assortment: CrAssortmentDTO, isActivateAssortment: Boolean) {

        // A recycled holder still holds the previous assortment's bins, so they must be cleared
        // before adding new ones.
        holder.binding.binsContainer.removeAllViews()

        assortment.bins.forEach { bin ->
            val view: View = BinView(context)
                .setName(bin.physicalAddress)
                .setFillLevel(bin.fillLevel)
                .setAffectedChangeRequests(bin.affectedByChangeRequest)
                .setActive(isActivateAssortment)

            // Each bin cell is 70 by 60 dp, with 5 dp margins on the top, right and bottom and
            // none on the left.
            val layoutParams = GridLayout.LayoutParams(
                ViewGroup.LayoutParams(UiUtils.dpToPx(70, context), UiUtils.dpToPx(60, context))
            ).apply {
                setMargins(0, UiUtils.dpToPx(5, context), UiUtils.dpToPx(5, context), UiUtils.dpToPx(5, context))
            }

            holder.binding.binsContainer.addView(view, layoutParams)
        }
    }

    /**
     * Adapter positions are offset by one because row 0 is the item detail, so position 1 maps to
     * assortments[0]. A click delivering NO_POSITION (-1) finds no assortment and is ignored.
     */
    private fun selectAssortment(position: Int) = assortments.getOrNull(position - 1)?.let { assortment ->
        when (selectionMode) {
            // Rows in SINGLE mode do not read the selection set when drawn, so only the clicked
            // row is refreshed and the previously selected row needs no update.
            SelectionMode.SINGLE -> {
                selectedAssortmentSet.clear()
                selectedAssortmentSet.add(assortment)
                actionListener.assortmentSelected(assortment)
                notifyItemChanged(position)
            }
            SelectionMode.MULTIPLE, SelectionMode.MULTIPLE_SWITCH -> {
                // An assortment whose first bin is affected by a change request is never toggled,
                // but the listener is still notified of the click.
                if (assortment.bins.firstOrNull()?.affectedByChangeRequest == null) {
                    assortment.invertSelection()
                    notifyItemChanged(position)
                }
                actionListener.assortmentSelected(assortment)
            }
        }
    }

    /**
     * remove returns true if the assortment was present, which deselects it. Otherwise it is
     * added. For example, clicking twice adds the assortment and then removes it, and the function
     * returns true both times.
     */
    private fun CrAssortmentDTO.invertSelection() = if (selectedAssortmentSet.remove(this).not()) {
        selectedAssortmentSet.add(this)
    } else true

    /**
     * The extra row is the item detail, so an empty assortment list still yields one row.
     */
    override fun getItemCount(): Int = assortments.size + 1

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_DETAIL
            else -> VIEW_TYPE_ASSORTMENT
        }
    }

    /**
     * Called once for every valid click in every mode, including clicks that leave the selection
     * unchanged.
     */
    interface CRItemDetailActionListener {
        fun assortmentSelected(item: CrAssortmentDTO)
    }

    /**
     * Binding code goes through binding directly; these properties expose the same views.
     */
    class CrItemDetailViewHolder(val binding: ListEntryItemDetailBinding) : ViewHolder(binding.root) {
        val customerItemNumberLText: LabelTextView = binding.customerItemNumberLText
        val descriptionLText: LabelTextView = binding.descriptionLText
        val materialLText: LabelTextView = binding.materialLText
        val dimensionLText: LabelTextView = binding.dimensionLText
        val supplierLText: LabelTextView = binding.supplierLText
        val supplierItemNumberLText: LabelTextView = binding.supplierItemNumberLText
    }

    class CrItemDetailAssortmentViewHolder(val binding: ListEntryCrItemDetailAssortmentBinding) : ViewHolder(binding.root) {
        val entry: ViewGroup = binding.assortmentContainer
        val locationNameText: TextView = binding.locationNameText
        val binsContainer: GridLayout = binding.binsContainer
        val nextView: NextView = binding.nextView
        val activationSwitchContainer: ViewGroup = binding.activationSwitchContainer
        val activationSwitch: SwitchCompat = binding.activationSwitch
        val check: ImageView = binding.icCheck
    }

    /**
     * SINGLE shows a next arrow and keeps one selection, MULTIPLE_SWITCH shows an activation
     * switch, and MULTIPLE shows a check icon on selected rows.
     */
    enum class SelectionMode {
        SINGLE, MULTIPLE_SWITCH, MULTIPLE
    }
}
