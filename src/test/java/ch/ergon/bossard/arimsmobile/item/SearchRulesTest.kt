/*
 * Unit-checks three rules the item search depends on. NfcUtil.extractId takes the last path
 * segment of the first URI record that has a path. ItemDTO.contains matches normalised text but
 * only whole label addresses. setHighlightedText bolds every match regardless of case.
 */
package ch.ergon.bossard.arimsmobile.item

import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.os.Parcelable
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView
import ch.ergon.bossard.arimsmobile.api.model.item.ItemDTO
import ch.ergon.bossard.arimsmobile.extensions.setHighlightedText
import ch.ergon.bossard.arimsmobile.utils.NfcUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the item search rests on: an NFC tag to the search text, the item filter, the highlight. */
@RunWith(RobolectricTestRunner::class)
class SearchRulesTest {

    @Test
    fun nfcTagGivesTheLastPathSegmentOfItsFirstUriWithAPath() {
        // A text record and a URI without a path, neither of which yields an id, so the id comes
        // from the second message.
        val noPath = NdefMessage(NdefRecord.createTextRecord("en", "label 82"), NdefRecord.createUri("https://tags.example.com"))
        // The query string is dropped; only the last segment of the path counts.
        val label = NdefMessage(NdefRecord.createUri("https://tags.example.com/label/00:12:4b:00:00:00:00:82?v=2"))
        assertEquals("00:12:4b:00:00:00:00:82", NfcUtil.extractId(arrayOf<Parcelable>(noPath, label)))
        // With no URI that has a path, the result is null, not an empty string.
        assertNull(NfcUtil.extractId(arrayOf<Parcelable>(noPath)))
    }

    @Test
    fun itemFilterMatchesNormalisedTextAndWholeLabelAddresses() {
        // Full-width letters in the description and an upper-case address check that both sides
        // are normalised before matching.
        val item = ItemDTO(1, "HX-M6-20", null, "Ｈｅｘａｇｏｎ screw", null, null, null, null, null, null, setOf("00:12:4B:00:00:00:00:81"))
        assertTrue(item.contains("hexagon"))
        assertTrue(item.contains("00:12:4b:00:00:00:00:81"))
        // A prefix of an address is not a match; only the whole address is.
        assertFalse(item.contains("00:12:4b"))
    }

    @Test
    fun highlightBoldsEveryMatchIgnoringCase() {
        val app = RuntimeEnvironment.getApplication()
        val text = TextView(app).setHighlightedText("Screw, screw", "screw").text as Spanned
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).map { text.getSpanStart(it) to text.getSpanEnd(it) }
        // Both occurrences are bold, at 0 to 5 and 7 to 12, whatever their case.
        assertEquals(listOf(0 to 5, 7 to 12), bold.sortedBy { it.first })
        // Null text shows a dash.
        assertEquals("-", TextView(app).setHighlightedText(null, "screw").text.toString())
    }
}
