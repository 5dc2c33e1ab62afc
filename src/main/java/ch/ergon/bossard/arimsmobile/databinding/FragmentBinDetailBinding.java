/*
 * Binds the views of the fragment_bin_detail layout, a ScrollView tree, to typed final fields so
 * callers reach each labelled value, divider, guideline and container without their own lookups.
 * Control runs from either inflate overload into bind, which looks up twenty-three child views by
 * resource id in a fixed order. Only after all of them are found does bind call the private
 * constructor, which just stores the references. If any id is absent from the tree, bind throws
 * instead of returning a partial binding, and the exception names the first id that failed in that
 * order.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.LabelTextView;
import ch.ergon.bossard.arimsmobile.views.NextView;

/**
 * Instances come only from bind, because the constructor is private, so every public field holds a
 * view that bind actually found in the tree.
 */
public final class FragmentBinDetailBinding implements ViewBinding {
  /**
   * The inflated layout's outermost view, the same object passed to bind and cast to ScrollView
   * there.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout customerItemNumberContainer;

  @NonNull
  public final LabelTextView customerItemNumberLText;

  @NonNull
  public final NextView customerItemNumberNext;

  @NonNull
  public final LabelTextView descriptionLText;

  @NonNull
  public final LabelTextView dimensionLText;

  /**
   * The three divider fields are typed only as View, so only generic View methods such as
   * setVisibility are available on them without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View dividerBoxDataGroup;

  @NonNull
  public final View dividerLocationGroup;

  @NonNull
  public final LabelTextView expressReorderPointLText;

  /**
   * Guidelines are ConstraintLayout helpers that are not drawn, but they still carry ids here, and
   * bind fails if any of the three is removed from the layout.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final LabelTextView lastWeightedAtLText;

  @NonNull
  public final LabelTextView locationLText;

  @NonNull
  public final LabelTextView materialLText;

  @NonNull
  public final LinearLayout orderContainer;

  @NonNull
  public final LabelTextView orderQtyLText;

  @NonNull
  public final LabelTextView physicalAddressLText;

  @NonNull
  public final LabelTextView reorderPointLText;

  @NonNull
  public final LabelTextView stockLText;

  @NonNull
  public final LabelTextView supplierItemNumberLText;

  @NonNull
  public final LabelTextView supplierLText;

  @NonNull
  public final LabelTextView yearlyUsageLText;

  /**
   * No null checks are needed here because bind passes only values it has already tested against
   * null.
   */
  private FragmentBinDetailBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout customerItemNumberContainer,
      @NonNull LabelTextView customerItemNumberLText, @NonNull NextView customerItemNumberNext,
      @NonNull LabelTextView descriptionLText, @NonNull LabelTextView dimensionLText,
      @NonNull View divider, @NonNull View dividerBoxDataGroup, @NonNull View dividerLocationGroup,
      @NonNull LabelTextView expressReorderPointLText, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineMiddle, @NonNull Guideline guidelineRight,
      @NonNull LabelTextView lastWeightedAtLText, @NonNull LabelTextView locationLText,
      @NonNull LabelTextView materialLText, @NonNull LinearLayout orderContainer,
      @NonNull LabelTextView orderQtyLText, @NonNull LabelTextView physicalAddressLText,
      @NonNull LabelTextView reorderPointLText, @NonNull LabelTextView stockLText,
      @NonNull LabelTextView supplierItemNumberLText, @NonNull LabelTextView supplierLText,
      @NonNull LabelTextView yearlyUsageLText) {
    // Parameters are assigned positionally in the order bind passes them; swapping two arguments
    // of the same type, such as two LabelTextViews, would still compile but bind the wrong views
    // to the fields.
    this.rootView = rootView;
    this.customerItemNumberContainer = customerItemNumberContainer;
    this.customerItemNumberLText = customerItemNumberLText;
    this.customerItemNumberNext = customerItemNumberNext;
    this.descriptionLText = descriptionLText;
    this.dimensionLText = dimensionLText;
    this.divider = divider;
    this.dividerBoxDataGroup = dividerBoxDataGroup;
    this.dividerLocationGroup = dividerLocationGroup;
    this.expressReorderPointLText = expressReorderPointLText;
    this.guidelineLeft = guidelineLeft;
    this.guidelineMiddle = guidelineMiddle;
    this.guidelineRight = guidelineRight;
    this.lastWeightedAtLText = lastWeightedAtLText;
    this.locationLText = locationLText;
    this.materialLText = materialLText;
    this.orderContainer = orderContainer;
    this.orderQtyLText = orderQtyLText;
    this.physicalAddressLText = physicalAddressLText;
    this.reorderPointLText = reorderPointLText;
    this.stockLText = stockLText;
    this.supplierItemNumberLText = supplierItemNumberLText;
    this.supplierLText = supplierLText;
    this.yearlyUsageLText = yearlyUsageLText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView the binding was built from; all public fields are descendants of it.
    return rootView;
  }

  @NonNull
  public static FragmentBinDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater creates no layout params for the root from a container,
    // so the three-argument form is preferable when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBinDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can create matching layout params; attachToRoot
    // is always false here, so inflate returns the layout's own root rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.fragment_bin_detail, parent, false);
    if (attachToParent) {
      // parent is marked @Nullable, but when attachToParent is true it must be non-null or this
      // call throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after attaching, so if a required view is missing the root has already been added
    // to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy holds all twenty-three ids, whether inflated here or
   * elsewhere; the root must be a ScrollView or the final cast throws ClassCastException.
   */
  @NonNull
  public static FragmentBinDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path below with id still
    // set to the view that was not found; the return inside the block is reached only when every
    // lookup succeeds.
    missingId: {
      id = R.id.customerItemNumberContainer;
      // ViewBindings.findChildViewById searches the views beneath rootView for the id and returns
      // null when nothing matches.
      ConstraintLayout customerItemNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (customerItemNumberContainer == null) {
        break missingId;
      }

      id = R.id.customerItemNumberLText;
      LabelTextView customerItemNumberLText = ViewBindings.findChildViewById(rootView, id);
      if (customerItemNumberLText == null) {
        break missingId;
      }

      id = R.id.customerItemNumberNext;
      NextView customerItemNumberNext = ViewBindings.findChildViewById(rootView, id);
      if (customerItemNumberNext == null) {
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

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dividerBoxDataGroup;
      View dividerBoxDataGroup = ViewBindings.findChildViewById(rootView, id);
      if (dividerBoxDataGroup == null) {
        break missingId;
      }

      id = R.id.dividerLocationGroup;
      View dividerLocationGroup = ViewBindings.findChildViewById(rootView, id);
      if (dividerLocationGroup == null) {
        break missingId;
      }

      id = R.id.expressReorderPointLText;
      LabelTextView expressReorderPointLText = ViewBindings.findChildViewById(rootView, id);
      if (expressReorderPointLText == null) {
        break missingId;
      }

      // The layout ids use underscores (guideline_left and so on) while the fields use camel case,
      // so renaming an id in the layout means changing the R.id reference here.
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

      id = R.id.lastWeightedAtLText;
      LabelTextView lastWeightedAtLText = ViewBindings.findChildViewById(rootView, id);
      if (lastWeightedAtLText == null) {
        break missingId;
      }

      id = R.id.locationLText;
      LabelTextView locationLText = ViewBindings.findChildViewById(rootView, id);
      if (locationLText == null) {
        break missingId;
      }

      id = R.id.materialLText;
      LabelTextView materialLText = ViewBindings.findChildViewById(rootView, id);
      if (materialLText == null) {
        break missingId;
      }

      id = R.id.orderContainer;
      LinearLayout orderContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderContainer == null) {
        break missingId;
      }

      id = R.id.orderQtyLText;
      LabelTextView orderQtyLText = ViewBindings.findChildViewById(rootView, id);
      if (orderQtyLText == null) {
        break missingId;
      }

      id = R.id.physicalAddressLText;
      LabelTextView physicalAddressLText = ViewBindings.findChildViewById(rootView, id);
      if (physicalAddressLText == null) {
        break missingId;
      }

      id = R.id.reorderPointLText;
      LabelTextView reorderPointLText = ViewBindings.findChildViewById(rootView, id);
      if (reorderPointLText == null) {
        break missingId;
      }

      id = R.id.stockLText;
      LabelTextView stockLText = ViewBindings.findChildViewById(rootView, id);
      if (stockLText == null) {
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

      id = R.id.yearlyUsageLText;
      LabelTextView yearlyUsageLText = ViewBindings.findChildViewById(rootView, id);
      if (yearlyUsageLText == null) {
        break missingId;
      }

      // The cast is done last, so a root of the wrong type is detected only after all twenty-three
      // children were found.
      return new FragmentBinDetailBinding((ScrollView) rootView, customerItemNumberContainer,
          customerItemNumberLText, customerItemNumberNext, descriptionLText, dimensionLText, divider,
          dividerBoxDataGroup, dividerLocationGroup, expressReorderPointLText, guidelineLeft,
          guidelineMiddle, guidelineRight, lastWeightedAtLText, locationLText, materialLText,
          orderContainer, orderQtyLText, physicalAddressLText, reorderPointLText, stockLText,
          supplierItemNumberLText, supplierLText, yearlyUsageLText);
    }
    // For example, if both divider and guideline_left were removed, the break happens at divider
    // because it is checked first, so id holds R.id.divider and getResourceName yields its full
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never hold a binding with a missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
