/*
 * Gives typed access to a screen with a camera button, an image-cropping view from the CanHub
 * cropper library and a scan-text button. A caller inflates the layout, or passes an existing
 * root, and always ends in bind. bind checks the three children in a fixed order: camera button,
 * crop view, then scan button. It returns a binding only when all three are present, and otherwise
 * throws naming the first missing one.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

import com.canhub.cropper.CropImageView;

public final class FragmentOcrImageCropBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cameraButton;

  /**
   * Typed as the cropper library's view, so callers can use its cropping API directly.
   */
  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final Button scanTextButton;

  /**
   * Private; bind is the only path that creates instances, after its null checks.
   */
  private FragmentOcrImageCropBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cameraButton, @NonNull CropImageView cropImageView,
      @NonNull Button scanTextButton) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.cropImageView = cropImageView;
    this.scanTextButton = scanTextButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOcrImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOcrImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching the root, so the view is added only
    // once, by addView below. With attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_ocr_image_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOcrImageCropBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cameraButton;
      Button cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      // This runs only after the camera button was found, so a layout missing both views reports
      // the camera button.
      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.scanTextButton;
      Button scanTextButton = ViewBindings.findChildViewById(rootView, id);
      if (scanTextButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentOcrImageCropBinding((ConstraintLayout) rootView, cameraButton, cropImageView,
          scanTextButton);
    }
    // id holds the last lookup attempted. For example, a layout lacking only scanTextButton
    // reaches here with id set to R.id.scanTextButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
