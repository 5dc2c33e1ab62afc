/*
 * Lets the user pick one of a customer's open replenishments and add it to the tour passed in the
 * intent, with an empty box chosen along the way. Open replenishments are reloaded into a list
 * shared with the adapter on every resume and on each search. Choosing an item fetches the empty
 * boxes of the tour session. With none the screen is cancelled, with exactly one the replenishment
 * is added at once, and with more the choice passes to AddReplenishmentChooseBoxActivity. An OK
 * result from that screen also finishes this one with OK, and network work runs inside loading
 * blocks with errors handed to handleArimsError.
 */
package ch.ergon.bossard.arimsmobile.lmm

import android.content.Intent
import android.os.Bundle
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.AbstractProgressActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.databinding.ActivitySearchableRecyclerviewBinding
import ch.ergon.bossard.arimsmobile.extensions.defaultInit
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.lmm.adapter.ChooseOpenReplenishmentListAdapter
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

class AddReplenishmentChooseItemActivity : AbstractProgressActivity(),
    ChooseOpenReplenishmentListAdapter.OpenReplenishmentListener {

    private lateinit var adapter: ChooseOpenReplenishmentListAdapter
    private lateinit var binding: ActivitySearchableRecyclerviewBinding
    private lateinit var tour: TourDTO
    /**
     * The adapter holds this same list instance, so results are cleared and refilled in place
     * rather than assigned as a new list.
     */
    private val openReplenishments = ArrayList<Replenishment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchableRecyclerviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Box lookup and adding both read tourId and tourSessionId from this, so it must be set
        // before any item can be selected.
        tour = intent.getParam(PARAM_TOUR)

        adapter = ChooseOpenReplenishmentListAdapter(binding.recyclerView, openReplenishments, this)
        binding.recyclerView.defaultInit(this)
        binding.recyclerView.adapter = adapter

        binding.emptyIndicatorInclude.emptyIndicator.setTextWithFallback(getString(R.string.lmm_no_open_replenishments))

        binding.searchView.setSearchListener { loadOpenReplenishments(it) }
    }

    override fun onResume() {
        super.onResume()
        // Always loads without a query, so the empty indicator and search field visibility are
        // worked out again on first show and on every return to this screen.
        loadOpenReplenishments(null)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only a successful box choice closes this screen; if the box screen is left without OK,
        // the user stays here and can pick another item.
        if (requestCode == REQUEST_CODE_CHOOSE_BOX && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun loadOpenReplenishments(searchQuery: String?) = loading {

        try {
            val customerId = getCustomerId()
            val replenishments = Api.service.openReplenishments(customerId, searchQuery)
            openReplenishments.clear()
            openReplenishments.addAll(replenishments)
            // Only an unfiltered result tells whether there is anything to search at all
            if (searchQuery.isNullOrEmpty()) {
                // With a search query these visibility updates are skipped, so a search with no
                // hits does not hide the search field the user is typing in.
                if (openReplenishments.isEmpty()) {
                    binding.emptyIndicatorInclude.emptyIndicator.show()
                } else {
                    binding.emptyIndicatorInclude.emptyIndicator.gone()
                }
                if (openReplenishments.isEmpty()) {
                    binding.searchView.gone()
                } else {
                    binding.searchView.show()
                }
            }
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            handleArimsError(e, this)
        }
    }

    override fun openReplenishmentSelected(replenishment: Replenishment?) {
        // A null selection is ignored.
        replenishment?.let { checkAvailableBoxes(it) }
    }

    private fun checkAvailableBoxes(replenishment: Replenishment) = loading {
        try {
            val customerId = getCustomerId()
            val emptyBoxes = Api.service.emptyBoxes(customerId, tour.tourId, tour.tourSessionId)
            // For example, empty boxes [3] add the replenishment to box 3 without asking, while
            // [3, 5] open the chooser with both numbers.
            when (emptyBoxes.size) {
                0 -> {
                    // With no empty box nothing is added, and the caller gets RESULT_CANCELED.
                    setResult(RESULT_CANCELED)
                    finish()
                }
                1 -> addReplenishment(replenishment, emptyBoxes.first())
                else -> proceedToChooseBox(replenishment, emptyBoxes)
            }
        } catch (e: Exception) {
            handleArimsError(e, this)
        }
    }

    private fun proceedToChooseBox(replenishment: Replenishment, emptyBoxes: List<Int>) {
        val intent = Intent(this, AddReplenishmentChooseBoxActivity::class.java)
        intent.putParam(AddReplenishmentChooseBoxActivity.PARAM_TOUR, tour)
        intent.putParam(AddReplenishmentChooseBoxActivity.PARAM_REPLENISHMENT, replenishment)
        intent.putParam(AddReplenishmentChooseBoxActivity.PARAM_EMPTY_BOXES, ArrayList(emptyBoxes))
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_BOX)
    }

    /**
     * This is called from inside checkAvailableBoxes' loading block, so a failure here reaches
     * that catch and the screen stays open instead of finishing.
     */
    private suspend fun addReplenishment(replenishment: Replenishment, boxNumber: Int?) {
        val customerId = getCustomerId()
        Api.service.addReplenishment(
            customerId,
            tour.tourId,
            tour.tourSessionId,
            replenishment.orderItemId,
            boxNumber
        )
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        val PARAM_TOUR = BundleParam<TourDTO>(AddReplenishmentChooseItemActivity::class.java, "PARAM_TOUR")
        val PARAM_REPLENISHMENT = BundleParam<Replenishment>(
            AddReplenishmentChooseItemActivity::class.java,
            "PARAM_REPLENISHMENT"
        )
        /**
         * onActivityResult matches this code to recognise the result coming back from the box
         * chooser.
         */
        private const val REQUEST_CODE_CHOOSE_BOX = 1
    }
}
