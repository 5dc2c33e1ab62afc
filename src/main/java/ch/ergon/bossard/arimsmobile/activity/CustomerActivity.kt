/*
 * Shows the customer list, filtered by the search field, and opens the main screen for the chosen
 * customer. Each load clears the list, then fetches matching customers through Api.service inside
 * loading. A counter stamps every request so that only the newest response fills the list.
 * Resuming clears the stored customer and reloads everything. A customer is chosen either by a tap
 * or automatically when an unfiltered load returns exactly one, and it is saved to preferences
 * before MainActivity starts.
 */
package ch.ergon.bossard.arimsmobile.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.app.SearchManager
import android.view.Menu
import android.view.MenuItem
import android.widget.AdapterView
import androidx.appcompat.widget.SearchView
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.adapters.CustomerListAdapter
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.Customer
import ch.ergon.bossard.arimsmobile.databinding.ActivityCustomerBinding
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

class CustomerActivity : AbstractProgressActivity() {
    private lateinit var binding: ActivityCustomerBinding
    /**
     * Backing list shared with the adapter; it is changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    val customerListEntries = ArrayList<Customer>()
    lateinit var adapter: CustomerListAdapter
    /**
     * Number of the most recent load, raised before each request is sent.
     */
    private var latestRequest = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCustomerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adapter = CustomerListAdapter(this, customerListEntries)

        binding.customerList.adapter = adapter
        binding.customerList.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            itemClick(parent as AdapterView<*>, position)
        }
    }

    override fun onResume() {
        super.onResume()
        // The selection is reset whenever this screen becomes visible again, for example when
        // coming back from MainActivity.
        PreferencesStorage.clearCustomer(this)
        loadCustomers(null)
    }

    private fun loadCustomers(query: String?) {
        // Emptied at once so entries from the previous query are not shown while the new one
        // loads.
        customerListEntries.clear()
        adapter.notifyDataSetChanged()
        val request = ++latestRequest

        loading {
            try {
                val results = Api.service.customers(query)
                // Drops stale responses: if the user types "a" (request 1), then "ab" (request 2),
                // and request 1 answers last, 1 != 2 and its results are ignored.
                if (request == latestRequest) {
                    // Auto-selection applies only to an unfiltered load, so narrowing a search
                    // down to one hit does not leave the screen.
                    if (results.size == 1 && (query == null || query.isEmpty())) {
                        val customer = results.first()
                        gotoMain(customer)
                    }
                    // Replaces rather than appends, so the list holds exactly this response.
                    customerListEntries.clear()
                    customerListEntries.addAll(results)
                    adapter.notifyDataSetChanged()
                }
            } catch (e: Throwable) {
                // Any failure, including one from the API call, goes to the shared error handler
                // instead of escaping the coroutine.
                handleArimsError(e, this)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val searchItem: MenuItem = menu.findItem(R.id.action_search)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager?
        val searchView = searchItem.actionView as SearchView?
        searchView!!.setSearchableInfo(searchManager!!.getSearchableInfo(componentName))
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // false leaves submit to the SearchView's default handling; filtering has already
                // happened on each text change.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Each keystroke starts a new request; only the results of the latest one
                // are applied.
                loadCustomers(newText)
                return false
            }
        })
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // true lets the search field expand.
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Closing the search restores the unfiltered list.
                loadCustomers(null)
                return true
            }
        })
        return true
    }

    private fun itemClick(parent: AdapterView<*>, position: Int) {
        val customer = parent.getItemAtPosition(position) as Customer
        gotoMain(customer)
    }

    internal fun gotoMain(customer: Customer) {
        // Saved before MainActivity is started, so the selection is already in preferences when
        // that screen opens.
        PreferencesStorage.saveCustomer(customer, this)
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }
}
