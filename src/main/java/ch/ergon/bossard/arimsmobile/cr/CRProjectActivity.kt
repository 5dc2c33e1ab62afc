/*
 * Shows the projects the backend offers for one item at one location and returns the one the user
 * taps. The item and location come from the starting intent; the list is loaded once on create and
 * filtered locally by the search field. A tap on a project with problems only shows its first
 * problem, and the screen stays open for another choice; any other tap returns the project under
 * RESULT_PROJECT.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.content.Intent
import android.os.Bundle

import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.AbstractProgressActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Location
import ch.ergon.bossard.arimsmobile.api.model.item.CrItemDTO
import ch.ergon.bossard.arimsmobile.api.model.item.ProjectDTO
import ch.ergon.bossard.arimsmobile.cr.adapter.CrProjectAdapter
import ch.ergon.bossard.arimsmobile.databinding.ActivityCrLabelsBinding
import ch.ergon.bossard.arimsmobile.databinding.ViewSearchviewBinding
import ch.ergon.bossard.arimsmobile.extensions.defaultInit
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

/**
 * Activity for selecting the project of an item to add at a location; a project with problems is
 * not returned.
 */
class CRProjectActivity : AbstractProgressActivity(), CrProjectAdapter.CRProjectListActionListener {

    /**
     * Both params must be put by the caller; the form fragment puts the item and location it
     * holds.
     */
    companion object {
        val PARAM_ITEM = BundleParam<CrItemDTO>(this, "PARAM_ITEM")
        val PARAM_LOCATION = BundleParam<Location>(this, "PARAM_LOCATION")
        val RESULT_PROJECT = BundleParam<ProjectDTO>(this, "RESULT_PROJECT")
    }

    private lateinit var binding: ActivityCrLabelsBinding
    /**
     * Passed this as context and as the listener that receives taps.
     */
    private val adapter = CrProjectAdapter(this, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCrLabelsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The layout is the label picker's; only the search field's label differs.
        ViewSearchviewBinding.bind(binding.searchView).searchviewLabel.setText(R.string.cr_projects_search)
        binding.recyclerView.defaultInit(this)
        binding.recyclerView.adapter = adapter
        // Filtering runs in the adapter on the rows already loaded; no new request is made.
        binding.searchView.setTextChangeListener { adapter.filter.filter(it) }
        loadProjects()
    }

    private fun loadProjects() {
        // Read when loading starts, so a missing extra fails here.
        val item = intent.getParam(PARAM_ITEM)
        val location = intent.getParam(PARAM_LOCATION)
        loading {
            try {
                // customerId is the customer stored in preferences, read through BaseActivity.
                val projects = Api.service.projects(customerId, item.itemCustomerId, location.uuid.value)
                // The current search text is handed over, so a filter typed before the load ended
                // still applies.
                adapter.updateItems(projects, binding.searchView.text)
            } catch (e: Exception) {
                // On failure the list keeps what it showed before and the error is shown.
                handleArimsError(e, this)
            }
        }
    }

    override fun projectSelected(project: ProjectDTO) {
        if (project.problems.isNotEmpty()) {
            // Only the first problem is shown, using its string resource.
            UiUtils.showSnackBar(binding.root, getString(project.problems.first().translation))
            return
        }
        // The result intent carries only the project; the caller already has item and location.
        val intent = Intent().putParam(RESULT_PROJECT, project)
        setResult(RESULT_OK, intent)
        finish()
    }
}
