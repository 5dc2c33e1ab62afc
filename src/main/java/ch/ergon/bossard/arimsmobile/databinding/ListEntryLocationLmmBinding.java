/*
 * Binds the list_entry_location_lmm layout: a ConstraintLayout root, also exposed as
 * locationEntry, holding a LinearLayout, a SwitchCompat and two TextViews for the location's name
 * and refill count. bind checks linearLayout first, takes locationEntry from the root, then
 * resolves the switch and both texts. The binding exists only if every lookup succeeds; otherwise
 * a NullPointerException names the first missing id.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ListEntryLocationLmmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ConstraintLayout locationEntry;

  /**
   * bind requests a SwitchCompat for this id, so the view there must be of that class or the
   * assignment throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat locationEntryCheckbox;

  @NonNull
  public final TextView locationEntryName;

  @NonNull
  public final TextView locationEntryRefillCount;

  private ListEntryLocationLmmBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout locationEntry,
      @NonNull SwitchCompat locationEntryCheckbox, @NonNull TextView locationEntryName,
      @NonNull TextView locationEntryRefillCount) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.locationEntry = locationEntry;
    this.locationEntryCheckbox = locationEntryCheckbox;
    this.locationEntryName = locationEntryName;
    this.locationEntryRefillCount = locationEntryRefillCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntryLocationLmmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryLocationLmmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled outside the inflater: a parent passed here only lends layout
    // params, and addView below needs it to be non-null when attaching.
    View root = inflater.inflate(R.layout.list_entry_location_lmm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryLocationLmmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // Assigned from the root without a lookup, so locationEntry and getRoot() return the same
      // ConstraintLayout. A root of another type fails here, after linearLayout has already been
      // found.
      ConstraintLayout locationEntry = (ConstraintLayout) rootView;

      id = R.id.location_entry_checkbox;
      SwitchCompat locationEntryCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (locationEntryCheckbox == null) {
        break missingId;
      }

      id = R.id.location_entry_name;
      TextView locationEntryName = ViewBindings.findChildViewById(rootView, id);
      if (locationEntryName == null) {
        break missingId;
      }

      id = R.id.location_entry_refill_count;
      TextView locationEntryRefillCount = ViewBindings.findChildViewById(rootView, id);
      if (locationEntryRefillCount == null) {
        break missingId;
      }

      return new ListEntryLocationLmmBinding((ConstraintLayout) rootView, linearLayout,
          locationEntry, locationEntryCheckbox, locationEntryName, locationEntryRefillCount);
    }
    // The message uses the name of whichever id failed last. For example, a missing refill count
    // ends the block with id set to R.id.location_entry_refill_count after the three earlier
    // checks have passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
