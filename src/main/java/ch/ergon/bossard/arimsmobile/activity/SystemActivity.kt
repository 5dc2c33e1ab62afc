/*
 * Shows a customer's system summary as a list of labelled counts. onCreate sets the binding, which
 * onResume uses inside loading to fetch the summary for customerId and rebuild the container. Each
 * count gets a row from addSystemValueView, and any thrown error is passed to handleArimsError.
 */
package ch.ergon.bossard.arimsmobile.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.databinding.ActivitySystemBinding
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

class SystemActivity : AbstractProgressActivity() {
    private lateinit var binding: ActivitySystemBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySystemBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume; the rows of the previous load are replaced.
        loading {
            try {
                val dto = Api.service.system(customerId)
                // Clearing runs only after the fetch returns, so a failed call keeps the rows from
                // the last successful load on screen.
                binding.container.removeAllViews()
                addSystemValueView(R.string.summary_sites, dto.numberOfSites)
                addSystemValueView(R.string.summary_groups, dto.numberOfGroups)
                addSystemValueView(R.string.summary_locations, dto.numberOfLocations)
                addSystemValueView(R.string.summary_items, dto.numberOfItems)
                addSystemValueView(R.string.summary_bins, dto.numberOfBins)
            } catch (error: Throwable) {
                handleArimsError(error, this@SystemActivity)
            }
        }
    }

    private fun addSystemValueView(@StringRes label: Int, value: Int) {
        val layoutInflater = layoutInflater
        // The container is passed only for layout parameters; attachToRoot is false because the
        // row is added explicitly below.
        val view = layoutInflater.inflate(R.layout.list_entry_system, binding.container, false)
        view.findViewById<TextView>(R.id.labelText).setText(label)
        // "%,d" groups digits by the default locale, so 12345 becomes "12,345" in an English
        // locale.
        view.findViewById<TextView>(R.id.valueText).text = String.format("%,d", value)

        binding.container.addView(view)
    }
}
