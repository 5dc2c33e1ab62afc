/*
 * Exercises the four ways the item list is searched, each against the stub backend logged in as
 * worker: typed text, a barcode from the scan screen, text recognised in a photo, and an NFC
 * intent. setUp waits for the unfiltered list of four items, so every test starts from the full
 * list. shown then waits until the adapter count, a finished layout and the child views all agree
 * on the filtered count before reading item numbers. Results from the screens that the list starts
 * for a result are handed back through the shadow's receiveResult, as the framework would do when
 * those screens finish.
 */
package ch.ergon.bossard.arimsmobile.item

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.os.Parcelable
import android.provider.MediaStore
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.ScanActivity
import ch.ergon.bossard.arimsmobile.activity.column
import ch.ergon.bossard.arimsmobile.activity.loginAs
import ch.ergon.bossard.arimsmobile.activity.startBackend
import ch.ergon.bossard.arimsmobile.activity.waitFor
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import com.canhub.cropper.CropImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

/** The item list searched by typed text, a scanned code, text read from a photo and an NFC tag. */
@RunWith(RobolectricTestRunner::class)
class ItemSearchTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Kept so that an NFC intent can be delivered to the running activity with newIntent.
     */
    private lateinit var controller: ActivityController<ItemListActivity>
    private val screen get() = controller.get()
    private val list get() = screen.findViewById<RecyclerView>(R.id.recyclerView)

    @Before
    fun setUp() {
        startBackend()
        loginAs("worker")
        controller = Robolectric.buildActivity(ItemListActivity::class.java).setup()
        waitFor { list.adapter?.itemCount == 4 }
    }

    @After
    fun tearDown() = StubBackend.stop()

    /** The item numbers of the rows shown, once the search has settled on [count] rows. */
    private fun shown(count: Int): List<String> {
        // All three conditions are needed: the adapter count changes before layout, so until
        // layout has run the children can still show the previous rows.
        waitFor { list.adapter!!.itemCount == count && !list.isLayoutRequested && list.childCount == count }
        return list.column(R.id.customerItemNumberText)
    }

    @Test
    fun typedTextShowsTheMatchingItemsWithTheMatchInBold() {
        // The query is upper case while the match is lower case, so the bold span shows that
        // matching ignores case and marks the description's own text.
        screen.findViewById<EditText>(R.id.searchEditText).setText("SCREW")
        assertEquals(listOf("C-1001"), shown(1))
        val description = list.getChildAt(0).findViewById<TextView>(R.id.descriptionText).text as Spanned
        val bold = description.getSpans(0, description.length, StyleSpan::class.java).single { it.style == Typeface.BOLD }
        assertEquals("screw", description.substring(description.getSpanStart(bold), description.getSpanEnd(bold)))
    }

    @Test
    fun aScannedCodeIsTheSearch() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        screen.findViewById<View>(R.id.optionQrBarcode).performClick()
        // The scan option starts ScanActivity for a result. The test builds that activity from the
        // same intent and feeds it a decoded CODE_128 result directly, without a camera.
        val request = shadowOf(screen).nextStartedActivityForResult.intent
        val scanner = Robolectric.buildActivity(ScanActivity::class.java, request).setup().get()
        scanner.handleResult(Result("WS-6.4", null, null, BarcodeFormat.CODE_128))
        // Hands the scanner's result code and data back to the list screen, which then searches
        // for the scanned code.
        shadowOf(screen).receiveResult(request, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        assertEquals(listOf("C-1002"), shown(1))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo's pixels reach the text recognition
    fun textReadFromAPhotoIsTheSearch() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The GPU's largest texture, which the image cropper asks EGL for (Robolectric has no EGL).
        ReflectionHelpers.setStaticField(Class.forName("com.canhub.cropper.BitmapUtils"), "mMaxTextureSize", 4096)
        screen.findViewById<View>(R.id.optionOcr).performClick()
        waitFor { screen.findViewById<View>(R.id.cameraButton) != null }
        screen.findViewById<View>(R.id.cameraButton).performClick()
        val camera = shadowOf(screen).nextStartedActivityForResult.intent
        // A white 600 by 200 image with "Washer" drawn in 64-point black sans-serif, so text
        // recognition has clear glyphs to read.
        val photo = BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB).apply {
            createGraphics().run { color = Color.WHITE; fillRect(0, 0, 600, 200); color = Color.BLACK; font = Font(Font.SANS_SERIF, Font.PLAIN, 64); drawString("Washer", 60, 120) }
        }
        // Writes the PNG to the URI the camera intent named in EXTRA_OUTPUT, then reports
        // RESULT_OK with no data, as a camera app would.
        app.contentResolver.openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { ImageIO.write(photo, "png", it) }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null)
        // The cropper loads the photo asynchronously; a cropped image exists only once it has
        // loaded.
        waitFor { screen.findViewById<CropImageView>(R.id.cropImageView).getCroppedImage() != null }
        screen.findViewById<View>(R.id.scanTextButton).performClick()
        // The proceed button is shown once recognition has produced text.
        waitFor { screen.findViewById<View>(R.id.proceedButton)?.isShown == true }
        screen.findViewById<View>(R.id.proceedButton).performClick()
        // The recognised word must narrow the list to the one item C-1002.
        assertEquals(listOf("C-1002"), shown(1))
    }

    @Test
    fun anNfcTagIsTheSearch() {
        // A single URI record. The test expects the item C-1001 to be found from this tag alone.
        val tag = NdefMessage(NdefRecord.createUri("https://tags.example.com/label/00:12:4b:00:00:00:00:82"))
        // Delivered through newIntent, the way a running activity receives a discovered tag.
        controller.newIntent(Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf<Parcelable>(tag)))
        assertEquals(listOf("C-1001"), shown(1))
    }
}
