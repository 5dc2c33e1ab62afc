/*
 * Binds the activity_contact layout to typed fields. inflate builds the view tree, and bind looks
 * up the included recycler view layout under the root and wraps it in its own binding class. bind
 * casts the root to FrameLayout and throws a NullPointerException naming the id when the include
 * is missing.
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

/**
 * Binds activity_contact: the included recycler view layout under a FrameLayout root.
 */
public final class ActivityContactBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentRecyclerviewBinding recyclerviewInclude;

  private ActivityContactBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentRecyclerviewBinding recyclerviewInclude) {
    this.rootView = rootView;
    this.recyclerviewInclude = recyclerviewInclude;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view comes back detached and its root layout parameters are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, so the returned root is the inflated view.
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.recyclerview_include;
      View recyclerviewInclude = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewInclude == null) {
        break missingId;
      }
      // The included view is handed to its own binding class, which resolves the views inside it.
      FragmentRecyclerviewBinding binding_recyclerviewInclude = FragmentRecyclerviewBinding.bind(recyclerviewInclude);

      return new ActivityContactBinding((FrameLayout) rootView, binding_recyclerviewInclude);
    }
    // getResourceName gives the id in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
