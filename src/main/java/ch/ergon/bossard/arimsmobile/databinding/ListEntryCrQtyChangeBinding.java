/*
 * Collects the views of a quantity change entry row so callers can fill them without searching the
 * hierarchy. Most text fields come in Old and New pairs for box type, order quantity, reorder
 * point and usage, beside shared texts, two handle images and three LinearLayout containers. A
 * binding is built only by bind, which the two inflate methods call on the freshly inflated
 * layout. bind either returns a binding with every view present or throws, naming the first absent
 * view. The root ConstraintLayout is reachable both through getRoot and as the public entry field.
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

public final class ListEntryCrQtyChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView boxCountChangeText;

  @NonNull
  public final LinearLayout boxTypeContainer;

  @NonNull
  public final TextView boxTypeNewText;

  @NonNull
  public final TextView boxTypeOldText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView dimensionMaterialText;

  /**
   * Same object as rootView; bind gets it by casting the root rather than by looking up an id.
   */
  @NonNull
  public final ConstraintLayout entry;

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
  public final LinearLayout orderParamsContainer;

  @NonNull
  public final TextView orderQtyNewText;

  @NonNull
  public final TextView orderQtyOldText;

  @NonNull
  public final TextView physicalAddressText;

  @NonNull
  public final TextView reorderPointNewText;

  @NonNull
  public final TextView reorderPointOldText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView usageNewText;

  @NonNull
  public final TextView usageOldText;

  /**
   * Takes the root plus twenty-one views. Many share the TextView type, so the compiler cannot
   * catch two arguments swapped in the call from bind; argument order must follow this parameter
   * list exactly.
   */
  private ListEntryCrQtyChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView boxCountChangeText, @NonNull LinearLayout boxTypeContainer,
      @NonNull TextView boxTypeNewText, @NonNull TextView boxTypeOldText,
      @NonNull TextView descriptionText, @NonNull TextView dimensionMaterialText,
      @NonNull ConstraintLayout entry, @NonNull LinearLayout errorContainer,
      @NonNull ImageView handleLeftImg, @NonNull ImageView handleRightImg,
      @NonNull TextView itemNumberText, @NonNull TextView locationText,
      @NonNull LinearLayout orderParamsContainer, @NonNull TextView orderQtyNewText,
      @NonNull TextView orderQtyOldText, @NonNull TextView physicalAddressText,
      @NonNull TextView reorderPointNewText, @NonNull TextView reorderPointOldText,
      @NonNull TextView statusText, @NonNull TextView usageNewText, @NonNull TextView usageOldText) {
    this.rootView = rootView;
    this.boxCountChangeText = boxCountChangeText;
    this.boxTypeContainer = boxTypeContainer;
    this.boxTypeNewText = boxTypeNewText;
    this.boxTypeOldText = boxTypeOldText;
    this.descriptionText = descriptionText;
    this.dimensionMaterialText = dimensionMaterialText;
    this.entry = entry;
    this.errorContainer = errorContainer;
    this.handleLeftImg = handleLeftImg;
    this.handleRightImg = handleRightImg;
    this.itemNumberText = itemNumberText;
    this.locationText = locationText;
    this.orderParamsContainer = orderParamsContainer;
    this.orderQtyNewText = orderQtyNewText;
    this.orderQtyOldText = orderQtyOldText;
    this.physicalAddressText = physicalAddressText;
    this.reorderPointNewText = reorderPointNewText;
    this.reorderPointOldText = reorderPointOldText;
    this.statusText = statusText;
    this.usageNewText = usageNewText;
    this.usageOldText = usageOldText;
  }

  /**
   * Returns the view to place in a list or parent; every other field is this view or lies inside
   * it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attach, so the root keeps no parent
   * layout parameters.
   */
  @NonNull
  public static ListEntryCrQtyChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryCrQtyChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout parameters. Attaching is left to the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_entry_cr_qty_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs twenty id lookups in the order of the fields plus one cast for entry. It returns only if
   * all twenty are found and otherwise throws with the name of the first one missing.
   */
  @NonNull
  public static ListEntryCrQtyChangeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.boxCountChangeText;
      TextView boxCountChangeText = ViewBindings.findChildViewById(rootView, id);
      if (boxCountChangeText == null) {
        break missingId;
      }

      id = R.id.boxTypeContainer;
      LinearLayout boxTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (boxTypeContainer == null) {
        break missingId;
      }

      id = R.id.boxTypeNewText;
      TextView boxTypeNewText = ViewBindings.findChildViewById(rootView, id);
      if (boxTypeNewText == null) {
        break missingId;
      }

      id = R.id.boxTypeOldText;
      TextView boxTypeOldText = ViewBindings.findChildViewById(rootView, id);
      if (boxTypeOldText == null) {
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

      // A root that is not a ConstraintLayout throws ClassCastException here, after the six
      // lookups above have passed, instead of the missing-view error.
      ConstraintLayout entry = (ConstraintLayout) rootView;

      id = R.id.errorContainer;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.handleLeftImg;
      ImageView handleLeftImg = ViewBindings.findChildViewById(rootView, id);
      if (handleLeftImg == null) {
        break missingId;
      }

      id = R.id.handleRightImg;
      ImageView handleRightImg = ViewBindings.findChildViewById(rootView, id);
      if (handleRightImg == null) {
        break missingId;
      }

      id = R.id.itemNumberText;
      TextView itemNumberText = ViewBindings.findChildViewById(rootView, id);
      if (itemNumberText == null) {
        break missingId;
      }

      id = R.id.locationText;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      // Reached only when the eleven earlier lookups all succeeded; a null here reports this id
      // even if later views are missing too.
      id = R.id.orderParamsContainer;
      LinearLayout orderParamsContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderParamsContainer == null) {
        break missingId;
      }

      id = R.id.orderQtyNewText;
      TextView orderQtyNewText = ViewBindings.findChildViewById(rootView, id);
      if (orderQtyNewText == null) {
        break missingId;
      }

      id = R.id.orderQtyOldText;
      TextView orderQtyOldText = ViewBindings.findChildViewById(rootView, id);
      if (orderQtyOldText == null) {
        break missingId;
      }

      id = R.id.physicalAddressText;
      TextView physicalAddressText = ViewBindings.findChildViewById(rootView, id);
      if (physicalAddressText == null) {
        break missingId;
      }

      id = R.id.reorderPointNewText;
      TextView reorderPointNewText = ViewBindings.findChildViewById(rootView, id);
      if (reorderPointNewText == null) {
        break missingId;
      }

      id = R.id.reorderPointOldText;
      TextView reorderPointOldText = ViewBindings.findChildViewById(rootView, id);
      if (reorderPointOldText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.usageNewText;
      TextView usageNewText = ViewBindings.findChildViewById(rootView, id);
      if (usageNewText == null) {
        break missingId;
      }

      id = R.id.usageOldText;
      TextView usageOldText = ViewBindings.findChildViewById(rootView, id);
      if (usageOldText == null) {
        break missingId;
      }

      // The second cast of rootView cannot fail, because the cast for entry already succeeded.
      // Arguments go in the constructor's parameter order.
      return new ListEntryCrQtyChangeBinding((ConstraintLayout) rootView, boxCountChangeText,
          boxTypeContainer, boxTypeNewText, boxTypeOldText, descriptionText, dimensionMaterialText,
          entry, errorContainer, handleLeftImg, handleRightImg, itemNumberText, locationText,
          orderParamsContainer, orderQtyNewText, orderQtyOldText, physicalAddressText,
          reorderPointNewText, reorderPointOldText, statusText, usageNewText, usageOldText);
    }
    // id holds the lookup that broke out. For example, a missing usageOldText means the nineteen
    // lookups before it succeeded, and the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
