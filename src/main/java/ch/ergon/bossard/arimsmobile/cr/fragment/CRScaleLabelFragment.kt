package ch.ergon.bossard.arimsmobile.cr.fragment

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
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
import ch.ergon.bossard.arimsmobile.api.model.LabelDTO
import ch.ergon.bossard.arimsmobile.api.model.ScaleDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrAssortmentDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.Slot
import ch.ergon.bossard.arimsmobile.cr.CRLabelsActivity
import ch.ergon.bossard.arimsmobile.cr.CRScalesActivity
import ch.ergon.bossard.arimsmobile.cr.helpers.ScaleLabelSelection
import ch.ergon.bossard.arimsmobile.databinding.FragmentCrScaleLabelBinding
import ch.ergon.bossard.arimsmobile.db.Db
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One step of the scale/label assignment: the scale and/or label for the next slot of the
 * selection that still has none. The candidates are stored in the database, where the scale and
 * label pickers read them; in ASSIGN mode they are fetched once, in REMOVE mode the caller passes
 * the ones of the existing bins.
 */
class CRScaleLabelFragment : AbstractProgressFragment() {

    enum class Mode { ASSIGN, REMOVE }

    interface CRScaleLabelListener : FragmentListener {
        fun scaleLabelSelected(
            scale: ScaleDTO?,
            label: LabelDTO?,
            forSlot: Slot,
            scales: List<ScaleDTO>,
            labels: List<LabelDTO>,
            mode: Mode
        )
    }

    private var _binding: FragmentCrScaleLabelBinding? = null
    private val binding get() = _binding!!

    private lateinit var baseActivity: BaseActivity
    private lateinit var listener: CRScaleLabelListener

