/*
 * Shows a swipeable pager with one rack graphic per rack of a location, and starts the move or
 * delete flow for the rack on screen. onCreate reads LocationRacks from saved state or from the
 * arguments. Its activePosition sets the page the pager opens on, and each page change updates it,
 * so the title, the buttons and the saved state follow the visible rack. The inner adapter keeps
 * its own array of child fragments and adds or removes them itself in the child FragmentManager
 * under the tag "fragment:<position>". The button handlers pass the active rack's UUID and the
 * current page's transformer to the started activity.
 */
package ch.ergon.bossard.arimsmobile.rack.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import ch.ergon.bossard.arimsmobile.HierarchyHelper.LocationRacks
import ch.ergon.bossard.arimsmobile.cr.AbstractCRActivity
import ch.ergon.bossard.arimsmobile.cr.CRDeleteActivity
import ch.ergon.bossard.arimsmobile.cr.CRMoveActivity
import ch.ergon.bossard.arimsmobile.databinding.FragmentRackViewpagerBinding
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.rack.view.Transformer
import ch.ergon.bossard.arimsmobile.utils.UiUtils

class RackGraphicPagerFragment : AbstractProgressFragment() {

    private lateinit var locationRacks: LocationRacks

    private var _binding: FragmentRackViewpagerBinding? = null
    private val binding get() = _binding!!

    private lateinit var pagerAdapter: RackGraphicPagerAdapter

    /**
     * Goes through getItem, so if the current slot is empty a new RackGraphicFragment is created
     * for that rack instead of the getter failing on null.
     */
    private val currentTransformer: Transformer
        get() {
            return with((pagerAdapter.getItem(binding.pager.currentItem) as RackGraphicFragment).rackViewAdapter) {
                transformer
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (savedInstanceState ?: arguments)?.let {
            // Saved state wins over arguments, so a position changed by swiping survives
            // recreation; if both bundles are null the lateinit stays unset and the first read
            // throws.
            locationRacks = it.getSerializable(LOCATION_RACKS) as LocationRacks
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentRackViewpagerBinding.inflate(inflater, container, false)
        val view = binding.root
        UiUtils.setBackground(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitle()
        initCallbacks()

        // A surviving fragment instance can get a new view, and reusing the adapter keeps its
        // fragment array; otherwise a fresh adapter is built on childFragmentManager.
        if (::pagerAdapter.isInitialized) {
            initializePaging(pagerAdapter)
        } else {
            initializePaging(RackGraphicPagerAdapter(childFragmentManager))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(LOCATION_RACKS, this.locationRacks)
        super.onSaveInstanceState(outState)
    }

    private fun initializePaging(pagerAdapter: RackGraphicPagerAdapter) {
        this.pagerAdapter = pagerAdapter
        binding.pager.adapter = pagerAdapter
        // Set after the adapter is attached so the index falls within getCount.
        binding.pager.currentItem = locationRacks.activePosition
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the shared position in step with the pager so setTitle, both buttons and
                // onSaveInstanceState see the shown rack.
                locationRacks.activePosition = position
                setTitle()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun initCallbacks() {
        binding.buttonBarInclude.rackStartCRMove.setOnClickListener { gotoStartCRMove() }
        binding.buttonBarInclude.rackStartCRDelete.setOnClickListener { gotoStartCRDelete() }
    }

    private fun setTitle() {
        // Shown 1-based: activePosition 2 with 5 racks gives "Name (3/5)". With racks null the
        // count is 0.
        val position = locationRacks.activePosition + 1
        val count = locationRacks.racks?.count() ?: 0
        activity?.title = "${locationRacks.activeRack?.name} (${position}/${count})"
    }

    private fun gotoStartCRMove() {
        // Nothing is started when there is no active rack or it has no tracking UUID.
        locationRacks.activeRack?.rackTrackingUUID?.let {
            startActivity(Intent(requireActivity(), CRMoveActivity::class.java).apply {
                putParam(CRMoveActivity.PARAM_START_MODE, AbstractCRActivity.StartMode.RACK)
                putParam(CRMoveActivity.PARAM_RACK, it)
                putParam(CRMoveActivity.PARAM_RACK_TRANSFORMER, currentTransformer)
            })
        }
    }

    private fun gotoStartCRDelete() {
        locationRacks.activeRack?.rackTrackingUUID?.let {
            startActivity(Intent(requireActivity(), CRDeleteActivity::class.java).apply {
                putParam(CRDeleteActivity.PARAM_START_MODE, AbstractCRActivity.StartMode.RACK)
                putParam(CRDeleteActivity.PARAM_RACK, it)
                putParam(CRDeleteActivity.PARAM_RACK_TRANSFORMER, currentTransformer)
            })
        }
    }

    /**
     * Must stay inner because it reads locationRacks from the enclosing fragment for its size and
     * content.
     */
    inner class RackGraphicPagerAdapter(private val fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(
            fragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
        ) {

        private val fragments: Array<Fragment?>

        init {
            // Each slot is pre-filled with a fragment the manager already holds under the tag that
            // instantiateItem uses, so restored fragments are reused. The array is empty when
            // racks is null.
            fragments = Array(locationRacks.racks?.size ?: 0) { fragmentManager.findFragmentByTag("fragment:$it") }
        }

        /**
         * Clearing the slot makes getItem build a new fragment when the page comes back into
         * range.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            fragments[position]?.let {
                fragmentManager.beginTransaction().remove(it).commit()
            }
            fragments[position] = null
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Fragment {
            val fragment = getItem(position)
            // A fragment that is already added, such as one found by tag in init, is only
            // returned. New ones get the tag that init looks up.
            if (!fragment.isAdded) {
                fragmentManager
                    .beginTransaction()
                    .add(container.id, fragment, "fragment:$position")
                    .commit()
            }

            return fragment
        }

        override fun getCount(): Int {
            return locationRacks.racks?.count() ?: 0
        }

        override fun isViewFromObject(view: View, fragment: Any): Boolean {
            // The pager matches a page view to the fragment whose root view it is.
            return (fragment as Fragment).view == view
        }

        override fun getItem(position: Int): Fragment {
            return if (fragments[position] != null) {
                fragments[position]!!
            } else {
                // Only reached for an empty slot. getCount is 0 when racks is null, so the pager
                // asks for no position then.
                val rack = locationRacks.racks!![position]
                fragments[position] = RackGraphicFragment.newInstance(rack)
                fragments[position]!!
            }
        }
    }

    companion object {
        private const val LOCATION_RACKS = "locationRacks"

        /**
         * Puts the racks into the arguments, so onCreate can read them after a restore.
         */
        fun newInstance(locationRacks: LocationRacks): RackGraphicPagerFragment {
            return RackGraphicPagerFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(LOCATION_RACKS, locationRacks)
                }
            }
        }
    }
}
