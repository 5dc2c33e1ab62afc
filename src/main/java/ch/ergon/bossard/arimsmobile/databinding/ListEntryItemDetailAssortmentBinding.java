/*
 * Binds the list_entry_item_detail_assortment layout, whose ConstraintLayout root holds a
 * GridLayout, a swipe-handle ImageView and a location name TextView. bind resolves these three
 * children by id and also exposes the root a second time as assortmentContainer.
 * ListEntryItemDetailAssortmentSwipeBinding.bind invokes this bind on its included child, so a
 * view missing here also aborts binding of that outer layout.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ListEntryItemDetailAssortmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView; no separate child is looked up for it.
   */
  @NonNull
  public final ConstraintLayout assortmentContainer;

  @NonNull
  public final GridLayout binsContainer;

  @NonNull
  public final ImageView listEntryItemDetailAssortmentSwipeHandleRight;

  @NonNull
  public final TextView locationNameText;

  private ListEntryItemDetailAssortmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout assortmentContainer, @NonNull GridLayout binsContainer,
      @NonNull ImageView listEntryItemDetailAssortmentSwipeHandleRight,
      @NonNull TextView locationNameText) {
    this.rootView = rootView;
    this.assortmentContainer = assortmentContainer;
    this.binsContainer = binsContainer;
    this.listEntryItemDetailAssortmentSwipeHandleRight = listEntryItemDetailAssortmentSwipeHandleRight;
    this.locationNameText = locationNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntryItemDetailAssortmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryItemDetailAssortmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_entry_item_detail_assortment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryItemDetailAssortmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The container comes from the root itself by a cast, so it needs no lookup and can never be
      // reported missing. If the root is not a ConstraintLayout, the ClassCastException is thrown
      // from this line, before any child lookup runs.
      ConstraintLayout assortmentContainer = (ConstraintLayout) rootView;

      // binsContainer is requested as a GridLayout, so the view under R.id.binsContainer must be
      // of that class or the assignment throws ClassCastException.
      id = R.id.binsContainer;
      GridLayout binsContainer = ViewBindings.findChildViewById(rootView, id);
      if (binsContainer == null) {
        break missingId;
      }

      id = R.id.list_entry_item_detail_assortment_swipe_handle_right;
      ImageView listEntryItemDetailAssortmentSwipeHandleRight = ViewBindings.findChildViewById(rootView, id);
      if (listEntryItemDetailAssortmentSwipeHandleRight == null) {
        break missingId;
      }

      id = R.id.locationNameText;
      TextView locationNameText = ViewBindings.findChildViewById(rootView, id);
      if (locationNameText == null) {
        break missingId;
      }

      return new ListEntryItemDetailAssortmentBinding((ConstraintLayout) rootView,
          assortmentContainer, binsContainer, listEntryItemDetailAssortmentSwipeHandleRight,
          locationNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
