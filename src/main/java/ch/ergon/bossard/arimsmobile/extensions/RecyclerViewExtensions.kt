/*
 * Sets up a vertical list with dividers and slides its visible rows off to the left in a staggered
 * cascade before running a callback. cascadeSlideOut gathers the rows in reverse order, then
 * cascadeSlideOutViews builds one AnimatorSet and blocks touches on the window until the set ends
 * or is cancelled; with no rows the callback runs at once.
 */
package ch.ergon.bossard.arimsmobile.extensions

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.defaultInit(context: Context?) {
    layoutManager = LinearLayoutManager(context)
    itemAnimator = DefaultItemAnimator()
    addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
}

fun RecyclerView.cascadeSlideOut(window: Window, endAction: () -> Unit) {
    // Throws if the layout manager isn't a LinearLayoutManager, which defaultInit sets.
    val lm = layoutManager as LinearLayoutManager
    val size = lm.childCount
    // Only children currently laid out are taken, and index 0 holds the last child.
    val views: Array<View?> = Array(size) { lm.getChildAt(size - it - 1) }
    cascadeSlideOutViews(window, endAction, *views)
}

// Slides the views out to the left one after another; touches are blocked while animating.
private fun cascadeSlideOutViews(window: Window, endAction: () -> Unit, vararg views: View?) {
    if (views.isEmpty()) {
        endAction()
        return
    }
    val animationDuration: Long = 1000
    // The total time is split over the views with integer division: 4 views give 250 ms each and
    // start delays of 0, 62, 124 and 186 ms.
    val staggerDelay: Long = animationDuration / views.size
    val staggerDelayIncrement: Long = staggerDelay / views.size

    val animators = mutableListOf<Animator>()
    views
        .filterNotNull()
        .forEachIndexed { index, view ->
            val animator = ObjectAnimator.ofFloat(view, "x", -view.width.toFloat())
            animator.duration = staggerDelay
            animator.startDelay = index * staggerDelayIncrement
            animator.interpolator = AccelerateInterpolator(1f)
            animators.add(animator)
        }

    val animatorSet = AnimatorSet()
    animatorSet.playTogether(animators)
    animatorSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }

        override fun onAnimationEnd(animation: Animator) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            endAction()
        }

        // Cancelling clears the flag but does not call endAction.
        override fun onAnimationCancel(animation: Animator) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    })

    animatorSet.start()
}
