/*
 * Shows a screen whose button finishes the current tour, with work run inside `loading`. If the
 * tour has a MIR configuration, the fragment first fetches the tour's REFILLED and CARRIED_BACK
 * replenishments and enqueues two MIR missions; otherwise it goes straight to closing the tour
 * session. After the session is closed, the remaining tours are requested: if none are left the
 * activity finishes, otherwise the `TourListener` host is told the tour is finished. The host must
 * be a `BaseActivity` that implements `TourListener`, and the tour must arrive through the
 * arguments set by `newInstance`.
 */
package ch.ergon.bossard.arimsmobile.lmm.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.ReplenishmentDTO
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.api.model.lmm.mir.MirConfigurationDTO
import ch.ergon.bossard.arimsmobile.databinding.FragmentTourFinishBinding
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.lmm.mir.handleMirError
import ch.ergon.bossard.arimsmobile.lmm.mir.lookupLastCarryBackSupermarketMissionId
import ch.ergon.bossard.arimsmobile.lmm.mir.lookupLastRefilledPouMissionId
import ch.ergon.bossard.arimsmobile.mir.api.MirApi
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

class TourFinishFragment : AbstractProgressFragment() {

    private var _binding: FragmentTourFinishBinding? = null
    private lateinit var baseActivity: BaseActivity
    private lateinit var tour: TourDTO
    private lateinit var tourListener: TourListener
    /**
     * Valid only between `onCreateView` and `onDestroyView`; outside that window `_binding` is
     * null and this getter throws.
     */
    private val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw `ClassCastException` if the hosting activity is not a `BaseActivity`
        // that also implements `TourListener`.
        baseActivity = context as BaseActivity
        tourListener = context as TourListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // If the argument is missing, `tour` stays uninitialized and the first later read throws
        // `UninitializedPropertyAccessException`.
        arguments?.getParam(PARAM_TOUR)?.let {
            this@TourFinishFragment.tour = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTourFinishBinding.inflate(inflater, container, false)
        activity?.setTitle(R.string.lmm_tour_finish_title)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tourFinish.setOnClickListener { finishTour(tour) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    /**
     * `let` returns the non-null `Unit` from `possiblySendMirToParkingLot`, so the elvis branch
     * runs only when `mirConfiguration` is null. That MIR path closes the session itself in
     * `enqueueMirMissions`.
     */
    private fun finishTour(tour: TourDTO) = loading {
        tour.mirConfiguration?.let {
            val customerId = PreferencesStorage.getCustomerId(requireContext())
            possiblySendMirToParkingLot(it, customerId)
        } ?: closeTourSession()
    }

    /**
     * Loads the refilled and carried back items of the tour, enqueues the matching MIR missions
     * and then closes the tour session
     */
    internal suspend fun possiblySendMirToParkingLot(
        mirConfiguration: MirConfigurationDTO,
        customerId: Long
    ) {
        Log.d("$TAG", "MIR Missions on tourFinish")

        try {
            // Two calls for the same customer, tour and session that differ only in the status
            // filter passed as the last argument.
            val refilled = Api.service.tourReplenishments(
                customerId,
                tour.tourId,
                tour.tourSessionId,
                ReplenishmentDTO.Status.REFILLED.retrieveRequestName
            )
            val carriedBack = Api.service.tourReplenishments(
                customerId,
                tour.tourId,
                tour.tourSessionId,
                ReplenishmentDTO.Status.CARRIED_BACK.retrieveRequestName
            )
            enqueueMirMissions(mirConfiguration, refilled, carriedBack)
        } catch (e: Throwable) {
            Log.d("$TAG", "Error retrieving REFILLED/CARRIED_BACK items for MIR missions", e)
        }
    }

    private suspend fun enqueueMirMissions(
        mirConfiguration: MirConfigurationDTO,
        refilled: List<ReplenishmentDTO>,
        carriedBack: List<ReplenishmentDTO>
    ) {
        try {
            // Carried-back items take precedence: if both lists are non-empty, only the carry-back
            // missions are enqueued. If both are empty, nothing is enqueued.
            if (carriedBack.isNotEmpty()) {
                // carry back case: load MIR mission is last carry back supermarket and station mission
                Log.d("$TAG", "MIR Missions on tourFinish: carry back case")
                MirApi.enqueueMissions(
                    listOf(
                        lookupLastCarryBackSupermarketMissionId(mirConfiguration, carriedBack),
                        mirConfiguration.stationMissionId
                    )
                )
            } else if (refilled.isNotEmpty()) {
                // no carry back case: load MIR mission is last refilled pou and station mission
                Log.d("$TAG", "MIR Missions on tourFinish: no carry back case")
                MirApi.enqueueMissions(
                    listOf(
                        lookupLastRefilledPouMissionId(mirConfiguration, refilled),
                        mirConfiguration.stationMissionId
                    )
                )
            }
        } catch (e: Exception) {
            baseActivity.handleMirError(e)
        }
        // Runs for every outcome of the branches above, including the case where nothing was
        // enqueued.
        closeTourSession()
    }

    /**
     * Close the tour session. If no more tours received, finish activity, else go back to the tours fragment
     */
    internal suspend fun closeTourSession() {
        try {
            val customerId = PreferencesStorage.getCustomerId(requireContext())
            // The tour list is requested only after the close call succeeds. If either call
            // throws, control goes to the catch block and neither navigation step runs.
            Api.service.closeTourSession(customerId, tour.tourId, tour.tourSessionId)
            if (Api.service.tours(customerId).isEmpty()) {
                baseActivity.finish()
            } else {
                tourListener.finishTour(tour)
            }
        } catch (throwable: Throwable) {
            handleArimsError(throwable, baseActivity)
        }
    }

    companion object {

        private const val TAG = "TourFinish"

        /**
         * Typed bundle key shared by `newInstance`, which writes the tour, and `onCreate`, which
         * reads it back.
         */
        private val PARAM_TOUR = BundleParam<TourDTO>(this, "PARAM_TOUR")

        fun newInstance(tour: TourDTO) =
            TourFinishFragment().apply {
                arguments = Bundle().apply {
                    putParam(PARAM_TOUR, tour)
                }
            }
    }

}
