/*
 * Checks that replaceAnimated, an extension on FragmentManager, names the back-stack entry with
 * the given tag. Two replacements are queued, and then popping by the first tag inclusively must
 * unwind both and leave the container empty.
 */
package ch.ergon.bossard.arimsmobile.extensions

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ch.ergon.bossard.arimsmobile.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FragmentManagerExtensionsTest {

    @Test
    fun theTagNamesTheBackStackEntrySoItCanBePoppedByName() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.fragmentContainer })
        val fragmentManager = activity.supportFragmentManager
        // Both replacements must land on the back stack for the named pop to succeed. Popping
        // inclusively from this first entry also removes the later one above it.
        fragmentManager.replaceAnimated(R.id.fragmentContainer, Fragment(), tag = "LmmReplFrgmt")
        fragmentManager.replaceAnimated(R.id.fragmentContainer, Fragment())
        // Commits the queued transactions, so both entries exist before the pop.
        fragmentManager.executePendingTransactions()

        assertTrue(fragmentManager.popBackStackImmediate("LmmReplFrgmt", FragmentManager.POP_BACK_STACK_INCLUSIVE))
        assertNull(fragmentManager.findFragmentById(R.id.fragmentContainer))
    }
}
