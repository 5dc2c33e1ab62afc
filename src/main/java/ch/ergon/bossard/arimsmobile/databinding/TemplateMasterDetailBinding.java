/*
 * Binds the template_master_detail layout. Unlike most bindings, bind here never throws for
 * missing children: the two pane containers are optional lookups, and masterDetailContainer is
 * just the root view itself. Both inflate overloads build the tree without attaching it and hand
 * it to bind.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class TemplateMasterDetailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * This is null whenever the inflated layout has no view with dual_pane_detail_container. The
   * master container field below follows the same rule.
   */
  @Nullable
  public final FrameLayout dualPaneDetailContainer;

  @Nullable
  public final FrameLayout dualPaneMasterContainer;

  /**
   * This always refers to the same object as the root.
   */
  @NonNull
  public final View masterDetailContainer;

  private TemplateMasterDetailBinding(@NonNull View rootView,
      @Nullable FrameLayout dualPaneDetailContainer,
      @Nullable FrameLayout dualPaneMasterContainer, @NonNull View masterDetailContainer) {
    this.rootView = rootView;
    this.dualPaneDetailContainer = dualPaneDetailContainer;
    this.dualPaneMasterContainer = dualPaneMasterContainer;
    this.masterDetailContainer = masterDetailContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateMasterDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateMasterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.template_master_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateMasterDetailBinding bind(@NonNull View rootView) {
    // No null check follows either lookup. Callers must test both containers before use, as
    // the fields are marked @Nullable.
    FrameLayout dualPaneDetailContainer = ViewBindings.findChildViewById(rootView, R.id.dual_pane_detail_container);
    FrameLayout dualPaneMasterContainer = ViewBindings.findChildViewById(rootView, R.id.dual_pane_master_container);

    // rootView is passed twice, so masterDetailContainer and getRoot return the same view.
    return new TemplateMasterDetailBinding(rootView, dualPaneDetailContainer, dualPaneMasterContainer,
        rootView);
  }
}
