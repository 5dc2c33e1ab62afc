/*
 * Binds the fragment_cr_rack_src layout, a ConstraintLayout root holding a header MenuItemView and
 * a RackView. inflate builds the tree and calls bind. bind takes the root as coordinatorLayout,
 * then finds the two children and throws NullPointerException naming the first one absent. The
 * instance exposes the children and the root under its public name.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.rack.view.RackView;
import ch.ergon.bossard.arimsmobile.views.MenuItemView;

public final class FragmentCrRackSrcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, so the field does not refer to a separate child view.
   */
  @NonNull
  public final ConstraintLayout coordinatorLayout;

  @NonNull
  public final MenuItemView headerView;

  @NonNull
  public final RackView rackView;

  private FragmentCrRackSrcBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout coordinatorLayout, @NonNull MenuItemView headerView,
      @NonNull RackView rackView) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.headerView = headerView;
    this.rackView = rackView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCrRackSrcBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrRackSrcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind gets the layout root. A true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_cr_rack_src, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrRackSrcBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root with no lookup or null check. A root that is not a ConstraintLayout
      // throws ClassCastException here, before any child is searched.
      ConstraintLayout coordinatorLayout = (ConstraintLayout) rootView;

      // headerView is resolved before rackView, so if both are absent only headerView is reported.
      id = R.id.headerView;
      MenuItemView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.rackView;
      RackView rackView = ViewBindings.findChildViewById(rootView, id);
      if (rackView == null) {
        break missingId;
      }

      return new FragmentCrRackSrcBinding((ConstraintLayout) rootView, coordinatorLayout,
          headerView, rackView);
    }
    // id still names the lookup that returned null when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
