/*
 * Lets the user either keep the current rack or pick another one through the hierarchy, once the
 * server's hierarchy for the assortment has been checked for problems. The host activity is taken
 * in onAttach as three interfaces. Arguments or saved state fill the rack, assortment and
 * assortment UUID, and each view creation reloads the hierarchy. Loading fixes srcRack, sorts
 * server problems into the same-rack and other-rack sets, disables the matching views and hands
 * the helper to the activity. Clicks then check those sets: with no problems the listener is told
 * the choice, otherwise a snackbar explains the block.
 */
package ch.ergon.bossard.arimsmobile.cr.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.HierarchyHelper
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.ProblemDTO
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Level
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.RackTrackingUUID
import ch.ergon.bossard.arimsmobile.api.model.item.CrAssortmentDTO
import ch.ergon.bossard.arimsmobile.databinding.FragmentCrRackSwitchBinding
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import java.util.HashSet
import java.util.UUID

class CRRackSwitchFragment : AbstractProgressFragment() {

    companion object {
        private val PARAM_SRC_RACK = BundleParam<RackTrackingUUID>(this, "PARAM_SRC_RACK")
        private val PARAM_CR_ASSORTMENT = BundleParam<CrAssortmentDTO>(this, "PARAM_CR_ASSORTMENT")
        private val PARAM_ASSORTMENT_UUID = BundleParam<UUID>(this, "PARAM_ASSORTMENT_UUID")

        /**
         * Used when the rack is already known; a null rack is worked out from the hierarchy later,
         * but only if an assortment was also saved.
         */
        fun newInstance(rack: RackTrackingUUID?, assortmentUUID: UUID): CRRackSwitchFragment {
            val fragment = CRRackSwitchFragment()
            val args = Bundle()
            args.putParam(PARAM_SRC_RACK, rack)
            args.putParam(PARAM_ASSORTMENT_UUID, assortmentUUID)
            fragment.arguments = args
            return fragment
        }

        /**
         * Leaves srcRack unset, so it is found during loading from the rack of the assortment's
         * first bin.
         */
        fun newInstance(crAssortment: CrAssortmentDTO): CRRackSwitchFragment {
            val fragment = CRRackSwitchFragment()
            val args = Bundle()
            args.putParam(PARAM_CR_ASSORTMENT, crAssortment)
            args.putParam(PARAM_ASSORTMENT_UUID, crAssortment.opAssortmentUUID)
            fragment.arguments = args
            return fragment
        }
    }

    private var srcRack: RackTrackingUUID? = null
    private lateinit var baseActivity: BaseActivity
    private lateinit var hierarchyHelperAccessor: HierarchyHelper.HierarchyHelperAccessor
    private lateinit var crHierarchyChooseListener: HierarchyHelper.HierarchyChooseListener
    private var crAssortment: CrAssortmentDTO? = null
    private var assortmentUUID: UUID? = null
    /**
     * Sets, so a problem reported by several racks or sites counts once when the snackbar decides
     * between one and many messages.
     */
    private val sameRackProblems = HashSet<ProblemDTO>()
    private val otherRackProblems = HashSet<ProblemDTO>()

    private var _binding: FragmentCrRackSwitchBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement all three types; otherwise these casts throw
        // ClassCastException at attach time.
        baseActivity = context as BaseActivity
        hierarchyHelperAccessor = context as HierarchyHelper.HierarchyHelperAccessor
        crHierarchyChooseListener = context as HierarchyHelper.HierarchyChooseListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes precedence, so a srcRack derived during an earlier load survives
        // recreation instead of being looked up again.
        val bundle = if (null == savedInstanceState) arguments else savedInstanceState

