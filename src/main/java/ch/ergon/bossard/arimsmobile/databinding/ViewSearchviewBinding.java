/*
 * Binds a search field made of a clear button, a label, and an editable value. inflate adds the
 * layout's children into the caller's parent and then binds that parent as the root. bind looks up
 * the three children by id and throws as soon as one is missing, naming its resource. The clear
 * button and the edit text are exposed so callers can wire their behaviour.
 */
package ch.ergon.bossard.arimsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.ergon.bossard.arimsmobile.R;

public final class ViewSearchviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button searchviewClear;

  @NonNull
  public final TextView searchviewLabel;

  @NonNull
  public final EditText searchviewValue;

  private ViewSearchviewBinding(@NonNull View rootView, @NonNull Button searchviewClear,
      @NonNull TextView searchviewLabel, @NonNull EditText searchviewValue) {
    this.rootView = rootView;
    this.searchviewClear = searchviewClear;
    this.searchviewLabel = searchviewLabel;
    this.searchviewValue = searchviewValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Needed because the children are attached to the parent and then looked up under it. Without
    // a parent there is nothing to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the given parent, so the returned view is not kept.
    // bind(parent) locates the children there.
    inflater.inflate(R.layout.view_searchview, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSearchviewBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups go clear, label, value. If several views are missing, the first one in this order
      // is reported.
      id = R.id.searchview_clear;
      Button searchviewClear = ViewBindings.findChildViewById(rootView, id);
      if (searchviewClear == null) {
        break missingId;
      }

      id = R.id.searchview_label;
      TextView searchviewLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchviewLabel == null) {
        break missingId;
      }

      id = R.id.searchview_value;
      EditText searchviewValue = ViewBindings.findChildViewById(rootView, id);
      if (searchviewValue == null) {
        break missingId;
      }

      return new ViewSearchviewBinding(rootView, searchviewClear, searchviewLabel, searchviewValue);
    }
    // Reached only by a break. id is the id just tried, for example searchview_value when the
    // button and label were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
