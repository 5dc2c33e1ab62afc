/*
 * Binds the list_add_replenishment layout: a FrameLayout root with one required TextView,
 * add_replenishment. inflate builds the tree and always ends in bind. bind finds that child by ID,
 * or throws a NullPointerException naming it.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ListAddReplenishmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addReplenishment;

  private ListAddReplenishmentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView addReplenishment) {
    this.rootView = rootView;
    this.addReplenishment = addReplenishment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAddReplenishmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAddReplenishmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view by hand. A parent is only required when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_add_replenishment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAddReplenishmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, id can only be add_replenishment when the block is left by break.
      id = R.id.add_replenishment;
      TextView addReplenishment = ViewBindings.findChildViewById(rootView, R.id.add_replenishment);
      if (addReplenishment == null) {
        break missingId;
      }

      // The root is cast only after the lookup, so a wrong root type surfaces as
      // ClassCastException only when the child exists.
      return new ListAddReplenishmentBinding((FrameLayout) rootView, addReplenishment);
    }
    // The resource name, such as one ending in id/add_replenishment, makes the missing view
    // identifiable in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
