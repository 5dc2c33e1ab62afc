/*
 * Runs the item search flow in a single fragment container. On first creation the activity adds
 * the list fragment under the tag ITEM_LIST_FRAGMENT. Selecting an item replaces the list with its
 * detail, and selecting a bin replaces the detail with the bin detail. NFC data and OCR text are
 * handed to the tagged list fragment as search text.
 */
package ch.ergon.bossard.arimsmobile.item

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.model.item.ItemDTO
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.replaceAnimated
import ch.ergon.bossard.arimsmobile.ocr.OcrResultFragment

class ItemListActivity : BaseActivity(), ItemListFragment.ItemListListener, ItemDetailFragment.ItemDetailListener,
    BinDetailFragment.BinDetailListener, OcrResultFragment.OcrResultFragmentListener {

    companion object {
        val PARAM_SEARCH_QUERY = BundleParam<String>(this, "QUERY")
        val PARAM_INITIAL_SEARCH = BundleParam<Boolean?>(this, "INITIAL_SEARCH")
    }

    /**
     * Stays false unless the intent carries a non-null value, and is only read while the first
     * list fragment is built.
     */
    private var initialSearch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        // On recreation the fragment manager restores the existing fragments itself, so adding the
        // list here again would create a second one.
        if (savedInstanceState == null) {
            intent.getParam(PARAM_INITIAL_SEARCH)?.let { value ->
                initialSearch = value
            }

            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragmentContainer, ItemListFragment.newInstance(initialSearch), "ITEM_LIST_FRAGMENT")
                .commit()
        }
    }

    override fun handleNfcData(nfcData: String) {
        (supportFragmentManager.findFragmentByTag("ITEM_LIST_FRAGMENT") as? ItemListFragment)?.let { fragment ->
            fragment.searchText(nfcData)
        }
    }

    override fun itemSelected(selectedItem: ItemDTO) {
        supportFragmentManager.replaceAnimated(
            R.id.fragmentContainer,
            ItemDetailFragment.newInstance(selectedItem)
        )
    }

    override fun binSelected(opBinId: Long) {
        supportFragmentManager.replaceAnimated(
            R.id.fragmentContainer,
            BinDetailFragment.newInstance(opBinId)
        )
    }

    /**
     * Reaches the detail screen through the same navigation as a selection made in the list.
     */
    override fun showItemDetail(item: ItemDTO) {
        itemSelected(item)
    }

    /**
     * Back to the list (the photo and result screens are dropped) with the read text as search.
     */
    override fun handleOcrResult(scannedText: String) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry. The immediate
        // form finishes the pops before the list fragment is looked up and searched.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        (supportFragmentManager.findFragmentByTag("ITEM_LIST_FRAGMENT") as? ItemListFragment)?.searchText(scannedText)
    }
}
