/*
 * Binds the list_entry_item_detail layout: a LinearLayout root with six children of the app's
 * LabelTextView type. The inflate overloads create the views and delegate to bind. bind resolves
 * all six ids in sequence and either returns the filled binding or throws a NullPointerException
 * naming the first id it could not find.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.LabelTextView;

public final class ListEntryItemDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the six fields is typed LabelTextView, and bind assigns each lookup result to that
   * type. A view of another class under one of these ids therefore throws ClassCastException in
   * bind.
   */
  @NonNull
  public final LabelTextView customerItemNumberLText;

  @NonNull
  public final LabelTextView descriptionLText;

  @NonNull
  public final LabelTextView dimensionLText;

  @NonNull
  public final LabelTextView materialLText;

  @NonNull
  public final LabelTextView supplierItemNumberLText;

  @NonNull
  public final LabelTextView supplierLText;

  private ListEntryItemDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LabelTextView customerItemNumberLText, @NonNull LabelTextView descriptionLText,
      @NonNull LabelTextView dimensionLText, @NonNull LabelTextView materialLText,
      @NonNull LabelTextView supplierItemNumberLText, @NonNull LabelTextView supplierLText) {
    this.rootView = rootView;
    this.customerItemNumberLText = customerItemNumberLText;
    this.descriptionLText = descriptionLText;
    this.dimensionLText = dimensionLText;
    this.materialLText = materialLText;
    this.supplierItemNumberLText = supplierItemNumberLText;
    this.supplierLText = supplierLText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntryItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached even when a parent is passed, but it still takes the
    // parent's layout params. When attachToParent is true, the addView call below requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.list_entry_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryItemDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id advances through the six lookups and stops at the first failure. For example, if only
    // materialLText is absent, the first three lookups pass, id stays at R.id.materialLText, and
    // the two supplier lookups are skipped.
    missingId: {
      id = R.id.customerItemNumberLText;
      LabelTextView customerItemNumberLText = ViewBindings.findChildViewById(rootView, id);
      if (customerItemNumberLText == null) {
        break missingId;
      }

      id = R.id.descriptionLText;
      LabelTextView descriptionLText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLText == null) {
        break missingId;
      }

      id = R.id.dimensionLText;
      LabelTextView dimensionLText = ViewBindings.findChildViewById(rootView, id);
      if (dimensionLText == null) {
        break missingId;
      }

      id = R.id.materialLText;
      LabelTextView materialLText = ViewBindings.findChildViewById(rootView, id);
      if (materialLText == null) {
        break missingId;
      }

      id = R.id.supplierItemNumberLText;
      LabelTextView supplierItemNumberLText = ViewBindings.findChildViewById(rootView, id);
      if (supplierItemNumberLText == null) {
        break missingId;
      }

      id = R.id.supplierLText;
      LabelTextView supplierLText = ViewBindings.findChildViewById(rootView, id);
      if (supplierLText == null) {
        break missingId;
      }

      // All six children are non-null at this point; the cast demands that the bound root be a
      // LinearLayout.
      return new ListEntryItemDetailBinding((LinearLayout) rootView, customerItemNumberLText,
          descriptionLText, dimensionLText, materialLText, supplierItemNumberLText, supplierLText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
