/*
 * Lets the user pick which of a tour's locations to include before starting it, optionally for a
 * given cart. The tour and optional cart come from the fragment arguments. The server is asked for
 * a tour configuration covering a set of location ids, and the returned locations fill a list
 * along with a summary of refillable versus total orders. When the adapter's edit callback fires,
 * the configuration is reloaded with only the included locations, so the counts come back
 * recalculated. Starting sends the included ids to open a tour session and hands the enriched tour
 * to the hosting activity.
 */
package ch.ergon.bossard.arimsmobile.lmm.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.Cart
import ch.ergon.bossard.arimsmobile.api.model.lmm.Location
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourSessionDTO
import ch.ergon.bossard.arimsmobile.databinding.FragmentTourEditLocationsBinding
import ch.ergon.bossard.arimsmobile.extensions.addDrawable
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.lmm.TourDetailListener
import ch.ergon.bossard.arimsmobile.lmm.adapter.LocationListAdapter
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

class TourEditLocationsFragment : AbstractProgressFragment() {
    private var _binding: FragmentTourEditLocationsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the `!!` throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var baseActivity: BaseActivity
    private lateinit var locationListAdapter: LocationListAdapter
    private lateinit var tour: TourDTO
    private lateinit var tourListener: TourDetailListener
    private var cart: Cart? = null

    /**
     * Backs the adapter directly, so it is mutated in place rather than replaced.
     */
    private val locationList = mutableListOf<Location>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be both a BaseActivity and a TourDetailListener, otherwise these casts
        // throw ClassCastException on attach.
        baseActivity = context as BaseActivity
        tourListener = context as TourDetailListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.let {
            // Without arguments, tour stays uninitialized and the first access in onCreateView
            // throws.
            tour = it.getParam(PARAM_TOUR)
            cart = it.getParam(PARAM_CART)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTourEditLocationsBinding.inflate(inflater, container, false)
        activity?.setTitle(R.string.lmm_tours_edit_locations_title)

        // Setup List
        locationListAdapter = LocationListAdapter(binding.recyclerView, locationList, LocationListAdapter.EditLocationListener {
            // Reloads with only the included ids. For example, locations 1, 2 and 3 with 2
            // excluded send {1, 3}.
            loadLocations(getLocationIds(locationList, false))
        })
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.recyclerView.adapter = locationListAdapter

        // Fill cart name
        if (cart == null) {
            binding.tourEditLocationsCartName.gone()
        } else {
            binding.tourEditLocationsCartName.setTextWithFallback(requireContext().getString(R.string.lmm_tours_edit_cart_name, cart?.cartName))
            binding.tourEditLocationsCartName.addDrawable(UiUtils.tint(context, R.drawable.cart, R.color.brightTextColor))
        }
        // The first load sends every location of the tour, whatever its included flag.
        loadLocations(getLocationIds(tour.locations, true))

        binding.tourEditLocations.setOnClickListener { startTour() }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun startTour() {
        loading {
            try {
                val cartId = cart?.cartId
                // Sends the included ids from the most recently loaded list. cartId is null when
                // there is no cart.
                val response = Api.service.startTourSession(PreferencesStorage.getCustomerId(requireContext()), tour.tourId, cartId, getLocationIds(locationList, false))
                gotoTourView(response)
            } catch (e: Exception) {
                handleArimsError(e, baseActivity)
            }
        }
    }

    private fun gotoTourView(tourSessionDTO: TourSessionDTO) {
        // Keeps the session-enriched copy so the listener receives the tour with its session info.
        tour = tour.copyEnrichedWithSessionInfo(tourSessionDTO)
        tourListener.startTour(tour)
    }

    /**
     * With takeAll true every location counts, otherwise only included ones. The set drops
     * duplicate ids.
     */
    private fun getLocationIds(locationList: List<Location>, takeAll: Boolean): Set<Long> =
            locationList
                    .filter { if (takeAll) true else it.included }
                    .map { it.locationId }
                    .toSet()

    private fun loadLocations(locationIdsSet: Set<Long>) {
        val locationIds = locationIdsSet.toTypedArray()
        loading {
            try {
                val cartId = cart?.cartId
                // Picks the tourConfiguration overload according to whether a cart is present.
                val loadedTour = if (cartId == null) {
                    Api.service.tourConfiguration(PreferencesStorage.getCustomerId(requireContext()), tour.tourId, locationIds)
                } else {
                    Api.service.tourConfiguration(PreferencesStorage.getCustomerId(requireContext()), tour.tourId, cartId, locationIds)
                }
                // Clears and refills instead of reassigning, so the adapter keeps pointing at the
                // same list.
                locationList.clear()
                locationList.addAll(loadedTour.locations)
                locationListAdapter.notifyDataSetChanged()
                renderReplenishmentCount()
            } catch (e: Exception) {
                handleArimsError(e, baseActivity)
            }
        }
    }

    private fun renderReplenishmentCount() {
        // Nothing to render when not attached to a context
        if (context == null) return

        // Refillable orders are summed over included locations only, while the total below covers
        // all locations. For example, A included (2 refillable, 4 orders) and B excluded (1
        // refillable, 3 orders) give 2 of 7.
        val replenishments =
                locationList
                        .filter { it.included }
                        .fold(0) { initialCount, location -> initialCount + location.numberOfRefillableOrders }
        val allRefillOrderCount =
                locationList
                        .fold(0) { initialCount, location -> initialCount + location.numberOfOrders }
        binding.tourEditLocationsOrderCount.setTextWithFallback(requireContext().getString(R.string.lmm_tours_edit_locations_count, replenishments, allRefillOrderCount))
        binding.tourEditLocationsOrderCount.addDrawable(UiUtils.tint(context, R.drawable.pick, R.color.brightTextColor))
    }

    companion object {
        val TAG = TourEditLocationsFragment::class.java.name
        /**
         * Bundle keys are scoped to this class so they cannot collide with other fragments'
         * parameters.
         */
        private val PARAM_TOUR = BundleParam<TourDTO>(TourEditLocationsFragment::class.java, "PARAM_TOUR")
        private val PARAM_CART = BundleParam<Cart>(TourEditLocationsFragment::class.java, "PARAM_CART")

        fun newInstance(tour: TourDTO, cart: Cart?) =
                TourEditLocationsFragment().apply {
                    arguments = Bundle().apply {
                        putParam(PARAM_TOUR, tour)
                        // The cart entry is written only when a cart is given.
                        cart?.let {
                            putParam(PARAM_CART, cart)
                        }
                    }
                }
    }
}
