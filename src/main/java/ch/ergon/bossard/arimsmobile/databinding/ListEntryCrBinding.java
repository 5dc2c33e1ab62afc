/*
 * Binds the list_entry_cr layout: a ConstraintLayout root with ten child views, nine found by ID
 * plus the root itself exposed as entry. inflate builds the tree from the layout and always ends
 * in bind. bind checks the children in the order the fields are declared and throws for the first
 * one missing. The private constructor receives the views in that same order.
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

public final class ListEntryCrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView dimensionMaterialText;

  /**
   * The root itself, the same object that getRoot returns; bind fills it by casting, so it can
   * never be reported as missing.
   */
  @NonNull
  public final ConstraintLayout entry;

  /**
   * Required like the other children; bind fails if the layout has no errorContainer.
   */
  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final ImageView handleLeftImg;

  @NonNull
  public final ImageView handleRightImg;

  @NonNull
  public final TextView itemNumberText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView physicalAddressText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView typeText;

  /**
   * Parameter order must match the argument order in bind, since several neighbouring parameters
   * share a type. For example, swapping two TextView arguments would still compile.
   */
  private ListEntryCrBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionText, @NonNull TextView dimensionMaterialText,
      @NonNull ConstraintLayout entry, @NonNull LinearLayout errorContainer,
      @NonNull ImageView handleLeftImg, @NonNull ImageView handleRightImg,
      @NonNull TextView itemNumberText, @NonNull TextView locationText,
      @NonNull TextView physicalAddressText, @NonNull TextView statusText,
      @NonNull TextView typeText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.dimensionMaterialText = dimensionMaterialText;
    this.entry = entry;
    this.errorContainer = errorContainer;
    this.handleLeftImg = handleLeftImg;
    this.handleRightImg = handleRightImg;
    this.itemNumberText = itemNumberText;
    this.locationText = locationText;
    this.physicalAddressText = physicalAddressText;
    this.statusText = statusText;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntryCrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryCrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation followed by an optional addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_entry_cr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryCrBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves the ID of the missing view for the
    // message below.
    missingId: {
      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, R.id.descriptionText);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.dimensionMaterialText;
      TextView dimensionMaterialText = ViewBindings.findChildViewById(rootView, R.id.dimensionMaterialText);
      if (dimensionMaterialText == null) {
        break missingId;
      }

      // No id update precedes this cast, because it needs no lookup. A root of the wrong type
      // throws ClassCastException here instead of breaking, so the stale id is never used for it.
      ConstraintLayout entry = (ConstraintLayout) rootView;

      id = R.id.errorContainer;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, R.id.errorContainer);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.handleLeftImg;
      ImageView handleLeftImg = ViewBindings.findChildViewById(rootView, R.id.handleLeftImg);
      if (handleLeftImg == null) {
        break missingId;
      }

      id = R.id.handleRightImg;
      ImageView handleRightImg = ViewBindings.findChildViewById(rootView, R.id.handleRightImg);
      if (handleRightImg == null) {
        break missingId;
      }

      id = R.id.itemNumberText;
      TextView itemNumberText = ViewBindings.findChildViewById(rootView, R.id.itemNumberText);
      if (itemNumberText == null) {
        break missingId;
      }

      id = R.id.locationText;
      TextView locationText = ViewBindings.findChildViewById(rootView, R.id.locationText);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.physicalAddressText;
      TextView physicalAddressText = ViewBindings.findChildViewById(rootView, R.id.physicalAddressText);
      if (physicalAddressText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, R.id.statusText);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.typeText;
      TextView typeText = ViewBindings.findChildViewById(rootView, R.id.typeText);
      if (typeText == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view and the root cast succeeded.
      return new ListEntryCrBinding((ConstraintLayout) rootView, descriptionText,
          dimensionMaterialText, entry, errorContainer, handleLeftImg, handleRightImg, itemNumberText,
          locationText, physicalAddressText, statusText, typeText);
    }
    // getResourceName turns the int ID into its package:type/entry name; for example, a missing
    // statusText gives a message ending in id/statusText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
