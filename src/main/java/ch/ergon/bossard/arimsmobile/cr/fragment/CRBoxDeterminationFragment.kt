/*
 * Shows the box recommendation for a chosen item and lets the user pick a box type and adjust the
 * box count before confirming. onCreate reads the item, location and determination from
 * newInstance arguments or saved state. onViewCreated then selects the result flagged default,
 * which sets the count, and wires the header, the box type field and the plus/minus buttons.
 * Picking another box type goes through CRBoxTypeActivity and comes back in onActivityResult,
 * replacing the selected result and its count. Every change ends in updateViews, and tapping the
 * header hands the result and count to the host through CRBoxDeterminationListener.
 */
package ch.ergon.bossard.arimsmobile.cr.fragment

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.ergon.bossard.arimsmobile.FragmentListener
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Location
import ch.ergon.bossard.arimsmobile.api.model.item.BoxDeterminationDTO
import ch.ergon.bossard.arimsmobile.api.model.item.BoxDeterminationResultDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrItemDTO
import ch.ergon.bossard.arimsmobile.cr.CRBoxTypeActivity
import ch.ergon.bossard.arimsmobile.databinding.FragmentCrBoxDeterminationBinding
import ch.ergon.bossard.arimsmobile.extensions.coloring
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import kotlin.math.max
import kotlin.math.min

class CRBoxDeterminationFragment : AbstractProgressFragment() {
    private lateinit var listener: CRBoxDeterminationListener
    private var _binding: FragmentCrBoxDeterminationBinding? = null
    /**
     * Non-null accessor valid only between onCreateView and onDestroyView; touching it outside
     * that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var baseActivity: BaseActivity

    private lateinit var selectedItem: CrItemDTO
    private lateinit var selectedLocation: Location
    private lateinit var boxDetermination: BoxDeterminationDTO
    /**
     * Not written to the saved state, so it is set anew in onViewCreated before updateViews reads
     * it.
     */
    private lateinit var selectedBoxDetermination: BoxDeterminationResultDTO
    /**
     * Null until a result is selected, since newInstance puts no count into the arguments; the
     * click handlers return early while it is null.
     */
    private var boxCount: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCrBoxDeterminationBinding.inflate(inflater, container, false)
        binding.root.setBackgroundResource(R.color.cellBackgroundColor)
        activity?.setTitle(R.string.cr_type_addItem_box_determination_title)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // first throws NoSuchElementException if no result is flagged default. This also replaces
        // any count restored in onCreate with the default result's numberOfBoxes.
        val defaultBoxDetermination = boxDetermination.results.first { it.default }
        updateBoxDetermination(defaultBoxDetermination)

        binding.header.setOnClickListener { proceed() }
        binding.boxTypeLEText.setOnClickListener { startBoxTypesActivity() }
        binding.boxCountView.setMinusOnClickListener { minusAction() }
        binding.boxCountView.setPlusOnClickListener { plusAction() }
        updateViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun minusAction() {
        // The count never drops below 1: at 1 only a snackbar is shown.
        val currentBoxCount = boxCount ?: return
        if (currentBoxCount == 1) {
            UiUtils.showSnackBar(view, getString(R.string.cr_type_addItem_box_determination_box_count_minimum))
        } else {
            // Warns when leaving the recommended count, e.g. recommended 3, current 3, minus gives
            // 2 plus the override message.
            if (currentBoxCount == selectedBoxDetermination.numberOfBoxes) {
                UiUtils.showSnackBar(view, getString(R.string.cr_type_addItem_box_determination_box_count_override))
            }
            boxCount = max(currentBoxCount - 1, 1)
        }
        updateViews()
    }

    private fun plusAction() {
        val currentBoxCount = boxCount ?: return
        // At the free slot limit only the maximum message is shown. A count above the limit skips
        // this check and min clamps it down, e.g. count 6 with 5 free slots becomes min(7, 5) = 5.
        if (currentBoxCount == selectedBoxDetermination.numberOfFreeSlots) {
            UiUtils.showSnackBar(view, getString(R.string.cr_type_addItem_box_determination_box_count_maximum))
        } else {
            if (currentBoxCount == selectedBoxDetermination.numberOfBoxes) {
                UiUtils.showSnackBar(view, getString(R.string.cr_type_addItem_box_determination_box_count_override))
            }
            boxCount = min(currentBoxCount + 1, selectedBoxDetermination.numberOfFreeSlots)
        }
        updateViews()
    }

