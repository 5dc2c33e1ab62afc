/*
 * Lets the user pick the supplier for a change request from the suppliers the API returns for the
 * stored customer id, and hands the choice to the hosting activity. onAttach requires the host to
 * be a BaseActivity that also implements CRSupplierChooseListener, onCreateView binds an adapter
 * over the shared supplierList, and onViewCreated starts the load. The load runs inside the
 * inherited loading block and either refills the list or, for a lone LMM supplier, selects it at
 * once. Row taps from the adapter and the automatic pick both end in supplierSelected, which
 * forwards to the host.
 */
package ch.ergon.bossard.arimsmobile.cr.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ch.ergon.bossard.arimsmobile.FragmentListener
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.item.CrSupplierDTO
import ch.ergon.bossard.arimsmobile.api.model.item.SupplierType
import ch.ergon.bossard.arimsmobile.cr.adapter.CrSupplierAdapter
import ch.ergon.bossard.arimsmobile.databinding.FragmentCrSupplierChooseBinding
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

class CRSupplierChooseFragment : AbstractProgressFragment(), CrSupplierAdapter.CrSupplierListActionListener {

    private lateinit var baseActivity: BaseActivity
    private lateinit var supplierListAdapter: CrSupplierAdapter
    private lateinit var crSupplierChooseListener: CRSupplierChooseListener

    private var _binding: FragmentCrSupplierChooseBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * The adapter receives this same list instance, so the load fills it in place instead of
     * replacing it.
     */
    private val supplierList = mutableListOf<CrSupplierDTO>()

    interface CRSupplierChooseListener : FragmentListener {
        fun supplierSelected(supplier: CrSupplierDTO)
    }

    companion object {
        fun newInstance(): CRSupplierChooseFragment = CRSupplierChooseFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context is cast twice, so a host that is not a BaseActivity, or does not
        // implement the listener, fails with ClassCastException at attach time.
        baseActivity = context as BaseActivity
        crSupplierChooseListener = context as CRSupplierChooseListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCrSupplierChooseBinding.inflate(inflater, container, false)
        activity?.setTitle(R.string.cr_supplier_title)
        val context = requireContext()
        // A new adapter is built each time the view is recreated, still backed by the retained
        // supplierList.
        supplierListAdapter = CrSupplierAdapter(context, this, supplierList)
        binding.supplierList.layoutManager = LinearLayoutManager(context)
        binding.supplierList.itemAnimator = DefaultItemAnimator()
        binding.supplierList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.supplierList.adapter = supplierListAdapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadSuppliers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    private fun loadSuppliers() {
        loading {
            try {
                val api = Api.service
                val customerId = PreferencesStorage.getCustomerId(requireContext())
                val suppliers = api.crSuppliers(customerId)
                // A single LMM supplier is chosen automatically without showing the list
                if(suppliers.size == 1 && suppliers.first().type == SupplierType.LMM) {
                    supplierSelected(suppliers.first())
                } else {
                    with(supplierList) {
                        // Clearing first keeps a repeated load, for example after the view is
                        // recreated, from duplicating suppliers.
                        clear()
                        addAll(suppliers)
                    }
                    // The whole list may have changed, so a full refresh is signalled rather than
                    // per-item changes.
                    supplierListAdapter.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                // Any failure, whether from the service call, the preferences lookup or
                // requireContext, is passed to the shared error handler with the activity.
                handleArimsError(e, baseActivity)
            }
        }
    }

    override fun supplierSelected(supplier: CrSupplierDTO) {
        crSupplierChooseListener.supplierSelected(supplier)
    }
}
