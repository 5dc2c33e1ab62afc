/*
 * Wraps a tour list row whose ConstraintLayout root holds a chevron image and four TextViews for
 * title, status, order count and suggested cart. inflate inflates the layout, using the parent for
 * layout params only, and passes the result to bind. bind searches for the children by id one at a
 * time, and the first absent child stops it with a NullPointerException naming that id. The
 * tourEntry field refers to the root itself, so it and getRoot() return the same view.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ListEntryTourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final ConstraintLayout tourEntry;

  @NonNull
  public final TextView tourEntryOrderCount;

  @NonNull
  public final TextView tourEntryStatus;

  @NonNull
  public final TextView tourEntrySuggestedCart;

  @NonNull
  public final TextView tourEntryTitle;

  private ListEntryTourBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView chevron,
      @NonNull ConstraintLayout tourEntry, @NonNull TextView tourEntryOrderCount,
      @NonNull TextView tourEntryStatus, @NonNull TextView tourEntrySuggestedCart,
      @NonNull TextView tourEntryTitle) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.tourEntry = tourEntry;
    this.tourEntryOrderCount = tourEntryOrderCount;
    this.tourEntryStatus = tourEntryStatus;
    this.tourEntrySuggestedCart = tourEntrySuggestedCart;
    this.tourEntryTitle = tourEntryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntryTourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryTourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, so parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.list_entry_tour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryTourBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      // The root is taken as tourEntry partway through the lookups; a root that is not a
      // ConstraintLayout throws ClassCastException here, before the remaining ids are checked.
      ConstraintLayout tourEntry = (ConstraintLayout) rootView;

      // Checks proceed in the order chevron, order count, status, suggested cart, title. With
      // chevron present and both status and title absent, the block breaks at status and the
      // exception names it; title is never checked.
      id = R.id.tour_entry_orderCount;
      TextView tourEntryOrderCount = ViewBindings.findChildViewById(rootView, id);
      if (tourEntryOrderCount == null) {
        break missingId;
      }

      id = R.id.tour_entry_status;
      TextView tourEntryStatus = ViewBindings.findChildViewById(rootView, id);
      if (tourEntryStatus == null) {
        break missingId;
      }

      id = R.id.tour_entry_suggestedCart;
      TextView tourEntrySuggestedCart = ViewBindings.findChildViewById(rootView, id);
      if (tourEntrySuggestedCart == null) {
        break missingId;
      }

      id = R.id.tour_entry_title;
      TextView tourEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tourEntryTitle == null) {
        break missingId;
      }

      return new ListEntryTourBinding((ConstraintLayout) rootView, chevron, tourEntry,
          tourEntryOrderCount, tourEntryStatus, tourEntrySuggestedCart, tourEntryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
