/*
 * Hosts the whole tour workflow in one fragment container and acts as the listener the tour
 * fragments call to move between screens. A tour goes from the list to its detail, optionally
 * through cart and location editing, and then into the replenishment steps: picking, refilling,
 * carry back and finish. Two back-stack names tie the flow together: the detail fragment's tag,
 * which startTour pops up to, and "LmmReplFrgmt", which finishTour pops up to. Starting a tour
 * also sets up the Mir client from the tour's configuration, and the print actions send server
 * requests inside the loading wrapper.
 */
package ch.ergon.bossard.arimsmobile.lmm

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.AbstractProgressActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.Cart
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO.Status.CARRY_BACK
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO.Status.CLOSED
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO.Status.DEFAULT
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO.Status.FINISH_TOUR
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO.Status.PICKING
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO.Status.REFILLING
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO.Status.UNKNOWN
import ch.ergon.bossard.arimsmobile.api.model.lmm.mir.MirConfigurationDTO
import ch.ergon.bossard.arimsmobile.databinding.ActivityContainerBinding
import ch.ergon.bossard.arimsmobile.extensions.replaceAnimated
import ch.ergon.bossard.arimsmobile.lmm.fragment.ReplenishmentCarryBackFragment
import ch.ergon.bossard.arimsmobile.lmm.fragment.ReplenishmentPickingFragment
import ch.ergon.bossard.arimsmobile.lmm.fragment.ReplenishmentRefillingFragment
import ch.ergon.bossard.arimsmobile.lmm.fragment.TourDetailFragment
import ch.ergon.bossard.arimsmobile.lmm.fragment.TourEditCartFragment
import ch.ergon.bossard.arimsmobile.lmm.fragment.TourEditLocationsFragment
import ch.ergon.bossard.arimsmobile.lmm.fragment.TourFinishFragment
import ch.ergon.bossard.arimsmobile.lmm.fragment.TourListFragment
import ch.ergon.bossard.arimsmobile.lmm.fragment.TourListener
import ch.ergon.bossard.arimsmobile.lmm.mir.MirInteractionInterceptor
import ch.ergon.bossard.arimsmobile.lmm.mir.handleMirError
import ch.ergon.bossard.arimsmobile.mir.api.MirApi
import ch.ergon.bossard.arimsmobile.utils.FragmentUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import ch.ergon.bossard.arimsmobile.utils.UiUtils

class TourActivity : AbstractProgressActivity(), TourDetailListener, TourPrintListener, TourListener {

    /**
     * Set in onCreate before any listener callback can run; the print actions need its
     * coordinatorLayout for the snackbar.
     */
    private lateinit var binding: ActivityContainerBinding

