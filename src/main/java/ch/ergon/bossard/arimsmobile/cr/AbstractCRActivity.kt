/*
 * Intercepts back presses for its subclasses. A fragment tagged CONFIRM_FRAGMENT that implements
 * VolatileBack gets the first chance to handle back. If that fragment is missing, is another type
 * or returns false, the default back handling runs instead.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import ch.ergon.bossard.arimsmobile.VolatileBack
import ch.ergon.bossard.arimsmobile.activity.AbstractProgressActivity

abstract class AbstractCRActivity : AbstractProgressActivity() {

    enum class StartMode {
        NEW,
        RACK
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tying the callback to this activity as lifecycle owner means it only receives back
        // events while the activity is active.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    // Temporarily disables the callback so the dispatcher falls through to the default back handling
    private fun superOnBack(callback: OnBackPressedCallback) {
        callback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        // Re-enabling right away means the next back press reaches this callback again; without
        // it, later presses would skip the confirm-fragment check.
        callback.isEnabled = true
    }

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val confirmFragment = supportFragmentManager.findFragmentByTag("CONFIRM_FRAGMENT")

            val success = when (confirmFragment) {
                is VolatileBack -> confirmFragment.handleBackAction(this@AbstractCRActivity)
                else -> {
                    superOnBack(this)
                    return
                }
            }

            if (!success) {
                superOnBack(this)
            }
        }
    }
}
