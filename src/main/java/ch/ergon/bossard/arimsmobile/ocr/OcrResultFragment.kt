/*
 * Runs on-device Latin text recognition on a cropped image stored in the host activity's private
 * files and shows the recognized text so the user can pass it on. newInstance puts the file name
 * into the fragment arguments, and onCreate reads it back. onAttach binds the host as both the
 * BaseActivity and the result listener. After the view is created, OCR starts. A successful result
 * reveals the proceed button, which hands the field's current text to the host.
 */
package ch.ergon.bossard.arimsmobile.ocr

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.FragmentListener
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.databinding.FragmentOcrResultsBinding
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.showErrorDialog
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OcrResultFragment : AbstractProgressFragment() {

    interface OcrResultFragmentListener : FragmentListener {
        fun handleOcrResult(scannedText: String)
    }

    private var _binding: FragmentOcrResultsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var listener: OcrResultFragmentListener
    private lateinit var croppedImageFilename: String
    private val recognizer: TextRecognizer =
        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
    private lateinit var baseActivity: BaseActivity

    companion object {
        private const val TAG = "OcrResultFragment"
        /**
         * Read back in onCreate from arguments, which are kept across recreation. This fragment
         * never writes it into saved state itself.
         */
        private val PARAM_CROPPED_IMAGE_FILENAME: BundleParam<String> = BundleParam(this, "PARAM_CROPPED_IMAGE_FILENAME")

        fun newInstance(croppedImageFilename: String): OcrResultFragment {
            val fragment = OcrResultFragment()
            val bundle = Bundle()
            bundle.putParam(PARAM_CROPPED_IMAGE_FILENAME, croppedImageFilename)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException unless the host is a BaseActivity that also
        // implements OcrResultFragmentListener.
        baseActivity = context as BaseActivity
        listener = context as OcrResultFragmentListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the filename stays uninitialized, so the later read in recognizeText
        // throws and is reported as an OCR error.
        arguments?.let {
            croppedImageFilename = it.getParam(PARAM_CROPPED_IMAGE_FILENAME)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOcrResultsBinding.inflate(inflater, container, false)
        binding.root.setBackgroundResource(R.color.cellBackgroundColor)
        baseActivity.setTitle(R.string.ocr_result_title)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Kept hidden until updateUI receives a non-null result, so the listener can only be
        // called after recognition has finished.
        binding.proceedButton.gone()
        binding.proceedButton.setOnClickListener {
            // Reads the field at click time, so the host gets whatever the field holds then.
            listener.handleOcrResult(binding.scannedText.text.toString())
        }
        performOCR()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun performOCR() {
        loading {
            recognizeText()
        }
    }

    private suspend fun recognizeText() {
        withContext(Dispatchers.IO) {
            try {
                // Resolves the name against the activity's private file directory; for example,
                // "crop.jpg" becomes a file URI pointing into that directory.
                val uri = Uri.fromFile(baseActivity.getFileStreamPath(croppedImageFilename))
                val image = InputImage.fromFilePath(requireContext(), uri)
                // process returns a Task, and this block returns at once; the listeners below run
                // later, on the main thread by default for Task callbacks.
                recognizer.process(image)
                    .addOnSuccessListener { visionText ->
                        if (_binding != null) updateUI(visionText.text)
                    }
                    .addOnFailureListener { e ->
                        onOcrError(e)
                    }
            } catch (e: Exception) {
                // Catches failures to load the image, including an unset filename; the dialog is
                // shown from the main thread.
                withContext(Dispatchers.Main) { onOcrError(e) }
            }
        }
    }

    private fun onOcrError(e: Exception) {
        Log.e(TAG, "error recognizing text", e)
        showErrorDialog(baseActivity, R.string.ocr_error)
    }

    /**
     * Any non-null string, even an empty one, reveals the proceed button and fills the field; null
     * shows the same error dialog as a failed recognition.
     */
    internal fun updateUI(result: String?) {
        if (result != null) {
            binding.proceedButton.show()
            binding.scannedText.setText(result)
        } else {
            showErrorDialog(baseActivity, R.string.ocr_error)
        }
    }
}
