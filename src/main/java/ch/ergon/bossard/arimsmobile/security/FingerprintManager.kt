/*
 * Stores a login token behind a fingerprint and reads it back, using an AES key kept in the
 * Android keystore that can only be used after biometric authentication. The save path creates
 * that key, builds an encrypting cipher and passes it to a BiometricPrompt; once the user
 * authenticates, the encrypted token and its IV go to PreferencesStorage. The restore path needs
 * that saved key and IV, builds a decrypting cipher and, once the user authenticates, decrypts the
 * stored token and hands it to Api. Any exception, missing key or IV, or prompt error ends in the
 * caller's fallback action.
 */
package ch.ergon.bossard.arimsmobile.security

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.auth.LoginToken
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

class FingerprintManager(private val ctx: FragmentActivity) {

    companion object {
        private const val KEYSTORE = "AndroidKeyStore"
        private const val KEY_NAME = "MY_KEY"
        private const val ALGORITHM = "AES"
        private const val BLOCK_MODE = "CBC"
        private const val PADDING = "PKCS7Padding"
        /**
         * Builds the transformation string "AES/CBC/PKCS7Padding", shared by both ciphers so that
         * what is encrypted can be decrypted.
         */
        private fun keyTransformation() = listOf(ALGORITHM, BLOCK_MODE, PADDING).joinToString("/")
    }

    /**
     * The Android keystore must be loaded before keys can be read from it; null means no password.
     */
    private val keyStore: KeyStore = KeyStore.getInstance(KEYSTORE).apply { load(null) }

    fun showRestoreFingerprintPrompt(fallbackAction: () -> Unit, proceedAction: () -> Unit) {
        try {
            // A missing key or IV means nothing was saved, so the fallback runs; a key that can no
            // longer be used throws and also reaches the fallback.
            keyStore.getKey(KEY_NAME, null)?.let { secretKey ->
                PreferencesStorage.getIV(ctx)?.let { iv ->
                    handleRestoreFingerprint(getRestoreCipher(secretKey as SecretKey, iv), fallbackAction, proceedAction)
                } ?: fallbackAction()
            } ?: fallbackAction()
        } catch (e: Exception) {
            fallbackAction()
        }
    }

    fun showSaveFingerprintPrompt(loginToken: LoginToken, fallbackAction: () -> Unit, successAction: () -> Unit) {
        try {
            // Generates a fresh key under the same alias each time, replacing any earlier key, so
            // only the most recently saved token can be decrypted.
            handleSaveFingerprint(getSaveCipher(createKey()), loginToken, fallbackAction, successAction)
        } catch (e: Exception) {
            fallbackAction()
        }
    }

    private fun createKey(): SecretKey {
        return KeyGenerator.getInstance(ALGORITHM, KEYSTORE).apply {
            init(
                KeyGenParameterSpec.Builder(
                    KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                ).setBlockModes(BLOCK_MODE)
                    .setEncryptionPaddings(PADDING)
                    .setUserAuthenticationRequired(true)
                    .build()
            )
        }.generateKey()
    }

    private fun getRestoreCipher(secretKey: SecretKey, iv: ByteArray): Cipher {
        return Cipher.getInstance(keyTransformation()).apply {
            // In CBC mode the IV must be the one recorded when the token was encrypted, or the
            // decrypted bytes will not match.
            init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
        }
    }

    private fun getSaveCipher(secretKey: SecretKey): Cipher {
        return Cipher.getInstance(keyTransformation()).apply {
            // No IV is given here, so the keystore picks one; it is read from the cipher after
            // authentication and saved for the restore path.
            init(Cipher.ENCRYPT_MODE, secretKey)
        }
    }

    private fun handleRestoreFingerprint(
        cipher: Cipher,
        fallbackAction: () -> Unit,
        proceedAction: () -> Unit
    ) {
        val executor = Executors.newSingleThreadExecutor()

        // BiometricPrompt runs these callbacks on the single-thread executor, not on the UI
        // thread.
        BiometricPrompt(ctx, executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // If the result has no crypto object or cipher, neither proceedAction nor
                // fallbackAction runs.
                result.cryptoObject?.cipher?.doFinal(PreferencesStorage.getLoginToken(ctx))?.let { token ->
                    Api.setLoginToken(LoginToken(token).toString())
                    proceedAction()
                }
            }

            // Cancelling, pressing the negative button or any other prompt error ends here; a
            // rejected fingerprint does not, because onAuthenticationFailed is not overridden, so
            // the prompt stays open.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                fallbackAction()
            }
        }).authenticate(
            biometricPromptInfo(PromptInfoMode.RESTORE),
            BiometricPrompt.CryptoObject(cipher)
        )
    }

    private fun handleSaveFingerprint(
        cipher: Cipher,
        loginToken: LoginToken,
        fallbackAction: () -> Unit,
        proceedAction: () -> Unit
    ) {
        val executor = Executors.newSingleThreadExecutor()

        BiometricPrompt(ctx, executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // The IV is taken from the authenticated cipher so the token can be decrypted later
                result.cryptoObject?.cipher?.let { cypher ->
                    PreferencesStorage.saveEncryptedLoginToken(
                        loginToken.toByteArray().let { cipher.doFinal(it) },
                        cypher.iv,
                        ctx
                    )
                    // The plain token is handed to Api only after the encrypted copy has been
                    // stored.
                    Api.setLoginToken(loginToken.toString())
                    proceedAction()
                }
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                fallbackAction()
            }
        }).authenticate(
            biometricPromptInfo(PromptInfoMode.SAVE),
            BiometricPrompt.CryptoObject(cipher)
        )
    }

    private fun biometricPromptInfo(mode: PromptInfoMode): BiometricPrompt.PromptInfo {
        val (title, btnText) = when (mode) {
            // Restoring offers a plain cancel, while saving offers a choice to turn down
            // fingerprint login; both lead to the fallback action.
            PromptInfoMode.RESTORE -> R.string.fingerprint_restore_title to android.R.string.cancel
            PromptInfoMode.SAVE -> R.string.fingerprint_save_title to R.string.fingerprint_save_not_wanted
        }
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(ctx.getString(title))
            .setNegativeButtonText(ctx.getString(btnText))
            .build()
    }

    private enum class PromptInfoMode {
        RESTORE, SAVE
    }
}
