/*
 * Shows one tour's details: its name, the number of replenishment orders, the suggested or used
 * cart and up to sixteen location names. It also lets the user edit the tour, print for it or
 * start it. newInstance puts the tour into the arguments bundle, and onCreate reads it back, so it
 * is set before onCreateView renders it. onAttach casts the host context to BaseActivity,
 * TourPrintListener and TourDetailListener, so the host must implement all three. A tour without a
 * session first gets one from the server, which is folded into the tour before it goes to the
 * listener; a tour that already has a session goes to the listener directly.
 */
package ch.ergon.bossard.arimsmobile.lmm.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourSessionDTO
import ch.ergon.bossard.arimsmobile.databinding.FragmentTourDetailBinding
import ch.ergon.bossard.arimsmobile.extensions.addDrawable
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.lmm.TourDetailListener
import ch.ergon.bossard.arimsmobile.lmm.TourPrintListener
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import ch.ergon.bossard.arimsmobile.utils.UiUtils

class TourDetailFragment : AbstractProgressFragment() {

    /**
     * Reassigned once a session is started, so later presses on the detail view see the session
     * id.
     */
    private lateinit var tour: TourDTO
    private lateinit var baseActivity: BaseActivity
    private var _binding: FragmentTourDetailBinding? = null

    private lateinit var tourPrintListener: TourPrintListener
    private lateinit var tourDetailListener: TourDetailListener

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException because the backing field is null.
     */
    private val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each cast throws ClassCastException if the host context does not implement that type.
        baseActivity = context as BaseActivity
        tourPrintListener = context as TourPrintListener
        tourDetailListener = context as TourDetailListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
        // Without arguments, tour stays uninitialized and the first read in onCreateView throws,
        // so instances should come from newInstance.
        arguments?.let {
            tour = it.getParam(PARAM_TOUR)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTourDetailBinding.inflate(inflater, container, false)

        activity?.setTitle(R.string.lmm_tours_detail_title)

        binding.tourDetailTitle.setTextWithFallback(tour.tourName)
        renderOrderCountInfo()
        renderCartInfo()
        initializeLineList()

        binding.tourEdit.setOnClickListener { editTour() }
        binding.tourDetail.setOnClickListener { startOrContinueTour() }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding here releases the destroyed
        // view hierarchy.
        _binding = null
    }

    private fun renderOrderCountInfo() {
        // The suggested cart's refillable-order count wins; the tour's own count is used only when
        // there is no suggested cart or that count is null. For example, a cart with 3 refillable
        // orders on a tour with 5 orders shows 3.
        val orderCount =
            tour.suggestedCart?.numberOfRefillableOrders
                ?: tour.numberOfTourOrders

        binding.tourDetailOrderCount.setTextWithFallback {
            getString(R.string.lmm_tour_nr_of_replenishments, orderCount)
        }
        binding.tourDetailOrderCount.addDrawable(
            UiUtils.tint(context, R.drawable.pick, R.color.brightTextColor)
        )
    }

    private fun renderCartInfo() {
        if (tour.suggestedCart != null) {
            // A null session id selects the "suggested cart" wording; once a session exists, the
            // same cart is labelled as used.
            if (tour.tourSessionId == null) {
                binding.tourDetailSuggestedCart.setTextWithFallback {
                    requireContext().getString(
                        R.string.lmm_tour_nr_of_suggested_cart,
                        tour.suggestedCart?.cartName
                    )
                }
            } else {
                binding.tourDetailSuggestedCart.setTextWithFallback {
                    requireContext()
                        .getString(
                            R.string.lmm_tour_nr_of_used_cart,
                            tour.suggestedCart?.cartName
                        )
                }
            }
            binding.tourDetailSuggestedCart.addDrawable(
                UiUtils.tint(context, R.drawable.cart, R.color.brightTextColor)
            )
            binding.tourDetailSuggestedCart.show()
        } else {
            // gone also removes the row's space, so no empty gap stays where the cart line would
            // be.
            binding.tourDetailSuggestedCart.gone()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_tour, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Both print actions consume the event by returning true, while unknown ids fall
            // through to the superclass.
            R.id.action_print_label -> tourPrintListener.printLabels(tour)
            R.id.action_print_pickingList -> tourPrintListener.printReplenishmentList(tour)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun initializeLineList() {
        // only the first locations are listed, the rest is indicated by "..."
        val limit = 16
        // coerceAtMost keeps subList within bounds when there are fewer locations than the limit.
        // With 20 locations, 16 rows plus one "..." row are added; with 5, only five rows are
        // added and no ellipsis.
        tour.locations.subList(0, tour.locations.size.coerceAtMost(limit)).forEach { tb ->
            binding.tourDetailLocations.addView(createLocationView(tb.locationName))
        }
        if (tour.locations.size > limit) {
            binding.tourDetailLocations.addView(createLocationView("..."))
        }
    }

    private fun createLocationView(text: String): TextView {
        val view = TextView(context)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The 4 dp bottom margin, converted to pixels for this context, spaces the location rows
        // apart.
        layoutParams.setMargins(0, 0, 0, UiUtils.dpToPx(4, context))
        view.layoutParams = layoutParams
        view.text = text
        // One line with an end ellipsis truncates long location names instead of wrapping them.
        view.maxLines = 1
        view.ellipsize = TextUtils.TruncateAt.END
        view.setTextColor(ContextCompat.getColor(requireContext(), R.color.brightTextColor))
        view.typeface = ResourcesCompat.getFont(requireContext(), R.font.dincomp_medium)
        return view
    }

    fun startOrContinueTour() {
        // An existing session continues the tour as it is, without any server call.
        if (tour.tourSessionId != null) {
            tourDetailListener.startTour(tour)
        } else {
            // The server call runs inside loading, and any exception goes to handleArimsError with
            // the activity instead of propagating.
            loading {
                try {
                    val tourSession =
                        Api.service.startTourSession(
                            PreferencesStorage.getCustomerId(requireContext()),
                            tour.tourId,
                            tour.suggestedCart?.cartId,
                            getLocationIds(tour)
                        )
                    gotoTourView(tourSession)
                } catch (e: Exception) {
                    handleArimsError(e, baseActivity)
                }
            }
        }
    }

    private fun editTour() {
        tourDetailListener.adjustTour(tour)
    }

    private fun gotoTourView(tourSession: TourSessionDTO) {
        // Storing the enriched copy means a later press takes the continue branch instead of
        // requesting another session.
        tour = tour.copyEnrichedWithSessionInfo(tourSession)
        tourDetailListener.startTour(tour)
    }

    companion object {
        fun newInstance(tour: TourDTO): TourDetailFragment {
            return TourDetailFragment().apply {
                arguments = Bundle().apply {
                    putParam(PARAM_TOUR, tour)
                }
            }
        }

        /**
         * The HashSet drops duplicate location ids and keeps no order.
         */
        private fun getLocationIds(tour: TourDTO): Set<Long> {
            return HashSet<Long>().apply {
                tour.locations.forEach { tb -> this.add(tb.locationId) }
            }
        }

        /**
         * Holds the fully qualified class name.
         */
        val TAG: String = TourDetailFragment::class.java.name
        private val PARAM_TOUR: BundleParam<TourDTO> =
            BundleParam(TourDetailFragment::class.java, "PARAM_TOUR")
    }
}
