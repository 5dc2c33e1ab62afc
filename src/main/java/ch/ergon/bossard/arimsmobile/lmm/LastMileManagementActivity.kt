/*
 * Opens the tour and shipment screens from two menu items, and shows the MiR interactions switch
 * only to users with the matching permission. The switch reads and writes MirApi's flag directly,
 * so its state comes from that flag each time the screen is created.
 */
package ch.ergon.bossard.arimsmobile.lmm

import android.content.Intent
import android.os.Bundle
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.model.auth.Permission
import ch.ergon.bossard.arimsmobile.databinding.ActivityLmmBinding
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.mir.api.MirApi
import ch.ergon.bossard.arimsmobile.utils.SecurityUtils

/**
 * Main-hub of the last mile management: tours, shipments and, for users allowed to, the switch
 * that turns the MiR interactions on or off.
 */
class LastMileManagementActivity : BaseActivity() {

    private lateinit var binding: ActivityLmmBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLmmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.showToursMenuItem.setOnClickListener { startActivity(Intent(this, TourActivity::class.java)) }
        binding.shipmentsMenuItem.setOnClickListener { startActivity(Intent(this, ShipmentsActivity::class.java)) }

        // Visibility is the only effect of the permission; the toggle below is wired either way.
        if (SecurityUtils.isUserAuthorized(Permission.LMM_MIR_INTERACTIONS_DISABLE, this)) {
            binding.mirInteractionsMenuItem.show()
        } else {
            binding.mirInteractionsMenuItem.gone()
        }
        // Set before the listener is added, so showing the stored value does not write it back.
        binding.mirInteractionsToggle.isChecked = MirApi.mirInteractionsEnabled
        binding.mirInteractionsToggle.setOnCheckedChangeListener { _, isChecked ->
            MirApi.mirInteractionsEnabled = isChecked
        }
    }
}
