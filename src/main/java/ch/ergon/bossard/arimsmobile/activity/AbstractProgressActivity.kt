/*
 * Base for activities that run suspend work behind a progress overlay. Subclasses pass a block to
 * loading, which first makes sure a login token exists, restoring it through a fingerprint prompt
 * if needed. It then launches the block in mainScope, showing the overlay before the block runs
 * and hiding it afterwards. mainScope is registered as a lifecycle observer in onCreate, and
 * coroutineContext forwards to it, so every launch here runs in that scope.
 */
package ch.ergon.bossard.arimsmobile.activity

import android.os.Bundle
import android.util.Log
import ch.ergon.bossard.arimsmobile.OverlayProgressHandler
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.observer.CoroutineScopeObserver
import ch.ergon.bossard.arimsmobile.security.FingerprintManager
import ch.ergon.bossard.arimsmobile.utils.ProgressOverlayManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class AbstractProgressActivity : BaseActivity(), CoroutineScope, OverlayProgressHandler {
    /**
     * Named after the concrete subclass; its context is the one every launch in this class uses.
     */
    protected val mainScope = CoroutineScopeObserver(javaClass.simpleName)
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(mainScope)
    }

    override fun loading(block: suspend () -> Unit) {
        // Only logs; the call still goes on to check the token and launch.
        if (mainScope.isCancelled) Log.e(TAG, "Attempting to use coroutine even though job cancelled")
        checkLoginToken {
            launch {
                try {
                    showProgressOverlay()
                    Log.d(TAG, "loading block started")
                    block()
                    Log.d(TAG, "loading block ended")
                } finally {
                    // Inside finally so the overlay is hidden even when the block throws or the
                    // coroutine is cancelled.
                    hideProgressOverlay()
                }
            }
        }
    }

    // Without a login token, the fingerprint prompt restores it before the action runs
    private fun checkLoginToken(action: () -> Unit) {
        if (Api.missingLoginToken()) {
            // The same action is given for both callbacks, so the block runs whichever one the
            // prompt invokes.
            FingerprintManager(this).showRestoreFingerprintPrompt(action, action)
        } else {
            action()
        }
    }

    override fun showProgressOverlay() {
        ProgressOverlayManager(this).showProgress()
    }

    override fun hideProgressOverlay() {
        ProgressOverlayManager(this).hideProgress()
    }

    companion object {
        private const val TAG = "Progress"
    }
}
