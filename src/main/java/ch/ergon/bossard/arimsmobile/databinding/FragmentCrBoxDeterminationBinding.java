/*
 * Binds the fragment_cr_box_determination layout, rooted in a ScrollView, to twelve typed fields:
 * a NumberSelectorView, one LabelEditTextView, four LabelTextViews, a header, a container, a
 * divider and three guidelines. Either inflate overload inflates the layout without attaching,
 * adds it to the parent if asked, and passes the root to bind. bind looks up each id under that
 * root in a fixed order and, only when all are present, hands them to the private constructor. A
 * missing id ends bind with a NullPointerException naming it. Ids such as reorderPointLText or
 * guideline_left also appear in other layouts, but each lookup searches only this binding's root,
 * so they do not clash.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.LabelEditTextView;
import ch.ergon.bossard.arimsmobile.views.LabelTextView;
import ch.ergon.bossard.arimsmobile.views.MenuItemView;
import ch.ergon.bossard.arimsmobile.views.NumberSelectorView;

/**
 * Exists only through bind, so every public field refers to a view that was found under rootView.
 */
public final class FragmentCrBoxDeterminationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The only NumberSelectorView in this layout, and the first id bind checks, so its absence is
   * reported ahead of every other missing view.
   */
  @NonNull
  public final NumberSelectorView boxCountView;

  @NonNull
  public final LabelEditTextView boxTypeLEText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  /**
   * The three guidelines are not drawn but are still required; deleting one from the layout makes
   * bind fail.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final MenuItemView header;

  @NonNull
  public final LabelTextView itemLText;

  @NonNull
  public final LabelTextView reorderPointLText;

  @NonNull
  public final LabelTextView reorderQtyLText;

  @NonNull
  public final LabelTextView yearlyUsageLText;

  /**
   * Stores references only; bind has already rejected null for every argument.
   */
  private FragmentCrBoxDeterminationBinding(@NonNull ScrollView rootView,
      @NonNull NumberSelectorView boxCountView, @NonNull LabelEditTextView boxTypeLEText,
      @NonNull LinearLayout container, @NonNull View divider, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineMiddle, @NonNull Guideline guidelineRight,
      @NonNull MenuItemView header, @NonNull LabelTextView itemLText,
      @NonNull LabelTextView reorderPointLText, @NonNull LabelTextView reorderQtyLText,
      @NonNull LabelTextView yearlyUsageLText) {
    // Assignment is positional, matching the order bind passes arguments, so reordering parameters
    // of the same type would silently bind the wrong views.
    this.rootView = rootView;
    this.boxCountView = boxCountView;
    this.boxTypeLEText = boxTypeLEText;
    this.container = container;
    this.divider = divider;
    this.guidelineLeft = guidelineLeft;
    this.guidelineMiddle = guidelineMiddle;
    this.guidelineRight = guidelineRight;
    this.header = header;
    this.itemLText = itemLText;
    this.reorderPointLText = reorderPointLText;
    this.reorderQtyLText = reorderQtyLText;
    this.yearlyUsageLText = yearlyUsageLText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // The ScrollView passed to bind; all the public fields are views beneath it.
    return rootView;
  }

  @NonNull
  public static FragmentCrBoxDeterminationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrBoxDeterminationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, is returned and given to bind;
    // attaching, if requested, is done separately.
    View root = inflater.inflate(R.layout.fragment_cr_box_determination, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrBoxDeterminationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any break lands after this block with id still naming the failed lookup; the return below
    // the lookups is reached only when all twelve views were found.
    missingId: {
      id = R.id.boxCountView;
      // findChildViewById returns null when no view under rootView has the id, which triggers the
      // break below.
      NumberSelectorView boxCountView = ViewBindings.findChildViewById(rootView, id);
      if (boxCountView == null) {
        break missingId;
      }

      id = R.id.boxTypeLEText;
      LabelEditTextView boxTypeLEText = ViewBindings.findChildViewById(rootView, id);
      if (boxTypeLEText == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The guideline ids are written with underscores in the layout while the fields are camel
      // case, so a rename must be mirrored in these R.id references.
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

      id = R.id.header;
      MenuItemView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.itemLText;
      LabelTextView itemLText = ViewBindings.findChildViewById(rootView, id);
      if (itemLText == null) {
        break missingId;
      }

      id = R.id.reorderPointLText;
      LabelTextView reorderPointLText = ViewBindings.findChildViewById(rootView, id);
      if (reorderPointLText == null) {
        break missingId;
      }

      id = R.id.reorderQtyLText;
      LabelTextView reorderQtyLText = ViewBindings.findChildViewById(rootView, id);
      if (reorderQtyLText == null) {
        break missingId;
      }

      id = R.id.yearlyUsageLText;
      LabelTextView yearlyUsageLText = ViewBindings.findChildViewById(rootView, id);
      if (yearlyUsageLText == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a ScrollView fails with
      // ClassCastException only once every child was found.
      return new FragmentCrBoxDeterminationBinding((ScrollView) rootView, boxCountView,
          boxTypeLEText, container, divider, guidelineLeft, guidelineMiddle, guidelineRight, header,
          itemLText, reorderPointLText, reorderQtyLText, yearlyUsageLText);
    }
    // For example, if header and itemLText are both missing, header is checked first, so id is
    // R.id.header and the message names header.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null guarantees callers never receive a binding with an unset
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
