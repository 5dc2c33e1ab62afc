/*
 * Binds the list_entry_item layout: a ConstraintLayout root holding a NextView, an ImageView swipe
 * handle and six TextViews. The inflate overloads build the hierarchy and hand it to bind. bind
 * checks eight ids one after another and constructs the binding only when none of them is missing.
 * ListEntryItemSwipeBinding.bind calls this bind on the child view it finds under
 * list_entry_include, so that inner row is bound through this class as well.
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
import ch.ergon.bossard.arimsmobile.views.NextView;

public final class ListEntryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view under R.id.chevron must be the app's NextView. bind casts the generic
   * findChildViewById result to that type on assignment, so a view of another class fails with
   * ClassCastException rather than returning null.
   */
  @NonNull
  public final NextView chevron;

  @NonNull
  public final TextView customerItemNumberText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView dimensionMaterialText;

  @NonNull
  public final ImageView listEntryItemSwipeHandleRight;

  @NonNull
  public final TextView physicalAddressText;

  @NonNull
  public final TextView projectText;

  @NonNull
  public final TextView supplierItemNumberSupplierText;

  private ListEntryItemBinding(@NonNull ConstraintLayout rootView, @NonNull NextView chevron,
      @NonNull TextView customerItemNumberText, @NonNull TextView descriptionText,
      @NonNull TextView dimensionMaterialText, @NonNull ImageView listEntryItemSwipeHandleRight,
      @NonNull TextView physicalAddressText, @NonNull TextView projectText,
      @NonNull TextView supplierItemNumberSupplierText) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.customerItemNumberText = customerItemNumberText;
    this.descriptionText = descriptionText;
    this.dimensionMaterialText = dimensionMaterialText;
    this.listEntryItemSwipeHandleRight = listEntryItemSwipeHandleRight;
    this.physicalAddressText = physicalAddressText;
    this.projectText = projectText;
    this.supplierItemNumberSupplierText = supplierItemNumberSupplierText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The parent, if any, only sizes the root
    // through its layout params, and attaching is done separately by addView below.
    View root = inflater.inflate(R.layout.list_entry_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The eight lookups run in field order, so only the first absent view is reported. For
    // example, if both descriptionText and projectText are missing, id still equals
    // R.id.descriptionText at the break and projectText is never searched for.
    missingId: {
      id = R.id.chevron;
      NextView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.customerItemNumberText;
      TextView customerItemNumberText = ViewBindings.findChildViewById(rootView, id);
      if (customerItemNumberText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.dimensionMaterialText;
      TextView dimensionMaterialText = ViewBindings.findChildViewById(rootView, id);
      if (dimensionMaterialText == null) {
        break missingId;
      }

      id = R.id.list_entry_item_swipe_handle_right;
      ImageView listEntryItemSwipeHandleRight = ViewBindings.findChildViewById(rootView, id);
      if (listEntryItemSwipeHandleRight == null) {
        break missingId;
      }

      id = R.id.physicalAddressText;
      TextView physicalAddressText = ViewBindings.findChildViewById(rootView, id);
      if (physicalAddressText == null) {
        break missingId;
      }

      id = R.id.projectText;
      TextView projectText = ViewBindings.findChildViewById(rootView, id);
      if (projectText == null) {
        break missingId;
      }

      id = R.id.supplierItemNumberSupplierText;
      TextView supplierItemNumberSupplierText = ViewBindings.findChildViewById(rootView, id);
      if (supplierItemNumberSupplierText == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null; the root cast requires the bound
      // view to be a ConstraintLayout.
      return new ListEntryItemBinding((ConstraintLayout) rootView, chevron, customerItemNumberText,
          descriptionText, dimensionMaterialText, listEntryItemSwipeHandleRight,
          physicalAddressText, projectText, supplierItemNumberSupplierText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
