/*
 * Hub screen with two entries: start a new change request or view open ones. On every resume it
 * fetches the counts for customerId from Api and stores the open count in numberOfOpenCRs. The
 * open entry's subtitle is updated; when the count is zero the entry is disabled and shows its own
 * text. gotoOpenCRs reads numberOfOpenCRs to decide between opening CROpenActivity and showing a
 * warning snackbar.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.content.Intent
import android.os.Bundle

import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.AbstractProgressActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.databinding.ActivityCrMgmtBinding
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import ch.ergon.bossard.arimsmobile.utils.UiUtils

/**
 * Main-hub for all change-request (CR) related actions.
 *
 * Allows the management of open and new CRs.
 */
class CRManagementActivity : AbstractProgressActivity() {

    private lateinit var binding: ActivityCrMgmtBinding
    /**
     * Starts at 0, so a tap on the open entry before the first load completes shows the warning.
     */
    private var numberOfOpenCRs = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCrMgmtBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.newCRsView.setOnClickListener { gotoNewCR() }
        binding.openCRsView.setOnClickListener { gotoOpenCRs() }
    }

    /**
     * Reloading on each resume lets the counts reflect CRs created or handled in screens opened
     * from here.
     */
    override fun onResume() {
        super.onResume()
        loadChangeRequestCounts()
    }

    private fun loadChangeRequestCounts() {
        loading {
            try {
                val counts = Api.service.changeRequestCounts(customerId)
                numberOfOpenCRs = counts.getOpen()
                // The count picks the plural form and is also formatted into the text, e.g. 3
                // gives the "other" form with 3.
                binding.openCRsView.setSubtitle(resources.getQuantityString(R.plurals.cr_mgmt_open_subtitle, numberOfOpenCRs, numberOfOpenCRs))
                // For zero, the plural subtitle just set is replaced with the dedicated zero text.
                if (numberOfOpenCRs == 0) {
                    binding.openCRsView.setDisabled()
                    binding.openCRsView.setSubtitle(getString(R.string.cr_mgmt_open_subtitle_zero))
                }
            } catch (e: Exception) {
                // Any failure goes to handleArimsError, and numberOfOpenCRs keeps its previous
                // value.
                handleArimsError(e, this)
            }
        }
    }

    fun gotoNewCR() {
        startActivity(Intent(this, CRNewActivity::class.java))
    }

    fun gotoOpenCRs() {
        if (numberOfOpenCRs > 0) {
            startActivity(Intent(this, CROpenActivity::class.java))
        } else {
            UiUtils.showSnackBar(binding.openCRsView, getString(R.string.cr_mgmt_open_warning))
        }
    }
}
