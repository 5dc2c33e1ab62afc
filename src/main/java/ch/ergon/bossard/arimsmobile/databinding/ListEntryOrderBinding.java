/*
 * Binds the order list entry layout. It looks up ten child views by id under a ConstraintLayout
 * root and keeps them in final public fields for callers to fill. Both inflate overloads funnel
 * into bind, so bind is the only path to an instance and the only place lookups run. A binding is
 * built only when every required child exists. Otherwise construction stops with an exception
 * naming a missing id, and no partial binding is returned.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.LabelTextView;

public final class ListEntryOrderBinding implements ViewBinding {
  /**
   * The root is exposed only through getRoot, typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LabelTextView confirmedQtyLText;

  @NonNull
  public final LabelTextView deliveryDateLText;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final LabelTextView orderNumberLText;

  @NonNull
  public final LabelTextView orderPriorityLText;

  @NonNull
  public final LabelTextView orderStateLText;

  @NonNull
  public final LabelTextView orderedQtyLText;

  /**
   * Private, so every instance comes from bind with all fields already checked non-null.
   */
  private ListEntryOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LabelTextView confirmedQtyLText, @NonNull LabelTextView deliveryDateLText,
      @NonNull View divider, @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineMiddle,
      @NonNull Guideline guidelineRight, @NonNull LabelTextView orderNumberLText,
      @NonNull LabelTextView orderPriorityLText, @NonNull LabelTextView orderStateLText,
      @NonNull LabelTextView orderedQtyLText) {
    this.rootView = rootView;
    this.confirmedQtyLText = confirmedQtyLText;
    this.deliveryDateLText = deliveryDateLText;
    this.divider = divider;
    this.guidelineLeft = guidelineLeft;
    this.guidelineMiddle = guidelineMiddle;
    this.guidelineRight = guidelineRight;
    this.orderNumberLText = orderNumberLText;
    this.orderPriorityLText = orderPriorityLText;
    this.orderStateLText = orderStateLText;
    this.orderedQtyLText = orderedQtyLText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater does not turn the root's layout attributes into layout params.
   * Use the three-argument form when the view will sit in a list or other container.
   */
  @NonNull
  public static ListEntryOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false and added separately. This way the returned
    // view is always the entry's own root, never the parent, and bind searches the right tree. If
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.list_entry_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryOrderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The label lets any failed lookup skip the constructor and fall through to the throw below.
    // The id variable still holds the id that was last tried. For example, if both
    // confirmedQtyLText and divider are absent, the block breaks at the first check with id equal
    // to R.id.confirmedQtyLText, and only that name appears in the message.
    missingId: {
      id = R.id.confirmedQtyLText;
      LabelTextView confirmedQtyLText = ViewBindings.findChildViewById(rootView, id);
      if (confirmedQtyLText == null) {
        break missingId;
      }

      id = R.id.deliveryDateLText;
      LabelTextView deliveryDateLText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDateLText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The guidelines are required like the visible children, so a layout without them fails bind
      // even though they carry no text.
      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_middle;
      Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMiddle == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.orderNumberLText;
      LabelTextView orderNumberLText = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberLText == null) {
        break missingId;
      }

      id = R.id.orderPriorityLText;
      LabelTextView orderPriorityLText = ViewBindings.findChildViewById(rootView, id);
      if (orderPriorityLText == null) {
        break missingId;
      }

      id = R.id.orderStateLText;
      LabelTextView orderStateLText = ViewBindings.findChildViewById(rootView, id);
      if (orderStateLText == null) {
        break missingId;
      }

      id = R.id.orderedQtyLText;
      LabelTextView orderedQtyLText = ViewBindings.findChildViewById(rootView, id);
      if (orderedQtyLText == null) {
        break missingId;
      }

      // The root is cast only after every child was found. A missing child is therefore reported
      // before a root of the wrong type would raise ClassCastException.
      return new ListEntryOrderBinding((ConstraintLayout) rootView, confirmedQtyLText,
          deliveryDateLText, divider, guidelineLeft, guidelineMiddle, guidelineRight,
          orderNumberLText, orderPriorityLText, orderStateLText, orderedQtyLText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, which keeps the non-null contract on bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
