/*
 * Gives typed access to the views of a scrolling form with a header, two labelled edit fields and
 * an included focus-dummy template. A caller either inflates the layout through one of the inflate
 * overloads, which always pass the new root to bind, or hands an existing root straight to bind.
 * bind looks the required children up one at a time in a fixed order. It returns a binding only
 * when every child was found, and otherwise throws naming the first one it could not find. The
 * binding holds nothing but final references, so it can be kept for as long as the view tree
 * lives.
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
import ch.ergon.bossard.arimsmobile.views.MenuItemView;

public final class FragmentCrScaleLabelBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Holds the included template's own binding rather than a plain view, so its children are
   * reached through it.
   */
  @NonNull
  public final TemplateFocusdummyBinding focusdummyInclude;

  @NonNull
  public final MenuItemView header;

  @NonNull
  public final LabelEditTextView labelEdit;

  @NonNull
  public final LabelEditTextView scaleEdit;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private FragmentCrScaleLabelBinding(@NonNull ScrollView rootView, @NonNull LinearLayout container,
      @NonNull TemplateFocusdummyBinding focusdummyInclude, @NonNull MenuItemView header,
      @NonNull LabelEditTextView labelEdit, @NonNull LabelEditTextView scaleEdit) {
    this.rootView = rootView;
    this.container = container;
    this.focusdummyInclude = focusdummyInclude;
    this.header = header;
    this.labelEdit = labelEdit;
    this.scaleEdit = scaleEdit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCrScaleLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrScaleLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching
    // happens in the next step. With attachToParent true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_cr_scale_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrScaleLabelBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The id is assigned inside the call here, which has the same effect as the separate
      // assignments used for the other views.
      View focusdummyInclude = ViewBindings.findChildViewById(rootView, id = R.id.focusdummy_include);
      if (focusdummyInclude == null) {
        break missingId;
      }
      // The included root is bound through its template's binding before the next lookup runs.
      TemplateFocusdummyBinding binding_focusdummyInclude = TemplateFocusdummyBinding.bind(focusdummyInclude);

      id = R.id.header;
      MenuItemView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.labelEdit;
      LabelEditTextView labelEdit = ViewBindings.findChildViewById(rootView, id);
      if (labelEdit == null) {
        break missingId;
      }

      id = R.id.scaleEdit;
      LabelEditTextView scaleEdit = ViewBindings.findChildViewById(rootView, id);
      if (scaleEdit == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; a root of any other type throws
      // ClassCastException.
      return new FragmentCrScaleLabelBinding((ScrollView) rootView, container,
          binding_focusdummyInclude, header, labelEdit, scaleEdit);
    }
    // Reached only by a break, so id still holds the lookup that returned null. For example, if
    // labelEdit is absent, container, the include and header have already passed, id is
    // R.id.labelEdit, and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