    /**
     * On recreation the restored fragments are kept and no second list fragment is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, TourListFragment.newInstance())
                .commit()
        }
    }

    override fun selectTour(tour: TourDTO) {
        // startTour pops by this same tag, so the detail screen and everything pushed after it can
        // be removed together.
        supportFragmentManager.replaceAnimated(
            R.id.fragmentContainer,
            TourDetailFragment.newInstance(tour),
            tag = TourDetailFragment.TAG
        )
    }

    override fun adjustTour(tour: TourDTO) {
        // A tour with a suggested cart opens cart editing first, and selectCart later opens
        // location editing with the chosen cart; without a suggestion, location editing opens
        // directly with a null cart.
        val fragment = if (tour.suggestedCart != null) {
            TourEditCartFragment.newInstance(tour)
        } else {
            TourEditLocationsFragment.newInstance(tour, null)
        }
        supportFragmentManager.replaceAnimated(R.id.fragmentContainer, fragment)
    }

    override fun selectCart(tour: TourDTO, cart: Cart?) {
        supportFragmentManager.replaceAnimated(R.id.fragmentContainer, TourEditLocationsFragment.newInstance(tour, cart))
    }

    override fun startTour(tour: TourDTO) {
        // Removes the detail entry and everything above it without animation, so going back from
        // the replenishment screen does not lead into the detail or editing screens.
        FragmentUtils.popBackStackWithoutAnimation(
            supportFragmentManager,
            TourDetailFragment.TAG,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        // Mir setup is started before the step fragment is created and shown.
        initMirApi(tour.mirConfiguration)
        // Resumes at the step recorded in the tour's session state, e.g. a CARRY_BACK tour opens
        // carry back directly; the flag is false here, whereas the proceedTo methods pass true.
        val fragment = when (tour.tourSessionStateEnum) {
            REFILLING -> ReplenishmentRefillingFragment.newInstance(tour, false)
            CARRY_BACK -> ReplenishmentCarryBackFragment.newInstance(tour, false)
            FINISH_TOUR -> TourFinishFragment.newInstance(tour)
            // All other statuses start at picking; as an expression over the enum, this when must
            // name every status, so a new status will not compile until it is placed here.
            PICKING, CLOSED, UNKNOWN, DEFAULT -> ReplenishmentPickingFragment.newInstance(tour)
        }
        // This name marks the start of the replenishment flow and is what finishTour pops back to.
        supportFragmentManager.replaceAnimated(R.id.fragmentContainer, fragment, tag = "LmmReplFrgmt")
    }

    private fun initMirApi(mirConfiguration: MirConfigurationDTO?) {
        // Without a configuration the Mir client is not initialised here at all, and no loading
        // indicator is shown.
        if (mirConfiguration != null) {
            loading {
                try {
                    MirApi.init(
                        baseUrl = mirConfiguration.baseUrl,
                        username = mirConfiguration.username,
                        password = mirConfiguration.password,
                        customInterceptor = MirInteractionInterceptor(applicationContext)
                    )
                } catch (e: Exception) {
                    // Init failures are reported through handleMirError and do not propagate, so
                    // startTour's navigation goes ahead regardless.
                    handleMirError(e)
                }
            }
        }
    }

    override fun proceedToRefilling(tour: TourDTO) {
        supportFragmentManager.replaceAnimated(R.id.fragmentContainer, ReplenishmentRefillingFragment.newInstance(tour, true))
    }

    override fun proceedToCarryBack(tour: TourDTO) {
        supportFragmentManager.replaceAnimated(R.id.fragmentContainer, ReplenishmentCarryBackFragment.newInstance(tour, true))
    }

    override fun proceedToFinish(tour: TourDTO) {
        supportFragmentManager.replaceAnimated(R.id.fragmentContainer, TourFinishFragment.newInstance(tour))
    }

    override fun finishTour(tour: TourDTO) {
        // Pops the replenishment flow including its first fragment, returning to whatever lay
        // below it; the tour argument is not used.
        supportFragmentManager.popBackStack("LmmReplFrgmt", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun printReplenishmentList(tour: TourDTO) {
        loading {
            try {
                // customerId!! sits inside the try, so a missing customer id throws there and is
                // routed to handleArimsError like a server failure.
                Api.service.printReplenishmentListForTour(
                    customerId = customerId!!,
                    tourId = tour.tourId
                )
                // The snackbar appears only after the request returned without throwing.
                UiUtils.showSnackBar(binding.coordinatorLayout, getString(R.string.print_request_sent))
            } catch (t: Throwable) {
                handleArimsError(t, this@TourActivity)
            }
        }
    }

    override fun printLabels(tour: TourDTO) {
        loading {
            try {
                // Same pattern as printReplenishmentList, against the label endpoint, with the
                // same error handling.
                Api.service.printLabelsForTour(
                    customerId = customerId!!,
                    tourId = tour.tourId
                )
                UiUtils.showSnackBar(binding.coordinatorLayout, getString(R.string.print_request_sent))
            } catch (t: Throwable) {
                handleArimsError(t, this@TourActivity)
            }
        }
    }
}
