/*
 * Shows the empty boxes passed in the intent and, when the user picks one, asks the server to add
 * the given replenishment to the tour session in that box, then returns RESULT_OK to the caller.
 * onCreate must fill tour and replenishment before any pick, because emptyBoxSelected reads both.
 */
package ch.ergon.bossard.arimsmobile.lmm

import android.os.Bundle
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.activity.AbstractProgressActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.databinding.ActivityReplenishmentChooseBoxBinding
import ch.ergon.bossard.arimsmobile.extensions.defaultInit
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.lmm.adapter.ChooseBoxReplenishmentListAdapter
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

class AddReplenishmentChooseBoxActivity : AbstractProgressActivity(), ChooseBoxReplenishmentListAdapter.AddReplenishmentListener {

    private lateinit var binding: ActivityReplenishmentChooseBoxBinding
    /**
     * Set in onCreate from the intent; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tour: TourDTO
    private lateinit var replenishment: Replenishment

    /**
     * Callers put all three values in the starting intent, and onCreate reads each one.
     */
    companion object {
        val PARAM_TOUR = BundleParam<TourDTO>(this, "PARAM_TOUR")
        val PARAM_REPLENISHMENT = BundleParam<Replenishment>(this, "PARAM_REPLENISHMENT")
        val PARAM_EMPTY_BOXES = BundleParam<ArrayList<Int>>(this, "PARAM_EMPTY_BOXES")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReplenishmentChooseBoxBinding.inflate(layoutInflater)
        setContentView(binding.root)

        tour = intent.getParam(PARAM_TOUR)
        replenishment = intent.getParam(PARAM_REPLENISHMENT)

        val emptyBoxes = intent.getParam(PARAM_EMPTY_BOXES)
        val list = binding.recyclerView
        // The adapter gets this activity as its listener, so a tapped box comes back through
        // emptyBoxSelected.
        val adapter = ChooseBoxReplenishmentListAdapter(list, emptyBoxes, this)
        binding.recyclerView.defaultInit(this)
        binding.recyclerView.adapter = adapter
    }

    /**
     * A null box number is passed unchanged to the server call.
     */
    override fun emptyBoxSelected(boxNumber: Int?) {
        loading {
            try {
                Api.service.addReplenishment(
                    customerId, tour.tourId, tour.tourSessionId,
                    replenishment.orderItemId, boxNumber
                )
                // The activity finishes only after the call returns; on an exception it stays open
                // and sets no result.
                setResult(RESULT_OK)
                finish()
            } catch (e: Exception) {
                handleArimsError(e, this@AddReplenishmentChooseBoxActivity)
            }
        }
    }
}
