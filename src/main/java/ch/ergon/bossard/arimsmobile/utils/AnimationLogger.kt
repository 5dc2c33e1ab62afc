/*
 * Logs every start, end, cancel, repeat, pause and resume callback of an Animator at verbose level
 * under the shared Progress tag, prefixed with the given name. The class is open, so a listener
 * can override single callbacks and keep the log line by calling super.
 */
package ch.ergon.bossard.arimsmobile.utils

import android.animation.Animator
import android.util.Log

internal open class AnimationLogger(val animationName: String) : Animator.AnimatorListener, Animator.AnimatorPauseListener {

    companion object {
        /**
         * The progress overlay classes also use this tag for their own log lines.
         */
        const val TAG = "Progress"
    }

    override fun onAnimationRepeat(animation: Animator) {
        Log.v(TAG, "$animationName repeat")
    }

    override fun onAnimationEnd(animation: Animator) {
        Log.v(TAG, "$animationName end")
    }

    override fun onAnimationCancel(animation: Animator) {
        Log.v(TAG, "$animationName cancel")
    }

    override fun onAnimationStart(animation: Animator) {
        Log.v(TAG, "$animationName start")
    }

    override fun onAnimationPause(animation: Animator) {
        Log.v(TAG, "$animationName pause")
    }

    override fun onAnimationResume(animation: Animator) {
        Log.v(TAG, "$animationName resume")
    }
}
