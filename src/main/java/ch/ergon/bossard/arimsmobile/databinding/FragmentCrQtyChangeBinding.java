/*
 * Binds the fragment_cr_qty_change layout: fifteen views under a FrameLayout root. These include
 * before and after bin parameter views, a box counter, five labelled inputs, an error text, three
 * guidelines and an included focus-dummy layout. inflate builds the tree and delegates to bind,
 * which resolves every id in the same alphabetical order as the fields and stops at the first
 * missing one with a NullPointerException naming it. The included layout is wrapped in its own
 * TemplateFocusdummyBinding, so callers reach its views through that nested object rather than
 * through this class.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.BinParameterView;
import ch.ergon.bossard.arimsmobile.views.LabelEditTextView;
import ch.ergon.bossard.arimsmobile.views.NumberSelectorView;

public final class FragmentCrQtyChangeBinding implements ViewBinding {
  /**
   * Outermost view. bind casts it to FrameLayout only after every child lookup has succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BinParameterView afterBinParam;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final BinParameterView beforeBinParam;

  @NonNull
  public final NumberSelectorView boxCountView;

  @NonNull
  public final LabelEditTextView boxTypeLEText;

  @NonNull
  public final TextView errorText;

  /**
   * A nested binding for the included layout, not a raw View.
   */
  @NonNull
  public final TemplateFocusdummyBinding focusdummyInclude;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final LabelEditTextView orderQtyLEText;

  @NonNull
  public final LabelEditTextView reorderPointLEText;

  @NonNull
  public final LabelEditTextView timePeriodLEText;

  @NonNull
  public final LabelEditTextView usageLEText;

  @NonNull
  public final LabelEditTextView yearlyUsageLEText;

  /**
   * Arguments follow field order. Several share a type (two BinParameterView, five
   * LabelEditTextView, three Guideline), so swapping two of them still compiles but wires fields
   * to the wrong views.
   */
  private FragmentCrQtyChangeBinding(@NonNull FrameLayout rootView,
      @NonNull BinParameterView afterBinParam, @NonNull Button applyButton,
      @NonNull BinParameterView beforeBinParam, @NonNull NumberSelectorView boxCountView,
      @NonNull LabelEditTextView boxTypeLEText, @NonNull TextView errorText,
      @NonNull TemplateFocusdummyBinding focusdummyInclude, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineMiddle, @NonNull Guideline guidelineRight,
      @NonNull LabelEditTextView orderQtyLEText, @NonNull LabelEditTextView reorderPointLEText,
      @NonNull LabelEditTextView timePeriodLEText, @NonNull LabelEditTextView usageLEText,
      @NonNull LabelEditTextView yearlyUsageLEText) {
    this.rootView = rootView;
    this.afterBinParam = afterBinParam;
    this.applyButton = applyButton;
    this.beforeBinParam = beforeBinParam;
    this.boxCountView = boxCountView;
    this.boxTypeLEText = boxTypeLEText;
    this.errorText = errorText;
    this.focusdummyInclude = focusdummyInclude;
    this.guidelineLeft = guidelineLeft;
    this.guidelineMiddle = guidelineMiddle;
    this.guidelineRight = guidelineRight;
    this.orderQtyLEText = orderQtyLEText;
    this.reorderPointLEText = reorderPointLEText;
    this.timePeriodLEText = timePeriodLEText;
    this.usageLEText = usageLEText;
    this.yearlyUsageLEText = yearlyUsageLEText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCrQtyChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached tree without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrQtyChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the result is the layout's own root. A true attachToParent
    // requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_cr_qty_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrQtyChangeBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a break leaves it naming the first view not found. If
    // afterBinParam and errorText are both absent, only afterBinParam appears in the message.
    int id;
    missingId: {
      id = R.id.afterBinParam;
      BinParameterView afterBinParam = ViewBindings.findChildViewById(rootView, id);
      if (afterBinParam == null) {
        break missingId;
      }

      id = R.id.applyButton;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.beforeBinParam;
      BinParameterView beforeBinParam = ViewBindings.findChildViewById(rootView, id);
      if (beforeBinParam == null) {
        break missingId;
      }

      id = R.id.boxCountView;
      NumberSelectorView boxCountView = ViewBindings.findChildViewById(rootView, id);
      if (boxCountView == null) {
        break missingId;
      }

      id = R.id.boxTypeLEText;
      LabelEditTextView boxTypeLEText = ViewBindings.findChildViewById(rootView, id);
      if (boxTypeLEText == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.focusdummy_include;
      // Fetched as a plain View because only its presence is checked before it is wrapped.
      View focusdummyInclude = ViewBindings.findChildViewById(rootView, id);
      if (focusdummyInclude == null) {
        break missingId;
      }
      // This runs before the guideline and input lookups, so if this bind throws, the lookups
      // below never happen.
      TemplateFocusdummyBinding binding_focusdummyInclude = TemplateFocusdummyBinding.bind(focusdummyInclude);

      // Ids with underscores such as guideline_left map to camelCase fields such as guidelineLeft.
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

      id = R.id.orderQtyLEText;
      LabelEditTextView orderQtyLEText = ViewBindings.findChildViewById(rootView, id);
      if (orderQtyLEText == null) {
        break missingId;
      }

      id = R.id.reorderPointLEText;
      LabelEditTextView reorderPointLEText = ViewBindings.findChildViewById(rootView, id);
      if (reorderPointLEText == null) {
        break missingId;
      }

      id = R.id.timePeriodLEText;
      LabelEditTextView timePeriodLEText = ViewBindings.findChildViewById(rootView, id);
      if (timePeriodLEText == null) {
        break missingId;
      }

      id = R.id.usageLEText;
      LabelEditTextView usageLEText = ViewBindings.findChildViewById(rootView, id);
      if (usageLEText == null) {
        break missingId;
      }

      id = R.id.yearlyUsageLEText;
      LabelEditTextView yearlyUsageLEText = ViewBindings.findChildViewById(rootView, id);
      if (yearlyUsageLEText == null) {
        break missingId;
      }

      // binding_focusdummyInclude, not the raw included View, fills the focusdummyInclude field.
      return new FragmentCrQtyChangeBinding((FrameLayout) rootView, afterBinParam, applyButton,
          beforeBinParam, boxCountView, boxTypeLEText, errorText, binding_focusdummyInclude,
          guidelineLeft, guidelineMiddle, guidelineRight, orderQtyLEText, reorderPointLEText,
          timePeriodLEText, usageLEText, yearlyUsageLEText);
    }
    // getResourceName converts the failed numeric id into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
