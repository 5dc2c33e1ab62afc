/*
 * Gives typed access to a frame layout that holds a rack view and an included progress-logo
 * template. The frame is also exposed as a container field. The inflate overloads create the tree
 * and always end in bind. bind first binds the include, then finds the rack view. It takes the
 * container from the root itself, so only two lookups can fail.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.rack.view.RackView;

public final class FragmentRackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The nested binding of the included progress template.
   */
  @NonNull
  public final ProgressThrobberLogoBinding progressLogoInclude;

  @NonNull
  public final RackView rackView;

  /**
   * The same object as the root that getRoot returns, exposed under its own name.
   */
  @NonNull
  public final FrameLayout rackViewContainer;

  private FragmentRackBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressThrobberLogoBinding progressLogoInclude, @NonNull RackView rackView,
      @NonNull FrameLayout rackViewContainer) {
    this.rootView = rootView;
    this.progressLogoInclude = progressLogoInclude;
    this.rackView = rackView;
    this.rackViewContainer = rackViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; a true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_rack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRackBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.progress_logo_include;
      View progressLogoInclude = ViewBindings.findChildViewById(rootView, id);
      if (progressLogoInclude == null) {
        break missingId;
      }
      // The include is bound through its own binding class before the rack view is looked up, so a
      // missing include is reported first.
      ProgressThrobberLogoBinding binding_progressLogoInclude = ProgressThrobberLogoBinding.bind(progressLogoInclude);

      id = R.id.rackView;
      RackView rackView = ViewBindings.findChildViewById(rootView, id);
      if (rackView == null) {
        break missingId;
      }

      // The container is the root view itself and is taken by cast with no lookup, so it can never
      // be reported missing. The cast also requires the root to be a FrameLayout.
      FrameLayout rackViewContainer = (FrameLayout) rootView;

      return new FragmentRackBinding((FrameLayout) rootView, binding_progressLogoInclude, rackView,
          rackViewContainer);
    }
    // Only two lookups can break out, so the message names either R.id.progress_logo_include or
    // R.id.rackView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
