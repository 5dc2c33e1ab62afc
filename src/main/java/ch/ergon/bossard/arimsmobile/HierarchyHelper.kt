package ch.ergon.bossard.arimsmobile

import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Group
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Hierarchy
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.HierarchyItem
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Level
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Location
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.LocationUUID
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Rack
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.RackTrackingUUID
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Site
import java.io.Serializable
import java.util.Locale

class HierarchyHelper(val hierarchy: Hierarchy) : Serializable {
    /* class properties */
    private val siteById = HashMap<Long, Site>()
    private val groupById = HashMap<Long, Group>()
    private val locationById = HashMap<Long, Location>()
    private val locationByUUID = HashMap<LocationUUID, Location>()
    /**
     * Child item to containing item, for groups, locations and racks. Keyed by the item itself, as
     * ids are unique only within one level.
     */
    private val parentHierarchy = HashMap<HierarchyItem, HierarchyItem>()
    private val mutableRacks = ArrayList<Rack>()
    var sites: List<Site> = ArrayList()
    val racks: List<Rack>
        get() = mutableRacks

    init {
        // Hashmaps for easier access
        buildHierarchyCache(hierarchy)
    }

    /**
     * Clears every cache first so a rebuild never keeps items from an earlier hierarchy.
     */
    private fun buildHierarchyCache(hierarchy: Hierarchy) {
        mutableRacks.clear()
        siteById.clear()
        groupById.clear()
        locationById.clear()
        locationByUUID.clear()
        parentHierarchy.clear()
        sites = hierarchy.sites
        for (site in sites) {
            siteById[site.id] = site
            for (group: Group in site.groups) {
                groupById[group.groupId] = group
                parentHierarchy[group] = site
                for (location: Location in group.locations) {
                    locationById[location.locationId] = location
                    locationByUUID[location.uuid] = location
                    parentHierarchy[location] = group
                    // Racks are collected in hierarchy order: site, then group, then location.
                    mutableRacks.addAll(location.racks)
                    for (rack in location.racks) {
                        parentHierarchy[rack] = location
                    }
                }
            }
        }
    }

    /**
     * @return data class with requested level/parent info, hierarchy items and breadcrumb for the hierarchy level
     */
    fun getLevel(level: Level, parent: Long?): HierarchyLevelContainer {
        val (parentHierarchyItem, hierarchyItems) = getLevelInternal(level, parent)

        // Walks upward from the parent, collecting names child first. Because the set drops
        // duplicates, a name repeated at two levels appears only once.
        val breadcrumb = buildBreadcrumb(LinkedHashSet(), parentHierarchyItem)

        // Reversed so the breadcrumb reads from the top, e.g. "Site A / Group B" for a location
        // list under group B.
        val breadcrumbListReversed = breadcrumb.reversed()

        val breadcrumbString = breadcrumbListReversed.joinToString(" / ")

        return HierarchyLevelContainer(level, hierarchyItems, parentHierarchyItem, breadcrumbString)
    }

    data class HierarchyLevelContainer(
        val level: Level,
        val hierarchyItems: List<HierarchyItem>,
        val parent: HierarchyItem?,
        val breadcrumb: String
    )

    /**
     * Searches for items with the name matching the searchText
     * @param maxLevelToShow The maximum Level to go to (e.g. user selected site should never display rack info)
     * @param searchLevel where to start searching (if user wants to search only within a site e.g. specify SITE level here)
     * @param parent only search inside specific sites e.g. (if user wants to search only within a site pass site item here)
     * @param populator callback function which is called when some matching items are found.
     */

    fun searchHierarchy(
        searchLevel: Level,
        maxLevelToShow: Level,
        searchText: String,
        parent: Long?,
        populator: (hierarchyItems: List<HierarchyItem>, parent: String) -> Unit
    ) {
        /**
         * With text, matches are reported per level and the search recurses into every child up to
         * maxLevelToShow. With empty text only the requested level is returned, unfiltered.
         */
        if (searchText.isNotEmpty()) {
            val container = getLevel(searchLevel, parent)
            val newlySelectedItems = container.hierarchyItems
                .filter { search ->
                    search.name.lowercase(Locale.getDefault()).contains(searchText.lowercase(Locale.getDefault()))
                }
            // The populator is called once for each level and parent that has matches, never with
            // an empty list.
            if (newlySelectedItems.isNotEmpty()) {
                populator(newlySelectedItems, container.breadcrumb)
            }
            container.level.nextLevel()?.let {
                if (it.maxLevelNotPassed(maxLevelToShow)) {
                    // Recursion uses every item at this level, not just the matches, so deeper
                    // matches under non-matching parents are still found.
                    container.hierarchyItems.forEach { hierarchyItem ->
                        searchHierarchy(it, maxLevelToShow, searchText, hierarchyItem.id, populator)
                    }
                }
            }
        } else {
            val container = getLevel(searchLevel, parent)
            populator(container.hierarchyItems, container.breadcrumb)
        }
    }

