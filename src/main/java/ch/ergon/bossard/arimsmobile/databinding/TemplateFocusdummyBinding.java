/*
 * Wraps the template_focusdummy layout, whose top view is itself a TextView, so that one view is
 * exposed both as the root and as focusDummy. Both inflate overloads build the view and pass it to
 * bind, which simply casts it.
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

public final class TemplateFocusdummyBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView focusDummy;

  private TemplateFocusdummyBinding(@NonNull TextView rootView, @NonNull TextView focusDummy) {
    this.rootView = rootView;
    this.focusDummy = focusDummy;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateFocusdummyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateFocusdummyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done separately below; if
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.template_focusdummy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateFocusdummyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws a ClassCastException if the given view is not a TextView.
    TextView focusDummy = (TextView) rootView;

    return new TemplateFocusdummyBinding((TextView) rootView, focusDummy);
  }
}
