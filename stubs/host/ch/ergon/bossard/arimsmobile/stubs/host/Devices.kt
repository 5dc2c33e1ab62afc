// Stands in for the phone's devices and other apps: camera (scanner, photos), NFC reader, fingerprint sensor, GPU, dialer, mail.
package ch.ergon.bossard.arimsmobile.stubs.host

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.net.Uri
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import me.dm7.barcodescanner.core.BarcodeScannerView
import me.dm7.barcodescanner.core.CameraWrapper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowNfcAdapter
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.concurrent.Executor

class Devices(private val phone: Phone) {
    /** A photo request waiting for the user's `photo FILE` (or `back`). */
    private var photoRequest: Pair<Phone.Entry, ShadowActivity.IntentForResult>? = null

    fun install() {
        val app = phone.app
        val permissions = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        // Every permission the app requests is granted at once here; on a phone the user is asked
        // for the runtime ones and may refuse.
        shadowOf(app).grantPermissions(*permissions.orEmpty())
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        val packages = shadowOf(app.packageManager)
        packages.setSystemFeature(PackageManager.FEATURE_NFC, true)
        packages.setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        for ((action, scheme) in listOf(Intent.ACTION_DIAL to "tel", Intent.ACTION_SENDTO to "mailto")) {
            val other = ComponentName("phone.$scheme", "phone.$scheme.App")
            packages.addActivityIfNotPresent(other)
            packages.addIntentFilterForActivity(other, IntentFilter(action).apply { addDataScheme(scheme); addCategory(Intent.CATEGORY_DEFAULT) })
        }
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
        // The sensor always reports an enrolled fingerprint, unlike a phone with none set up.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        // The GPU: the image cropper asks EGL (which Robolectric lacks) for the largest texture once and keeps the answer here.
        ReflectionHelpers.setStaticField(Class.forName("com.canhub.cropper.BitmapUtils"), "mMaxTextureSize", 4096)
        phone.onOutsideIntent = { caller, started ->
            (started.intent.action == MediaStore.ACTION_IMAGE_CAPTURE).also { if (it) photoRequest = caller to started }
        }
    }

    /** What the devices show: the fingerprint prompt, the camera app waiting for a photo. */
    fun shown(): String? = listOfNotNull(
        ShadowBiometricPrompt.getCurrentPrompt()?.let { "fingerprint prompt: \"${it.title}\" [${it.negativeButtonText}] (finger accept|reject|cancel)" },
        photoRequest?.let { "camera app: waiting for a photo (photo FILE, or back)" },
    ).joinToString("\n  ").ifEmpty { null }

    fun run(verb: String, rest: String): Boolean {
        when (verb) {
            "scan" -> scan(rest)
            "photo" -> photo(File(rest))
            "nfc" -> nfc(rest)
            "finger" -> finger(rest)
            else -> return false
        }
        return true
    }

