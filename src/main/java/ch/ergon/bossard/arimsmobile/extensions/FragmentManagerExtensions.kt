/*
 * Swaps the fragment in a container with slide animations and records the step on the back stack,
 * named after the tag unless another name is given.
 */
package ch.ergon.bossard.arimsmobile.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ch.ergon.bossard.arimsmobile.R

fun FragmentManager.replaceAnimated(containerViewId: Int, fragment: Fragment, tag: String? = null,
                                    backStackName: String? = tag): Int {
    return beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right)
            .replace(containerViewId, fragment, tag)
            .addToBackStack(backStackName)
            .commit()
}