    fun drillDownItems(item: HierarchyItem) = when (item) {
        is Group -> {
            val lastNode = item.locations.firstOrNull()
            // skip drilldown if location has the same name as the former group
            if (lastNode != null && item.locations.size == 1 && lastNode.name == item.name) {
                lastNode
            } else {
                item
            }
        }
        else -> item
    }

    /**
     * A null or unknown parent id yields a null parent and an empty list instead of failing.
     */
    private fun getLevelInternal(level: Level, parent: Long?): Pair<HierarchyItem?, List<HierarchyItem>> = when (level) {
        Level.SITE -> Pair(null, hierarchy.sites)
        Level.GROUP -> getSite(parent).let { site -> Pair(site, site?.groups ?: listOf()) }
        Level.LOCATION -> getGroup(parent).let { group -> Pair(group, group?.locations ?: listOf()) }
        Level.RACK -> getLocation(parent).let { loc -> Pair(loc, loc?.racks ?: listOf()) }
    }

    private fun buildBreadcrumb(breadcrumb: MutableSet<String>, parent: HierarchyItem?): MutableSet<String> {
        return if (parent != null) {
            breadcrumb.add(parent.name)
            val parentHierarchyItem = this.parentHierarchy[parent]
            if (parentHierarchyItem != null) {
                buildBreadcrumb(breadcrumb, parentHierarchyItem)
            } else {
                breadcrumb
            }
        } else {
            breadcrumb
        }
    }

    fun getSite(siteId: Long?): Site? {
        return siteById[(siteId)]
    }

    fun getGroup(groupId: Long?): Group? {
        return groupById[(groupId)]
    }

    /**
     * @param childId id of child object
     * @param type type of parent the user wants, e.g. User wants to get the containing location we will return the parent (location) if it can be cast to the location class
     * @param T type of parent we want to get, e.g. if we want to have the Site, Group etc.
     * call this function recursively if parent object is not castable to T
     */
    fun <T : HierarchyItem> getParentByChild(childId: Long?, type: Class<T>): T? {
        // The child is the item with that id whose parent is a T (ids repeat across levels); with
        // none, the first item with that id. Returns null when childId is unknown.
        val child = parentHierarchy.keys.firstOrNull { it.id == childId && type.isInstance(parentHierarchy[it]) }
            ?: parentHierarchy.keys.firstOrNull { it.id == childId } ?: return null
        return getParentOf(child, type)
    }

    // Climbs one level at a time until an ancestor of type T is found, null when the chain ends.
    private fun <T : HierarchyItem> getParentOf(child: HierarchyItem, type: Class<T>): T? {
        val parent = this.parentHierarchy[child] ?: return null
        return if (type.isInstance(parent)) {
            type.cast(parent)
        } else {
            getParentOf(parent, type)
        }
    }

    fun getLocation(locationId: Long?): Location? {
        return locationById[(locationId)]
    }

    /**
     * finds location by rack tracking UUID
     * @return the location of the containing rack
     */
    fun getLocationByRack(rackTrackingUUID: RackTrackingUUID): Location? {
        // Linear scan over all racks; the first rack with the UUID wins.
        return racks
            .find { rack ->
                rack.rackTrackingUUID == rackTrackingUUID
            }?.let {
                getParentByChild(it.id, Location::class.java)
            }
    }

    fun getLocation(uuid: LocationUUID?): Location? {
        return locationByUUID[(uuid)]
    }

    fun getLocationRacks(locationUUID: LocationUUID?, positionInLocation: Int): LocationRacks {
        return LocationRacks(positionInLocation, getLocation(locationUUID)?.racks)
    }

    inner class LocationRacks(var activePosition: Int, val racks: List<Rack>?) : Serializable {
        val activeRack: Rack?
            get() = racks?.get(activePosition)
    }

    interface HierarchyChooseListener : FragmentListener {
        fun chooseHierarchy(level: Level = Level.SITE, parent: Long? = null)
        fun locationSelected(location: Location)
        fun rackSelected(rack: RackTrackingUUID)
    }

    /**
     * interface for accessing hierarchyhelper from a fragment
     */
    interface HierarchyHelperAccessor {
        var hierarchyHelper: HierarchyHelper?
    }
}
