package ch.ergon.bossard.arimsmobile.cr

import android.content.Intent
import android.os.Bundle

import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.AbstractProgressActivity
import ch.ergon.bossard.arimsmobile.api.model.ScaleDTO
import ch.ergon.bossard.arimsmobile.cr.adapter.CrScalesAdapter
import ch.ergon.bossard.arimsmobile.databinding.ActivityCrLabelsBinding
import ch.ergon.bossard.arimsmobile.databinding.ViewSearchviewBinding
import ch.ergon.bossard.arimsmobile.db.Db
import ch.ergon.bossard.arimsmobile.extensions.defaultInit
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.utils.UiUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Activity for selecting a scale from the stored available scales; a scale with problems is not
 * returned.
 */
class CRScalesActivity : AbstractProgressActivity(), CrScalesAdapter.CrScalesListActionListener {

    companion object {
        val PARAM_SELECTED_SCALES = BundleParam<ArrayList<ScaleDTO>>(this, "PARAM_SELECTED_SCALES")
        val RESULT_SCALE = BundleParam<ScaleDTO>(this, "RESULT_SCALE")
    }

    lateinit var binding: ActivityCrLabelsBinding
    val adapter = CrScalesAdapter(this, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCrLabelsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The layout is the label picker's; only the search field's label differs.
        ViewSearchviewBinding.bind(binding.searchView).searchviewLabel.setText(R.string.cr_scales_search)
        binding.recyclerView.defaultInit(this)
        binding.recyclerView.adapter = adapter
        binding.searchView.setTextChangeListener { adapter.filter.filter(it) }
    }

    /**
     * Loaded in onStart rather than onCreate, so the list is read from the database again each
     * time the activity becomes visible.
     */
    override fun onStart() {
        super.onStart()
        loading {
            // Scales the caller already selected are not offered again.
            val alreadySelectedScales = intent.getParam(PARAM_SELECTED_SCALES)
            // minus drops every stored scale equal to one in the passed list. The database read
            // runs off the main thread.
            val filteredItems = withContext(Dispatchers.IO) { Db.loadScales().minus(alreadySelectedScales) }
            // The adapter and its list are updated on the main thread, where the list is drawn.
            adapter.updateItems(filteredItems, binding.searchView.text)
        }
    }

    override fun scaleSelected(scale: ScaleDTO) {
        // Only the first problem is shown, and the picker stays open so another scale can be
        // chosen.
        if (scale.getProblems().isNotEmpty()) {
            UiUtils.showSnackBar(binding.root, getString(scale.getProblems().first().translation))
            return
        }
        val intent = Intent().putParam(RESULT_SCALE, scale)
        setResult(RESULT_OK, intent)
        finish()
    }
}
