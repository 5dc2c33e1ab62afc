/*
 * Shows one bin for the stored customer, fetched from the API, with its open request and order
 * items, and offers move and delete change requests through the options menu. onCreate reads the
 * bin id, the proceed flag and an optional listener from the arguments. Each onResume reloads the
 * bin, keeps it in binDetail, renders it and invalidates the options menu so the menu is rebuilt
 * from the loaded data. Menu actions and the customer item click read binDetail and do nothing
 * while it is still null. The view binding is usable only between onCreateView and onDestroyView.
 */
package ch.ergon.bossard.arimsmobile.item

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.FragmentListener
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.item.ItemDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.AffectedSlotDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.BinDetailDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.hasAffectingChangeRequest
import ch.ergon.bossard.arimsmobile.cr.AbstractCRActivity
import ch.ergon.bossard.arimsmobile.cr.CRDeleteActivity
import ch.ergon.bossard.arimsmobile.cr.CRMoveActivity
import ch.ergon.bossard.arimsmobile.databinding.FragmentBinDetailBinding
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import java.text.DateFormat

class BinDetailFragment : AbstractProgressFragment() {

    companion object {
        /**
         * Argument keys written by newInstance and read back in onCreate.
         */
        private val PARAM_BIN_ID = BundleParam<Long>(this, "BIN_ID")
        private val PARAM_CAN_PROCEED = BundleParam<Boolean>(this, "PROCEED")
        private val PARAM_LISTENER = BundleParam<BinDetailListener>(this, "PARAM_LISTENER")

        /**
         * Generates overloads for Java callers that leave out the trailing defaulted parameters.
         */
        @JvmOverloads
        fun newInstance(
            opBinId: Long,
            canProceed: Boolean = false,
            listener: BinDetailListener? = null
        ) = BinDetailFragment().apply {
            arguments = Bundle().apply {
                putParam(PARAM_BIN_ID, opBinId)
                putParam(PARAM_CAN_PROCEED, canProceed)
                putParam(PARAM_LISTENER, listener)
            }
        }
    }

    /**
     * With no listener in the arguments, the host activity is cast to this interface, so it must
     * implement it.
     */
    interface BinDetailListener : FragmentListener {
        fun showItemDetail(item: ItemDTO)
    }

    /**
     * Assigned in onAttach, so it is available from onCreate onward.
     */
    private lateinit var baseActivity: BaseActivity
    /**
     * Null until the first successful load; gates the menu entries, the change request actions and
     * the customer item click.
     */
    private var binDetail: BinDetailDTO? = null
    //binding properties
    private var _binding: FragmentBinDetailBinding? = null
    /**
     * The !! throws NullPointerException if touched before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    //non-binding properties
    private var opBinId: Long = 0
    private var canProceed: Boolean = false
    private lateinit var listener: BinDetailListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must extend BaseActivity; any other host fails here with ClassCastException.
        baseActivity = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
        val param = arguments ?: return
        opBinId = param.getParam(PARAM_BIN_ID)
        canProceed = param.getParam(PARAM_CAN_PROCEED)
        // A passed listener takes precedence; otherwise the activity set in onAttach is used.
        listener = (param.getParam(PARAM_LISTENER) ?: baseActivity) as BinDetailListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBinDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_bin_detail, menu)
        val menuItem = menu.findItem(R.id.modification_menu)
        val menuItemDisabled = menu.findItem(R.id.modification_menu_disabled)
        // Both entries must exist in the inflated menu before their visibility is set.
        if (menuItem != null && menuItemDisabled != null) {
            // Before the first load binDetail is null, editable resolves to false and both entries
            // stay hidden. Example: editable with an affecting change request shows only the
            // disabled entry; editable without one shows only the active entry.
            val editable = binDetail?.editable ?: false
            val hasAffectingCR = binDetail.hasAffectingChangeRequest()
            if (editable) {
                menuItem.isVisible = !hasAffectingCR
                menuItemDisabled.isVisible = hasAffectingCR
            } else {
                menuItemDisabled.isVisible = false
                menuItem.isVisible = false
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The disabled entry explains the blocking change request instead of starting one.
            R.id.modification_menu_disabled -> showCrWarning()
            R.id.modification_delete_menuItem -> gotoStartCRDelete()
            R.id.modification_move_menuItem -> gotoStartCRMove()
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        UiUtils.setBackground(view)
        baseActivity.setTitle(R.string.binDetail_title)
        setupCustomerItemField()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume also refreshes the data after returning from a change request
        // activity started here.
        loadAndRenderItem(opBinId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view; later access through binding throws.
        _binding = null
    }

    private fun setupCustomerItemField() {
        // Only when canProceed is set does the customer item row become clickable and show its
        // next indicator.
        if (canProceed) {
            binding.customerItemNumberContainer.setOnClickListener { handleItemCustomerClick() }
            binding.customerItemNumberContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.cellBackgroundColor))
            binding.customerItemNumberNext.show()
        }
    }

    /**
     * The DTO is stored before rendering so the menu rebuild and later actions see it; failures
     * from the fetch or the rendering go to handleArimsError.
     */
    private fun loadAndRenderItem(opBinId: Long) = loading {
        try {
            Api.service.bin(PreferencesStorage.getCustomerId(requireActivity()), opBinId).also { binDetailDTO ->
                binDetail = binDetailDTO
                renderBinDetail(binDetailDTO)
                renderOrders(binDetailDTO)
                // Triggers onCreateOptionsMenu again so the entry visibility matches the newly
                // loaded bin.
                baseActivity.invalidateOptionsMenu()
            }
        } catch (t: Throwable) {
            handleArimsError(t, baseActivity)
        }
    }

