/*
 * Runs suspend blocks on the main thread while showing progress, either as a full-activity overlay
 * or as an inline spinner inside a FragmentRackBinding. The fragment is its own CoroutineScope,
 * backed by a scope observer that onCreate registers with the lifecycle. Both loading paths first
 * check for a login token, and when it is missing they defer the launch behind a fingerprint
 * prompt. The fragment also tracks screen views on resume and can replace transition animations
 * with zero-length ones.
 */
package ch.ergon.bossard.arimsmobile.fragment

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import ch.ergon.bossard.arimsmobile.OverlayProgressHandler
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.databinding.FragmentRackBinding
import ch.ergon.bossard.arimsmobile.observer.CoroutineScopeObserver
import ch.ergon.bossard.arimsmobile.security.FingerprintManager
import ch.ergon.bossard.arimsmobile.utils.FragmentUtils
import ch.ergon.bossard.arimsmobile.utils.ProgressOverlayManager
import ch.ergon.bossard.arimsmobile.utils.TrackingUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

abstract class AbstractProgressFragment : Fragment(), OverlayProgressHandler, CoroutineScope {

    /**
     * Named after the concrete subclass; its context backs coroutineContext below, so plain launch
     * calls in subclasses run in this scope.
     */
    protected val mainScope = CoroutineScopeObserver(javaClass.simpleName)

    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    private companion object {
        const val TAG = "Progress"
    }

    /**
     * A null binding makes this method and progressStarted do nothing.
     */
    internal fun progressFinished(binding: FragmentRackBinding?) {
        binding?.apply {
            Log.d(TAG, "Inline progressFinished ${this@AbstractProgressFragment}")
            ProgressOverlayManager.stopSpinner(progressLogoInclude.progressLogo)
            progressLogoInclude.progressWithLogo.visibility = View.GONE
        }
    }

    internal fun progressStarted(binding: FragmentRackBinding?) {
        binding?.apply {
            Log.d(TAG, "Inline progressStarted ${this@AbstractProgressFragment}")
            progressLogoInclude.progressWithLogo.visibility = View.VISIBLE
            ProgressOverlayManager.startSpinner(
                progressLogoInclude.progressLogo,
                activity
            )
        }
    }

    override fun showProgressOverlay() {
        // A new manager is built from the current activity on every call, so show and hide share
        // no manager instance.
        ProgressOverlayManager(activity).showProgress()
    }

    override fun hideProgressOverlay() {

        ProgressOverlayManager(activity).hideProgress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(mainScope)
    }

    /**
     * Shows a progress overlay in the current activity while executing the action.
     */
    override fun loading(block: suspend () -> Unit) {
        // Only logs; the launch below still happens even when the scope is cancelled.
        if (mainScope.isCancelled) {
            Log.e(TAG, "Attempting to use coroutine even though job cancelled")
        }
        checkLoginToken {
            launch(Dispatchers.Main) {
                try {
                    showProgressOverlay()
                    Log.d(TAG, "loading block started")
                    block()
                    Log.d(TAG, "loading block ended")
                } finally {
                    hideProgressOverlay()
                }
            }
        }
    }

    fun loadingInline(binding: FragmentRackBinding, block: suspend () -> Unit) {
        if (mainScope.isCancelled) {
            Log.e(TAG, "Attempting to use coroutine even though job cancelled")
        }
        checkLoginToken {
            launch(Dispatchers.Main) {
                try {
                    progressStarted(binding)
                    Log.d(TAG, "inline loading block started")
                    block()
                    Log.d(TAG, "inline loading block ended")
                } finally {
                    // Hides the inline spinner on every exit path of block, matching
                    // progressStarted above.
                    progressFinished(binding)
                }
            }
        }
    }

    /**
     * With a token present, action runs at once; otherwise the prompt is posted with zero delay,
     * and action is passed as both callbacks, so it runs whichever callback fires.
     */
    private fun checkLoginToken(action: () -> Unit) {
        if (!Api.missingLoginToken()) {
            action()
        } else {
            Handler().postDelayed({
                FingerprintManager(requireActivity()).showRestoreFingerprintPrompt(action, action)
            }, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        TrackingUtils.trackScreenView(this::class.java, activity)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (FragmentUtils.disableFragmentAnimations) {
            // An empty Animation with zero duration replaces the transition so it finishes
            // immediately.
            object : Animation() {}.apply { duration = 0 }
        } else super.onCreateAnimation(transit, enter, nextAnim)
    }
}
