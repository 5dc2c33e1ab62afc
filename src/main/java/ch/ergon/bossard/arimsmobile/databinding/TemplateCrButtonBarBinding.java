/*
 * Wraps a button bar rooted in a ConstraintLayout, exposing two divider Views and two
 * ImageButtons, one named for delete and one for move. inflate inflates the layout, adds it to the
 * parent only when attachToParent is true, and hands the root to bind. bind resolves the four
 * children by id in declaration order and builds the binding only when every one is found, so the
 * public fields are never null on a returned instance.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class TemplateCrButtonBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The dividers are held as plain Views, so the lookup accepts a view of any type with these ids.
   */
  @NonNull
  public final View crButtonbarMiddleDivider;

  @NonNull
  public final View crButtonbarTopDivider;

  @NonNull
  public final ImageButton rackStartCRDelete;

  @NonNull
  public final ImageButton rackStartCRMove;

  private TemplateCrButtonBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull View crButtonbarMiddleDivider, @NonNull View crButtonbarTopDivider,
      @NonNull ImageButton rackStartCRDelete, @NonNull ImageButton rackStartCRMove) {
    this.rootView = rootView;
    this.crButtonbarMiddleDivider = crButtonbarMiddleDivider;
    this.crButtonbarTopDivider = crButtonbarTopDivider;
    this.rackStartCRDelete = rackStartCRDelete;
    this.rackStartCRMove = rackStartCRMove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateCrButtonBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateCrButtonBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; passing false keeps the inflater
    // from attaching, so the addView below does not add a view that already has a parent.
    View root = inflater.inflate(R.layout.template_cr_button_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateCrButtonBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.cr_buttonbar_middle_divider;
      View crButtonbarMiddleDivider = ViewBindings.findChildViewById(rootView, id);
      if (crButtonbarMiddleDivider == null) {
        break missingId;
      }

      id = R.id.cr_buttonbar_top_divider;
      View crButtonbarTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (crButtonbarTopDivider == null) {
        break missingId;
      }

      id = R.id.rackStartCRDelete;
      ImageButton rackStartCRDelete = ViewBindings.findChildViewById(rootView, id);
      if (rackStartCRDelete == null) {
        break missingId;
      }

      id = R.id.rackStartCRMove;
      ImageButton rackStartCRMove = ViewBindings.findChildViewById(rootView, id);
      if (rackStartCRMove == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all four lookups succeed; if both buttons were
      // absent, the exception would name rackStartCRDelete instead, the first of the two checked.
      return new TemplateCrButtonBarBinding((ConstraintLayout) rootView, crButtonbarMiddleDivider,
          crButtonbarTopDivider, rackStartCRDelete, rackStartCRMove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
