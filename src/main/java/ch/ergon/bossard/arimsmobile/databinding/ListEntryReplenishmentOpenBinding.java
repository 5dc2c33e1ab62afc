/*
 * Binds the open replenishment entry layout, using five of the ids that
 * ListEntryReplenishmentBinding also looks up: description, dimension, from location, item number
 * and to location. The same R.id constants are resolved here against a different layout,
 * list_entry_replenishment_open. As in that class, the ConstraintLayout root doubles as the
 * replenishmentEntry field. inflate funnels into bind, which either returns a fully populated
 * binding or throws naming the first missing id.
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

public final class ListEntryReplenishmentOpenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same view object as rootView. bind passes the root for both parameters.
   */
  @NonNull
  public final ConstraintLayout replenishmentEntry;

  @NonNull
  public final TextView replenishmentEntryDescription;

  @NonNull
  public final TextView replenishmentEntryDimension;

  @NonNull
  public final TextView replenishmentEntryFromLocation;

  @NonNull
  public final TextView replenishmentEntryItemNumber;

  @NonNull
  public final TextView replenishmentEntryToLocation;

  /**
   * Private, so the only way to get an instance is through bind, after all five lookups succeed.
   */
  private ListEntryReplenishmentOpenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout replenishmentEntry,
      @NonNull TextView replenishmentEntryDescription,
      @NonNull TextView replenishmentEntryDimension,
      @NonNull TextView replenishmentEntryFromLocation,
      @NonNull TextView replenishmentEntryItemNumber,
      @NonNull TextView replenishmentEntryToLocation) {
    this.rootView = rootView;
    this.replenishmentEntry = replenishmentEntry;
    this.replenishmentEntryDescription = replenishmentEntryDescription;
    this.replenishmentEntryDimension = replenishmentEntryDimension;
    this.replenishmentEntryFromLocation = replenishmentEntryFromLocation;
    this.replenishmentEntryItemNumber = replenishmentEntryItemNumber;
    this.replenishmentEntryToLocation = replenishmentEntryToLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes do not become layout params until a
   * parent adds it.
   */
  @NonNull
  public static ListEntryReplenishmentOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryReplenishmentOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view as this entry's own root, and attachment happens
    // only through addView. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.list_entry_replenishment_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryReplenishmentOpenBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The root is cast before the children are looked up. A root of another type fails with
      // ClassCastException rather than a missing-id message.
      ConstraintLayout replenishmentEntry = (ConstraintLayout) rootView;

      id = R.id.replenishment_entry_description;
      TextView replenishmentEntryDescription = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntryDescription == null) {
        break missingId;
      }

      id = R.id.replenishment_entry_dimension;
      TextView replenishmentEntryDimension = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntryDimension == null) {
        break missingId;
      }

      id = R.id.replenishment_entry_from_location;
      TextView replenishmentEntryFromLocation = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntryFromLocation == null) {
        break missingId;
      }

      // The order of lookups decides which id is reported. For example, if the item number and
      // to-location views are both absent, the block breaks here with id equal to
      // R.id.replenishment_entry_itemNumber.
      id = R.id.replenishment_entry_itemNumber;
      TextView replenishmentEntryItemNumber = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntryItemNumber == null) {
        break missingId;
      }

      id = R.id.replenishment_entry_to_location;
      TextView replenishmentEntryToLocation = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntryToLocation == null) {
        break missingId;
      }

      // The root is cast again here. It is the same object as replenishmentEntry.
      return new ListEntryReplenishmentOpenBinding((ConstraintLayout) rootView, replenishmentEntry,
          replenishmentEntryDescription, replenishmentEntryDimension,
          replenishmentEntryFromLocation, replenishmentEntryItemNumber, replenishmentEntryToLocation);
    }
    // The numeric id still set from the failed lookup is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
