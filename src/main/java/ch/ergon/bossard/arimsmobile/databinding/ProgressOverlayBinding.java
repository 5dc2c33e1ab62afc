/*
 * Wraps a progress overlay whose FrameLayout root contains an icon ImageView, and exposes the icon
 * and the root, the latter under a second name. Both inflate overloads inflate the layout and call
 * bind, which requires the icon child and otherwise throws a NullPointerException naming its id.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ProgressOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView progressOverlayIcon;

  @NonNull
  public final FrameLayout progressOverlayLayout;

  private ProgressOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView progressOverlayIcon, @NonNull FrameLayout progressOverlayLayout) {
    this.rootView = rootView;
    this.progressOverlayIcon = progressOverlayIcon;
    this.progressOverlayLayout = progressOverlayLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by hand below.
    View root = inflater.inflate(R.layout.progress_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressOverlayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.progressOverlayIcon;
      ImageView progressOverlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressOverlayIcon == null) {
        break missingId;
      }

      // progressOverlayLayout is the root, not a child, so no lookup is needed and it is the same
      // object getRoot() returns; a root of another type throws ClassCastException.
      FrameLayout progressOverlayLayout = (FrameLayout) rootView;

      return new ProgressOverlayBinding((FrameLayout) rootView, progressOverlayIcon,
          progressOverlayLayout);
    }
    // Only one lookup can fail, so id here is always the icon's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
