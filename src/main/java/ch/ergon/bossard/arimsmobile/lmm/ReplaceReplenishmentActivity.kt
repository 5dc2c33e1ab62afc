/*
 * Shows the customer's open replenishments, searched on the server, and replaces the replenishment
 * given in the intent with the one the user taps. The caller must put a tour and a replenishment
 * under PARAM_TOUR and PARAM_REPLENISHMENT. Each search reloads the shared list in place and shows
 * or hides the empty indicator. A tap sends the tour, its session and both order item ids to the
 * server, and on success the screen finishes with RESULT_OK.
 */
package ch.ergon.bossard.arimsmobile.lmm

import android.os.Bundle
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.AbstractProgressActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.databinding.ActivitySearchableRecyclerviewBinding
import ch.ergon.bossard.arimsmobile.extensions.defaultInit
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.lmm.adapter.ChooseOpenReplenishmentListAdapter
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

/**
 * Lets the user pick an open replenishment that takes the place of the given one in the tour
 * session; closes with RESULT_OK once the server has replaced it.
 */
class ReplaceReplenishmentActivity : AbstractProgressActivity(),
    ChooseOpenReplenishmentListAdapter.OpenReplenishmentListener {

    private lateinit var adapter: ChooseOpenReplenishmentListAdapter
    private lateinit var binding: ActivitySearchableRecyclerviewBinding
    private lateinit var tour: TourDTO
    private lateinit var toReplace: Replenishment
    /**
     * Filled in place and never replaced, because this same list object is handed to the adapter
     * in onCreate.
     */
    private val openReplenishments = ArrayList<Replenishment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchableRecyclerviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        tour = intent.getParam(PARAM_TOUR)
        toReplace = intent.getParam(PARAM_REPLENISHMENT)

        adapter = ChooseOpenReplenishmentListAdapter(binding.recyclerView, openReplenishments, this)
        binding.recyclerView.defaultInit(this)
        binding.recyclerView.adapter = adapter

        binding.emptyIndicatorInclude.emptyIndicator.setTextWithFallback(getString(R.string.lmm_no_open_replenishments))

        // Every submitted search goes to the server; the first load passes null for no query.
        binding.searchView.setSearchListener { loadOpenReplenishments(it) }
        loadOpenReplenishments(null)
    }

    private fun loadOpenReplenishments(searchQuery: String?) = loading {
        try {
            val replenishments = Api.service.openReplenishments(customerId, searchQuery)
            // Reached only after the call has returned, so a failed request leaves the previous
            // results on screen.
            openReplenishments.clear()
            openReplenishments.addAll(replenishments)
            if (openReplenishments.isEmpty()) {
                binding.emptyIndicatorInclude.emptyIndicator.show()
            } else {
                binding.emptyIndicatorInclude.emptyIndicator.gone()
            }
            // The whole list may differ from the last load, so all rows are rebound.
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            handleArimsError(e, this)
        }
    }

    override fun openReplenishmentSelected(replenishment: Replenishment?) {
        // A null selection does nothing.
        replenishment?.let { replaceWith(it) }
    }

    private fun replaceWith(replenishment: Replenishment) = loading {
        try {
            // The old and new entries are identified by their order item ids within the tour
            // session.
            val response = Api.service.replaceReplenishment(
                customerId,
                tour.tourId,
                tour.tourSessionId,
                toReplace.orderItemId,
                newOrderItemId = replenishment.orderItemId
            )
            // Like a status change in ReplenishmentDetailActivity, a failed answer keeps the
            // screen open with a snackbar.
            if (response.isSuccessful) {
                // RESULT_OK is set only for a successful response; leaving the screen any other
                // way, such as with Back, returns RESULT_CANCELED.
                setResult(RESULT_OK)
                finish()
            } else {
                UiUtils.showSnackBar(binding.coordinatorLayout, getString(R.string.lmm_replenishment_update_error))
            }
        } catch (e: Exception) {
            // Exceptions from the call go to the shared error handler, and the screen stays open.
            handleArimsError(e, this)
        }
    }

    companion object {
        // ReplenishmentDetailActivity puts AddReplenishmentChooseItemActivity's params, so both
        // callers share these keys.
        val PARAM_TOUR = AddReplenishmentChooseItemActivity.PARAM_TOUR
        val PARAM_REPLENISHMENT = AddReplenishmentChooseItemActivity.PARAM_REPLENISHMENT
    }
}
