package ch.ergon.bossard.arimsmobile.ocr

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.databinding.FragmentOcrImageCropBinding
import ch.ergon.bossard.arimsmobile.extensions.replaceAnimated
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import java.io.File

/**
 * Takes a photo, lets the user crop it to the text to read, writes the crop to app-private files
 * and hands it on to OcrResultFragment in the same container.
 */
class OcrImageCropFragment : AbstractProgressFragment() {

    private var _binding: FragmentOcrImageCropBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private val requestCameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                takePhoto()
            }
        }

    private val takePictureLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { saved: Boolean ->
            if (saved) {
                binding.cropImageView.setImageUriAsync(photoUri())
            }
        }

    companion object {
        private const val PHOTO_FILENAME = "ocr_photo.jpg"
        private const val CROPPED_IMAGE_FILENAME = "ocr_cropped.png"
        // The image cropper library's file provider; its paths include the app's files directory.
        private const val FILE_PROVIDER_SUFFIX = ".cropper.fileprovider"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOcrImageCropBinding.inflate(inflater, container, false)
        binding.root.setBackgroundResource(R.color.cellBackgroundColor)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(R.string.combo_search_ocr)
        binding.cameraButton.setOnClickListener { takePhotoWithPermissionCheck() }
        binding.scanTextButton.setOnClickListener { scanText() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The app declares the camera permission (for the barcode scanner), so the camera app may only
     * be asked for a photo once it is granted.
     */
    private fun takePhotoWithPermissionCheck() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            takePhoto()
        } else {
            requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun takePhoto() {
        takePictureLauncher.launch(photoUri())
    }

    private fun photoUri(): Uri {
        val context = requireContext()
        return FileProvider.getUriForFile(context, context.packageName + FILE_PROVIDER_SUFFIX, File(context.filesDir, PHOTO_FILENAME))
    }

    /**
     * Without a photo there is no crop, and the button does nothing.
     */
    private fun scanText() {
        val croppedImage = binding.cropImageView.getCroppedImage() ?: return
        requireContext().openFileOutput(CROPPED_IMAGE_FILENAME, Context.MODE_PRIVATE).use { out ->
            croppedImage.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        parentFragmentManager.replaceAnimated(id, OcrResultFragment.newInstance(CROPPED_IMAGE_FILENAME))
    }
}
