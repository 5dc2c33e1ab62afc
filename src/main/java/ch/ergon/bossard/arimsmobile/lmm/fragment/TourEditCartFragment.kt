/*
 * Shows a tour's carts as a list the user can tap to pick from, followed by a "no cart" row and
 * then carts suggested by started tours fetched from the API. onAttach takes the host as both
 * BaseActivity and TourDetailListener, onCreate reads the tour from the arguments, and
 * onViewCreated appends every row to cartListContainer in display order. Each pick goes back to
 * the host through selectCart. The binding is held only between onCreateView and onDestroyView.
 */
package ch.ergon.bossard.arimsmobile.lmm.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.Cart
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.databinding.FragmentTourEditCartBinding
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.lmm.TourDetailListener
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.views.CartEntryView
import ch.ergon.bossard.arimsmobile.views.NoCartView

class TourEditCartFragment : AbstractProgressFragment() {

    private var _binding: FragmentTourEditCartBinding? = null
    private val binding get() = _binding!!  // This property is only valid between onCreateView and onDestroyView.
    /**
     * Set in onAttach or onCreate and read from onViewCreated onward, so they are initialized
     * before any view is built.
     */
    private lateinit var baseActivity: BaseActivity
    private lateinit var tour: TourDTO
    private lateinit var tourListener: TourDetailListener

    companion object {
        private val TAG: String = TourEditCartFragment::class.java.name
        private val PARAM_TOUR = BundleParam<TourDTO>(TourEditCartFragment::class.java, "PARAM_TOUR")

        fun newInstance(tour: TourDTO): TourEditCartFragment {
            val fragment = TourEditCartFragment()
            val arguments = Bundle()
            // Passing the tour through fragment arguments lets Android hand it back when it
            // recreates the fragment.
            arguments.putParam(PARAM_TOUR, tour)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement both types; otherwise these casts throw ClassCastException at
        // attach time.
        this.baseActivity = context as BaseActivity
        this.tourListener = context as TourDetailListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // If arguments are null, tour stays uninitialized and onViewCreated fails with
        // UninitializedPropertyAccessException.
        arguments?.let { tour = it.getParam(PARAM_TOUR) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTourEditCartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(R.string.lmm_tours_edit_cart_title)

        // Only the row at index 0 is styled dark; with three carts, the first is dark and the
        // other two are not.
        tour.carts.forEachIndexed { index, cart ->
            this.addCartEntryView(cart, index == 0)
        }
        // Rows are appended in order, so the layout is the tour's carts, the no-cart row, one
        // divider, then the used carts.
        this.addNoCartView()

        this.addDivider()
        this.addUsedCartEntryViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun addCartEntryView(cart: Cart, dark: Boolean) {
        val cartEntryView = CartEntryView(requireContext(), cart, tour.numberOfTourOrders)
        // only carts without an order state can be selected
        if (cart.orderState == null) {
            Log.i(TAG, "adding click listener for cart: ${cart.cartName}")
            cartEntryView.setOnClickListener {
                Log.i(TAG, "clicked cart: ${cart.cartName}")
                tourListener.selectCart(tour, cart)
            }
        }
        if (dark) {
            cartEntryView.dark()
        }
        binding.cartListContainer.addView(cartEntryView)
        // Every cart row gets its own divider, the used carts added later included.
        this.addDivider()
    }

    private fun addNoCartView() {
        val noCartView = NoCartView(requireContext())
        noCartView.setOnClickListener {
            // Passing null reports that the user chose no cart for the tour.
            tourListener.selectCart(tour, null)
        }
        binding.cartListContainer.addView(noCartView)
    }

    private fun addDivider(): Unit {
        val divider = View(context, null, R.style.Divider)
        divider.setLayoutParams(
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    UiUtils.dpToPx(1, requireContext())
                )
            );
        divider.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.lineColor));
        binding.cartListContainer.addView(divider)
    }

    private fun addUsedCartEntryViews() {
        loading {
            try {
                // Fetches the tours of the customer whose ID is stored in preferences; only
                // started ones are kept below.
                val tours = Api.service.tours(PreferencesStorage.getCustomerId(requireContext()))
                tours.filter {
                    it.isStarted
                }.forEach {
                    val usedCart = it.suggestedCart
                    // Tours without a suggested cart are skipped. The suggested cart is given the
                    // tour's session state as its order state, so addCartEntryView makes it
                    // tappable only when that state is null.
                    usedCart?.apply {
                        orderState = it.tourSessionState
                        orderStateEnum = it.tourSessionStateEnum
                        addCartEntryView(usedCart, dark = false)
                    }
                }
            } catch (e: Exception) {
                // Any failure goes to handleArimsError; rows added before the failure stay in the
                // list.
                handleArimsError(e, baseActivity)
            }
        }
    }

}
