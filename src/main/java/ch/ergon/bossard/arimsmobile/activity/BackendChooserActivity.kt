package ch.ergon.bossard.arimsmobile.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.Backend

/**
 * Developer option opened from the login screen: lists every backend, and a tap makes it the
 * current one and returns to the login screen, which shows its name on resume.
 */
class BackendChooserActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(this)
        // Backend.toString gives backendName, so the rows show the readable names.
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, Backend.values())
        // The rows come from Backend.values() in the adapter, and position indexes that same
        // order, so the tapped row is the backend that gets stored.
        listView.setOnItemClickListener { _, _, position, _ ->
            Api.backend = Backend.values()[position]
            // Nothing is returned as a result; the choice lives only in Api.backend.
            finish()
        }
        setContentView(listView)
    }
}
