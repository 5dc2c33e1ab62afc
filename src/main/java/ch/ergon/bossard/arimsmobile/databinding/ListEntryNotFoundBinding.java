/*
 * Binds a layout whose root is a single TextView, so the root and the one public field are the
 * same view. Both inflate overloads end in bind, and bind is the only place an instance is
 * created.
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

public final class ListEntryNotFoundBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView notFoundText;

  private ListEntryNotFoundBinding(@NonNull TextView rootView, @NonNull TextView notFoundText) {
    this.rootView = rootView;
    this.notFoundText = notFoundText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntryNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it. Passing false leaves
    // attachToParent alone to decide whether addView runs, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.list_entry_not_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryNotFoundBinding bind(@NonNull View rootView) {
    // This explicit check makes a null root fail with the message "rootView" before the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here. The root itself is the text view, so a root of any other type
    // fails with ClassCastException.
    TextView notFoundText = (TextView) rootView;

    return new ListEntryNotFoundBinding((TextView) rootView, notFoundText);
  }
}
