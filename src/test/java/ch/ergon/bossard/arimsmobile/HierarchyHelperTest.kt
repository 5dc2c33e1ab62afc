/*
 * Checks that the hierarchy helper keeps the levels apart when every node in a one-branch
 * hierarchy carries the same id.
 */
package ch.ergon.bossard.arimsmobile

import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Group
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Hierarchy
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Level
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Location
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HierarchyHelperTest {

    // Site, group, location and rack all have id 7: ids are unique only within one level.
    private val hierarchy = Api.gson.fromJson(
        """{"sites":[{"siteId":7,"name":"Site","groups":[{"groupId":7,"name":"Group","logisticType":"BARCODE",
        "labelSystem":"PAPER","locations":[{"locationId":7,"name":"Location","uuid":"00000000-0000-0000-0000-000000000001",
        "racks":[{"rackId":7,"name":"Rack","rackTrackingUUID":"00000000-0000-0000-0000-000000000002"}]}]}]}]}""",
        Hierarchy::class.java
    )

    @Test
    fun equalIdsOfDifferentLevelsKeepTheirOwnParents() {
        val helper = HierarchyHelper(hierarchy)
        // The rack's breadcrumb must list its site, group and location in that order.
        assertEquals("Site / Group / Location", helper.getLevel(Level.RACK, 7L).breadcrumb)
        // The Group parent for id 7 must be the one group. The site, location and rack with the
        // same id must not confuse the lookup.
        assertEquals("Group", helper.getParentByChild(7L, Group::class.java)?.name)
        // The rack id is read back from the helper's own rack list rather than given as a literal.
        assertEquals("Location", helper.getParentByChild(helper.racks.first().id, Location::class.java)?.name)
    }
}
