package ch.ergon.bossard.arimsmobile.utils

import android.content.IntentFilter
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.os.Parcelable

object NfcUtil {
    /*
     * Only NDEF messages with the https schema are handled.
     */

    private const val SCHEMA = "https"

    /**
     * Returns the id from the first NDEF message that has a URI record with a path, or null for
     * null or empty input.
     */
    @JvmStatic
    fun extractId(rawMessages: Array<Parcelable>?) = rawMessages
        ?.filterIsInstance<NdefMessage>()
        ?.mapNotNull { it.extractId() }
        ?.firstOrNull()

    //returns the last path segment of the first uri record that has one
    fun NdefMessage.extractId() = this
        .records
        .mapNotNull { it.toUri() }
        .mapNotNull { it.lastPathSegment }
        .firstOrNull()

    /**
     * Restricts NDEF dispatch to the https scheme so that only such URIs reach extractId.
     */
    @JvmStatic
    fun createIntentFilter() = IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED).apply { addDataScheme(SCHEMA) }
}
