/*
 * Shows a tour's replenishments in a list grouped by status, loads them from the server and
 * changes their status, and starts or stops flashing for order items. The host activity must be a
 * BaseActivity, TourPrintListener and TourListener at once, and the tour and proceeded flag are
 * read from the fragment arguments in onCreate. Each resume reloads the list through the
 * subclass's loadReplenishments, and initialMirCalls runs on the first resume of this instance
 * only. Subclasses supply the title, adapter, data holder, loading, count rendering and proceed
 * action. Flash calls keep the last flashed order item id so that each new flash first stops the
 * earlier one.
 */
package ch.ergon.bossard.arimsmobile.lmm.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.animators.RecyclerViewAnimator
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.databinding.FragmentReplenishmentListBinding
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.lmm.AddReplenishmentChooseItemActivity
import ch.ergon.bossard.arimsmobile.lmm.ReplaceReplenishmentActivity
import ch.ergon.bossard.arimsmobile.lmm.ReplenishmentDetailActivity
import ch.ergon.bossard.arimsmobile.lmm.TourPrintListener
import ch.ergon.bossard.arimsmobile.lmm.adapter.ReplenishmentDividerItemDecoration
import ch.ergon.bossard.arimsmobile.lmm.adapter.ReplenishmentListAdapter
import ch.ergon.bossard.arimsmobile.lmm.adapter.ReplenishmentListAdapter.DataHolder
import ch.ergon.bossard.arimsmobile.lmm.flash.showFlashButton
import ch.ergon.bossard.arimsmobile.lmm.flash.supportsFlash
import ch.ergon.bossard.arimsmobile.lmm.mir.handleMirError
import ch.ergon.bossard.arimsmobile.mir.api.MirApi
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import retrofit2.Response

/**
 * Its ReplenishmentListener methods open the add, replace and detail activities for a result, and
 * onActivityResult turns an OK result into a success snackbar.
 */