    private fun updateViews() {
        binding.itemLText.setText(selectedItem.customerItemNumber)
        binding.yearlyUsageLText.setText("${boxDetermination.yearlyUsage}")
        binding.reorderQtyLText.setText(getString(R.string.cr_type_addItem_box_determination_reorderQty_value, selectedBoxDetermination.reorderQuantity))
        binding.reorderPointLText.setText(getString(R.string.cr_type_addItem_box_determination_reorderPoint_value, selectedBoxDetermination.reorderPoint))
        binding.boxTypeLEText.setText(selectedBoxDetermination.boxTypeName)
        binding.boxCountView.setNumber(boxCount)
        // coloring gets true when a button sits at its limit: 1 for minus, numberOfFreeSlots for
        // plus.
        binding.boxCountView.minusBtn?.coloring(boxCount == 1)
        binding.boxCountView.plusBtn?.coloring(boxCount == selectedBoxDetermination.numberOfFreeSlots)
    }

    private fun updateBoxDetermination(bd: BoxDeterminationResultDTO) {
        // Only a warning: the count is still set to numberOfBoxes even when it exceeds the free
        // slots, so plusAction has to clamp it later.
        if (bd.numberOfBoxes > bd.numberOfFreeSlots) {
            UiUtils.showSnackBar(view, getString(R.string.cr_type_addItem_box_determination_box_count_maximum))
        }

        selectedBoxDetermination = bd
        boxCount = bd.numberOfBoxes
    }

    private fun startBoxTypesActivity() {
        val intent = Intent(
            activity,
            CRBoxTypeActivity::class.java
        ).putExtra("ch.ergon.bossard.arimsmobile.cr.CRBoxTypeActivity.PARAM_BOX_DETERMINATION", boxDetermination)
        startActivityForResult(intent, REQUEST_CODE_BOX_TYPE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_BOX_TYPE -> {
                    // Cast to a non-null type, so a null result intent throws here.
                    val bd = data?.getSerializableExtra("ch.ergon.bossard.arimsmobile.cr.CRBoxTypeActivity.RESULT_BOX_DETERMINATION") as BoxDeterminationResultDTO
                    updateBoxDetermination(bd)
                }
            }
            updateViews()
        }
        // Runs for every result, including a cancelled one, unlike updateViews just above.
        binding.container.requestFocus()
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun proceed() {
        // Confirming is ignored while no count is set.
        val currentBoxCount = boxCount ?: return
        listener.confirmBoxDetermination(selectedBoxDetermination, currentBoxCount)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must be both a BaseActivity and a CRBoxDeterminationListener, or these
        // casts throw ClassCastException.
        baseActivity = context as BaseActivity
        listener = context as CRBoxDeterminationListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (savedInstanceState ?: arguments)?.let { b ->
            selectedItem = b.getSerializable(PARAM_SELECTED_ITEM) as CrItemDTO
            selectedLocation = b.getSerializable(PARAM_SELECTED_LOCATION) as Location
            boxDetermination = b.getSerializable(PARAM_BOX_DETERMINATION) as BoxDeterminationDTO
            boxCount = b.getSerializable(PARAM_BOX_COUNT) as Int?
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(PARAM_SELECTED_ITEM, selectedItem)
        outState.putSerializable(PARAM_SELECTED_LOCATION, selectedLocation)
        outState.putSerializable(PARAM_BOX_DETERMINATION, boxDetermination)
        // boxCount may be null; it is read back with a nullable cast in onCreate.
        outState.putSerializable(PARAM_BOX_COUNT, boxCount)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val PARAM_SELECTED_ITEM = "ch.ergon.bossard.arimsmobile.cr.fragment.CRBoxDeterminationFragment.PARAM_SELECTED_ITEM"
        private const val PARAM_SELECTED_LOCATION = "ch.ergon.bossard.arimsmobile.cr.fragment.CRBoxDeterminationFragment.PARAM_SELECTED_LOCATION"
        private const val PARAM_BOX_DETERMINATION = "ch.ergon.bossard.arimsmobile.cr.fragment.CRBoxDeterminationFragment.PARAM_BOX_DETERMINATION"
        private const val PARAM_BOX_COUNT = "ch.ergon.bossard.arimsmobile.cr.fragment.CRBoxDeterminationFragment.PARAM_BOX_COUNT"
        /**
         * Only one request is started from here, so any other request code only refreshes the
         * views.
         */
        private const val REQUEST_CODE_BOX_TYPE = 0

        /**
         * Item, location and determination must be set through this factory, since onCreate casts
         * them without a null check.
         */
        fun newInstance(
            selectedItem: CrItemDTO,
            selectedLocation: Location,
            boxDetermination: BoxDeterminationDTO
        ) = CRBoxDeterminationFragment().apply {
            arguments = Bundle().apply {
                putSerializable(PARAM_SELECTED_ITEM, selectedItem)
                putSerializable(PARAM_SELECTED_LOCATION, selectedLocation)
                putSerializable(PARAM_BOX_DETERMINATION, boxDetermination)
            }
        }
    }

    interface CRBoxDeterminationListener : FragmentListener {
        /**
         * numberOfBoxes is the count the user settled on, which may differ from bd.numberOfBoxes.
         */
        fun confirmBoxDetermination(bd: BoxDeterminationResultDTO, numberOfBoxes: Int)
    }
}
