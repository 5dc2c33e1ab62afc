package ch.ergon.bossard.arimsmobile.cr

import android.view.View
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.call
import ch.ergon.bossard.arimsmobile.cr.CrTestBackend.settleUntil
import ch.ergon.bossard.arimsmobile.cr.fragment.CRConfirmFragment
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CRConfirmCreateAndReleaseAllTest {

    @After
    fun stopBackend() = StubBackend.stop()

    @Test
    fun createAndReleaseAllSendsEveryListedRequestReleased() {
        CrTestBackend.start()
        val item = call { Api.service.crItems(1L, CRType.POU_ACTIVATE_ITEM, null) }.first { it.itemCustomerId == 1001L }
        val assortments = call { Api.service.crAssortments(1L, CRType.POU_ACTIVATE_ITEM, 1001L, "C-1001", null) }
        val activity = Robolectric.buildActivity(CRActivationActivity::class.java).setup().get()
        activity.itemSelected(item)
        activity.assortmentsSelected(assortments)
        settleUntil { activity.supportFragmentManager.findFragmentByTag(CRConfirmFragment.TAG)?.view != null }
        val confirm = activity.supportFragmentManager.findFragmentByTag(CRConfirmFragment.TAG) as CRConfirmFragment

        confirm.requireView().findViewById<View>(R.id.header).performClick()
        settleUntil(2000) { confirm.crTracker.listedCRs.isEmpty() }

        val released = StubBackend.store().getAsJsonArray("customers")[0].asJsonObject.getAsJsonArray("changeRequests")
            .map { it.asJsonObject }.filter { it["state"].asString == "processing" && it["customerItemNumber"].asString == "C-1001" }
        assertEquals(assortments.map { it.opAssortmentUUID.toString() }.toSet(), released.map { it["assortmentUUID"].asString }.toSet())
    }
}