    private lateinit var selection: ScaleLabelSelection
    private var boxTypeId: Long = 0
    private var scales: ArrayList<ScaleDTO> = ArrayList()
    private var labels: ArrayList<LabelDTO> = ArrayList()
    private lateinit var mode: Mode
    private var assortment: CrAssortmentDTO? = null
    private var selectedScale: ScaleDTO? = null
    private var selectedLabel: LabelDTO? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseActivity = context as BaseActivity
        listener = context as CRScaleLabelListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (savedInstanceState ?: arguments)?.run {
            selection = getParam(PARAM_SELECTION)
            boxTypeId = getParam(PARAM_BOX_TYPE_ID)
            scales = getParam(PARAM_SCALES)
            labels = getParam(PARAM_LABELS)
            mode = getParam(PARAM_MODE)
            assortment = getParam(PARAM_ASSORTMENT)
            selectedScale = getParam(PARAM_SELECTED_SCALE)
            selectedLabel = getParam(PARAM_SELECTED_LABEL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCrScaleLabelBinding.inflate(inflater, container, false)
        binding.root.setBackgroundResource(R.color.cellBackgroundColor)
        assortment?.let { activity?.title = it.locationName }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!selection.scalesToScan) binding.scaleEdit.gone()
        if (!selection.labelsToScan) binding.labelEdit.gone()
        binding.header.setOnClickListener { proceed() }
        binding.scaleEdit.setOnClickListener { startScalesActivity() }
        binding.labelEdit.setOnClickListener { startLabelsActivity() }
        updateViews()
        storeCandidates()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun currentSlot(): Slot = selection.nextMissingSlot()!!

    private fun updateViews() {
        val progress = selection.progress(currentSlot())
        binding.header.setTitle(getString(R.string.cr_scale_label_title, progress.selectedCount, progress.totalCount))
        binding.header.setSubtitle(subtitleText())
        binding.scaleEdit.setText(selectedScale?.ieeeAddress)
        binding.labelEdit.setText(selectedLabel?.labelId)
    }

    private fun subtitleText() = getString(
        if (mode == Mode.ASSIGN) R.string.cr_scale_label_subtitle_assign else R.string.cr_scale_label_subtitle_remove
    )

    /**
     * Fetches the available scales (for the box type) and labels when none were passed in ASSIGN
     * mode, then replaces the stored candidates with them.
     */
    private fun storeCandidates() {
        loading {
            try {
                val customerId = PreferencesStorage.getCustomerId(requireContext())
                if (mode == Mode.ASSIGN && selection.scalesToScan && scales.isEmpty()) {
                    scales = ArrayList(Api.service.availablesScales(customerId, boxTypeId))
                }
                if (mode == Mode.ASSIGN && selection.labelsToScan && labels.isEmpty()) {
                    labels = ArrayList(Api.service.availableLabels(customerId))
                }
                withContext(Dispatchers.IO) {
                    Db.insertScales(scales)
                    Db.insertLabels(labels)
                }
            } catch (e: Exception) {
                handleArimsError(e, baseActivity)
            }
        }
    }

    private fun startScalesActivity() {
        // Scales already chosen for earlier slots are not offered again.
        val chosen = ArrayList(selection.selectedScales().filterNotNull())
        startActivityForResult(
            Intent(activity, CRScalesActivity::class.java).putParam(CRScalesActivity.PARAM_SELECTED_SCALES, chosen),
            REQUEST_CODE_SCALE
        )
    }

    private fun startLabelsActivity() {
        val chosen = ArrayList(selection.selectedLabels().filterNotNull())
        startActivityForResult(
            Intent(activity, CRLabelsActivity::class.java).putParam(CRLabelsActivity.PARAM_SELECTED_LABELS, chosen),
            REQUEST_CODE_LABEL
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_SCALE -> selectedScale = data.getParam(CRScalesActivity.RESULT_SCALE)
                REQUEST_CODE_LABEL -> selectedLabel = data.getParam(CRLabelsActivity.RESULT_LABEL)
            }
            updateViews()
        }
        // Focus leaves the field, so tapping it again opens its picker again.
        binding.focusdummyInclude.focusDummy.requestFocus()
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun proceed() {
        if ((selection.scalesToScan && selectedScale == null) || (selection.labelsToScan && selectedLabel == null)) {
            UiUtils.showSnackBar(view, subtitleText())
        } else {
            listener.scaleLabelSelected(selectedScale, selectedLabel, currentSlot(), scales, labels, mode)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParam(PARAM_SELECTION, selection)
        outState.putParam(PARAM_BOX_TYPE_ID, boxTypeId)
        outState.putParam(PARAM_SCALES, scales)
        outState.putParam(PARAM_LABELS, labels)
        outState.putParam(PARAM_MODE, mode)
        outState.putParam(PARAM_ASSORTMENT, assortment)
        outState.putParam(PARAM_SELECTED_SCALE, selectedScale)
        outState.putParam(PARAM_SELECTED_LABEL, selectedLabel)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val REQUEST_CODE_SCALE = 0
        private const val REQUEST_CODE_LABEL = 1

        private val PARAM_SELECTION = BundleParam<ScaleLabelSelection>(this, "PARAM_SELECTION")
        private val PARAM_BOX_TYPE_ID = BundleParam<Long>(this, "PARAM_BOX_TYPE_ID")
        private val PARAM_SCALES = BundleParam<ArrayList<ScaleDTO>>(this, "PARAM_SCALES")
        private val PARAM_LABELS = BundleParam<ArrayList<LabelDTO>>(this, "PARAM_LABELS")
        private val PARAM_MODE = BundleParam<Mode>(this, "PARAM_MODE")
        private val PARAM_ASSORTMENT = BundleParam<CrAssortmentDTO?>(this, "PARAM_ASSORTMENT")
        private val PARAM_SELECTED_SCALE = BundleParam<ScaleDTO?>(this, "PARAM_SELECTED_SCALE")
        private val PARAM_SELECTED_LABEL = BundleParam<LabelDTO?>(this, "PARAM_SELECTED_LABEL")

        fun newInstance(
            selection: ScaleLabelSelection,
            boxTypeId: Long,
            scales: List<ScaleDTO>,
            labels: List<LabelDTO>,
            mode: Mode,
            assortment: CrAssortmentDTO? = null
        ) = CRScaleLabelFragment().apply {
            arguments = Bundle().apply {
                putParam(PARAM_SELECTION, selection)
                putParam(PARAM_BOX_TYPE_ID, boxTypeId)
                putParam(PARAM_SCALES, ArrayList(scales))
                putParam(PARAM_LABELS, ArrayList(labels))
                putParam(PARAM_MODE, mode)
                putParam(PARAM_ASSORTMENT, assortment)
            }
        }
    }
}
