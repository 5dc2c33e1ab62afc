/*
 * Wraps one inflated shipment list row whose root is a SwipeLayout, and exposes its LinearLayout
 * entry and two TextViews as final fields. Callers get an instance through inflate, which inflates
 * the row layout and hands the root to bind, or they call bind directly on a view that is already
 * inflated. bind looks up each child by id and throws a NullPointerException naming the first id
 * it cannot find, so the fields are never null once construction succeeds.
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

import com.daimajia.swipe.SwipeLayout;

public final class ListEntryShipmentBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final LinearLayout shipmentEntry;

  @NonNull
  public final TextView shipmentEntryDate;

  @NonNull
  public final TextView shipmentEntryDelivered;

  /**
   * This is the same object as the root view; bind fills it by casting rootView rather than by an
   * id lookup.
   */
  @NonNull
  public final SwipeLayout shipmentEntrySwipe;

  private ListEntryShipmentBinding(@NonNull SwipeLayout rootView,
      @NonNull LinearLayout shipmentEntry, @NonNull TextView shipmentEntryDate,
      @NonNull TextView shipmentEntryDelivered, @NonNull SwipeLayout shipmentEntrySwipe) {
    this.rootView = rootView;
    this.shipmentEntry = shipmentEntry;
    this.shipmentEntryDate = shipmentEntryDate;
    this.shipmentEntryDelivered = shipmentEntryDelivered;
    this.shipmentEntrySwipe = shipmentEntrySwipe;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntryShipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it, and attaching is
    // left to the next step, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_entry_shipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryShipmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.shipment_entry;
      LinearLayout shipmentEntry = ViewBindings.findChildViewById(rootView, id);
      if (shipmentEntry == null) {
        break missingId;
      }

      id = R.id.shipment_entry_date;
      TextView shipmentEntryDate = ViewBindings.findChildViewById(rootView, id);
      if (shipmentEntryDate == null) {
        break missingId;
      }

      id = R.id.shipment_entry_delivered;
      TextView shipmentEntryDelivered = ViewBindings.findChildViewById(rootView, id);
      if (shipmentEntryDelivered == null) {
        break missingId;
      }

      // Reaching this point means all three lookups succeeded; a root that is not a SwipeLayout
      // throws ClassCastException here.
      SwipeLayout shipmentEntrySwipe = (SwipeLayout) rootView;

      return new ListEntryShipmentBinding((SwipeLayout) rootView, shipmentEntry, shipmentEntryDate,
          shipmentEntryDelivered, shipmentEntrySwipe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
