/*
 * Shows one item and the assortments found for it in a recycler view. The item comes from the
 * arguments written by newInstance. The assortments are fetched from the API the first time an
 * adapter is built, and are also saved to and restored from instance state. One shared list feeds
 * the adapter, so every load or restore changes that list in place rather than replacing it. Bin
 * taps pass through binSelected to the host activity, which must be both a BaseActivity and an
 * ItemDetailListener, because onAttach casts the context to each.
 */
package ch.ergon.bossard.arimsmobile.item

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.FragmentListener
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.item.AssortmentDTO
import ch.ergon.bossard.arimsmobile.api.model.item.ItemDTO
import ch.ergon.bossard.arimsmobile.databinding.FragmentRecyclerviewBinding
import ch.ergon.bossard.arimsmobile.extensions.defaultInit
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

class ItemDetailFragment : AbstractProgressFragment(), ItemDetailAdapter.ItemDetailActionListener {
    private var _binding: FragmentRecyclerviewBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding: FragmentRecyclerviewBinding get() = _binding!!

    private lateinit var baseActivity: BaseActivity
    private lateinit var itemDetailFragmentListener: ItemDetailListener

    private lateinit var item: ItemDTO

    /**
     * The adapter holds this same instance, so clearing and refilling it is what changes the rows;
     * assigning a new list would leave the adapter showing the old one.
     */
    private val assortments = ArrayList<AssortmentDTO>()
    /**
     * Kept across view destruction, so a view recreated for the same fragment instance reuses it
     * instead of fetching again.
     */
    private var adapter: ItemDetailAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseActivity = context as BaseActivity
        itemDetailFragmentListener = context as ItemDetailListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { arguments ->
            item = arguments.getParam(PARAM_ITEM)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRecyclerviewBinding.inflate(inflater, container, false)
        val view = binding.root

        UiUtils.setBackground(view)
        activity?.setTitle(R.string.item_detail_title)

        // A restored list is shown at once; in a new fragment instance the adapter is still null,
        // so onViewCreated still calls loadAssortments and replaces it.
        if (savedInstanceState != null) {
            assortments.clear()
            assortments.addAll(savedInstanceState.getParam(PARAM_ASSORTMENTS))
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.defaultInit(context)
        // A view recreated for the same instance, for example when returning from the back stack,
        // gets the existing adapter and its list without a new request.
        if (adapter != null) {
            binding.recyclerView.adapter = adapter
        } else {
            // The fragment is passed both as a second argument and as the action listener, and
            // item must already be set by onCreate or the lateinit read throws.
            adapter = ItemDetailAdapter(requireContext(), this, item, assortments, this)
            binding.recyclerView.adapter = adapter

            loadAssortments()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone from here on, so the binding is dropped and any later binding access
        // throws.
        _binding = null
    }

    private fun loadAssortments() {
        loading {
            try {
                // If the customer id lookup or the API call throws, clear is never reached, the
                // list keeps its previous rows and the error goes to handleArimsError.
                val customerId = PreferencesStorage.getCustomerId(requireContext())
                val newAssortments = Api.service.assortments(customerId, item.itemCustomerId, item.customerItemNumber, item.projectUUID)
                assortments.clear()
                assortments.addAll(newAssortments)

                // The adapter is non-null here because onViewCreated assigns it before calling
                // loadAssortments; the whole list was replaced, so every row is refreshed.
                adapter!!.notifyDataSetChanged()
            } catch (e: Exception) {
                handleArimsError(e, baseActivity)
            }
        }
    }

    override fun binSelected(opBinId: Long) {
        itemDetailFragmentListener.binSelected(opBinId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParam(
            PARAM_ASSORTMENTS,
            assortments
        )
        super.onSaveInstanceState(outState)
    }

    companion object {
        private val PARAM_ITEM = BundleParam<ItemDTO>(this, "ITEM")
        private val PARAM_ASSORTMENTS = BundleParam<ArrayList<AssortmentDTO>>(this, "ASSORTMENTS")

        fun newInstance(item: ItemDTO): ItemDetailFragment {
            val fragment =
                ItemDetailFragment()
            val args = Bundle()
            // The item is stored in arguments so that onCreate can read it back after the fragment
            // is recreated.
            args.putParam(PARAM_ITEM, item)
            fragment.arguments = args
            return fragment
        }
    }

    interface ItemDetailListener : FragmentListener {
        fun binSelected(opBinId: Long)
    }
}