abstract class AbstractReplenishmentFragment : AbstractProgressFragment(),
    ReplenishmentListener {

    companion object {
        const val TAG: String = "LmmReplFrgmt"
        /**
         * The three request codes tell onActivityResult which activity returned, so they must stay
         * distinct.
         */
        private const val REQUEST_CODE_DETAIL = 1
        private const val REQUEST_CODE_ADD_ITEM = 2
        private const val REQUEST_CODE_REPLACE_ITEM = 3

        /**
         * PARAM_TOUR must be present for tour to be set, while a missing PARAM_PROCEEDED is read
         * as false.
         */
        val PARAM_TOUR = BundleParam<TourDTO>(this, "PARAM_TOUR")
        val PARAM_PROCEEDED =
            BundleParam<Boolean?>(this, "PARAM_PROCEEDED")

    }

    // this property is only valid between two onCreateView and onDestoryView
    private var _binding: FragmentReplenishmentListBinding? = null
    /**
     * Non-null view of _binding that throws if read before onCreateView or after onDestroyView.
     */
    protected val binding: FragmentReplenishmentListBinding
        get() = _binding!!

    protected lateinit var baseActivity: BaseActivity
    protected var proceeded: Boolean = false
    protected lateinit var tour: TourDTO
    /**
     * Not saved in any bundle, so a recreated fragment runs initialMirCalls again on its first
     * resume.
     */
    private var initialLoadingDone = false

    protected lateinit var dataHolder: DataHolder

    /**
     * Ids sent a stop request on the next flash action. This class only ever sets it to a
     * one-element list, and an empty list skips the stop call.
     */
    protected var previousFlashedOrderItemIdsCache: List<Long> = listOf()
    /**
     * Passed to showFlashButton as the earlier top item and set only through setPreviousTopItem.
     */
    private var previousTopItem: Replenishment? = null
    protected fun setPreviousTopItem(item: Replenishment?) { previousTopItem = item }

    protected lateinit var replenishmentListAdapter: ReplenishmentListAdapter

    private lateinit var tourPrintListener: TourPrintListener

    protected lateinit var tourListener: TourListener

    /**
     * Each cast throws ClassCastException if the host activity lacks that type, so the fragment
     * can only live in an activity implementing all three.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseActivity = context as BaseActivity
        tourPrintListener = context as TourPrintListener
        tourListener = context as TourListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Saved state never holds these, so they come from the arguments, which are kept across
        // recreation. Without arguments, tour stays uninitialized and any later access to it throws.
        val bundleToConsider = arguments
        if (bundleToConsider != null) {
            tour = bundleToConsider.getParam(PARAM_TOUR)
            proceeded = bundleToConsider.getParam(PARAM_PROCEEDED) ?: false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentReplenishmentListBinding.inflate(inflater, container, false)
        // The title is set from the subclass's string resource each time a view is built.
        activity?.setTitle(getTitle())
        return binding.root
    }

    protected abstract fun getTitle(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Builds the data holder and adapter before onResume, whose loading block fills them.
        initializeRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // The header click listener is set on every resume, and each click calls the subclass's
        // proceed.
        initCallbacks()
        // Loading runs first, and initialMirCalls only follows once the flag shows it has not run
        // yet in this instance.
        loading {
            loadReplenishments()
            if (!initialLoadingDone) {
                initialMirCalls()
                initialLoadingDone = true
            }
        }
    }

    protected abstract suspend fun loadReplenishments()

    protected abstract suspend fun initialMirCalls()

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy; binding must not be used until the
        // next onCreateView.
        _binding = null
    }

    private fun initCallbacks() {
        binding.replenishmentHeader.setOnClickListener {
            proceed()
        }
    }

    protected abstract fun proceed()

    private fun initializeRecyclerView() {
        // dataHolder is assigned before createListAdapter runs, so the adapter factory may read
        // it.
        dataHolder = initDataHolder()
        replenishmentListAdapter = createListAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.itemAnimator = RecyclerViewAnimator()
        binding.recyclerView.addItemDecoration(
            ReplenishmentDividerItemDecoration(
                context
            )
        )
        binding.recyclerView.adapter = replenishmentListAdapter
    }

    protected abstract fun createListAdapter(): ReplenishmentListAdapter

    protected abstract fun initDataHolder(): DataHolder

    /**
     * Empties every status list, closes any opened items and redraws the whole list.
     */
    protected fun clearAllReplenishments() {
        dataHolder.clear()
        replenishmentListAdapter.closeAllItems()
        replenishmentListAdapter.notifyDataSetChanged()
    }

    protected open fun showReplenishments(
        status: Replenishment.Status,
        replenishments: List<Replenishment>
    ) {
        // Replaces the list for one status in place and leaves the other statuses untouched, so
        // passing an empty list clears only that status.
        val itemsPerStatus = dataHolder.getItems(status)
        itemsPerStatus.clear()
        itemsPerStatus.addAll(replenishments)
        replenishmentListAdapter.notifyDataSetChanged()
        renderReplenishmentCount()
    }

    protected abstract fun renderReplenishmentCount()

    /**
     * Fetches one status for the current tour and session, using the stored customer id and the
     * status's retrieveRequestName.
     */
    protected suspend fun loadReplenishmentsInternal(replenishmentStatus: Replenishment.Status): List<Replenishment> {
        Log.d(TAG, "loading $replenishmentStatus replenishments")
        return Api.service.tourReplenishmentsOld(
            PreferencesStorage.getCustomerId(
                requireContext()
            ), tour.tourId, tour.tourSessionId, replenishmentStatus.retrieveRequestName
        )
    }

    protected fun updateReplenishmentsInternal(
        replenishments: List<Replenishment>,
        targetStatus: Replenishment.Status,
        proceedCallback: () -> Unit
    ) {

        // A set collapses duplicates: replenishments with order item ids 5, 5 and 7 send the ids
        // {5, 7}.
        val ids = HashSet<Long>()
        for (replenishment in replenishments) {
            ids.add(replenishment.orderItemId)
        }

        loading {
            try {
                Api.service.updateReplenishments(
                    PreferencesStorage.getCustomerId(
                        requireContext()
                    ), tour.tourId, tour.tourSessionId, targetStatus.updateRequestName, ids
                )

                // Runs only if the update call did not throw. On any exception the ARIMS error
                // handler runs instead and the callback is skipped.
                proceedCallback()
            } catch (ex: Exception) {
                handleArimsError(ex, baseActivity)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_tour, menu)
    }

    /**
     * Both print actions hand the current tour to the host's TourPrintListener and report the item
     * as handled. Other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.action_print_label -> {
                tourPrintListener.printLabels(tour)
                return true
            }

            R.id.action_print_pickingList -> {
                tourPrintListener.printReplenishmentList(tour)
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Does nothing for tours without a MIR configuration. A failing health check is passed to
     * handleMirError rather than thrown to the caller.
     */
    protected suspend fun mirHealthCheck() {
        if (tour.mirConfiguration == null) {
            return
        }
        try {
            MirApi.healthCheck()
        } catch (ex: Exception) {
            baseActivity.handleMirError(ex)
        }
    }

    /**
     * Uses the tour passed in, not the fragment's tour field.
     */
    override fun addReplenishment(tour: TourDTO) {
        val addIntent = Intent(context, AddReplenishmentChooseItemActivity::class.java)
        addIntent.putParam(AddReplenishmentChooseItemActivity.PARAM_TOUR, tour)
        startActivityForResult(addIntent, REQUEST_CODE_ADD_ITEM)
    }

    override fun replaceReplenishment(
        toReplace: Replenishment,
        tour: TourDTO
    ) {
        val replaceIntent = Intent(context, ReplaceReplenishmentActivity::class.java)
        replaceIntent.putParam(ReplaceReplenishmentActivity.PARAM_TOUR, tour)
        replaceIntent.putParam(ReplaceReplenishmentActivity.PARAM_REPLENISHMENT, toReplace)
        startActivityForResult(replaceIntent, REQUEST_CODE_REPLACE_ITEM)
    }

    override fun showReplenishmentDetail(
        replenishment: Replenishment,
        tour: TourDTO,
        hideActions: Boolean
    ) {
        val detailIntent = Intent(context, ReplenishmentDetailActivity::class.java)
        detailIntent.putParam(ReplenishmentDetailActivity.PARAM_TOUR, tour)
        detailIntent.putParam(ReplenishmentDetailActivity.PARAM_REPLENISHMENT, replenishment)
        detailIntent.putParam(
            ReplenishmentDetailActivity.PARAM_REPLENISHMENT_ACTIONS,
            hideActions
        )
        startActivityForResult(detailIntent, REQUEST_CODE_DETAIL)
    }

    /**
     * Only RESULT_OK shows anything, so canceled or failed results leave the screen unchanged.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == AppCompatActivity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_ADD_ITEM -> UiUtils.showSnackBar(
                    binding.replenishmentListCoordinatorLayout,
                    getString(R.string.lmm_replenishment_add_success)
                )

                REQUEST_CODE_REPLACE_ITEM -> UiUtils.showSnackBar(
                    binding.replenishmentListCoordinatorLayout,
                    getString(R.string.lmm_replenishment_replace_success)
                )

                REQUEST_CODE_DETAIL -> {
                    // without result data no message is shown
                    val actionResult = data?.getParam(ReplenishmentDetailActivity.RESULT_ACTION)
                        ?: -1
                    // Any value other than the three detail actions, including the default -1,
                    // shows no snackbar.
                    when (actionResult) {
                        ReplenishmentDetailActivity.ACTION_STATUS_CHANGE -> UiUtils.showSnackBar(
                            binding.replenishmentListCoordinatorLayout,
                            getString(R.string.lmm_replenishment_update_success)
                        )

                        ReplenishmentDetailActivity.ACTION_REPLACE -> UiUtils.showSnackBar(
                            binding.replenishmentListCoordinatorLayout,
                            getString(R.string.lmm_replenishment_replace_success)
                        )

                        ReplenishmentDetailActivity.ACTION_REMOVE -> UiUtils.showSnackBar(
                            binding.replenishmentListCoordinatorLayout,
                            getString(R.string.lmm_replenishment_remove_success)
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows the button when showFlashButton allows it for the main status, the earlier top item
     * and the new first item. A click stops the cached flash, starts one for the item captured at
     * this call, stores its id if flashing applies, and hides the button.
     */
    fun showHideFlashButton(firstReplenishment: Replenishment?) {
        if (showFlashButton(dataHolder.getMainStatus(), previousTopItem, firstReplenishment)) {
            binding.flashButton.visibility = View.VISIBLE
            binding.flashButton.setOnClickListener {
                handleFlashIfFlashableInternal(firstReplenishment, previousFlashedOrderItemIdsCache)
                if (firstReplenishment != null && supportsFlash(
                        dataHolder.getMainStatus(),
                        firstReplenishment
                    )
                ) {
                    previousFlashedOrderItemIdsCache = listOf(firstReplenishment.orderItemId)
                }
                binding.flashButton.visibility = View.GONE
            }
        } else {
            binding.flashButton.visibility = View.GONE
        }
    }

    fun stopFlashAllCurrentlyFlashing() {
        // Passing null makes handleFlash send only the stop request for the cached ids. The cache
        // is not cleared, so a later flash sends a stop for the same ids again.
        handleFlashIfFlashableInternal(null, previousFlashedOrderItemIdsCache)
    }

    /**
     * The cache is replaced right away while the requests run later inside loading, so a cached id
     * does not mean the start request succeeded.
     */
    fun handleFlashIfFlashable(replenishment: Replenishment?) {
        handleFlashIfFlashableInternal(replenishment, previousFlashedOrderItemIdsCache)
        if (replenishment != null && supportsFlash(dataHolder.getMainStatus(), replenishment)) {
            previousFlashedOrderItemIdsCache = listOf(replenishment.orderItemId)
        }
    }

    private fun handleFlashIfFlashableInternal(
        replenishment: Replenishment?, previousFlashedOrderItemIds: List<Long>
    ) {
        // The main status chooses between the supermarket and the Pou endpoints, both built from
        // dataHolder's tour. Any other status sends no request, not even a stop.
        when (dataHolder.getMainStatus()) {
            Replenishment.Status.ORDERED, Replenishment.Status.REMOVED, Replenishment.Status.CARRY_BACK, Replenishment.Status.CARRIED_BACK -> handleFlash(
                replenishment,
                previousFlashedOrderItemIds,
                dataHolder.getMainStatus(),
                { orderItemIds: List<Long> ->
                    Api.service.startFlashOrderItemIdsSupermarket(
                        PreferencesStorage.getCustomerId(requireContext()),
                        dataHolder.tour.tourId,
                        dataHolder.tour.tourSessionId,
                        orderItemIds
                    )
                },
                { orderItemIds: List<Long> ->
                    Api.service.stopFlashOrderItemIdsSupermarket(
                        PreferencesStorage.getCustomerId(requireContext()),
                        dataHolder.tour.tourId,
                        dataHolder.tour.tourSessionId,
                        orderItemIds
                    )
                })

            Replenishment.Status.PICKED, Replenishment.Status.REFILLED -> handleFlash(
                replenishment,
                previousFlashedOrderItemIds,
                dataHolder.getMainStatus(),
                { orderItemIds: List<Long> ->
                    Api.service.startFlashOrderItemIdsPou(
                        PreferencesStorage.getCustomerId(requireContext()),
                        dataHolder.tour.tourId,
                        dataHolder.tour.tourSessionId,
                        orderItemIds
                    )
                },
                { orderItemIds: List<Long> ->
                    Api.service.stopFlashOrderItemIdsPou(
                        PreferencesStorage.getCustomerId(requireContext()),
                        dataHolder.tour.tourId,
                        dataHolder.tour.tourSessionId,
                        orderItemIds
                    )
                })
            else -> {}
        }
    }

    private fun handleFlash(
        replenishment: Replenishment?,
        orderItemsToStopFlashing: List<Long>,
        replenishmentStatus: Replenishment.Status?,
        flashStartFunction: suspend (List<Long>) -> Response<Unit>,
        flashStopFunction: suspend (List<Long>) -> Response<Unit>
    ) {
        // Stop and start run one after the other in one loading block. Each has its own try, so a
        // failed stop is only logged and the start is still tried.
        loading {
            try {
                stopFlash(orderItemsToStopFlashing, flashStopFunction)
            } catch (ex: Exception) {
                Log.e(TAG, "error stop flash for orderItemIds=$orderItemsToStopFlashing", ex)
            }
            // The start only happens when there is an item and supportsFlash accepts it for the
            // given status.
            if (replenishment != null && supportsFlash(replenishmentStatus, replenishment)) {
                try {
                    startFlash(replenishment, flashStartFunction)
                } catch (ex: Exception) {
                    Log.e(TAG, "error start flash for replenishment=$replenishment", ex)
                }
            }
        }
    }

    private suspend fun startFlash(
        replenishment: Replenishment,
        flashStartFunction: suspend (List<Long>) -> Response<Unit>
    ) {
        // Always sends a one-element list with this item's order item id. A non-successful
        // response is logged and not raised.
        val startFlashResponse = flashStartFunction(listOf(replenishment.orderItemId))
        if (!startFlashResponse.isSuccessful) {
            Log.e(
                TAG,
                "error start flash for replenishment=$replenishment. response: $startFlashResponse"
            )
        }
    }

    private suspend fun stopFlash(
        orderItemsToStopFlashing: List<Long>,
        flashStopFunction: suspend (List<Long>) -> Response<Unit>
    ) {
        // An empty list returns before any network call.
        if (orderItemsToStopFlashing.isEmpty()) {
            return
        }

        val stopFlashResponse = flashStopFunction(orderItemsToStopFlashing)
        if (!stopFlashResponse.isSuccessful) {
            Log.e(
                TAG,
                "error stop flash for orderItemIds=$orderItemsToStopFlashing. response: $stopFlashResponse"
            )
        }
    }


}
