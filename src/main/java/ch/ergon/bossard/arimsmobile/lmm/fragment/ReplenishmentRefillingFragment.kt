/*
 * Runs the refilling step of a replenishment tour, showing picked, refilled and carry-back
 * replenishments held in one DataHolder and a header with their counts. loadReplenishments fetches
 * the three status groups, fills the holder and then decides whether the MIR button is shown. The
 * adapter reports status changes through dataRefresher, which updates the counts, the MIR button
 * and the flash handling. lastCalledMirMission is shared by the initial enqueue, the button click
 * and the enabled check, and it survives recreation through the saved state. proceed asks before
 * moving leftover picked items to carry back, then routes the tour to finish or to carry back.
 */
package ch.ergon.bossard.arimsmobile.lmm.fragment

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment.Status.CARRY_BACK
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment.Status.PICKED
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment.Status.REFILLED
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.overridePadding
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.lmm.adapter.ReplenishmentListAdapter
import ch.ergon.bossard.arimsmobile.lmm.adapter.ReplenishmentListAdapter.DataHolder
import ch.ergon.bossard.arimsmobile.lmm.adapter.ReplenishmentListAdapter.ReplenishmentStatusChangeListener
import ch.ergon.bossard.arimsmobile.lmm.mir.enableMirButton
import ch.ergon.bossard.arimsmobile.lmm.mir.handleMirError
import ch.ergon.bossard.arimsmobile.lmm.mir.lookupNextPouMissionId
import ch.ergon.bossard.arimsmobile.lmm.mir.lookupPickingSupermarketMissionId
import ch.ergon.bossard.arimsmobile.lmm.mir.showMirButton
import ch.ergon.bossard.arimsmobile.mir.api.MirApi
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import ch.ergon.bossard.arimsmobile.utils.UiUtils

class ReplenishmentRefillingFragment : AbstractReplenishmentFragment() {

