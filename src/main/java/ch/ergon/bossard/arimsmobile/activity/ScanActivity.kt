/*
 * Opens a camera barcode scanner and returns the first decoded code to the caller as the activity
 * result. onCreate builds the scanner view only once camera permission is present, and asks for
 * the permission if it is missing. onResume and onPause start and stop the camera, but only when
 * that view exists. When the scanner reports a result, its text and format are written into the
 * result intent under RESULT_SCAN and RESULT_SCAN_FORMAT, and the activity finishes.
 */
package ch.ergon.bossard.arimsmobile.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import me.dm7.barcodescanner.zxing.ZXingScannerView
import me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler

class ScanActivity : BaseActivity(), ResultHandler {
    /**
     * Restricts decoding to these nine formats; codes in other formats are not reported.
     */
    private val barcodeFormats: Set<BarcodeFormat> = setOf(
        BarcodeFormat.EAN_13,
        BarcodeFormat.EAN_8,
        BarcodeFormat.ITF,
        BarcodeFormat.CODE_39,
        BarcodeFormat.CODE_128,
        BarcodeFormat.DATA_MATRIX,
        BarcodeFormat.QR_CODE,
        BarcodeFormat.UPC_A,
        BarcodeFormat.UPC_E
    )
    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires; a denial leaves scannerView null, so no camera is started.
     */
    private val requestCameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                createZBarScanner()
            }
        }
    private var scannerView: ZXingScannerView? = null

    public override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        createZBarScannerWithPermissionCheck()
    }

    public override fun onResume() {
        super.onResume()
        // Null while permission has not been granted yet or after it was refused.
        if (scannerView != null) {
            scannerView!!.setResultHandler(this)
            scannerView!!.startCamera()
        }
    }

    public override fun onPause() {
        super.onPause()
        scannerView?.stopCamera()
    }

    companion object {
        private val TAG = ScanActivity::class.java.name
        /**
         * Keys the caller uses to read the scan back from the result intent.
         */
        val RESULT_SCAN = BundleParam<String>(ScanActivity.Companion, "RESULT_SCAN")
        val RESULT_SCAN_FORMAT = BundleParam<BarcodeFormat>(ScanActivity.Companion, "RESULT_SCAN_FORMAT")
    }

    override fun handleResult(rawResult: Result) {
        val msg = java.lang.String.format("Content: %s, Format: %s", rawResult.text, rawResult.barcodeFormat)
        Log.d(TAG, msg)
        val resultIntent = Intent()
        setResult(Activity.RESULT_OK, resultIntent.putParam(RESULT_SCAN, rawResult.text)
            .putParam(RESULT_SCAN_FORMAT, rawResult.barcodeFormat))
        // Ends the screen after the first result, handing the intent back to the caller.
        finish()
    }

    private fun createZBarScannerWithPermissionCheck() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            createZBarScanner()
        } else {
            requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    internal fun createZBarScanner() {
        scannerView = ZXingScannerView(this)
        scannerView?.setFormats(barcodeFormats.toList())
        setContentView(scannerView)
    }
}
