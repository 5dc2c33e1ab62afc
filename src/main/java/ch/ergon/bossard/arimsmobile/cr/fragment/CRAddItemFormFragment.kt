/*
 * Edits one add-item change request held in four fields: item, location, project and time period.
 * Each field opens a picker with startActivityForResult; onActivityResult stores the result and
 * redraws all fields. The typed usage times the period's factor gives the yearly usage, which is
 * shown live and sent to the backend's box determination when the header is tapped. The four
 * choices survive recreation through the saved instance state, and the result leaves through the
 * host activity's listener.
 */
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
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Location
import ch.ergon.bossard.arimsmobile.api.model.item.BoxDeterminationDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrItemDTO
import ch.ergon.bossard.arimsmobile.api.model.item.ProjectDTO
import ch.ergon.bossard.arimsmobile.cr.CRHierarchyChooseActivity
import ch.ergon.bossard.arimsmobile.cr.CRItemListActivity
import ch.ergon.bossard.arimsmobile.cr.CRProjectActivity
import ch.ergon.bossard.arimsmobile.cr.CRTimePeriodActivity
import ch.ergon.bossard.arimsmobile.cr.TimePeriod
import ch.ergon.bossard.arimsmobile.databinding.FragmentCrAddItemFormBinding
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.hideSoftKeyboard
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

/**
 * Form of an add-item change request: item, location, project and usage per time period. Each of
 * the first four opens its picker; the header runs the box determination for the yearly usage and
 * hands the result to the host activity.
 */
class CRAddItemFormFragment : AbstractProgressFragment() {

    /**
     * Implemented by the host activity, which receives the chosen values and the box
     * determination.
     */
    interface CRAddItemFormListener : FragmentListener {
        fun selectBoxDetermination(
            selectedItem: CrItemDTO,
            selectedLocation: Location,
            selectedProject: ProjectDTO,
            boxDetermination: BoxDeterminationDTO
        )
    }

    /**
     * Set only between onCreateView and onDestroyView; binding throws outside that span.
     */
    private var _binding: FragmentCrAddItemFormBinding? = null
    private val binding get() = _binding!!

    /**
     * Both point to the host activity, cast in onAttach.
     */
    private lateinit var baseActivity: BaseActivity
    private lateinit var listener: CRAddItemFormListener

