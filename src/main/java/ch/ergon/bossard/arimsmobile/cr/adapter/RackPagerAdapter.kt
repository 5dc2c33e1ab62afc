/*
 * Supplies a ViewPager with one CRRackEditFragment per rack, creating each lazily in getItem and
 * caching it in fragments by position. instantiateItem adds the cached fragment in its own
 * transaction tagged with the position. destroyItem removes it and clears the slot, so returning
 * to that page builds a fresh fragment from the constructor arguments. freezeSelection stores the
 * flag for fragments built later and pushes it to cached ones.
 */
package ch.ergon.bossard.arimsmobile.cr.adapter

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.FragmentTransaction
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Rack
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.api.model.rack.Slot
import ch.ergon.bossard.arimsmobile.cr.fragment.CRRackEditFragment
import java.util.UUID

/**
 * The fragments array is sized from racks at construction, so positions must stay within the
 * original rack count.
 */
class RackPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val racks: List<Rack>,
    private val highlightedBins: List<Bin>,
    private val selectedBins: List<Bin>,
    private val selectedSlots: List<Slot>,
    private val boxWidth: Int,
    private val assortmentUUID: UUID?,
    private val boxTypeId: Long?,
    private var freezeSelection: Boolean,
    private val fragments: Array<Fragment?> = arrayOfNulls<Fragment>(racks.size)
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Replaces the state adapter's removal with a direct remove, so no saved page state is kept
     * for a destroyed position.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = fragments.get(position)
        fragment?.let {
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
            fragments[position] = null
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = getItem(position)
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        // Skips the add for a cached fragment that is already attached, so it is not added twice.
        if (!fragment.isAdded) {
            transaction.add(container.id, fragment, "fragment:$position")
            transaction.commit()
        }
        return fragment
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return (obj as Fragment).view == view
    }

    override fun getItem(position: Int): Fragment {
        // Every rack fragment receives the same bin and slot lists and the current freeze flag.
        if (fragments[position] == null) {
            val rack = racks[position]
            fragments[position] = CRRackEditFragment.newInstance(
                rack,
                boxWidth,
                assortmentUUID,
                boxTypeId,
                highlightedBins,
                selectedBins,
                selectedSlots,
                freezeSelection
            )
        }
        // Cannot be null here, since the slot was just filled if empty.
        return fragments[position]!!
    }

    override fun getCount(): Int {
        return racks.size
    }

    /**
     * Only cached fragments are updated, because null slots drop out of filterIsInstance; later
     * ones read the stored flag in getItem.
     */
    fun freezeSelection(freeze: Boolean) {
        this.freezeSelection = freeze
        fragments.filterIsInstance<CRRackEditFragment>().forEach {
            it.rackViewAdapter.freezeSelection(freeze)
        }
    }
}
