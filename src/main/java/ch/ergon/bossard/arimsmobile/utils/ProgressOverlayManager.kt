/*
 * Attaches a progress overlay to an Activity that contains the progressOverlayLayout and
 * progressOverlayIcon views. Show and hide requests are forwarded to a ProgressOverlayHandler
 * built from those views. When the activity is null, finishing or missing either view, no handler
 * is created and both requests do nothing, so callers need no checks. The companion's spinner
 * helpers are called from the handler's animation callbacks.
 */
package ch.ergon.bossard.arimsmobile.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView

import ch.ergon.bossard.arimsmobile.R

class ProgressOverlayManager(activity: Activity?) {

    private val handler: ProgressOverlayHandler?

    companion object {

        fun startSpinner(icon: ImageView?, context: Context?) {
            if (icon == null) return

            icon.visibility = View.VISIBLE
            // The rotate animation is loaded anew on each start and keeps running on the icon
            // until stopSpinner clears it.
            val anim = AnimationUtils.loadAnimation(context, R.anim.rotate)
            icon.startAnimation(anim)
        }

        fun stopSpinner(icon: ImageView?) {
            if (icon == null) return

            icon.clearAnimation()
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            icon.visibility = View.INVISIBLE
        }
    }

    init {
        handler = if (activity == null) {
            null
        } else if (activity.isFinishing) {
            Log.d(AnimationLogger.TAG, "Activity is finishing.")
            null
        } else {
            val layout = activity.findViewById<ViewGroup?>(R.id.progressOverlayLayout)
            val icon = activity.findViewById<ImageView?>(R.id.progressOverlayIcon)

            if (layout != null && icon != null) { //overlay layout is present in activity
                Log.d(AnimationLogger.TAG, "Views found in $activity")
                ProgressOverlayHandler(layout, icon, activity)
            } else {
                Log.w(AnimationLogger.TAG, "Views not found in $activity")
                null
            }
        }
    }

    fun showProgress() {
        handler?.showProgress()
    }

    fun hideProgress() {
        handler?.hideProgress()
    }
}