    private fun handleItemCustomerClick() {
        // Does nothing if no bin is loaded or the bin has no itemCustomerId.
        binDetail?.apply {
            itemCustomerId?.let { itemId ->
                loading {
                    try {
                        // Fetches the full item for the same stored customer and hands it to the
                        // listener.
                        val itemById = Api.service.item(PreferencesStorage.getCustomerId(requireActivity()), itemId)
                        listener.showItemDetail(itemById)
                    } catch (e: Throwable) {
                        handleArimsError(e, baseActivity)
                    }
                }
            }
        }
    }

    private fun renderBinDetail(binDetail: BinDetailDTO) {
        binding.customerItemNumberLText.setText(binDetail.customerItemNumber)
        binding.descriptionLText.setText(binDetail.description)
        binding.dimensionLText.setText(binDetail.dimension)
        binding.materialLText.setText(binDetail.material)
        binding.supplierLText.setText(binDetail.supplier)
        binding.supplierItemNumberLText.setText(binDetail.supplierItemNumber)
        binding.physicalAddressLText.setText(binDetail.physicalAddress)
        binding.locationLText.setText(binDetail.locationName)
        binding.orderQtyLText.setText(binDetail.reorderQuantity, true)
        binding.yearlyUsageLText.setText(binDetail.yearlyUsage, true)
        binding.reorderPointLText.setText(binDetail.reorderPoint, true)
        binding.expressReorderPointLText.setText(binDetail.expressReorderPoint, true)
        binding.stockLText.setText(binDetail.stock, true)
        // Formats with the default locale's date and time style; an empty string when the bin has
        // no weighing time.
        binding.lastWeightedAtLText.setText {
            binDetail.weightedLdtime?.let {
                DateFormat.getDateTimeInstance().format(it)
            } ?: ""
        }
    }

    private fun renderOrders(binDetail: BinDetailDTO) {
        // Every reload replaces the header and order rows of the previous one.
        binding.orderContainer.removeAllViews()
        // Without open orders the container stays empty, and its visibility is not changed here.
        if (binDetail.hasOpenOrders()) {
            binding.orderContainer.show()
            // Inflated against the root only to get layout params; it is attached to the order
            // container explicitly below.
            val headerView = LayoutInflater.from(baseActivity).inflate(R.layout.list_entry_simple_header, binding.root, false) as TextView
            headerView.setTextWithFallback(getString(R.string.binDetail_order_title))
            binding.orderContainer.addView(headerView)
            //show orders
            val orders = binDetail.requestItems + binDetail.orderItems
            BinDetailOrderListAdapter(baseActivity, orders).apply {
                // The adapter only builds the rows; each row is created once and added straight to
                // the container, with no recycling.
                repeat(count) {
                    binding.orderContainer.addView(getView(it, null, binding.orderContainer))
                }
            }
        }
    }

