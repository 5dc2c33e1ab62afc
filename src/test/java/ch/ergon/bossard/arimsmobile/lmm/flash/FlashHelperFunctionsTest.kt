/*
 * Checks showFlashButton for the carry-back status, with null as its second argument, on two
 * Gson-built replenishments that differ only in which flash flag is set. The one with only
 * pickupFlashFlag gets the button; the one with only lineFlashFlag does not.
 */
package ch.ergon.bossard.arimsmobile.lmm.flash

import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment
import com.google.gson.Gson
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlashHelperFunctionsTest {

    @Test
    fun carryBackOffersTheButtonForItemsFlashableInTheSupermarket() {
        // The carry-back step flashes the supermarket bin: its pickup flag counts, not the line's.
        val supermarketOnly = Gson().fromJson("""{"orderItemId": 1, "lineFlashFlag": false, "pickupFlashFlag": true}""", Replenishment::class.java)
        val lineOnly = Gson().fromJson("""{"orderItemId": 2, "lineFlashFlag": true, "pickupFlashFlag": false}""", Replenishment::class.java)

        assertTrue(showFlashButton(Replenishment.Status.CARRY_BACK, null, supermarketOnly))
        assertFalse(showFlashButton(Replenishment.Status.CARRY_BACK, null, lineOnly))
    }
}
