/*
 * Gives typed access to a constraint layout that holds a rack pager, a frame for a rack button bar
 * and an included button-bar template. The inflate overloads build the tree and pass it to bind.
 * bind binds the include first, then finds the pager and the frame. It returns a binding only when
 * all three are present, and otherwise throws naming the first missing one.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.rack.view.RackViewPager;

public final class FragmentRackViewpagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The nested binding of the included button-bar template, built by that template's own bind.
   */
  @NonNull
  public final TemplateCrButtonBarBinding buttonBarInclude;

  @NonNull
  public final RackViewPager pager;

  /**
   * A plain frame found by id, separate from the included button bar above.
   */
  @NonNull
  public final FrameLayout rackButtonBar;

  /**
   * Private; instances exist only after bind has found every required view.
   */
  private FragmentRackViewpagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TemplateCrButtonBarBinding buttonBarInclude, @NonNull RackViewPager pager,
      @NonNull FrameLayout rackButtonBar) {
    this.rootView = rootView;
    this.buttonBarInclude = buttonBarInclude;
    this.pager = pager;
    this.rackButtonBar = rackButtonBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRackViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRackViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached below if asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_rack_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRackViewpagerBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      // The id is assigned inside the call, so a missing include still reaches the error path with
      // the right id.
      View buttonBarInclude = ViewBindings.findChildViewById(rootView, id = R.id.button_bar_include);
      if (buttonBarInclude == null) {
        break missingId;
      }
      TemplateCrButtonBarBinding binding_buttonBarInclude = TemplateCrButtonBarBinding.bind(buttonBarInclude);

      id = R.id.pager;
      RackViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Checked last, so a layout missing both the pager and this frame reports R.id.pager.
      id = R.id.rackButtonBar;
      FrameLayout rackButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (rackButtonBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentRackViewpagerBinding((ConstraintLayout) rootView, binding_buttonBarInclude,
          pager, rackButtonBar);
    }
    // id holds the failed lookup. For example, with only rackButtonBar absent, the message names
    // R.id.rackButtonBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
