/*
 * Drives the picking step of a tour. Replenishments in ordered, picked and removed status are
 * loaded from the API and shown through a list adapter, grouped by status, with a header counting
 * picked against outstanding items. The adapter reports each status change through dataRefresher,
 * which updates that count and passes the first still-ordered item to the flash handling.
 * Proceeding hands the tour to tourListener, but first shows a warning and deletes the leftover
 * ordered replenishments if the operator confirms.
 */
package ch.ergon.bossard.arimsmobile.lmm.fragment

import android.app.AlertDialog
import android.os.Bundle

import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment.Status.ORDERED
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment.Status.PICKED
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment.Status.REMOVED
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.lmm.adapter.ReplenishmentListAdapter
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import ch.ergon.bossard.arimsmobile.utils.UiUtils

/**
 * Fragment that asks the operator to pick the given replenishments
 */
class ReplenishmentPickingFragment : AbstractReplenishmentFragment() {

    companion object {

        /**
         * The tour goes into the arguments bundle, so it is kept when Android recreates the
         * fragment through its no-argument constructor.
         */
        fun newInstance(tour: TourDTO) = ReplenishmentPickingFragment().apply {
            arguments = Bundle().apply {
                putParam(PARAM_TOUR, tour)
            }
        }
    }

    override suspend fun initialMirCalls() {
        mirHealthCheck()
    }

    /**
     * Loads the replenishments of every status and shows them sorted by their status
     */
    override suspend fun loadReplenishments() {
        // The lists are cleared first, so a reload such as the one started by refreshData starts
        // from empty. checkForEmptyBoxes handles its own errors, so a failure there does not stop
        // the loading.
        clearAllReplenishments()
        checkForEmptyBoxes()
        try {
            // The three requests run one after another. If any of them fails, control jumps to the
            // catch before anything is shown, and all lists stay empty.
            val orderedReplenishments = loadReplenishmentsInternal(Replenishment.Status.ORDERED)
            val pickedReplenishments = loadReplenishmentsInternal(Replenishment.Status.PICKED)
            val removedReplenishments = loadReplenishmentsInternal(Replenishment.Status.REMOVED)

            showReplenishments(Replenishment.Status.ORDERED, orderedReplenishments)
            showReplenishments(Replenishment.Status.PICKED, pickedReplenishments)
            showReplenishments(Replenishment.Status.REMOVED, removedReplenishments)

            // The first ordered item becomes the flash target. This is null when nothing is left
            // to pick.
            handleFlash(dataHolder.getItems(Replenishment.Status.ORDERED).firstOrNull())
        } catch (ex: Exception) {
            handleArimsError(ex, baseActivity)
        }
    }

    override fun getTitle(): Int = R.string.lmm_replenishment_picking_title

    /**
     * sortedMapOf orders its keys by the natural order of Status, which is the enum's declaration
     * order, not the order in which the keys are inserted.
     */
    override fun initDataHolder(): ReplenishmentListAdapter.DataHolder {
        return ReplenishmentListAdapter.DataHolder(
            tour,
            sortedMapOf(
                ORDERED to mutableListOf(),
                PICKED to mutableListOf(),
                REMOVED to mutableListOf()
            )
        )
    }

    override fun renderReplenishmentCount() {
        // Removed items are not counted. With 3 picked and 5 ordered, the subtitle receives 3 and
        // a total of 8.
        val pickedQuantity = dataHolder.getItems(PICKED).size
        val totalQuantity = pickedQuantity + dataHolder.getItems(ORDERED).size
        binding.replenishmentHeader.setTitle(
            getString(R.string.lmm_replenishment_picking_header)
        )
        binding.replenishmentHeader.setSubtitle(
            getString(R.string.lmm_replenishment_picking_count, pickedQuantity, totalQuantity)
        )
    }

    override fun createListAdapter(): ReplenishmentListAdapter {
        return ReplenishmentListAdapter(
            binding.recyclerView,
            this,
            dataRefresher,
            this,
            dataHolder,
            REMOVED,
            PICKED
        )
    }

    private val dataRefresher = object : ReplenishmentListAdapter.ReplenishmentStatusChangeListener {
        // After every status change, the count is rendered again and the next ordered item, if
        // any, is passed on for flashing.
        override fun statusUpdated(targetState: Replenishment.Status, replenishmentWithChangedState: Replenishment?) {
            renderReplenishmentCount()
            setPreviousTopItem(replenishmentWithChangedState)
            startFlash(dataHolder.getItems(ORDERED).firstOrNull())
        }

        override fun refreshData() {
            // The operator sees the update error before the full reload runs inside loading.
            UiUtils.showSnackBar(binding.replenishmentListCoordinatorLayout, getString(R.string.lmm_replenishment_update_error))
            loading { loadReplenishments() }
        }

        override fun startFlash(replenishment: Replenishment?) {
            handleFlash(replenishment)
        }
    }

    private fun handleFlash(replenishment: Replenishment?) {
        handleFlashIfFlashable(replenishment)
    }

    private suspend fun checkForEmptyBoxes() {
        try {
            val emptyBoxes = Api.service.emptyBoxes(
                PreferencesStorage.getCustomerId(requireContext()),
                tour.tourId,
                tour.tourSessionId
            )
            // Adding items is enabled only when the API returns at least one empty box. If the
            // request fails, the adapter is left unchanged.
            replenishmentListAdapter.enabledAddItem(emptyBoxes.isNotEmpty())
        } catch (ex: Exception) {
            handleArimsError(ex, baseActivity)
        }
    }

    /**
     * If there are still ordered, but unprocessed replenishments, an AlertDialog is shown.
     * If the operator confirms, those replenishments are deleted and the fragment proceeds to refilling.
     * Without ordered replenishments the fragment proceeds to refilling directly
     */
    override fun proceed() {
        // The warning appears only when ordered items remain. Otherwise the fragment moves on
        // directly.
        if (dataHolder.getItems(ORDERED).isNotEmpty()) {
            AlertDialog.Builder(context)
                .setTitle(R.string.warning)
                .setMessage(R.string.lmm_replenishment_picking_proceed_message)
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    stopFlashAllCurrentlyFlashing()
                    // All current flashing is stopped before the deletion request is sent.
                    deleteOrderedReplenishments()
                }.show()
        } else {
            proceedToRefilling(tour)
        }
    }

    private fun deleteOrderedReplenishments() = loading {
        try {
            Api.service.deleteOrderedSessionReplenishments(
                PreferencesStorage.getCustomerId(requireContext()),
                tour.tourId,
                tour.tourSessionId
            )
            // This is reached only after the deletion succeeds. On any Throwable the error is
            // handled and the fragment stays on picking.
            proceedToRefilling(tour)
        } catch (ex: Throwable) {
            handleArimsError(ex, baseActivity)
        }
    }

    private fun proceedToRefilling(tour: TourDTO) {
        tourListener.proceedToRefilling(tour)
    }

}
