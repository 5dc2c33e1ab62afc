/*
 * Gives typed access to the list_entry_delivery_header layout, whose ConstraintLayout root
 * contains two TextViews, deliveryContentText and deliveryDateText. The inflate overloads create
 * the view hierarchy and delegate to bind. bind resolves both children by id and returns a binding
 * only when both exist; a missing child ends in a NullPointerException carrying its resource name.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ListEntryDeliveryHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deliveryContentText;

  @NonNull
  public final TextView deliveryDateText;

  private ListEntryDeliveryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deliveryContentText, @NonNull TextView deliveryDateText) {
    this.rootView = rootView;
    this.deliveryContentText = deliveryContentText;
    this.deliveryDateText = deliveryDateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntryDeliveryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root is inflated without a parent's layout
    // params and left detached, so a caller can add it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryDeliveryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_entry_delivery_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryDeliveryHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.deliveryContentText;
      TextView deliveryContentText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryContentText == null) {
        break missingId;
      }

      id = R.id.deliveryDateText;
      TextView deliveryDateText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDateText == null) {
        break missingId;
      }

      return new ListEntryDeliveryHeaderBinding((ConstraintLayout) rootView, deliveryContentText,
          deliveryDateText);
    }
    // This runs only after a break, so id holds the id whose lookup failed. getResourceName turns
    // that integer into its full resource name for the message; for example, a missing date text
    // is reported under deliveryDateText rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
