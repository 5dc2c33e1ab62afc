/*
 * Binds the empty-state layout, a single TextView that is both the root and the emptyIndicator
 * field. It is used either standalone through inflate or nested through bind, as
 * ActivitySearchableRecyclerviewBinding does for its included layout.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ch.ergon.bossard.arimsmobile.R;

public final class EmptyIndicatorBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, exposed under its own name so that an including layout's binding can
   * reach it as a field.
   */
  @NonNull
  public final TextView emptyIndicator;

  private EmptyIndicatorBinding(@NonNull TextView rootView, @NonNull TextView emptyIndicator) {
    this.rootView = rootView;
    this.emptyIndicator = emptyIndicator;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyIndicatorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must itself be a TextView; any other type throws ClassCastException here.
    TextView emptyIndicator = (TextView) rootView;

    return new EmptyIndicatorBinding((TextView) rootView, emptyIndicator);
  }
}