        bundle?.let {
            srcRack = bundle.getParam(PARAM_SRC_RACK)
            crAssortment = bundle.getParam(PARAM_CR_ASSORTMENT)
            assortmentUUID = bundle.getParam(PARAM_ASSORTMENT_UUID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCrRackSwitchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.chooseSameView.setOnClickListener {
            chooseSameRack()
        }
        binding.chooseOtherView.setOnClickListener {
            chooseOtherRack()
        }

        // Loading runs on every view creation, so the problem sets are rebuilt after recreation.
        loadHierarchy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun loadHierarchy() = loading {
        try {
            // Any failure of the request, or of the steps after it, goes to handleArimsError, and
            // the activity's helper is then left unchanged.
            val hierarchy = Api.service.crHierarchy(PreferencesStorage.getCustomerId(requireContext()), assortmentUUID, null, null)
            val hierarchyHelper = HierarchyHelper(hierarchy)
            extractCurrentRack(hierarchyHelper)
            checkForProblems(hierarchyHelper)
            // The activity gets the helper only after problems are computed, so a failed lookup
            // never publishes a partial hierarchy.
            hierarchyHelperAccessor.hierarchyHelper = hierarchyHelper
        } catch (e: Exception) {
            handleArimsError(e, baseActivity)
        }
    }

    private fun extractCurrentRack(hierarchy: HierarchyHelper) {
        if (srcRack == null) {
            // With no matching rack, first throws NoSuchElementException, which the catch in
            // loadHierarchy handles; a null assortment or empty bin list compares against null.
            srcRack = hierarchy.racks.first { it.rackTrackingUUID == crAssortment?.bins?.firstOrNull()?.rackTrackingUUID }.rackTrackingUUID
        }
    }

    private fun checkForProblems(hierarchy: HierarchyHelper) {
        val racks = hierarchy.racks

        // Clearing first keeps problems from a previous load from mixing with the fresh hierarchy.
        sameRackProblems.clear()
        otherRackProblems.clear()

        // collect problems from the current rack
        for (rack in racks) {
            if (rack.rackTrackingUUID == srcRack) {
                sameRackProblems.addAll(rack.problems)
            }
        }

        // collect problems from the other racks
        for (site in hierarchy.sites) {
            // A single site without problems clears everything gathered and stops, so choosing
            // another rack is blocked only when every site has problems: sites A{p1}, B{} leave
            // the set empty; A{p1}, B{p2} keep both. With no sites the set stays empty.
            if (site.problems.isEmpty()) {
                otherRackProblems.clear()
                break
            }
            otherRackProblems.addAll(site.problems)
        }

        // finally disable the views if needed
        if (sameRackProblems.isNotEmpty()) {
            // Views are only ever disabled here; the click handlers still run and show the
            // snackbar for a disabled option.
            binding.chooseSameView.setDisabled()
        }
        if (otherRackProblems.isNotEmpty()) {
            binding.chooseOtherView.setDisabled()
        }
    }

    private fun chooseSameRack() {
        if (sameRackProblems.isEmpty()) {
            // srcRack is non-null once loadHierarchy has succeeded; otherwise loading is retried.
            val rack = srcRack
            if (rack != null) {
                crHierarchyChooseListener.rackSelected(rack)
            } else {
                loadHierarchy()
            }
        } else {
            showProblemSnackbar(sameRackProblems)
        }
    }

    private fun chooseOtherRack() {
        if (otherRackProblems.isEmpty()) {
            // Starts the hierarchy choice at site level with null as the second argument.
            crHierarchyChooseListener.chooseHierarchy(Level.SITE, null)
        } else {
            showProblemSnackbar(otherRackProblems)
        }
    }

    private fun showProblemSnackbar(problems: Set<ProblemDTO>) {
        // Callers pass only non-empty sets, so the single-problem branch always has an element for
        // next().
        if (problems.size > 1) {
            // more then one problem -> show generic message
            UiUtils.showSnackBar(view, getString(R.string.cr_hierarchy_problem_generic))
        } else {
            // one problem -> show problem
            UiUtils.showSnackBar(view, getString(problems.iterator().next().translation))
        }
    }

    /**
     * Stores the current values, including a srcRack found during loading, so onCreate can read
     * them back from saved state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParam(PARAM_SRC_RACK, srcRack)
        outState.putParam(PARAM_CR_ASSORTMENT, crAssortment)
        outState.putParam(PARAM_ASSORTMENT_UUID, assortmentUUID)
    }

}
