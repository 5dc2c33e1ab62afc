/*
 * Wraps a token string with UTF-8 byte conversion.
 */
package ch.ergon.bossard.arimsmobile.api.model.auth

import java.nio.charset.Charset

@JvmInline
value class LoginToken(val value: String) {
    /**
     * Decodes as UTF-8, matching toByteArray, so bytes round-trip.
     */
    constructor(byteArray: ByteArray) : this(String(byteArray, Charset.forName("UTF-8")))

    fun toByteArray(): ByteArray = value.toByteArray(Charset.forName("UTF-8"))

    override fun toString(): String = value
}
