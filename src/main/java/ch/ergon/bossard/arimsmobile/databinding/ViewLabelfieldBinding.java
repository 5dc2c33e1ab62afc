/*
 * Binds a label/value view pair. inflate adds the layout's children directly to a caller-supplied
 * parent, and bind then searches that parent, so the parent becomes the binding's root. Binding
 * stops at the first child view that cannot be found and reports its resource name.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ViewLabelfieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView labelfieldLabel;

  @NonNull
  public final TextView labelfieldValue;

  private ViewLabelfieldBinding(@NonNull View rootView, @NonNull TextView labelfieldLabel,
      @NonNull TextView labelfieldValue) {
    this.rootView = rootView;
    this.labelfieldLabel = labelfieldLabel;
    this.labelfieldValue = labelfieldValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLabelfieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front: the inflated children are added to the parent and then
    // looked up there, so there is nothing to bind without one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the parent, so its return value is not needed.
    // bind(parent) finds the new children under the parent.
    inflater.inflate(R.layout.view_labelfield, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLabelfieldBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order, so when both views are missing the error names the label, not
      // the value.
      id = R.id.labelfield_label;
      TextView labelfieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (labelfieldLabel == null) {
        break missingId;
      }

      id = R.id.labelfield_value;
      TextView labelfieldValue = ViewBindings.findChildViewById(rootView, id);
      if (labelfieldValue == null) {
        break missingId;
      }

      return new ViewLabelfieldBinding(rootView, labelfieldLabel, labelfieldValue);
    }
    // Reached only through a break. For example, if the label was found but the value was not, id
    // still holds labelfield_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