    /**
     * Starts the move flow in rack mode with the loaded bin's rack tracking UUID and this bin id.
     * Returns true so the menu event counts as handled even when nothing was loaded.
     */
    private fun gotoStartCRMove(): Boolean {
        binDetail?.also {
            startActivity(Intent(activity, CRMoveActivity::class.java).apply {
                putParam(CRMoveActivity.PARAM_START_MODE, AbstractCRActivity.StartMode.RACK)
                putParam(CRMoveActivity.PARAM_RACK, it.rackTrackingUUID)
                putParam(CRMoveActivity.PARAM_SELECTED_BIN_ID, opBinId)
            })
        }
        return true
    }

    /**
     * Same start parameters as gotoStartCRMove, but for the delete activity.
     */
    private fun gotoStartCRDelete(): Boolean {
        binDetail?.also {
            startActivity(Intent(activity, CRDeleteActivity::class.java).apply {
                putParam(CRDeleteActivity.PARAM_START_MODE, AbstractCRActivity.StartMode.RACK)
                putParam(CRDeleteActivity.PARAM_RACK, it.rackTrackingUUID)
                putParam(CRDeleteActivity.PARAM_SELECTED_BIN_ID, opBinId)
            })
        }
        return true
    }

    private fun showCrWarning(): Boolean {
        // The text depends on state and type. Example: POSTPONED with MOVE_TO shows the open move
        // text. ADD, or any state other than PROCESSING and POSTPONED, leaves message null and no
        // snackbar is shown.
        binDetail?.affectedByChangeRequest?.also { aff ->
            var message: String? = null
            val state = aff.state
            val type = aff.type
            if (state == AffectedSlotDTO.State.PROCESSING) {
                when (type) {
                    AffectedSlotDTO.Type.DELETE -> message = getString(R.string.cr_type_deleteItem_cr_processing)
                    AffectedSlotDTO.Type.ACTIVATE -> message = getString(R.string.cr_type_activateItem_cr_processing)
                    AffectedSlotDTO.Type.DEACTIVATE -> message = getString(R.string.cr_type_deactivateItem_cr_processing)
                    AffectedSlotDTO.Type.MOVE_FROM, AffectedSlotDTO.Type.MOVE_TO -> message = getString(R.string.cr_type_moveItem_cr_processing)
                    AffectedSlotDTO.Type.CHANGE_ORDER_PARAMETERS -> message = getString(R.string.cr_type_qtyChange_cr_processing)
                    AffectedSlotDTO.Type.ADD -> Unit
                }
            } else if (state == AffectedSlotDTO.State.POSTPONED) {
                when (type) {
                    AffectedSlotDTO.Type.DELETE -> message = getString(R.string.cr_type_deleteItem_cr_open)
                    AffectedSlotDTO.Type.ACTIVATE -> message = getString(R.string.cr_type_activateItem_cr_open)
                    AffectedSlotDTO.Type.DEACTIVATE -> message = getString(R.string.cr_type_deactivateItem_cr_open)
                    AffectedSlotDTO.Type.MOVE_FROM, AffectedSlotDTO.Type.MOVE_TO -> message = getString(R.string.cr_type_moveItem_cr_open)
                    AffectedSlotDTO.Type.CHANGE_ORDER_PARAMETERS -> message = getString(R.string.cr_type_qtyChange_cr_open)
                    AffectedSlotDTO.Type.ADD -> Unit
                }
            }
            message?.apply {
                UiUtils.showSnackBar(view, this)
            }
        }
        return true
    }
}
