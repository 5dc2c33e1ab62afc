/*
 * Binds the fragment_tour_edit_cart layout, whose root must be a CoordinatorLayout holding a
 * LinearLayout with ID cartListContainer. inflate builds the tree and hands it to bind, which
 * finds that one child. The root is exposed twice, through getRoot and through the
 * coordinatorLayout field.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class FragmentTourEditCartBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout cartListContainer;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  private FragmentTourEditCartBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout cartListContainer, @NonNull CoordinatorLayout coordinatorLayout) {
    this.rootView = rootView;
    this.cartListContainer = cartListContainer;
    this.coordinatorLayout = coordinatorLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTourEditCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTourEditCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps the parent's layout params.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tour_edit_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTourEditCartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cartListContainer;
      LinearLayout cartListContainer = ViewBindings.findChildViewById(rootView, R.id.cartListContainer);
      if (cartListContainer == null) {
        break missingId;
      }

      // This cast runs only after the lookup has succeeded, so a missing cartListContainer is
      // reported before a wrong root type could raise ClassCastException.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      return new FragmentTourEditCartBinding((CoordinatorLayout) rootView, cartListContainer,
          coordinatorLayout);
    }
    // Only one ID is checked in this block, so the message always names cartListContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
