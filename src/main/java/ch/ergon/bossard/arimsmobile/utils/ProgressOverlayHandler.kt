/*
 * Fades a progress overlay in and out with the view's property animator. Showing waits 2 seconds,
 * then runs a 150 ms fade-in whose start callback starts the spinner. Hiding fades out in 75 ms,
 * then stops the spinner and removes the layout. Each call cancels the running fade first, so the
 * latest call decides the end state.
 */
package ch.ergon.bossard.arimsmobile.utils

import android.animation.Animator
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

internal class ProgressOverlayHandler(val layout: ViewGroup, val icon: ImageView, val context: Context) {

    fun showProgress() {
        Log.d(AnimationLogger.TAG, "showProgress")

        // The visibility and alpha values below are applied only after this cancel, so callbacks
        // of a cancelled hide run before these values are set.
        layout.animate().cancel()

        icon.visibility = View.INVISIBLE
        layout.visibility = View.VISIBLE
        layout.alpha = 0f

        layout.animate()
            .setDuration(150L)
            .setStartDelay(2000L)
            .alpha(1f)
            .setListener(object : AnimationLogger("Show") {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    ProgressOverlayManager.startSpinner(icon, context)
                }
            })
    }

    fun hideProgress() {
        Log.d(AnimationLogger.TAG, "hideProgress")

        layout.animate().cancel()

        //if showProgress was called but hideProgress is called before the show delay has passed, setStartDelay(0) will cancel the show progress animation
        layout.animate()
            .setDuration(75L)
            .setStartDelay(0)
            .alpha(0f)
            .setListener(object : AnimationLogger("Hide") {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    ProgressOverlayManager.stopSpinner(icon)
                    // The layout is set to GONE only after the fade completes, so until then the
                    // overlay still occupies layout space.
                    layout.visibility = View.GONE
                }
            })
    }
}
