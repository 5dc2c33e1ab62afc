/*
 * Binds a number selector made of four text views and a FrameLayout. inflate adds the layout's
 * children to the given parent and binds against it, so the parent is the root. bind resolves all
 * five children by id in a fixed order. It throws on the first one missing, so a binding that is
 * returned always has every field set. The numberSelector field is a child found by lookup, not
 * the root.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ViewNumberselectorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView initialLabel;

  @NonNull
  public final TextView initialValue;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView newLabel;

  @NonNull
  public final FrameLayout numberSelector;

  private ViewNumberselectorBinding(@NonNull View rootView, @NonNull TextView initialLabel,
      @NonNull TextView initialValue, @NonNull TextView label, @NonNull TextView newLabel,
      @NonNull FrameLayout numberSelector) {
    this.rootView = rootView;
    this.initialLabel = initialLabel;
    this.initialValue = initialValue;
    this.label = label;
    this.newLabel = newLabel;
    this.numberSelector = numberSelector;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNumberselectorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent must be non-null because the children are attached to it and bind searches it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is not used. With a parent given, the children are attached to it, and that
    // is where bind searches.
    inflater.inflate(R.layout.view_numberselector, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNumberselectorBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Order of checks: initialLabel, initialValue, label, newLabel, numberSelector. When several
      // are missing, the earliest in this order is reported.
      id = R.id.initialLabel;
      TextView initialLabel = ViewBindings.findChildViewById(rootView, id);
      if (initialLabel == null) {
        break missingId;
      }

      id = R.id.initialValue;
      TextView initialValue = ViewBindings.findChildViewById(rootView, id);
      if (initialValue == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.newLabel;
      TextView newLabel = ViewBindings.findChildViewById(rootView, id);
      if (newLabel == null) {
        break missingId;
      }

      // Unlike the no-cart layout, the FrameLayout is looked up as a child of the root rather than
      // cast from it. A root without this child fails here.
      id = R.id.numberSelector;
      FrameLayout numberSelector = ViewBindings.findChildViewById(rootView, id);
      if (numberSelector == null) {
        break missingId;
      }

      return new ViewNumberselectorBinding(rootView, initialLabel, initialValue, label, newLabel,
          numberSelector);
    }
    // id holds the failed lookup. For example, if only newLabel is missing, the message names
    // R.id.newLabel's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
