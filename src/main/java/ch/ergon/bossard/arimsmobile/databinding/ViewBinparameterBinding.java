/*
 * Binds view_binparameter by inflating it straight into a caller-supplied parent and then
 * searching that parent. The parent therefore acts as root, and getRoot returns the caller's own
 * view. bind requires five children: one LinearLayout and four TextViews. The lookups run in a
 * fixed order, and the first one missing aborts binding with an exception naming its id.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ViewBinparameterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout binContainer;

  @NonNull
  public final TextView emptyArea;

  @NonNull
  public final TextView notVisualizableHint;

  @NonNull
  public final TextView orderArea;

  @NonNull
  public final TextView reorderArea;

  private ViewBinparameterBinding(@NonNull View rootView, @NonNull LinearLayout binContainer,
      @NonNull TextView emptyArea, @NonNull TextView notVisualizableHint,
      @NonNull TextView orderArea, @NonNull TextView reorderArea) {
    this.rootView = rootView;
    this.binContainer = binContainer;
    this.emptyArea = emptyArea;
    this.notVisualizableHint = notVisualizableHint;
    this.orderArea = orderArea;
    this.reorderArea = reorderArea;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBinparameterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the views are added into it and then found there. No overload
    // here creates a detached instance.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent. Its return value is not used, since
    // bind operates on parent.
    inflater.inflate(R.layout.view_binparameter, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewBinparameterBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that finds nothing sets id and breaks out of this block. Control then reaches
    // the throw after the block, which reports that id.
    missingId: {
      // findChildViewById searches descendants of rootView. A view found under this id but of
      // another type fails with a ClassCastException at this assignment.
      LinearLayout binContainer = ViewBindings.findChildViewById(rootView, R.id.binContainer);
      if (binContainer == null) {
        id = R.id.binContainer;
        break missingId;
      }

      TextView emptyArea = ViewBindings.findChildViewById(rootView, R.id.emptyArea);
      if (emptyArea == null) {
        id = R.id.emptyArea;
        break missingId;
      }

      TextView notVisualizableHint = ViewBindings.findChildViewById(rootView, R.id.notVisualizableHint);
      if (notVisualizableHint == null) {
        id = R.id.notVisualizableHint;
        break missingId;
      }

      TextView orderArea = ViewBindings.findChildViewById(rootView, R.id.orderArea);
      if (orderArea == null) {
        id = R.id.orderArea;
        break missingId;
      }

      // reorderArea is checked last. A missing reorderArea is therefore reported only when the
      // four earlier children are all present.
      TextView reorderArea = ViewBindings.findChildViewById(rootView, R.id.reorderArea);
      if (reorderArea == null) {
        id = R.id.reorderArea;
        break missingId;
      }

      // rootView is stored uncast, so the parent can be any ViewGroup subclass.
      return new ViewBinparameterBinding(rootView, binContainer, emptyArea, notVisualizableHint,
          orderArea, reorderArea);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
