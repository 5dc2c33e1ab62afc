/*
 * Binds the replenishment list entry layout. Its ConstraintLayout root also serves as the
 * replenishmentEntry field, and eleven further children are found by id: text views, two handle
 * images, an item info section and a line view. inflate builds the tree and passes it to bind.
 * ListEntryReplenishmentSwipeBinding also calls bind directly for its included copy of this
 * layout, so changing the required ids here changes what that binding accepts. A binding is
 * created only when all children exist; otherwise an exception names the first missing id in
 * lookup order.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ListEntryReplenishmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same view object as rootView, because bind passes the root for both. getRoot() and
   * this field are interchangeable.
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
  public final ImageView replenishmentEntryHandleLeft;

  @NonNull
  public final ImageView replenishmentEntryHandleRight;

  /**
   * Typed as LinearLayout, so the view with this id in the layout must be a LinearLayout or a
   * subclass of it.
   */
  @NonNull
  public final LinearLayout replenishmentEntryItemInfoSection;

  @NonNull
  public final TextView replenishmentEntryItemNumber;

  /**
   * Typed as plain View, so any view type with this id satisfies the lookup.
   */
  @NonNull
  public final View replenishmentEntryLine;

  @NonNull
  public final TextView replenishmentEntryOrderedQty;

  @NonNull
  public final TextView replenishmentEntryStatus;

  @NonNull
  public final TextView replenishmentEntryToLocation;

  /**
   * Private, so instances exist only through bind, after every lookup has succeeded.
   */
  private ListEntryReplenishmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout replenishmentEntry,
      @NonNull TextView replenishmentEntryDescription,
      @NonNull TextView replenishmentEntryDimension,
      @NonNull TextView replenishmentEntryFromLocation,
      @NonNull ImageView replenishmentEntryHandleLeft,
      @NonNull ImageView replenishmentEntryHandleRight,
      @NonNull LinearLayout replenishmentEntryItemInfoSection,
      @NonNull TextView replenishmentEntryItemNumber,
      @NonNull View replenishmentEntryLine,
      @NonNull TextView replenishmentEntryOrderedQty,
      @NonNull TextView replenishmentEntryStatus,
      @NonNull TextView replenishmentEntryToLocation) {
    this.rootView = rootView;
    this.replenishmentEntry = replenishmentEntry;
    this.replenishmentEntryDescription = replenishmentEntryDescription;
    this.replenishmentEntryDimension = replenishmentEntryDimension;
    this.replenishmentEntryFromLocation = replenishmentEntryFromLocation;
    this.replenishmentEntryHandleLeft = replenishmentEntryHandleLeft;
    this.replenishmentEntryHandleRight = replenishmentEntryHandleRight;
    this.replenishmentEntryItemInfoSection = replenishmentEntryItemInfoSection;
    this.replenishmentEntryItemNumber = replenishmentEntryItemNumber;
    this.replenishmentEntryLine = replenishmentEntryLine;
    this.replenishmentEntryOrderedQty = replenishmentEntryOrderedQty;
    this.replenishmentEntryStatus = replenishmentEntryStatus;
    this.replenishmentEntryToLocation = replenishmentEntryToLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout attributes are not turned into layout params at inflation
   * time.
   */
  @NonNull
  public static ListEntryReplenishmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryReplenishmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and calling addView separately means bind always receives this entry's
    // root. If attachToParent is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.list_entry_replenishment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryReplenishmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast happens before any lookup. A root that is not a ConstraintLayout therefore fails
      // with ClassCastException before a missing child could be reported, unlike
      // ListEntryOrderBinding, which casts last.
      ConstraintLayout replenishmentEntry = (ConstraintLayout) rootView;

      // Lookups run in this fixed order, and the first null breaks out with id still set. For
      // example, a layout lacking both the dimension and the status view reports only
      // R.id.replenishment_entry_dimension.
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

      id = R.id.replenishment_entry_handle_left;
      ImageView replenishmentEntryHandleLeft = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntryHandleLeft == null) {
        break missingId;
      }

      id = R.id.replenishment_entry_handle_right;
      ImageView replenishmentEntryHandleRight = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntryHandleRight == null) {
        break missingId;
      }

      id = R.id.replenishment_entry_itemInfoSection;
      LinearLayout replenishmentEntryItemInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntryItemInfoSection == null) {
        break missingId;
      }

      id = R.id.replenishment_entry_itemNumber;
      TextView replenishmentEntryItemNumber = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntryItemNumber == null) {
        break missingId;
      }

      id = R.id.replenishment_entry_line;
      View replenishmentEntryLine = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntryLine == null) {
        break missingId;
      }

      id = R.id.replenishment_entry_orderedQty;
      TextView replenishmentEntryOrderedQty = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntryOrderedQty == null) {
        break missingId;
      }

      id = R.id.replenishment_entry_status;
      TextView replenishmentEntryStatus = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntryStatus == null) {
        break missingId;
      }

      id = R.id.replenishment_entry_to_location;
      TextView replenishmentEntryToLocation = ViewBindings.findChildViewById(rootView, id);
      if (replenishmentEntryToLocation == null) {
        break missingId;
      }

      // rootView is cast again for the root field. It is the same object as replenishmentEntry,
      // which was cast above.
      return new ListEntryReplenishmentBinding((ConstraintLayout) rootView, replenishmentEntry,
          replenishmentEntryDescription, replenishmentEntryDimension,
          replenishmentEntryFromLocation, replenishmentEntryHandleLeft,
          replenishmentEntryHandleRight, replenishmentEntryItemInfoSection,
          replenishmentEntryItemNumber, replenishmentEntryLine, replenishmentEntryOrderedQty,
          replenishmentEntryStatus, replenishmentEntryToLocation);
    }
    // getResourceName turns the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning a partial binding, so every public field can
    // stay non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