    /** Back while the camera app is open leaves it without a photo. */
    fun back(): Boolean {
        val (caller, started) = photoRequest ?: return false
        photoRequest = null
        shadowOf(caller.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        return true
    }

    private fun photo(file: File) {
        val (caller, started) = photoRequest ?: throw HostError("no camera app is waiting for a photo")
        if (!file.isFile) throw HostError("no image file ${file.path}")
        val output: Uri? = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
        // Without EXTRA_OUTPUT the whole image goes back in the data extra, where a phone's camera
        // app returns only a small thumbnail there.
        val result = if (output != null) {
            val stream = phone.app.contentResolver.openOutputStream(output) ?: throw HostError("nothing takes the photo at $output")
            stream.use { file.inputStream().copyTo(it) }
            null
        } else Intent().putExtra("data", BitmapFactory.decodeFile(file.path))
        photoRequest = null
        shadowOf(caller.activity).receiveResult(started.intent, Activity.RESULT_OK, result)
    }

    /** The scanner's camera shows a barcode made from the text (a QR code, or `scan FORMAT TEXT` e.g. CODE_128). */
    private fun scan(rest: String) {
        val words = rest.split(Regex("\\s+"), limit = 2)
        val format = BarcodeFormat.values().firstOrNull { it.name == words[0] && words.size == 2 }
        val text = if (format != null) words[1] else rest
        val scanner = views(phone.top!!.activity.window.decorView).filterIsInstance<BarcodeScannerView>().firstOrNull()
            ?: throw HostError("no barcode scanner is open")
        val camera = ReflectionHelpers.getField<CameraWrapper?>(scanner, "mCameraWrapper")?.mCamera
            ?: throw HostError("the scanner's camera is not started")
        val size = camera.parameters.previewSize
        scanner.onPreviewFrame(frame(text, format ?: BarcodeFormat.QR_CODE, size.width, size.height, scanner.rotationCount), camera)
    }

    /** A camera frame (NV21, w x h) that, turned the way the scanner turns it, shows the code upright in the middle. */
    private fun frame(text: String, format: BarcodeFormat, w: Int, h: Int, rotations: Int): ByteArray {
        val turned = rotations == 1 || rotations == 3
        val (uw, uh) = if (turned) h to w else w to h
        val square = format == BarcodeFormat.QR_CODE || format == BarcodeFormat.DATA_MATRIX
        val code: BitMatrix = MultiFormatWriter().encode(text, format, if (square) minOf(uw, uh) / 2 else uw * 3 / 4, if (square) minOf(uw, uh) / 2 else uh / 5)
        val left = (uw - code.width) / 2
        val top = (uh - code.height) / 2
        fun dark(x: Int, y: Int) = x - left in 0 until code.width && y - top in 0 until code.height && code[x - left, y - top]
        var picture = BooleanArray(uw * uh) { dark(it % uw, it / uw) }
        var pw = uw
        var ph = uh
        repeat(if (turned) rotations else 0) {
            val src = picture
            val sw = pw
            picture = BooleanArray(src.size) { i -> src[(i % ph) * sw + (sw - 1 - i / ph)] }
            pw = ph.also { ph = sw }
        }
        return ByteArray(w * h * 3 / 2) { i -> if (i < w * h) (if (picture[i]) 16 else 235).toByte() else 128.toByte() }
    }

    /** An NFC tag holding an NDEF https URI, held to the phone: dispatched to the screen that asked for tags. */
    private fun nfc(uri: String) {
        val top = phone.top ?: return
        val adapter = shadowOf(NfcAdapter.getDefaultAdapter(phone.app))
        val tag = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED, Uri.parse(uri))
        if (adapter.enabledActivity != top.activity ||
            adapter.filters?.none { it.match(phone.app.contentResolver, tag, false, "nfc") >= 0 } == true
        ) throw HostError("this screen takes no such NFC tag")
        // The intent carries only the NDEF messages; a phone's NFC dispatch also adds EXTRA_TAG
        // and EXTRA_ID, which are absent here.
        val intent = Intent(shadowOf(adapter.intent).savedIntent).setAction(tag.action).setData(tag.data)
            .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf<Parcelable>(NdefMessage(NdefRecord.createUri(uri))))
        top.controller.newIntent(intent)
    }

    private fun finger(how: String) {
        ShadowBiometricPrompt.getCurrentPrompt() ?: throw HostError("no fingerprint prompt is open")
        when (how) {
            "accept" -> accept()
            "reject" -> ShadowBiometricPrompt.failCurrentSessionOnce()
            "cancel" -> ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
            else -> throw HostError("finger accept, reject or cancel")
        }
    }

    /** The sensor knows the finger: the prompt's session succeeds with the cipher the app handed to the prompt. */
    private fun accept() {
        val activity = phone.top!!.activity as ViewModelStoreOwner
        val asked = ReflectionHelpers.callInstanceMethod<androidx.biometric.BiometricPrompt.CryptoObject?>(
            ViewModelProvider(activity)[BiometricViewModel::class.java], "getCryptoObject")
        val session = ReflectionHelpers.getStaticField<Any>(ShadowBiometricPrompt::class.java, "currentAuthenticateSession")
        ReflectionHelpers.setStaticField(ShadowBiometricPrompt::class.java, "currentAuthenticateSession", null)
        val callback = ReflectionHelpers.getField<BiometricPrompt.AuthenticationCallback>(session, "callback")
        val crypto = asked?.cipher?.let { BiometricPrompt.CryptoObject(it) }
        ReflectionHelpers.getField<Executor>(session, "executor").execute {
            callback.onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult(crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC))
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
