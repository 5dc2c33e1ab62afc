/*
 * Binds the fragment_cr_item_detail layout, a ConstraintLayout root holding an apply button and a
 * RecyclerView. inflate produces the tree, and bind resolves both children by id, throwing
 * NullPointerException with the first absent id's resource name. The returned object just carries
 * the three views.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class FragmentCrItemDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCrItemDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button applyButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCrItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; parent only supplies layout params, and attaching happens below
    // when requested.
    View root = inflater.inflate(R.layout.fragment_cr_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrItemDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // applyButton is checked before recyclerView, so if both are missing the message names
      // applyButton.
      id = R.id.applyButton;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast runs only after both lookups succeed. A root of another type therefore fails
      // here with ClassCastException rather than with the missing-id error.
      return new FragmentCrItemDetailBinding((ConstraintLayout) rootView, applyButton,
          recyclerView);
    }
    // id still holds the failed lookup when control arrives here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
