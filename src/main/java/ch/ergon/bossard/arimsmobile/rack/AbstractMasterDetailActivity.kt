/*
 * Keeps a stack of the tags of the attached detail fragments, so that a subclass can rebuild its
 * master-detail screens after the activity is recreated. Lifecycle callbacks push a tag when a
 * fragment attaches and pop it when that fragment detaches. The stack is saved in
 * onSaveInstanceState and restored in onCreate. reopenFragments removes the surviving fragments
 * and the master, adds the master again, and then replays each recorded fragment through
 * loadFragment. twoPane chooses between separate master and detail containers and one shared
 * container.
 */
package ch.ergon.bossard.arimsmobile.rack

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.AbstractProgressActivity
import java.util.Stack

abstract class AbstractMasterDetailActivity : AbstractProgressActivity() {

    /**
     * Holds tags bottom to top in attach order; the master tag and fragments without a tag are
     * never pushed.
     */
    private var lastOpenFragments = Stack<String>()

    /**
     * Read from a boolean resource, so its value can differ per configuration, such as screen size
     * or orientation.
     */
    protected var twoPane = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        twoPane = resources.getBoolean(R.bool.twoPane)

        // Restored before the callbacks are registered: fragments that the manager restores inside
        // super.onCreate attach before the callbacks exist, so their tags come only from this
        // list.
        if (savedInstanceState != null) {
            lastOpenFragments = Stack()
            savedInstanceState.getStringArrayList(LAST_OPEN_FRAGMENTS)?.let {
                lastOpenFragments.addAll(it)
            }
        }

        // The true flag also reports child fragments, so nested fragments that have tags are
        // pushed as well.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                super.onFragmentAttached(fm, f, context)
                if (MASTER_FRAGMENT != f.tag) {
                    if (f.tag.orEmpty().isNotEmpty()) {
                        lastOpenFragments.push(f.tag!!)
                        Log.i(this@AbstractMasterDetailActivity.localClassName, java.lang.String.format("attached fragment: %s, %s", f.tag, lastOpenFragments))
                    }
                }
            }

            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                super.onFragmentDetached(fm, f)
                // Pops only when the detached fragment is on top; detaching one lower down leaves
                // its tag in the stack.
                if (!lastOpenFragments.isEmpty() && lastOpenFragments.peek() == f.tag) {
                    val last = lastOpenFragments.pop()
                    Log.i(this@AbstractMasterDetailActivity.localClassName, java.lang.String.format("detached fragment: %s, %s", last, lastOpenFragments))
                }
            }
        }, true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        Log.i(this.localClassName, java.lang.String.format("open fragments: %s", lastOpenFragments))
        // A Stack iterates bottom to top, so the saved list keeps attach order for the restore in
        // onCreate.
        outState.putStringArrayList(LAST_OPEN_FRAGMENTS, ArrayList(lastOpenFragments))
    }

    /**
     * Returns the live stack itself, typed as a read-only List, so later pushes and pops show
     * through.
     */
    protected val openFragments: List<String>
        get() = lastOpenFragments

    protected fun reopenFragments() {
        var masterFragment = supportFragmentManager.findFragmentByTag(MASTER_FRAGMENT)
        if (masterFragment == null) {
            masterFragment = createMasterFragment()
        }
        // Only tags whose fragment the manager still holds are reopened; a tag seen twice keeps
        // its first position, because the map keeps insertion order.
        val fragmentsToReopen = this.findFragmentsToReopen()
        val currentScreenFragments: Collection<Fragment> = fragmentsToReopen.values
        // Removing these fragments first lets the same instances be added again below, into the
        // containers that this configuration uses.
        detachFragments(currentScreenFragments, masterFragment)

        val targetPaneId = if (twoPane) R.id.dual_pane_master_container else R.id.master_detail_container
        supportFragmentManager.beginTransaction().add(targetPaneId, masterFragment, MASTER_FRAGMENT).commit()

        Log.i(this.localClassName, "Reopening fragments...")
        for ((key, value) in fragmentsToReopen.entries) {
            loadFragment(value, key)
        }
        Log.i(this.localClassName, "... Fragments reopened")
    }

    protected abstract fun createMasterFragment(): Fragment

    private fun findFragmentsToReopen(): Map<String, Fragment> {
        val fragmentsToReopen = mutableMapOf<String, Fragment>()
        if (lastOpenFragments.isNotEmpty()) {
            for (i in lastOpenFragments) {
                val fragment = supportFragmentManager.findFragmentByTag(i)
                fragment?.let {
                    fragmentsToReopen[i] = it
                }
            }
        }
        return fragmentsToReopen
    }

    protected fun loadFragment(fragment: Fragment?, tag: String?) {
        loadFragment(fragment, false, tag)
    }

    protected fun loadFragment(fragment: Fragment?, noHistory: Boolean, tag: String?) {
        try {
            val targetPaneId = if (twoPane) R.id.dual_pane_detail_container else R.id.master_detail_container
            // The four animations are enter, exit, pop enter and pop exit, so going back slides
            // the opposite way.
            val transaction = supportFragmentManager.beginTransaction().setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right,
            )

            fragment?.let {
                transaction.replace(targetPaneId, it, tag)
            }

            if (!noHistory) {
                transaction.addToBackStack(tag)
            }
            transaction.commit()
            Log.d(this.localClassName, java.lang.String.format("Loaded Fragment: %s, %s", tag, lastOpenFragments))
        } catch (e: Exception) {
            Log.e(this.localClassName, java.lang.String.format("Error loading fragment: %s", fragment))
        }
    }

    private fun detachFragments(currentScreenFragments: Collection<Fragment>, masterFragment: Fragment) {
        Log.d(this.localClassName, "Detaching Fragments...")

        val fragmentsToRemove = currentScreenFragments.toMutableList().also {
            it.add(masterFragment)
        }

        for (f in fragmentsToRemove) {
            detachFragment(f)
        }
        Log.d(this.localClassName, "... Fragments detached")
    }

    protected fun detachFragment(fragment: Fragment) {
        // The fragment is removed, not only detached, after the whole back stack is cleared.
        // popBackStack is asynchronous; executePendingTransactions runs both the pop and the
        // removal before returning.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().remove(fragment).commit()
        supportFragmentManager.executePendingTransactions()
        Log.d(this.localClassName, "detaching: $fragment")
    }

    protected fun cutOffBackStack(vararg tags: String) {
        // Each tag pops its own entry and every entry above it. The tracked stack is cleared once
        // any tag is given; with no tags it is kept.
        for (n in tags) {
            supportFragmentManager.popBackStack(n, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            lastOpenFragments.clear()
        }
        // The pops run after the clear, so the detach callbacks find an empty stack and pop
        // nothing.
        supportFragmentManager.executePendingTransactions()
    }

    companion object {
        const val LAST_OPEN_FRAGMENTS = "ch.ergon.bossard.arimsmobile.lastOpenFragments"

        protected const val MASTER_FRAGMENT = "MASTER_FRAGMENT"
    }
}
