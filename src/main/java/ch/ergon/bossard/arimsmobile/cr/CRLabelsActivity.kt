/*
 * Lists labels from the local database, minus those the caller already chose, and returns the
 * tapped label. onCreate wires the search field to the adapter's filter. onStart loads the labels
 * inside loading, reading the database on the IO dispatcher. labelSelected sends the choice back
 * as RESULT_LABEL.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.content.Intent
import android.os.Bundle

import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.activity.AbstractProgressActivity
import ch.ergon.bossard.arimsmobile.api.model.LabelDTO
import ch.ergon.bossard.arimsmobile.cr.adapter.CrLabelsAdapter
import ch.ergon.bossard.arimsmobile.databinding.ActivityCrLabelsBinding
import ch.ergon.bossard.arimsmobile.db.Db
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.defaultInit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Activity for selecting a label from all available labels.
 */
class CRLabelsActivity : AbstractProgressActivity(), CrLabelsAdapter.CrLabelsListActionListener {

    companion object {
        val PARAM_SELECTED_LABELS = BundleParam<ArrayList<LabelDTO>>(this, "PARAM_SELECTED_LABELS")
        val RESULT_LABEL = BundleParam<LabelDTO>(this, "RESULT_LABEL")
    }

    lateinit var binding: ActivityCrLabelsBinding
    /**
     * Created with the activity, which serves as both context and listener, so it already exists
     * when onCreate attaches it to the recycler view.
     */
    val adapter = CrLabelsAdapter(this, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCrLabelsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.recyclerView.defaultInit(this)
        binding.recyclerView.adapter = adapter
        // Each text change runs the adapter's filter again over the items it currently holds.
        binding.searchView.setTextChangeListener { adapter.filter.filter(it) }
    }

    /**
     * Runs on every start, so the list is reloaded whenever the screen becomes visible again, not
     * only once.
     */
    override fun onStart() {
        super.onStart()
        loading {
            val alreadySelectedLabels = intent.getParam(PARAM_SELECTED_LABELS)
            // minus drops database labels equal to any passed-in label. For example, database A,
            // B, C and selected [B] give A, C.
            val filteredItems = withContext(Dispatchers.IO) { Db.loadLabels().minus(alreadySelectedLabels) }
            // Passing the current search text keeps any typed filter applied to the freshly loaded
            // list.
            adapter.updateItems(filteredItems, binding.searchView.text)
        }
    }

    override fun labelSelected(label: LabelDTO) {
        val intent = Intent().putParam(RESULT_LABEL, label)
        setResult(RESULT_OK, intent)
        finish()
    }
}
