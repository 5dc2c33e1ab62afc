package ch.ergon.bossard.arimsmobile.item

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.FragmentListener
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.activity.ScanActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.item.ItemDTO
import ch.ergon.bossard.arimsmobile.databinding.DialogNfcBinding
import ch.ergon.bossard.arimsmobile.databinding.FragmentComboSearchableRecyclerviewBinding
import ch.ergon.bossard.arimsmobile.extensions.defaultInit
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.hideSoftKeyboard
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.replaceAnimated
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.ocr.OcrImageCropFragment
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

/**
 * Lists the customer's items, filtered by the search text, which can also come from a scanned
 * QR/barcode, from text read in a photo (OCR) or from an NFC tag; a tapped item goes to the host.
 */
class ItemListFragment : AbstractProgressFragment(), ItemListAdapter.ItemListActionListener {
    /**
     * Non-null only between onCreateView and onDestroyView. Reading binding outside that range
     * throws.
     */
    private var _binding: FragmentComboSearchableRecyclerviewBinding? = null
    private val binding get() = _binding!!
    /**
     * Held on the fragment, not the view, so the loaded list survives the view being recreated.
     */
    private lateinit var adapter: ItemListAdapter

    private lateinit var baseActivity: BaseActivity
    private lateinit var itemListListener: ItemListListener
    private var initialSearch = false
    private var nfcDialog: AlertDialog? = null

    /**
     * Registered as a property initializer, so it is in place at construction, before the fragment
     * is created.
     */
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A result without the scan extra leaves the search unchanged.
            result.data?.getParam(ScanActivity.RESULT_SCAN)?.let { searchText(it) }
        }
    }

    companion object {
        private val PARAM_INITIAL_SEARCH = BundleParam<Boolean>(this, "INITIAL_SEARCH")

        fun newInstance(initialSearch: Boolean) = ItemListFragment().apply {
            arguments = Bundle().apply {
                putParam(PARAM_INITIAL_SEARCH, initialSearch)
            }
        }
    }

    interface ItemListListener : FragmentListener {
        fun itemSelected(selectedItem: ItemDTO)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity implementing ItemListListener.
        baseActivity = context as BaseActivity
        itemListListener = context as ItemListListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments initialSearch stays false, so no query is copied into the field.
        arguments?.getParam(PARAM_INITIAL_SEARCH)?.let { initialSearch = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentComboSearchableRecyclerviewBinding.inflate(inflater, container, false)
        binding.root.setBackgroundResource(R.color.cellBackgroundColor)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        baseActivity.setTitle(R.string.items_menu_items)
        binding.recyclerView.defaultInit(requireContext())
        // A view recreated from the back stack keeps the loaded adapter and its items.
        if (this::adapter.isInitialized) {
            binding.recyclerView.adapter = adapter
        } else {
            adapter = ItemListAdapter(context, this)
            binding.recyclerView.adapter = adapter
            // Started from the main search field: its query is the first search.
            if (initialSearch) {
                // The query comes from the host activity's intent, not from this fragment's
                // arguments.
                binding.comboSearchView.setText(requireActivity().intent.getParam(ItemListActivity.PARAM_SEARCH_QUERY))
            }
            // Items load once per fragment instance; a recreated view reuses them.
            loadItems()
        }
        // QR/barcode, OCR and NFC are offered below the empty search field.
        binding.comboSearchView.setShowSearchOptions(true)
        // Each change refilters the items already held by the adapter and sends no new request.
        binding.comboSearchView.setTextChangeListener { newText ->
            adapter.filter.filter(newText)
        }
        binding.comboSearchView.setQrBarcodeClickListener {
            scanLauncher.launch(Intent(requireContext(), ScanActivity::class.java))
        }
        binding.comboSearchView.setOcrClickListener {
            // Uses this fragment's own container id, so the crop screen takes this fragment's
            // place.
            parentFragmentManager.replaceAnimated(id, OcrImageCropFragment())
        }
        binding.comboSearchView.setNfcClickListener {
            // The tag itself arrives through the activity's NFC dispatch, see searchText.
            nfcDialog = AlertDialog.Builder(requireContext())
                .setView(DialogNfcBinding.inflate(layoutInflater).root)
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A dialog left open would outlive the view it was shown from.
        nfcDialog?.dismiss()
        _binding = null
    }

    private fun loadItems() {
        loading {
            try {
                val items = Api.service.items(PreferencesStorage.getCustomerId(requireContext()))
                // Passes the current search text, so a query typed while loading still filters the
                // newly loaded items.
                adapter.updateItems(items, binding.comboSearchView.getText())
            } catch (e: Exception) {
                handleArimsError(e, baseActivity)
            }
        }
    }

    /**
     * Puts the text into the search field, which filters the list; ignored while the list's view
     * is gone (another screen replaced it).
     */
    fun searchText(text: String) {
        // Closes the NFC prompt once text arrives, whichever source supplied it.
        nfcDialog?.dismiss()
        _binding?.comboSearchView?.setText(text)
    }

    override fun itemSelected(item: ItemDTO) {
        // The keyboard is closed before the host acts on the selection and switches screens.
        baseActivity.hideSoftKeyboard()
        itemListListener.itemSelected(item)
    }
}
