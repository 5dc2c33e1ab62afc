// Stands in for the phone's AndroidKeyStore: an in-memory provider of that name (KeyStore, AES KeyGenerator, AES/CBC/PKCS7Padding).
package ch.ergon.bossard.arimsmobile.stubs.host

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.AlgorithmParameters
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.CipherSpi
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object AndroidKeyStore : Provider("AndroidKeyStore", "1.0", "in-memory stand-in for the phone's key store") {
    /**
     * Keys live only in this map, so they are lost when the process ends; the phone's store keeps
     * them across restarts.
     */
    private val stored = ConcurrentHashMap<String, StoredKey>()

    /**
     * Only the AES key generator and the one AES/CBC/PKCS7Padding cipher are registered, far fewer
     * algorithms than the phone's AndroidKeyStore provider offers.
     */
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
        put("Cipher.AES/CBC/PKCS7Padding", CbcCipher::class.java.name)
        put("Cipher.AES/CBC/PKCS7Padding SupportedKeyClasses", StoredKey::class.java.name)
    }

    fun install() {
        if (Security.getProvider(name) == null) Security.addProvider(this)
    }

    /** Like a key-store key: its material never leaves the store (no encoded form). */
    class StoredKey(val material: ByteArray) : SecretKey {
        override fun getAlgorithm() = "AES"
        override fun getFormat(): String? = null
        override fun getEncoded(): ByteArray? = null
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = stored[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * Gives the time of the call, not the time the key was made as the phone's store does.
         */
        override fun engineGetCreationDate(alias: String): Date? = stored[alias]?.let { Date() }
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            stored[alias] = key as? StoredKey ?: throw InvalidKeyException("only keys made here")
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { stored.remove(alias) }
        override fun engineAliases(): java.util.Enumeration<String> = Collections.enumeration(stored.keys.toList())
        override fun engineContainsAlias(alias: String) = stored.containsKey(alias)
        override fun engineSize() = stored.size
        override fun engineIsKeyEntry(alias: String) = stored.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    /** Makes the key a KeyGenParameterSpec asks for and keeps it under the spec's alias. */
    class Generator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private var random = SecureRandom()
        override fun engineInit(random: SecureRandom?) = throw IllegalStateException("the key store needs a KeyGenParameterSpec")
        override fun engineInit(keysize: Int, random: SecureRandom?) = engineInit(random)
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as? KeyGenParameterSpec ?: throw java.security.InvalidAlgorithmParameterException("KeyGenParameterSpec expected")
            random?.let { this.random = it }
        }
        /**
         * Only the spec's alias and key size are used; its purposes, block modes, paddings and
         * user-authentication requirement are ignored, so the cipher below works with no
         * fingerprint where the phone's store would demand one.
         */
        override fun engineGenerateKey(): SecretKey {
            val spec = spec ?: throw IllegalStateException("not initialised")
            val material = ByteArray((spec.keySize.takeIf { it > 0 } ?: 128) / 8).also { random.nextBytes(it) }
            return StoredKey(material).also { stored[spec.keystoreAlias] = it }
        }
    }

    /** AES/CBC with PKCS#7 padding (the same as the JDK's PKCS5Padding for AES blocks) on a stored key. */
    class CbcCipher : CipherSpi() {
        private val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        private fun plain(key: Key?) = SecretKeySpec((key as? StoredKey ?: throw InvalidKeyException("not a key-store key")).material, "AES")
        override fun engineSetMode(mode: String?) = Unit
        override fun engineSetPadding(padding: String?) = Unit
        override fun engineGetBlockSize() = 16
        override fun engineGetOutputSize(inputLen: Int) = cipher.getOutputSize(inputLen)
        override fun engineGetIV(): ByteArray? = cipher.iv
        override fun engineGetParameters(): AlgorithmParameters? = cipher.parameters
        override fun engineInit(opmode: Int, key: Key?, random: SecureRandom?) = cipher.init(opmode, plain(key), random)
        override fun engineInit(opmode: Int, key: Key?, params: AlgorithmParameterSpec?, random: SecureRandom?) = cipher.init(opmode, plain(key), params, random)
        override fun engineInit(opmode: Int, key: Key?, params: AlgorithmParameters?, random: SecureRandom?) = cipher.init(opmode, plain(key), params, random)
        override fun engineUpdate(input: ByteArray?, offset: Int, len: Int): ByteArray? = cipher.update(input, offset, len)
        override fun engineUpdate(input: ByteArray?, offset: Int, len: Int, output: ByteArray?, outOffset: Int) = cipher.update(input, offset, len, output, outOffset)
        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int): ByteArray = cipher.doFinal(input, offset, len)
        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int, output: ByteArray?, outOffset: Int) = cipher.doFinal(input, offset, len, output, outOffset)
    }
}
