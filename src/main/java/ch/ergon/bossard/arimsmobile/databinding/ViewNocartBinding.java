/*
 * Binds a layout whose root is a ConstraintLayout holding three guidelines. Unlike the views that
 * are added into a parent, inflation here yields a standalone root. The caller can have it added
 * to a parent or add it later. The noCart field refers to that same root object rather than to a
 * separate child.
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

public final class ViewNocartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineLow;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ConstraintLayout noCart;

  private ViewNocartBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineLow, @NonNull Guideline guidelineTop,
      @NonNull ConstraintLayout noCart) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineLow = guidelineLow;
    this.guidelineTop = guidelineTop;
    this.noCart = noCart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNocartBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root. The caller has to add getRoot() to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNocartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the next step so it happens only on request. When attachToParent is
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_nocart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Unlike the views that attach into a parent, this binds the inflated root itself, not the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ViewNocartBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The guidelines are checked left, low, top. The first one not found ends the block with its
      // id.
      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_low;
      Guideline guidelineLow = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLow == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      // The root itself is the noCart view, so no lookup is made. Both casts throw
      // ClassCastException if bind is given a view that is not a ConstraintLayout.
      ConstraintLayout noCart = (ConstraintLayout) rootView;

      return new ViewNocartBinding((ConstraintLayout) rootView, guidelineLeft, guidelineLow,
          guidelineTop, noCart);
    }
    // id names the guideline whose lookup failed, for example guideline_top when the first two
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
