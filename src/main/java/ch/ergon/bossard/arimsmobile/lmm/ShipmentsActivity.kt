/*
 * Shows the current customer's open shipments and lets the user confirm them one by one. The
 * adapter wraps the activity's own `shipments` list, so every load or confirmation changes that
 * list in place and then tells the adapter to redraw. Loading runs on each resume and on
 * swipe-to-refresh. A confirmation arrives through `ConfirmationCallback`: on success the shipment
 * is dropped locally, and on failure the whole list is fetched again.
 */
package ch.ergon.bossard.arimsmobile.lmm

import android.os.Bundle
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.AbstractProgressActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.Shipment
import ch.ergon.bossard.arimsmobile.databinding.ActivityShipmentsBinding
import ch.ergon.bossard.arimsmobile.databinding.TemplateListviewRefreshBinding
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.lmm.adapter.ShipmentListAdapter
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

class ShipmentsActivity : AbstractProgressActivity(), ShipmentListAdapter.ConfirmationCallback {
    private lateinit var binding: ActivityShipmentsBinding
    private lateinit var templateListviewRefreshBinding: TemplateListviewRefreshBinding
    /**
     * The adapter holds this same list instance, so it must be mutated in place and never
     * reassigned.
     */
    private val shipments = arrayListOf<Shipment>()
    private lateinit var shipmentListAdapter: ShipmentListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityShipmentsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Shows "..." in place of the count until the first load finishes.
        title = getString(R.string.lmm_nr_of_open_shipments, "...")

        // The list template is bound from the activity's root view, so both bindings refer to
        // views in one hierarchy.
        templateListviewRefreshBinding = TemplateListviewRefreshBinding.bind(binding.root)
        templateListviewRefreshBinding.emptyIndicatorInclude.emptyIndicator.setTextWithFallback(getString(R.string.lmm_no_open_shipments))

        initializeListView()
        templateListviewRefreshBinding.swipeRefreshContainer.setOnRefreshListener { loadShipments() }
    }

    override fun onResume() {
        super.onResume()

        // Also runs on first start, right after `onCreate`, so the initial load happens here.
        loadShipments()
    }

    private fun initializeListView() {
        shipmentListAdapter = ShipmentListAdapter(this@ShipmentsActivity, shipments, this)
        templateListviewRefreshBinding.listView.adapter = shipmentListAdapter
        templateListviewRefreshBinding.listView.emptyView = templateListviewRefreshBinding.emptyIndicatorInclude.emptyIndicator
    }

    /**
     * Replaces the list with the server result only after the call succeeds. On an exception the
     * old rows and title stay as they were.
     */
    private fun loadShipments() {
        loading {
            try {
                val shipmentsResult = Api.service.shipments(customerId)
                shipments.clear()
                shipments.addAll(shipmentsResult)

                title = getString(R.string.lmm_nr_of_open_shipments, shipments.size.toString())

                // Sets the empty indicator's visibility directly, in addition to the `emptyView`
                // set on the list.
                if (shipments.isEmpty()) {
                    templateListviewRefreshBinding.emptyIndicatorInclude.emptyIndicator.show()
                } else {
                    templateListviewRefreshBinding.emptyIndicatorInclude.emptyIndicator.gone()
                }

                templateListviewRefreshBinding.swipeRefreshContainer.isRefreshing = false

                shipmentListAdapter.notifyDataSetChanged()
            } catch (exception: Exception) {
                handleArimsError(exception, this@ShipmentsActivity)
            }
        }
    }

    /**
     * A null shipment is ignored. Only a successful confirm removes the row locally, without a
     * refetch.
     */
    override fun confirmShipment(shipment: Shipment?) {
        if (shipment != null) {
            loading {
                try {
                    Api.service.confirmShipment(customerId, shipment.opShipmentId)
                    UiUtils.showSnackBar(binding.coordinatorLayout, getString(R.string.lmm_shipment_confirmation_success))

                    shipments.remove(shipment)
                    shipmentListAdapter.notifyDataSetChanged()
                    // The count is taken from the adapter after removal, so 3 open shipments
                    // become "2".
                    title = getString(R.string.lmm_nr_of_open_shipments, shipmentListAdapter.count.toString())
                } catch (exception: Exception) {
                    UiUtils.showSnackBar(binding.coordinatorLayout, getString(R.string.lmm_shipment_confirmation_error))
                    // Refetches so the list matches the server again after a failed confirm.
                    loadShipments()
                }
            }
        }
    }
}
