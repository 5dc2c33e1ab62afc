/*
 * Chainable visibility helpers for any View, plus alpha dimming, partial padding changes and
 * expand and collapse animations that rewrite layoutParams.height on each frame. Expand measures
 * the wrapped height, shrinks the view to 1px, shows it, grows it and ends at WRAP_CONTENT.
 * Collapse shrinks the view from its last measured height and then sets it to GONE. Both
 * animations last one millisecond per dp of height and need the view to already have layout
 * params.
 */
package ch.ergon.bossard.arimsmobile.extensions

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

fun <T : View> T.gone(): T = apply { visibility = View.GONE }

fun <T : View> T.invisible(): T = apply { visibility = View.INVISIBLE }

fun <T : View> T.show(): T = apply { visibility = View.VISIBLE }

/**
 * goneIf and invisibleIf switch between hidden and VISIBLE, while showIf hides with GONE, not
 * INVISIBLE.
 */
fun <T : View> T.goneIf(predicate: () -> Boolean): T = apply { if (predicate()) gone() else show() }

fun <T : View> T.invisibleIf(predicate: () -> Boolean): T = apply { if (predicate()) invisible() else show() }

fun <T : View> T.showIf(predicate: () -> Boolean): T = apply { if (predicate()) show() else gone() }

/**
 * INVISIBLE and GONE both count as not visible, and the parents' visibility is not checked.
 */
fun <T : View> T.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * Passing true dims the view to 25% opacity, and false restores full opacity.
 */
fun <T : View> T.alpha(disabled: Boolean = true) { alpha = if (disabled) .25f else 1f }

/**
 * The defaults read the current padding, so only the sides that are passed change.
 */
fun <T : View> T.overridePadding(
    left: Int = this.paddingLeft,
    top: Int = this.paddingTop,
    right: Int = this.paddingRight,
    bottom: Int = this.paddingBottom
) { setPadding(left, top, right, bottom) }

fun <T : View> T.animateExpand() {
    val targetHeight = this.getExpandedViewHeight()
    //show the view first with 1px and then change visibility of the view to show
    this.layoutParams.height = 1
    // The height is set to 1px before showing, so the view does not flash at full size before the
    // first animation frame.
    this.show()

    //animate open the view
    animateViewHeight(this, targetHeight)
}

private fun <T : View> T.getExpandedViewHeight(): Int {
    this.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // This measured height is the size that animateExpand grows the view to.
    return this.measuredHeight
}

private fun <T : View> animateViewHeight(view: T, targetHeight: Int) {
    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // On the last frame the height goes back to WRAP_CONTENT, so the view can still resize
            // later instead of keeping a fixed pixel height.
            view.layoutParams.height = if (interpolatedTime == 1f) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                (targetHeight * interpolatedTime).toInt()
            }
            view.requestLayout()
        }

        // Returning true tells the framework that this animation changes the view's size.
        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    // 1dp/ms
    animation.duration = (targetHeight / view.context.resources.displayMetrics.density).toInt().toLong()
    // For a targetHeight of 300px at density 2.0, the duration is 150ms.
    view.startAnimation(animation)
}

fun <T : View> T.animateCollapse() {
    // The last measured height is used without measuring again, so the view collapses from its
    // most recent laid-out size.
    val initialHeight = measuredHeight

    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // The last frame hides the view with GONE instead of setting the height to 0, so
            // layoutParams.height keeps the last interpolated value.
            if (interpolatedTime == 1f) {
                gone()
            } else {
                layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    // 1dp/ms
    animation.duration = (initialHeight / context.resources.displayMetrics.density).toInt().toLong()
    startAnimation(animation)
}
