/*
 * Shows the customer's deliveries in a list with sticky headers and passes a tapped delivery to
 * the hosting activity. The host must be a BaseActivity that also implements DeliveryListListener,
 * because onAttach casts the context to both. The adapter outlives the fragment's view, so
 * deliveries are fetched only when the adapter is first created. Later views reuse the items
 * already loaded. Fetching runs inside the inherited loading block, and any failure goes to the
 * shared error handler.
 */
package ch.ergon.bossard.arimsmobile.item

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.ergon.bossard.arimsmobile.FragmentListener
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.delivery.DeliveryItemDTO
import ch.ergon.bossard.arimsmobile.databinding.FragmentRecyclerviewBinding
import ch.ergon.bossard.arimsmobile.extensions.defaultInit
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import ch.ergon.bossard.arimsmobile.views.StickyHeaderItemDecoration

class DeliveryListFragment : AbstractProgressFragment(), DeliveryListAdapter.DeliveryListAdapterActionListener {

    private lateinit var adapter: DeliveryListAdapter
    private lateinit var listener: DeliveryListListener
    private lateinit var baseActivity: BaseActivity
    private var _binding: FragmentRecyclerviewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException if the host activity lacks either type.
        baseActivity = context as BaseActivity
        listener = context as DeliveryListListener
    }

    interface DeliveryListListener : FragmentListener {
        fun deliveryItemSelected(deliveryItem: DeliveryItemDTO)
    }


    companion object {
        fun newInstance() = DeliveryListFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentRecyclerviewBinding.inflate(inflater, container, false)
        UiUtils.setBackground(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        baseActivity.setTitle(R.string.delivery_title)
        binding.recyclerView.defaultInit(context)
        // If we already have an adapter, don't create a new one. We use the existing one
        if (::adapter.isInitialized) {
            binding.recyclerView.adapter = adapter
        } else {
            adapter = DeliveryListAdapter(requireContext(), this, this)
            binding.recyclerView.adapter = adapter
            loadDeliveries()
        }
        // Each new view gets its own decoration, bound to the current adapter.
        binding.recyclerView.addItemDecoration(StickyHeaderItemDecoration(adapter))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps a fragment on the back stack from holding its destroyed view.
        _binding = null
    }

    private fun loadDeliveries() {
        loading {
            try {
                // The customer id is read from preferences on each load, and the adapter is
                // updated only if the call succeeds.
                val deliveryItems = Api.service.deliveries(PreferencesStorage.getCustomerId(requireContext()))
                adapter.updateItems(deliveryItems)
            } catch (t: Throwable) {
                handleArimsError(t, baseActivity)
            }
        }
    }

    override fun itemSelected(item: DeliveryItemDTO) {
        listener.deliveryItemSelected(item)
    }
}