    /**
     * Id of the last MIR mission enqueued. It becomes the first entry of the next enqueue and is
     * passed to enableMirButton to decide whether the button stays enabled.
     */
    private var lastCalledMirMission: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved state wins over the arguments, so a recreated fragment keeps the mission it
        // last enqueued.
        lastCalledMirMission = (savedInstanceState ?: arguments)?.getParam(PARAM_LAST_CALLED_MIR_MISSION)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mirButton.setOnClickListener { mirEnqueueNextPouMission() }
    }

    /**
     * dataRefresher is handed to the adapter as its ReplenishmentStatusChangeListener, so status
     * changes made in the list come back to the callbacks below.
     */
    override fun createListAdapter(): ReplenishmentListAdapter = ReplenishmentListAdapter(
        binding.recyclerView,
        this,
        dataRefresher,
        this,
        dataHolder,
        Replenishment.Status.CARRY_BACK,
        Replenishment.Status.REFILLED
    )

    /**
     * sortedMapOf orders the enum keys by their declaration order in Status, not by the order of
     * the pairs written here.
     */
    override fun initDataHolder(): DataHolder = DataHolder(
        tour, sortedMapOf(
            Pair(Replenishment.Status.PICKED, ArrayList()),
            Pair(Replenishment.Status.REFILLED, ArrayList()),
            Pair(Replenishment.Status.CARRY_BACK, ArrayList())
        )
    )

    override fun renderReplenishmentCount() {
        val nbRefilled = dataHolder.getItems(REFILLED).size
        val nbPicked = dataHolder.getItems(PICKED).size
        val nbCarryBack = dataHolder.getItems(CARRY_BACK).size
        binding.replenishmentHeader.setTitle(getString(R.string.lmm_replenishment_refilling_header))
        // Done count is refilled plus carry back, and the total is all three groups. For example,
        // 3 picked, 2 refilled and 1 carry back give the numbers 3 and 6.
        binding.replenishmentHeader.setSubtitle(getString(R.string.lmm_replenishment_refilling_count, nbRefilled + nbCarryBack, nbPicked + nbRefilled + nbCarryBack))
    }

    private val dataRefresher = object : ReplenishmentStatusChangeListener {
        override fun refreshData() {
            // Called when a status update could not be applied, so the user is warned and all
            // three groups are reloaded.
            UiUtils.showSnackBar(binding.replenishmentListCoordinatorLayout, getString(R.string.lmm_replenishment_update_error))
            loading { loadReplenishments() }
        }

        override fun statusUpdated(targetState: Replenishment.Status, replenishmentWithChangedState: Replenishment?) {
            renderReplenishmentCount()
            mirEnableDisableMirButton()
            setPreviousTopItem(replenishmentWithChangedState)
            // The first remaining picked item is the next one to refill. The flash button and the
            // automatic flash both work on it, and it is null once nothing is left picked.
            val parsedNextParsedPickedElement = dataHolder.getItems(PICKED).firstOrNull()
            showHideFlashButton(parsedNextParsedPickedElement)
            setPreviousTopItem(parsedNextParsedPickedElement)

            // Flashing starts on its own only when the flash button is not offered for manual use.
            if (binding.flashButton.isOrWillBeHidden()) {
                startFlash(parsedNextParsedPickedElement)
            }
        }

        override fun startFlash(replenishment: Replenishment?) {
            handleFlashIfFlashable(replenishment)
        }
    }

    override suspend fun loadReplenishments() {
        // The lists are cleared before anything is fetched. All three fetches finish before any
        // group is shown, so a failure in any one leaves the lists empty and goes to the error
        // handler.
        clearAllReplenishments()
        try {
            val pickedList = loadReplenishmentsInternal(PICKED)
            val refilledList = loadReplenishmentsInternal(REFILLED)
            val carryBackList = loadReplenishmentsInternal(CARRY_BACK)
            showReplenishments(PICKED, pickedList)
            showReplenishments(REFILLED, refilledList)
            showReplenishments(CARRY_BACK, carryBackList)
            // Must follow the show calls, because the visibility check reads every item now in
            // dataHolder.
            mirShowHideMirButton()

            val parsedNextParsedPickedElement = dataHolder.getItems(PICKED).firstOrNull()
            showHideFlashButton(parsedNextParsedPickedElement)
        } catch (e: Exception) {
            handleArimsError(e, baseActivity)
        }
    }

    override suspend fun initialMirCalls() {
        // Only a tour that has already proceeded gets its initial missions enqueued; otherwise the
        // MIR side only gets a health check.
        if (proceeded) {
            mirEnqueueInitialRefillingMissions()
        } else {
            mirHealthCheck()
        }
    }

    private fun mirShowHideMirButton() {
        val allReplenishments = mutableListOf<Replenishment>()
        allReplenishments.addAll(dataHolder.getItems(PICKED))
        allReplenishments.addAll(dataHolder.getItems(REFILLED))
        allReplenishments.addAll(dataHolder.getItems(CARRY_BACK))

        val showButton = tour.mirConfiguration.showMirButton(allReplenishments)
        if (showButton) binding.mirButton.show()
        else binding.mirButton.gone()

        // extend recycler view padding when mir button shown
        binding.recyclerView.overridePadding(bottom = if (showButton) UiUtils.dpToPx(88, context) else 0)
        binding.recyclerView.clipToPadding = !showButton

        mirEnableDisableMirButton()
    }

    private suspend fun mirEnqueueInitialRefillingMissions() {
        Log.d("LmmReplFrgmt", "mirEnqueueInitialRefillingMissions start")
        // Without a MIR configuration on the tour, nothing is enqueued.
        val mirConfiguration = tour.mirConfiguration ?: return
        Log.d("LmmReplFrgmt", "mirEnqueueInitialRefillingMissions continue")

        try {
            val nothingRefilled = dataHolder.getItems(REFILLED).isEmpty() && dataHolder.getItems(
                CARRY_BACK
            ).isEmpty()
            Log.d("LmmReplFrgmt", "mirEnqueueInitialRefillingMissions nothingRefilled = $nothingRefilled")
            // Only on a fresh start, with nothing refilled or carried back, are the supermarket
            // picking mission and the first POU mission enqueued together. A resumed tour enqueues
            // nothing here but still updates the button.
            if (nothingRefilled) {
                val firstMissionId = mirConfiguration.lookupPickingSupermarketMissionId(dataHolder.getItems(PICKED))
                val pouMissionId =
                    mirConfiguration.lookupNextPouMissionId(dataHolder.getItems(PICKED))
                MirApi.enqueueMissions(listOf(firstMissionId, pouMissionId))
                lastCalledMirMission = pouMissionId
            }
            mirEnableDisableMirButton()
        } catch (e: Exception) {
            baseActivity.handleMirError(e)
        }
    }

    /**
     * Each click enqueues the previously called mission followed by the next POU mission. With
     * last "A" and next "B", it enqueues A then B, and "B" becomes the new last mission.
     */
    private fun mirEnqueueNextPouMission() {
        tour.mirConfiguration?.let { mirConfig ->
            loading {
                try {
                    val pouMissionId = mirConfig.lookupNextPouMissionId(dataHolder.getItems(PICKED))
                    MirApi.enqueueMissions(listOf(lastCalledMirMission, pouMissionId))
                    lastCalledMirMission = pouMissionId
                    mirEnableDisableMirButton()
                } catch (e: Exception) {
                    baseActivity.handleMirError(e)
                }
            }
        }
    }

    private fun mirEnableDisableMirButton() {
        // Does nothing when the tour has no MIR configuration. Otherwise the enabled flag and the
        // background tint follow the same pouMissionsLeft result.
        tour.mirConfiguration?.let { mirConfig ->
            val pouMissionsLeft = mirConfig.enableMirButton(dataHolder.getItems(PICKED), lastCalledMirMission)
            binding.mirButton.isEnabled = pouMissionsLeft
            binding.mirButton.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    baseActivity,
                    if (pouMissionsLeft) R.color.primaryButtonBackgroundColor else R.color.disabledMirButton
                )
            )
        }
    }

    override fun proceed() {
        // The copy fixes which items move to carry back, even if dataHolder changes while the
        // dialog is open.
        val picked = dataHolder.getItems(PICKED).toList()
        if (picked.isNotEmpty()) {
            val nbPicked = picked.size
            AlertDialog.Builder(context).setTitle(R.string.warning)
                .setMessage(R.string.lmm_replenishment_refilling_proceed_message)
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    stopFlashAllCurrentlyFlashing()
                    // nbPicked is above zero on this path, so confirming always ends in the
                    // carry-back step once the update completes.
                    updateReplenishmentsInternal(picked, CARRY_BACK) { finishRefilling(nbPicked) }
                }.show()
        } else finishRefilling(dataHolder.getItems(CARRY_BACK).size)
    }

    /**
     * A zero count goes straight to finish; any other count goes to carry back.
     */
    private fun finishRefilling(carryBack: Int) {
        if (carryBack == 0) {
            tourListener.proceedToFinish(tour)
        } else {
            tourListener.proceedToCarryBack(tour)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored so that onCreate can restore it after recreation.
        outState.putParam(PARAM_LAST_CALLED_MIR_MISSION, lastCalledMirMission)
        super.onSaveInstanceState(outState)
    }

    companion object {

        /**
         * proceeded decides which branch initialMirCalls takes for this fragment.
         */
        fun newInstance(tour: TourDTO, proceeded: Boolean): ReplenishmentRefillingFragment {
            val fragment = ReplenishmentRefillingFragment()
            val args = Bundle()
            args.putParam(PARAM_TOUR, tour)
            args.putParam(PARAM_PROCEEDED, proceeded)
            fragment.arguments = args
            return fragment
        }

        // bundle constants
        private val PARAM_LAST_CALLED_MIR_MISSION = BundleParam<String>(this, "PARAM_LAST_CALLED_MIR_MISSION")
    }

    override fun getTitle(): Int = R.string.lmm_replenishment_refilling_title
}