    /**
     * Set in onCreate from the saved state or the arguments; read by updateViews and proceed.
     */
    private lateinit var selectedItem: CrItemDTO
    private lateinit var selectedLocation: Location
    private lateinit var selectedProject: ProjectDTO
    private var selectedTimePeriod = TimePeriod.ANNUALLY

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity that implements CRAddItemFormListener, or these casts
        // throw.
        baseActivity = context as BaseActivity
        listener = context as CRAddItemFormListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (savedInstanceState ?: arguments)?.run {
            selectedItem = getParam(PARAM_ITEM)
            selectedLocation = getParam(PARAM_LOCATION)
            // The item's own project is the default until another one is picked.
            selectedProject = getParam(PARAM_PROJECT) ?: itemProject(selectedItem)
            // Without a saved period the default is annual.
            selectedTimePeriod = getParam(PARAM_TIME_PERIOD) ?: TimePeriod.ANNUALLY
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCrAddItemFormBinding.inflate(inflater, container, false)
        binding.root.setBackgroundResource(R.color.cellBackgroundColor)
        activity?.setTitle(R.string.cr_type_addItem_item_form_title)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tapping the header starts the box determination.
        binding.header.setOnClickListener { proceed() }
        binding.itemLEText.setOnClickListener { startItemListActivity() }
        binding.locationLEText.setOnClickListener { startHierarchyChooseActivity() }
        binding.projectLEText.setOnClickListener { startProjectActivity() }
        binding.timePeriodLEText.setOnClickListener { startTimePeriodsActivity() }
        // Each edit recomputes the shown yearly usage.
        binding.usageLEText.setTextChangeListener { updateYearlyUsage() }
        updateViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Redraws every field from the stored choices; called on view creation and after each picker
     * result.
     */
    private fun updateViews() {
        binding.itemLEText.setText(selectedItem.customerItemNumber)
        binding.locationLEText.setText(selectedLocation.name)
        binding.projectLEText.setText(selectedProject.name)
        binding.timePeriodLEText.setText(getString(selectedTimePeriod.translation))
        updateYearlyUsage()
    }

    private fun updateYearlyUsage() {
        // Null is set when the usage is empty or not a number.
        binding.yearlyUsageLText.setText(calculateYearlyUsage())
    }

    /**
     * Example: a usage of 5 with a period factor of 4 gives 20. Empty or non-numeric text, or no
     * view, gives null.
     */
    private fun calculateYearlyUsage(): Int? =
        _binding?.usageLEText?.text?.toString()?.toIntOrNull()?.let { it * selectedTimePeriod.factor }

    /**
     * The picker gets the change-request type and the current location.
     */
    private fun startItemListActivity() {
        startActivityForResult(
            Intent(activity, CRItemListActivity::class.java)
                .putParam(CRItemListActivity.PARAM_TYPE, CRType.POU_ADD_ITEM)
                .putParam(CRItemListActivity.PARAM_LOCATION, selectedLocation),
            REQUEST_CODE_ITEM
        )
    }

    /**
     * The item is passed by its plain key and the result read back with getSerializableExtra, not
     * through BundleParam.
     */
    private fun startHierarchyChooseActivity() {
        startActivityForResult(
            Intent(activity, CRHierarchyChooseActivity::class.java)
                .putExtra(CRHierarchyChooseActivity.PARAM_SELECTED_ITEM, selectedItem),
            REQUEST_CODE_LOCATION
        )
    }

    /**
     * Projects depend on both item and location, so the current ones are sent.
     */
    private fun startProjectActivity() {
        startActivityForResult(
            Intent(activity, CRProjectActivity::class.java)
                .putParam(CRProjectActivity.PARAM_ITEM, selectedItem)
                .putParam(CRProjectActivity.PARAM_LOCATION, selectedLocation),
            REQUEST_CODE_PROJECT
        )
    }

    /**
     * The current period is passed so the picker can show it.
     */
    private fun startTimePeriodsActivity() {
        startActivityForResult(
            Intent(activity, CRTimePeriodActivity::class.java)
                .putParam(CRTimePeriodActivity.PARAM_PERIOD, selectedTimePeriod),
            REQUEST_CODE_TIME_PERIOD
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled picker or an empty result leaves all choices unchanged.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_ITEM -> {
                    selectedItem = data.getParam(CRItemListActivity.RESULT_ITEM)
                    // A new item resets the project to that item's own project, dropping any
                    // project picked before.
                    selectedProject = itemProject(selectedItem)
                }
                REQUEST_CODE_LOCATION ->
                    selectedLocation = data.getSerializableExtra(CRHierarchyChooseActivity.RESULT_LOCATION) as Location
                REQUEST_CODE_PROJECT -> selectedProject = data.getParam(CRProjectActivity.RESULT_PROJECT)
                REQUEST_CODE_TIME_PERIOD -> selectedTimePeriod = data.getParam(CRTimePeriodActivity.RESULT_PERIOD)
            }
            // Also recomputes the yearly usage, since a new period changes the factor.
            updateViews()
        }
        // Focus leaves the field, so tapping it again opens its picker again.
        binding.focusdummyInclude.focusDummy.requestFocus()
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Checks the yearly usage, then asks the backend to fit a box for the current choices and
     * usage.
     */
    private fun proceed() {
        val yearlyUsage = calculateYearlyUsage()
        // Any problem marks the usage field and shows the invalid-usage message; nothing is sent.
        if (validateQtyChangeErrors(yearlyUsage, null, null, includingReorderValues = false).isNotEmpty()) {
            binding.usageLEText.errorState()
            UiUtils.showSnackBar(view, getString(ValidationProblem.INVALID_USAGE.translation))
            return
        }
        // A field left in error state by an earlier check is reset.
        binding.usageLEText.defaultState()
        baseActivity.hideSoftKeyboard()
        loading {
            try {
                // Only the yearly usage is sent; the time period itself is not passed on.
                val boxDetermination = Api.service.boxDetermination(
                    PreferencesStorage.getCustomerId(requireContext()),
                    selectedItem.itemCustomerId,
                    selectedLocation.uuid.value,
                    null,
                    yearlyUsage!!,
                    null,
                    null
                )
                // Only the first problem is shown and the form stays open; without problems the
                // result goes to the host.
                if (boxDetermination.hasProblems()) {
                    UiUtils.showSnackBar(view, getString(boxDetermination.getProblems().first().translation))
                } else {
                    listener.selectBoxDetermination(selectedItem, selectedLocation, selectedProject, boxDetermination)
                }
            } catch (e: Exception) {
                // Errors are reported through the host activity.
                handleArimsError(e, baseActivity)
            }
        }
    }

    /**
     * Saves the four choices so onCreate can restore them.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParam(PARAM_ITEM, selectedItem)
        outState.putParam(PARAM_LOCATION, selectedLocation)
        outState.putParam(PARAM_PROJECT, selectedProject)
        outState.putParam(PARAM_TIME_PERIOD, selectedTimePeriod)
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * Tell onActivityResult which picker a result comes from.
         */
        private const val REQUEST_CODE_ITEM = 0
        private const val REQUEST_CODE_LOCATION = 1
        private const val REQUEST_CODE_PROJECT = 2
        private const val REQUEST_CODE_TIME_PERIOD = 3

        /**
         * The keys serve both the arguments and the saved state.
         */
        private val PARAM_ITEM = BundleParam<CrItemDTO>(this, "PARAM_ITEM")
        private val PARAM_LOCATION = BundleParam<Location>(this, "PARAM_LOCATION")
        /**
         * Nullable because the arguments from newInstance hold no project or period.
         */
        private val PARAM_PROJECT = BundleParam<ProjectDTO?>(this, "PARAM_PROJECT")
        private val PARAM_TIME_PERIOD = BundleParam<TimePeriod?>(this, "PARAM_TIME_PERIOD")

        /**
         * Builds the item's default project from the item's own project fields.
         */
        private fun itemProject(item: CrItemDTO) = ProjectDTO(item.projectId, item.projectUUID, item.projectName)

        /**
         * The way to create the form; item and location go into the arguments that onCreate reads.
         */
        fun newInstance(selectedItem: CrItemDTO, selectedLocation: Location) = CRAddItemFormFragment().apply {
            arguments = Bundle().apply {
                putParam(PARAM_ITEM, selectedItem)
                putParam(PARAM_LOCATION, selectedLocation)
            }
        }
    }
}
