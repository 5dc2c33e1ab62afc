/*
 * Holds one fragment container and switches its contents when the delivery list, bin detail and
 * item detail fragments call back into it. It starts with the delivery list, and each selection
 * replaces the current fragment through replaceAnimated.
 */
package ch.ergon.bossard.arimsmobile.item

import android.os.Bundle

import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.model.delivery.DeliveryItemDTO
import ch.ergon.bossard.arimsmobile.api.model.item.ItemDTO
import ch.ergon.bossard.arimsmobile.extensions.replaceAnimated

class DeliveryListActivity : BaseActivity(),
    DeliveryListFragment.DeliveryListListener,
    ItemDetailFragment.ItemDetailListener,
    BinDetailFragment.BinDetailListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        // After the activity is recreated, the fragment manager restores the fragment that was
        // shown, so adding one again would put a duplicate into the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, DeliveryListFragment.newInstance()).commit()
        }
    }

    override fun deliveryItemSelected(deliveryItem: DeliveryItemDTO) {
        // Opens the detail of the bin that the chosen delivery item refers to.
        supportFragmentManager.replaceAnimated(R.id.fragmentContainer, BinDetailFragment.newInstance(deliveryItem.opBinId, true))
    }

    override fun showItemDetail(item: ItemDTO) {
        supportFragmentManager.replaceAnimated(R.id.fragmentContainer, ItemDetailFragment.newInstance(item))
    }

    override fun binSelected(opBinId: Long) {
        supportFragmentManager.replaceAnimated(R.id.fragmentContainer, BinDetailFragment.newInstance(opBinId))
    }
}
