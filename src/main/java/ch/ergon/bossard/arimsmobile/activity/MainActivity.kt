/*
 * Menu screen that every entry leaves through a plain startActivity, so nothing is returned to it.
 * onCreate wires the buttons, the search field and a toolbar item that opens SystemActivity.
 * onResume recomputes everything that can differ between visits: the backend label from the shared
 * Api.backend and the entries that depend on the user's permissions. The items entry opens a small
 * dialog that asks for the item list or the deliveries list before leaving.
 */
package ch.ergon.bossard.arimsmobile.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.Backend
import ch.ergon.bossard.arimsmobile.api.model.auth.Permission
import ch.ergon.bossard.arimsmobile.contact.ContactActivity
import ch.ergon.bossard.arimsmobile.cr.CRManagementActivity
import ch.ergon.bossard.arimsmobile.databinding.ActivityItemsBinding
import ch.ergon.bossard.arimsmobile.databinding.ActivityMainBinding
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.extensions.showIf
import ch.ergon.bossard.arimsmobile.item.DeliveryListActivity
import ch.ergon.bossard.arimsmobile.item.ItemListActivity
import ch.ergon.bossard.arimsmobile.lmm.LastMileManagementActivity
import ch.ergon.bossard.arimsmobile.rack.RackSitesActivity
import ch.ergon.bossard.arimsmobile.utils.SecurityUtils
import ch.ergon.bossard.arimsmobile.utils.TrackingUtils

/**
 * Main menu of the chosen customer: items and deliveries, racks, contact, change requests and last
 * mile, a search field that opens the item list, and the system summary in the toolbar menu.
 */
class MainActivity : AbstractProgressActivity() {

    /**
     * Set in onCreate before any listener or onResume reads it.
     */
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Items opens a chooser dialog instead of a screen.
        binding.mainItems.setOnClickListener { showItemsChooser() }
        binding.mainRacks.setOnClickListener { gotoActivity(RackSitesActivity::class.java) }
        binding.mainContact.setOnClickListener { gotoActivity(ContactActivity::class.java) }
        binding.mainChangeRequests.setOnClickListener { gotoActivity(CRManagementActivity::class.java) }
        binding.mainLastMileManagement.setOnClickListener { gotoActivity(LastMileManagementActivity::class.java) }

        // The query and the initial-search flag go to the item list as extras, so that screen
        // starts already searching for what was typed.
        binding.mainSearchView.setSearchListener { query ->
            startActivity(
                Intent(this, ItemListActivity::class.java)
                    .putParam(ItemListActivity.PARAM_INITIAL_SEARCH, true)
                    .putParam(ItemListActivity.PARAM_SEARCH_QUERY, query)
            )
        }

        // The item is added in code, not from a menu resource; returning true marks the click as
        // handled.
        binding.toolbar.menu.add(R.string.main_system).setOnMenuItemClickListener {
            gotoActivity(SystemActivity::class.java)
            true
        }
    }

    /**
     * Runs on each return to the menu, so the label and the visible entries match the backend and
     * permissions current at that moment.
     */
    override fun onResume() {
        super.onResume()
        showBackend()
        // Change requests and last mile are offered only to users holding their permission.
        binding.mainChangeRequestsContainer.showIf { SecurityUtils.isUserAuthorized(Permission.REST_CR, this) }
        binding.mainLastMileManagementContainer.showIf { SecurityUtils.isUserAuthorized(Permission.REST_POU, this) }
        // Each visit is reported under this class.
        TrackingUtils.trackScreenView(javaClass, this)
    }

    /**
     * Reads the backend at display time, so a backend chosen on another screen shows on the next
     * resume.
     */
    private fun showBackend() {
        val backend = Api.backend
        binding.backend.text = backend.backendName
        // As on the login screen, the label is hidden only for PROD.
        if (Backend.PROD == backend) {
            binding.backend.gone()
        } else {
            binding.backend.show()
        }
    }

    /**
     * The items entry offers the item list and the deliveries list.
     */
    private fun showItemsChooser() {
        // The dialog's content is a separate layout inflated for each dialog.
        val itemsBinding = ActivityItemsBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this)
            .setView(itemsBinding.root)
            .show()
        // The dialog is dismissed before leaving, so it is gone when the user comes back.
        itemsBinding.itemListView.setOnClickListener {
            dialog.dismiss()
            gotoActivity(ItemListActivity::class.java)
        }
        itemsBinding.deliveryListView.setOnClickListener {
            dialog.dismiss()
            gotoActivity(DeliveryListActivity::class.java)
        }
    }

    /**
     * Starts the screen with an empty intent; no parameters are passed.
     */
    private fun gotoActivity(activityClass: Class<*>) {
        startActivity(Intent(this, activityClass))
    }
}
