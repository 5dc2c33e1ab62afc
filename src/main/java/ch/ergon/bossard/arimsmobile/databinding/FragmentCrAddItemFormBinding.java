/*
 * Binds the fragment_cr_add_item_form layout, rooted in a ScrollView, to its container, header,
 * five LabelEditTextView fields and one LabelTextView. Besides plain views it holds a nested
 * TemplateFocusdummyBinding for an included layout, built from the included view as soon as bind
 * finds it. bind checks nine ids in a fixed order; the first missing one stops it with an
 * exception naming that id, otherwise the private constructor receives every view at once. The
 * inflate overloads only inflate, optionally attach to the parent, and delegate to bind.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.views.LabelEditTextView;
import ch.ergon.bossard.arimsmobile.views.LabelTextView;
import ch.ergon.bossard.arimsmobile.views.MenuItemView;

/**
 * The private constructor means instances come only from bind, after every lookup has succeeded.
 */
public final class FragmentCrAddItemFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Unlike the other fields this holds a binding object, not a view; callers reach the included
   * layout through it rather than through a raw view reference.
   */
  @NonNull
  public final TemplateFocusdummyBinding focusdummyInclude;

  @NonNull
  public final MenuItemView header;

  @NonNull
  public final LabelEditTextView itemLEText;

  @NonNull
  public final LabelEditTextView locationLEText;

  @NonNull
  public final LabelEditTextView projectLEText;

  @NonNull
  public final LabelEditTextView timePeriodLEText;

  @NonNull
  public final LabelEditTextView usageLEText;

  /**
   * Typed as LabelTextView, unlike the five LabelEditTextView fields above it.
   */
  @NonNull
  public final LabelTextView yearlyUsageLText;

  private FragmentCrAddItemFormBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout container, @NonNull TemplateFocusdummyBinding focusdummyInclude,
      @NonNull MenuItemView header, @NonNull LabelEditTextView itemLEText,
      @NonNull LabelEditTextView locationLEText, @NonNull LabelEditTextView projectLEText,
      @NonNull LabelEditTextView timePeriodLEText, @NonNull LabelEditTextView usageLEText,
      @NonNull LabelTextView yearlyUsageLText) {
    this.rootView = rootView;
    this.container = container;
    this.focusdummyInclude = focusdummyInclude;
    this.header = header;
    this.itemLEText = itemLEText;
    this.locationLEText = locationLEText;
    this.projectLEText = projectLEText;
    this.timePeriodLEText = timePeriodLEText;
    this.usageLEText = usageLEText;
    this.yearlyUsageLText = yearlyUsageLText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCrAddItemFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrAddItemFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater size the root for that parent
    // while still returning the layout's own root for bind.
    View root = inflater.inflate(R.layout.fragment_cr_add_item_form, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the view is added before bind
      // runs, so it stays attached even if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrAddItemFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.focusdummy_include;
      // The include is looked up as a plain View; its concrete type is left to
      // TemplateFocusdummyBinding.
      View focusdummyInclude = ViewBindings.findChildViewById(rootView, id);
      if (focusdummyInclude == null) {
        break missingId;
      }
      // The nested binding is built right away, before header and the remaining views are checked,
      // so a later missing view discards it along with everything else.
      TemplateFocusdummyBinding binding_focusdummyInclude = TemplateFocusdummyBinding.bind(focusdummyInclude);

      id = R.id.header;
      MenuItemView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.itemLEText;
      LabelEditTextView itemLEText = ViewBindings.findChildViewById(rootView, id);
      if (itemLEText == null) {
        break missingId;
      }

      id = R.id.locationLEText;
      LabelEditTextView locationLEText = ViewBindings.findChildViewById(rootView, id);
      if (locationLEText == null) {
        break missingId;
      }

      id = R.id.projectLEText;
      LabelEditTextView projectLEText = ViewBindings.findChildViewById(rootView, id);
      if (projectLEText == null) {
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

      id = R.id.yearlyUsageLText;
      LabelTextView yearlyUsageLText = ViewBindings.findChildViewById(rootView, id);
      if (yearlyUsageLText == null) {
        break missingId;
      }

      // Only the nested binding is stored; the raw include view found above is not kept in any
      // field.
      return new FragmentCrAddItemFormBinding((ScrollView) rootView, container,
          binding_focusdummyInclude, header, itemLEText, locationLEText, projectLEText,
          timePeriodLEText, usageLEText, yearlyUsageLText);
    }
    // For example, if focusdummy_include is absent, id is R.id.focusdummy_include here and
    // TemplateFocusdummyBinding.bind is never called.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
