/*
 * Binds the items screen layout, whose root is a LinearLayout, to typed fields for its delivery
 * and item list TextViews. inflate builds the tree and passes the root to bind. bind looks up
 * deliveryListView before itemListView and constructs the binding only when both exist. Otherwise
 * it throws with the resource name of the first missing view.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ActivityItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deliveryListView;

  @NonNull
  public final TextView itemListView;

  private ActivityItemsBinding(@NonNull LinearLayout rootView, @NonNull TextView deliveryListView,
      @NonNull TextView itemListView) {
    this.rootView = rootView;
    this.deliveryListView = deliveryListView;
    this.itemListView = itemListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root so bind sees it. parent is used for layout
    // params only, and attachToParent decides attachment below.
    View root = inflater.inflate(R.layout.activity_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemsBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.deliveryListView;
      TextView deliveryListView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryListView == null) {
        break missingId;
      }

      id = R.id.itemListView;
      TextView itemListView = ViewBindings.findChildViewById(rootView, id);
      if (itemListView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; both views were looked up among its
      // descendants, not on the root itself.
      return new ActivityItemsBinding((LinearLayout) rootView, deliveryListView, itemListView);
    }
    // If both views are missing, only deliveryListView's name is reported, since it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
