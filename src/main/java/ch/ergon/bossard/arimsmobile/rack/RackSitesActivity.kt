package ch.ergon.bossard.arimsmobile.rack

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment

import ch.ergon.bossard.arimsmobile.HierarchyHelper
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Rack
import ch.ergon.bossard.arimsmobile.api.model.item.ItemDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.item.BinDetailFragment
import ch.ergon.bossard.arimsmobile.item.ItemDetailFragment
import ch.ergon.bossard.arimsmobile.rack.fragment.RackGraphicFragment
import ch.ergon.bossard.arimsmobile.rack.fragment.RackGraphicPagerFragment
import ch.ergon.bossard.arimsmobile.rack.fragment.RackGroupsFragment
import ch.ergon.bossard.arimsmobile.rack.fragment.RackLocationFragment
import ch.ergon.bossard.arimsmobile.rack.fragment.RackRacksFragment
import ch.ergon.bossard.arimsmobile.rack.fragment.RackSitesFragment

import java.io.Serializable

/**
 * Activity for showing the rack sites hierarchy:
 * site -> group -> location -> rack -> layout -> bin -> item
 *
 * If there only exists one entity below, this step is ignored and directly jumps to the concrete human
 * navigable entity (rack location, rack layouts).
 */
class RackSitesActivity : AbstractMasterDetailActivity(),
                          HierarchyHelper.HierarchyHelperAccessor,
                          RackSitesFragment.DrillDownListener,
                          RackGroupsFragment.DrillDownListener,
                          RackLocationFragment.DrillDownListener,
                          RackRacksFragment.DrillDownListener,
                          RackGraphicFragment.DrillDownListener,
                          BinDetailFragment.BinDetailListener,
                          ItemDetailFragment.ItemDetailListener {

    companion object {
        private const val ITEM_DETAIL_FRAGMENT = "ITEM_DETAIL_FRAGMENT"
        private const val BIN_DETAIL_FRAGMENT = "BIN_DETAIL_FRAGMENT"
        private const val RACK_FRAGMENT = "RACK_FRAGMENT"
        private const val LOCATION_FRAGMENT = "LOCATION_FRAGMENT"
        private const val GROUP_FRAGMENT = "GROUP_FRAGMENT"
        private const val RACK_GRAPHIC_FRAGMENT = "RACK_GRAPHIC_FRAGMENT"
    }

    override var hierarchyHelper: HierarchyHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rack_sites_list)
        if (savedInstanceState != null) {
            // After recreation the helper is restored before reopenFragments, so reopened
            // fragments that reach it through HierarchyHelperAccessor see the saved hierarchy; on
            // a fresh start it stays null until set elsewhere.
            hierarchyHelper = savedInstanceState.getSerializable("HIERARCHY_HELPER") as HierarchyHelper?
        }
        reopenFragments()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The key must match the one read in onCreate, or the hierarchy is lost on rotation.
        outState.putSerializable("HIERARCHY_HELPER", hierarchyHelper as Serializable?)
        super.onSaveInstanceState(outState)
    }

    override fun createMasterFragment(): Fragment {
        return RackSitesFragment.newInstance()
    }

    override fun gotoGroups(siteId: Long, noHistory: Boolean) {
        Log.d(localClassName, String.format("gotoGroups, lastOpenFragments: ${openFragments}"))
        // Only gotoGroups trims the deeper levels off the back stack, so choosing a new site drops
        // any group, location, rack or graphic screens left from an earlier path.
        cutOffBackStack(GROUP_FRAGMENT, LOCATION_FRAGMENT, RACK_FRAGMENT, RACK_GRAPHIC_FRAGMENT)
        val groups = hierarchyHelper?.getSite(siteId)?.groups
        // With exactly one group the group list is skipped and navigation goes straight to that
        // group's locations; a null helper or unknown site falls through to the list fragment.
        if (groups != null && groups.size == 1) {
            gotoLocations(groups[0].groupId)
        } else {
            loadFragment(RackGroupsFragment.newInstance(siteId), noHistory, GROUP_FRAGMENT)
        }
    }

    override fun gotoLocations(groupId: Long) {
        Log.d(localClassName, String.format("gotoLocations, lastOpenFragments: %s", openFragments))
        val locations = hierarchyHelper?.getGroup(groupId)?.locations
        if (locations != null && locations.size == 1) {
            gotoRacks(locations[0].locationId)
        } else {
            // Unlike groups, locations always load with the default history behaviour.
            loadFragment(RackLocationFragment.newInstance(groupId), LOCATION_FRAGMENT)
        }
    }

    override fun gotoRacks(locationId: Long) {
        Log.d(localClassName, String.format("gotoRacks, lastOpenFragments: %s", openFragments))
        val location = hierarchyHelper?.getLocation(locationId)
        val racks = location?.racks
        if (racks != null && racks.size == 1) {
            // With a single rack, index 0 is passed to getLocationRacks so the pager opens on that
            // rack; a null result means no fragment is loaded.
            gotoRackGraphics(hierarchyHelper?.getLocationRacks(location.uuid, 0))
        } else {
            loadFragment(RackRacksFragment.newInstance(locationId), RACK_FRAGMENT)
        }
    }

    override fun gotoRackGraphics(locationRacks: HierarchyHelper.LocationRacks?) {
        Log.d(localClassName, String.format("gotoRackGraphics, lastOpenFragments: %s", openFragments))
        // A null LocationRacks leaves the current screen in place instead of opening an empty
        // pager.
        if (locationRacks != null) {
            loadFragment(RackGraphicPagerFragment.newInstance(locationRacks), RACK_GRAPHIC_FRAGMENT)
        }
    }

    override fun gotoBinDetails(bin: Bin, rack: Rack?) {
        Log.d(localClassName, String.format("selectItem, lastOpenFragments: %s", openFragments))
        // Bin details opened from the rack graphic pass true, while binSelected passes false, so
        // the two entry points build the same fragment in different modes under one tag.
        loadFragment(BinDetailFragment.newInstance(bin.opBinId, true), BIN_DETAIL_FRAGMENT)
    }

    override fun showItemDetail(item: ItemDTO) {
        loadFragment(
            ItemDetailFragment.newInstance(item), ITEM_DETAIL_FRAGMENT)
    }

    override fun binSelected(opBinId: Long) {
        loadFragment(
            BinDetailFragment.newInstance(opBinId, false), BIN_DETAIL_FRAGMENT)
    }
}
