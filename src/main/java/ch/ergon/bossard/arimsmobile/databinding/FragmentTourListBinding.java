/*
 * Binds the fragment_tour_list layout, which exposes only its FrameLayout root and no child views.
 * inflate builds the tree and hands it to bind, which checks for null and casts the root.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ch.ergon.bossard.arimsmobile.R;

public final class FragmentTourListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentTourListBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTourListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTourListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tour_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTourListBinding bind(@NonNull View rootView) {
    // Explicit check despite the annotation: a null root fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // For a non-null root only the cast can fail; anything but a FrameLayout raises
    // ClassCastException.
    return new FragmentTourListBinding((FrameLayout) rootView);
  }
}
