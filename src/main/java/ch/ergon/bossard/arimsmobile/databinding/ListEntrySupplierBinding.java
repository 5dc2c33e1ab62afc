/*
 * Wraps a supplier list row rooted in a ConstraintLayout and exposes its name and number
 * TextViews. inflate inflates the layout, optionally adds it to the parent, and calls bind. bind
 * finds both children by id and builds the instance only when both exist; otherwise it throws a
 * NullPointerException that names the missing id.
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

public final class ListEntrySupplierBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView supplierName;

  @NonNull
  public final TextView supplierNumber;

  private ListEntrySupplierBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView supplierName, @NonNull TextView supplierNumber) {
    this.rootView = rootView;
    this.supplierName = supplierName;
    this.supplierNumber = supplierNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntrySupplierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntrySupplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from the parent without
    // adding the view; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.list_entry_supplier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntrySupplierBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in field order, so if both views are absent the message names supplierName,
      // the first one checked.
      id = R.id.supplierName;
      TextView supplierName = ViewBindings.findChildViewById(rootView, id);
      if (supplierName == null) {
        break missingId;
      }

      id = R.id.supplierNumber;
      TextView supplierNumber = ViewBindings.findChildViewById(rootView, id);
      if (supplierNumber == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after the lookups, so a wrong root type with the right
      // children throws ClassCastException instead of the missing-id error.
      return new ListEntrySupplierBinding((ConstraintLayout) rootView, supplierName,
          supplierNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
