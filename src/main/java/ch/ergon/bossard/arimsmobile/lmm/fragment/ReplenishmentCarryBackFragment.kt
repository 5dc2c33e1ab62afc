/*
 * Runs the carry-back step of a tour, where items still in CARRY_BACK end up as CARRIED_BACK.
 * Replenishments of both statuses are loaded into a two-list data holder and rendered by the list
 * adapter. Every status change reported back through the listener re-renders the count and
 * re-evaluates the flash button. If the step has already been proceeded into, MIR missions are
 * enqueued once; otherwise only a health check runs. Proceeding asks for confirmation and moves
 * any remaining items before the tour is finished.
 */
package ch.ergon.bossard.arimsmobile.lmm.fragment

import android.app.AlertDialog
import android.os.Bundle
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment.Status.CARRIED_BACK
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment.Status.CARRY_BACK
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment.Status.REFILLED
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.api.model.lmm.mir.MirConfigurationDTO
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.lmm.adapter.ReplenishmentListAdapter
import ch.ergon.bossard.arimsmobile.lmm.adapter.ReplenishmentListAdapter.DataHolder
import ch.ergon.bossard.arimsmobile.lmm.mir.handleMirError
import ch.ergon.bossard.arimsmobile.lmm.mir.lookupCarryBackSupermarketMissionId
import ch.ergon.bossard.arimsmobile.lmm.mir.lookupLastRefilledPouMissionId
import ch.ergon.bossard.arimsmobile.mir.api.MirApi
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

class ReplenishmentCarryBackFragment : AbstractReplenishmentFragment() {

    /**
     * Set only after a successful enqueue, so a failed attempt is retried on a later call while a
     * successful one is never repeated.
     */
    private var mirMissionsEnqueued = false

    private val dataRefresher = object : ReplenishmentListAdapter.ReplenishmentStatusChangeListener {
        override fun statusUpdated(targetState: Replenishment.Status, replenishmentWithChangedState: Replenishment?) {
            renderReplenishmentCount()
            // Remembered so showFlashButton can skip the button when the next item is at the same
            // pickup location.
            setPreviousTopItem(replenishmentWithChangedState)
            val firstFlashableReplenishment = dataHolder.getItems(CARRY_BACK).firstOrNull()
            showHideFlashButton(firstFlashableReplenishment)
            // When the button is hidden or about to be, the user has no manual trigger for the new
            // top item, so flashing starts here; handleFlashIfFlashable decides whether anything
            // flashes.
            if (binding.flashButton.isOrWillBeHidden) {
                startFlash(firstFlashableReplenishment)
            }
        }

        // Reached when a status update failed: the error is shown and the whole list is reloaded
        // so it matches the server again.
        override fun refreshData() {
            UiUtils.showSnackBar(
                binding.replenishmentListCoordinatorLayout,
                getString(R.string.lmm_replenishment_update_error)
            )
            loading { loadReplenishments() }
        }

        override fun startFlash(replenishment: Replenishment?) {
            handleFlashIfFlashable(replenishment)
        }
    }


    override fun createListAdapter() = ReplenishmentListAdapter(
        binding.recyclerView,
        this,
        dataRefresher,
        this,
        dataHolder,
        null,
        CARRIED_BACK
    )

    override fun getTitle() = R.string.lmm_replenishment_carryback_title

    /**
     * sortedMapOf orders the keys by the enum's declaration order, so the two sections keep a
     * fixed order.
     */
    override fun initDataHolder() = DataHolder(
        tour, sortedMapOf(
            Pair(CARRY_BACK, ArrayList()),
            Pair(CARRIED_BACK, ArrayList())
        )
    )

    /**
     * The subtitle shows done against total: 3 carried back and 2 still to carry back give the
     * arguments 3 and 5.
     */
    override fun renderReplenishmentCount() {
        val carriedBackItems = dataHolder.getItems(CARRIED_BACK).size
        val carryBackItems = dataHolder.getItems(CARRY_BACK).size
        binding.replenishmentHeader.setTitle(getString(R.string.lmm_replenishment_carryback_header))
        binding.replenishmentHeader.setSubtitle(getString(
            R.string.lmm_replenishment_carryback_count,
            carriedBackItems,
            carriedBackItems + carryBackItems
        ))
    }

    /**
     * Both lists are fetched before either is shown, so if the second request fails, the cleared
     * list stays empty rather than half-filled.
     */
    override suspend fun loadReplenishments() {
        clearAllReplenishments()
        try {
            val carryBackList = loadReplenishmentsInternal(CARRY_BACK)
            val carriedBackList = loadReplenishmentsInternal(CARRIED_BACK)
            showReplenishments(CARRY_BACK, carryBackList)
            showReplenishments(CARRIED_BACK, carriedBackList)
            showHideFlashButton(dataHolder.getItems(CARRY_BACK).firstOrNull())
        } catch (e: Exception) {
            handleArimsError(e, baseActivity)
        }
    }

    override suspend fun initialMirCalls() {
        // Missions are only enqueued once this step has been proceeded into; before that, only
        // MIR's health is checked.
        if (proceeded) {
            mirEnqueueCarryBackMissions(PreferencesStorage.getCustomerId(baseActivity))
        } else {
            mirHealthCheck()
        }
    }

    private suspend fun mirEnqueueCarryBackMissions(customerId: Long) {
        val mirTourConfig: MirConfigurationDTO = tour.mirConfiguration ?: return
        if (mirMissionsEnqueued) return
        try {
            // The last refilled point-of-use mission is looked up over the server's REFILLED items
            // plus the local CARRY_BACK items, while the supermarket mission depends only on the
            // carry-back items; both are enqueued together, in that order.
            val items = dataHolder.getItems(CARRY_BACK).map(Replenishment::toDTO)
            val refilledItems = Api.service.tourReplenishments(
                customerId,
                tour.tourId,
                tour.tourSessionId,
                REFILLED.retrieveRequestName
            )
            val lastRefilledPouMissionId = lookupLastRefilledPouMissionId(mirTourConfig, refilledItems + items)
            val carryBackSupermarketMissionId = mirTourConfig.lookupCarryBackSupermarketMissionId(items)
            MirApi.enqueueMissions(listOf(lastRefilledPouMissionId, carryBackSupermarketMissionId))
            mirMissionsEnqueued = true
        } catch (e: Exception) {
            baseActivity.handleMirError(e)
        }
    }

    override fun proceed() {
        val carryBackItems = dataHolder.getItems(CARRY_BACK)
        // With items left, OK stops all flashing and marks every remaining item CARRIED_BACK. The
        // tour is finished only in the update's completion callback, and cancel keeps the user on
        // this step.
        if (carryBackItems.isNotEmpty()) {
            AlertDialog.Builder(context)
                .setTitle(R.string.warning)
                .setMessage(R.string.lmm_replenishment_carryback_proceed_message)
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    stopFlashAllCurrentlyFlashing()
                    updateReplenishmentsInternal(carryBackItems, CARRIED_BACK) {
                        tourListener.proceedToFinish(tour)
                    }
                }.show()
        } else {
            tourListener.proceedToFinish(tour)
        }
    }

    companion object {
        /**
         * The tour and the proceeded flag are passed as fragment arguments, so they are restored
         * when the fragment is recreated.
         */
        fun newInstance(tour: TourDTO, proceeded: Boolean) = ReplenishmentCarryBackFragment()
            .apply {
                arguments = Bundle().apply {
                    putParam(PARAM_TOUR, tour)
                    putParam(PARAM_PROCEEDED, proceeded)
                }
            }
    }
}
