/*
 * Holds direct references to the views of the list_entry_customer layout: a LinearLayout root and
 * two TextViews for the customer number and name. Either inflate overload inflates the layout and
 * passes the new root to bind. bind can also be called on its own for a view that was inflated
 * elsewhere. It looks each child up by id in a fixed order and builds the binding only once every
 * lookup has succeeded; otherwise it throws a NullPointerException naming the first missing id.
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

public final class ListEntryCustomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customerCustomerNumber;

  @NonNull
  public final TextView customerName;

  private ListEntryCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customerCustomerNumber, @NonNull TextView customerName) {
    this.rootView = rootView;
    this.customerCustomerNumber = customerCustomerNumber;
    this.customerName = customerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntryCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout params.
    // Attaching happens in the check below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.list_entry_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryCustomerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.customer_customerNumber;
      TextView customerCustomerNumber = ViewBindings.findChildViewById(rootView, id);
      if (customerCustomerNumber == null) {
        break missingId;
      }

      id = R.id.customer_name;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means bind must receive the layout's own root view; a
      // view of any other type fails here with ClassCastException.
      return new ListEntryCustomerBinding((LinearLayout) rootView, customerCustomerNumber,
          customerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
